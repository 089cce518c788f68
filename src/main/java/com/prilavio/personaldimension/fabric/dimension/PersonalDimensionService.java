/*
 * Creates, deletes and moves players between each player's personal dimension and one shared
 * public dimension. Every move reads or rewrites the player's TravelMemory attachment through
 * updateMemory, so a later exit can send the player back to where they came from; when the
 * remembered level is no longer loaded, the player lands at the overworld spawn instead. Levels
 * are obtained through DynamicDimensionManager with PersonalDimensionLevelData, and
 * attachPersistence then ties that data to a saved state so time, weather and moon phase survive a
 * reload. Spawn terrain is built only when a dimension is created, and sendDimensionInfoToPlayer
 * pushes the level's time and weather settings to the client after the player arrives in their own
 * dimension.
 */
package com.prilavio.personaldimension.fabric.dimension;

import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.attachment.TravelPoint;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.dimension.PersonalDimensionData;
import com.prilavio.personaldimension.dimension.TeleporterData;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.fabric.PersonalDimension;
import com.prilavio.personaldimension.fabric.attachment.ModAttachments;
import com.prilavio.personaldimension.fabric.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.fabric.friend.FriendService;
import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;
import com.prilavio.personaldimension.friend.Permission;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_26;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.server.MinecraftServer;

/**
 * 个人维度与公共维度的创建、删除与传送编排。
 * <p>
 * 每个玩家携带一份 {@link TravelMemory}，其中记录：
 * <ul>
 *   <li><b>outside</b> — 进入自己维度前所在的位置，离开自己维度时回到这里；</li>
 *   <li><b>own</b> — 上次离开自己维度时的站位，回自己维度时据此站回；</li>
 *   <li><b>visitReturn</b> — 访问他人维度前的位置，离开他人维度时回到这里；</li>
 *   <li><b>publicReturn</b> — 进入公共维度前的位置，离开公共维度时回到这里。</li>
 * </ul>
 * 记录的位置所在维度不存在时，一律回主世界出生点。
 */
public final class PersonalDimensionService {

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private PersonalDimensionService() {
    }

    // ==================== 控制器传送标记 ====================

    /** 经由 handleVisit 进入他人维度的玩家，由 consumeControllerVisit 取出并清除。*/
    private static final Set<UUID> CONTROLLER_VISITING = ConcurrentHashMap.newKeySet();

    /**
     * Adding an id that is already present still leaves a single entry, so one
     * consumeControllerVisit clears it however many marks came before.
     */
    public static void markControllerVisit(UUID playerId) {
        CONTROLLER_VISITING.add(playerId);
    }

    /**
     * Set.remove reports whether the id was present, so this returns true once per mark and false
     * on every later call until the id is marked again.
     */
    public static boolean consumeControllerVisit(UUID playerId) {
        return CONTROLLER_VISITING.remove(playerId);
    }

    // ==================== 创建个人维度 ====================

    /**
     * 为玩家创建自己的个人维度并传送进入。
     *
     * @param template 可选模板（预设需要模板时用于确定出生高度，可为 {@code null}）
     */
    public static boolean createPersonalDimension(class_3222 player, DimensionPreset preset,
                                                  DimensionTemplate template) {
        // A player with no server yields false before any memory is written.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        // The level key is derived from the player's UUID. A loaded level counts as already
        // created, so creation is refused here instead of handing back the existing level the way
        // getOrCreateOwnLevel would.
        class_5321<class_1937> levelKey = ModDimensions.levelKeyFor(player.method_5667());
        if (server.method_3847(levelKey) != null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.already_exists"),
                    true);
            return false;
        }

        // 记录本次进入个人维度前的来路
        if (!ModDimensions.isPersonalDimension(player.method_37908().method_27983())) {
            // Outside is overwritten only when the player is not already in some personal
            // dimension. Creating while inside another player's dimension therefore keeps the
            // older outside point, but creating from the public dimension replaces it with a point
            // inside the public dimension.
            updateMemory(player, mem -> mem.withOutside(TravelPoint.of(player)));
        }

        // The stem supplier is passed lazily, so createStem runs only if the level actually has to
        // be built. On a null result, the outside point recorded above stays in memory.
        class_3218 level = getOrCreateOwnLevel(player, () -> ModDimensions.createStem(server, preset, template));
        if (level == null) {
            return false;
        }
        PersonalDimension.LOGGER.info("玩家 [{}] 创建个人维度: {} (预设 {})",
                player.method_7334().getName(), level.method_27983().method_29177(), preset);

        // 先确定出生点（模板预设取模板高度，否则按预设搭建），再传送
        class_2338 spawn = preset.requiresTemplate() && template != null
                ? new class_2338(0, template.spawnY(), 0)
                : buildSpawn(level, preset);
        // A template preset that has a template stands the player at (0, template.spawnY, 0) and
        // builds nothing; every other case builds terrain through buildSpawn. The 0.5 offsets
        // center the player on the block: a spawn of (0, 0, 0) becomes (0.5, 0, 0.5).
        player.method_14251(level,
                spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        // Own is recorded after the teleport, so it holds the arrival position in the new level;
        // without it, the first teleportToOwn would drop the player on the void platform instead.
        updateMemory(player, mem -> mem.withOwn(TravelPoint.of(player)));
        player.method_43496(class_2561.method_43469("personaldimension.message.entered",
                level.method_27983().method_29177().toString()));
        return true;
    }

