/*
 * Shows the teleport list held in ClientTeleporterData as scrollable rows, each with its own
 * Teleport button, plus either a one-button footer or an edit area for renaming the highlighted
 * entry. build creates the widgets for the current list and scroll position. render draws the row
 * text, highlight, scrollbar and range label on top. The mouse handlers change scrollOffset or
 * highlightIndex and then ask the screen to rebuild. tick compares the live list with the snapshot
 * taken in build, so a changed list rebuilds the rows. Teleport, rename and reset all go to the
 * server as packets that carry the entry's list index.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.fabric.client.ClientTeleporterData;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.network.RenameTeleporterPacket;
import com.prilavio.personaldimension.fabric.network.RequestTeleporterListPacket;
import com.prilavio.personaldimension.fabric.network.TeleportToTargetPacket;

import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5321;

/**
 * "传送" tab panel on the PersonalDimensionControllerScreen. Lists teleport targets received
 * from the server and lets the player teleport to / rename / reset them.
 */
class TeleportTabPanel {

    /**
     * Height of one list row in pixels; both a row's y position and the row index of a click are
     * derived from it.
     */
    private static final int ROW_H = 22;
    private static final int TELEPORT_BTN_W = 44;
    private static final int SMALL_BTN_W = 42;
    /**
     * Height kept free at the panel bottom for the two-row edit area; in edit mode the list ends 8
     * pixels above it.
     */
    private static final int EDIT_AREA_H = 50;
    private static final int FOOTER_H = 14;
    private static final int GAP = 4;

    private final PersonalDimensionControllerScreen screen;

    /**
     * Index of the first shown entry; build, scrollToVisible and the scroll handlers keep it
     * between 0 and size minus visibleRows.
     */
    private int scrollOffset;
    private boolean draggingBar;
    /**
     * Absolute list index of the highlighted entry, or -1 when none; the edit area and the rename
     * packets use it.
     */
    private int highlightIndex = -1;
    private boolean editing;
    /**
     * Snapshot of the list used by the last build, which tick compares against the live list.
     */
    private List<TeleporterEntry> lastList;
    private class_342 nameInput;
    private class_342 noteInput;
    /** Stored entry the boxes were last filled from; null makes the next build refill them. */
    private TeleporterEntry filledEntry;

    TeleportTabPanel(PersonalDimensionControllerScreen screen) {
        this.screen = screen;
    }

    /** Ask the server for the teleport list. */
    void requestList() {
        // The send is skipped when this call yields null, so no request goes out and no list
        // arrives.
        if (class_310.method_1551().method_1562() != null) {
            ClientPlayNetworking.send(new RequestTeleporterListPacket());
        }
    }

    /** Build the Teleport buttons and either the footer or the edit area. */
    void build() {
        List<TeleporterEntry> entries = ClientTeleporterData.teleporters();
        lastList = entries;

        // Clamp in case the list shrank: with 10 entries and 4 visible rows the max offset is 6,
        // so an old offset of 8 becomes 6.
        int maxOffset = Math.max(0, entries.size() - visibleRows());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
        // A highlight past the end moves to the last entry, or to -1 when the list is now empty.
        if (highlightIndex >= entries.size()) {
            highlightIndex = entries.isEmpty() ? -1 : entries.size() - 1;
        }

        int listTop = listTop();
        int tpBtnX = teleportBtnX();
        for (int i = 0; i < visibleRows() && scrollOffset + i < entries.size(); i++) {
            // Captures the absolute index, not the row number, so each button teleports to the
            // entry shown in its own row.
            final int idx = scrollOffset + i;
            int rowY = listTop + i * ROW_H;
            screen.add(new FlatButton(class_2561.method_43471("gui.personaldimension.teleport.button"),
                    tpBtnX, rowY + 1, TELEPORT_BTN_W, 20, b -> teleport(idx)));
        }

        // With no entries, neither the footer nor the edit area is built; render then shows only
        // the empty message.
        if (!entries.isEmpty()) {
            // Edit mode without a highlighted entry falls back to the footer.
            if (editing && highlightIndex >= 0) {
                buildEditArea();
            } else {
                buildFooter();
            }
        }
    }

    /** Collapsed footer: just the 编辑 toggle. */
    private void buildFooter() {
        List<TeleporterEntry> entries = ClientTeleporterData.teleporters();
        if (entries.isEmpty()) return;
        int footerY = footerY();
        FlatButton editBtn = new FlatButton(class_2561.method_43471("gui.personaldimension.teleport.edit"),
                screen.panelContentLeft(), footerY, SMALL_BTN_W, FOOTER_H, b -> toggleEdit());
        editBtn.setSelected(editing);
        screen.add(editBtn);
    }

