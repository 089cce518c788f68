/*
 * Lists the player's collected biomes as up to six single-select rows and sends the chosen one,
 * with the stored position, in ApplyBiomePacket. requestData asks for the collected list,
 * buildWidgets reads ClientCollectedBiomes to lay out the rows, and onTick calls method_41843
 * whenever that list differs from lastList. selected and scrollOffset are fields that outlive each
 * build, so buildWidgets first drops a choice that has left the list and clamps the offset.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.ClientCollectedBiomes;
import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.FriendBaseScreen;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.fabric.network.ApplyBiomePacket;
import com.prilavio.personaldimension.fabric.network.RequestCollectedBiomesPacket;

import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Biome modifier screen: single-select one of the collected biomes and apply it at the modifier.
 * Fixed rows; the list scrolls when it overflows them.
 */
public class BiomeModifierScreen extends FriendBaseScreen {

    /** Visible rows before scrolling. */
    private static final int VISIBLE_ROWS = 6;
    private static final int ROW_H = 22;

    private final class_2338 modifierPos;
    /**
     * The pending choice, null when nothing is chosen; the apply button is inactive while it is
     * null.
     */
    private class_2960 selected;
    /** List seen at the last build; a change on tick triggers a rebuild. */
    private List<class_2960> lastList;
    private int scrollOffset;
    private boolean draggingBar;

    public BiomeModifierScreen(class_2338 modifierPos) {
        super(class_2561.method_43471("gui.personaldimension.biome_modifier.title"), null);
        this.modifierPos = modifierPos;
    }

    @Override
    protected void requestData() {
        ClientPlayNetworking.send(new RequestCollectedBiomesPacket());
    }

    @Override
    protected void buildWidgets() {
        List<class_2960> biomes = ClientCollectedBiomes.biomes();
        // Kept for onTick, where Objects.equals compares contents, so a new list with the same
        // biomes in the same order triggers no rebuild.
        lastList = biomes;
        // A choice that has been removed from the list is cleared, which also disables apply.
        if (selected != null && !biomes.contains(selected))
            selected = null;
        int maxOffset = Math.max(0, biomes.size() - VISIBLE_ROWS);
        // Example: 9 biomes give maxOffset 3, so an offset of 5 left over from a longer list
        // becomes 3.
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int listTop = listTop();
        int rowW = contentWidth() - ScrollBar.WIDTH - ScrollBar.GAP;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            if (scrollOffset + i >= biomes.size())
                break;
            class_2960 biome = biomes.get(scrollOffset + i);
            final int rowY = listTop + i * ROW_H;
            FlatButton row = new FlatButton(biomeName(biome), contentLeft(), rowY, rowW, 20,
                    b -> select(biome));
            // Highlights the pending choice.
            row.setSelected(biome.equals(selected));
            method_37063(row);
        }

        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        int half = (contentWidth() - 4) / 2;
        FlatButton apply = new FlatButton(
                class_2561.method_43471("gui.personaldimension.biome_modifier.apply"),
                contentLeft(), bottomY, half, 20, b -> apply());
        // Apply is active only while a choice exists.
        apply.field_22763 = selected != null;
        method_37063(apply);
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft() + half + 4, bottomY, contentWidth() - half - 4, 20, b -> method_25419()));
    }

    private void select(class_2960 biome) {
        // Clicking another row replaces the choice, and clicking the chosen row keeps it; the
        // choice is cleared only when the list drops that biome.
        selected = biome;
        method_41843();
    }

    private void apply() {
        // Sends the packet, then calls method_25419; with no choice nothing happens.
        if (selected != null) {
            ClientPlayNetworking.send(new ApplyBiomePacket(modifierPos, selected));
            method_25419();
        }
    }

    // The list arrives async after open — rebuild once it lands (or is pushed mid-screen).
    @Override
    protected void onTick() {
        if (!Objects.equals(ClientCollectedBiomes.biomes(), lastList))
            method_41843();
    }

    @Override
    protected void renderContent(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Draws only the empty message, the counter and the bar; the rows are buttons from
        // buildWidgets.
        List<class_2960> biomes = ClientCollectedBiomes.biomes();
        if (biomes.isEmpty()) {
            g.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.biome_modifier.empty"),
                    contentLeft(), topPos + 24, ModernStyle.TEXT_SUB, false);
            return;
        }
        if (biomes.size() > VISIBLE_ROWS) {
            // With 8 biomes at offset 2 the counter reads 3-8/8, because end is capped by the list
            // size.
            int start = scrollOffset + 1;
            int end = Math.min(scrollOffset + VISIBLE_ROWS, biomes.size());
            g.method_51439(field_22793, class_2561.method_43470(start + "-" + end + "/" + biomes.size()),
                    leftPos + PANEL_WIDTH - PADDING - 44, topPos + 8, ModernStyle.TEXT_SUB, false);
        }
        if (ScrollBar.needed(biomes.size(), VISIBLE_ROWS))
            ScrollBar.draw(g, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H, scrollOffset, VISIBLE_ROWS, biomes.size());
    }

    private int scrollbarX() {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    private int listTop() {
        return topPos + 20;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Steps one row per event against the sign of scrollY and clamps to 0..max(0, size - 6);
        // it always reports the event as handled.
        int maxOffset = Math.max(0, ClientCollectedBiomes.biomes().size() - VISIBLE_ROWS);
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click on the bar of an overflowing list starts a drag and places the offset at
        // once; other clicks go to the superclass.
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
        // While dragging, button-0 drag events move the offset with the pointer.
        if (draggingBar && button == 0) {
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing button 0 ends any drag.
        if (button == 0)
            draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * The pointer's y within the six-row track becomes an offset, and method_41843 runs only when
     * the offset changes.
     */
    private void setScrollByMouse(double mouseY) {
        int total = ClientCollectedBiomes.biomes().size();
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H, VISIBLE_ROWS, total);
        if (next != scrollOffset) {
            scrollOffset = next;
            method_41843();
        }
    }

    private static class_2561 biomeName(class_2960 id) {
        // The key is biome.<method_12836>.<method_12832>, and id.toString() is passed along with
        // it to method_48321.
        String key = "biome." + id.method_12836() + "." + id.method_12832();
        return class_2561.method_48321(key, id.toString());
    }
}
