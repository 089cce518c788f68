/*
 * Lists the players whose dimensions the local player may visit, taken from ClientFriendData,
 * seven rows at a time with an enter button per row, a scroll bar and a back button. requestData
 * sends RequestVisitListPacket. buildWidgets then makes buttons for the visible slice and stores
 * that list in lastList. onTick calls method_41843 whenever the cached list stops equaling
 * lastList. scrollOffset is the index of the first visible owner and is shared by widget building,
 * drawing, wheel and drag handling. Each change to it is followed by method_41843, so the enter
 * buttons stay lined up with the drawn names.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.FriendBaseScreen;
import com.prilavio.personaldimension.client.gui.FriendIcons;
import com.prilavio.personaldimension.client.gui.GuiText;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.fabric.client.ClientFriendData;
import com.prilavio.personaldimension.fabric.network.RequestVisitListPacket;
import com.prilavio.personaldimension.fabric.network.RequestVisitPacket;
import com.prilavio.personaldimension.friend.NamedPlayer;

import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class VisitScreen extends FriendBaseScreen {
    private static final int VISIBLE_ROWS = 7;
    private static final int ROW_H = 22;
    private static final int ENTER_BTN_W = 72;

    /**
     * The list the current buttons were built from; onTick compares the live list against it to
     * notice new data.
     */
    private List<NamedPlayer> lastList;
    private int scrollOffset;
    /**
     * Set by a left click on the scroll bar and cleared on left release, so a drag keeps scrolling
     * even after the pointer leaves the bar.
     */
    private boolean draggingBar;

    public VisitScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.visit.title"), parent);
    }

    @Override
    protected void requestData() {
        ClientPlayNetworking.send(new RequestVisitListPacket());
    }

    @Override
    protected void buildWidgets() {
        List<NamedPlayer> owners = ClientFriendData.visitList();
        this.lastList = owners;
        // Clamps the offset when the list has shrunk: with 8 owners maxOffset is 1, so an old
        // offset of 5 becomes 1 and the last page stays full.
        int maxOffset = Math.max(0, owners.size() - VISIBLE_ROWS);
        scrollOffset = Math.min(scrollOffset, maxOffset);
        int listTop = listTop();
        int btnX = enterButtonX();
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // Stops early on the last page, so fewer than seven enter buttons may exist.
            if (scrollOffset + i >= owners.size()) break;
            NamedPlayer owner = owners.get(scrollOffset + i);
            // Rows are 22 apart from topPos + 20, so seven rows end at topPos + 174; the 20-high
            // button is placed 1 pixel down so it sits inside its row.
            int rowY = listTop + i * ROW_H;
            // Each lambda captures its own owner, so a button keeps pointing at the player it was
            // built for until the widgets are built again.
            method_37063(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.visit.enter"),
                    btnX, rowY + 1, ENTER_BTN_W, 20,
                    b -> visit(owner)
            ));
        }
        // The back button spans the content width at topPos + 192 (220 - 8 - 20), below the last
        // row.
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20,
                b -> back()
        ));
    }

    private void visit(NamedPlayer owner) {
        // Only the owner's id is sent; the destination is left to the receiver of
        // RequestVisitPacket.
        ClientPlayNetworking.send(new RequestVisitPacket(owner.id()));
        method_25419();
    }

    @Override
    protected void onTick() {
        // Polled every tick instead of reacting to a packet; because the comparison is by
        // equality, method_41843 runs only when the contents differ.
        if (!Objects.equals(ClientFriendData.visitList(), lastList)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        List<NamedPlayer> owners = ClientFriendData.visitList();
        int listTop = listTop();
        // On an empty list only this message is drawn, since the row loop below breaks at once.
        if (owners.isEmpty()) {
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.visit.empty"),
                    contentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
        }
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            if (scrollOffset + i >= owners.size()) break;
            NamedPlayer owner = owners.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            FriendIcons.drawArrow(graphics, contentLeft(), rowY + 6, -10503796);
            int nameX = contentLeft() + 12;
            // The name gets the space from its start to 4 pixels before the enter button, and
            // longer names are ellipsized to that width.
            int nameW = enterButtonX() - nameX - 4;
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, owner.name(), nameW),
                    nameX, rowY + 6, ModernStyle.TEXT, false);
        }
        // The range label appears only when scrolling is possible: 10 owners at offset 3 give
        // "4-10/10", with the upper bound capped by the list size.
        if (owners.size() > VISIBLE_ROWS) {
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-"
                            + Math.min(scrollOffset + VISIBLE_ROWS, owners.size()) + "/"
                            + owners.size()),
                    leftPos + PANEL_WIDTH - PADDING - 40, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(owners.size(), VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, scrollbarX(), listTop(),
                    VISIBLE_ROWS * ROW_H, scrollOffset, VISIBLE_ROWS, owners.size());
        }
    }

    private int scrollbarX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    private int enterButtonX() {
        // Works out to leftPos + 212, so the 72-wide button ends at leftPos + 284, two pixels left
        // of the scroll bar at leftPos + 286.
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH - ScrollBar.GAP - ENTER_BTN_W;
    }

    private int listTop() {
        return topPos + 20;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int size = ClientFriendData.visitList().size();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Wheel up (positive scrollY) lowers the offset by one and wheel down raises it, clamped
        // to 0..maxOffset; with 10 owners maxOffset is 3.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        // Returns true even when the offset did not move, so wheel events are always consumed
        // here.
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only a left click on a visible bar starts a drag; every other click goes to super, so
        // the buttons still receive it.
        if (button == 0 && ScrollBar.needed(ClientFriendData.visitList().size(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H)) {
            draggingBar = true;
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar && button == 0) {
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared on any left release, wherever the pointer is.
        if (button == 0) draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY) {
        int total = ClientFriendData.visitList().size();
        // ScrollBar maps the pointer y within the 154-pixel track to an offset for the given
        // total.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H, VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }
}