    /**
     * 获取玩家个人维度的服务端世界，不存在则用默认配置创建。
     */
    public static class_3218 getOrCreateOwnLevel(class_3222 player) {
        // Same as the two-argument overload, with the default personal stem as the factory.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        return getOrCreateOwnLevel(player, () -> ModDimensions.createPersonalStem(server));
    }

    /**
     * 获取玩家个人维度的服务端世界，不存在时用给定工厂创建配置。
     */
    public static class_3218 getOrCreateOwnLevel(class_3222 player, Supplier<class_5363> stemFactory) {
        // A null server returns null before the key is computed, so the caller's factory is never
        // invoked.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        class_5321<class_1937> levelKey = ModDimensions.levelKeyFor(player.method_5667());
        // levelData 使用 PersonalDimensionLevelData，以便绑定持久化状态
        class_3218 level = DynamicDimensionManager.getOrCreateLevel(server, levelKey, stemFactory,
                worldData -> new PersonalDimensionLevelData(worldData, worldData.method_27859()),
                true);
        // Only a level whose data is PersonalDimensionLevelData gets persistence bound; a level
        // loaded earlier with other data is returned unchanged until adoptReloadedLevels rebinds
        // it.
        if (level.method_8401() instanceof PersonalDimensionLevelData levelData) {
            attachPersistence(level, levelData);
        }
        return level;
    }

    // ==================== 传送（统一入口） ====================

    /**
     * 按玩家当前所在维度决定传送方向：
     *
     * <ul>
     *   <li>非本模组维度：记下 outside，传到自己维度；</li>
     *   <li>自己维度：记下 own 站位，传回 outside 记录点；</li>
     *   <li>公共维度：传回 publicReturn 记录点；</li>
     *   <li>他人维度：传回 visitReturn 记录点。</li>
     * </ul>
     */
    public static void handleTravel(class_3222 player) {
        // Does nothing when the player has no server, so no memory is written.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        class_5321<class_1937> current = player.method_37908().method_27983();
        class_5321<class_1937> ownKey = ModDimensions.levelKeyFor(player.method_5667());

        // The order of tests decides the route: any non-mod dimension goes to the player's own
        // dimension, the player's own key is tested before the public key, and the final branch
        // catches every other mod dimension, meaning another player's personal dimension.
        if (!ModDimensions.isModDimension(current)) {
            // 外部维度 → 自己的个人维度：记下来路，回到自己维度站位
            updateMemory(player, mem -> mem.withOutside(TravelPoint.of(player)));
            // Outside is written before teleportToOwn runs, so it is updated even when
            // teleportToOwn then stops because the player's dimension is not loaded.
            teleportToOwn(player);
        } else if (current.equals(ownKey)) {
            // 自己的个人维度 → 外部：记住自己维度站位，回 outside 点
            updateMemory(player, mem -> mem.withOwn(TravelPoint.of(player)));
            // Own is saved before leaving so the next entry through teleportToOwn puts the player
            // back on this exact spot.
            teleportToOutside(player, server);
        } else if (ModDimensions.isPublicDimension(current)) {
            // 公共维度 → 回 publicReturn 点
            teleportOutOfPublic(player);
        } else {
            // 他人维度 → 回 visitReturn 点
            teleportOutOfVisit(player, server);
        }
    }

