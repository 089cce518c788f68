/*
 * Edits the player's permission groups: a scrollable group list with create, rename, delete and
 * set-default buttons on the left, and a scrollable checkbox grid of the selected group's
 * permission mask on the right. Each action only sends a FriendConfigActionPacket; the list and
 * grid change once the server's new snapshot reaches ClientFriendData, which onTick detects by
 * comparing against lastConfig and answers with a rebuild. selectedGroup, the two scroll offsets
 * and the drag flags are shared between rendering and the mouse handlers, which recompute the same
 * row geometry. Create and rename switch namingMode, which swaps every list widget for a text
 * prompt until it is confirmed or cancelled.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.client.FriendDataSnapshot;
import com.prilavio.personaldimension.config.ConfigManager;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.network.RequestFriendDataPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The permission-group editor: a scrollable group list with create/rename/delete/set-default
 * on the left, and a checkbox grid for the selected group's permissions on the right.
 *
 * <p>Clicking a permission sends {@code FriendConfigActionPacket.setPermission}; once the server
 * re-sends the snapshot the widgets rebuild with the selection kept, so the mask re-renders.
 */
public class PermissionGroupScreen extends FriendBaseScreen {

    /**
     * Column widths: left 118, then an 8-pixel gap, then right 158, so rightX is leftPos + 134 and
     * the right column ends at leftPos + 292, which is PANEL_WIDTH - PADDING.
     */
    private static final int LEFT_W = 118;
    private static final int RIGHT_W = 158;
    /**
     * Row pitch shared by both lists; the group track is 5 × 15 = 75 pixels high and the
     * permission track 9 × 15 = 135.
     */
    private static final int ROW_H = 15;
    private static final int VISIBLE_GROUPS = 5;
    // Permissions the client UI can show.
    // Populated in buildWidgets() from ConfigManager.availablePermissions().
    private Permission[] visiblePermissions = Permission.values();
    /**
     * Grid rows shown at once; with 12 permissions maxPermScroll is 3, and with 9 or fewer it is 0
     * and no scrollbar appears.
     */
    private static final int VISIBLE_PERMS = 9;

    /**
     * NONE shows the two lists; CREATE and RENAME both show the name prompt and differ in its
     * caption, its pre-filled text and the packet sent on confirm.
     */
    private enum NamingMode { NONE, CREATE, RENAME }

    /**
     * The snapshot the widgets were built from; buildWidgets and onTick compare the current client
     * snapshot against it.
     */
    private FriendDataSnapshot lastConfig;
    /**
     * Name the action buttons and the grid act on; null when there are no groups. Right after a
     * create or rename it can name a group that is not in the snapshot yet.
     */
    private String selectedGroup;
    /**
     * Index of the first visible group row, clamped on each build to 0..groups - VISIBLE_GROUPS.
     */
    private int groupScroll;
    private int permScroll;
    private boolean draggingPermBar;
    private boolean draggingGroupBar;
    private NamingMode namingMode = NamingMode.NONE;
    /**
     * The prompt's text field; null before any prompt and reset to null by beginNaming, so a new
     * prompt does not inherit text from an earlier one.
     */
    private class_342 nameInput;

