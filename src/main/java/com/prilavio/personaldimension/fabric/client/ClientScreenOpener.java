/*
 * Each method constructs a new screen and hands it to method_1507 on the object returned by
 * class_310.method_1551(). Nothing is cached, so reopening a screen gives it fresh selection and
 * scroll state.
 */
package com.prilavio.personaldimension.fabric.client;

import com.prilavio.personaldimension.fabric.client.gui.BiomeCollectorScreen;
import com.prilavio.personaldimension.fabric.client.gui.BiomeModifierScreen;
import com.prilavio.personaldimension.fabric.client.gui.FriendVisitorTeleporterScreen;
import com.prilavio.personaldimension.fabric.client.gui.LightningInterfaceScreen;
import com.prilavio.personaldimension.fabric.client.gui.MoonPhaseInterfaceScreen;
import com.prilavio.personaldimension.fabric.client.gui.PersonalDimensionControllerScreen;
import com.prilavio.personaldimension.fabric.client.gui.TimeInterfaceScreen;
import com.prilavio.personaldimension.fabric.client.gui.WeatherInterfaceScreen;

import net.minecraft.class_2338;
import net.minecraft.class_310;

/**
 * Opens this mod's screens on the client.
 */
public final class ClientScreenOpener {

    private ClientScreenOpener() {}

    /**
     * The controller screen is the only one built without a block position.
     */
    public static void openControllerScreen() {
        class_310.method_1551().method_1507(new PersonalDimensionControllerScreen());
    }

    /**
     * The screen stores the position and sends it back in its packets; BiomeModifierScreen puts it
     * in ApplyBiomePacket.
     */
    public static void openBiomeModifierScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new BiomeModifierScreen(pos));
    }

    /**
     * BiomeCollectorScreen sends the position in RequestChunkBiomesPacket to ask for that chunk's
     * biomes, and again in CollectChunkBiomesPacket.
     */
    public static void openBiomeCollectorScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new BiomeCollectorScreen(pos));
    }

    /**
     * The remaining screens receive the same class_2338 argument, passed through unchanged.
     */
    public static void openWeatherInterfaceScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new WeatherInterfaceScreen(pos));
    }

    public static void openTimeInterfaceScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new TimeInterfaceScreen(pos));
    }

    public static void openLightningInterfaceScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new LightningInterfaceScreen(pos));
    }

    public static void openMoonPhaseInterfaceScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new MoonPhaseInterfaceScreen(pos));
    }

    public static void openFriendVisitorTeleporterScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new FriendVisitorTeleporterScreen(pos));
    }
}
