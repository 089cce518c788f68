/*
 * Shows the biomes of the collector's chunk as a window of up to six rows, lets the player tick
 * uncollected ones and sends them for collection. requestData asks the server for the chunk's
 * biomes and for the collected list. buildWidgets reads ClientChunkBiomes and
 * ClientCollectedBiomes to lay out the rows, and onTick calls method_41843 whenever either list
 * differs from the one seen at the last build. The scroll offset, the selection and the drag flag
 * live in fields that outlive each build, so buildWidgets clamps and prunes them first.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.ClientChunkBiomes;
import com.prilavio.personaldimension.client.ClientCollectedBiomes;
import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.FriendBaseScreen;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.fabric.network.CollectChunkBiomesPacket;
import com.prilavio.personaldimension.fabric.network.RequestChunkBiomesPacket;
import com.prilavio.personaldimension.fabric.network.RequestCollectedBiomesPacket;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Biome collection screen for the biome collector. Lists the biomes of the collector's chunk;
 * already collected ones are shown disabled, the rest can be multi-selected and collected.
 * Fixed rows; scrolls when they overflow.
 */
public class BiomeCollectorScreen extends FriendBaseScreen {

    /** Visible rows before scrolling. */
    private static final int VISIBLE_ROWS = 6;
    /**
     * Row pitch is a 20-pixel button plus a 2-pixel gap, so six rows span 132 pixels, the height
     * given to the scroll bar.
     */
    private static final int ROW_H = 22;

    private final class_2338 collectorPos;
    /** Biomes ticked for collection; only currently-listed (uncollected) ones are kept. */
    private final Set<class_2960> selected = new LinkedHashSet<>();
    private List<class_2960> lastChunkList;
    /** Collected list seen at the last build; a change on tick triggers a rebuild. */
    private List<class_2960> lastCollectedList;
    private int scrollOffset;
    private boolean draggingBar;

    public BiomeCollectorScreen(class_2338 collectorPos) {
        super(class_2561.method_43471("gui.personaldimension.biome_collector.title"), null);
        this.collectorPos = collectorPos;
    }

    @Override
    protected void requestData() {
        ClientPlayNetworking.send(new RequestChunkBiomesPacket(collectorPos));
        ClientPlayNetworking.send(new RequestCollectedBiomesPacket());
    }

    @Override
    protected void buildWidgets() {
        List<class_2960> chunk = ClientChunkBiomes.biomes();
        Set<class_2960> collected = Set.copyOf(ClientCollectedBiomes.biomes());
        lastChunkList = chunk;
        // The raw list is stored, not the set, so onTick compares a list with a list; a Set never
        // equals a List, and that would rebuild on every tick.
        lastCollectedList = ClientCollectedBiomes.biomes();

        // Drop stale selections: not in the live chunk list, or already collected.
        selected.removeIf(id -> !chunk.contains(id) || collected.contains(id));

        // Example: 10 biomes give maxOffset 4. If the list shrinks to 5 while the offset is 3,
        // max(0, -1) is 0 and the offset is pulled back to 0.
        int maxOffset = Math.max(0, chunk.size() - VISIBLE_ROWS);
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int listTop = listTop();
        int rowW = contentWidth() - ScrollBar.WIDTH - ScrollBar.GAP;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // Stops early when fewer than six biomes remain below the offset, so short lists get
            // fewer buttons.
            if (scrollOffset + i >= chunk.size())
                break;
            class_2960 biome = chunk.get(scrollOffset + i);
            final int rowY = listTop + i * ROW_H;
            boolean already = collected.contains(biome);
            FlatButton row = new FlatButton(rowLabel(biome, already),
                    contentLeft(), rowY, rowW, 20, b -> toggle(biome));
            // Already-collected rows get field_22763 set to false and no selection state; only
            // uncollected rows show whether they are ticked.
            if (already)
                row.field_22763 = false;
            else
                row.setSelected(selected.contains(biome));
            method_37063(row);
        }

