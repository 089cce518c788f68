/*
 * Lists entity types from the registry so the player can search them, pick one to preview, and
 * toggle each into or out of the spawn rule set held by ClientSpawnRules, alongside buttons that
 * flip the filter mode and source scope. Clicks never change local state; they send packets, and
 * onTick later notices that ClientSpawnRules changed by comparing it with the lastInList snapshot.
 * When that change follows a user toggle, the rows slide toward their new order one adjacent swap
 * at a time; any other change re-sorts the list at once. Six fixed pairs of row buttons are
 * rebound to the window of the filtered list starting at scrollOffset.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientSpawnRules;
import com.prilavio.personaldimension.network.ModifySpawnEntityPacket;
import com.prilavio.personaldimension.network.RequestSpawnRulesPacket;
import com.prilavio.personaldimension.network.SetSpawnFilterModePacket;
import com.prilavio.personaldimension.network.SetSpawnSourceScopePacket;
import com.prilavio.personaldimension.platform.Platform;
import com.prilavio.personaldimension.spawn.SpawnFilterMode;
import com.prilavio.personaldimension.spawn.SpawnSourceScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * spawn 过滤控制页 — mode/scope 开关 + 黑/白名单 + 实体预览。
 *
 * <p>UX：名称行整行可选（高亮）→ 旁边预览实体随之变；右侧开关单独切 in/out。双方向 reorder：切换后逐行滑到目标位置
 * （入表上升 / 出表下沉）。布局：modeBtn · scopeBtn / 搜索 / 列表+预览 / Back。
 */
public class SpawnControlScreen extends FriendBaseScreen {

    /**
     * Rows sit 18 pixels apart while each button is 16 tall, so the list area is 6 × 18 = 108
     * pixels, the height shared by the scroll bar and the preview frame.
     */
    private static final int VISIBLE_ROWS = 6;
    private static final int ROW_H = 18;
    private static final int LIST_W = 172;
    private static final int TOGGLE_W = 18;
    private static final int ROW_GAP = 2;
    /**
     * After a user toggle the rows hold still for 8 ticks; then each swap sets a 1-tick cooldown,
     * so one swap happens every second tick.
     */
    private static final int ANIM_PAUSE_TICKS = 8;
    private static final int ANIM_STEP_TICKS = 1;

    /** 全量候选（非 misc 的实体类型）。 */
    private List<Candidate> candidates; // lazy in buildWidgets
    /**
     * The displayed order, which stepReorderOnce reorders in place during an animation.
     */
    private List<Candidate> filtered = new ArrayList<>();
    private int scrollOffset;
    private boolean draggingBar;

    // 双方向 reorder。入表上升 / 出表下沉；切换后逐行滑到目标位置。
    private Set<class_2960> lastInList = Set.of();
    /**
     * Ids that are absent from this map rank as Integer.MAX_VALUE in rankOf, so they sink to the
     * end.
     */
    private final Map<class_2960, Integer> targetRank = new HashMap<>(); // id → 目标排序递增索引（入表优先）
    private int animPause;
    private int animStepCd;
    /**
     * Set by a toggle click and cleared by the next change onTick detects, so only that one change
     * is animated.
     */
    private boolean expectUserToggle; // 由开关点击置位；收列表同步时区分是用户切 in/out 还是外部同步（后者不动画）

    // 选中实体 → 预览。仅 LivingEntity（非 null 才画）。
    private class_2960 selectedId;
    private class_2561 selectedName;
    private class_1309 previewEntity;

    private class_342 searchBox;
    private FlatButton modeButton;
    private FlatButton scopeButton;
    private FlatButton[] nameButtons;   // 点=选中
    private FlatButton[] toggleButtons; // TOGGLE_W 宽，点=入/出表

    public SpawnControlScreen(class_437 parent) {
        super(class_2561.method_43471("gui.personaldimension.spawn.title"), parent);
    }

    @Override
    protected void requestData() {
        // 拉取最新 spawn rules。
        Platform.sendToServer(new RequestSpawnRulesPacket());
    }