    /** Expanded edit area: row1 = name input + 重置 (clears the selected entry's name & note), row2 = note input + 保存 + 退出编辑. */
    private void buildEditArea() {
        class_342 oldName = nameInput;
        class_342 oldNote = noteInput;
        int areaTop = editAreaTop();
        int x = screen.panelContentLeft();
        int w = screen.panelContentWidth();
        // Three equal button widths fit across the content with two gaps; with w = 200, btnW is
        // 64, the name box is 132 wide and the reset button starts at x + 136.
        int btnW = (w - 2 * GAP) / 3;

        nameInput = new class_342(class_310.method_1551().field_1772, x, areaTop, w - btnW - GAP, 18,
                class_2561.method_43471("gui.personaldimension.teleport.name_hint"));
        nameInput.method_1880(32);
        nameInput.method_47404(class_2561.method_43471("gui.personaldimension.teleport.name_hint"));
        screen.add(nameInput);

        FlatButton resetBtn = new FlatButton(class_2561.method_43471("gui.personaldimension.teleport.reset"),
                x + w - btnW, areaTop, btnW, 18, b -> resetSelection());
        screen.add(resetBtn);

        int secondY = areaTop + 22;
        // The note box leaves room for two buttons: with w = 200 it is 64 wide, save sits at x +
        // 68 and exit at x + 136, so both rows end at the same right edge.
        int noteW = w - 2 * btnW - 2 * GAP;
        noteInput = new class_342(class_310.method_1551().field_1772, x, secondY, noteW, 18,
                class_2561.method_43471("gui.personaldimension.teleport.note_hint"));
        noteInput.method_1880(64);
        noteInput.method_47404(class_2561.method_43471("gui.personaldimension.teleport.note_hint"));
        screen.add(noteInput);

        int saveX = x + noteW + GAP;
        FlatButton saveBtn = new FlatButton(class_2561.method_43471("gui.personaldimension.teleport.save"),
                saveX, secondY, btnW, 18, b -> saveRename());
        screen.add(saveBtn);

        int doneX = saveX + btnW + GAP;
        FlatButton doneBtn = new FlatButton(class_2561.method_43471("gui.personaldimension.teleport.edit_exit"),
                doneX, secondY, btnW, 18, b -> toggleEdit());
        doneBtn.setSelected(true);
        screen.add(doneBtn);

        // Every build makes new boxes. A build for the same stored entry (a scroll, an update of
        // other entries) carries over text typed but not saved; another entry, or this one changed
        // by save or reset, fills them from the entry's values.
        TeleporterEntry entry = ClientTeleporterData.teleporters().get(highlightIndex);
        boolean keep = entry.equals(filledEntry);
        nameInput.method_1852(keep ? oldName.method_1882() : entry.name());
        noteInput.method_1852(keep ? oldNote.method_1882() : entry.note());
        filledEntry = entry;
    }

    /** Clicking a row only highlights it (for rename); teleport is via the 传送 button. */
    private void clickRow(int index) {
        highlightIndex = index;
        // Rebuilds so that an open edit area shows the newly highlighted entry.
        screen.rebuildPanel();
    }

    private void toggleEdit() {
        // The flag flips first because listBottom and visibleRows depend on it, so scrollToVisible
        // works with the shorter edit-mode list.
        editing = !editing;
        // Entering or leaving edit mode drops text typed but not saved.
        filledEntry = null;
        if (editing) {
            List<TeleporterEntry> entries = ClientTeleporterData.teleporters();
            // Entering edit mode with nothing highlighted picks the first entry, so the edit area
            // has something to show.
            if (highlightIndex < 0 && !entries.isEmpty()) highlightIndex = 0;
            if (highlightIndex >= 0) scrollToVisible(highlightIndex);
        }
        screen.rebuildPanel();
    }

    private void scrollToVisible(int index) {
        int visible = visibleRows();
        int max = Math.max(0, ClientTeleporterData.teleporters().size() - visible);
        // Scrolls the least amount that brings index into view: with 3 visible rows, offset 0 and
        // index 5, the offset becomes 3. The last line then clamps to the valid range.
        if (index < scrollOffset) scrollOffset = index;
        else if (index >= scrollOffset + visible) scrollOffset = index - visible + 1;
        scrollOffset = Math.max(0, Math.min(max, scrollOffset));
    }

    /** 重置: clear the selected entry's custom name and note. */
    private void resetSelection() {
        if (highlightIndex < 0) return;
        // Sends an empty name and note; once the list reflects that, render falls back to the
        // dimension name and the coordinates.
        ClientPlayNetworking.send(new RenameTeleporterPacket(highlightIndex, "", ""));
    }