        // Buttons sit at topPos + 192, so with a 20-pixel height they end 8 pixels above topPos +
        // 220.
        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        // The two buttons share the width with a 4-pixel gap. For contentWidth 285, half is 140
        // and the back button gets 141, so odd widths still fill exactly.
        int half = (contentWidth() - 4) / 2;
        FlatButton collect = new FlatButton(class_2561.method_43469(
                "gui.personaldimension.biome_collector.collect", selected.size()),
                contentLeft(), bottomY, half, 20, b -> collect());
        // Collect is inactive when nothing is ticked; its label carries the count from
        // selected.size().
        collect.field_22763 = !selected.isEmpty();
        method_37063(collect);
        method_37063(new FlatButton(class_2561.method_43471(
                "gui.personaldimension.controller.back"),
                contentLeft() + half + 4, bottomY, contentWidth() - half - 4, 20,
                b -> method_25419()));
    }

    /**
     * add returns false when the biome is already present, so one call flips the tick either way
     * before method_41843 runs.
     */
    private void toggle(class_2960 biome) {
        if (!selected.add(biome))
            selected.remove(biome);
        method_41843();
    }

    /**
     * The guard repeats the button's enabled check. The list is copied in tick order, because
     * LinkedHashSet keeps insertion order, and method_25419 runs only after sending.
     */
    private void collect() {
        if (!selected.isEmpty()) {
            ClientPlayNetworking.send(new CollectChunkBiomesPacket(collectorPos, List.copyOf(selected)));
            method_25419();
        }
    }

    // Rebuild when either list changes — the response can land after the first frame.
    @Override
    protected void onTick() {
        if (!Objects.equals(ClientChunkBiomes.biomes(), lastChunkList)
                || !Objects.equals(ClientCollectedBiomes.biomes(), lastCollectedList))
            method_41843();
    }

    @Override
    protected void renderContent(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Draws only the empty message, the page counter and the scroll bar; the rows themselves
        // are the buttons added in buildWidgets.
        List<class_2960> chunk = ClientChunkBiomes.biomes();
        if (chunk.isEmpty()) {
            g.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.biome_collector.empty"),
                    contentLeft(), topPos + 24, ModernStyle.TEXT_SUB, false);
            return;
        }
        if (chunk.size() > VISIBLE_ROWS) {
            // The counter is 1-based and inclusive: offset 2 of 10 biomes shows 3-8/10.
            int start = scrollOffset + 1;
            int end = Math.min(scrollOffset + VISIBLE_ROWS, chunk.size());
            g.method_51439(field_22793, class_2561.method_43470(start + "-" + end + "/" + chunk.size()),
                    leftPos + PANEL_WIDTH - PADDING - 44, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(chunk.size(), VISIBLE_ROWS))
            ScrollBar.draw(g, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H, scrollOffset, VISIBLE_ROWS, chunk.size());
    }

    private int scrollbarX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    private int listTop() {
        return topPos + 20;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Moves one row per event against the sign of scrollY, then clamps. Example: scrollY -1 at
        // offset 4 of 10 biomes gives min(4, 5) = 4, so nothing is rebuilt. It returns true even
        // when the offset is unchanged.
        int maxOffset = Math.max(0, ClientChunkBiomes.biomes().size() - VISIBLE_ROWS);
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Button 0 over the bar starts a drag and jumps the offset to the pointer, but only when
        // the list overflows six rows.
        if (button == 0 && ScrollBar.needed(ClientChunkBiomes.biomes().size(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H)) {
            draggingBar = true;
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Keeps following the pointer while draggingBar is set, even if the pointer leaves the bar
        // area.
        if (draggingBar && button == 0) {
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing button 0 always ends the drag, whether or not it began on the bar.
        if (button == 0)
            draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * ScrollBar.scrollFromMouse turns the pointer's y within the 132-pixel track into a row
     * offset; method_41843 runs only when the offset changes.
     */
    private void setScrollByMouse(double mouseY) {
        int total = ClientChunkBiomes.biomes().size();
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H, VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }

    /**
     * Collected rows add a space and the translated already marker after the biome name.
     */
    private static class_2561 rowLabel(class_2960 biome, boolean already) {
        class_2561 name = biomeName(biome);
        if (!already)
            return name;
        return class_2561.method_43473().method_10852(name).method_27693(" ")
                .method_10852(class_2561.method_43471("gui.personaldimension.biome_collector.already"));
    }

    private static class_2561 biomeName(class_2960 id) {
        // Builds the key biome.<method_12836>.<method_12832> and passes id.toString() along with
        // it to method_48321.
        String key = "biome." + id.method_12836() + "." + id.method_12832();
        return class_2561.method_48321(key, id.toString());
    }
}
