/*
 * Shows eight moon-phase buttons in a 4x2 grid and a back button for the block at pos. On init it
 * reads the current phase from the client-side block entity and highlights that button. A click
 * stores the phase, sends it to the server in a SetMoonPhaseInterfacePacket and rebuilds so the
 * highlight follows. Button i stands for phase i, its index in MOON_PHASE_KEYS.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.network.SetMoonPhaseInterfacePacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Configuration screen for the moon phase interface; lets the player choose one of the eight
 * moon phases.
 * <p>
 * Mirrors the structure of {@link LightningInterfaceScreen}: eight moon-phase toggle buttons laid
 * out in a 4x2 grid on the shared window chrome, sending {@link SetMoonPhaseInterfacePacket} on click.
 */
public class MoonPhaseInterfaceScreen extends PanelScreen {

    /**
     * Array order is the phase number: index i is the label of phase i, and the array's length
     * sets how many buttons rebuild creates.
     */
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

    private final class_2338 pos;
    /**
     * Phase index of the highlighted button; a value outside 0 to 7 leaves no button highlighted.
     */
    private int selected;

    public MoonPhaseInterfaceScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.moon_phase_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        selected = readMoonPhase();
        rebuild();
    }

    private int readMoonPhase() {
        // Falls back to phase 0 when the block entity can't be read on the client.
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(pos) instanceof MoonPhaseInterfaceBlockEntity be) {
            return be.getMoonPhase();
        }
        return 0;
    }

    private void rebuild() {
        method_37067();
        int x = contentLeft();
        int top = contentTop() + 14;
        int w = contentWidth();
        int gap = 4;
        // Four columns share the width left after three gaps: with a content width of 200, each
        // button is 47 px wide.
        int btnW = (w - gap * 3) / 4; // 4 columns fill the content width
        int btnH = 20;
        for (int i = 0; i < MOON_PHASE_KEYS.length; i++) {
            // Copied into an effectively final local so each lambda captures its own phase rather
            // than the loop variable.
            int phase = i;
            int col = i % 4;
            // Example: i = 5 gives column 1 and row 1, so the button sits at x + btnW + gap and
            // top + 24.
            int row = i / 4;
            FlatButton button = new FlatButton(class_2561.method_43471(MOON_PHASE_KEYS[i]),
                    x + col * (btnW + gap), top + row * (btnH + gap), btnW, btnH,
                    b -> select(phase));
            button.setSelected(selected == i);
            method_37063(button);
        }
        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"), x, bottomY, w, 20,
                b -> method_25419()));
    }

    private void select(int phase) {
        selected = phase;
        Platform.sendToServer(new SetMoonPhaseInterfacePacket(pos, phase));
        rebuild();
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
                contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);
    }
}
