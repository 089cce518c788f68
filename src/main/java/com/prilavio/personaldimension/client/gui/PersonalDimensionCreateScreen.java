/*
 * Runs the client screen for creating a personal dimension, in one of two modes chosen by
 * canvasMode: a preset picker, or a 16x16 paint canvas for the custom preset's template. Each mode
 * switch or preset choice changes a field and then rebuilds the widgets, so method_25426 re-adds
 * the buttons for the current mode. Clicks and drags on the grid paint the carried block into the
 * shared TemplateCanvas, or erase it. Confirm sends a CreateDimensionPacket to the server,
 * carrying the built canvas only for the custom preset.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientScreenOpener;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;
import com.prilavio.personaldimension.network.CreateDimensionPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.Optional;

import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2682;
import net.minecraft.class_332;
import net.minecraft.class_3620;
import net.minecraft.class_465;

public class PersonalDimensionCreateScreen extends class_465<PersonalDimensionCreateMenu> {

    // Canvas grid geometry: a top-down, X-row-major 16x16 map of CELL-sized cells.
    private static final int GRID_X = 8;
    private static final int GRID_Y = 20;
    private static final int CELL = 8;
    private static final int GRID = 128;
    // Generator block slot position within the GUI.
    private static final int GEN_SLOT_BG_X = 149;
    private static final int GEN_SLOT_BG_Y = 25;
    // Fallback tint for map cells with no map colour.
    private static final int BLOCK_FALLBACK = 0xFF5A6472;

    /**
     * Survives widget rebuilds and decides which preset button is highlighted and whether the
     * canvas-edit button is offered.
     */
    private DimensionPreset selected = DimensionPreset.VOID;
    private boolean canvasMode = false;
    /**
     * Final, so painted cells and the current layer persist across mode switches and rebuilds.
     */
    private final TemplateCanvas canvas = new TemplateCanvas();
    private FlatButton voidButton;
    private FlatButton skyIslandButton;
    private FlatButton customButton;

    public PersonalDimensionCreateScreen(PersonalDimensionCreateMenu menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, title);
        // Panel size; the inventory label sits 94px above the bottom edge.
        this.field_2792 = 222;
        this.field_2779 = 244;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Cleared on every rebuild; only preset mode recreates them, so canvas mode never holds
        // stale buttons.
        this.voidButton = null;
        this.skyIslandButton = null;
        this.customButton = null;
        if (this.canvasMode) {
            addCanvasWidgets();
        } else {
            addPresetWidgets();
        }
    }

    private void addPresetWidgets() {
        int lx = this.field_2776 + 8;
        this.voidButton = new FlatButton(class_2561.method_43471("gui.personaldimension.create.preset.void"),
                lx, this.field_2800 + 24, 120, 18, b -> selectPreset(DimensionPreset.VOID));
        this.skyIslandButton = new FlatButton(class_2561.method_43471("gui.personaldimension.create.preset.sky_island"),
                lx, this.field_2800 + 46, 120, 18, b -> selectPreset(DimensionPreset.SKY_ISLAND));
        this.customButton = new FlatButton(class_2561.method_43471("gui.personaldimension.create.preset.custom"),
                lx, this.field_2800 + 68, 120, 18, b -> selectPreset(DimensionPreset.CUSTOM));
        method_37063(this.voidButton);
        method_37063(this.skyIslandButton);
        method_37063(this.customButton);
        // The canvas editor is reachable only once the custom preset is selected.
        if (this.selected == DimensionPreset.CUSTOM) {
            method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.canvas.edit"),
                    lx, this.field_2800 + 94, 120, 18, b -> openCanvas()));
        }
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                this.field_2776 + 142, this.field_2800 + 108, 72, 18, b -> back()));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.confirm"),
                this.field_2776 + 142, this.field_2800 + 130, 72, 18, b -> confirm()));
        // Must run after the three preset buttons exist, since it dereferences each of them.
        refreshSelection();
    }

    private void selectPreset(DimensionPreset preset) {
        this.selected = preset;
        // Rebuilds the widgets so the new selection is highlighted and the canvas-edit button
        // appears or disappears.
        method_41843();
    }

    private void refreshSelection() {
        this.voidButton.setSelected(this.selected == DimensionPreset.VOID);
        this.skyIslandButton.setSelected(this.selected == DimensionPreset.SKY_ISLAND);
        this.customButton.setSelected(this.selected == DimensionPreset.CUSTOM);
    }

    private void addCanvasWidgets() {
        int rx = this.field_2776 + 142;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.canvas.layer_down"),
                rx, this.field_2800 + 76, 34, 16, b -> this.canvas.layerDown()));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.canvas.layer_up"),
                this.field_2776 + 180, this.field_2800 + 76, 34, 16, b -> this.canvas.layerUp()));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.canvas.fill"),
                rx, this.field_2800 + 96, 72, 16, b -> this.canvas.fillLayer(carriedState())));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.canvas.clear"),
                rx, this.field_2800 + 116, 72, 16, b -> this.canvas.clearLayer()));
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.create.canvas.done"),
                rx, this.field_2800 + 136, 72, 16, b -> closeCanvas()));
    }

    private void openCanvas() {
        this.canvasMode = true;
        method_41843();
    }

    private void closeCanvas() {
        this.canvasMode = false;
        method_41843();
    }

    /** The carried block's state (null when the carried stack is not a block). */
    private class_2680 carriedState() {
        class_1799 carried = this.field_2797.method_34255();
        if (carried.method_7909() instanceof class_1747 blockItem) {
            // Uses the block's default state, so properties of the carried item are not carried
            // over.
            return blockItem.method_7711().method_9564();
        }
        return null;
    }

    private void applyCell(int cell, int button) {
        // Button 1 is the right button in GLFW numbering, so a right click erases and any other
        // button paints.
        if (button == 1) {
            this.canvas.erase(cell);
        } else {
            this.canvas.set(cell, carriedState());
        }
    }

    /**
     * Grid cell index under the mouse, or -1 outside the grid. X-row-major top-down map:
     * cell = x * 16 + z.
     */
    private int cellAt(double mouseX, double mouseY) {
        int gx = this.field_2776 + GRID_X;
        int gy = this.field_2800 + GRID_Y;
        // GRID is 16 cells of 8px (128px); the upper bounds are exclusive, so the pixel just past
        // the edge is outside.
        if (mouseX < gx || mouseX >= gx + GRID || mouseY < gy || mouseY >= gy + GRID) {
            return -1;
        }
        int x = (int) ((mouseX - gx) / CELL);
        int z = (int) ((mouseY - gy) / CELL);
        // Screen X picks the row and screen Y the column: mouse at gx+20, gy+9 gives x=2, z=1,
        // cell 33.
        return x * 16 + z;
    }

    private void confirm() {
        if (this.selected == DimensionPreset.CUSTOM) {
            // Only the custom preset sends a template; the others send the preset id alone.
            Platform.sendToServer(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), Optional.of(this.canvas.build())));
        } else {
            Platform.sendToServer(new CreateDimensionPacket(this.selected.id()));
        }
    }

    private void back() {
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Closes the client player's open container before the controller screen opens, when
            // client and player are present.
            this.field_22787.field_1724.method_7346();
        }
        ClientScreenOpener.openControllerScreen();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.canvasMode) {
            int cell = cellAt(mouseX, mouseY);
            // A hit on the grid is consumed here so the click never reaches slot handling
            // underneath.
            if (cell >= 0) {
                applyCell(cell, button);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.canvasMode) {
            int cell = cellAt(mouseX, mouseY);
            if (cell >= 0) {
                applyCell(cell, button);
                return true;
            }
            // Outside the grid in canvas mode the drag is reported unhandled instead of being
            // forwarded to slot dragging.
            return false;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        ModernStyle.panel(graphics, this.field_2776, this.field_2800, this.field_2792, this.field_2779);
        // Generator block slot.
        ModernStyle.slot(graphics, this.field_2776 + GEN_SLOT_BG_X, this.field_2800 + GEN_SLOT_BG_Y);
        drawPlayerInventorySlots(graphics);
        if (this.canvasMode) {
            drawGrid(graphics, mouseX, mouseY);
        }
    }

    /** Player-inventory slots: the 3-row main grid at x7, y161 and the hotbar at y219 (18px pitch). */
    private void drawPlayerInventorySlots(class_332 graphics) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                ModernStyle.slot(graphics, this.field_2776 + 7 + col * 18, this.field_2800 + 161 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            ModernStyle.slot(graphics, this.field_2776 + 7 + col * 18, this.field_2800 + 219);
        }
    }

    /** The X-row-major top-down map with each filled cell drawn as its block, plus the hover highlight. */
    private void drawGrid(class_332 graphics, int mouseX, int mouseY) {
        int gx = this.field_2776 + GRID_X;
        int gy = this.field_2800 + GRID_Y;
        int x2 = gx + GRID;
        int y2 = gy + GRID;
        graphics.method_25294(gx, gy, x2, y2, ModernStyle.SLOT_BG);
        for (int i = 1; i < 16; i++) {
            // Each divider is the last pixel column or row of a cell, giving 15 inner lines per
            // axis.
            graphics.method_25294(gx + i * CELL - 1, gy, gx + i * CELL, y2, ModernStyle.DIVIDER);
            graphics.method_25294(gx, gy + i * CELL - 1, x2, gy + i * CELL, ModernStyle.DIVIDER);
        }
        graphics.method_25294(gx - 1, gy - 1, x2 + 1, gy, ModernStyle.SLOT_BORDER);
        graphics.method_25294(gx - 1, gy - 1, gx, y2 + 1, ModernStyle.SLOT_BORDER);
        // Top and left edges use the slot border colour while bottom and right use a faint white,
        // giving an inset look.
        graphics.method_25294(gx - 1, y2, x2 + 1, y2 + 1, 0x22FFFFFF);
        graphics.method_25294(x2, gy - 1, x2 + 1, y2 + 1, 0x22FFFFFF);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                class_2680 state = this.canvas.get(x * 16 + z);
                if (state != null) {
                    drawCellItem(graphics, gx + x * CELL, gy + z * CELL, state);
                }
            }
        }
        int hovered = cellAt(mouseX, mouseY);
        if (hovered >= 0) {
            // Reverses cellAt: cell 33 gives row offset 2*8 and column offset 1*8.
            int hx = gx + (hovered / 16) * CELL;
            int hz = gy + (hovered % 16) * CELL;
            // Drawn at depth 200 so the translucent highlight sits over the item icons drawn in
            // the cells.
            graphics.method_51737(hx, hz, hx + CELL - 1, hz + CELL - 1, 200, 0x55FFFFFF);
        }
    }

    /**
     * The placed block as a block item at grid scale; blocks without an item form draw a flat
     * map-colour cell instead.
     */
    private void drawCellItem(class_332 graphics, int px, int pz, class_2680 state) {
        class_1799 stack = new class_1799(state.method_26204());
        // An empty stack means the block has no item form, so the cell falls back to a flat
        // colour.
        if (stack.method_7960()) {
            graphics.method_25294(px, pz, px + CELL - 1, pz + CELL - 1, cellColor(state));
            return;
        }
        // Item icons render at 16px, so half scale makes them fill one 8px cell.
        float scale = 0.5F;
        // Push and pop keep the translate and scale from leaking into later drawing.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(px, pz, 0);
        graphics.method_51448().method_22905(scale, scale, scale);
        graphics.method_51445(stack, 0, 0);
        graphics.method_51448().method_22909();
    }

    private static int cellColor(class_2680 state) {
        try {
            // The map colour is looked up against an empty world at the origin; any exception from
            // this lookup yields the fallback tint.
            class_3620 mapColor = state.method_26205(class_2682.field_12294, class_2338.field_10980);
            int abgr = mapColor.method_15820(class_3620.class_6594.field_34760);
            // The map colour is packed for map images, blue high and red low; swapping the two
            // gives the fill's order, and OR-ing in 0xFF000000 makes it opaque.
            int rgb = (abgr & 0xFF) << 16 | (abgr & 0xFF00) | (abgr >> 16 & 0xFF);
            // A packed value of 0 after the swap falls back to the fixed tint; for example
            // 0x00332211 becomes 0xFF112233.
            return rgb == 0 ? BLOCK_FALLBACK : 0xFF000000 | rgb;
        } catch (Exception e) {
            return BLOCK_FALLBACK;
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Label positions here are relative to the panel, so no left or top offset is added.
        graphics.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, ModernStyle.TEXT, false);
        graphics.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, ModernStyle.TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.personaldimension.create.generator"), 142, 16, ModernStyle.TEXT, false);
        if (this.canvasMode) {
            graphics.method_51439(this.field_22793, class_2561.method_43471("gui.personaldimension.create.canvas.hint_place"), 142, 46, ModernStyle.TEXT, false);
            graphics.method_51439(this.field_22793, class_2561.method_43471("gui.personaldimension.create.canvas.hint_clear"), 142, 56, ModernStyle.TEXT, false);
            // The layer line shows the canvas's current Y, which the layer buttons change.
            graphics.method_51439(this.field_22793, class_2561.method_43469("gui.personaldimension.create.canvas.layer", this.canvas.currentY()), 142, 66, ModernStyle.TEXT, false);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The base render runs first, so the cell tooltip and the standard tooltip are drawn over
        // the panel and slots.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        if (this.canvasMode) {
            int cell = cellAt(mouseX, mouseY);
            if (cell >= 0) {
                class_2680 state = this.canvas.get(cell);
                // Empty cells and blocks without an item form show no tooltip.
                if (state != null) {
                    class_1799 stack = new class_1799(state.method_26204());
                    if (!stack.method_7960()) {
                        graphics.method_51446(this.field_22793, stack, mouseX, mouseY);
                    }
                }
            }
        }
        method_2380(graphics, mouseX, mouseY);
    }
}
