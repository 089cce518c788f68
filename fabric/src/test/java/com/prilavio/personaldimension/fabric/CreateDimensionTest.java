package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prilavio.personaldimension.client.gui.PersonalDimensionControllerScreen;
import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.item.ModItems;

import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class CreateDimensionTest extends GameTestBase {

    @Test
    void controllerCreateScreenAndGeneratorCreateTheDimension() {
        hold(ModItems.PERSONAL_DIMENSION_CONTROLLER);
        client().field_1724.useItem(class_1268.MAIN_HAND);
        screen(PersonalDimensionControllerScreen.class);
        click("gui.personaldimension.controller.create.button");
        PersonalDimensionCreateScreen create = screen(PersonalDimensionCreateScreen.class);
        // The generator goes from the hotbar's first slot (menu slot 28) into the generator slot.
        player().method_31548().method_5447(1, new class_1799(ModItems.PERSONAL_DIMENSION_GENERATOR));
        client().handleInventoryMouseClick(create.method_17577(), 29, 0, class_1713.field_7790);
        client().handleInventoryMouseClick(create.method_17577(), 0, 0, class_1713.field_7790);
        click("gui.personaldimension.create.confirm");
        assertNotNull(server().method_3847(ModDimensions.levelKeyFor(player().method_5667())));
        assertEquals(ModDimensions.levelKeyFor(player().method_5667()), player().method_37908().method_27983());
    }
}
