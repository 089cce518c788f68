/*
 * Static front door through which common code reaches loader-specific behaviour. A single
 * PlatformProvider is stored once by init, and each public method gets it through p(), forwards
 * its arguments unchanged and returns whatever the provider returns. Calls must come after init:
 * any call before it throws IllegalStateException from p(). A second init also throws, so the
 * first registered provider stays for the life of the class. The class keeps no other state and
 * makes no decisions, so dimension lookup, packet delivery and level creation behave as the
 * registered implementation does.
 */
package com.prilavio.personaldimension.platform;

import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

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
import net.minecraft.server.MinecraftServer;

/**
 * 平台访问门面 —— common 代码访问平台相关能力的唯一入口。
 *
 * <p>所有方法都委托给平台端注册的 {@link PlatformProvider}，自身零分支、零加载器判断。
 * 平台端主类调用 {@link #init} 完成注册。
 */
public final class Platform {

    /**
     * Shared by every static method. It is null until init runs and is never replaced afterwards,
     * because init refuses a second non-null value.
     */
    private static PlatformProvider provider;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Platform() {
    }

    /** 注册平台 provider，只能调用一次。 */
    public static void init(PlatformProvider provider) {
        // The check looks at the stored field, not the argument. If null is passed first, the
        // field stays null and a later init with a real provider still succeeds.
        if (Platform.provider != null) {
            throw new IllegalStateException("Platform 已初始化，不可重复设置");
        }
        Platform.provider = provider;
    }

    /**
     * Every forwarding method goes through here. A missing init therefore shows up as an
     * IllegalStateException with a setup hint at the first platform call, not as a
     * NullPointerException further down.
     */
    private static PlatformProvider p() {
        if (provider == null) {
            throw new IllegalStateException("Platform 尚未初始化，请检查平台端主类是否调用了 Platform.init()");
        }
        return provider;
    }

    // ===== 命名空间 =====

    public static String modId() {
        return p().modId();
    }

    // ===== 维度识别 =====

    public static class_5321<class_1937> levelKeyFor(UUID playerUuid) {
        // Maps a player UUID to a dimension key. ownerOf goes the other way, from a key to an
        // optional owner UUID, and both mappings are defined by the provider.
        return p().levelKeyFor(playerUuid);
    }

    public static boolean isPersonalDimension(class_5321<class_1937> key) {
        return p().isPersonalDimension(key);
    }

    public static boolean isPublicDimension(class_5321<class_1937> key) {
        return p().isPublicDimension(key);
    }

    public static boolean isModDimension(class_5321<class_1937> key) {
        return p().isModDimension(key);
    }

    /**
     * An empty Optional means the provider reports no owner for the key.
     * SpawnControlService.ruleFor treats that as a dimension whose spawns it leaves alone.
     */
    public static Optional<UUID> ownerOf(class_5321<class_1937> key) {
        return p().ownerOf(key);
    }

    // ===== Packet 收发 =====

    public static <T> void sendToPlayer(class_3222 player, T packet) {
        // The packet type is an unconstrained generic, so nothing is checked here and the provider
        // decides which packet classes it accepts.
        p().sendToPlayer(player, packet);
    }

    public static <T> void sendToAll(MinecraftServer server, T packet) {
        p().sendToAll(server, packet);
    }

    /**
     * Takes no player or server; the provider contract describes this as the client-to-server
     * direction.
     */
    public static <T> void sendToServer(T packet) {
        p().sendToServer(packet);
    }

    // ===== 公共世界 =====

    public static class_5321<class_1937> publicLevelKey() {
        return p().publicLevelKey();
    }

    // ===== 方块 =====

    public static class_2248 biomeCollectorBlock() {
        return p().biomeCollectorBlock();
    }

    public static class_2248 biomeModifierBlock() {
        return p().biomeModifierBlock();
    }

    public static class_2248 timeInterfaceBlock() {
        return p().timeInterfaceBlock();
    }

    public static class_2248 weatherInterfaceBlock() {
        return p().weatherInterfaceBlock();
    }

    public static class_2248 lightningInterfaceBlock() {
        return p().lightningInterfaceBlock();
    }

    public static class_2248 moonPhaseInterfaceBlock() {
        return p().moonPhaseInterfaceBlock();
    }

    // ===== 天气 / 闪电 =====

    public static class_2338 findLightningTargetAround(class_3218 level, class_2338 target) {
        // Returns whatever position the provider picks near target; whether it can differ from
        // target is up to the implementation.
        return p().findLightningTargetAround(level, target);
    }

    public static void markNaturalLightning(class_1538 bolt) {
        p().markNaturalLightning(bolt);
    }

    // ===== 屏幕 =====

    public static void openWeatherInterfaceScreen(class_2338 pos) {
        // The open screen methods pass only a block position, so any further state the screen
        // needs must be looked up by the provider from that position.
        p().openWeatherInterfaceScreen(pos);
    }