    /**
     * 前往目标玩家的个人维度。
     * 需要目标授予 ENTER 权限。
     *
     * @return 是否允许进入
     */
    public static boolean handleVisit(class_3222 actor, UUID targetOwner) {
        // Returns false with no side effects when the actor has no server.
        MinecraftServer server = actor.method_5682();
        if (server == null) {
            return false;
        }

        // Only an already loaded level can be visited; this path never creates the target's
        // dimension.
        class_3218 target = server.method_3847(ModDimensions.levelKeyFor(targetOwner));
        if (target == null) {
            actor.method_7353(class_2561.method_43471("personaldimension.message.visit_unavailable"),
                    true);
            return false;
        }

        // 权限校验：未授权进入则拒绝
        if (!FriendService.hasPermission(server, targetOwner, actor.method_5667(), Permission.ENTER)) {
            // Denial happens before visitReturn is written, so a refused visit leaves the actor's
            // memory untouched.
            actor.method_7353(class_2561.method_43471("personaldimension.message.visit_denied"),
                    true);
            return false;
        }

        // 记住访问前位置，离开时返回；已在对方维度内时保留原有的返回点
        if (!actor.method_37908().method_27983().equals(target.method_27983())) {
            updateMemory(actor, mem -> mem.withVisitReturn(TravelPoint.of(actor)));
        }

        // 传送到对方个人维度：优先访客传送器位置，其次默认站位
        FriendVisitorTeleporterService.VisitorTarget visitorTarget = FriendVisitorTeleporterService.getVisitorTarget(server,
                targetOwner, actor.method_5667());
        // A missing visitor target and a target with a null position are treated alike and fall
        // through to the default landing spot.
        class_243 spawnPos = visitorTarget != null ? visitorTarget.pos() : null;
        if (spawnPos != null) {
            // 校验传送器方块仍在（被破坏时清理记录，避免残留引用）
            class_2338 bePos = class_2338.method_49637(spawnPos.field_1352, spawnPos.field_1351 - 1.0, spawnPos.field_1350);
            // The stored position is the standing spot one block above the teleporter, so the
            // block is looked up at the floored coordinates one lower: a position of (10.5, 65.0,
            // -3.5) checks block (10, 64, -4). If that block is not a visitor teleporter, its
            // record is dropped and the default spot is used.
            if (!(target.method_8320(bePos).method_26204() instanceof FriendVisitorTeleporterBlock)) {
                FriendVisitorTeleporterData.get(server)
                        .remove(targetOwner, target.method_27983(), bePos);
                spawnPos = null;
            }
        }
        // 标记本次为经由访问流程进入
        markControllerVisit(actor.method_5667());

        // The controller-visit mark has already been set at this point for both landing branches;
        // clearing it is left to callers of consumeControllerVisit.
        if (spawnPos != null) {
            actor.method_14251(target, spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350,
                    actor.method_36454(), actor.method_36455());
        } else {
            // Loads the (0, 0) chunk, then reads the surface height of column (0, 0) and raises any
            // negative result to 0, so at worst the visitor lands at (0.5, 0, 0.5).
            target.method_8497(0, 0);
            int y = Math.max(target.method_8624(class_2902.class_2903.field_13197, 0, 0), 0);
            actor.method_14251(target, 0.5, y, 0.5, actor.method_36454(), actor.method_36455());
        }
        actor.method_43496(class_2561.method_43469("personaldimension.message.visiting",
                FriendService.resolveName(server, targetOwner)));
        return true;
    }

    /**
     * 把某玩家维度里无 ENTER 权限的非所有者玩家送回其 visitReturn 点。
     */
    public static void evictUnauthorizedVisitors(MinecraftServer server, UUID owner) {
        // An unloaded dimension has no players, so there is nothing to do.
        class_3218 level = server.method_3847(ModDimensions.levelKeyFor(owner));
        if (level == null) {
            return;
        }
        // The player list is copied because teleporting a visitor out removes it from the level's
        // live list during the loop.
        for (class_3222 visitor : List.copyOf(level.method_18456())) {
            // The owner is never evicted from their own dimension, whatever the permission data
            // says.
            if (visitor.method_5667().equals(owner)) {
                continue;
            }
            if (FriendService.hasPermission(server, owner, visitor.method_5667(), Permission.ENTER)) {
                continue;
            }
            // teleportOutOfVisit sends the visitor to their visitReturn point or the overworld
            // spawn and clears that point in both cases.
            teleportOutOfVisit(visitor, server);
            visitor.method_7353(class_2561.method_43471("personaldimension.message.access_revoked"), true);
        }
    }

    /** 玩家位于他人维度时校验进入权限；无权限则送回 visitReturn 点。*/
    public static void evictIfUnauthorized(class_3222 player) {
        // Returns at once for a player with no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // An empty owner means the current dimension is not a personal one, which includes the
        // public dimension, so public-dimension players are never evicted here.
        var owner = ModDimensions.ownerOf(player.method_37908().method_27983());
        if (owner.isEmpty() || owner.get().equals(player.method_5667())) {
            return; // 非个人维度 / 自己的维度，无需校验
        }
        if (FriendService.hasPermission(server, owner.get(), player.method_5667(), Permission.ENTER)) {
            return;
        }
        // The visitor leaves before the revoked-access message is shown.
        teleportOutOfVisit(player, server);
        player.method_7353(class_2561.method_43471("personaldimension.message.access_revoked"), true);
    }

    // ==================== 删除个人维度 ====================

    /**
     * 删除自己的个人维度。
     * 其内玩家：所有者 → 返回 outside 点（拿不到则回主世界出生点）；访客 → 回主世界出生点。
     */
    public static boolean deletePersonalDimension(class_3222 player) {
        // Returns false with no effects when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        class_5321<class_1937> ownKey = ModDimensions.levelKeyFor(player.method_5667());
        // Only a loaded level can be deleted; otherwise the player is told it was not created.
        class_3218 level = server.method_3847(ownKey);
        if (level == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.not_created"),
                    true);
            return false;
        }

