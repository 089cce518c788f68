/*
 * Lists the other owners' personal dimensions the player may visit, taken from
 * ClientFriendData.visitList, with an enter button per visible row and a scroll bar once there are
 * more than seven. requestData asks the server for the list, and onTick compares the client list
 * with lastList and rebuilds the widgets when it differs, so a reply arriving after the screen
 * opens shows on the next tick. scrollOffset is shared by the button rows, the drawn names and the
 * scroll bar; wheel, click and drag handlers clamp it and rebuild only when it moves.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.friend.NamedPlayer;
import com.prilavio.personaldimension.network.RequestVisitListPacket;
import com.prilavio.personaldimension.network.RequestVisitPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * 拜访页：当前可拜访的他人私世界 owner 列表（{@link ClientFriendData#visitList()}）+ 滚动条。
 * 点击行的「进入」→ 发送该 owner 的 {@code RequestVisitPacket} 并关闭界面。
 */
public class VisitScreen extends FriendBaseScreen {

    /**
     * Seven rows of 22 px give a 154 px list area, the height used to draw and hit-test the scroll
     * bar.
     */
    private static final int VISIBLE_ROWS = 7;
    private static final int ROW_H = 22;
    private static final int ENTER_BTN_W = 72;

    /** 脏比较缓存：visit 列表变化才重建控件。 */
    private List<NamedPlayer> lastList;
    /**
     * Index of the first owner shown, clamped to 0 through list size minus seven, or 0 for short
     * lists.
     */
    private int scrollOffset;
    /**
     * Set by a left press on the bar and cleared by any left release, so a drag that leaves the
     * bar keeps scrolling.
     */
    private boolean draggingBar;

    public VisitScreen(final class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.visit.title"), parent);
    }

    @Override
    protected void requestData() {
        Platform.sendToServer(new RequestVisitListPacket());
    }

    @Override
    protected void buildWidgets() {
        final List<NamedPlayer> owners = ClientFriendData.visitList();
        // Recording the list here is what lets onTick detect a new one by comparison.
        this.lastList = owners;
        final int maxOffset = Math.max(0, owners.size() - VISIBLE_ROWS);
        // A shrunk list could leave the old offset past the end: at offset 5 of 12 owners, a new
        // list of 9 has maximum 2, so the offset becomes 2.
        this.scrollOffset = Math.min(this.scrollOffset, maxOffset);
        final int listTop = this.listTop();
        final int btnX = this.enterButtonX();
        // Stops at seven rows or the list's end, the same bounds renderContent uses, so each
        // button lines up with the name drawn in its row.
        for (int i = 0; i < VISIBLE_ROWS && this.scrollOffset + i < owners.size(); i++) {
            final NamedPlayer owner = owners.get(this.scrollOffset + i);
            final int rowY = listTop + i * ROW_H;
            this.method_37063(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.visit.enter"), btnX, rowY + 1,
                    ENTER_BTN_W, 20, b -> this.visit(owner)));
        }
        this.method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                this.contentLeft(), this.topPos + PANEL_HEIGHT - PADDING - 20, this.contentWidth(), 20,
                b -> this.back()));
    }

    /** 点「进入」：请求拜访该 owner 并关闭界面。 */
    private void visit(final NamedPlayer owner) {
        Platform.sendToServer(new RequestVisitPacket(owner.id()));
        this.method_25419();
    }

    @Override
    protected void onTick() {
        // Objects.equals accepts a null lastList and compares lists element by element, so only a
        // content change rebuilds.
        if (!Objects.equals(ClientFriendData.visitList(), this.lastList)) {
            this.method_41843();
        }
    }

    @Override
    protected void renderContent(final class_332 graphics, final int mouseX, final int mouseY,
                                 final float partialTick) {
        final List<NamedPlayer> owners = ClientFriendData.visitList();
        final int listTop = this.listTop();
        if (owners.isEmpty()) {
            graphics.method_51439(this.field_22793, class_2561.method_43471("gui.personaldimension.visit.empty"),
                    this.contentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
        }
        for (int i = 0; i < VISIBLE_ROWS && this.scrollOffset + i < owners.size(); i++) {
            final NamedPlayer owner = owners.get(this.scrollOffset + i);
            final int rowY = listTop + i * ROW_H;
            FriendIcons.drawArrow(graphics, this.contentLeft(), rowY + 6, 0xFF5FB98C);
            final int nameX = this.contentLeft() + 12;
            // Names are shortened to fit between the arrow and the enter button, leaving 4 px
            // before the button.
            final int nameW = this.enterButtonX() - nameX - 4;
            final String name = GuiText.ellipsize(this.field_22793, owner.name(), nameW);
            graphics.method_51433(this.field_22793, name, nameX, rowY + 6, ModernStyle.TEXT, false);
        }
        // 滚动位置文字（如 "1-7/12"）
        if (owners.size() > VISIBLE_ROWS) {
            // With offset 5 and 12 owners this reads "6-12/12"; Math.min keeps the end at the list
            // size.
            graphics.method_51439(this.field_22793,
                    class_2561.method_43470(this.scrollOffset + 1 + "-"
                            + Math.min(this.scrollOffset + VISIBLE_ROWS, owners.size()) + "/" + owners.size()),
                    this.leftPos + PANEL_WIDTH - PADDING - 40, this.topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(owners.size(), VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, this.scrollbarX(), this.listTop(), VISIBLE_ROWS * ROW_H,
                    this.scrollOffset, VISIBLE_ROWS, owners.size());
        }
    }

    private int scrollbarX() {
        // The bar sits at the panel's right edge inside the padding, and the enter buttons sit one
        // gap to its left.
        return this.leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    private int enterButtonX() {
        return this.scrollbarX() - ScrollBar.GAP - ENTER_BTN_W;
    }

    private int listTop() {
        return this.topPos + 20;
    }

    @Override
    public boolean method_25401(final double mouseX, final double mouseY,
                                final double scrollX, final double scrollY) {
        final int maxOffset = Math.max(0, ClientFriendData.visitList().size() - VISIBLE_ROWS);
        // Only the sign of the wheel value counts, moving one row per event; at offset 0 scrolling
        // up gives -1, clamped to 0, so nothing rebuilds. The wheel is always reported handled.
        final int next = Math.max(0, Math.min(maxOffset, this.scrollOffset - (int) Math.signum(scrollY)));
        if (next != this.scrollOffset) {
            this.scrollOffset = next;
            this.method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(final double mouseX, final double mouseY, final int button) {
        // A left press on the bar while it is shown starts a drag and jumps the offset to the
        // pressed height at once; other presses go to the normal handling.
        if (button == 0 && ScrollBar.needed(ClientFriendData.visitList().size(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, this.scrollbarX(), this.listTop(), VISIBLE_ROWS * ROW_H)) {
            this.draggingBar = true;
            this.setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(final double mouseX, final double mouseY, final int button,
                                final double dragX, final double dragY) {
        if (this.draggingBar && button == 0) {
            this.setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(final double mouseX, final double mouseY, final int button) {
        if (button == 0) {
            this.draggingBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(final double mouseY) {
        final int total = ClientFriendData.visitList().size();
        // Maps the pointer's height within the 154 px list area to an offset; widgets are rebuilt
        // only when it changes.
        final int next = ScrollBar.scrollFromMouse(mouseY, this.listTop(), VISIBLE_ROWS * ROW_H,
                VISIBLE_ROWS, total);
        if (next != this.scrollOffset) {
            this.scrollOffset = next;
            this.method_41843();
        }
    }
}
