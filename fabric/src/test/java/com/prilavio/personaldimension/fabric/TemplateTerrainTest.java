/*
 * Builds custom-preset dimensions from a layered block template and checks the terrain that
 * generation lays down. One test drives the whole create screen: it supplies a generator and dirt,
 * paints a filled first layer and a single cell above it, then probes chunks, including after a
 * restart. The other test sends the packets directly to check the 32-layer limit, and that a
 * template whose last layer lands at y 319 is generated.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.fabric.item.ModItems;
import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;
import com.prilavio.personaldimension.network.CreateDimensionPacket;
import com.prilavio.personaldimension.network.OpenCreateMenuPacket;
import com.prilavio.personaldimension.network.SetDimensionTimePacket;

import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class TemplateTerrainTest extends GameTestBase {

    @Test
    void customCanvasTemplateFillsEveryGeneratedChunk() throws Exception {
        openController();
        click("gui.personaldimension.controller.create.button");
        putGenerator();
        PersonalDimensionCreateScreen create = screen(PersonalDimensionCreateScreen.class);
        // Inventory slot 2 gets 64 dirt, the stack the canvas paints with; the count below shows
        // the full stack comes back.
        player().method_31548().method_5447(2, new class_1799(class_1802.field_8831, 64));
        click("gui.personaldimension.create.preset.custom");
        click("gui.personaldimension.create.canvas.edit");
        // Clicks slot 30 of the create menu with button 0 to take the dirt, which fill then
        // spreads over the whole first layer.
        client().handleInventoryMouseClick(create.method_17577(), 30, 0, class_1713.field_7790);
        click("gui.personaldimension.create.canvas.fill");
        click("gui.personaldimension.create.canvas.layer_up");
        // The canvas grid is the drawn rectangle that is 128 by 128; at 16 cells per side, each
        // cell is 8 pixels.
        class_332.Rect grid = client().renderScreen(0, 0).rects().stream()
                .filter(r -> r.x2() - r.x1() == 128 && r.y2() - r.y1() == 128).findFirst().orElseThrow();
        // Clicks the centre of cell (3, 5) on the upper layer: x1 + 3*8 + 4 and y1 + 5*8 + 4.
        create.method_25402(grid.x1() + 3 * 8 + 4, grid.y1() + 5 * 8 + 4, 0);
        click("gui.personaldimension.create.canvas.done");
        click("gui.personaldimension.create.confirm");

        class_3218 level = server().method_3847(ModDimensions.levelKeyFor(player().method_5667()));
        assertEquals(level, player().method_37908());
        // Chunk (7, -5) starts at block x 112 and z -80; the template repeats in every chunk, so
        // any chunk can be probed.
        int cx = 7 * 16, cz = -5 * 16;
        // Layer 0 is filled everywhere (here offset 9, 12), and layer 1 holds only cell 3, 5, with
        // its x neighbour and the block above empty; the layers start at y 0.
        assertEquals(class_2246.field_10566, level.method_8320(new class_2338(cx + 9, 0, cz + 12)).method_26204());
        assertEquals(class_2246.field_10566, level.method_8320(new class_2338(cx + 3, 1, cz + 5)).method_26204());
        assertTrue(level.method_8320(new class_2338(cx + 4, 1, cz + 5)).method_26215());
        assertTrue(level.method_8320(new class_2338(cx + 3, 2, cz + 5)).method_26215());
        // The dirt still carried when the screen closed is back in the inventory.
        assertEquals(64, player().method_31548().items.stream().filter(s -> s.method_31574(class_1802.field_8831)).mapToInt(class_1799::getCount).sum());

        // After a restart the dimension is back with its clock, and chunks generated now still get the template.
        send(new SetDimensionTimePacket(1234));
        restart();
        level = server().method_3847(ModDimensions.levelKeyFor(player().method_5667()));
        assertEquals(1234, level.method_8532());
        // Chunk (-20, 30), at block x -317 and z 485, lies far from anything checked before and
        // still has the upper-layer block at y 1.
        assertEquals(class_2246.field_10566, level.method_8320(new class_2338(-20 * 16 + 3, 1, 30 * 16 + 5)).method_26204());
    }

    @Test
    void templateOfMoreThan32LayersCannotBeSentAndTheTopLayerIsGenerated() {
        // Opens the create menu on the server and puts a generator in slot 0, the state the create
        // packet is sent from.
        send(new OpenCreateMenuPacket(false));
        PersonalDimensionCreateMenu menu = (PersonalDimensionCreateMenu) player().field_7512;
        menu.getSlot(0).set(new class_1799(ModItems.PERSONAL_DIMENSION_GENERATOR));
        // 33 layers fail in the codec with an exception; the same menu then accepts 10 layers from
        // base 310, whose last layer is 310 + 9 = 319.
        assertThrows(RuntimeException.class,
                () -> send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), Optional.of(template(0, 33)))));
        send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), Optional.of(template(310, 10))));
        assertEquals(class_2246.field_10566, server().method_3847(ModDimensions.levelKeyFor(player().method_5667()))
                .method_8320(new class_2338(40, 319, 40)).method_26204());
    }

    /**
     * Each layer is an array of DimensionTemplate.AREA states with only index 8*16 + 8 = 136 set,
     * which is cell (8, 8), matching x 40 and z 40 since 40 mod 16 is 8.
     */
    private static DimensionTemplate template(int baseY, int layers) {
        List<class_2680[]> list = new ArrayList<>();
        for (int i = 0; i < layers; i++) {
            class_2680[] layer = new class_2680[DimensionTemplate.AREA];
            layer[8 * 16 + 8] = class_2246.field_10566.method_9564();
            list.add(layer);
        }
        return DimensionTemplate.of(baseY, list);
    }
}
