/*
 * Shows the players currently online in a scrollable list, each with an add-friend button.
 * requestData asks the server for both the online list and this player's own friend config, and
 * buildWidgets reads whatever ClientFriendData holds at that moment, creating one button per
 * visible row. onTick compares the current client data against the snapshots taken at build time
 * and calls method_41843 when either differs, so buttons appear and change state as replies
 * arrive. renderContent draws the icons, names, range indicator and scrollbar each frame from the
 * same data and scrollOffset. The wheel and scrollbar dragging move scrollOffset and trigger a
 * rebuild, because each button is tied to a row's player.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.FriendBaseScreen;
import com.prilavio.personaldimension.client.gui.FriendIcons;
import com.prilavio.personaldimension.client.gui.GuiText;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.fabric.client.ClientFriendData;
import com.prilavio.personaldimension.fabric.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.fabric.network.FriendDataPacket;
import com.prilavio.personaldimension.fabric.network.RequestFriendDataPacket;
import com.prilavio.personaldimension.fabric.network.RequestOnlinePlayersPacket;
import com.prilavio.personaldimension.friend.NamedPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * 客户端：在线玩家列表（带滚动条）。点击“添加”立即发送添加好友请求。
 */
public class OnlinePlayerPickerScreen extends FriendBaseScreen {

    /**
     * Seven rows of 22 px each give a 154 px list, used both as the scrollbar track height and for
     * the bar's hit test.
     */
    private static final int VISIBLE_ROWS = 7;
    private static final int ROW_H = 22;
    private static final int ADD_BTN_W = 72;

    /**
     * These are snapshots from the last build; onTick compares them with Objects.equals, so a
     * rebuild happens only when the data really differs.
     */
    private List<NamedPlayer> lastOnline;
    private FriendDataPacket lastConfig;
    /**
     * Index of the first visible player, kept between 0 and size minus 7 by buildWidgets, the
     * wheel and dragging.
     */
    private int scrollOffset;
    private boolean draggingBar;

    public OnlinePlayerPickerScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.friend.online_title"), parent);
    }

    @Override
    protected void requestData() {
        // Both requests are sent with no ordering between them, and the replies are picked up
        // later through onTick.
        ClientPlayNetworking.send(new RequestOnlinePlayersPacket());
        ClientPlayNetworking.send(new RequestFriendDataPacket());
    }

    @Override
    protected void buildWidgets() {
        List<NamedPlayer> online = ClientFriendData.onlinePlayers();
        FriendDataPacket config = ClientFriendData.ownConfig();
        lastOnline = online;
        lastConfig = config;
        // If the list shrinks from 12 players to 9 while scrollOffset is 5, maxOffset becomes 2
        // and the list shows players 2 to 8 instead of a partly empty window.
        int maxOffset = Math.max(0, online.size() - VISIBLE_ROWS);
        this.scrollOffset = Math.min(this.scrollOffset, maxOffset);

        Set<UUID> friendIds = friendIds(config);

        int listTop = listTop();
        int btnX = addButtonX();  // 基于面板右边缘定位：像滚动条一样固定在卡片右侧
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = scrollOffset + i;
            // The loop stops at the end of the list, so three online players produce exactly three
            // buttons.
            if (index >= online.size()) break;
            NamedPlayer p = online.get(index);
            int rowY = listTop + i * ROW_H;
            // Existing friends get the "added" label and a disabled button; the others send an
            // addFriend packet with that row's id on click, with no confirmation, and the label
            // changes only once the new config arrives.
            boolean already = friendIds.contains(p.id());
            FlatButton add = new FlatButton(
                class_2561.method_43471(already ? "gui.personaldimension.friend.added" : "gui.personaldimension.friend.add"),
                btnX, rowY + 1, ADD_BTN_W, 20,
                b -> ClientPlayNetworking.send(FriendConfigActionPacket.addFriend(p.id())));
            add.field_22763 = !already;
            method_37063(add);
        }

        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.back"),
            contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20,
            b -> back()));
    }

    /**
     * A null config gives an empty set, so every listed player stays addable.
     */
    private static Set<UUID> friendIds(FriendDataPacket config) {
        Set<UUID> ids = new HashSet<>();
        if (config != null) {
            for (FriendDataPacket.FriendView f : config.friends()) {
                ids.add(f.id());
            }
        }
        return ids;
    }

    @Override
    protected void onTick() {
        if (!Objects.equals(ClientFriendData.onlinePlayers(), lastOnline)
            || !Objects.equals(ClientFriendData.ownConfig(), lastConfig)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        List<NamedPlayer> online = ClientFriendData.onlinePlayers();
        int listTop = listTop();

        if (online.isEmpty()) {
            graphics.method_51439(field_22793,
                class_2561.method_43471("gui.personaldimension.friend.online_empty"),
                contentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
        }

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = scrollOffset + i;
            if (index >= online.size()) break;
            NamedPlayer p = online.get(index);
            int rowY = listTop + i * ROW_H;
            // 人形图标 + 名字（名字宽度截断到添加按钮左侧）
            FriendIcons.drawPerson(graphics, contentLeft(), rowY + 5, ModernStyle.TEXT_SUB);
            int nameX = contentLeft() + 14;
            // addButtonX is leftPos+212, so names are cut 4 px before the button, at leftPos+208,
            // and longer names are ellipsized to that width.
            int nameW = (addButtonX() - 4) - nameX;
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, p.name(), nameW),
                nameX, rowY + 6, ModernStyle.TEXT, false);
        }

        // With scrollOffset 3 and 10 players, the indicator reads "4-10/10".
        if (online.size() > VISIBLE_ROWS) {
            graphics.method_51439(field_22793, class_2561.method_43470((scrollOffset + 1) + "-"
                + Math.min(scrollOffset + VISIBLE_ROWS, online.size()) + "/" + online.size()),
                leftPos + PANEL_WIDTH - PADDING - 40, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(online.size(), VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H,
                scrollOffset, VISIBLE_ROWS, online.size());
        }
    }

    private int scrollbarX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    /** 一键添加按钮 x：基于面板右内边缘定位（位于滚动条左侧）。 */
    private int addButtonX() {
        // 300-8-6-2-72 gives leftPos+212, so the 72 px button ends at leftPos+284, 2 px left of
        // the scrollbar at leftPos+286.
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH - ScrollBar.GAP - ADD_BTN_W;
    }

    private int listTop() {
        return topPos + 20;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int size = ClientFriendData.onlinePlayers().size();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Only the sign of scrollY is used, so each wheel event moves one row; positive scrollY
        // lowers the offset. At offset 0, scrolling up stays at 0 and no rebuild happens. The
        // event is always consumed.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left press on the track, and only when more than 7 players exist, starts a drag and
        // jumps straight to the clicked position; all other clicks go to super so the row buttons
        // still work.
        if (button == 0 && ScrollBar.needed(ClientFriendData.onlinePlayers().size(), VISIBLE_ROWS)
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
        // The drag ends on any left-button release, wherever the pointer is.
        if (button == 0) draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY) {
        int total = ClientFriendData.onlinePlayers().size();
        // The widgets are rebuilt only when the mapped offset actually changes, because every
        // button is bound to a specific player row.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H, VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }
}
