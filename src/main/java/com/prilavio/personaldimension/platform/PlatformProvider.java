/*
 * Contract that a loader-specific module implements and registers through Platform.init; Platform
 * then forwards each of its static calls to the matching method here. It covers dimension-key
 * identification, registered blocks, items, menu and block-entity types, and screen opening. It
 * also covers packet delivery, per-player TravelMemory storage, dimension stem creation, level
 * lifecycle, a block allow check and build-height bounds. Only one implementation can be in use
 * per run, because Platform rejects a second init.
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
 * 平台能力抽象接口。
 *
 * <p>所有与加载器绑定的能力（维度创建、Packet 收发、附着数据、方块实体、屏幕、闪电等）
 * 都必须走这里定义的接口，不准在 common 代码中直接使用加载器 API，也不准用 `if (platform == ...)`。
 * 平台端主类通过 {@link Platform#init} 注册一个实现。
 */
public interface PlatformProvider {

    // ===== 命名空间 =====

    /** mod ID。 */
    String modId();

    // ===== 维度识别 =====

    class_5321<class_1937> levelKeyFor(UUID playerUuid);

    /**
     * The personal and public checks are separate methods; isModDimension is documented as
     * covering both kinds.
     */
    boolean isPersonalDimension(class_5321<class_1937> key);

    /**
     * The public dimension is also reachable by key through publicLevelKey.
     */
    boolean isPublicDimension(class_5321<class_1937> key);

    /** 是否为本 mod 的任意（个人/公共）维度。 */
    boolean isModDimension(class_5321<class_1937> key);

    /**
     * Return an empty Optional for keys without an owner. SpawnControlService.ruleFor uses
     * emptiness to skip spawn rules, so a non-empty result for any other key would bring that
     * dimension under spawn control.
     */
    Optional<UUID> ownerOf(class_5321<class_1937> key);

    // ===== 公共世界 =====

    class_5321<class_1937> publicLevelKey();

    // ===== 方块 =====

    /** 群系采集器。 */
    class_2248 biomeCollectorBlock();

    /** 群系同化机。 */
    class_2248 biomeModifierBlock();

    /** 时间接口方块。 */
    class_2248 timeInterfaceBlock();

    /** 天气接口方块。 */
    class_2248 weatherInterfaceBlock();

    /** 闪电接口方块。 */
    class_2248 lightningInterfaceBlock();

    /** 月相调整接口方块。 */
    class_2248 moonPhaseInterfaceBlock();

    // ===== 天气 / 闪电 =====

    /** 在目标位置附近选一个闪电落点。 */
    class_2338 findLightningTargetAround(class_3218 level, class_2338 target);

    /** 将闪电标记为自然雷击。 */
    void markNaturalLightning(class_1538 bolt);

    // ===== 屏幕打开 =====

    void openWeatherInterfaceScreen(class_2338 pos);

    /**
     * Each screen method receives only the block position the screen belongs to. Anything else the
     * screen shows must be found by the implementation from that position.
     */
    void openTimeInterfaceScreen(class_2338 pos);

    /**
     * Same shape as the other interface screens: one position, no return value.
     */
    void openLightningInterfaceScreen(class_2338 pos);

    /**
     * Paired with moonPhaseInterfaceBlock and moonPhaseInterfaceBlockEntityType, which come from
     * the same implementation.
     */
    void openMoonPhaseInterfaceScreen(class_2338 pos);

    /**
     * Paired with biomeCollectorBlock.
     */
    void openBiomeCollectorScreen(class_2338 pos);

    /**
     * Paired with biomeModifierBlock.
     */
    void openBiomeModifierScreen(class_2338 pos);

    /**
     * Paired with friendVisitorTeleporterBlockEntityType.
     */
    void openFriendVisitorTeleporterScreen(class_2338 pos);

    /**
     * The only screen method without a position, so its content cannot depend on a block location
     * passed in here.
     */
    void openControllerScreen();

    // ===== 物品 =====

    /** 个人维度生成器物品。 */
    class_1792 personalDimensionGeneratorItem();

    // ===== 菜单类型 =====

    /** 菜单类型。 */
    class_3917<?> createMenuType();

    // ===== 方块实体类型 =====

    class_2591<?> timeInterfaceBlockEntityType();

    /**
     * Each block-entity type is returned with a wildcard. Callers that need the concrete entity
     * class must cast, and the implementation decides which class backs each type.
     */
    class_2591<?> weatherInterfaceBlockEntityType();

    /**
     * Pairs with lightningInterfaceBlock.
     */
    class_2591<?> lightningInterfaceBlockEntityType();

    /**
     * Pairs with moonPhaseInterfaceBlock.
     */
    class_2591<?> moonPhaseInterfaceBlockEntityType();

    /**
     * Unlike the interface types, this one has no matching block getter or screen method in this
     * contract.
     */
    class_2591<?> teleporterBlockEntityType();

    /**
     * Used together with openFriendVisitorTeleporterScreen.
     */
    class_2591<?> friendVisitorTeleporterBlockEntityType();

    // ===== Packet 收发 =====

    /** 服务端 → 指定玩家。 */
    <T> void sendToPlayer(class_3222 player, T packet);

    /** 服务端 → 所有在线玩家。 */
    <T> void sendToAll(MinecraftServer server, T packet);

    /** 客户端 → 服务端。 */
    <T> void sendToServer(T packet);

    // ===== 附着数据 =====

    /** 获取旅行者记忆附着。 */
    TravelMemory getTravelMemory(class_3222 player);

    /** 更新旅行者记忆。 */
    void updateTravelMemory(class_3222 player, UnaryOperator<TravelMemory> op);

    /** 发送传送装置列表到客户端。 */
    void sendTeleporterList(class_3222 player, List<TeleporterEntry> entries);

    // ===== 维度创建 =====

    /** 为指定服务器创建个人维度 Stem。 */
    class_5363 createPersonalStem(MinecraftServer server);

    /** 为指定预设/模板创建维度 Stem。 */
    class_5363 createStem(MinecraftServer server,
            DimensionPreset preset,
            DimensionTemplate template);

    // ===== 维度生命周期 =====

    /** 获取或创建指定维度键对应的 ServerLevel。 */
    class_3218 getOrCreateLevel(MinecraftServer server,
            class_5321<class_1937> levelKey,
            Supplier<class_5363> stemFactory,
            Function<class_5219, class_5268> dataFactory,
            boolean shouldTickTime);

    /** 运行时移除维度。 */
    boolean removeLevel(MinecraftServer server, class_5321<class_1937> levelKey);

    /** 将已存在的维度重新绑定到新的 data。 */
    void rebindLevelData(class_3218 level, PersonalDimensionLevelData data);

    // ===== 方块白/黑名单 =====

    /** 维度领域方块白/黑名单检查。 */
    boolean isBlockAllowed(class_2248 block);

    // ===== 构建高度 =====

    /** 维度最低构建 Y。 */
    int minBuildY();

    /** 维度最高构建 Y。 */
    int maxBuildY();
}
