/*
 * Lets the owner choose which of their permission groups the teleporter block at pos admits, and
 * toggle between controller-only and all-methods access. On open it asks the server for the friend
 * config and this block's binding status. Each tick it polls ClientFriendData and
 * FriendVisitorTeleporterClientData, copies any change into the local fields and rebuilds all
 * widgets. Each group button is styled by its state: bound here, bound to another teleporter, or
 * available. Selecting a group and pressing the bind button sends a packet that adds, removes or
 * unbinds it, then asks for the status again, so the bindings shown change only when the server's
 * reply reaches the client data.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.client.FriendDataSnapshot;
import com.prilavio.personaldimension.client.FriendVisitorTeleporterClientData;
import com.prilavio.personaldimension.network.RequestFriendDataPacket;
import com.prilavio.personaldimension.network.RequestFriendVisitorTeleporterStatusPacket;
import com.prilavio.personaldimension.network.SetFriendVisitorTeleporterPacket;
import com.prilavio.personaldimension.network.UnbindOtherTeleporterPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;

/** 好友/访客传送机的 GUI：为传送机绑定权限分组，支持滚动。 */
public class FriendVisitorTeleporterScreen extends PanelScreen {
    /**
     * Each row is 22 pixels tall and holds a 20-pixel button.
     */
    private static final int ITEM_HEIGHT = 22;
    private static final int VISIBLE_COUNT = 5;

    /**
     * The teleporter block's position, sent with every request and update packet.
     */
    private final class_2338 pos;
    /**
     * Group names in config order; row i shows allGroups[scrollOffset + i].
     */
    private List<String> allGroups = new ArrayList<>();
    private List<String> boundToCurrent = new ArrayList<>();
    private List<String> boundToOthers = new ArrayList<>();
    /**
     * Starts as true until status arrives; the mode button flips it locally before sending.
     */
    private boolean controllerOnly = true;
    /**
     * null means no group is selected, which disables the bind button.
     */
    private String selectedGroup = null;
    private int scrollOffset = 0;
    private boolean draggingBar = false;
    /**
     * Compared by reference, so any new snapshot object counts as a change.
     */
    private FriendDataSnapshot lastConfig;
    /**
     * Empty lists hash to 1, so status with no bindings and controllerOnly false gives 31 + 17 + 0
     * = 48, not 0, and the first tick still copies it in.
     */
    private int lastStatusHash = 0;

    public FriendVisitorTeleporterScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        // init also runs again on resize, so both requests are re-sent then as well.
        super.method_25426();
        Platform.sendToServer(new RequestFriendDataPacket());
        Platform.sendToServer(new RequestFriendVisitorTeleporterStatusPacket(pos));
        // Builds at once from whatever client data is cached; the tick rebuilds when the replies
        // arrive.
        rebuild();
    }

    @Override
    public void method_25393() {
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        List<String> currentBound = FriendVisitorTeleporterClientData.boundToCurrent();
        List<String> otherBound = FriendVisitorTeleporterClientData.boundToOthers();
        boolean co = FriendVisitorTeleporterClientData.controllerOnly();
        // Status changes are detected by comparing this combined hash with the last one rather
        // than by keeping copies of the lists; controllerOnly contributes 1.
        int statusHash = currentBound.hashCode() * 31 + otherBound.hashCode() * 17 + (co ? 1 : 0);

        boolean changed = false;
        // A null config, meaning none has been received yet, leaves the current group list in
        // place.
        if (config != null && config != lastConfig) {
            lastConfig = config;
            allGroups.clear();
            for (var group : config.groups()) allGroups.add(group.name());
            changed = true;
        }
        if (statusHash != lastStatusHash) {
            lastStatusHash = statusHash;
            // Copies the lists so that local edits never alter the client data's own lists.
            this.boundToCurrent = new ArrayList<>(currentBound);
            this.boundToOthers = new ArrayList<>(otherBound);
            this.controllerOnly = co;
            changed = true;
        }
        // Rebuilds at most once per tick, even when both the config and the status changed.
        if (changed) rebuild();
    }

    /**
     * Leaves room for the scroll bar plus a 4-pixel gap on the right.
     */
    private int listWidth() { return contentWidth() - ScrollBar.WIDTH - 4; }

    private void rebuild() {
        // Removes every widget, the action and back buttons included, before re-adding them in the
        // current state.
        method_37067();
        int x = contentLeft();
        int w = listWidth();
        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;

        // A refresh may shrink the group list below the offset, so the offset is clamped first;
        // otherwise the bound would be negative and no rows would be drawn.
        scrollOffset = Math.min(scrollOffset, ScrollBar.maxScroll(allGroups.size(), VISIBLE_COUNT));
        // The offset is clamped first so the row count never goes negative; with 3 groups, min(5,
        // 3) gives 3 rows.
        for (int i = 0; i < Math.min(VISIBLE_COUNT, allGroups.size() - scrollOffset); i++) {
            int idx = i + scrollOffset;
            String groupName = allGroups.get(idx);
            int y = top + i * ITEM_HEIGHT;

            State state = getState(groupName);
            boolean selected = groupName.equals(selectedGroup);

            FlatButton groupBtn = new FlatButton(
                    class_2561.method_43470(groupName), x, y, w, 20,
                    b -> selectGroup(groupName));
            applyState(groupBtn, state, selected);
            method_37063(groupBtn);
        }

        // Divider 8 pixels below the list, action row 6 below that; isOnActionButtons repeats this
        // arithmetic and must stay in step with it.
        int dividerY = top + listH + 8;
        int actionY = dividerY + 6;
        int gap = 4;
        // Two buttons split the width minus the 4-pixel gap; for example, w = 200 gives 98 pixels
        // each.
        int btnW = (w - gap) / 2;

        boolean bindSelected = false;  // 初始状态：未选中 → 未填充
        class_2561 bindLabel;
        // Any selection highlights the button; its label reads "bind" only for an available group,
        // while groups bound here or elsewhere show "unbind".
        if (selectedGroup != null) {
            State selState = getState(selectedGroup);
            if (selState == State.AVAILABLE) {
                bindLabel = class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.bind");
                bindSelected = true;  // 选中项 → 填充
            } else {
                bindLabel = class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.unbind");
                bindSelected = true;  // 已绑定 → 填充
            }
        } else {
            bindLabel = class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.bind");
        }
        FlatButton bindBtn = new FlatButton(bindLabel, x, actionY, btnW, 20, b -> toggleBind());
        bindBtn.setHighlighted(bindSelected);
        // The bind button is made inactive while no group is selected.
        bindBtn.field_22763 = selectedGroup != null;
        method_37063(bindBtn);

        class_2561 modeLabel = controllerOnly
                ? class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.controller_only")
                : class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.all_methods");
        // Flips the mode locally and sends it together with the current bindings, then requests
        // status; no rebuild happens here, so the label updates once the reply changes the status
        // hash.
        method_37063(new FlatButton(modeLabel, x + btnW + gap, actionY, btnW, 20, b -> {
            controllerOnly = !controllerOnly;
            saveData();
            Platform.sendToServer(new RequestFriendVisitorTeleporterStatusPacket(pos));
        }));

        // The back button sits at the bottom of the panel, independent of the list layout.
        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                x, bottomY, w, 20, b -> method_25419()));
    }

    private enum State { BOUND_CURRENT, BOUND_OTHER, AVAILABLE }

    private State getState(String groupName) {
        // Bound-here is checked first, so a name that appears in both lists counts as bound here.
        if (boundToCurrent.contains(groupName)) return State.BOUND_CURRENT;
        if (boundToOthers.contains(groupName)) return State.BOUND_OTHER;
        return State.AVAILABLE;
    }

    private void applyState(FlatButton btn, State state, boolean selected) {
        // Every row stays active so that any group can be selected. Rows bound here are drawn as
        // selected; rows bound elsewhere look disabled unless they are the current selection.
        switch (state) {
            case BOUND_CURRENT -> { btn.setSelected(true); btn.setHighlighted(false); btn.setDisabledAppearance(false); btn.field_22763 = true; }
            case BOUND_OTHER -> { btn.setSelected(false); btn.setHighlighted(selected); btn.setDisabledAppearance(!selected); btn.field_22763 = true; }
            case AVAILABLE -> { btn.setSelected(false); btn.setHighlighted(selected); btn.setDisabledAppearance(false); btn.field_22763 = true; }
        }
    }

    private void selectGroup(String groupName) {
        // Clicking the selected group again clears the selection.
        if (groupName.equals(selectedGroup)) {
            selectedGroup = null;
        } else {
            selectedGroup = groupName;
        }
        rebuild();
    }

    private void toggleBind() {
        if (selectedGroup == null) return;
        State state = getState(selectedGroup);
        // For an available group, the full list sent is the current bindings plus this group; for
        // a group bound here, it is the list without it; for a group bound elsewhere, only the
        // group name is sent in an unbind packet.
        if (state == State.AVAILABLE) {
            List<String> newGroups = new ArrayList<>(boundToCurrent);
            newGroups.add(selectedGroup);
            Platform.sendToServer(new SetFriendVisitorTeleporterPacket(pos, newGroups, controllerOnly));
        } else if (state == State.BOUND_CURRENT) {
            List<String> newGroups = new ArrayList<>(boundToCurrent);
            newGroups.remove(selectedGroup);
            Platform.sendToServer(new SetFriendVisitorTeleporterPacket(pos, newGroups, controllerOnly));
        } else if (state == State.BOUND_OTHER) {
            Platform.sendToServer(new UnbindOtherTeleporterPacket(pos, selectedGroup));
        }
        // The selection is cleared and the status re-requested; the list redraws once the next
        // tick sees the new status.
        selectedGroup = null;
        Platform.sendToServer(new RequestFriendVisitorTeleporterStatusPacket(pos));
    }


    private void saveData() {
        // Re-sends the current bindings unchanged, so only the mode differs from the server's
        // copy.
        Platform.sendToServer(new SetFriendVisitorTeleporterPacket(pos, boundToCurrent, controllerOnly));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int totalCount = allGroups.size();
        if (isInListArea(mouseX, mouseY, top, listH)) {
            int old = scrollOffset;
            // Moves one row per event, with a positive deltaY scrolling up, and only while the
            // pointer is over the list; otherwise it returns false.
            scrollOffset = Math.max(0, Math.min(ScrollBar.maxScroll(totalCount, VISIBLE_COUNT), scrollOffset + (deltaY > 0 ? -1 : 1)));
            if (scrollOffset != old) rebuild();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int totalCount = allGroups.size();
        // The same X position that renderContent uses to draw the bar.
        int barX = leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
        if (ScrollBar.isOver(mouseX, mouseY, barX, top, listH)) {
            draggingBar = true;
            // Jumps to the offset under the pointer and starts a drag that method_25403 continues.
            scrollOffset = ScrollBar.scrollFromMouse(mouseY, top, listH, VISIBLE_COUNT, totalCount);
            rebuild();
            return true;
        }
        // 点击列表外区域 → 取消当前分组选择（动作按钮区域除外），点击仍交给控件（如返回按钮）
        if (selectedGroup != null && !isInListArea(mouseX, mouseY, top, listH) && !isOnActionButtons(mouseX, mouseY)) {
            selectedGroup = null;
            rebuild();
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** 绑定/模式按钮的可点击区域（与 rebuild() 中 actionY 一致） */
    private boolean isOnActionButtons(double mouseX, double mouseY) {
        // Covers both action buttons as one strip of width w, one row tall.
        int x = contentLeft();
        int w = listWidth();
        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int dividerY = top + listH + 8;
        int actionY = dividerY + 6;
        return mouseX >= x && mouseX <= x + w && mouseY >= actionY && mouseY <= actionY + 20;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar) {
            int top = contentTop() + 14;
            int listH = VISIBLE_COUNT * ITEM_HEIGHT;
            int totalCount = allGroups.size();
            // Every drag event recomputes the offset from the pointer and rebuilds.
            scrollOffset = ScrollBar.scrollFromMouse(mouseY, top, listH, VISIBLE_COUNT, totalCount);
            rebuild();
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any button release ends the drag.
        draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    private boolean isInListArea(double mouseX, double mouseY, int top, int height) {
        // Bounds are inclusive and exclude the scroll-bar column.
        return mouseX >= contentLeft() && mouseX <= contentLeft() + listWidth()
                && mouseY >= top && mouseY <= top + height;
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The heading sits at contentTop + 2, and the list begins 12 pixels below it.
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.select_groups"),
                contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);

        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int totalCount = allGroups.size();

        // The bar is drawn only when there are more than five groups.
        if (totalCount > VISIBLE_COUNT) {
            ScrollBar.draw(graphics, leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH, top, listH, scrollOffset, VISIBLE_COUNT, totalCount);
        }

        // 列表下方分隔线
        int dividerY = top + listH + 8;
        // Drawn at the same dividerY that rebuild uses to place the action row.
        ModernStyle.divider(graphics, contentLeft(), dividerY, listWidth());
    }
}
