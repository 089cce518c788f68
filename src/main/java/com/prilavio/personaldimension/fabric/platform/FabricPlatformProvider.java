/*
 * Fabric implementation of the shared PlatformProvider interface. Common code calls it for
 * loader-specific work, and nearly every method forwards to a Fabric-side holder. ModDimensions
 * and DynamicDimensionManager handle dimension keys and levels, ModBlocks, ModItems, ModMenus and
 * ModBlockEntities supply registered objects, and ClientScreenOpener opens screens. Packets arrive
 * as untyped objects and are cast to the custom payload type before being sent through Fabric's
 * networking API. Travel memory is kept as a Fabric data attachment on the server player.
 */
package com.prilavio.personaldimension.fabric.platform;

import com.prilavio.personaldimension.PersonalDimension;
import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.client.ClientScreenOpener;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.fabric.Config;
import com.prilavio.personaldimension.fabric.attachment.ModAttachments;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.fabric.block.entity.ModBlockEntities;
import com.prilavio.personaldimension.fabric.dimension.DynamicDimensionManager;
import com.prilavio.personaldimension.fabric.item.ModItems;
import com.prilavio.personaldimension.fabric.menu.ModMenus;
import com.prilavio.personaldimension.fabric.mixin.ServerLevelAccessor;
import com.prilavio.personaldimension.network.TeleporterListPacket;
import com.prilavio.personaldimension.platform.PlatformProvider;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1538;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5219;
import net.minecraft.class_5268;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class FabricPlatformProvider implements PlatformProvider {

    @Override
    public String modId() {
        return "personaldimension";
    }

    /* ===== Dimension keys ===== */

    @Override
    public class_5321<class_1937> levelKeyFor(UUID playerId) {
        // The key is derived by ModDimensions from the player's UUID, so the same player always
        // maps to the same key within that scheme.
        return ModDimensions.levelKeyFor(playerId);
    }

    @Override
    public boolean isPersonalDimension(class_5321<class_1937> key) {
        return ModDimensions.isPersonalDimension(key);
    }

    @Override
    public boolean isPublicDimension(class_5321<class_1937> key) {
        return ModDimensions.isPublicDimension(key);
    }

    @Override
    public boolean isModDimension(class_5321<class_1937> key) {
        return ModDimensions.isModDimension(key);
    }

    @Override
    public Optional<UUID> ownerOf(class_5321<class_1937> key) {
        return ModDimensions.ownerOf(key);
    }

    @Override
    public class_5321<class_1937> publicLevelKey() {
        return ModDimensions.PUBLIC_LEVEL_KEY;
    }

    /* ===== Block references ===== */

    @Override
    public class_2248 biomeCollectorBlock() {
        return ModBlocks.BIOME_COLLECTOR;
    }

    @Override
    public class_2248 biomeModifierBlock() {
        return ModBlocks.BIOME_MODIFIER;
    }

    @Override
    public class_2248 timeInterfaceBlock() {
        return ModBlocks.TIME_INTERFACE;
    }

    @Override
    public class_2248 weatherInterfaceBlock() {
        return ModBlocks.WEATHER_INTERFACE;
    }

    @Override
    public class_2248 lightningInterfaceBlock() {
        return ModBlocks.LIGHTNING_INTERFACE;
    }

    @Override
    public class_2248 moonPhaseInterfaceBlock() {
        return ModBlocks.MOON_PHASE_INTERFACE;
    }

    /* ===== Lightning ===== */

    @Override
    public class_2338 findLightningTargetAround(class_3218 level, class_2338 target) {
        // The cast succeeds only because the ServerLevelAccessor mixin is applied to the server
        // level class at runtime; its invoker calls that level's own lightning-target search
        // around the given position.
        return ((ServerLevelAccessor) level).invokeFindLightningTargetAround(target);
    }

    @Override
    public void markNaturalLightning(class_1538 bolt) {
        // No-op on Fabric
    }

    /* ===== Client screen openers ===== */

    @Override
    public void openWeatherInterfaceScreen(class_2338 pos) {
        // Each screen opener forwards the block position to ClientScreenOpener unchanged; these
        // run on the client side.
        ClientScreenOpener
                .openWeatherInterfaceScreen(pos);
    }

    @Override
    public void openTimeInterfaceScreen(class_2338 pos) {
        ClientScreenOpener
                .openTimeInterfaceScreen(pos);
    }

    @Override
    public void openLightningInterfaceScreen(class_2338 pos) {
        ClientScreenOpener
                .openLightningInterfaceScreen(pos);
    }

    @Override
    public void openMoonPhaseInterfaceScreen(class_2338 pos) {
        ClientScreenOpener
                .openMoonPhaseInterfaceScreen(pos);
    }

    @Override
    public void openBiomeCollectorScreen(class_2338 pos) {
        ClientScreenOpener
                .openBiomeCollectorScreen(pos);
    }

    @Override
    public void openBiomeModifierScreen(class_2338 pos) {
        ClientScreenOpener
                .openBiomeModifierScreen(pos);
    }

    @Override
    public void openFriendVisitorTeleporterScreen(class_2338 pos) {
        ClientScreenOpener
                .openFriendVisitorTeleporterScreen(pos);
    }

    @Override
    public void openControllerScreen() {
        // The controller screen is not tied to a block, so no position is passed.
        ClientScreenOpener
                .openControllerScreen();
    }

    /* ===== Registry entries ===== */

    @Override
    public class_1792 personalDimensionGeneratorItem() {
        // Returns the instances held by the Fabric registration classes, so they are only valid
        // after those classes have registered their entries.
        return ModItems.PERSONAL_DIMENSION_GENERATOR;
    }

    @Override
    public class_3917<?> createMenuType() {
        return ModMenus.CREATE_MENU;
    }

    @Override
    public class_2591<?> timeInterfaceBlockEntityType() {
        return ModBlockEntities.TIME_INTERFACE;
    }

    @Override
    public class_2591<?> weatherInterfaceBlockEntityType() {
        return ModBlockEntities.WEATHER_INTERFACE;
    }

    @Override
    public class_2591<?> lightningInterfaceBlockEntityType() {
        return ModBlockEntities.LIGHTNING_INTERFACE;
    }

    @Override
    public class_2591<?> moonPhaseInterfaceBlockEntityType() {
        return ModBlockEntities.MOON_PHASE_INTERFACE;
    }

    @Override
    public class_2591<?> teleporterBlockEntityType() {
        return ModBlockEntities.TELEPORTER;
    }

    @Override
    public class_2591<?> friendVisitorTeleporterBlockEntityType() {
        return ModBlockEntities.FRIEND_VISITOR_TELEPORTER;
    }

    /* ===== Networking ===== */

    @Override
    public <T> void sendToPlayer(class_3222 player, T packet) {
        // The generic packet must implement the custom payload type, otherwise this cast throws
        // ClassCastException; unlike sendToAll, no canSend check is made here.
        class_8710 payload =
                (class_8710) packet;
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public <T> void sendToAll(MinecraftServer server, T packet) {
        class_8710 payload =
                (class_8710) packet;
        for (class_3222 player : server.method_3760().method_14571()) {
            // method_56479 gives the payload's type id, which canSend checks against the channels
            // each client registered; players who cannot receive it are skipped silently.
            if (ServerPlayNetworking.canSend(player, payload.method_56479())) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    @Override
    public <T> void sendToServer(T packet) {
        class_8710 payload =
                (class_8710) packet;
        // Client-to-server send; the payload must be one of the registered C2S types for the
        // server to receive it.
        ClientPlayNetworking.send(payload);
    }

    /* ===== Travel Memory ===== */

    @Override
    public TravelMemory getTravelMemory(class_3222 player) {
        TravelMemory attached =
                player.getAttached(ModAttachments.TRAVEL_MEMORY);
        // A player with no stored attachment reads as TravelMemory.EMPTY, so callers never see
        // null.
        return attached != null ? attached : TravelMemory.EMPTY;
    }

    @Override
    public void updateTravelMemory(class_3222 player,
            UnaryOperator<TravelMemory> op) {
        // The operator receives EMPTY when nothing is stored yet, and whatever it returns is
        // written back as the player's new attachment value.
        TravelMemory current =
                player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (current == null) {
            current = TravelMemory.EMPTY;
        }
        player.setAttached(ModAttachments.TRAVEL_MEMORY, op.apply(current));
    }

    @Override
    public void sendTeleporterList(class_3222 player,
            List<TeleporterEntry> entries) {
        // Wraps the entries in a TeleporterListPacket and sends it directly, with no canSend
        // check.
        ServerPlayNetworking.send(player,
                new TeleporterListPacket(entries));
    }

    /* ===== Dimension creation ===== */

    @Override
    public class_5363 createPersonalStem(MinecraftServer server) {
        return ModDimensions.createPersonalStem(server);
    }

    @Override
    public class_5363 createStem(MinecraftServer server,
            DimensionPreset preset,
            DimensionTemplate template) {
        // Stem creation is left to ModDimensions, which combines the preset and template with the
        // server's state.
        return ModDimensions.createStem(server, preset, template);
    }

    @Override
    public class_3218 getOrCreateLevel(MinecraftServer server,
            class_5321<class_1937> levelKey, Supplier<class_5363> stemFactory,
            Function<class_5219, class_5268> dataFactory,
            boolean tickTime) {
        // The stem and data factories are passed through as suppliers, so the manager can decide
        // whether to call them; tickTime is forwarded unchanged.
        return DynamicDimensionManager.getOrCreateLevel(
                server, levelKey, stemFactory, dataFactory, tickTime);
    }

    @Override
    public boolean removeLevel(MinecraftServer server, class_5321<class_1937> levelKey) {
        // Returns the manager's result, which reports whether removal took place.
        return DynamicDimensionManager.removeLevel(server, levelKey);
    }

    @Override
    public void rebindLevelData(class_3218 level, PersonalDimensionLevelData data) {
        // Attaches the given PersonalDimensionLevelData to an existing level through the manager.
        DynamicDimensionManager.rebindLevelData(level, data);
    }

    /* ===== Allowed blocks ===== */

    @Override
    public boolean isBlockAllowed(class_2248 block) {
        // The allow-list check is answered by the Fabric Config class.
        return Config.isBlockAllowed(block);
    }

    /* ===== Build limits ===== */

    @Override
    public int minBuildY() {
        // Build limits come from the shared PersonalDimension constants, so both bounds stay the
        // same on every platform.
        return PersonalDimension.MIN_BUILD_Y;
    }

    @Override
    public int maxBuildY() {
        return PersonalDimension.MAX_BUILD_Y;
    }
}
