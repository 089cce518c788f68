/*
 * Defines one creative tab whose icon is the generator item. It lists the generator and controller
 * items followed by the block items. registerTabs attaches the deferred register to the mod event
 * bus, which must happen at startup for the tab to exist.
 */
package com.prilavio.personaldimension.neoforge.item;

import com.prilavio.personaldimension.neoforge.block.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "personaldimension");

    /**
     * The icon is a lazy supplier, so the deferred generator item is resolved only when the tab
     * draws its icon, which is after item registration.
     */
    public static final Supplier<CreativeModeTab> PERSONAL_DIMENSION_TAB =
            CREATIVE_MODE_TABS.register("personal_dimension_tab", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.PERSONAL_DIMENSION_GENERATOR.get()))
                    .title(Component.translatable("itemGroup.personal_dimension_tab"))
                    .displayItems((parameters, output) -> {
                        // Items appear in the order they are accepted. An item added to ModItems
                        // or ModBlocks does not show in this tab unless it is also accepted here.
                        output.accept(ModItems.PERSONAL_DIMENSION_GENERATOR);
                        output.accept(ModItems.PERSONAL_DIMENSION_CONTROLLER);
                        output.accept(ModBlocks.BIOME_COLLECTOR_ITEM);
                        output.accept(ModBlocks.BIOME_MODIFIER_ITEM);
                        output.accept(ModBlocks.WEATHER_INTERFACE_ITEM);
                        output.accept(ModBlocks.TIME_INTERFACE_ITEM);
                        output.accept(ModBlocks.LIGHTNING_INTERFACE_ITEM);
                        output.accept(ModBlocks.MOON_PHASE_INTERFACE_ITEM);
                        output.accept(ModBlocks.TELEPORTER_ITEM);
                        output.accept(ModBlocks.FRIEND_VISITOR_TELEPORTER_ITEM);
                    })
                    .build());

    public static void registerTabs(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
