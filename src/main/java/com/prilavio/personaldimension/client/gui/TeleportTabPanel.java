/*
 * Shows the teleporter list held by ClientTeleporterData as rows inside the controller screen,
 * with a teleport button per visible row, click-to-select, a scroll bar and a page counter.
 * Widgets are added to the screen in build, while row text, highlight and counters are drawn each
 * frame in render; any state change (selection, scroll, edit mode) goes through
 * screen.rebuildPanel instead of touching widgets directly. Edit mode swaps the single footer
 * button for name and note inputs plus reset, save and exit buttons, and because that area is
 * taller, the list's height and visibleRows depend on the editing flag. tick compares the live
 * list with the snapshot taken in build to notice server updates.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientTeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.network.RenameTeleporterPacket;
import com.prilavio.personaldimension.network.RequestTeleporterListPacket;
import com.prilavio.personaldimension.network.TeleportToTargetPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5321;

/**
 * 传送选项卡面板：列表 / 选中 / 改名区。
 * 非编辑态：列表铺满区域；底部只有一个「编辑」按钮。
 * 编辑态：第一行 名称输入 + 重置按钮；
 *         第二行 备注输入 + 保存 / 完成按钮。
 */
class TeleportTabPanel {

    /**
     * Row pitch in pixels; rows are hit-tested and laid out as listTop + i * ROW_H.
     */
    private static final int ROW_H = 22;
    private static final int TELEPORT_BTN_W = 44;
    private static final int SMALL_BTN_W = 42;
    /**
     * The edit area is taller than the footer, so entering edit mode shrinks the list and lowers
     * visibleRows.
     */
    private static final int EDIT_AREA_H = 50;
    private static final int FOOTER_H = 14;
    private static final int GAP = 4;

    private final PersonalDimensionControllerScreen screen;
    private int scrollOffset;
    private int highlightIndex = -1;
    private boolean editing;
    private boolean draggingBar;
    /**
     * Snapshot of the list used by the last build; tick compares against it to detect new data.
     */
    private List<TeleporterEntry> lastList;

    private class_342 nameInput;
    private class_342 noteInput;
    /** Stored entry the inputs were last filled from; null makes the next build refill them. */
    private TeleporterEntry filledEntry;

    TeleportTabPanel(PersonalDimensionControllerScreen screen) {
        this.screen = screen;
    }

    void requestList() {
        // Only sends the request when the client has a server connection to send it over.
        if (class_310.method_1551().method_1562() != null) {
            Platform.sendToServer(new RequestTeleporterListPacket());
        }
    }

    void build() {
        List<TeleporterEntry> list = ClientTeleporterData.teleporters();
        lastList = list;
        // Clamps the scroll offset in case the list shrank: with 10 entries and 4 visible rows the
        // maximum is 6, and if the list drops to 3 entries any offset becomes 0.
        int maxOffset = Math.max(0, list.size() - visibleRows());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
        // A selection past the end moves to the last entry, or clears to -1 when the list is
        // empty.
        if (highlightIndex >= list.size()) {
            highlightIndex = list.isEmpty() ? -1 : list.size() - 1;
        }

        int listTop = listTop();
        int tpX = teleportBtnX();
        for (int i = 0; i < visibleRows() && scrollOffset + i < list.size(); i++) {
            // idx is a fresh local per iteration so each button's lambda teleports to its own row.
            int idx = scrollOffset + i;
            int y = listTop + i * ROW_H;
            screen.add(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.teleport.button"),
                    tpX, y + 1, TELEPORT_BTN_W, 20, b -> teleport(idx)));
        }

