/*
 * Builds and registers one creative tab under personaldimension:personal_dimension_tab. The tab's
 * title uses the translation key itemGroup.personal_dimension_tab, and a supplier creates a new
 * stack of the generator item each time it is called. The contents lambda adds the two ModItems
 * entries and then eight ModBlocks item fields. Building the tab reads those static fields, so
 * ModItems and ModBlocks are initialized before or during this class's static setup.
 */
package com.prilavio.personaldimension.fabric.item;

import com.prilavio.personaldimension.fabric.block.ModBlocks;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModCreativeModeTabs {
    public static final class_1761 PERSONAL_DIMENSION_TAB = class_2378.method_10230(
            class_7923.field_44687,
            class_2960.method_60655("personaldimension", "personal_dimension_tab"),
            class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                    .method_47320(() -> new class_1799(ModItems.PERSONAL_DIMENSION_GENERATOR))
                    .method_47321(class_2561.method_43471("itemGroup.personal_dimension_tab"))
                    .method_47317((parameters, output) -> {
                        // Entries are added in call order: generator, controller, then the eight
                        // block items. Moving a line here changes where that item is placed among
                        // the tab's entries.
                        output.method_45421(ModItems.PERSONAL_DIMENSION_GENERATOR);
                        output.method_45421(ModItems.PERSONAL_DIMENSION_CONTROLLER);
                        output.method_45421(ModBlocks.BIOME_COLLECTOR_ITEM);
                        output.method_45421(ModBlocks.BIOME_MODIFIER_ITEM);
                        output.method_45421(ModBlocks.WEATHER_INTERFACE_ITEM);
                        output.method_45421(ModBlocks.TIME_INTERFACE_ITEM);
                        output.method_45421(ModBlocks.LIGHTNING_INTERFACE_ITEM);
                        output.method_45421(ModBlocks.MOON_PHASE_INTERFACE_ITEM);
                        output.method_45421(ModBlocks.TELEPORTER_ITEM);
                        output.method_45421(ModBlocks.FRIEND_VISITOR_TELEPORTER_ITEM);
                    })
                    .method_47324()
    );

    /**
     * The body is empty. A call only forces class loading, which runs the static registration of
     * PERSONAL_DIMENSION_TAB above.
     */
    public static void init() {
    }
}
