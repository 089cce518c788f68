/*
 * Lets the player choose one biome from the collected list in ClientCollectedBiomes and sends it
 * with modifierPos to the server in an ApplyBiomePacket. requestData asks only for the collected
 * list. buildWidgets drops a choice that has left the list, clamps the scroll and draws up to six
 * rows plus apply and back buttons. onTick calls method_41843 when the cached list no longer
 * equals lastList, and choosing a biome or changing the scroll offset also calls it.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientCollectedBiomes;
import com.prilavio.personaldimension.network.ApplyBiomePacket;
import com.prilavio.personaldimension.network.RequestCollectedBiomesPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public class BiomeModifierScreen extends FriendBaseScreen {

    private static final int VISIBLE_ROWS = 6;
    private static final int ROW_H = 22;

    private final class_2338 modifierPos;
    /**
     * The single chosen biome, or null when nothing is chosen; both apply() and the apply button's
     * field_22763 depend on it.
     */
    private class_2960 selected;
    private List<class_2960> lastList;
    private int scrollOffset;
    private boolean draggingBar;

    public BiomeModifierScreen(class_2338 modifierPos) {
        super(class_2561.method_43471("gui.personaldimension.biome_modifier.title"), null);
        this.modifierPos = modifierPos;
    }

    @Override
    protected void requestData() {
        Platform.sendToServer(new RequestCollectedBiomesPacket());
    }

    @Override
    protected void buildWidgets() {
        List<class_2960> biomes = ClientCollectedBiomes.biomes();
        lastList = biomes;
        // A choice that vanished from the list is cleared, which also makes apply inactive below.
        if (selected != null && !biomes.contains(selected)) {
            selected = null;
        }

        // 8 biomes give maxOffset 2, so a larger stale offset drops to 2 and the rows show indices
        // 2 to 7.
        int maxOffset = Math.max(0, biomes.size() - VISIBLE_ROWS);
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int listTop = listTop();
        int rowW = contentWidth() - ScrollBar.WIDTH - ScrollBar.GAP;
        for (int i = 0; i < VISIBLE_ROWS && scrollOffset + i < biomes.size(); i++) {
            class_2960 biome = biomes.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            FlatButton row = method_37063(new FlatButton(biomeName(biome),
                    contentLeft(), rowY, rowW, 20, b -> select(biome)));
            // Only the row whose biome equals selected gets the selected look; with selected null,
            // none does.
            row.setSelected(biome.equals(selected));
        }

        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        int half = (contentWidth() - 4) / 2;
        FlatButton apply = method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.biome_modifier.apply"),
                contentLeft(), bottomY, half, 20,
                b -> apply()));
        // Apply stays in FlatButton's inactive look until a biome is chosen.
        apply.field_22763 = selected != null;
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft() + half + 4, bottomY, contentWidth() - half - 4, 20,
                b -> method_25419()));
    }

    private void select(class_2960 biome) {
        // Clicking the chosen row again keeps it chosen; only a different row replaces it.
        selected = biome;
        method_41843();
    }

    private void apply() {
        if (selected != null) {
            // Sent only when a biome is chosen; the screen then calls method_25419.
            Platform.sendToServer(new ApplyBiomePacket(modifierPos, selected));
            method_25419();
        }
    }

    @Override
    protected void onTick() {
        // Objects.equals compares list contents, so only a changed list triggers method_41843.
        if (!Objects.equals(ClientCollectedBiomes.biomes(), lastList)) {
            method_41843();
        }
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        List<class_2960> biomes = ClientCollectedBiomes.biomes();
        if (biomes.isEmpty()) {
            graphics.method_51439(field_22793,
                    class_2561.method_43471("gui.personaldimension.biome_modifier.empty"),
                    contentLeft(), topPos + 24, ModernStyle.TEXT_SUB, false);
            return;
        }
        // The range counter appears only above six entries, e.g. offset 2 of 8 shows 3-8/8.
        if (biomes.size() > VISIBLE_ROWS) {
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-"
                            + Math.min(scrollOffset + VISIBLE_ROWS, biomes.size()) + "/" + biomes.size()),
                    leftPos + PANEL_WIDTH - PADDING - 44, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(biomes.size(), VISIBLE_ROWS)) {
            ScrollBar.draw(graphics, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H,
                    scrollOffset, VISIBLE_ROWS, biomes.size());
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
        int size = ClientCollectedBiomes.biomes().size();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Positive scrollY moves up one row and negative moves down one, clamped to 0..maxOffset;
        // the event is always reported as handled.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left press over a needed bar begins dragging and sets the offset from the pointer.
        if (button == 0 && ScrollBar.needed(ClientCollectedBiomes.biomes().size(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H)) {
            draggingBar = true;
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While dragging with the left button, each move sets the offset from the pointer height.
        if (draggingBar && button == 0) {
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // A left release ends any drag, then the event goes to super.
        if (button == 0) {
            draggingBar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY) {
        int total = ClientCollectedBiomes.biomes().size();
        // Only a changed offset calls method_41843.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H,
                VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }

    private static class_2561 biomeName(class_2960 id) {
        // Uses the same key scheme as the collector screen, biome.<method_12836>.<method_12832>,
        // with id.toString() as the second argument.
        String key = "biome." + id.method_12836() + "." + id.method_12832();
        return class_2561.method_48321(key, id.toString());
    }
}
