/*
 * Screen for the moon phase interface block at pos that picks one of eight phases. On init it
 * reads the phase from the client-side block entity. rebuild then lays out one button per entry of
 * MOON_PHASE_KEYS plus a back button. A click stores the phase, sends SetMoonPhaseInterfacePacket
 * and rebuilds, so the selection highlight follows the click.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.PanelScreen;
import com.prilavio.personaldimension.fabric.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.network.SetMoonPhaseInterfacePacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * 月相接口 GUI：从 8 个月相中选择一个。
 * 点击按钮即时执行（发包给服务端），无需"执行"按钮。
 */
public class MoonPhaseInterfaceScreen extends PanelScreen {

    /**
     * The array index is the phase number that is sent to the server and compared with selected.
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
     * Phase currently highlighted, 0 to 7; set on init and on each click.
     */
    private int selected;

    public MoonPhaseInterfaceScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.moon_phase_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.selected = readMoonPhase();
        rebuild();
    }

    private int readMoonPhase() {
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(pos)
                instanceof MoonPhaseInterfaceBlockEntity be) {
            return be.getMoonPhase();
        }
        // Phase 0 is used when there is no client world or the block entity at pos is of another
        // type.
        return 0;
    }

    /** 8 个月相按钮排成 4 列 2 行，下方为返回按钮。 */
    private void rebuild() {
        method_37067();
        int x = contentLeft();
        int top = contentTop() + 14;
        int w = contentWidth();
        int gap = 4;
        // Four columns share the width with three 4px gaps; e.g. w = 280 gives (280 - 12) / 4 =
        // 67.
        int btnW = (w - gap * 3) / 4;
        int btnH = 20;

        for (int i = 0; i < MOON_PHASE_KEYS.length; i++) {
            // Copied into an effectively final local so each lambda sends its own phase.
            int phase = i;
            // Phase 5, for example, lands in column 1, row 1, at x + 71 and top + 24 when btnW is
            // 67.
            int col = i % 4;
            int row = i / 4;
            FlatButton button = new FlatButton(
                    class_2561.method_43471(MOON_PHASE_KEYS[i]),
                    x + col * (btnW + gap),
                    top + row * (btnH + gap),
                    btnW, btnH,
                    b -> select(phase));
            button.setSelected(selected == i);
            method_37063(button);
        }

        int bottomY = this.topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                x, bottomY, w, 20,
                b -> this.method_25419()));
    }

    private void select(int phase) {
        // Set locally before the server applies it and not read back until the next init.
        this.selected = phase;
        ClientPlayNetworking.send(new SetMoonPhaseInterfacePacket(pos, phase));
        rebuild();
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
                contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);
    }
}