    private void saveRename() {
        if (highlightIndex < 0) return;
        // Sends whatever the two boxes hold, empty strings included; nothing local changes until
        // the list itself changes and tick rebuilds.
        ClientPlayNetworking.send(new RenameTeleporterPacket(highlightIndex, nameInput.method_1882(), noteInput.method_1882()));
    }

    private void teleport(int index) {
        // index is the absolute list position that was captured when the button was built.
        ClientPlayNetworking.send(new TeleportToTargetPacket(index));
        screen.method_25419(); // close the screen on teleport
    }

    /** When the client-side list changes, rebuild so the rows stay current. */
    void tick() {
        // Objects.equals compares the lists element by element and also handles a null snapshot
        // from before the first build.
        if (!Objects.equals(ClientTeleporterData.teleporters(), lastList)) {
            screen.rebuildPanel();
        }
    }

    void render(class_332 graphics, int mouseX, int mouseY) {
        List<TeleporterEntry> entries = ClientTeleporterData.teleporters();
        int listTop = listTop();
        int listBottom = listBottom();

        if (entries.isEmpty()) {
            graphics.method_51439(class_310.method_1551().field_1772,
                    class_2561.method_43471("gui.personaldimension.teleport.empty"),
                    screen.panelContentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);
            return;
        }

        int nameX = screen.panelContentLeft();
        // Text width stops 8 pixels short of the Teleport button.
        int nameW = teleportBtnX() - nameX - 8;
        for (int i = 0; i < visibleRows() && scrollOffset + i < entries.size(); i++) {
            TeleporterEntry entry = entries.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;

            int idx = scrollOffset + i;
            // The tint spans from just left of the name text to 4 pixels before the Teleport
            // button and is drawn before the text, so it sits behind it.
            if (highlightIndex == idx) {
                graphics.method_25294(nameX - 2, rowY - 1, teleportBtnX() - 4, rowY + ROW_H - 1,
                        ModernStyle.withAlpha(ModernStyle.ACCENT, 0x14));
            }

            // Entries without a custom name show their dimension's name instead.
            String display = entry.name().isEmpty()
                    ? resolveDimensionName(entry.dimension())
                    : entry.name();
            graphics.method_51433(class_310.method_1551().field_1772, ellipsize(display, nameW), nameX, rowY + 2, ModernStyle.TEXT, false);

            // Without a note, the second line shows the block coordinates, which are not
            // shortened.
            String secondLine = entry.note().isEmpty()
                    ? String.format("(%d, %d, %d)", entry.x(), entry.y(), entry.z())
                    : ellipsize(entry.note(), nameW);
            graphics.method_51433(class_310.method_1551().field_1772, secondLine, nameX, rowY + 12, ModernStyle.TEXT_SUB, false);
        }

        // The scrollbar is drawn only when there are more entries than visible rows.
        if (ScrollBar.needed(entries.size(), visibleRows())) {
            ScrollBar.draw(graphics, scrollbarX(), listTop, listBottom - listTop, scrollOffset, visibleRows(), entries.size());
        }

        // ── Edit area separator ─────────────────────────────────────────────
        if (editing) {
            // The separator sits in the 8-pixel gap between the end of the list and the edit area.
            int sepY = editAreaTop() - 4;
            graphics.method_25294(screen.panelContentLeft(), sepY,
                    screen.panelContentLeft() + screen.panelContentWidth(), sepY + 1,
                    ModernStyle.DIVIDER);
        }

        // ── Range label ─────────────────────────────────────────────────────
        if (!entries.isEmpty()) {
            // Shows a one-based range: offset 6, 4 visible rows and 10 entries give 7-10/10.
            String range = (scrollOffset + 1) + "-" + Math.min(scrollOffset + visibleRows(), entries.size()) + "/" + entries.size();
            int textW = class_310.method_1551().field_1772.method_1727(range);
            // Right-aligns the label one gap to the left of the scrollbar.
            int labelX = scrollbarX() - GAP - textW;
            // Edit mode has no footer, so the label goes in the list's bottom strip; otherwise it
            // shares the footer line with the edit button.
            int labelY = editing ? listBottom - 9 : footerY() + 3;
            graphics.method_51433(class_310.method_1551().field_1772, range, labelX, labelY, ModernStyle.TEXT_SUB, false);
        }
    }

    boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        List<TeleporterEntry> entries = ClientTeleporterData.teleporters();
        int maxOffset = Math.max(0, entries.size() - visibleRows());
        // Moves one row per event whatever the wheel amount, and positive scrollY lowers the
        // offset. Returns true even at either end, so the event is always consumed.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            screen.rebuildPanel();
        }
        return true;
    }

    boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<TeleporterEntry> entries = ClientTeleporterData.teleporters();
        int listTop = listTop();
        int listBottom = listBottom();
        int nameRight = teleportBtnX() - GAP;

        // The scrollbar is tested before the rows and starts a drag that mouseDragged continues
        // until the button is released.
        if (button == 0 && ScrollBar.needed(entries.size(), visibleRows()) && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop, listBottom - listTop)) {
            draggingBar = true;
            setScrollByMouse(mouseY);
            return true;
        }
        // Row hits stop at nameRight, so clicks on the Teleport buttons reach the buttons.
        if (button == 0 && mouseY >= listTop && mouseY < listBottom && mouseX >= screen.panelContentLeft() && mouseX < nameRight) {
            // Row from the pixel offset: 50 pixels below listTop gives row 2 with 22-pixel rows.
            // Rows past the end of the list are ignored.
            int row = (int) ((mouseY - listTop) / ROW_H);
            int idx = scrollOffset + row;
            if (row >= 0 && row < visibleRows() && idx < entries.size()) {
                clickRow(idx);
                return true;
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
        // Returns false so the release still reaches other widgets.
        if (button == 0) draggingBar = false;
        return false;
    }

    private void setScrollByMouse(double mouseY) {
        int total = ClientTeleporterData.teleporters().size();
        // Rebuilds only when the offset actually changes, so drag events that stay on the same row
        // recreate nothing.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), listBottom() - listTop(), visibleRows(), total);
        if (next != scrollOffset) {
            scrollOffset = next;
            screen.rebuildPanel();
        }
    }

    // Layout (anchored so it adapts to the panel).
    private int listTop() { return screen.panelContentTop() + screen.panelPadding(); }
    private int listBottom() {
        // The list is shorter in edit mode, which changes visibleRows and the scroll limits.
        if (editing) return editAreaTop() - 8;
        return footerY() - GAP;
    }
    /**
     * At least one row even when the panel is too short, so the loops and clamps still work.
     */
    private int visibleRows() { return Math.max(1, (listBottom() - listTop()) / ROW_H); }
    /**
     * Footer and edit area are both anchored to the panel bottom, so they follow the panel's size.
     */
    private int footerY() {
        return screen.panelTopPos() + screen.panelHeight() - screen.panelPadding() - FOOTER_H;
    }
    private int editAreaTop() {
        return screen.panelTopPos() + screen.panelHeight() - screen.panelPadding() - EDIT_AREA_H;
    }
    /**
     * The scrollbar sits 6 pixels inside the right padding, and the Teleport buttons sit 2 pixels
     * to its left.
     */
    private int scrollbarX() { return screen.panelLeftPos() + screen.panelWidth() - screen.panelPadding() - ScrollBar.WIDTH; }
    private int teleportBtnX() { return scrollbarX() - ScrollBar.GAP - TELEPORT_BTN_W; }

    private String ellipsize(String text, int maxWidth) {
        var font = class_310.method_1551().field_1772;
        // Removes one character at a time until text plus ... fits. If even ... alone does not
        // fit, the loop empties the text and returns only ...
        if (font.method_1727(text) <= maxWidth) return text;
        while (font.method_1727(text + "...") > maxWidth && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        return text + "...";
    }

    /** Resolves a dimension to its localized name. */
    private String resolveDimensionName(class_5321<class_1937> dim) {
        // The personal dimension uses the personaldimension biome name.
        if (ModDimensions.isPersonalDimension(dim)) {
            return class_2561.method_43471("biome.personaldimension.personal").getString();
        }
        String namespace = dim.method_29177().method_12836();
        String path = dim.method_29177().method_12832();
        // The three vanilla dimensions get fixed Chinese names; any other vanilla path is shown as
        // is.
        if ("minecraft".equals(namespace)) {
            return switch (path) {
                case "overworld" -> "主世界";
                case "the_nether" -> "下界";
                case "the_end" -> "末地";
                default -> path;
            };
        }
        // For other namespaces, two translation keys are tried, and a result equal to the key
        // counts as untranslated. If neither key translates, the raw path is shown.
        String[] keys = {"dimension_type." + namespace + "." + path, "dimension." + namespace + "." + path};
        for (String key : keys) {
            String translated = class_2561.method_43471(key).getString();
            if (!translated.equals(key)) return translated;
        }
        return path;
    }
}
