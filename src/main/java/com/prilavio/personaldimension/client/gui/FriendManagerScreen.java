/*
 * Shows the player's own friend list four rows at a time, each row with a group button and a
 * remove button, plus a UUID field for adding friends and buttons that open the online-player
 * picker and the permission-group screen. All data comes from ClientFriendData.ownConfig(), which
 * requestData asks the server to fill. Every change is sent as a FriendConfigActionPacket and
 * appears only once a new snapshot arrives; onTick detects this by comparing the snapshot with
 * lastConfig and rebuilds the widgets through method_41843. Row buttons exist only for the visible
 * slice, so every change of scrollOffset also triggers a rebuild, and buildWidgets carries the
 * UUID field's text and focus across rebuilds.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.client.FriendDataSnapshot;
import com.prilavio.personaldimension.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.network.RequestFriendDataPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/** 自己的好友主界面：好友列表(分页)、按 UUID 添加、权限分组、从在线玩家选择添加。 */
public class FriendManagerScreen extends FriendBaseScreen {
    /**
     * The number of friend rows shown; scrollOffset stays between 0 and size - 4.
     */
    private static final int VISIBLE_ROWS = 4;
    /**
     * A 20-pixel button plus a 2-pixel gap; the buttons are placed at rowY + 1 to centre them in
     * the row.
     */
    private static final int ROW_H = 22;
    private static final int REMOVE_BTN_W = 44;
    private static final int GROUP_BTN_W = 96;
    private static final int BTN_GAP = 6;

    /**
     * The snapshot the current widgets were built from; onTick compares it through Objects.equals,
     * so change detection depends on FriendDataSnapshot's equals.
     */
    private FriendDataSnapshot lastConfig;
    /**
     * Index of the friend shown in the top row.
     */
    private int scrollOffset;
    private boolean draggingBar;
    private class_342 uuidInput;
    /**
     * Set when a submitted text fails to parse and cleared by a successful submit or by any edit
     * of the field; while set, renderContent shows the red hint.
     */
    private boolean uuidInvalid;