        if (!list.isEmpty()) {
            // The edit area needs a selected entry; otherwise the plain footer is shown even while
            // editing.
            if (editing && highlightIndex >= 0) {
                buildEditArea();
            } else {
                buildFooter();
            }
        }
    }

    private void buildFooter() {
        List<TeleporterEntry> list = ClientTeleporterData.teleporters();
        if (list.isEmpty()) {
            return;
        }
        int y = footerY();
        FlatButton edit = new FlatButton(
                class_2561.method_43471("gui.personaldimension.teleport.edit"),
                screen.panelContentLeft(), y, SMALL_BTN_W, FOOTER_H, b -> toggleEdit());
        edit.setSelected(editing);
        screen.add(edit);
    }

    private void buildEditArea() {
        // Previous inputs are kept so their unsaved text can be carried into the new ones below.
        class_342 oldName = nameInput;
        class_342 oldNote = noteInput;
        int areaY = editAreaTop();
        int x = screen.panelContentLeft();
        int contentW = screen.panelContentWidth();
        // 三按钮等宽：名称行：[名称输入][重置] ；备注行：[备注输入][保存][编辑/完成]
        int segW = (contentW - 2 * GAP) / 3;
        int nameW = contentW - segW - GAP;
        nameInput = new class_342(class_310.method_1551().field_1772, x, areaY, nameW, 18,
                class_2561.method_43471("gui.personaldimension.teleport.name_hint"));
        // Name is limited to 32 characters and note to 50, the rename codec's limit.
        nameInput.method_1880(32);
        nameInput.method_47404(class_2561.method_43471("gui.personaldimension.teleport.name_hint"));
        screen.add(nameInput);
        screen.add(new FlatButton(
                class_2561.method_43471("gui.personaldimension.teleport.reset"),
                x + contentW - segW, areaY, segW, 18, b -> resetSelection()));
        // Second row sits 22 below: 18-pixel inputs plus a 4-pixel gap.
        int row2 = areaY + 22;
        int noteW = contentW - segW * 2 - GAP * 2;
        noteInput = new class_342(class_310.method_1551().field_1772, x, row2, noteW, 18,
                class_2561.method_43471("gui.personaldimension.teleport.note_hint"));
        noteInput.method_1880(50);
        noteInput.method_47404(class_2561.method_43471("gui.personaldimension.teleport.note_hint"));
        screen.add(noteInput);
        int saveX = x + noteW + GAP;
        screen.add(new FlatButton(
                class_2561.method_43471("gui.personaldimension.teleport.save"),
                saveX, row2, segW, 18, b -> saveRename()));
        int doneX = saveX + segW + GAP;
        FlatButton done = new FlatButton(
                class_2561.method_43471("gui.personaldimension.teleport.edit_exit"),
                doneX, row2, segW, 18, b -> toggleEdit());
        done.setSelected(true);
        screen.add(done);

        List<TeleporterEntry> list = ClientTeleporterData.teleporters();
        // highlightIndex is in range here because build clamped it to the list it just read.
        TeleporterEntry e = list.get(highlightIndex);
        // A rebuild for the same stored entry (a scroll, an update of other entries) keeps the
        // text typed but not saved; another entry, or this one changed by save or reset, refills.
        boolean keep = e.equals(filledEntry);
        nameInput.method_1852(keep ? oldName.method_1882() : e.name());
        noteInput.method_1852(keep ? oldNote.method_1882() : e.note());
        filledEntry = e;
    }

    private void clickRow(int index) {
        // Only the selection changes; the rebuild refills the inputs because the newly selected
        // entry differs from filledEntry.
        highlightIndex = index;
        screen.rebuildPanel();
    }

    private void toggleEdit() {
        // The flag is flipped before scrollToVisible so the row count used is the smaller
        // edit-mode one.
        editing = !editing;
        // Entering or leaving edit mode drops text typed but not saved.
        filledEntry = null;
        if (editing) {
            List<TeleporterEntry> list = ClientTeleporterData.teleporters();
            // Entering edit mode with nothing selected picks the first entry so the edit area has
            // something to show.
            if (highlightIndex < 0 && !list.isEmpty()) {
                highlightIndex = 0;
            }
            if (highlightIndex >= 0) {
                scrollToVisible(highlightIndex);
            }
        }
        screen.rebuildPanel();
    }

    /** 将第 index 个坐标滑入可视窗口 */
    private void scrollToVisible(int index) {
        int visible = visibleRows();
        int total = ClientTeleporterData.teleporters().size();
        int maxOffset = Math.max(0, total - visible);
        // Moves the window just enough: with 4 visible rows, offset 0 and index 6, the offset
        // becomes 6 - 4 + 1 = 3.
        if (index < scrollOffset) {
            scrollOffset = index;
        } else if (index >= scrollOffset + visible) {
            scrollOffset = index - visible + 1;
        }
        // Final clamp keeps the offset within 0..total - visible even when the list is shorter
        // than the window.
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset));
    }

    private void resetSelection() {
        if (highlightIndex < 0) {
            return;
        }
        // Empty name and note make render fall back to the dimension name and coordinates for this
        // row.
        Platform.sendToServer(new RenameTeleporterPacket(highlightIndex, "", ""));
    }

    private void saveRename() {
        if (highlightIndex < 0) {
            return;
        }
        // Sends the current input text; the inputs refill only once the stored entry actually
        // changes.
        Platform.sendToServer(new RenameTeleporterPacket(highlightIndex,
                nameInput.method_1882(), noteInput.method_1882()));
    }

    private void teleport(int index) {
        Platform.sendToServer(new TeleportToTargetPacket(index));
        // The screen closes right after requesting the teleport.
        screen.method_25419();
    }

    void tick() {
        List<TeleporterEntry> now = ClientTeleporterData.teleporters();
        // List equality, not identity, decides whether a rebuild is needed, so new server data
        // rebuilds the widgets.
        if (!Objects.equals(now, lastList)) {
            screen.rebuildPanel();
        }
    }

    void render(class_332 graphics, int mouseX, int mouseY) {
        List<TeleporterEntry> list = ClientTeleporterData.teleporters();
        int listTop = listTop();
        int listBottom = listBottom();
        if (list.isEmpty()) {
            graphics.method_51439(class_310.method_1551().field_1772,
                    class_2561.method_43471("gui.personaldimension.teleport.empty"),
                    screen.panelContentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
            return;
        }

        int screenX = screen.panelContentLeft();
        int btnX = teleportBtnX();
        // Row highlight stops 4 pixels short of the teleport button column; text is given 8 pixels
        // less than that column's offset.
        int rightEdge = btnX - 4;
        int textW = btnX - screenX - 8;

        for (int i = 0; i < visibleRows(); i++) {
            int idx = scrollOffset + i;
            if (idx >= list.size()) {
                break;
            }
            TeleporterEntry e = list.get(idx);
            int rowY = listTop + i * ROW_H;

            if (highlightIndex == idx) {
                graphics.method_25294(screenX - 2, rowY - 1, rightEdge, rowY + ROW_H - 1,
                        ModernStyle.withAlpha(ModernStyle.ACCENT, 20));
            }

            // Unnamed entries show their dimension's display name; entries without a note show
            // their block coordinates instead.
            String name = e.name().isEmpty()
                    ? resolveDimensionName(e.dimension())
                    : e.name();
            graphics.method_51433(class_310.method_1551().field_1772,
                    ellipsize(name, textW), screenX, rowY + 2, ModernStyle.TEXT, false);
            String subline = e.note().isEmpty()
                    ? String.format("(%d, %d, %d)", e.x(), e.y(), e.z())
                    : ellipsize(e.note(), textW);
            graphics.method_51433(class_310.method_1551().field_1772,
                    subline, screenX, rowY + 12, ModernStyle.TEXT_SUB, false);
        }

        if (ScrollBar.needed(list.size(), visibleRows())) {
            ScrollBar.draw(graphics, scrollbarX(), listTop, listBottom - listTop,
                    scrollOffset, visibleRows(), list.size());
        }

        if (editing) {
            int areaTop = editAreaTop() - 4;
            graphics.method_25294(screen.panelContentLeft(), areaTop,
                    screen.panelContentLeft() + screen.panelContentWidth(), areaTop + 1, ModernStyle.DIVIDER);
        }

        if (!list.isEmpty()) {
            // Shows the visible range, such as 4-7/10 for offset 3 with 4 rows and 10 entries,
            // capping the upper number at the list size.
            String pageInfo = (scrollOffset + 1) + "-"
                    + Math.min(scrollOffset + visibleRows(), list.size()) + "/" + list.size();
            int infoW = class_310.method_1551().field_1772.method_1727(pageInfo);
            int infoX = scrollbarX() - 4 - infoW;
            // In edit mode the footer row is gone, so the counter sits at the bottom of the list
            // instead.
            int infoY = editing ? listBottom - 9 : footerY() + 3;
            graphics.method_51433(class_310.method_1551().field_1772, pageInfo, infoX, infoY, ModernStyle.TEXT_SUB, false);
        }
    }

    boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        List<TeleporterEntry> list = ClientTeleporterData.teleporters();
        int maxOffset = Math.max(0, list.size() - visibleRows());
        // Each scroll event moves exactly one row in the sign's direction, whatever its magnitude,
        // and the event is always consumed.
        int target = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(amountY)));
        if (target != scrollOffset) {
            scrollOffset = target;
            screen.rebuildPanel();
        }
        return true;
    }

    boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<TeleporterEntry> list = ClientTeleporterData.teleporters();
        int listTop = listTop();
        int listBottom = listBottom();
        int rowRight = teleportBtnX() - 4;
        // The scroll bar is checked first so a press on it starts a drag rather than selecting a
        // row.
        if (button == 0 && ScrollBar.needed(list.size(), visibleRows())) {
            if (ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop, listBottom - listTop)) {
                draggingBar = true;
                setScrollByMouse(mouseY);
                return true;
            }
        }
        if (button == 0 && mouseY >= listTop && mouseY < listBottom) {
            // Only the area left of the teleport button column selects rows; e.g. mouseY = listTop
            // + 50 gives row 2, entry scrollOffset + 2.
            if (mouseX >= screen.panelContentLeft() && mouseX < rowRight) {
                int row = (int) ((mouseY - listTop) / ROW_H);
                int idx = scrollOffset + row;
                if (row >= 0 && row < visibleRows() && idx < list.size()) {
                    clickRow(idx);
                    return true;
                }
            }
        }
        return false;
    }

    boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (draggingBar && button == 0) {
            setScrollByMouse(mouseY);
            return true;
        }
        return false;
    }

    boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Release ends any bar drag but returns false so other handlers still receive it.
            draggingBar = false;
        }
        return false;
    }

    private void setScrollByMouse(double mouseY) {
        int total = ClientTeleporterData.teleporters().size();
        int target = ScrollBar.scrollFromMouse(mouseY, listTop(), listBottom() - listTop(),
                visibleRows(), total);
        if (target != scrollOffset) {
            scrollOffset = target;
            screen.rebuildPanel();
        }
    }

    private int listTop() {
        return screen.panelContentTop() + screen.panelPadding();
    }

    private int listBottom() {
        if (editing) {
            // Leaves 8 pixels above the edit area, where render draws the divider at editAreaTop -
            // 4.
            return editAreaTop() - 8;
        }
        return footerY() - GAP;
    }

    private int visibleRows() {
        // At least one row is always reported, even if the area is shorter than ROW_H.
        return Math.max(1, (listBottom() - listTop()) / ROW_H);
    }

    private int footerY() {
        return screen.panelTopPos() + screen.panelHeight() - screen.panelPadding() - FOOTER_H;
    }

    private int editAreaTop() {
        return screen.panelTopPos() + screen.panelHeight() - screen.panelPadding() - EDIT_AREA_H;
    }

    private int scrollbarX() {
        return screen.panelLeftPos() + screen.panelWidth() - screen.panelPadding() - ScrollBar.WIDTH;
    }

    private int teleportBtnX() {
        return scrollbarX() - ScrollBar.GAP - TELEPORT_BTN_W;
    }

    private String ellipsize(String s, int width) {
        class_327 font = class_310.method_1551().field_1772;
        if (font.method_1727(s) <= width) {
            return s;
        }
        // Drops one character at a time until the text plus "..." fits; very narrow widths can
        // leave "..." alone.
        while (font.method_1727(s + "...") > width && s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "...";
    }

    private String resolveDimensionName(class_5321<class_1937> dim) {
        // Personal dimensions use their own translated label before any key lookup.
        if (Platform.isPersonalDimension(dim)) {
            return class_2561.method_43471("biome.personaldimension.personal").getString();
        }
        String namespace = dim.method_29177().method_12836();
        String path = dim.method_29177().method_12832();
        // The three vanilla dimensions get fixed labels; other vanilla paths show the raw path.
        if ("minecraft".equals(namespace)) {
            return switch (path) {
                case "overworld" -> "主世界";
                case "the_nether" -> "下界";
                case "the_end" -> "末地";
                default -> path;
            };
        }
        String typeKey = "dimension_type." + namespace + "." + path;
        String typeName = class_2561.method_43471(typeKey).getString();
        // A missing translation returns the key itself, so equality means no name was found and
        // the next key is tried; the raw path is the last fallback.
        if (!typeName.equals(typeKey)) {
            return typeName;
        }
        String dimKey = "dimension." + namespace + "." + path;
        String dimName = class_2561.method_43471(dimKey).getString();
        if (!dimName.equals(dimKey)) {
            return dimName;
        }
        return path;
    }
}
