/*
 * Client screen that lets the owner pick friend groups and bind them to the teleporter at pos, or
 * unbind them. On open it asks the server for the friend config and for this teleporter's binding
 * status. After that, method_25393 polls ClientFriendData and FriendVisitorTeleporterClientData
 * each tick, copies any change into local fields and rebuilds the widgets. A click that changes
 * bindings only sends a packet plus a fresh status request, so the shown state moves once the
 * server's answer reaches the client caches. rebuild recreates every button from allGroups, the
 * two bound lists, selectedGroup and scrollOffset, so those fields alone decide what is drawn.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.PanelScreen;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.fabric.client.ClientFriendData;
import com.prilavio.personaldimension.fabric.client.FriendVisitorTeleporterClientData;
import com.prilavio.personaldimension.fabric.network.FriendDataPacket;
import com.prilavio.personaldimension.fabric.network.RequestFriendDataPacket;
import com.prilavio.personaldimension.fabric.network.RequestFriendVisitorTeleporterStatusPacket;
import com.prilavio.personaldimension.fabric.network.SetFriendVisitorTeleporterPacket;
import com.prilavio.personaldimension.fabric.network.UnbindOtherTeleporterPacket;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * 好友访客传送器配置界面：把好友组绑定到该传送器。好友组列表来自客户端缓存的好友配置，
 * 绑定状态由服务端同步。
 * - 左键选中/取消选中组（初始都未选中）；
 * - 底部按选中组状态显示"绑定/解绑"按钮（仅选中后可点），旁边可切换模式
 *   （"仅控制器" / "所有方式"）。
 */
public class FriendVisitorTeleporterScreen extends PanelScreen {
    /**
     * Row pitch: each group button is 20 high, so rows keep a 2px gap, and the list area is always
     * 5 * 22 = 110 high even with fewer groups.
     */
    private static final int ITEM_HEIGHT = 22;
    private static final int VISIBLE_COUNT = 5;

    private final class_2338 pos;

    /**
     * Group names in config order, refilled from the cached friend config; row indices into it are
     * offset by scrollOffset.
     */
    private List<String> allGroups = new ArrayList<>();
    /** 绑定到当前传送器本身的组（服务端同步）。 */
    private List<String> boundToCurrent = new ArrayList<>();
    /** 绑定在其他传送器上的组（服务端同步）。 */
    private List<String> boundToOthers = new ArrayList<>();
    /** 模式：true = 仅控制器（默认）；false = 所有方式。 */
    private boolean controllerOnly = true;
    /**
     * Name of the clicked group, or null; compared with equals, so groups with the same name would
     * share one selection.
     */
    private String selectedGroup = null;
    /**
     * Index of the first visible group; the wheel handler keeps it between 0 and
     * ScrollBar.maxScroll, and ScrollBar.scrollFromMouse sets it while dragging.
     */
    private int scrollOffset = 0;
    /**
     * True from a press on the scrollbar until any mouse release; while set, drag events move the
     * list.
     */
    private boolean draggingBar = false;

    /**
     * Last config object seen; compared by reference, so the group list is reloaded only when the
     * cache holds a different packet instance.
     */
    private FriendDataPacket lastConfig;
    /**
     * Empty lists hash to 1, so even an empty status gives 1 * 31 + 1 * 17 plus 0 or 1, which
     * differs from this initial 0 and is applied on the first tick.
     */
    private int lastStatusHash = 0;

    /**
     * BOUND_CURRENT wins when a name is in both lists, because getState checks boundToCurrent
     * first.
     */
    private enum State { BOUND_CURRENT, BOUND_OTHER, AVAILABLE }

    public FriendVisitorTeleporterScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // On first open the local lists are still empty, so rebuild below draws only the action
        // and back buttons; later ticks fill them once the replies land.
        ClientPlayNetworking.send(new RequestFriendDataPacket());
        ClientPlayNetworking.send(new RequestFriendVisitorTeleporterStatusPacket(pos));
        rebuild();
    }

    @Override
    public void method_25393() {
        FriendDataPacket config = ClientFriendData.ownConfig();
        List<String> currentBound = FriendVisitorTeleporterClientData.boundToCurrent();
        List<String> otherBound = FriendVisitorTeleporterClientData.boundToOthers();
        boolean co = FriendVisitorTeleporterClientData.controllerOnly();
        // Change detector for the synced status; e.g. no groups bound anywhere with
        // controller-only set gives 1 * 31 + 1 * 17 + 1 = 49.
        int statusHash = currentBound.hashCode() * 31 + otherBound.hashCode() * 17 + (co ? 1 : 0);
        boolean changed = false;

        if (config != null && config != lastConfig) {
            lastConfig = config;
            allGroups.clear();
            for (FriendDataPacket.GroupView group : config.groups()) {
                allGroups.add(group.name());
            }
            changed = true;
        }
        if (statusHash != lastStatusHash) {
            lastStatusHash = statusHash;
            // Copied, so the screen works on its own lists rather than on the cache's.
            boundToCurrent = new ArrayList<>(currentBound);
            boundToOthers = new ArrayList<>(otherBound);
            // Replaces any local flip made by the mode button with the synced value.
            controllerOnly = co;
            changed = true;
        }
        if (changed) rebuild();
    }

    /** 列表宽度：内容区宽度减去右侧滚动条占位。 */
    private int listWidth() {
        // Reserves 10px on the right for the scrollbar and its gap; e.g. a 280-wide content area
        // leaves 270 for the group buttons.
        return contentWidth() - ScrollBar.WIDTH - 4;
    }

    private void rebuild() {
        // Removes every widget first, so each call rebuilds all buttons from the current fields.
        method_37067();

        int x = contentLeft();
        int w = listWidth();
        // 内容顶部留 14px 给内容小标题
        int top = contentTop() + 14;

        // 好友组列表（带滚动偏移）；刷新后组数可能变少，先把偏移收回有效范围
        scrollOffset = Math.min(scrollOffset, ScrollBar.maxScroll(allGroups.size(), VISIBLE_COUNT));
        for (int i = 0; i < Math.min(VISIBLE_COUNT, allGroups.size() - scrollOffset); i++) {
            int idx = i + scrollOffset;
            String groupName = allGroups.get(idx);
            int y = top + i * ITEM_HEIGHT;
            State state = getState(groupName);
            boolean selected = groupName.equals(selectedGroup);

            // groupName is captured per row, so each button toggles its own group's selection.
            FlatButton groupBtn = new FlatButton(class_2561.method_43470(groupName), x, y, w, 20, b -> selectGroup(groupName));
            applyState(groupBtn, state, selected);
            this.method_37063(groupBtn);
        }

        // 列表下方按钮区：绑定/解绑 + 模式切换
        int dividerY = top + (VISIBLE_COUNT * ITEM_HEIGHT) + 8;
        int actionY = dividerY + 6;
        int gap = 4;
        // Two buttons share the list width with a 4px gap; for w = 270 each is 133 wide.
        int btnW = (w - gap) / 2;

        // 绑定/解绑 按钮
        class_2561 bindLabel; boolean bindSelected = false;
        // Label follows the selected group's state: bind for AVAILABLE, unbind for either bound
        // state; with no selection it reads bind but stays inactive.
        if (selectedGroup != null) {
            State selState = getState(selectedGroup);
            if (selState == State.AVAILABLE) {
                bindLabel = class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.bind");
                bindSelected = true;
            } else { // BOUND_CURRENT 或 BOUND_OTHER
                bindLabel = class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.unbind");
                bindSelected = true;
            }
        } else {
            bindLabel = class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.bind");
            bindSelected = false;
        }
        FlatButton bindBtn = new FlatButton(bindLabel, x, actionY, btnW, 20, b -> toggleBind());
        bindBtn.setHighlighted(bindSelected);
        // Inactive with no selection, so the null check in toggleBind is only a fallback.
        bindBtn.field_22763 = selectedGroup != null;
        this.method_37063(bindBtn);

        // 模式切换："仅控制器" / "所有方式"
        class_2561 modeLabel = controllerOnly
                ? class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.controller_only")
                : class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.all_methods");
        FlatButton modeBtn = new FlatButton(modeLabel, x + btnW + gap, actionY, btnW, 20, b -> {
            // Flips the local flag and saves it with the current boundToCurrent list; there is no
            // rebuild here, so the label changes when the status reply alters statusHash.
            controllerOnly = !controllerOnly;
            saveData();
            ClientPlayNetworking.send(new RequestFriendVisitorTeleporterStatusPacket(pos));
        });
        this.method_37063(modeBtn);

        // 底部固定区：返回
        int bottomY = this.topPos + PANEL_HEIGHT - PADDING - 20;
        this.method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                x, bottomY, w, 20,
                b -> this.method_25419()));
    }

    private State getState(String groupName) {
        // Order matters: a name in both lists counts as bound to this teleporter.
        if (boundToCurrent.contains(groupName)) return State.BOUND_CURRENT;
        if (boundToOthers.contains(groupName)) return State.BOUND_OTHER;
        return State.AVAILABLE;
    }

    /**
     * BOUND_CURRENT rows always look selected and ignore the user's selection. The other states
     * show selection as a highlight, and BOUND_OTHER rows look disabled until selected.
     * field_22763 is set true in every branch, so every row stays clickable.
     */
    private void applyState(FlatButton btn, State state, boolean selected) {
        switch (state) {
            case BOUND_CURRENT -> {
                btn.setSelected(true);
                btn.setHighlighted(false);
                btn.setDisabledAppearance(false);
                btn.field_22763 = true;
            }
            case BOUND_OTHER -> {
                btn.setSelected(false);
                btn.setHighlighted(selected);
                // 已绑定到其他传送器的组：未选中时显示为禁用外观
                btn.setDisabledAppearance(!selected);
                btn.field_22763 = true;
            }
            case AVAILABLE -> {
                btn.setSelected(false);
                btn.setHighlighted(selected);
                btn.setDisabledAppearance(false);
                btn.field_22763 = true;
            }
        }
    }

    /**
     * Clicking the selected group again clears the selection; clicking another group replaces it.
     */
    private void selectGroup(String groupName) {
        if (groupName.equals(selectedGroup)) {
            selectedGroup = null;
        } else {
            selectedGroup = groupName;
        }
        rebuild();
    }

    /**
     * AVAILABLE appends the group to a copy of boundToCurrent and BOUND_CURRENT removes it, both
     * sent as the full new list. BOUND_OTHER instead sends an unbind aimed at the other
     * teleporter.
     */
    private void toggleBind() {
        if (selectedGroup == null) return;
        State state = getState(selectedGroup);
        if (state == State.AVAILABLE) {
            // A copy, so boundToCurrent itself stays unchanged until the server's status comes
            // back.
            List<String> newGroups = new ArrayList<>(boundToCurrent);
            newGroups.add(selectedGroup);
            ClientPlayNetworking.send(new SetFriendVisitorTeleporterPacket(pos, newGroups, controllerOnly));
        } else if (state == State.BOUND_CURRENT) {
            List<String> newGroups = new ArrayList<>(boundToCurrent);
            newGroups.remove(selectedGroup);
            ClientPlayNetworking.send(new SetFriendVisitorTeleporterPacket(pos, newGroups, controllerOnly));
        } else if (state == State.BOUND_OTHER) {
            // 从其他传送器移除
            ClientPlayNetworking.send(new UnbindOtherTeleporterPacket(pos, selectedGroup));
        }
        // Selection is cleared without a rebuild; the buttons are redrawn when method_25393 picks
        // up the new status.
        selectedGroup = null;
        ClientPlayNetworking.send(new RequestFriendVisitorTeleporterStatusPacket(pos));
    }

    private void saveData() {
        // Sends the unchanged group list with the current mode; only the mode button calls this.
        ClientPlayNetworking.send(new SetFriendVisitorTeleporterPacket(pos, boundToCurrent, controllerOnly));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int totalCount = allGroups.size();
        if (isInListArea(mouseX, mouseY, top, listH)) {
            int old = scrollOffset;
            // Wheel up (deltaY > 0) moves one row up and wheel down one row down, clamped to
            // 0..maxScroll; e.g. at offset 0 a wheel-up stays 0 and skips the rebuild.
            scrollOffset = Math.max(0, Math.min(ScrollBar.maxScroll(totalCount, VISIBLE_COUNT), scrollOffset + (deltaY > 0 ? -1 : 1)));
            if (scrollOffset != old) rebuild();
            // Consumed inside the list area even when the offset did not move.
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int totalCount = allGroups.size();
        // Same x as the scrollbar drawn in renderContent: a fixed offset from leftPos.
        int barX = this.leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;

        // 滚动条拖拽
        if (ScrollBar.isOver(mouseX, mouseY, barX, top, listH)) {
            draggingBar = true;
            scrollOffset = ScrollBar.scrollFromMouse(mouseY, top, listH, VISIBLE_COUNT, totalCount);
            rebuild();
            return true;
        }

        // 点击列表外/非按钮区域：取消选中，点击仍交给控件（如返回按钮）
        if (selectedGroup != null && !isInListArea(mouseX, mouseY, top, listH) && !isOnActionButtons(mouseX, mouseY)) {
            selectedGroup = null;
            rebuild();
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Covers the whole action row across both buttons: x to x + w and the 20px band at actionY
     * used by rebuild.
     */
    private boolean isOnActionButtons(double mouseX, double mouseY) {
        int x = contentLeft();
        int w = listWidth();
        int top = contentTop() + 14;
        int dividerY = top + (VISIBLE_COUNT * ITEM_HEIGHT) + 8;
        int actionY = dividerY + 6;
        return mouseX >= x && mouseX <= x + w && mouseY >= actionY && mouseY <= actionY + 20;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Recomputes the offset from the absolute pointer y on each drag event and rebuilds even
        // if it did not change.
        if (draggingBar) {
            int top = contentTop() + 14;
            int listH = VISIBLE_COUNT * ITEM_HEIGHT;
            int totalCount = allGroups.size();
            scrollOffset = ScrollBar.scrollFromMouse(mouseY, top, listH, VISIBLE_COUNT, totalCount);
            rebuild();
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared on the release of any mouse button, which ends a scrollbar drag.
        draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    private boolean isInListArea(double mouseX, double mouseY, int top, int height) {
        return mouseX >= contentLeft() && mouseX <= contentLeft() + listWidth()
                && mouseY >= top && mouseY <= top + height;
    }

    /** 渲染面板内容：内容小标题 + 滚动条（组数超过可见数时）+ 分隔线。 */
    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.personaldimension.friend_visitor_teleporter.select_groups"), contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);

        int top = contentTop() + 14;
        int listH = VISIBLE_COUNT * ITEM_HEIGHT;
        int totalCount = allGroups.size();
        // The bar is drawn only when the groups overflow the five visible rows.
        if (totalCount > VISIBLE_COUNT) {
            ScrollBar.draw(graphics, this.leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH, top, listH, scrollOffset, VISIBLE_COUNT, totalCount);
        }

        int dividerY = top + (VISIBLE_COUNT * ITEM_HEIGHT) + 8;
        // Same y as dividerY in rebuild, just above the action row.
        ModernStyle.divider(graphics, contentLeft(), dividerY, listWidth());
    }
}
