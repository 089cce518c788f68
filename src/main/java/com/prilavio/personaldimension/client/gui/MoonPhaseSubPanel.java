/*
 * Adds the moon-phase controls to the controller screen: eight preset buttons in a four-column
 * grid and, beneath them, a full-width button that flips whether the moon phase cycles. Each
 * control is added both to the screen and to dependents. The buttons and the follow-Overworld hook
 * send their packets straight to the server and keep no local selection. The cycle button's label
 * is refreshed every tick from the synced dimension info, and the follow hooks read the
 * followOverworldMoonPhase flag the same way.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.DimensionInfoSnapshot;
import com.prilavio.personaldimension.network.SetDimensionMoonPhaseCyclePacket;
import com.prilavio.personaldimension.network.SetDimensionMoonPhasePacket;
import com.prilavio.personaldimension.network.SetFollowOverworldMoonPhasePacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * The moon-phase settings: an 8-phase selector, the follow-Overworld switch and the
 * moon-phase-cycle switch.
 *
 * @see SettingsSubPanel
 */
final class MoonPhaseSubPanel extends SettingsSubPanel {

    /** Translation keys of the moon phases, indexed by phase. */
    private static final String[] MOON_PHASE_KEYS = {
            "gui.personaldimension.controller.moon_phase.0",
            "gui.personaldimension.controller.moon_phase.1",
            "gui.personaldimension.controller.moon_phase.2",
            "gui.personaldimension.controller.moon_phase.3",
            "gui.personaldimension.controller.moon_phase.4",
            "gui.personaldimension.controller.moon_phase.5",
            "gui.personaldimension.controller.moon_phase.6",
            "gui.personaldimension.controller.moon_phase.7",
    };

    /** The moon-phase-cycle toggle whose message mirrors the synced cycle state. */
    private class_4185 moonPhaseCycleButton;

    MoonPhaseSubPanel(PersonalDimensionControllerScreen screen) {
        super(screen);
    }

    @Override
    protected void buildBody(int x, int bodyTop, int gap) {
        int w = screen.panelContentWidth();
        int cols = 4;
        // Columns share the width left after cols - 1 gaps: with a width of 200 and a gap of 4,
        // each preset is 47 px wide.
        int btnW = (w - gap * (cols - 1)) / cols;
        int btnH = 20;
        int presetTop = bodyTop;
        for (int i = 0; i < MOON_PHASE_KEYS.length; i++) {
            int phase = i;
            int col = i % cols;
            int row = i / cols;
            FlatButton preset = new FlatButton(class_2561.method_43471(MOON_PHASE_KEYS[i]),
                    x + col * (btnW + gap), presetTop + row * (btnH + gap), btnW, btnH,
                    b -> Platform.sendToServer(new SetDimensionMoonPhasePacket(phase)));
            screen.add(preset);
            dependents.add(preset);
        }

        // Places the cycle button below the two preset rows plus 2 px; with a gap of 4 that is
        // presetTop + 50.
        int cycleY = presetTop + 2 * (btnH + gap) + 2;
        moonPhaseCycleButton = new FlatButton(cycleMessage(),
                x, cycleY, screen.panelContentWidth(), 20, b -> toggleMoonPhaseCycle());
        screen.add(moonPhaseCycleButton);
        dependents.add(moonPhaseCycleButton);
    }

    @Override
    void tick() {
        super.tick();
        // Resets the label every tick so it catches up with the server state once a sync arrives,
        // since the click handler only sends a packet. The null check covers ticks before
        // buildBody has run.
        if (moonPhaseCycleButton != null) moonPhaseCycleButton.method_25355(cycleMessage());
    }

    // ---- follow-overworld hooks --------------------------------------------------

    @Override
    protected boolean isFollowing() {
        DimensionInfoSnapshot info = info();
        return info != null && info.followOverworldMoonPhase();
    }

    @Override
    protected void toggleFollow() {
        DimensionInfoSnapshot info = info();
        // With no info yet, following counts as off, so the click requests following.
        boolean current = info != null && info.followOverworldMoonPhase();
        Platform.sendToServer(new SetFollowOverworldMoonPhasePacket(!current));
    }

    // ---- moon-phase-cycle --------------------------------------------------------

    /** Toggle the moon-phase-cycle state on the server. */
    private void toggleMoonPhaseCycle() {
        DimensionInfoSnapshot info = info();
        // Unlike following, missing info counts as cycling on, so the click requests off.
        // cycleMessage uses the same default, so the label and the request agree.
        boolean current = info == null || info.moonPhaseCycle();
        Platform.sendToServer(new SetDimensionMoonPhaseCyclePacket(!current));
    }

    /** The moon-phase-cycle toggle's message, mirroring the synced cycle state. */
    private class_2561 cycleMessage() {
        DimensionInfoSnapshot info = info();
        boolean on = info == null || info.moonPhaseCycle();
        String stateKey = on ? "gui.personaldimension.controller.moon_phase.cycle.on"
                : "gui.personaldimension.controller.moon_phase.cycle.off";
        // Builds the label as the cycle caption, a colon, and the on or off text.
        return class_2561.method_43471("gui.personaldimension.controller.moon_phase.cycle")
                .method_27693(": ").method_10852(class_2561.method_43471(stateKey));
    }
}