    public static void openTimeInterfaceScreen(class_2338 pos) {
        p().openTimeInterfaceScreen(pos);
    }

    public static void openLightningInterfaceScreen(class_2338 pos) {
        p().openLightningInterfaceScreen(pos);
    }

    public static void openMoonPhaseInterfaceScreen(class_2338 pos) {
        p().openMoonPhaseInterfaceScreen(pos);
    }

    public static void openBiomeCollectorScreen(class_2338 pos) {
        p().openBiomeCollectorScreen(pos);
    }

    public static void openBiomeModifierScreen(class_2338 pos) {
        p().openBiomeModifierScreen(pos);
    }

    public static void openFriendVisitorTeleporterScreen(class_2338 pos) {
        p().openFriendVisitorTeleporterScreen(pos);
    }

    /**
     * The controller screen is the only one opened without a position.
     */
    public static void openControllerScreen() {
        p().openControllerScreen();
    }

    // ===== 物品 / 方块实体 / 菜单类型 =====

    public static class_1792 personalDimensionGeneratorItem() {
        return p().personalDimensionGeneratorItem();
    }

    /** 返回菜单类型，平台端提供实现。 */
    public static class_3917<?> createMenuType() {
        // Despite the create prefix this is a plain forward; whether a new menu type is built on
        // each call depends on the provider.
        return p().createMenuType();
    }

    public static class_2591<?> timeInterfaceBlockEntityType() {
        return p().timeInterfaceBlockEntityType();
    }

    public static class_2591<?> weatherInterfaceBlockEntityType() {
        return p().weatherInterfaceBlockEntityType();
    }

    public static class_2591<?> lightningInterfaceBlockEntityType() {
        return p().lightningInterfaceBlockEntityType();
    }

    public static class_2591<?> moonPhaseInterfaceBlockEntityType() {
        return p().moonPhaseInterfaceBlockEntityType();
    }

    public static class_2591<?> teleporterBlockEntityType() {
        return p().teleporterBlockEntityType();
    }

    public static class_2591<?> friendVisitorTeleporterBlockEntityType() {
        return p().friendVisitorTeleporterBlockEntityType();
    }

    // ===== 附着数据 =====

    public static TravelMemory getTravelMemory(class_3222 player) {
        return p().getTravelMemory(player);
    }

    /**
     * The change is given as a UnaryOperator from the old TravelMemory to the new one. Callers
     * describe the change, and the provider applies the operator and keeps the result.
     */
    public static void updateTravelMemory(class_3222 player, UnaryOperator<TravelMemory> op) {
        p().updateTravelMemory(player, op);
    }

    public static void sendTeleporterList(class_3222 player, List<TeleporterEntry> entries) {
        p().sendTeleporterList(player, entries);
    }

    // ===== 维度创建 =====

    /** 为指定服务器创建个人维度 Stem。 */
    public static class_5363 createPersonalStem(MinecraftServer server) {
        return p().createPersonalStem(server);
    }

    /** 为指定预设/模板创建维度 Stem。 */
    public static class_5363 createStem(MinecraftServer server, DimensionPreset preset, DimensionTemplate template) {
        return p().createStem(server, preset, template);
    }

    // ===== 维度生命周期 =====

    /** 获取或创建指定维度键对应的 ServerLevel。 */
    public static class_3218 getOrCreateLevel(
            MinecraftServer server,
            class_5321<class_1937> levelKey,
            Supplier<class_5363> stemFactory,
            Function<class_5219, class_5268> dataFactory,
            boolean shouldTickTime) {
        // stemFactory and dataFactory are handed over without being called, so the provider
        // decides whether and when to build a stem or level data. shouldTickTime is forwarded as
        // is.
        return p().getOrCreateLevel(server, levelKey, stemFactory, dataFactory, shouldTickTime);
    }

    /** 运行时移除维度。 */
    public static boolean removeLevel(MinecraftServer server, class_5321<class_1937> levelKey) {
        // The boolean is the provider's own result, passed back unchanged.
        return p().removeLevel(server, levelKey);
    }

    /** 将已存在的维度重新绑定到 data 对象。 */
    public static void rebindLevelData(class_3218 level, PersonalDimensionLevelData data) {
        // Takes an existing level object rather than a key, so the level must already be loaded
        // before rebinding.
        p().rebindLevelData(level, data);
    }

    // ===== 方块白/黑名单 =====

    /** 维度领域方块白/黑名单检查。 */
    public static boolean isBlockAllowed(class_2248 block) {
        // Only the block is passed, with no level or position, so the allow decision cannot vary
        // per dimension through this call.
        return p().isBlockAllowed(block);
    }

    // ===== 构建高度 =====

    public static int minBuildY() {
        // The build-height bounds come from the provider and take no level argument, so they are
        // the same for every caller.
        return p().minBuildY();
    }

    public static int maxBuildY() {
        return p().maxBuildY();
    }
}
