/*
 * Lets the player pick biomes from the list in ClientChunkBiomes for the chunk at collectorPos,
 * and sends all the picks to the server in one CollectChunkBiomesPacket. requestData asks the
 * server for both the chunk list and the collected list. buildWidgets reads both client caches,
 * drops stale picks and lays out at most six rows from scrollOffset, plus a collect button and a
 * back button. onTick compares the caches with the lists saved at the last build and calls
 * method_41843 when either differs. Each state change from scrolling or toggling also calls
 * method_41843.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientChunkBiomes;
import com.prilavio.personaldimension.client.ClientCollectedBiomes;
import com.prilavio.personaldimension.network.CollectChunkBiomesPacket;
import com.prilavio.personaldimension.network.RequestChunkBiomesPacket;
import com.prilavio.personaldimension.network.RequestCollectedBiomesPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public class BiomeCollectorScreen extends FriendBaseScreen {

    private static final int VISIBLE_ROWS = 6;
    private static final int ROW_H = 22;

    private final class_2338 collectorPos;
    /**
     * Biomes the player has ticked, in insertion order, so the packet lists them in click order; a
     * second click on a row removes its entry.
     */
    private final Set<class_2960> selected = new LinkedHashSet<>();
    /**
     * Lists seen by the last buildWidgets, kept only for the comparison in onTick.
     */
    private List<class_2960> lastChunkList;
    private List<class_2960> lastCollectedList;
    private int scrollOffset;
    private boolean draggingBar;

    public BiomeCollectorScreen(class_2338 collectorPos) {
        super(class_2561.method_43471("gui.personaldimension.biome_collector.title"), null);
        this.collectorPos = collectorPos;
    }

    @Override
    protected void requestData() {
        Platform.sendToServer(new RequestChunkBiomesPacket(collectorPos));
        Platform.sendToServer(new RequestCollectedBiomesPacket());
    }

    @Override
    protected void buildWidgets() {
        List<class_2960> chunk = ClientChunkBiomes.biomes();
        // A Set copy of the collected list speeds up the contains checks below; the list itself is
        // stored in lastCollectedList for onTick.
        Set<class_2960> collected = Set.copyOf(ClientCollectedBiomes.biomes());
        lastChunkList = chunk;
        lastCollectedList = ClientCollectedBiomes.biomes();

        // 已收集的或区块内已不存在的，从选中集合里剔除
        selected.removeIf(id -> !chunk.contains(id) || collected.contains(id));

        // Clamps the scroll when the list shrank: with 10 biomes maxOffset is 4, so a stale offset
        // of 7 becomes 4 and the rows show indices 4 to 9; with 6 or fewer biomes it is 0.
        int maxOffset = Math.max(0, chunk.size() - VISIBLE_ROWS);
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int listTop = listTop();
        // Rows leave room for the scroll bar and its gap even when no bar is drawn.
        int rowW = contentWidth() - ScrollBar.WIDTH - ScrollBar.GAP;
        for (int i = 0; i < VISIBLE_ROWS && scrollOffset + i < chunk.size(); i++) {
            class_2960 biome = chunk.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            boolean already = collected.contains(biome);
            // Each row's lambda captures its own biome, so a press toggles that entry only.
            FlatButton row = method_37063(new FlatButton(rowLabel(biome, already),
                    contentLeft(), rowY, rowW, 20, b -> toggle(biome)));
            if (already) {
                // 禁用 = 置灰显示已收集
                row.field_22763 = false;
            } else {
                row.setSelected(selected.contains(biome));
            }
        }

        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        // The two bottom buttons share the width with a 4-pixel gap: for contentWidth 201, half is
        // 98 and back starts 102 pixels in with width 99.
        int half = (contentWidth() - 4) / 2;
        FlatButton collect = method_37063(new FlatButton(
                class_2561.method_43469("gui.personaldimension.biome_collector.collect", selected.size()),
                contentLeft(), bottomY, half, 20,
                b -> collect()));
        // FlatButton draws a false field_22763 in its inactive look, here while nothing is picked;
        // collect() also ignores an empty set.
        collect.field_22763 = !selected.isEmpty();
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft() + half + 4, bottomY, contentWidth() - half - 4, 20,
                b -> method_25419()));
    }

    private void toggle(class_2960 biome) {
        // add returns false when the biome is already picked, which turns the click into a
        // removal.
        if (!selected.add(biome)) {
            selected.remove(biome);
        }
        method_41843();
    }

    private void collect() {
        if (!selected.isEmpty()) {
            // List.copyOf gives the packet an immutable copy of the picks in their click order;
            // method_25419 is called only after sending.
            Platform.sendToServer(new CollectChunkBiomesPacket(collectorPos, List.copyOf(selected)));
            method_25419();
        }
    }

    @Override
    protected void onTick() {
        // Objects.equals on lists compares contents, so a new list with the same entries does not
        // trigger method_41843.
        if (!Objects.equals(ClientChunkBiomes.biomes(), lastChunkList)
                || !Objects.equals(ClientCollectedBiomes.biomes(), lastCollectedList)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        List<class_2960> chunk = ClientChunkBiomes.biomes();
        // With no biomes, only the empty message is drawn; the counter and scroll bar are skipped.
        if (chunk.isEmpty()) {
            graphics.method_51439(field_22793,
                    class_2561.method_43471("gui.personaldimension.biome_collector.empty"),
                    contentLeft(), topPos + 24, ModernStyle.TEXT_SUB, false);
            return;
        }
        // The counter shows the 1-based visible range, e.g. offset 4 of 10 biomes gives 5-10/10.
        if (chunk.size() > VISIBLE_ROWS) {
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-"
                            + Math.min(scrollOffset + VISIBLE_ROWS, chunk.size()) + "/" + chunk.size()),
                    leftPos + PANEL_WIDTH - PADDING - 44, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(chunk.size(), VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H,
                    scrollOffset, VISIBLE_ROWS, chunk.size());
        }
    }

    private int scrollbarX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    private int listTop() {
        return topPos + 20;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int size = ClientChunkBiomes.biomes().size();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Positive scrollY lowers the offset by one and negative raises it, clamped to
        // 0..maxOffset; zero scrollY leaves it. Returns true whether or not the offset moved.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click on the bar, only while a bar is needed, starts a drag and jumps to the
        // pointer; other clicks go to super.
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
        if (draggingBar && button == 0) {
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any left release ends a drag; the event still goes to super.
        if (button == 0) {
            draggingBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY) {
        int total = ClientChunkBiomes.biomes().size();
        // ScrollBar.scrollFromMouse turns the pointer height over the six-row track into an
        // offset; method_41843 runs only when that offset changes.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H,
                VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }

    private static class_2561 rowLabel(class_2960 biome, boolean already) {
        class_2561 name = biomeName(biome);
        if (!already) {
            return name;
        }
        // Collected rows get the name, a space and the already suffix.
        return class_2561.method_43473().method_10852(name).method_27693(" ")
                .method_10852(class_2561.method_43471("gui.personaldimension.biome_collector.already"));
    }

    private static class_2561 biomeName(class_2960 id) {
        // The key is biome.<method_12836>.<method_12832>, e.g. parts a and b give biome.a.b;
        // id.toString() is passed as the second argument.
        String key = "biome." + id.method_12836() + "." + id.method_12832();
        return class_2561.method_48321(key, id.toString());
    }
}
