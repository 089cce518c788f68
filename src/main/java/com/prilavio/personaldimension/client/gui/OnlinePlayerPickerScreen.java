/*
 * Shows a scrollable page of up to seven online players, each with a button that asks the server
 * to add that player as a friend; players already in the client's friend list get an inactive
 * button with a different label. requestData asks the server for both the online list and the own
 * friend config, and buildWidgets reads both from ClientFriendData, remembers them and creates one
 * button per visible row, while renderContent draws the icon and name for the same rows. onTick
 * rebuilds when either value no longer equals the remembered one. Wheel scrolling and scrollbar
 * dragging move scrollOffset and rebuild, so the buttons stay lined up with the drawn rows.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.client.FriendDataSnapshot;
import com.prilavio.personaldimension.friend.NamedPlayer;
import com.prilavio.personaldimension.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.network.RequestFriendDataPacket;
import com.prilavio.personaldimension.network.RequestOnlinePlayersPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The "online players" add flow: a scrollable list of currently-online players, each
 * with an add button; players already on the friend list get a disabled button.
 */
public class OnlinePlayerPickerScreen extends FriendBaseScreen {

    private static final int VISIBLE_ROWS = 7;
    /**
     * Row pitch in pixels; with seven rows the list spans 7 × 22 = 154 pixels, which is the track
     * height passed to ScrollBar below.
     */
    private static final int ROW_H = 22;
    /** Width of the per-row add {@link FlatButton} (72) — the scrollbar sits to its right. */
    private static final int ADD_BTN_W = 72;

    /**
     * The data the current buttons were built from; onTick compares fresh client data against
     * these to decide whether to rebuild.
     */
    private List<NamedPlayer> lastOnline;
    private FriendDataSnapshot lastConfig;
    /** Index of the first visible (scrolled) player; {@code 0..players-VISIBLE_ROWS}. */
    private int scrollOffset;
    /**
     * Set by a left press on the scroll track and cleared by any left release; drag events only
     * scroll while it is set.
     */
    private boolean draggingBar;

    public OnlinePlayerPickerScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.friend.online_title"), parent);
    }

    @Override
    protected void requestData() {
        // Both are requested because a row's button label and state depend on the friend list as
        // well as on who is online.
        Platform.sendToServer(new RequestOnlinePlayersPacket());
        Platform.sendToServer(new RequestFriendDataPacket());
    }

    @Override
    protected void buildWidgets() {
        List<NamedPlayer> online = ClientFriendData.onlinePlayers();
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        lastOnline = online;
        lastConfig = config;
        // Clamped because the list may have shrunk since the last build: with 10 players maxOffset
        // is 3, and if the list drops to 8 an offset of 3 becomes 1, so the last page stays full.
        int maxOffset = Math.max(0, online.size() - VISIBLE_ROWS);
        scrollOffset = Math.min(scrollOffset, maxOffset);

        Set<UUID> friendIds = friendIds(config);
        int listTop = listTop();
        int btnX = addButtonX();

        int shown = Math.min(VISIBLE_ROWS, online.size() - scrollOffset);
        for (int i = 0; i < shown; i++) {
            NamedPlayer p = online.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            // Membership decides the button: a friend gets the "added" label and is made inactive
            // below.
            boolean already = friendIds.contains(p.id());
            // The click handler captures this row's player, so each button sends an add request
            // for its own id.
            FlatButton add = new FlatButton(
                    class_2561.method_43471(already
                            ? "gui.personaldimension.friend.added" : "gui.personaldimension.friend.add"),
                    btnX, rowY + 1, ADD_BTN_W, 20,
                    b -> Platform.sendToServer(FriendConfigActionPacket.addFriend(p.id())));
            // An inactive button keeps an existing friend from being added again from this screen.
            add.field_22763 = !already;
            method_37063(add);
        }

        // The back button is pinned to the panel bottom at y = topPos + 220 - 8 - 20 = topPos +
        // 192.
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20, b -> back()));
    }

    /**
     * A null config, meaning no snapshot has arrived yet, gives an empty set, so every add button
     * starts active.
     */
    private static Set<UUID> friendIds(FriendDataSnapshot config) {
        Set<UUID> ids = new HashSet<>();
        if (config != null) {
            for (FriendDataSnapshot.FriendView f : config.friends()) {
                ids.add(f.id());
            }
        }
        return ids;
    }

    @Override
    protected void onTick() {
        // The rebuild trigger for server replies: when either list changes, the buttons are
        // recreated with fresh labels and states.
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
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.friend.online_empty"),
                    contentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
        }

        // Reads the live list rather than lastOnline, so if the list shrank since the last build
        // this count can be negative; the loop then draws nothing until onTick rebuilds.
        int shown = Math.min(VISIBLE_ROWS, online.size() - scrollOffset);
        for (int i = 0; i < shown; i++) {
            NamedPlayer p = online.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            FriendIcons.drawPerson(graphics, contentLeft(), rowY + 5, ModernStyle.TEXT_SUB);
            int nameX = contentLeft() + 14;
            // Name space runs from the text start to 4 pixels before the add button; ellipsize
            // shortens longer names to fit that width.
            int nameW = addButtonX() - nameX - 4;
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, p.name(), nameW),
                    nameX, rowY + 6, ModernStyle.TEXT, false);
        }

        // Page indicator (top-right) + scrollbar when there are more rows than fit.
        if (online.size() > VISIBLE_ROWS) {
            // Shows the 1-based range of visible rows over the total: offset 3 with 12 players
            // gives "4-10/12".
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-"
                            + Math.min(scrollOffset + VISIBLE_ROWS, online.size()) + "/" + online.size()),
                    leftPos + PANEL_WIDTH - PADDING - 40, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(online.size(), VISIBLE_ROWS)) {
            // The track height 154 equals VISIBLE_ROWS × ROW_H, so the bar spans exactly the seven
            // rows.
            ScrollBar.draw(graphics, scrollbarX(), listTop(), 154, scrollOffset, VISIBLE_ROWS, online.size());
        }
    }

    /** Screen x of the scroll track, flush with the panel's inner right edge. */
    private int scrollbarX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    /** Left x of the per-row add button, leaving a gap before the scrollbar. */
    private int addButtonX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH - ScrollBar.GAP - ADD_BTN_W;
    }

    private int listTop() {
        return topPos + HEADER_HEIGHT + 2;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int size = ClientFriendData.onlinePlayers().size();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Only the sign of scrollY is used, so each wheel event moves one row: wheel up (positive)
        // lowers the offset, wheel down raises it, clamped to 0..maxOffset. The event is consumed
        // even when nothing moves.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left press on the track starts a drag and jumps the list to the cursor at once.
        if (button == 0 && ScrollBar.needed(ClientFriendData.onlinePlayers().size(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop(), 154)) {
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
        if (button == 0) {
            // Any left release ends a drag, wherever the cursor is, so a release outside the track
            // still stops scrolling.
            draggingBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /** Moves {@code scrollOffset} to follow the mouse y on the scroll track. */
    private void setScrollByMouse(double mouseY) {
        int total = ClientFriendData.onlinePlayers().size();
        // Maps the cursor's y on the 154-pixel track to a first-row index; the rebuild runs only
        // when that index changes.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), 154, VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }
}
