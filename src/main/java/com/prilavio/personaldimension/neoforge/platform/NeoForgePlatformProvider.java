/*
 * Implements the shared PlatformProvider contract for NeoForge by forwarding each call to
 * ModDimensions, DynamicDimensionManager, ClientScreenOpener, Config, PacketDistributor or the
 * NeoForge registries. Common code reaches blocks, block entity types, menus and items only
 * through these getters, and each getter resolves a deferred holder at call time. Networking
 * methods accept any object and cast it to CustomPacketPayload. Player travel memory lives in a
 * NeoForge data attachment that is read and replaced through getData and setData.
 */
package com.prilavio.personaldimension.neoforge.platform;

import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.client.ClientScreenOpener;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.neoforge.Config;
import com.prilavio.personaldimension.neoforge.PersonalDimension;
import com.prilavio.personaldimension.neoforge.attachment.ModAttachments;
import com.prilavio.personaldimension.neoforge.block.ModBlocks;
import com.prilavio.personaldimension.neoforge.block.entity.ModBlockEntities;
import com.prilavio.personaldimension.neoforge.dimension.DynamicDimensionManager;
import com.prilavio.personaldimension.neoforge.item.ModItems;
import com.prilavio.personaldimension.neoforge.menu.ModMenus;
import com.prilavio.personaldimension.network.TeleporterListPacket;
import com.prilavio.personaldimension.platform.PlatformProvider;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * NeoForge 平台提供者 — 委托到 NeoForge 侧的静态方法。
 */
public final class NeoForgePlatformProvider implements PlatformProvider {

	// ── 标识 ─────────────────────────────────────────────────────────

	@Override
	public String modId() {
		// This is the same namespace string that ModMenus passes to its DeferredRegister, so ids
		// built from it match the registered entries.
		return "personaldimension";
	}

	// ── 维度系统 ─────────────────────────────────────────────────────

	@Override
	public ResourceKey<Level> levelKeyFor(UUID playerId) {
		// Dimension-key logic stays in ModDimensions, and these methods add no checks of their
		// own.
		return ModDimensions.levelKeyFor(playerId);
	}

	@Override
	public boolean isPersonalDimension(ResourceKey<Level> levelKey) {
		return ModDimensions.isPersonalDimension(levelKey);
	}

	@Override
	public boolean isPublicDimension(ResourceKey<Level> levelKey) {
		return ModDimensions.isPublicDimension(levelKey);
	}

	@Override
	public boolean isModDimension(ResourceKey<Level> levelKey) {
		return ModDimensions.isModDimension(levelKey);
	}

	@Override
	public Optional<UUID> ownerOf(ResourceKey<Level> levelKey) {
		return ModDimensions.ownerOf(levelKey);
	}

	@Override
	public ResourceKey<Level> publicLevelKey() {
		return ModDimensions.PUBLIC_LEVEL_KEY;
	}

	// ── 方块 ─────────────────────────────────────────────────────────

	@Override
	public Block biomeCollectorBlock() {
		// Each block getter resolves its deferred holder on every call, and get() fails if it is
		// called before block registration has run.
		return ModBlocks.BIOME_COLLECTOR.get();
	}

	@Override
	public Block biomeModifierBlock() {
		return ModBlocks.BIOME_MODIFIER.get();
	}

	@Override
	public Block timeInterfaceBlock() {
		return ModBlocks.TIME_INTERFACE.get();
	}

	@Override
	public Block weatherInterfaceBlock() {
		return ModBlocks.WEATHER_INTERFACE.get();
	}

	@Override
	public Block lightningInterfaceBlock() {
		return ModBlocks.LIGHTNING_INTERFACE.get();
	}

	@Override
	public Block moonPhaseInterfaceBlock() {
		return ModBlocks.MOON_PHASE_INTERFACE.get();
	}

	// ── 世界工具 ─────────────────────────────────────────────────────

	@Override
	public BlockPos findLightningTargetAround(ServerLevel level, BlockPos origin) {
		// Uses the level's own lightning targeting, which may move the strike away from origin,
		// and returns that result unchanged.
		return level.findLightningTargetAround(origin);
	}

	@Override
	public void markNaturalLightning(LightningBolt bolt) {
		// Writes a boolean true under a fixed key into the bolt's persistent data, which NeoForge
		// keeps with the entity. Nothing in this class reads the flag back.
		bolt.getPersistentData().putBoolean("ae2lt.natural_weather_lightning", true);
	}

	// ── 客户端 Screen ───────────────────────────────────────────────

	@Override
	public void openWeatherInterfaceScreen(BlockPos pos) {
		// The screen openers pass the position unchanged to ClientScreenOpener and make no side
		// check here, so the caller decides which side they run on.
		ClientScreenOpener.openWeatherInterfaceScreen(pos);
	}

	@Override
	public void openTimeInterfaceScreen(BlockPos pos) {
		ClientScreenOpener.openTimeInterfaceScreen(pos);
	}

	@Override
	public void openLightningInterfaceScreen(BlockPos pos) {
		ClientScreenOpener.openLightningInterfaceScreen(pos);
	}

	@Override
	public void openMoonPhaseInterfaceScreen(BlockPos pos) {
		ClientScreenOpener.openMoonPhaseInterfaceScreen(pos);
	}

	@Override
	public void openBiomeCollectorScreen(BlockPos pos) {
		ClientScreenOpener.openBiomeCollectorScreen(pos);
	}

	@Override
	public void openBiomeModifierScreen(BlockPos pos) {
		ClientScreenOpener.openBiomeModifierScreen(pos);
	}

	@Override
	public void openFriendVisitorTeleporterScreen(BlockPos pos) {
		ClientScreenOpener.openFriendVisitorTeleporterScreen(pos);
	}

