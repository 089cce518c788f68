package com.prilavio.personaldimension.neoforge;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.neoforge.item.ModItems;
import com.prilavio.personaldimension.network.OpenCreateMenuPacket;

import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.loader.FabricLauncher;
import standin.loader.NeoForgeLauncher;

/**
 * Each test runs on a fresh world of the NeoForge start: the @Mod classes load once per process
 * (their config files in ROOT/config), then a server starts on a new folder in ROOT and the player joins.
 */
abstract class NeoForgeTestBase {
    /** The colour a selected button's label is drawn in. */
    private static final int SELECTED_TEXT = -657156;
    static final Path ROOT = tempRoot();
    protected Path world;

    private static Path tempRoot() {
        try {
            return Files.createTempDirectory("neoforge-start");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @BeforeEach
    void startGame() throws Exception {
        world = Files.createTempDirectory(ROOT, "world");
        NeoForgeLauncher.start(world);
    }

    @AfterEach
    void stopGame() {
        if (FabricLauncher.server() != null) FabricLauncher.stop();
    }

    static Path commonConfig() {
        return ROOT.resolve("config/personaldimension-common.toml");
    }

    static class_1132 server() {
        return FabricLauncher.server();
    }

    /** The player as the server now has it (a respawn replaces the object). */
    static ServerPlayer player() {
        return server().getPlayerList().method_14602(FabricLauncher.PLAYER_ID);
    }

    static class_310 client() {
        return FabricLauncher.client();
    }

    void restart() throws Exception {
        FabricLauncher.stop();
        NeoForgeLauncher.start(world);
    }

    /** A payload sent by the client, as its screens send them. */
    static void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    static void hold(Item item) {
        player().setItemInHand(class_1268.MAIN_HAND, new ItemStack(item));
    }

    static ResourceKey<Level> ownKey() {
        return ModDimensions.levelKeyFor(player().getUUID());
    }

    static ServerLevel ownLevel() {
        return server().method_3847(ownKey());
    }

    static <T extends class_437> T screen(Class<T> type) {
        return assertInstanceOf(type, client().screen);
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
    static boolean drawnSelected(String key) {
        class_339 w = widget(key);
        return client().renderScreen(0, 0).texts().stream().anyMatch(t -> t.color() == SELECTED_TEXT
                && t.x() >= w.method_46426() && t.x() < w.method_46426() + w.method_25368()
                && t.y() >= w.method_46427() && t.y() < w.method_46427() + w.method_25364());
    }

    /** Clicks, with the mouse, the widget of the open screen whose label reads {@code key}. */
    static void click(String key) {
        class_437 screen = client().screen;
        class_339 widget = widget(key);
        double x = widget.method_46426() + widget.method_25368() / 2.0;
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    /** Opens the create screen as the controller's create button does, with a generator in its slot. */
    static void openCreateWithGenerator() {
        send(new OpenCreateMenuPacket(false));
        moveGeneratorIn(screen(PersonalDimensionCreateScreen.class));
    }

    /** Moves a generator from the hotbar (menu slot 29) into the create menu's generator slot. */
    static void moveGeneratorIn(PersonalDimensionCreateScreen create) {
        player().method_31548().method_5447(1, new ItemStack(ModItems.PERSONAL_DIMENSION_GENERATOR.get()));
        client().handleInventoryMouseClick(create.method_17577(), 29, 0, class_1713.field_7790);
        client().handleInventoryMouseClick(create.method_17577(), 0, 0, class_1713.field_7790);
    }
}
