/*
 * Each method builds one screen and hands it to method_1507 on the client instance returned by
 * class_310.method_1551(). The controller screen is built without arguments. Every other screen
 * receives the block position it is opened for.
 */
package com.prilavio.personaldimension.client;

import com.prilavio.personaldimension.client.gui.BiomeCollectorScreen;
import com.prilavio.personaldimension.client.gui.BiomeModifierScreen;
import com.prilavio.personaldimension.client.gui.FriendVisitorTeleporterScreen;
import com.prilavio.personaldimension.client.gui.LightningInterfaceScreen;
import com.prilavio.personaldimension.client.gui.MoonPhaseInterfaceScreen;
import com.prilavio.personaldimension.client.gui.PersonalDimensionControllerScreen;
import com.prilavio.personaldimension.client.gui.TimeInterfaceScreen;
import com.prilavio.personaldimension.client.gui.WeatherInterfaceScreen;

import net.minecraft.class_2338;
import net.minecraft.class_310;

/**
 * 负责在客户端打开各个 gui 屏幕。
 */
public final class ClientScreenOpener {
    /**
     * A private constructor, because the class serves only as a holder of static methods.
     */
    private ClientScreenOpener() {
    }

    public static void openControllerScreen() {
        class_310.method_1551().method_1507(new PersonalDimensionControllerScreen());
    }

    /**
     * This opener and every one below pass pos unchanged to the screen's constructor, with no null
     * check here.
     */
    public static void openBiomeModifierScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new BiomeModifierScreen(pos));
    }

    public static void openBiomeCollectorScreen(class_2338 pos) {
        class_310.method_1551().method_1507(new BiomeCollectorScreen(pos));
    }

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