	@Override
	public void openControllerScreen() {
		ClientScreenOpener.openControllerScreen();
	}

	// ── Registry 物品 ────────────────────────────────────────────────

	@Override
	public Item personalDimensionGeneratorItem() {
		return ModItems.PERSONAL_DIMENSION_GENERATOR.get();
	}

	// ── Registry Menu ────────────────────────────────────────────────

	@Override
	public MenuType<?> createMenuType() {
		// Resolves the holder that ModMenus registers as create_dimension, which works only after
		// MENUS has been attached to the mod event bus and registration has run.
		return ModMenus.CREATE_MENU.get();
	}

	// ── Registry BlockEntity ─────────────────────────────────────────

	@Override
	public BlockEntityType<?> timeInterfaceBlockEntityType() {
		// Like the block getters, these resolve ModBlockEntities holders lazily and return
		// wildcard types that common code must cast.
		return ModBlockEntities.TIME_INTERFACE.get();
	}

	@Override
	public BlockEntityType<?> weatherInterfaceBlockEntityType() {
		return ModBlockEntities.WEATHER_INTERFACE.get();
	}

	@Override
	public BlockEntityType<?> lightningInterfaceBlockEntityType() {
		return ModBlockEntities.LIGHTNING_INTERFACE.get();
	}

	@Override
	public BlockEntityType<?> moonPhaseInterfaceBlockEntityType() {
		return ModBlockEntities.MOON_PHASE_INTERFACE.get();
	}

	@Override
	public BlockEntityType<?> teleporterBlockEntityType() {
		return ModBlockEntities.TELEPORTER.get();
	}

	@Override
	public BlockEntityType<?> friendVisitorTeleporterBlockEntityType() {
		return ModBlockEntities.FRIEND_VISITOR_TELEPORTER.get();
	}

	// ── 网络通信 ─────────────────────────────────────────────────────

	@Override
	public <T> void sendToPlayer(ServerPlayer player, T packet) {
		// The generic type is erased, so a packet that is not a CustomPacketPayload throws
		// ClassCastException here. Unlike sendToAll, this method makes no channel check.
		PacketDistributor.sendToPlayer(player, (CustomPacketPayload) packet);
	}

	@Override
	public <T> void sendToAll(MinecraftServer server, T packet) {
		// The cast happens once, before the loop, so a wrong packet type fails before any player
		// is contacted.
		var custom = (CustomPacketPayload) packet;
		for (var p : server.getPlayerList().getPlayers()) {
			// Players whose connection does not report this payload's channel are skipped. With no
			// players online, nothing is sent.
			if (p.connection.hasChannel(custom)) {
				PacketDistributor.sendToPlayer(p, custom);
			}
		}
	}

	@Override
	public <T> void sendToServer(T packet) {
		PacketDistributor.sendToServer((CustomPacketPayload) packet);
	}

	// ── 玩家数据附件 ─────────────────────────────────────────────────

	@Override
	public TravelMemory getTravelMemory(ServerPlayer player) {
		// getData supplies the attachment's default value when the player has none stored yet.
		return player.getData(ModAttachments.TRAVEL_MEMORY.get());
	}

	@Override
	public void updateTravelMemory(ServerPlayer player, UnaryOperator<TravelMemory> op) {
		// Read-modify-write: op receives the current memory, and whatever it returns is stored,
		// even if it is the same instance.
		var current = player.getData(ModAttachments.TRAVEL_MEMORY.get());
		player.setData(ModAttachments.TRAVEL_MEMORY.get(), op.apply(current));
	}

	// ── 传送器列表同步 ───────────────────────────────────────────────

	@Override
	public void sendTeleporterList(ServerPlayer player, List<TeleporterEntry> entries) {
		// An empty list still produces and sends a packet, and no channel check is made.
		PacketDistributor.sendToPlayer(player, new TeleporterListPacket(entries));
	}

	// ── 维度工厂 ─────────────────────────────────────────────────────

	@Override
	public LevelStem createPersonalStem(MinecraftServer server) {
		return ModDimensions.createPersonalStem(server);
	}

	@Override
	public LevelStem createStem(MinecraftServer server, DimensionPreset preset, DimensionTemplate template) {
		return ModDimensions.createStem(server, preset, template);
	}

	@Override
	public ServerLevel getOrCreateLevel(MinecraftServer server, ResourceKey<Level> levelKey,
										Supplier<LevelStem> stemFactory, Function<WorldData, ServerLevelData> dataFactory,
										boolean shouldTickTime) {
		// The factories are passed through unevaluated, and DynamicDimensionManager decides
		// whether and when they run and what shouldTickTime controls.
		return DynamicDimensionManager.getOrCreateLevel(server, levelKey, stemFactory, dataFactory, shouldTickTime);
	}

	@Override
	public boolean removeLevel(MinecraftServer server, ResourceKey<Level> levelKey) {
		return DynamicDimensionManager.removeLevel(server, levelKey);
	}

	@Override
	public void rebindLevelData(ServerLevel level, PersonalDimensionLevelData data) {
		// LevelMixin overrides the moon phase only when a level's data is a
		// PersonalDimensionLevelData, so the data object bound here matters there.
		DynamicDimensionManager.rebindLevelData(level, data);
	}

	// ── 配置 ─────────────────────────────────────────────────────────

	@Override
	public boolean isBlockAllowed(Block block) {
		return Config.isBlockAllowed(block);
	}

	@Override
	public int minBuildY() {
		// These are fixed bounds, not read from the level or its dimension type, and the span is
		// 320 - (-64) = 384 blocks for every dimension.
		return PersonalDimension.MIN_BUILD_Y;
	}

	@Override
	public int maxBuildY() {
		return PersonalDimension.MAX_BUILD_Y;
	}
}