    @Override
    protected void buildWidgets() {
        if (candidates == null) {
            buildCandidates();
        }
        int x = contentLeft();
        int w = contentWidth();
        // For example, w = 200 gives two 98-pixel buttons, with the scope button starting at x +
        // 102.
        int half = (w - 4) / 2;
        int topY = topPos + 20;
        modeButton = new FlatButton(modeLabel(), x, topY, half, 20, b -> toggleMode());
        scopeButton = new FlatButton(scopeLabel(), x + half + 4, topY, w - half - 4, 20, b -> toggleScope());
        method_37063(modeButton);
        method_37063(scopeButton);

        int searchY = topY + 24;
        searchBox = new class_342(field_22793, x, searchY, w, 18, class_2561.method_43471("gui.personaldimension.spawn.search_hint"));
        searchBox.method_1880(64);
        searchBox.method_47404(class_2561.method_43471("gui.personaldimension.spawn.search_hint"));
        searchBox.method_1863(s -> onSearchChanged());
        method_37063(searchBox);

        // 列表 + 实体预览。列表：每行 [名称(整行可选) | 开关]；预览在旁。
        int listTop = listTop();
        // 144 + 2 + 18 = 164 pixels of row, leaving the remainder of LIST_W for the scroll bar
        // drawn against its right edge.
        int nameW = 144;
        nameButtons = new FlatButton[VISIBLE_ROWS];
        toggleButtons = new FlatButton[VISIBLE_ROWS];
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // The button index is captured, not the candidate, so a click resolves against
            // whatever row is shown at scrollOffset at that moment.
            int rowIndex = i;
            int rowY = listTop + i * ROW_H;
            FlatButton name = new FlatButton(class_2561.method_43473(), x, rowY, nameW, 16, b -> selectRow(rowIndex));
            FlatButton toggle = new FlatButton(class_2561.method_43473(), x + nameW + ROW_GAP, rowY, TOGGLE_W, 16,
                    b -> onToggleClicked(rowIndex));
            nameButtons[i] = name;
            toggleButtons[i] = toggle;
            method_37063(name);
            method_37063(toggle);
        }

        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                x, topPos + PANEL_HEIGHT - PADDING - 20, w, 20, b -> back()));

        // Must run before refreshRows, which reads filtered to label the buttons.
        applyFilter();
        refreshRows();
    }

    /** 全量候选（过滤 misc），取自实体类型注册表。 */
    private void buildCandidates() {
        List<Candidate> list = new ArrayList<>();
        for (Map.Entry<class_5321<class_1299<?>>, class_1299<?>> entry : class_7923.field_41177.method_29722()) {
            // Skips every type whose group equals class_1311.field_17715.
            if (entry.getValue().method_5891() == class_1311.field_17715) {
                continue;
            }
            list.add(new Candidate(entry.getKey().method_29177(), entry.getValue().method_5897()));
        }
        candidates = list;
    }

    /** 据搜索框过滤（id 或名字），按 入表上升(true 靠前) → 名字序 即时重排，不动画。 */
    private void applyFilter() {
        // The query is trimmed and lower-cased; a blank query keeps every candidate.
        String q = searchBox == null ? "" : searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        Set<class_2960> inList = ClientSpawnRules.entities();
        List<Candidate> result = new ArrayList<>();
        for (Candidate c : candidates) {
            // Matches a substring of either the id text or the display name, ignoring case; for
            // example "zom" keeps an id ending in "zombie".
            if (!q.isEmpty()
                    && !c.id().toString().toLowerCase(Locale.ROOT).contains(q)
                    && !c.name().getString().toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            result.add(c);
        }
        // 入表上升（true 靠前）→ 名字序。即：已在白名单/黑名单的固定在前，未收录的沉底。
        result.sort(listOrder(inList));
        filtered = result;
        // A copy is kept so that onTick compares against the set as it was at this moment.
        lastInList = new HashSet<>(inList);
        // Target ranks equal the current order, so stepReorderOnce finds nothing to swap, and the
        // zeroed counters stop any running animation.
        indexTarget(result);
        animPause = 0;
        animStepCd = 0;
    }

    /** 入表上升(true 靠前) → 名字序。applyFilter 即时同步 + beginReorderAnim 的目标都用这一序（收敛到稳态不再抖）。*/
    private static Comparator<Candidate> listOrder(Set<class_2960> inList) {
        // Members of the set get key 0 and others key 1, with ties broken by case-insensitive
        // name, so "Bee" listed precedes "axolotl" listed, and both precede any unlisted type.
        return Comparator.<Candidate>comparingInt(c -> inList.contains(c.id()) ? 0 : 1)
                .thenComparing(c -> c.name().getString(), String.CASE_INSENSITIVE_ORDER);
    }

    private void indexTarget(List<Candidate> sorted) {
        targetRank.clear();
        for (int i = 0; i < sorted.size(); i++) {
            targetRank.put(sorted.get(i).id(), i);
        }
    }

    /**
     * The result set has changed, so the view returns to the top before the buttons are rebound.
     */
    private void onSearchChanged() {
        applyFilter();
        scrollOffset = 0;
        refreshRows();
    }

    private void refreshRows() {
        if (nameButtons == null) {
            return;
        }
        int size = filtered.size();
        // For example, 10 matches give a maximum offset of 4, which shows rows 4 through 9.
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            FlatButton name = nameButtons[i];
            FlatButton toggle = toggleButtons[i];
            int idx = scrollOffset + i;
            if (idx < size) {
                Candidate c = filtered.get(idx);
                name.field_22764 = true;
                name.field_22763 = true;
                name.method_25355(c.name());
                name.setSelected(c.id().equals(selectedId));     // 选中整行高亮
                toggle.field_22764 = true;
                toggle.field_22763 = true;
                // 开关 message 为空；标记由 renderOverlay 在按钮上方画 ✓/×。
            } else {
                // Only the first flag is cleared for empty rows; renderOverlay reads the same flag
                // to skip their marks.
                name.field_22764 = false;
                toggle.field_22764 = false;
            }
        }
    }

    private void selectRow(int rowIndex) {
        int idx = scrollOffset + rowIndex;
        if (idx < 0 || idx >= filtered.size()) {
            return;
        }
        Candidate c = filtered.get(idx);
        // Re-selecting the current row returns early, so the preview entity is not rebuilt.
        if (c.id().equals(selectedId)) {
            return;
        }
        selectedId = c.id();
        selectedName = c.name();
        rebuildPreviewEntity();
        refreshRows();
    }

    private void onToggleClicked(int rowIndex) {
        int idx = scrollOffset + rowIndex;
        if (idx < 0 || idx >= filtered.size()) {
            return;
        }
        class_2960 id = filtered.get(idx).id();
        // The flip is requested from the server only; the list moves once the updated set arrives
        // and onTick sees it differ from lastInList.
        boolean inList = ClientSpawnRules.entities().contains(id);
        expectUserToggle = true;                          // 下一次收列表同步走动画
        Platform.sendToServer(new ModifySpawnEntityPacket(id, !inList));
    }

    /** 据选中 id 实例化/置空预览实体（仅 LivingEntity）。*/
    private void rebuildPreviewEntity() {
        // Cleared first, so every early return below leaves no preview.
        previewEntity = null;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || selectedId == null) {
            return;
        }
        class_1299<?> type = class_7923.field_41177.method_10223(selectedId);
        if (type == null) {
            return;
        }
        class_1297 created;
        // Any exception during creation leaves the preview empty instead of propagating.
        try {
            created = type.method_5883(mc.field_1687);
        } catch (Exception e) {
            created = null; // 创建失败则不预览
        }
        // Only results that are a class_1309 are kept; other created objects are dropped.
        if (created instanceof class_1309 living) {
            previewEntity = living;
        }
    }

    /** 即时切换：发送 SetSpawnFilterModePacket，标签在 onTick 中随状态刷新。*/
    private void toggleMode() {
        // Any mode other than BLACKLIST switches to BLACKLIST; the button label catches up when
        // onTick reads the new state.
        SpawnFilterMode next = ClientSpawnRules.mode() == SpawnFilterMode.BLACKLIST
                ? SpawnFilterMode.WHITELIST : SpawnFilterMode.BLACKLIST;
        Platform.sendToServer(new SetSpawnFilterModePacket(next.ordinal()));
    }

    private void toggleScope() {
        SpawnSourceScope next = ClientSpawnRules.scope() == SpawnSourceScope.ALL_SOURCES
                ? SpawnSourceScope.NATURAL_ONLY : SpawnSourceScope.ALL_SOURCES;
        Platform.sendToServer(new SetSpawnSourceScopePacket(next.ordinal()));
    }

    private class_2561 modeLabel() {
        // Any mode other than WHITELIST shows the blacklist label.
        String key = ClientSpawnRules.mode() == SpawnFilterMode.WHITELIST
                ? "gui.personaldimension.spawn.mode.whitelist"
                : "gui.personaldimension.spawn.mode.blacklist";
        return class_2561.method_43471("gui.personaldimension.spawn.mode").method_27693(": ")
                .method_10852(class_2561.method_43471(key));
    }

    private class_2561 scopeLabel() {
        // Any scope other than NATURAL_ONLY shows the all-sources label.
        String key = ClientSpawnRules.scope() == SpawnSourceScope.NATURAL_ONLY
                ? "gui.personaldimension.spawn.scope.natural"
                : "gui.personaldimension.spawn.scope.all";
        return class_2561.method_43471("gui.personaldimension.spawn.scope").method_27693(": ")
                .method_10852(class_2561.method_43471(key));
    }

    @Override
    protected void onTick() {
        // mode / scope 标签随快照刷新。
        if (modeButton != null) {
            modeButton.method_25355(modeLabel());
        }
        if (scopeButton != null) {
            scopeButton.method_25355(scopeLabel());
        }
        // 名单变更 → 用户切换则滑动画逐步收敛，否则即时重排。
        if (!ClientSpawnRules.entities().equals(lastInList)) {
            if (expectUserToggle) {
                expectUserToggle = false;
                beginReorderAnim();   // 用户切换 → 滑向新位置
            } else {
                applyFilter();        // 外部同步 → 即时同步列表内容，不动画
            }
        }
        advanceReorderAnim();
        // Runs every tick so that swaps made by the animation appear on the buttons.
        refreshRows();
    }

    /** 目标 = 当前列表按新名单排序（入表上升→名字序），动画从当前视觉序逐步收敛到它。*/
    private void beginReorderAnim() {
        // Sorts a copy of the current visual order and leaves the search filter as it is; filtered
        // keeps its present order and converges through swaps.
        Set<class_2960> inList = ClientSpawnRules.entities();
        lastInList = new HashSet<>(inList);
        List<Candidate> sorted = new ArrayList<>(filtered);
        sorted.sort(listOrder(inList));
        indexTarget(sorted);
        animPause = ANIM_PAUSE_TICKS;
        animStepCd = 0;
    }

    private void advanceReorderAnim() {
        if (animPause > 0) {
            animPause--;
            return;
        }
        // The pause is used up before the cooldown, and a swap happens only on a tick where both
        // are zero.
        if (animStepCd > 0) {
            animStepCd--;
            return;
        }
        if (stepReorderOnce()) {
            animStepCd = ANIM_STEP_TICKS;
        }
    }

    /** 把第一对 rank 逆序相邻互换一格（冒泡一步）= 行整体滑一位；全 rank 非递减则 false。*/
    private boolean stepReorderOnce() {
        // Swaps the first adjacent pair that is out of rank order; for ranks [1,2,0] this gives
        // [1,0,2] and then [0,1,2], so each row moves one slot per step and the number of steps
        // equals the number of inversions.
        for (int i = 0; i + 1 < filtered.size(); i++) {
            if (rankOf(filtered.get(i)) > rankOf(filtered.get(i + 1))) {
                Collections.swap(filtered, i, i + 1);
                return true;
            }
        }
        return false;
    }

    private int rankOf(Candidate c) {
        Integer r = targetRank.get(c.id());
        return r == null ? Integer.MAX_VALUE : r;
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        drawPreview(graphics, mouseX, mouseY);
        int size = filtered.size();
        // With no rows, a hint is drawn in place of the list.
        if (size == 0) {
            graphics.method_51439(field_22793,
                    class_2561.method_43471("gui.personaldimension.spawn.empty"),
                    contentLeft(), topPos + 74, ModernStyle.TEXT_SUB, false);
        } else if (size > VISIBLE_ROWS) {
            // Shows a 1-based range; for example, offset 4 with 10 rows reads "5-10/10".
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-" + Math.min(scrollOffset + VISIBLE_ROWS, size) + "/" + size),
                    leftPos + PANEL_WIDTH - PADDING - 48, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(size, VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H, scrollOffset, VISIBLE_ROWS, size);
        }
    }

    private int scrollbarX() {
        return contentLeft() + LIST_W - ScrollBar.WIDTH;
    }

    private int listTop() {
        return topPos + 66;
    }

    /** 实体预览区：与列表顶/底对齐，右端与内容区右缘齐平。*/
    private void drawPreview(class_332 graphics, int mouseX, int mouseY) {
        int x1 = previewLeft();
        int y1 = previewTop();
        int x2 = previewRight();
        int y2 = previewBottom();
        int frameBorder = ModernStyle.darken(ModernStyle.CARD_BG, 0.5f); // 偏暗实心边
        graphics.method_25294(x1, y1, x2, y2, ModernStyle.CARD_BG);
        graphics.method_25294(x1, y1, x2, y1 + 1, frameBorder);
        graphics.method_25294(x1, y1, x1 + 1, y2, frameBorder);
        // Translucent light bottom and right edges against the darker top and left edges.
        graphics.method_25294(x1, y2 - 1, x2, y2, 0x22FFFFFF);
        graphics.method_25294(x2 - 1, y1, x2, y2, 0x22FFFFFF);

        if (previewEntity != null) {
            // The larger of the entity's two size values; the 0.1 floor below keeps the division
            // finite.
            float bb = Math.max(previewEntity.method_17681(), previewEntity.method_17682());
            // Targets half the frame height; for a 106-pixel frame and a size of 2.0 this gives
            // 0.5 × 106 / 2 = 26, clamped to the range 5 to 60.
            int scale = class_3532.method_15340((int) (0.5f * (y2 - y1) / Math.max(bb, 0.1f)), 5, 60);
            class_490.method_2486(
                    graphics, x1 + 2, y1 + 2, x2 - 2, y2 - 2, scale, 0.0f, mouseX, mouseY, previewEntity);
            if (selectedName != null) { // 名字居中于预览框下方
                int cx = (x1 + x2) / 2;
                // Shortened to the frame width minus 4, then centred below the frame.
                class_2561 label = GuiText.ellipsize(field_22793, selectedName, (x2 - x1) - 4);
                graphics.method_51439(field_22793, label, cx - field_22793.method_27525(label) / 2, y2 + 4, ModernStyle.TEXT_SUB, false);
            }
        } else {
            class_2561 hint = class_2561.method_43471("gui.personaldimension.spawn.preview_hint");
            int cx = (x1 + x2) / 2;
            graphics.method_51439(field_22793, hint, cx - field_22793.method_27525(hint) / 2, (y1 + y2) / 2 - 4, ModernStyle.TEXT_WEAK, false);
        }
    }

    /** 开关标记：在可见的开关按钮之上居中画 ✓（在表）或 ×（不在表）。*/
    @Override
    protected void renderOverlay(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (toggleButtons == null) {
            return;
        }
        Set<class_2960> inList = ClientSpawnRules.entities();
        int size = filtered.size();
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            FlatButton toggle = toggleButtons[i];
            int idx = scrollOffset + i;
            // Skips missing buttons, rows hidden by refreshRows, and indexes past the list end.
            if (toggle == null || !toggle.field_22764 || idx >= size) {
                continue;
            }
            boolean on = inList.contains(filtered.get(idx).id());
            // Centres the 7-pixel-wide mark; the check mark is 6 pixels tall and the cross mark 7.
            int mx = toggle.method_46426() + (toggle.method_25368() - 7) / 2;
            if (on) {
                FriendIcons.drawCheckMark(graphics, mx, toggle.method_46427() + (toggle.method_25364() - 6) / 2);
            } else {
                FriendIcons.drawCrossMark(graphics, mx, toggle.method_46427() + (toggle.method_25364() - 7) / 2);
            }
        }
    }

    // === 预览区几何（与列表顶/底齐平）===
    private int previewLeft() { return contentLeft() + LIST_W + 4; }   // 紧贴列表 +4
    /** 预览顶 = 列表顶 listTop（与列表第一行齐平）。 */
    private int previewTop() { return listTop(); }
    private int previewRight() { return contentLeft() + contentWidth(); }          // 与内容区右缘齐平
    /**
     * Minus 2 because the last row's 16-pixel button ends 2 pixels before the 18-pixel pitch.
     */
    private int previewBottom() { return listTop() + VISIBLE_ROWS * ROW_H - 2; } // 与列表底实际齐平（-2）

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int size = filtered.size();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Moves exactly one row per wheel event regardless of its magnitude; positive scrollY
        // moves toward the top. The event is always consumed.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            refreshRows();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click over the scroll bar starts a drag and jumps straight to the clicked
        // position.
        if (button == 0 && ScrollBar.needed(filtered.size(), VISIBLE_ROWS)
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
        if (button == 0) {
            // Releasing the left button anywhere ends the drag.
            draggingBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY) {
        // The offset is computed by ScrollBar.scrollFromMouse, and the buttons are rebound only
        // when it changes.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H, VISIBLE_ROWS, filtered.size());
        if (next != scrollOffset) {
            scrollOffset = next;
            refreshRows();
        }
    }

    /**
     * The registry id plus the display name used for both searching and sorting.
     */
    private record Candidate(class_2960 id, class_2561 name) {}
}