        // 先疏散内部玩家并清理传送器记录，再移除整个维度
        evacuate(level, server, player);
        // Evacuation runs first so no player is still inside when removeLevel runs. If removeLevel
        // then fails, the players have already been moved and both teleporter record sets already
        // cleared, yet false is returned without touching own or sending the deleted message.
        TeleporterData.get(server).removeByDimension(ownKey);
        FriendVisitorTeleporterData.get(server).removeByDimension(ownKey);
        if (!DynamicDimensionManager.removeLevel(server, ownKey)) {
            return false;
        }
        // 清除 own 站位记录
        updateMemory(player, TravelMemory::withoutOwn);
        // Own is cleared only after a successful removal, so a failed removal leaves it in place.
        player.method_7353(class_2561.method_43471("personaldimension.message.deleted"), true);
        PersonalDimension.LOGGER.info("玩家 [{}] 删除个人维度: {}",
                player.method_7334().getName(), ownKey.method_29177());
        return true;
    }

    // ==================== 公共维度 ====================

    /**
     * 创建公共维度并传送进入。
     */
    public static boolean createPublicDimension(class_3222 player, DimensionPreset preset,
                                               DimensionTemplate template) {
        // Returns false when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        class_5321<class_1937> levelKey = ModDimensions.PUBLIC_LEVEL_KEY;
        // There is a single fixed public key, so a second creation is refused while the first one
        // is loaded.
        if (server.method_3847(levelKey) != null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.public_already_exists"),
                    true);
            return false;
        }

        // 不在个人维度或公共维度时记录来路
        if (!ModDimensions.isPersonalDimension(player.method_37908().method_27983())
                && !ModDimensions.isPublicDimension(player.method_37908().method_27983())) {
            // This writes outside, not publicReturn, and only when the player is in neither a
            // personal nor the public dimension; leaving the public dimension still uses
            // publicReturn.
            updateMemory(player, mem -> mem.withOutside(TravelPoint.of(player)));
        }

        // As with personal creation, the stem supplier runs only if the public level must be
        // built.
        class_3218 level = getOrCreatePublicLevel(server, () -> ModDimensions.createStem(server, preset, template));
        if (level == null) {
            return false;
        }
        PersonalDimension.LOGGER.info("玩家 [{}] 创建公共维度 (预设 {})",
                player.method_7334().getName(), preset);

        // Spawn choice matches personal creation. No own point is recorded after arrival,
        // unlike own in the personal path.
        class_2338 spawn = preset.requiresTemplate() && template != null
                ? new class_2338(0, template.spawnY(), 0)
                : buildSpawn(level, preset);
        // Where the creator stood becomes publicReturn, as teleportToPublic records it.
        updateMemory(player, mem -> mem.withPublicReturn(TravelPoint.of(player)));
        player.method_14251(level,
                spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.public_entered"));
        return true;
    }

    /**
     * 传送到公共维度。
     * 不在公共维度时记下来路作为 publicReturn。
     */
    public static void teleportToPublic(class_3222 player) {
        // Returns without a message when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // Entering never creates the public dimension; createPublicDimension must have run first.
        class_3218 level = server.method_3847(ModDimensions.PUBLIC_LEVEL_KEY);
        if (level == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.public_not_created"),
                    true);
            return;
        }

        // 记录来路并前往公共维度
        if (!ModDimensions.isPublicDimension(player.method_37908().method_27983())) {
            // publicReturn is recorded only when arriving from outside the public dimension, so
            // using this while already inside keeps the original return point.
            updateMemory(player, mem -> mem.withPublicReturn(TravelPoint.of(player)));
        }
        // 先加载 (0, 0) 区块，再取地表高度作为落点
        level.method_8497(0, 0);
        // A negative height is raised to 0, so the landing spot is never below (0.5, 0, 0.5).
        int y = Math.max(level.method_8624(class_2902.class_2903.field_13197, 0, 0), 0);
        player.method_14251(level, 0.5, y, 0.5,
                player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.public_entered"));
    }

    /**
     * 离开公共维度、回到 publicReturn 记录点。
     */
    public static void teleportOutOfPublic(class_3222 player) {
        // Returns at once when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // A player outside the public dimension is left where they are.
        if (!ModDimensions.isPublicDimension(player.method_37908().method_27983())) {
            return;
        }

        // A player without the attachment is treated as having empty memory, so the lookup below
        // simply finds no point.
        TravelMemory mem = player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (mem == null) {
            mem = TravelMemory.EMPTY;
        }
        Optional<TravelPoint> ret = mem.publicReturn();
        if (ret.isPresent()) {
            TravelPoint point = ret.get();
            // The remembered dimension may have been removed since it was recorded; then the
            // overworld spawn fallback below is used.
            class_3218 dst = server.method_3847(point.dimension());
            if (dst != null) {
                // The publicReturn point is not cleared after use; the next teleportToPublic from
                // outside overwrites it.
                player.method_14251(dst, point.x(), point.y(), point.z(),
                        point.yaw(), point.pitch());
                player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
                return;
            }
        }
        // 兜底：回主世界出生点
        class_3218 overworld = server.method_30002();
        // Spawn coordinates are centered on the block with 0.5 offsets, as in the other fallbacks.
        class_2338 spawn = overworld.method_43126();
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(),
                spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
    }

    /**
     * 删除公共维度。需要权限等级 2。
     * 同时清除公共维度中的传送器记录，防止悬空引用。
     */
    public static boolean deletePublicDimension(class_3222 player) {
        // Returns false when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        // The permission level check comes before the existence check, so a player without level 2
        // gets the permission message even when no public dimension exists.
        if (!player.method_5687(2)) {
            player.method_7353(class_2561.method_43471("personaldimension.message.public_delete_no_permission"),
                    true);
            return false;
        }

        class_5321<class_1937> key = ModDimensions.PUBLIC_LEVEL_KEY;
        class_3218 level = server.method_3847(key);
        if (level == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.public_not_created"),
                    true);
            return false;
        }

        // 疏散公共维度中的所有玩家（回主世界出生点）
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        // Every player inside, including the requester, goes to the overworld spawn, and their
        // publicReturn is cleared because it no longer leads anywhere useful.
        for (class_3222 visitor : List.copyOf(level.method_18456())) {
            visitor.method_14251(overworld, spawn.method_10263() + 0.5,
                    spawn.method_10264(), spawn.method_10260() + 0.5,
                    visitor.method_36454(), visitor.method_36455());
            visitor.method_43496(class_2561.method_43471("personaldimension.message.public_deleted"));
            updateMemory(visitor, mem -> mem.withoutPublicReturn());
        }

        // 移除公共维度下所有传送器记录
        TeleporterData.get(server).removeByDimension(key);
        FriendVisitorTeleporterData.get(server).removeByDimension(key);
        // If removal fails, players have already been moved and the teleporter records cleared,
        // but false is returned without the success message or log line.
        if (!DynamicDimensionManager.removeLevel(server, key)) {
            return false;
        }
        player.method_7353(class_2561.method_43471("personaldimension.message.public_deleted"), true);
        PersonalDimension.LOGGER.info("玩家 [{}] 删除公共维度",
                player.method_7334().getName());
        return true;
    }

    /**
     * 获取或创建公共维度的服务端世界。
     */
    private static class_3218 getOrCreatePublicLevel(MinecraftServer server, Supplier<class_5363> stemFactory) {
        // Same construction as the personal path, but always with the fixed public key.
        class_3218 level = DynamicDimensionManager.getOrCreateLevel(server, ModDimensions.PUBLIC_LEVEL_KEY,
                stemFactory,
                worldData -> new PersonalDimensionLevelData(worldData, worldData.method_27859()),
                true);
        // Persistence is bound only when the level carries PersonalDimensionLevelData.
        if (level.method_8401() instanceof PersonalDimensionLevelData levelData) {
            attachPersistence(level, levelData);
        }
        return level;
    }

    /**
     * 获取公共维度的 {@link PersonalDimensionLevelData}，不存在返回 {@code null}。
     */
    public static PersonalDimensionLevelData getPublicLevelData(MinecraftServer server) {
        // Returns null both when the level is not loaded and when its data is of another type.
        class_3218 level = server.method_3847(ModDimensions.PUBLIC_LEVEL_KEY);
        if (level != null && level.method_8401() instanceof PersonalDimensionLevelData levelData) {
            return levelData;
        }
        return null;
    }

    /**
     * 获取公共维度服务端世界，不存在返回 {@code null}。
     */
    public static class_3218 getPublicLevel(MinecraftServer server) {
        return server.method_3847(ModDimensions.PUBLIC_LEVEL_KEY);
    }

    /**
     * 检查公共维度是否已创建。
     */
    public static boolean isPublicDimensionCreated(MinecraftServer server) {
        return server.method_3847(ModDimensions.PUBLIC_LEVEL_KEY) != null;
    }

    /**
     * The overworld spawn is read once and reused for every evacuee.
     */
    private static void evacuate(class_3218 level, MinecraftServer server, class_3222 owner) {
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        for (class_3222 visitor : List.copyOf(level.method_18456())) {
            // The owner goes through teleportToOutside, reaching their outside point or the spawn.
            // Other players go straight to the spawn, and their visitReturn entries are left
            // untouched.
            if (visitor.method_5667().equals(owner.method_5667())) {
                teleportToOutside(visitor, server); // 所有者回来路记录点
            } else {
                visitor.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(),
                        spawn.method_10260() + 0.5, visitor.method_36454(), visitor.method_36455());
                visitor.method_43496(class_2561.method_43471("personaldimension.message.host_deleted"));
            }
        }
    }

    /**
     * 所有者回到自己的个人维度：优先回上次站位，没有记录则落到虚空平台。
     * 个人维度不存在时提示先创建，不自动创建。
     */
    private static void teleportToOwn(class_3222 player) {
        // Returns when the player has no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        class_5321<class_1937> ownKey = ModDimensions.levelKeyFor(player.method_5667());
        // The explicit existence check means this path never creates a dimension;
        // getOrCreateOwnLevel is then used only to obtain the loaded level and make sure
        // persistence is bound.
        if (server.method_3847(ownKey) == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.not_created"),
                    true);
            return;
        }

        class_3218 own = getOrCreateOwnLevel(player);
        if (own == null) {
            return;
        }
        // A missing attachment is treated as empty memory, which leads to the void platform below.
        TravelMemory memory = player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (memory == null) {
            memory = TravelMemory.EMPTY;
        }
        Optional<TravelPoint> ownPoint = memory.own();
        if (ownPoint.isPresent()) {
            TravelPoint point = ownPoint.get();
            // Only the coordinates and rotation of own are used; the dimension stored in that
            // point is ignored, and the player is placed in their own level.
            player.method_14251(own, point.x(), point.y(), point.z(),
                    point.yaw(), point.pitch());
        } else {
            // The 3×3 grass platform is rebuilt on every entry without an own point, replacing
            // whatever blocks occupy those nine positions.
            class_2338 spawn = buildVoidPlatform(own);
            player.method_14251(own, spawn.method_10263() + 0.5, spawn.method_10264(),
                    spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
        }
        // After the entry message, the dimension info packet is sent so the client reflects this
        // level's time, weather and moon phase.
        player.method_43496(class_2561.method_43469("personaldimension.message.entered",
                own.method_27983().method_29177().toString()));

        // 推送维度时间/天气/月相信息给客户端
        sendDimensionInfoToPlayer(player);
    }

    /**
     * 从自己的个人维度回到 outside 记录点，拿不到则回主世界出生点。
     */
    private static void teleportToOutside(class_3222 player, MinecraftServer server) {
        // Treats a missing attachment as empty, which goes straight to the spawn fallback.
        TravelMemory memory = player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (memory == null) {
            memory = TravelMemory.EMPTY;
        }
        Optional<TravelPoint> outside = memory.outside();
        if (outside.isPresent()) {
            TravelPoint point = outside.get();
            // The outside dimension may have been removed, for example the public dimension; then
            // the overworld spawn fallback below is used. Outside is not cleared after use.
            class_3218 dst = server.method_3847(point.dimension());
            if (dst != null) {
                player.method_14251(dst, point.x(), point.y(), point.z(),
                        point.yaw(), point.pitch());
                player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
                return;
            }
        }
        // 兜底：回主世界出生点
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(),
                spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
    }

    /**
     * 离开他人维度，回到 visitReturn 记录点（拿不到则回主世界出生点），并清除该记录。
     */
    private static void teleportOutOfVisit(class_3222 player, MinecraftServer server) {
        // A missing attachment means no return point, so the spawn fallback is taken.
        TravelMemory memory = player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (memory == null) {
            memory = TravelMemory.EMPTY;
        }
        Optional<TravelPoint> ret = memory.visitReturn();
        if (ret.isPresent()) {
            TravelPoint point = ret.get();
            class_3218 dst = server.method_3847(point.dimension());
            if (dst != null) {
                player.method_14251(dst, point.x(), point.y(), point.z(),
                        point.yaw(), point.pitch());
                player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
                // visitReturn is cleared on this path and on the fallback path, so a consumed
                // return point is never reused by a later exit.
                updateMemory(player, mem -> mem.withoutVisitReturn());
                return;
            }
        }
        // 兜底：回主世界出生点
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(),
                spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
        updateMemory(player, mem -> mem.withoutVisitReturn());
    }

    /**
     * The operator receives EMPTY when the player has no attachment, so callers never handle null,
     * and the operator's result replaces the stored memory.
     */
    private static void updateMemory(class_3222 player, UnaryOperator<TravelMemory> op) {
        TravelMemory current = player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (current == null) {
            current = TravelMemory.EMPTY;
        }
        player.setAttached(ModAttachments.TRAVEL_MEMORY, op.apply(current));
    }

    // ==================== 工具 ====================

    /**
     * 获取玩家个人维度的服务端世界，不存在返回 {@code null}。
     */
    public static class_3218 getOwnLevel(class_3222 player) {
        // Returns null when there is no server or the player's dimension is not loaded; it never
        // creates anything.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        return server.method_3847(ModDimensions.levelKeyFor(player.method_5667()));
    }

    /**
     * 玩家在公共维度时返回公共维度的 {@link PersonalDimensionLevelData}，
     * 否则返回玩家自己个人维度的；不存在返回 {@code null}。
     */
    public static PersonalDimensionLevelData getPersonalLevelData(class_3222 player) {
        // Returns null when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        // 公共维度
        if (ModDimensions.isPublicDimension(player.method_37908().method_27983())) {
            // Location decides which data is returned: inside the public dimension it is the
            // public data. Anywhere else, including another player's dimension, it is the player's
            // own.
            return getPublicLevelData(server);
        }
        // The player's own level is returned only when it is loaded and carries
        // PersonalDimensionLevelData.
        class_3218 personal = server.method_3847(ModDimensions.levelKeyFor(player.method_5667()));
        if (personal != null && personal.method_8401() instanceof PersonalDimensionLevelData levelData) {
            return levelData;
        }
        return null;
    }

    /**
     * 为已加载但 levelData 不是 {@link PersonalDimensionLevelData} 的本模组维度
     * 重新绑定 {@link PersonalDimensionLevelData} 并接回持久化状态。
     */
    public static void adoptReloadedLevels(MinecraftServer server) {
        // Every loaded level is scanned, and only mod dimensions without
        // PersonalDimensionLevelData are touched, so running this again on adopted levels changes
        // nothing.
        class_5219 worldData = server.method_27728();
        for (class_3218 level : server.method_3738()) {
            if (!ModDimensions.isModDimension(level.method_27983())) {
                continue;
            }
            if (!(level.method_8401() instanceof PersonalDimensionLevelData)) {
                // The new data wraps the server's world data the same way level creation does.
                PersonalDimensionLevelData data = new PersonalDimensionLevelData(worldData, worldData.method_27859());
                DynamicDimensionManager.rebindLevelData(level, data);
                // 接回 SavedData 持久化，使后续时间/天气变更能写入存档
                attachPersistence(level, data);
                PersonalDimension.LOGGER.info("已接管重载的个人维度: {}", level.method_27983().method_29177());
            }
        }
    }

    /**
     * 将持久化状态（{@link PersonalDimensionData}）绑定到维度数据。
     * <p>
     * 存档中已有状态时恢复到维度数据；否则以当前维度数据新建并登记到该维度的数据存储。
     */
    private static void attachPersistence(class_3218 level, PersonalDimensionLevelData levelData) {
        // Returns early once persistence is bound, so the getOrCreate paths can call this on every
        // lookup without reloading the state.
        if (levelData.hasPersistence()) {
            return;
        }
        // The state is stored under a fixed key in this level's own data storage, so each
        // dimension keeps its own record. The same key string is used for reading and for
        // registering.
        class_26 storage = level.method_17983();
        PersonalDimensionData saved = storage.method_20786(PersonalDimensionData.FACTORY,
                PersonalDimensionData.ID);
        // When a saved state exists, it is copied into the level data, overriding the values the
        // level started with.
        if (saved != null) {
            levelData.applyState(saved.getDayTime(), saved.isDaylightCycle(), saved.isFollowOverworldTime());
            levelData.applyWeatherState(saved.isRaining(), saved.getRainTime(),
                    saved.isThundering(), saved.getThunderTime(),
                    saved.getClearWeatherTime(), saved.isWeatherCycle(), saved.isFollowOverworldWeather());
            levelData.applyMoonPhaseState(saved.getMoonPhaseOverride(), saved.isMoonPhaseCycle(), saved.isFollowOverworldMoonPhase());
        } else {
            // With no saved state, the current time, weather and moon phase settings are copied
            // into a new record, which is registered under the key so it is written out with the
            // level.
            saved = new PersonalDimensionData();
            saved.updateTime(levelData.method_217(), levelData.isDaylightCycle(), levelData.isFollowOverworldTime());
            saved.updateWeather(levelData.method_156(), levelData.method_190(),
                    levelData.method_203(), levelData.method_145(),
                    levelData.method_155(), levelData.isWeatherCycle(), levelData.isFollowOverworldWeather());
            saved.updateMoonPhase(levelData.getMoonPhaseOverride(), levelData.isMoonPhaseCycle(), levelData.isFollowOverworldMoonPhase());
            storage.method_123(PersonalDimensionData.ID, saved);
        }
        // Both branches end by binding the record, which makes hasPersistence report true on later
        // calls.
        levelData.setPersistence(saved);
    }

    /**
     * 向玩家发送其维度的时间、天气及月相信息
     */
    public static void sendDimensionInfoToPlayer(class_3222 player) {
        // Returns without sending when there is no server.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // 确定维度 key：在公共维度时使用 PUBLIC_LEVEL_KEY，否则使用玩家自己的个人维度
        class_5321<class_1937> key;
        // Inside another player's dimension, the player's own key is chosen, so the packet then
        // describes the player's own dimension, not the one they stand in.
        if (ModDimensions.isPublicDimension(player.method_37908().method_27983())) {
            key = ModDimensions.PUBLIC_LEVEL_KEY;
        } else {
            key = ModDimensions.levelKeyFor(player.method_5667());
        }
        class_3218 level = server.method_3847(key);
        // Nothing is sent when the chosen level is not loaded or carries other data.
        if (level == null || !(level.method_8401() instanceof PersonalDimensionLevelData levelData)) {
            return;
        }

        // With followMoonPhase set, the overworld's current phase is sent; otherwise the effective
        // phase is raised to at least 0, so a negative value such as -1 is sent as 0.
        boolean daylight = levelData.isDaylightCycle();
        boolean weatherCycle = levelData.isWeatherCycle();
        boolean followTime = levelData.isFollowOverworldTime();
        boolean followWeather = levelData.isFollowOverworldWeather();
        int moonPhaseOverride = levelData.getMoonPhaseOverride();
        boolean moonPhaseCycle = levelData.isMoonPhaseCycle();
        boolean followMoonPhase = levelData.isFollowOverworldMoonPhase();
        // 跟随主世界时取主世界月相，否则取本维度的有效月相
        int moonPhase = followMoonPhase
                ? server.method_30002().method_30273()
                : Math.max(0, levelData.getEffectiveMoonPhase());

        // The arguments are positional and must follow the DimensionInfoPacket constructor's field
        // order. The leading true is fixed on this path.
        DimensionInfoPacket packet = new DimensionInfoPacket(
                true,
                levelData.method_156(),
                levelData.method_203(),
                levelData.method_190(),
                levelData.method_145(),
                levelData.method_155(),
                level.method_8532(), // 维度时间
                daylight,
                weatherCycle,
                followTime,
                followWeather,
                moonPhaseOverride,
                moonPhaseCycle,
                followMoonPhase,
                moonPhase
        );

        ServerPlayNetworking.send(player, packet);
    }

    /**
     * 按预设搭建出生点地形，返回站立位置。
     */
    private static class_2338 buildSpawn(class_3218 level, DimensionPreset preset) {
        // Only SKY_ISLAND gets the island; every other preset, including a template preset called
        // without a template, gets the void platform.
        return switch (preset) {
            case SKY_ISLAND -> buildSkyIsland(level);
            default -> buildVoidPlatform(level);
        };
    }

    /**
     * 在 y = -1 处铺一块 3×3 草方块平台，返回 (0, 0, 0) 作为站立位置。
     */
    private static class_2338 buildVoidPlatform(class_3218 level) {
        // The nine grass blocks cover x and z from -1 to 1 at y = -1, so the returned (0, 0, 0)
        // stands on the middle block.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.method_8501(new class_2338(dx, -1, dz), class_2246.field_10219.method_9564());
            }
        }
        return new class_2338(0, 0, 0);
    }

    /**
     * 简单的空岛：
     * <ul>
     *   <li>以原点为中心、半径 3 的圆形草方块表层（y = -1），下方两层泥土；</li>
     *   <li>在 (-2, 0, -2) 种一棵简单的树；</li>
     *   <li>在 (2, 0, 2) 放一个装有起始物品的箱子。</li>
     * </ul>
     */
    private static class_2338 buildSkyIsland(class_3218 level) {
        int radius = 3;
        int surfaceY = -1;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // A column is kept when dx² + dz² ≤ 9: (3, 0) gives 9 and (2, 2) gives 8, so both
                // are kept, while (3, 1) gives 10 and is skipped, for 29 columns in all. Each
                // column gets grass at y = -1 and dirt at -2 and -3.
                if (dx * dx + dz * dz <= radius * radius) {
                    class_2338 pos = new class_2338(dx, surfaceY, dz);
                    // 表层草方块 + 下方两层泥土
                    level.method_8501(pos, class_2246.field_10219.method_9564());
                    level.method_8501(pos.method_10074(), class_2246.field_10566.method_9564());
                    level.method_8501(pos.method_10087(2), class_2246.field_10566.method_9564());
                }
            }
        }

        // Both positions lie inside the circle ((-2)² + (-2)² = 8), so the tree and chest stand on
        // grass.
        plantSimpleTree(level, new class_2338(-2, 0, -2));
        placeStarterChest(level, new class_2338(2, 0, 2));

        return new class_2338(0, 0, 0);
    }

    /**
     * 4 格高的原木树干，顶部 3×3×3 范围内的空气处放树叶。
     */
    private static void plantSimpleTree(class_3218 level, class_2338 base) {
        int trunkHeight = 4;
        // Logs fill base through base + 3; the crown position is the top log.
        for (int i = 0; i < trunkHeight; i++) {
            level.method_8501(base.method_10086(i), class_2246.field_10431.method_9564());
        }
        class_2338 crown = base.method_10086(trunkHeight - 1);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    class_2338 leaf = crown.method_10069(dx, dy, dz);
                    // The leaf cube spans the top log's level and the two above it. Only air is
                    // replaced, so the top log in the lowest layer survives. For base (-2, 0, -2),
                    // leaves fill x and z from -3 to -1 at y 3 to 5.
                    if (level.method_8320(leaf).method_26215()) {
                        level.method_8501(leaf, class_2246.field_10503.method_9564());
                    }
                }
            }
        }
    }

    /**
     * 放一个箱子，并在前五格放入起始物品。
     */
    private static void placeStarterChest(class_3218 level, class_2338 pos) {
        level.method_8501(pos, class_2246.field_10034.method_9564());
        // The instanceof check skips filling when no chest block entity is found at the position.
        // Slots 0 to 4 then get stacks of 2, 1, 2, 16 and 16.
        if (level.method_8321(pos) instanceof class_2595 chest) {
            chest.method_5447(0, new class_1799(class_1802.field_8426, 2));
            chest.method_5447(1, new class_1799(class_1802.field_8187));
            chest.method_5447(2, new class_1799(class_1802.field_17535, 2));
            chest.method_5447(3, new class_1799(class_1802.field_8831, 16));
            chest.method_5447(4, new class_1799(class_1802.field_8324, 16));
        }
    }
}
