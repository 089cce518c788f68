/*
 * Settings sub-panel for the dimension's moon phase, placed into the controller screen through
 * SettingsSubPanel. buildBody adds eight preset buttons in a 4x2 grid and a full-width cycle
 * toggle, and registers them all in dependents. isFollowing and toggleFollow answer the base
 * class's follow hooks. Every control only sends a packet; the shown state comes from info(), the
 * synced DimensionInfoPacket, which tick re-reads to refresh the cycle label.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;
import com.prilavio.personaldimension.fabric.network.SetDimensionMoonPhaseCyclePacket;
import com.prilavio.personaldimension.fabric.network.SetDimensionMoonPhasePacket;
import com.prilavio.personaldimension.fabric.network.SetFollowOverworldMoonPhasePacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * 【空间设置】子面板：月相。
 * 含"跟随主世界月相"开关、8 个月相预设按钮（4x2 网格）与"月相循环"开关。
 */
final class MoonPhaseSubPanel extends SettingsSubPanel {

    /**
     * The index is the phase number each preset button sends.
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

    /** 动态文本按钮（"月相循环"的 开/关），需随同步包刷新文案。 */
    private class_4185 moonPhaseCycleButton;

    MoonPhaseSubPanel(PersonalDimensionControllerScreen screen) {
        super(screen);
    }

    @Override
    protected void buildBody(int x, int bodyTop, int gap) {
        int w = screen.panelContentWidth();
        int cols = 4;
        // gap comes from the caller; e.g. w = 280 and gap = 4 give (280 - 12) / 4 = 67 per column.
        int btnW = (w - gap * (cols - 1)) / cols;
        int btnH = 20;
        // 月相预设 4x2 网格，从 bodyTop 起排
        int presetTop = bodyTop;
        for (int i = 0; i < MOON_PHASE_KEYS.length; i++) {
            int phase = i;
            int col = i % cols;
            int row = i / cols;
            // Presets keep no local selection: each click sends its phase, and no preset is marked
            // as selected here.
            FlatButton preset = new FlatButton(
                    class_2561.method_43471(MOON_PHASE_KEYS[i]),
                    x + col * (btnW + gap), presetTop + row * (btnH + gap), btnW, btnH,
                    b -> ClientPlayNetworking.send(new SetDimensionMoonPhasePacket(phase)));
            screen.add(preset);
            dependents.add(preset);
        }

        // "月相循环"开关：在 2 行网格下方单独占一行。
        int cycleY = presetTop + 2 * (btnH + gap) + 2;
        this.moonPhaseCycleButton = new FlatButton(cycleMessage(), x, cycleY, screen.panelContentWidth(), 20,
                b -> toggleMoonPhaseCycle());
        screen.add(this.moonPhaseCycleButton);
        dependents.add(this.moonPhaseCycleButton);
    }

    @Override
    void tick() {
        super.tick();
        // "月相循环"的开/关随同步包变化，每 tick 刷新按钮文案。
        if (this.moonPhaseCycleButton != null) {
            // Relabels the button each tick instead of rebuilding; the field is null until
            // buildBody has run.
            this.moonPhaseCycleButton.method_25355(cycleMessage());
        }
    }

    @Override
    protected boolean isFollowing() {
        DimensionInfoPacket info = info();
        // Without synced info the panel reports that it is not following.
        return info != null && info.followOverworldMoonPhase();
    }

    @Override
    protected void toggleFollow() {
        DimensionInfoPacket info = info();
        // Missing info counts as not following, so the first toggle asks the server to follow
        // (true).
        boolean current = info != null && info.followOverworldMoonPhase();
        ClientPlayNetworking.send(new SetFollowOverworldMoonPhasePacket(!current));
    }

    /** 切换"月相循环"，发 {@link SetDimensionMoonPhaseCyclePacket} 给服务端。 */
    private void toggleMoonPhaseCycle() {
        DimensionInfoPacket info = info();
        // Missing info counts as on, so this sends false, which matches what cycleMessage shows.
        boolean current = info == null || info.moonPhaseCycle();
        ClientPlayNetworking.send(new SetDimensionMoonPhaseCyclePacket(!current));
    }

    /** 月相循环按钮文案："月相循环: 开/关"；无同步数据时按"开"显示。 */
    private class_2561 cycleMessage() {
        DimensionInfoPacket info = info();
        boolean on = info == null || info.moonPhaseCycle();
        String stateKey = on
                ? "gui.personaldimension.controller.moon_phase.cycle.on"
                : "gui.personaldimension.controller.moon_phase.cycle.off";
        // Built as the cycle label, a literal ": ", then the on or off key.
        return class_2561.method_43471("gui.personaldimension.controller.moon_phase.cycle")
                .method_27693(": ")
                .method_10852(class_2561.method_43471(stateKey));
    }
}