    public PermissionGroupScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.group.title"), parent);
    }

    @Override
    protected void requestData() {
        Platform.sendToServer(new RequestFriendDataPacket());
    }

    private int leftX() {
        return contentLeft();
    }

    private int rightX() {
        return leftPos + PADDING + LEFT_W + PADDING;
    }

    private int rowsTop() {
        // Rows start 16 pixels below the header, leaving room for the column titles drawn at
        // HEADER_HEIGHT + 2.
        return topPos + HEADER_HEIGHT + 16;
    }

    private int maxPermScroll() {
        return Math.max(0, visiblePermissions.length - VISIBLE_PERMS);
    }

    /** Screen x of the permission scroll track, on the right column's inner edge. */
    private int scrollbarX() {
        return rightX() + RIGHT_W - ScrollBar.WIDTH;
    }

    private int scrollbarTrackH() {
        return VISIBLE_PERMS * ROW_H;
    }

    /** Screen x of the group list scroll track, on the left column's inner edge. */
    private int groupScrollbarX() {
        return leftX() + LEFT_W - ScrollBar.WIDTH;
    }

    private int groupTrackH() {
        return VISIBLE_GROUPS * ROW_H;
    }

    @Override
    protected void buildWidgets() {
        // Refreshed on every build, so the list can shrink under permScroll; renderContent clamps
        // permScroll before drawing.
        visiblePermissions = ConfigManager.availablePermissions()
                .toArray(new Permission[0]);
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        boolean newConfig = !Objects.equals(config, lastConfig);
        lastConfig = config;
        // Selection is fixed before any widget is built, so the rename/delete/set-default buttons
        // and the prompt's pre-filled name see a group that still exists. Only a new snapshot is
        // checked: a name just created or renamed is not in the old one yet and must stay selected.
        if (newConfig) {
            ensureSelection(config);
        }

        // While naming, only the prompt widgets exist. A config change that comes in mid-prompt
        // rebuilds the prompt, which keeps the typed text.
        if (namingMode != NamingMode.NONE) {
            buildNamingOverlay();
            return;
        }

        List<FriendDataSnapshot.GroupView> groups = config == null ? List.of() : config.groups();
        int maxOffset = Math.max(0, groups.size() - VISIBLE_GROUPS);
        // Clamped so a group list that shrank since the last build still shows a full last page.
        groupScroll = Math.min(groupScroll, maxOffset);
        // The buttons below are active only with a selection; their handlers read selectedGroup
        // when clicked, not when built, so picking another row without a rebuild still targets
        // that row.
        boolean hasSelection = selectedGroup != null;

        // Action buttons on the left, under the visible group rows.
        int btnW = 56;
        int gap = 6;
        int col2 = leftX() + btnW + gap;
        // rowA = topPos + 18 + 16 + 75 + 9 = topPos + 118, just under the five group rows; rowB is
        // topPos + 140.
        int rowA = topPos + HEADER_HEIGHT + 16 + VISIBLE_GROUPS * ROW_H + 9;
        int rowB = rowA + 22;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.group.create"),
                leftX(), rowA, btnW, 18,
                b -> beginNaming(NamingMode.CREATE)));
        FlatButton rename = method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.group.rename"), col2, rowA, btnW, 18,
                b -> beginNaming(NamingMode.RENAME)));
        rename.field_22763 = hasSelection;
        FlatButton delete = method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.group.delete"), leftX(), rowB, btnW, 18,
                b -> Platform.sendToServer(FriendConfigActionPacket.deleteGroup(selectedGroup))));
        delete.field_22763 = hasSelection;
        FlatButton setDefault = method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.group.set_default"), col2, rowB, btnW, 18,
                b -> Platform.sendToServer(FriendConfigActionPacket.setDefaultGroup(selectedGroup))));
        setDefault.field_22763 = hasSelection;

        // Back button along the bottom of the panel.
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20,
                b -> back()));
    }

    /** The create/rename prompt shown in place of the lists. Replaces all list widgets. */
    private void buildNamingOverlay() {
        int boxW = 200;
        // Centres the 200-pixel field in the 300-pixel panel: boxX = leftPos + 50.
        int boxX = leftPos + (PANEL_WIDTH - boxW) / 2;
        // A rebuild of an open prompt keeps what was typed; a new prompt has no field yet.
        String typed = nameInput == null ? null : nameInput.method_1882();
        // A new field is added on each build; the text of the previous one was saved just above
        // and is copied in below.
        nameInput = method_37063(new class_342(field_22793, boxX, topPos + 90, boxW, 20,
                class_2561.method_43471("gui.personaldimension.group.name_hint")));
        // Limits the group name to 24 characters.
        nameInput.method_1880(24);
        nameInput.method_47404(class_2561.method_43471("gui.personaldimension.group.name_hint"));
        if (typed != null) {
            nameInput.method_1852(typed);
        } else if (namingMode == NamingMode.RENAME && selectedGroup != null) {
            nameInput.method_1852(selectedGroup);
        }
        // Focuses the field at once so typing goes into it, and so the key handler, which requires
        // focus, sees Enter.
        method_48265(nameInput);

        int btnW = 90;
        int gap = 8;
        int totalW = btnW * 2 + gap;
        // Centres the pair of buttons: 2 × 90 + 8 = 188 pixels wide, so x = leftPos + 56.
        int x = leftPos + (PANEL_WIDTH - totalW) / 2;
        int y = topPos + 120;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.group.confirm"),
                x, y, btnW, 20, b -> confirmNaming()));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.delete.cancel"),
                x + btnW + gap, y, btnW, 20, b -> cancelNaming()));
    }

    /** Keep the selection on an existing group; otherwise fall back to the first. */
    private void ensureSelection(FriendDataSnapshot config) {
        // A null snapshot counts as no groups, which clears the selection.
        List<FriendDataSnapshot.GroupView> groups = config == null ? List.of() : config.groups();
        if (selectedGroup != null) {
            for (FriendDataSnapshot.GroupView g : groups) {
                if (g.name().equals(selectedGroup)) {
                    return;
                }
            }
        }
        // Falls back to the first group in snapshot order, or null when the list is empty.
        selectedGroup = groups.isEmpty() ? null : groups.get(0).name();
    }

    /**
     * Returns 0 when there is no snapshot, no selection, or the selected name is not in the
     * snapshot yet, so every box then renders unchecked.
     */
    private int selectedMask() {
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        if (config != null && selectedGroup != null) {
            for (FriendDataSnapshot.GroupView g : config.groups()) {
                if (g.name().equals(selectedGroup)) {
                    return g.mask();
                }
            }
        }
        return 0;
    }

    private void beginNaming(NamingMode mode) {
        namingMode = mode;
        // Dropping the old field makes buildNamingOverlay treat this as a fresh prompt, pre-filled
        // with the selected name for a rename and empty for a create.
        nameInput = null;
        method_41843();
    }

    private void cancelNaming() {
        namingMode = NamingMode.NONE;
        // The field is left as is; any later prompt goes through beginNaming, which clears it.
        method_41843();
    }

    private void confirmNaming() {
        if (nameInput == null) {
            return;
        }
        // The name is trimmed; a blank name sends nothing but the prompt still closes below.
        String name = nameInput.method_1882().trim();
        if (!name.isEmpty()) {
            if (namingMode == NamingMode.CREATE) {
                Platform.sendToServer(FriendConfigActionPacket.createGroup(name));
                // Selection moves to the new name at once. If the server rejects it,
                // ensureSelection falls back to the first group when a changed snapshot returns.
                selectedGroup = name;
            } else if (namingMode == NamingMode.RENAME && selectedGroup != null) {
                // The old name identifies the group; the selection then follows the new name, and
                // it is kept because ensureSelection runs only on a changed snapshot.
                Platform.sendToServer(FriendConfigActionPacket.renameGroup(selectedGroup, name));
                selectedGroup = name;
            }
        }
        namingMode = NamingMode.NONE;
        // The packet's snapshot reply will rebuild; clear the overlay in the meantime.
        method_41843();
    }

    @Override
    protected void onTick() {
        // This is how server replies reach the screen: a changed snapshot rebuilds the widgets and
        // re-checks the selection.
        if (!Objects.equals(ClientFriendData.ownConfig(), lastConfig)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (namingMode != NamingMode.NONE) {
            String key = namingMode == NamingMode.CREATE
                    ? "gui.personaldimension.group.create_prompt" : "gui.personaldimension.group.rename_prompt";
            // Centres the caption: x = leftPos + (300 - text width) / 2, above the field at topPos
            // + 90.
            graphics.method_51439(field_22793, class_2561.method_43471(key),
                    leftPos + (PANEL_WIDTH - field_22793.method_27525(class_2561.method_43471(key))) / 2,
                    topPos + 72, ModernStyle.TEXT, false);
            return;
        }

        FriendDataSnapshot config = ClientFriendData.ownConfig();
        List<FriendDataSnapshot.GroupView> groups = config == null ? List.of() : config.groups();
        String defaultGroup = config == null ? "" : config.defaultGroup();

        // Column headers.
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.group.list_title"),
                leftX(), topPos + HEADER_HEIGHT + 2, ModernStyle.TEXT, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.group.perms_title"),
                rightX(), topPos + HEADER_HEIGHT + 2, ModernStyle.TEXT, false);
        // One-pixel divider at rightX - 5 between the columns, running from the titles down to
        // topPos + 184, above the back button at topPos + 192.
        graphics.method_25294(rightX() - 5, topPos + HEADER_HEIGHT + 2, rightX() - 4,
                topPos + 184, ModernStyle.DIVIDER);

        if (groups.isEmpty()) {
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.group.empty"),
                    leftX(), rowsTop() + 4, ModernStyle.TEXT_SUB, false);
        }

        // Left: the scrolled group list; the default group is marked with a diamond.
        for (int i = 0; (i < VISIBLE_GROUPS) && (groupScroll + i < groups.size()); i++) {
            FriendDataSnapshot.GroupView g = groups.get(groupScroll + i);
            int rowY = rowsTop() + i * ROW_H;
            if (g.name().equals(selectedGroup)) {
                // The highlight stops at the scrollbar gap, so it never covers the track.
                graphics.method_25294(leftX() - 2, rowY - 1, groupScrollbarX() - ScrollBar.GAP, rowY + ROW_H - 2,
                        ModernStyle.withAlpha(ModernStyle.ACCENT, 0x33));
            }
            // The name width leaves 9 pixels before the scrollbar gap, where the default-group
            // diamond is drawn.
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, g.name(), groupScrollbarX() - ScrollBar.GAP - 9 - leftX()),
                    leftX(), rowY + 3, ModernStyle.TEXT, false);
            if (g.name().equals(defaultGroup)) {
                FriendIcons.drawDiamond(graphics, groupScrollbarX() - ScrollBar.GAP - 4, rowY + 6, 3, -3564459);
            }
        }

        // Page indicator + scrollbar for the group list when it overflows.
        if (groups.size() > VISIBLE_GROUPS) {
            // Shows the 1-based index of the first visible group over the total, e.g. groupScroll
            // 2 with 8 groups gives "3/8".
            graphics.method_51439(field_22793, class_2561.method_43470((groupScroll + 1) + "/" + groups.size()),
                    leftX(), topPos + HEADER_HEIGHT + 2 - 12, ModernStyle.TEXT_SUB, false);
            ScrollBar.draw(graphics, groupScrollbarX(), rowsTop(), groupTrackH(),
                    groupScroll, VISIBLE_GROUPS, groups.size());
        }

        // Right: scrolled checkbox grid.
        boolean enabled = selectedGroup != null;
        int mask = selectedMask();
        // Clamped every frame because visiblePermissions may have shrunk at the last rebuild.
        permScroll = Math.min(permScroll, maxPermScroll());
        for (int i = 0; (i < VISIBLE_PERMS) && (permScroll + i < visiblePermissions.length); i++) {
            Permission p = visiblePermissions[permScroll + i];
            int rowY = rowsTop() + i * ROW_H;
            // Each permission's ordinal is its bit index in the mask: ordinal 3 is checked when
            // mask & 8 is nonzero.
            boolean checked = (mask & (1 << p.ordinal())) != 0;
            FriendIcons.drawCheckbox(graphics, rightX(), rowY, checked, enabled);
            graphics.method_51439(field_22793, class_2561.method_43471(p.translationKey()),
                    rightX() + 16, rowY + 2, enabled ? ModernStyle.TEXT : ModernStyle.TEXT_WEAK, false);
        }

        // Scrollbar for the permission grid when it overflows.
        if (maxPermScroll() > 0) {
            ScrollBar.draw(graphics, scrollbarX(), rowsTop(), scrollbarTrackH(),
                    permScroll, VISIBLE_PERMS, visiblePermissions.length);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While the prompt is open, clicks go straight to super, so only the prompt's widgets
        // respond.
        if (namingMode == NamingMode.NONE && button == 0) {
            // Permission scroll bar.
            if (maxPermScroll() > 0
                    && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), rowsTop(), scrollbarTrackH())) {
                draggingPermBar = true;
                setPermScrollByMouse(mouseY);
                return true;
            }
            FriendDataSnapshot config = ClientFriendData.ownConfig();
            List<FriendDataSnapshot.GroupView> groups = config == null ? List.of() : config.groups();
            // Group list scroll bar.
            if (ScrollBar.needed(groups.size(), VISIBLE_GROUPS)
                    && ScrollBar.isOver(mouseX, mouseY, groupScrollbarX(), rowsTop(), groupTrackH())) {
                draggingGroupBar = true;
                setGroupScrollByMouse(mouseY);
                return true;
            }
            // Group list: clicking a row selects it.
            for (int i = 0; (i < VISIBLE_GROUPS) && (groupScroll + i < groups.size()); i++) {
                int rowY = rowsTop() + i * ROW_H;
                if (mouseX >= leftX() - 2 && mouseX < leftX() + LEFT_W && mouseY >= rowY - 1 && mouseY < rowY + ROW_H - 2) {
                    // No rebuild here; rendering and the action button handlers read selectedGroup
                    // directly.
                    selectedGroup = groups.get(groupScroll + i).name();
                    return true;
                }
            }
            // Permission grid: toggle the clicked checkbox row.
            if (selectedGroup != null) {
                // The packet carries the inverted current bit; the box changes only when an
                // updated snapshot arrives, since rendering reads the mask from ClientFriendData.
                int mask = selectedMask();
                for (int i = 0; (i < VISIBLE_PERMS) && (permScroll + i < visiblePermissions.length); i++) {
                    int rowY = rowsTop() + i * ROW_H;
                    // The hit area stops at the scroll track, so a press on the track never
                    // toggles a row.
                    if (mouseX >= rightX() && mouseX < scrollbarX() && mouseY >= rowY && mouseY < rowY + ROW_H) {
                        Permission p = visiblePermissions[permScroll + i];
                        boolean cur = (mask & (1 << p.ordinal())) != 0;
                        Platform.sendToServer(FriendConfigActionPacket.setPermission(selectedGroup, p, !cur));
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // A press starts at most one drag, so at most one of these flags is set.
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
        // Any left release ends both drags, wherever the cursor is.
        if (button == 0) {
            draggingPermBar = false;
            draggingGroupBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setPermScrollByMouse(double mouseY) {
        // No rebuild is needed: the grid is drawn from permScroll each frame and hit-tested from
        // it on click.
        permScroll = ScrollBar.scrollFromMouse(mouseY, rowsTop(), scrollbarTrackH(), VISIBLE_PERMS, visiblePermissions.length);
    }

    private void setGroupScrollByMouse(double mouseY) {
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        int total = config == null ? 0 : config.groups().size();
        // Rebuilds only when the first visible group changes.
        int next = ScrollBar.scrollFromMouse(mouseY, rowsTop(), groupTrackH(), VISIBLE_GROUPS, total);
        if (next != groupScroll) {
            groupScroll = next;
            method_41843();
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (namingMode != NamingMode.NONE) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        // One row per wheel event: wheel up (positive scrollY) gives -1, wheel down +1.
        int step = -(int) Math.signum(scrollY);
        // Wheel over the permission column scrolls it; otherwise it scrolls the group list.
        boolean overPerms = mouseX >= rightX() - 5 && mouseY >= rowsTop() && mouseY < rowsTop() + scrollbarTrackH();
        // With nothing to scroll in the grid, the wheel falls through to the group list even over
        // the permission column.
        if (overPerms && maxPermScroll() > 0) {
            // Clamped to 0..maxPermScroll; no rebuild for the same reason as setPermScrollByMouse.
            permScroll = Math.max(0, Math.min(maxPermScroll(), permScroll + step));
            return true;
        }
        FriendDataSnapshot config = ClientFriendData.ownConfig();
        int size = config == null ? 0 : config.groups().size();
        int maxOffset = Math.max(0, size - VISIBLE_GROUPS);
        int next = Math.max(0, Math.min(maxOffset, groupScroll + step));
        if (next != groupScroll) {
            groupScroll = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter in the focused prompt field confirms the name; every other key
        // goes to super.
        if (namingMode != NamingMode.NONE && nameInput != null && nameInput.method_25370()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                confirmNaming();
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
