/*
 * Covers creating a personal dimension through the create menu. The player puts a generator in the
 * menu's slot, a preset is chosen, and confirm creates the level and moves the player into it. One
 * test sends packets directly to walk the server's checks in order: no open menu, no generator, a
 * custom preset without a template, a template outside the height range, a success that uses up
 * the generator, and then an already existing dimension. Two more tests cover closing the menu,
 * which returns the generator, and a drawn template containing bedrock, which is refused until the
 * layer is redrawn with dirt.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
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

import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class CreateDimensionTest extends GameTestBase {

    @Test
    void controllerCreateScreenAndGeneratorCreateTheDimension() {
        openController();
        click("gui.personaldimension.controller.create.button");
        putGenerator();
        click("gui.personaldimension.create.confirm");
        assertNotNull(server().method_3847(ModDimensions.levelKeyFor(player().method_5667())));
        assertEquals(ModDimensions.levelKeyFor(player().method_5667()), player().method_37908().method_27983());
    }

    @Test
    void createRequestsAreRefusedUntilEveryCheckPasses() {
        // With no create menu open, the request is dropped without any level being made.
        send(new CreateDimensionPacket(DimensionPreset.VOID.id()));
        assertNull(own(), "no create menu open");
        send(new OpenCreateMenuPacket(false));
        send(new CreateDimensionPacket(DimensionPreset.VOID.id()));
        assertSaid("personaldimension.message.need_generator");
        putGenerator();
        // A custom preset with no template creates nothing.
        send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id()));
        // One stone layer at base -65 and at base 320 both fall outside -64..319; the third
        // request at 319 fits and succeeds.
        send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), stoneLayerAt(-65)));
        send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), stoneLayerAt(320)));
        assertNull(own());
        assertSaid("personaldimension.message.template_out_of_bounds[-64, 319]");
        // The generator stays in the menu slot after a refusal, so the next attempt can use it.
        assertTrue(menu().getGenerator().method_31574(ModItems.PERSONAL_DIMENSION_GENERATOR), "a refusal keeps the generator");
        send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), stoneLayerAt(319)));
        assertNotNull(own());
        // Counted over the player's inventory: after a success the generator is neither left in
        // the slot nor handed back.
        assertEquals(0, generators(), "the generator is used up");

        // A fresh menu and generator are needed to reach the already_exists check, and that
        // refusal again keeps the generator.
        send(new OpenCreateMenuPacket(false));
        putGenerator();
        send(new CreateDimensionPacket(DimensionPreset.VOID.id()));
        assertSaid("personaldimension.message.already_exists");
        assertTrue(menu().getGenerator().method_31574(ModItems.PERSONAL_DIMENSION_GENERATOR));
    }

    @Test
    void closingTheCreateMenuGivesTheGeneratorBack() {
        send(new OpenCreateMenuPacket(false));
        putGenerator();
        assertEquals(0, generators());
        // Closing the screen ends the menu and returns the generator from its slot to the
        // inventory, raising the count from 0 to 1.
        screen(PersonalDimensionCreateScreen.class).method_25404(256, 0, 0);
        assertNull(client().screen);
        assertEquals(1, generators());
    }

    @Test
    void blockListRefusesATemplateDrawnWithBedrock() {
        send(new OpenCreateMenuPacket(false));
        putGenerator();
        player().method_31548().method_5447(2, new class_1799(class_2246.BEDROCK));
        player().method_31548().method_5447(3, new class_1799(class_2246.field_10566));
        PersonalDimensionCreateMenu menu = screen(PersonalDimensionCreateScreen.class).method_17577();
        // Picks up a stack as the carried item, which the canvas then paints with; the later click
        // swaps it, as noted below.
        client().handleInventoryMouseClick(menu, 30, 0, class_1713.field_7790);
        click("gui.personaldimension.create.preset.custom");
        click("gui.personaldimension.create.canvas.edit");
        click("gui.personaldimension.create.canvas.fill");
        click("gui.personaldimension.create.canvas.done");
        click("gui.personaldimension.create.confirm");
        assertNull(own());
        // The refusal names the denied block in its argument.
        assertSaid("personaldimension.message.template_block_denied[minecraft:bedrock]");
        // Swap the carried bedrock for dirt and draw the layer again: that template is accepted.
        client().handleInventoryMouseClick(menu, 31, 0, class_1713.field_7790);
        click("gui.personaldimension.create.canvas.edit");
        click("gui.personaldimension.create.canvas.fill");
        click("gui.personaldimension.create.canvas.done");
        click("gui.personaldimension.create.confirm");
        // The same menu, still holding the generator after the refusal, now creates the level.
        assertNotNull(own());
    }

    private static class_3218 own() {
        return server().method_3847(ModDimensions.levelKeyFor(player().method_5667()));
    }

    private static PersonalDimensionCreateMenu menu() {
        // Fails with a ClassCastException unless the create menu is the player's open menu.
        return (PersonalDimensionCreateMenu) player().field_7512;
    }

    private static int generators() {
        return player().method_31548().items.stream()
                .filter(s -> s.method_31574(ModItems.PERSONAL_DIMENSION_GENERATOR)).mapToInt(class_1799::getCount).sum();
    }

    private static Optional<DimensionTemplate> stoneLayerAt(int baseY) {
        // A single layer of 256 cells, all stone, placed at baseY.
        class_2680[] cells = new class_2680[256];
        Arrays.fill(cells, class_2246.STONE.method_9564());
        return Optional.of(DimensionTemplate.of(baseY, List.<class_2680[]>of(cells)));
    }

    private static void assertSaid(String message) {
        assertTrue(client().messages.stream().anyMatch(m -> m.getString().equals(message)),
                message + " not in " + client().messages.stream().map(m -> m.getString()).toList());
    }
}
