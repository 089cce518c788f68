/*
 * Shows a two-button choice between natural and artificial lightning mode for the block at pos,
 * plus a back button. On init it reads the current mode from the client-side block entity, then
 * builds the buttons. A click stores the choice locally, sends it to the server in a
 * SetLightningInterfacePacket, and rebuilds so the highlight moves to the clicked button.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.network.SetLightningInterfacePacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Configuration screen for the lightning interface; lets the player choose "natural" or
 * "artificial" mode.
 * <p>
 * A single Natural / Artificial toggle pair on the shared window chrome, sending
 * {@link SetLightningInterfacePacket} on click.
 */
public class LightningInterfaceScreen extends PanelScreen {

    private final class_2338 pos;
    /**
     * Local copy of the mode that decides which button is highlighted; a click updates it directly
     * rather than re-reading the block entity.
     */
    private boolean natural;

    public LightningInterfaceScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.lightning_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Read before rebuild, because rebuild uses natural to mark the selected button.
        natural = readNatural();
        rebuild();
    }

    private boolean readNatural() {
        // Falls back to natural mode when the block entity can't be read on the client.
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(pos) instanceof LightningInterfaceBlockEntity be) {
            return be.isNatural();
        }
        return true;
    }

    private void rebuild() {
        // Clears the existing widgets first so each rebuild replaces the buttons instead of
        // stacking new ones on top.
        method_37067();
        int x = contentLeft();
        int top = contentTop() + 14;
        int w = contentWidth();
        int gap = 4;
        // Two equal columns separated by the gap: with a content width of 200, btnW is 98 and the
        // second button starts at x + 102. With an odd width such as 201, the division drops one
        // pixel at the right edge.
        int btnW = (w - gap) / 2;
        FlatButton naturalBtn = new FlatButton(class_2561.method_43471("gui.personaldimension.lightning_interface.natural"), x,
                top, btnW, 20, b -> select(true));
        FlatButton artificialBtn = new FlatButton(class_2561.method_43471("gui.personaldimension.lightning_interface.artificial"), x + btnW + gap,
                top, btnW, 20, b -> select(false));
        naturalBtn.setSelected(natural);
        artificialBtn.setSelected(!natural);
        method_37063(naturalBtn);
        method_37063(artificialBtn);
        // Anchors the back button to the panel's bottom, one padding above the lower edge,
        // whatever the content above it.
        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"), x, bottomY, w, 20,
                b -> method_25419()));
    }

    private void select(boolean value) {
        natural = value;
        Platform.sendToServer(new SetLightningInterfacePacket(pos, value));
        rebuild();
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
                contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);
        int descY = contentTop() + 40;
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.lightning_interface.desc"),
                contentLeft(), descY, ModernStyle.TEXT_SUB, false);
    }
}
