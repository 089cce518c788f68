/*
 * Client-only entry point for the same mod id. It registers NeoForge's generic configuration
 * screen and binds the creation menu type to its screen.
 */
package com.prilavio.personaldimension.neoforge;

import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.neoforge.menu.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * dist = CLIENT stops this class, and the screen classes it uses, from loading on a dedicated
 * server.
 */
@Mod(value = "personaldimension", dist = Dist.CLIENT)
public class PersonalDimensionClient {

    public PersonalDimensionClient(ModContainer container) {
        container.registerExtensionPoint(
            IConfigScreenFactory.class,
            ConfigurationScreen::new
        );
        // Registering the instance lets the non-static @SubscribeEvent method below receive events
        // from the mod bus.
        container.getEventBus().register(this);
    }

    @SubscribeEvent
    public void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // The factory builds a new PersonalDimensionCreateScreen each time a CREATE_MENU menu
        // opens on the client.
        event.register(
            ModMenus.CREATE_MENU.get(),
            (menu, inventory, title) -> new PersonalDimensionCreateScreen(menu, inventory, title)
        );
    }
}
