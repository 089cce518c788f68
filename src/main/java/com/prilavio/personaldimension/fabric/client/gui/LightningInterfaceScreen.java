/*
 * Screen for the lightning interface block at pos that switches it between natural and artificial.
 * On init it reads the current mode from the client-side block entity. rebuild then draws two
 * mutually exclusive buttons and a back button. A click updates the local flag, sends
 * SetLightningInterfacePacket at once and rebuilds, so the selected look moves to the clicked
 * button.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.PanelScreen;
import com.prilavio.personaldimension.fabric.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.network.SetLightningInterfacePacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * 闪电接口 GUI：切换"自然/人工"。
 * 按钮即时生效（发包给服务端），无需点"执行"。
 */
public class LightningInterfaceScreen extends PanelScreen {

    private final class_2338 pos;
    /**
     * Local copy of the mode shown as selected; set from the block entity on init and changed on
     * click without waiting for the server.
     */
    private boolean natural;

    public LightningInterfaceScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.lightning_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.natural = readNatural();
        rebuild();
    }

    /**
     * Falls back to natural (true) when the client has no world or the block entity at pos is not
     * a LightningInterfaceBlockEntity.
     */
    private boolean readNatural() {
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(pos)
                instanceof LightningInterfaceBlockEntity be) {
            return be.isNatural();
        }
        return true;
    }

    private void rebuild() {
        method_37067();
        int x = contentLeft();
        int top = contentTop() + 14;
        int w = contentWidth();
        int gap = 4;
        // Two buttons share the content width with a 4px gap; e.g. w = 280 gives (280 - 4) / 2 =
        // 138 each.
        int btnW = (w - gap) / 2;

        FlatButton naturalBtn = new FlatButton(
                class_2561.method_43471("gui.personaldimension.lightning_interface.natural"),
                x, top, btnW, 20, b -> select(true));
        FlatButton artificialBtn = new FlatButton(
                class_2561.method_43471("gui.personaldimension.lightning_interface.artificial"),
                x + btnW + gap, top, btnW, 20, b -> select(false));
        // Exactly one of the pair is selected at any time.
        naturalBtn.setSelected(natural);
        artificialBtn.setSelected(!natural);
        method_37063(naturalBtn);
        method_37063(artificialBtn);

        int bottomY = this.topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                x, bottomY, w, 20,
                b -> this.method_25419()));
    }

    private void select(boolean value) {
        this.natural = value;
        // The local flag changes before any reply; it is read from the block entity again only on
        // the next init.
        ClientPlayNetworking.send(new SetLightningInterfacePacket(pos, value));
        rebuild();
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
                contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);
        // Description starts 40px under contentTop, below the button row that spans contentTop +
        // 14 to + 34.
        int descY = contentTop() + 40;
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.lightning_interface.desc"),
                contentLeft(), descY, ModernStyle.TEXT_SUB, false);
    }
}
