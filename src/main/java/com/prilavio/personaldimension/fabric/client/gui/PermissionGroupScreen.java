/*
 * Edits this player's permission groups, with a group list in the left column and the permission
 * bits of the selected group in the right column. All edits go to the server as
 * FriendConfigActionPacket messages; nothing changes locally except the selection and scroll
 * positions. The screen redraws once onTick sees a new ownConfig and calls method_41843.
 * selectedGroup is a group name that ensureSelection keeps valid on every build from a new config
 * (a name just created or renamed stays selected until the server's answer). namingMode
 * switches buildWidgets and renderContent to a centered input overlay; the mouse and key handlers
 * check this mode first, so list interactions are off while a name is being entered.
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
import com.prilavio.personaldimension.friend.Permission;

import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端：权限分组总览。左列表选择/管理分组（新建/重命名/删除/设默认），右编辑该组的
 * {@link Permission} 位。
 *
 * <p><b>命名输入</b>在本屏内直接切换为「内嵌输入界面」：点新建/重命名后，
 * 主视图替换为提示文字 + 输入框 + 确认/取消，确认后才发送相应请求。
 */
public class PermissionGroupScreen extends FriendBaseScreen {

    /** 左列（分组列表）宽度；右列（权限）宽度；列间留出分隔空间。 */
    private static final int LEFT_W = 118;
    /**
     * The right column spans rightX to rightX+158, and its scrollbar takes the last 6 px.
     */
    private static final int RIGHT_W = 158;
    /**
     * Both lists share this row height, giving a 75 px group track (5 rows) and a 135 px
     * permission track (9 rows).
     */
    private static final int ROW_H = 15;
    /** 左列分组列表可见行数。 */
    private static final int VISIBLE_GROUPS = 5;
    /** 右列权限固定可见行数；往下滚动看其余权限。 */
    private static final int VISIBLE_PERMS = 9;
    /**
     * A row's position in this array is the permission's ordinal, which is also its bit index in a
     * group mask.
     */
    private static final Permission[] PERMISSIONS = Permission.values();

    /** 命名输入模式：新建 / 重命名 / 非输入。 */
    private enum NamingMode { NONE, CREATE, RENAME }

    private FriendDataPacket lastConfig;
    /**
     * This holds a group name, not an index. It is null only when there are no groups.
     */
    private String selectedGroup;
    /** 左列分组列表滚动偏移。 */
    private int groupScroll;
    /** 右列权限列表滚动偏移。 */
    private int permScroll;
    /**
     * These flags are set only by a left press on a visible track, and both are cleared on any
     * left release.
     */
    private boolean draggingPermBar;
    private boolean draggingGroupBar;
    private NamingMode namingMode = NamingMode.NONE;
    /**
     * The field is assigned only while the overlay is being built and cleared when a prompt begins,
     * so confirmNaming and the Enter handler also check namingMode or null before using it.
     */
    private class_342 nameInput;