    public FriendManagerScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.friend.title"), parent);
    }

    @Override
    protected void requestData() {
        Platform.sendToServer(new RequestFriendDataPacket());
    }

    @Override
    protected void buildWidgets() {
        // A null snapshot means no data has arrived yet; it is treated as empty lists so the
        // screen can still be built.
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        this.lastConfig = config;
        List<FriendDataSnapshot.FriendView> friends = config == null
                ? List.of() : config.friends();
        List<FriendDataSnapshot.GroupView> groups = config == null
                ? List.of() : config.groups();

        // The list may shrink between builds: with 10 friends at offset 6 and a refresh down to 7
        // friends, maxOffset becomes 3 and the offset is pulled back to 3.
        int maxOffset = Math.max(0, friends.size() - VISIBLE_ROWS);
        this.scrollOffset = Math.min(this.scrollOffset, maxOffset);

        int listTop = listTop();
        int removeX = removeButtonX();
        int groupX = groupButtonX();
        // The lambdas capture this build's friend and group list, so a click acts on the snapshot
        // as it was when the buttons were made.
        for (int i = 0; i < VISIBLE_ROWS && scrollOffset + i < friends.size(); i++) {
            FriendDataSnapshot.FriendView f = friends.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            // 分组按钮（点击循环切换）
            method_37063(new FlatButton(groupLabel(f.group()), groupX, rowY + 1,
                    GROUP_BTN_W, 20, b -> cycleGroup(f, groups)));
            // 删除按钮
            method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.remove"),
                    removeX, rowY + 1, REMOVE_BTN_W, 20,
                    b -> Platform.sendToServer(FriendConfigActionPacket.removeFriend(f.id()))));
        }

        // 按 UUID 添加区
        int inputY = topPos + 110;
        int addW = 96;
        // The input takes whatever width is left after the 96-pixel add button and the gap.
        int inputW = contentWidth() - addW - BTN_GAP;
        // A rebuild (scrolling, a config refresh) carries over the typed text and the focus.
        class_342 oldInput = uuidInput;
        uuidInput = new class_342(field_22793, contentLeft(), inputY, inputW, 20,
                class_2561.method_43471("gui.personaldimension.friend.uuid_hint"));
        // 36 characters is the length of a hyphenated UUID string.
        uuidInput.method_1880(36);
        if (oldInput != null) {
            // The old text is restored before the responder is attached, so carrying it over does
            // not clear uuidInvalid and the error hint survives a rebuild.
            uuidInput.method_1852(oldInput.method_1882());
        }
        uuidInput.method_47404(class_2561.method_43471("gui.personaldimension.friend.uuid_hint"));
        uuidInput.method_1863(s -> uuidInvalid = false);
        method_37063(uuidInput);
        // Focus is given back only if the old field had it, so typing is not interrupted when a
        // scroll or refresh rebuilds the screen.
        if (oldInput != null && oldInput.method_25370()) {
            method_48265(uuidInput);
        }
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.add_by_uuid"),
                contentLeft() + inputW + BTN_GAP, inputY, addW, 20, b -> submitUuid()));

        // 从在线玩家选择 / 分组管理
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.add_from_online"),
                contentLeft(), topPos + 144, contentWidth(), 20,
                b -> field_22787.method_1507(new OnlinePlayerPickerScreen(this))));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.manage_groups"),
                contentLeft(), topPos + 168, contentWidth(), 20,
                b -> field_22787.method_1507(new PermissionGroupScreen(this))));

        // 底部返回
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20, b -> back()));
    }

    private class_2561 groupLabel(String group) {
        // A null or empty group shows the translated "none" text; any other name is shown
        // literally after the translated prefix.
        class_2561 value = (group == null || group.isEmpty())
                ? class_2561.method_43471("gui.personaldimension.friend.group_none") : class_2561.method_43470(group);
        return class_2561.method_43471("gui.personaldimension.friend.group_prefix").method_10852(value);
    }

    private void cycleGroup(FriendDataSnapshot.FriendView f,
                             List<FriendDataSnapshot.GroupView> groups) {
        // The cycle order is "no group" first, then the groups in snapshot order, and each click
        // advances one step and wraps around. Example: with groups A and B, a friend in B is at
        // index 2, so (2+1) % 3 = 0 and "" is sent, clearing the group.
        List<String> seq = new ArrayList<>();
        seq.add("");
        for (FriendDataSnapshot.GroupView g : groups) {
            seq.add(g.name());
        }
        int idx = seq.indexOf(f.group() == null ? "" : f.group());
        // A group name that is not in the list, such as a deleted group, is treated like "no
        // group", so the next click moves to the first group; with no groups at all, "" is always
        // sent.
        if (idx < 0) {
            idx = 0;
        }
        String next = seq.get((idx + 1) % seq.size());
        Platform.sendToServer(FriendConfigActionPacket.assignGroup(f.id(), next));
    }

    private void submitUuid() {
        if (uuidInput == null) {
            return;
        }
        // Blank input is ignored without flagging an error.
        String text = uuidInput.method_1882().trim();
        if (text.isEmpty()) {
            return;
        }
        try {
            // UUID.fromString throws IllegalArgumentException on malformed text, which only sets
            // the error flag and keeps the typed text for correction.
            UUID id = UUID.fromString(text);
            Platform.sendToServer(FriendConfigActionPacket.addFriend(id));
            uuidInput.method_1852("");
            uuidInvalid = false;
        } catch (IllegalArgumentException e) {
            uuidInvalid = true;
        }
    }

    @Override
    protected void onTick() {
        FriendDataSnapshot cur = ClientFriendData.ownConfig();
        // Objects.equals also covers the case of no snapshot on either side, so a rebuild happens
        // only on a real change.
        if (!Objects.equals(cur, lastConfig)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Reads the current snapshot, not lastConfig, so the drawn names always follow the latest
        // data.
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        List<FriendDataSnapshot.FriendView> friends = config == null
                ? List.of() : config.friends();

        int listTop = listTop();

        if (friends.isEmpty()) {
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.friend.empty"),
                    contentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
        }

        // 渲染好友行：小人图标 + 名称（分组标签由按钮显示，不在此绘制）
        for (int i = 0; i < VISIBLE_ROWS && scrollOffset + i < friends.size(); i++) {
            FriendDataSnapshot.FriendView f = friends.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            FriendIcons.drawPerson(graphics, contentLeft(), rowY + 5, ModernStyle.TEXT_SUB);
            // Names start 14 pixels right of the 8-pixel person icon and end 4 pixels before the
            // group button, and are ellipsized to fit that width.
            int nameX = contentLeft() + 14;
            int nameW = groupButtonX() - nameX - 4;
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, f.name(), nameW),
                    nameX, rowY + 6, ModernStyle.TEXT, false);
        }

        // 分页信息
        if (friends.size() > VISIBLE_ROWS) {
            // Shows the visible range, for example "4-7/10" at offset 3 with 10 friends; the upper
            // bound is clamped so a short last page does not overshoot.
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-"
                            + Math.min(scrollOffset + VISIBLE_ROWS, friends.size())
                            + "/" + friends.size()),
                    leftPos + PANEL_WIDTH - PADDING - 40, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        // 好友列表滚动条
        if (ScrollBar.needed(friends.size(), VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, scrollbarX(), listTop(), ROW_H * VISIBLE_ROWS,
                    scrollOffset, VISIBLE_ROWS, friends.size());
        }
        // UUID 无效提示
        if (uuidInvalid) {
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.friend.uuid_invalid"),
                    contentLeft(), topPos + 132, ModernStyle.DANGER, false);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int size = friendCount();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Only the sign of scrollY is used, so each wheel event moves exactly one row, and a
        // positive value (wheel up) lowers the offset. The event is always consumed, wherever the
        // pointer is.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click on the bar starts a drag and jumps straight to the matching offset.
        if (button == 0 && ScrollBar.needed(friendCount(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop(), ROW_H * VISIBLE_ROWS)) {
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
            // Any left-button release ends a drag, even outside the bar.
            draggingBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY) {
        // Converts the pointer's Y position over the list's pixel height into a row offset;
        // widgets are rebuilt only when the offset actually changes, not on every drag event.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), ROW_H * VISIBLE_ROWS,
                VISIBLE_ROWS, friendCount());
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }

    /**
     * Counts from the current snapshot, so scroll limits follow the latest data even before onTick
     * rebuilds.
     */
    private int friendCount() {
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        return config == null ? 0 : config.friends().size();
    }

    private int scrollbarX() {
        // The bar sits at the right edge of the content area.
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    private int removeButtonX() {
        // Measured inward from the panel's right edge: padding, scroll bar, bar gap, then the
        // button's own width.
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH - ScrollBar.GAP - REMOVE_BTN_W;
    }

    private int groupButtonX() {
        return removeButtonX() - BTN_GAP - GROUP_BTN_W;
    }

    private int listTop() {
        // Four 22-pixel rows span 88 pixels and end at topPos + 108, just above the UUID field at
        // topPos + 110.
        return topPos + 20;
    }
}
