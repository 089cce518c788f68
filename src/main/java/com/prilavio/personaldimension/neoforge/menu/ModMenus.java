/*
 * Registers the mod's single menu type on NeoForge under the personaldimension namespace; nothing
 * is created until register attaches MENUS to the mod event bus.
 */
package com.prilavio.personaldimension.neoforge.menu;

import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    private ModMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "personaldimension");

    /**
     * The holder stays unbound until registration runs, and its factory builds each menu through
     * PersonalDimensionCreateMenu's constructor with the default feature flags.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PersonalDimensionCreateMenu>> CREATE_MENU =
            MENUS.register("create_dimension", () ->
                    new MenuType<>(PersonalDimensionCreateMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
