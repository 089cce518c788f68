/*
 * Registers the generator and controller items in the personaldimension namespace, each limited to
 * a stack of one. register must attach ITEMS to the mod event bus before either DeferredItem can
 * be read.
 */
package com.prilavio.personaldimension.neoforge.item;

import com.prilavio.personaldimension.item.PersonalDimensionControllerItem;
import com.prilavio.personaldimension.item.PersonalDimensionGeneratorItem;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("personaldimension");

    /**
     * The handle is typed as a plain Item even though it holds the generator subclass, so callers
     * that need subclass members must cast.
     */
    public static final DeferredItem<Item> PERSONAL_DIMENSION_GENERATOR =
            ITEMS.register("personal_dimension_generator",
                    () -> new PersonalDimensionGeneratorItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> PERSONAL_DIMENSION_CONTROLLER =
            ITEMS.register("personal_dimension_controller",
                    () -> new PersonalDimensionControllerItem(new Item.Properties().stacksTo(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
