package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.prilavio.personaldimension.client.gui.PersonalDimensionControllerScreen;
import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.fabric.item.ModItems;
import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_8710;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.loader.FabricLauncher;

/**
 * Each test runs on a fresh world of the Fabric start: the mod is loaded from fabric.mod.json once,
 * then a server starts on a new folder and the player joins.
 */
public abstract class GameTestBase {
    /** The colour a selected button's label is drawn in. */
    private static final int SELECTED_TEXT = -657156;
    protected Path world;

    @BeforeEach
    void startGame() throws Exception {
        world = Files.createTempDirectory("world");
        FabricLauncher.start(world);
    }

    @AfterEach
    void stopGame() {
        if (FabricLauncher.server() != null) FabricLauncher.stop();
    }

    protected static class_1132 server() {
        return FabricLauncher.server();
    }

    /** The player as the server now has it (a respawn replaces the object). */
    protected static class_3222 player() {
        return server().method_3760().method_14602(FabricLauncher.PLAYER_ID);
    }

    protected static class_310 client() {
        return FabricLauncher.client();
    }

    /** Stops the server (saving the world) and starts it again on the same folder. */
    protected void restart() throws Exception {
        FabricLauncher.stop();
        FabricLauncher.start(world);
    }

    /** A second player, logged in on the server without a client of its own. */
    protected static class_3222 joinOther(String name) {
        return server().joinPlayer(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), p -> {});
    }

    /** A payload sent by the client, as its screens send them. */
    protected static void send(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    protected static void hold(class_1792 item) {
        player().setItemInHand(class_1268.MAIN_HAND, new class_1799(item));
    }

    protected static <T extends class_437> T screen(Class<T> type) {
        return assertInstanceOf(type, client().screen);
    }

    /** The player uses the controller item in hand; its screen opens on the client. */
    protected static void openController() {
        hold(ModItems.PERSONAL_DIMENSION_CONTROLLER);
        client().field_1724.useItem(class_1268.MAIN_HAND);
        screen(PersonalDimensionControllerScreen.class);
    }

    /** Clicks the text {@code key} where the open screen draws it (tabs and rows that are no widgets). */
    protected static void clickText(String key) {
        class_437 screen = client().screen;
        class_332.Text t = client().renderScreen(0, 0).texts().stream().filter(x -> x.text().equals(key))
                .findFirst().orElseThrow(() -> new AssertionError("no text " + key));
        screen.method_25402(t.x() + 1, t.y() + 1, 0);
        screen.method_25406(t.x() + 1, t.y() + 1, 0);
    }

    /** On the open create screen, the generator goes from the hotbar's second slot (menu slot 29) into the generator slot. */
    protected static void putGenerator() {
        PersonalDimensionCreateMenu menu = screen(PersonalDimensionCreateScreen.class).method_17577();
        player().method_31548().method_5447(1, new class_1799(ModItems.PERSONAL_DIMENSION_GENERATOR));
        client().handleInventoryMouseClick(menu, 29, 0, class_1713.field_7790);
        client().handleInventoryMouseClick(menu, 0, 0, class_1713.field_7790);
    }

    /** The widget of the open screen whose label reads {@code key}. */
    private static class_339 widget(String key) {
        class_339 widget = client().screen.method_25396().stream()
                .filter(w -> w instanceof class_339 c && c.method_25369().getString().startsWith(key))
                .map(w -> (class_339) w).findFirst().orElse(null);
        assertNotNull(widget, "no widget " + key + " on " + client().screen);
        return widget;
    }

    /** Whether the open screen draws the widget labelled {@code key} as selected (its label in the selected colour). */
    protected static boolean drawnSelected(String key) {
        class_339 w = widget(key);
        return client().renderScreen(0, 0).texts().stream().anyMatch(t -> t.color() == SELECTED_TEXT
                && t.x() >= w.method_46426() && t.x() < w.method_46426() + w.method_25368()
                && t.y() >= w.method_46427() && t.y() < w.method_46427() + w.method_25364());
    }

    /** Clicks, with the mouse, the widget of the open screen whose label reads {@code key}. */
    protected static void click(String key) {
        class_437 screen = client().screen;
        class_339 widget = widget(key);
        double x = widget.method_46426() + widget.method_25368() / 2.0;
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }
}