    public PermissionGroupScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.group.title"), parent);
    }

    @Override
    protected void requestData() {
        ClientPlayNetworking.send(new RequestFriendDataPacket());
    }

    private int leftX() {
        return contentLeft();
    }

    private int rightX() {
        // 在两列之间留出分隔空间
        return leftPos + PADDING + LEFT_W + PADDING;
    }

    private int rowsTop() {
        return topPos + 34;
    }

    private int maxPermScroll() {
        // With 12 permissions this would be 3; with 9 or fewer it is 0 and no scrollbar is drawn.
        return Math.max(0, PERMISSIONS.length - VISIBLE_PERMS);
    }

    private int scrollbarX() {
        return rightX() + RIGHT_W - ScrollBar.WIDTH;
    }

    private int scrollbarTrackH() {
        return VISIBLE_PERMS * ROW_H;
    }

    /** 左列分组列表滚动条轨道（仅超过 {@link #VISIBLE_GROUPS} 行才显示）。 */
    private int groupScrollbarX() {
        // The track sits at leftX+112, and the group highlight and names stop 2 px before it.
        return leftX() + LEFT_W - ScrollBar.WIDTH;
    }

    private int groupTrackH() {
        return VISIBLE_GROUPS * ROW_H;
    }

    @Override
    protected void buildWidgets() {
        FriendDataPacket config = ClientFriendData.ownConfig();
        boolean newConfig = !Objects.equals(config, lastConfig);
        lastConfig = config;
        // The selection is fixed up before the mode check, so both the overlay and the normal view
        // see a name that exists in the current config, or null. Only a new config is checked: a
        // name just created or renamed is not in the old one yet and must stay selected.
        if (newConfig) ensureSelection(config);

        // 命名输入模式：主视图交给内嵌输入叠加层，只渲染其控件。
        if (namingMode != NamingMode.NONE) {
            // The early return means neither the group buttons nor the back button exist while
            // naming; only the field and confirm/cancel are added.
            buildNamingOverlay();
            return;
        }

        List<FriendDataPacket.GroupView> groups = config == null ? List.of() : config.groups();
        int maxOffset = Math.max(0, groups.size() - VISIBLE_GROUPS);
        // This clamps the group scroll after the list shrinks, for example to 2 when 7 groups
        // remain.
        this.groupScroll = Math.min(this.groupScroll, maxOffset);

        // The buttons' enabled state is fixed when the screen is built. ensureSelection guarantees
        // a selection whenever at least one group exists, so these buttons are disabled only with
        // no groups at all.
        boolean hasSelection = selectedGroup != null;
        // 四个按钮 2x2 网格，位于分组列表下方。
        int btnW = 56;
        int gap = 6;
        // This builds a 2x2 grid: columns at leftX and leftX+62, rows at topPos+118 and
        // topPos+140.
        int col2 = leftX() + btnW + gap;
        int rowA = topPos + 118;
        int rowB = rowA + 22;

        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.group.create"),
            leftX(), rowA, btnW, 18,
            b -> beginNaming(NamingMode.CREATE)));

        FlatButton rename = new FlatButton(
            class_2561.method_43471("gui.personaldimension.group.rename"),
            col2, rowA, btnW, 18,
            b -> beginNaming(NamingMode.RENAME));
        rename.field_22763 = hasSelection;
        method_37063(rename);

        FlatButton delete = new FlatButton(
            class_2561.method_43471("gui.personaldimension.group.delete"),
            leftX(), rowB, btnW, 18,
            b -> ClientPlayNetworking.send(FriendConfigActionPacket.deleteGroup(selectedGroup)));
        delete.field_22763 = hasSelection;
        method_37063(delete);

        FlatButton setDefault = new FlatButton(
            class_2561.method_43471("gui.personaldimension.group.set_default"),
            col2, rowB, btnW, 18,
            b -> ClientPlayNetworking.send(FriendConfigActionPacket.setDefaultGroup(selectedGroup)));
        setDefault.field_22763 = hasSelection;
        method_37063(setDefault);

        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.back"),
            contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20,
            b -> back()));
    }

    /** 命名输入叠加层：一个输入框（回车=确认）+ 确认/取消按钮。 */
    private void buildNamingOverlay() {
        int boxW = 200;
        // A 200 px box centered in the 300 px panel starts at leftPos+50.
        int boxX = leftPos + (PANEL_WIDTH - boxW) / 2;
        // A rebuild of an open prompt (a config update) keeps what was typed.
        String typed = nameInput == null ? null : nameInput.method_1882();
        nameInput = new class_342(field_22793, boxX, topPos + 90, boxW, 20,
            class_2561.method_43471("gui.personaldimension.group.name_hint"));
        // Names are limited to 24 characters in the field.
        nameInput.method_1880(24);
        nameInput.method_47404(class_2561.method_43471("gui.personaldimension.group.name_hint"));
        // 重命名预填当前名；新建留空
        if (typed != null) {
            nameInput.method_1852(typed);
        } else if (namingMode == NamingMode.RENAME && selectedGroup != null) {
            nameInput.method_1852(selectedGroup);
        }
        method_37063(nameInput);
        // The field is both added and passed to method_48265, and the Enter shortcut below
        // requires it to report focus.
        method_48265(nameInput);

        int btnW = 90;
        int gap = 8;
        int totalW = btnW * 2 + gap;
        // The two 90 px buttons with an 8 px gap are 188 px wide, so confirm starts at leftPos+56
        // and cancel at leftPos+154.
        int x = leftPos + (PANEL_WIDTH - totalW) / 2;
        int y = topPos + 120;
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.group.confirm"),
            x, y, btnW, 20, b -> confirmNaming()));
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.delete.cancel"),
            x + btnW + gap, y, btnW, 20, b -> cancelNaming()));
    }

    private void ensureSelection(FriendDataPacket config) {
        List<FriendDataPacket.GroupView> groups = config == null ? List.of() : config.groups();
        if (selectedGroup != null) {
            for (FriendDataPacket.GroupView g : groups) {
                // If the selected name still exists, it is kept; otherwise, for example after that
                // group is deleted or renamed elsewhere, the first group is chosen, or null when
                // there are none.
                if (g.name().equals(selectedGroup)) return; // 选择仍有效
            }
        }
        selectedGroup = groups.isEmpty() ? null : groups.get(0).name();
    }

    private int selectedMask() {
        FriendDataPacket config = ClientFriendData.ownConfig();
        if (config != null && selectedGroup != null) {
            for (FriendDataPacket.GroupView g : config.groups()) {
                if (g.name().equals(selectedGroup)) return g.mask();
            }
        }
        // It returns 0 when there is no config, no selection or no matching name, so every
        // checkbox then shows unchecked.
        return 0;
    }

    // ====== 内嵌命名输入 ======

    /** 开始命名输入：主视图换为输入叠加层，不离开本屏。 */
    private void beginNaming(NamingMode mode) {
        // Only the mode changes here and the last prompt's field is dropped; the rebuild swaps in
        // the overlay with a fresh field.
        namingMode = mode;
        nameInput = null;
        method_41843();
    }

    private void cancelNaming() {
        namingMode = NamingMode.NONE;
        method_41843();
    }

    private void confirmNaming() {
        if (nameInput == null) return;
        // The name is trimmed; a blank name sends nothing but still leaves naming mode, just like
        // cancel.
        String name = nameInput.method_1882().trim();
        if (!name.isEmpty()) {
            if (namingMode == NamingMode.CREATE) {
                ClientPlayNetworking.send(FriendConfigActionPacket.createGroup(name));
                // The new name is selected before the server confirms it, so the right column can
                // follow the new group.
                selectedGroup = name; // 新建后自动聚焦该组
            } else if (namingMode == NamingMode.RENAME && selectedGroup != null) {
                ClientPlayNetworking.send(FriendConfigActionPacket.renameGroup(selectedGroup, name));
                // For rename, the old name is sent as the target and the selection moves to the
                // new name at once.
                selectedGroup = name; // 乐观：随待发的重命名更新选中
            }
        }
        // Every confirm path exits naming mode and rebuilds back to the list view.
        namingMode = NamingMode.NONE;
        method_41843();
    }

    @Override
    protected void onTick() {
        // A rebuild is needed because button enablement and the clamped scroll are computed only
        // when the screen is built.
        if (!Objects.equals(ClientFriendData.ownConfig(), lastConfig)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // 命名输入模式：只画输入提示，输入框和按钮由控件系统绘制。
        if (namingMode != NamingMode.NONE) {
            String key = namingMode == NamingMode.CREATE
                ? "gui.personaldimension.group.create_prompt"
                : "gui.personaldimension.group.rename_prompt";
            // The prompt is centered by measuring its width, so a 120 px string starts at
            // leftPos+90.
            graphics.method_51439(field_22793, class_2561.method_43471(key),
                leftPos + (PANEL_WIDTH - field_22793.method_27525(class_2561.method_43471(key))) / 2,
                topPos + 72, ModernStyle.TEXT, false);
            return;
        }
        FriendDataPacket config = ClientFriendData.ownConfig();
        List<FriendDataPacket.GroupView> groups = config == null ? List.of() : config.groups();
        String defaultGroup = config == null ? "" : config.defaultGroup();

        // 左列：分组列表标题
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.group.list_title"),
            leftX(), topPos + 20, ModernStyle.TEXT, false);
        // 右列：权限位标题 + 列间分割线
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.group.perms_title"),
            rightX(), topPos + 20, ModernStyle.TEXT, false);
        // This draws a 1 px vertical divider at rightX-5, from topPos+20 to topPos+184.
        graphics.method_25294(rightX() - 5, topPos + 20, rightX() - 4,
            topPos + 184, ModernStyle.DIVIDER);

        if (groups.isEmpty()) {
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.group.empty"),
                leftX(), rowsTop() + 4, ModernStyle.TEXT_SUB, false);
        }
        for (int i = 0; i < VISIBLE_GROUPS; i++) {
            int index = groupScroll + i;
            if (index >= groups.size()) break;
            FriendDataPacket.GroupView g = groups.get(index);
            int rowY = rowsTop() + i * ROW_H;
            if (g.name().equals(selectedGroup)) {
                // The highlight covers rowY-1 to rowY+13, which are the same vertical bounds as
                // the click hit test for group rows.
                graphics.method_25294(leftX() - 2, rowY - 1, groupScrollbarX() - ScrollBar.GAP, rowY + ROW_H - 2,
                    ModernStyle.withAlpha(ModernStyle.ACCENT, 0x33));
            }
            // 名字靠左，最右侧画「默认」菱形标记
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, g.name(),
                groupScrollbarX() - ScrollBar.GAP - 9 - leftX()), leftX(), rowY + 3, ModernStyle.TEXT, false);
            if (g.name().equals(defaultGroup)) {
                // The default group's diamond is centered 6 px left of the group scrollbar track.
                FriendIcons.drawDiamond(graphics, groupScrollbarX() - ScrollBar.GAP - 4, rowY + 6, 3, -3564459);
            }
        }
        if (groups.size() > VISIBLE_GROUPS) {
            // The indicator shows the first visible position: offset 2 with 8 groups reads "3/8".
            graphics.method_51439(field_22793, class_2561.method_43470((groupScroll + 1) + "/" + groups.size()),
                leftX(), topPos + 8, ModernStyle.TEXT_SUB, false);
            ScrollBar.draw(graphics, groupScrollbarX(), rowsTop(), groupTrackH(),
                groupScroll, VISIBLE_GROUPS, groups.size());
        }

        // 右列：权限位（仅有选中组时可编辑）
        boolean enabled = selectedGroup != null;
        int mask = selectedMask();
        // permScroll is clamped during rendering because permission scrolling never triggers a
        // rebuild.
        permScroll = Math.min(permScroll, maxPermScroll());
        for (int i = 0; i < VISIBLE_PERMS; i++) {
            int index = permScroll + i;
            if (index >= PERMISSIONS.length) break;
            Permission p = PERMISSIONS[index];
            int rowY = rowsTop() + i * ROW_H;
            // A mask of 0b0101 shows the permissions with ordinals 0 and 2 as checked.
            boolean checked = (mask & (1 << p.ordinal())) != 0;
            FriendIcons.drawCheckbox(graphics, rightX(), rowY, checked, enabled);
            graphics.method_51439(field_22793, class_2561.method_43471(p.translationKey()),
                rightX() + 16, rowY + 2,
                enabled ? ModernStyle.TEXT : ModernStyle.TEXT_WEAK, false);
        }
        if (maxPermScroll() > 0) {
            ScrollBar.draw(graphics, scrollbarX(), rowsTop(), scrollbarTrackH(),
                permScroll, VISIBLE_PERMS, PERMISSIONS.length);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While naming, clicks skip all list handling and go to super, so only the overlay widgets
        // react.
        if (namingMode == NamingMode.NONE && button == 0) {
            // The scrollbars are tested before the rows so that a press on a track drags it rather
            // than selecting or toggling.
            if (maxPermScroll() > 0
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), rowsTop(), scrollbarTrackH())) {
                draggingPermBar = true;
                setPermScrollByMouse(mouseY);
                return true;
            }
            // 分组列表滚动条
            FriendDataPacket config = ClientFriendData.ownConfig();
            List<FriendDataPacket.GroupView> groups = config == null ? List.of() : config.groups();
            // This must come before the row test, because the row hit area reaches leftX+LEFT_W
            // and covers the group track at leftX+112.
            if (ScrollBar.needed(groups.size(), VISIBLE_GROUPS)
                && ScrollBar.isOver(mouseX, mouseY, groupScrollbarX(), rowsTop(), groupTrackH())) {
                draggingGroupBar = true;
                setGroupScrollByMouse(mouseY);
                return true;
            }
            // 点分组行：选择
            for (int i = 0; i < VISIBLE_GROUPS; i++) {
                int index = groupScroll + i;
                if (index >= groups.size()) break;
                int rowY = rowsTop() + i * ROW_H;
                if (mouseX >= leftX() - 2 && mouseX < leftX() + LEFT_W
                    && mouseY >= rowY - 1 && mouseY < rowY + ROW_H - 2) {
                    // Selecting a group only sets the field; the next frame reads that group's
                    // mask, and the buttons read selectedGroup when clicked.
                    selectedGroup = groups.get(index).name();
                    return true;
                }
            }
            // 点权限行：切换该组的位
            if (selectedGroup != null) {
                // The packet asks for the inverse of the currently shown bit; the checkbox flips
                // only after the updated config arrives.
                int mask = selectedMask();
                for (int i = 0; i < VISIBLE_PERMS; i++) {
                    int index = permScroll + i;
                    if (index >= PERMISSIONS.length) break;
                    int rowY = rowsTop() + i * ROW_H;
                    // The hit area ends at scrollbarX, so clicks on the permission track never
                    // toggle a row.
                    if (mouseX >= rightX() && mouseX < scrollbarX()
                        && mouseY >= rowY && mouseY < rowY + ROW_H) {
                        Permission p = PERMISSIONS[index];
                        boolean cur = (mask & (1 << p.ordinal())) != 0;
                        ClientPlayNetworking.send(FriendConfigActionPacket.setPermission(selectedGroup, p, !cur));
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only one drag flag can be set, because the press handler returns right after setting
        // either one.
        if (button == 0 && draggingPermBar) {
            setPermScrollByMouse(mouseY);
            return true;
        }
        if (button == 0 && draggingGroupBar) {
            setGroupScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            draggingPermBar = false;
            draggingGroupBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setPermScrollByMouse(double mouseY) {
        // No rebuild happens here; renderContent draws the permission rows from permScroll every
        // frame.
        permScroll = ScrollBar.scrollFromMouse(mouseY, rowsTop(), scrollbarTrackH(),
            VISIBLE_PERMS, PERMISSIONS.length);
    }

    private void setGroupScrollByMouse(double mouseY) {
        FriendDataPacket config = ClientFriendData.ownConfig();
        int total = config == null ? 0 : config.groups().size();
        // A rebuild happens only when the offset changes, which keeps the clamp in buildWidgets in
        // step with the list.
        int next = ScrollBar.scrollFromMouse(mouseY, rowsTop(), groupTrackH(), VISIBLE_GROUPS, total);
        if (next != groupScroll) {
            groupScroll = next;
            method_41843();
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // In naming mode the wheel goes to super and leaves both list offsets unchanged.
        if (namingMode != NamingMode.NONE) return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        // 取滚动量的符号，每次移动一行
        int step = -(int) Math.signum(scrollY);
        // 滑过权限位列滚权限位，否则滚分组列表
        boolean overPerms = mouseX >= rightX() - 5 && mouseY >= rowsTop()
            && mouseY < rowsTop() + scrollbarTrackH();
        // When every permission fits, the wheel over the right column falls through and scrolls
        // the group list instead.
        if (overPerms && maxPermScroll() > 0) {
            permScroll = Math.max(0, Math.min(maxPermScroll(), permScroll + step));
            return true;
        }
        FriendDataPacket config = ClientFriendData.ownConfig();
        int size = config == null ? 0 : config.groups().size();
        int maxOffset = Math.max(0, size - VISIBLE_GROUPS);
        // With 7 groups the maximum offset is 2; from offset 2, scrolling down stays at 2 and
        // causes no rebuild.
        int next = Math.max(0, Math.min(maxOffset, groupScroll + step));
        if (next != groupScroll) {
            groupScroll = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 命名输入时回车直接确认
        if (namingMode != NamingMode.NONE && nameInput != null && nameInput.method_25370()
            && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            confirmNaming();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
