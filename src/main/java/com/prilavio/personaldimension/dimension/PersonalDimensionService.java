/*
 * Manages a personal dimension for each player and a single public dimension: creating them
 * through Platform, moving players in and out, evicting visitors who lost ENTER permission,
 * deleting them, and linking each level's time, weather and moon state to saved data. Before most
 * teleports the code records travel points (outside, own, visit return, public return) in
 * TravelMemory through updateMemory, and later exits read those points back, falling back to the
 * overworld spawn when a point is missing or its level is gone. The controller-visit set is static
 * and concurrent: handleVisit adds a mark once every check passes, and consumeControllerVisit
 * removes it. The get-or-create paths and adoptReloadedLevels run attachPersistence, which links a
 * level's PersonalDimensionLevelData to its saved PersonalDimensionData only once.
 */
package com.prilavio.personaldimension.dimension;

import com.prilavio.personaldimension.PersonalDimension;
import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.attachment.TravelPoint;
import com.prilavio.personaldimension.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.DimensionInfoPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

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
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.server.MinecraftServer;

/**
 * 个人维度的核心业务。
 *
 * <p>私有个人维度与公共维度的创建、删除，以及进出这些维度的传送均收敛于此。
 *
 * <h3>两个互不干扰的维度槽位</h3>
 * <ol>
 *   <li>私有个人维度：{@link #createPersonalDimension} /
 *       {@link #deletePersonalDimension}，每个玩家一个。</li>
 *   <li>OP 公共维度：{@link #createPublicDimension} /
 *       {@link #deletePublicDimension}，单例。</li>
 * </ol>
 */
public final class PersonalDimensionService {

    /**
     * The private constructor keeps this a static-only holder, so it is never instantiated.
     */
    private PersonalDimensionService() {}

    /**
     * 由控制器触发、已通过全部校验的访客传送标记集合。
     */
    private static final Set<UUID> CONTROLLER_VISITING =
            ConcurrentHashMap.newKeySet();

    /** 标记某玩家由控制器触发的访问。 */
    public static void markControllerVisit(UUID playerId) {
        // The concurrent key set lets marks be added and consumed from different threads; marking
        // the same player twice still leaves a single mark, so one consume clears it.
        CONTROLLER_VISITING.add(playerId);
    }

    /** 原子消费（读后清除）控制器访问标记；存在则返回 true。 */
    public static boolean consumeControllerVisit(UUID playerId) {
        // remove returns true only if the mark was present, so the check and the clearing happen
        // in one step, and a second call for the same mark returns false.
        return CONTROLLER_VISITING.remove(playerId);
    }

    // ====================================================================
    // 槽位一：私有个人维度
    // ====================================================================

    /**
     * 为玩家创建其个人维度（含内部校验），并把玩家传送进去。
     *
     * @return true 表示成功创建并传送
     */
    public static boolean createPersonalDimension(class_3222 player, DimensionPreset preset,
                                                  DimensionTemplate template) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        // The key is computed from the player's UUID, so the existence check below is per player
        // and only refuses a player who already has a loaded dimension.
        class_5321<class_1937> levelKey = Platform.levelKeyFor(player.method_5667());

        // 已存在 → 提示并拒绝
        if (server.method_3847(levelKey) != null) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.already_exists"), true);
            return false;
        }

        // 记录出域坐标
        if (!Platform.isPersonalDimension(player.method_37908().method_27983())) {
            // The outside point is recorded only from a non-personal dimension; otherwise creating
            // from inside a personal dimension would make the return point lie inside one.
            updateMemory(player, mem -> mem.withOutside(TravelPoint.of(player)));
        }

        // The stem factory captures preset and template and is handed to Platform; the overload
        // below also attaches saved state to whatever level comes back.
        class_3218 level = getOrCreateOwnLevel(player, () -> Platform.createStem(server, preset, template));
        // A null level aborts before any teleport, but the outside point recorded above stays in
        // memory.
        if (level == null) {
            return false;
        }

        PersonalDimension.LOGGER.info("玩家 [{}] 创建个人维度: {} (预设 {})",
                player.method_7334().getName(), level.method_27983().method_29177(), preset);

        // 计算落脚点：模板预设用模板的出生高度，否则现场搭建出生平台。
        class_2338 spawn;
        // A template preset with a null template falls through to buildSpawn, which gives every
        // preset except SKY_ISLAND the 3×3 platform.
        if (preset.requiresTemplate() && template != null) {
            spawn = new class_2338(0, template.spawnY(), 0);
        } else {
            spawn = buildSpawn(level, preset);
        }

        // Adding 0.5 to x and z centres the player on the block: a spawn of (0, 64, 0) becomes
        // (0.5, 64, 0.5); y stays at the block's bottom.
        player.method_14251(level, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());

        // 进入后记录 own 点（outside 已在创建前记录）。
        updateMemory(player, mem -> mem.withOwn(TravelPoint.of(player)));
        // The message argument is the level key's identifier as a string.
        player.method_43496(class_2561.method_43469(
                "personaldimension.message.entered", level.method_27983().method_29177().toString()));

        return true;
    }

    /**
     * 获取或懒创建玩家自己的个人维度（使用默认的个人维度 stem）。
     */
    public static class_3218 getOrCreateOwnLevel(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        // This default-stem overload delegates so the lookup, wrapping and persistence steps live
        // in one place.
        return getOrCreateOwnLevel(player, () -> Platform.createPersonalStem(server));
    }

    /**
     * 获取或懒创建玩家的个人维度。
     *
     * @param stemFactory 维度 stem 工厂
     */
    public static class_3218 getOrCreateOwnLevel(class_3222 player,
            Supplier<class_5363> stemFactory) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        class_5321<class_1937> levelKey = Platform.levelKeyFor(player.method_5667());
        // The stem factory and the function that wraps world data in a PersonalDimensionLevelData
        // go to Platform, which decides when to use them; the final true is passed through
        // unchanged.
        class_3218 level = Platform.getOrCreateLevel(server, levelKey,
                stemFactory,
                worldData -> new PersonalDimensionLevelData(worldData, worldData.method_27859()), true);
        // Only levels carrying PersonalDimensionLevelData get saved state attached;
        // attachPersistence returns early once attached, so repeated lookups leave live values
        // alone.
        if (level.method_8401() instanceof PersonalDimensionLevelData pdData) {
            attachPersistence(level, pdData);
        }
        return level;
    }

    /** 在个人维度与外界之间往返传送 */
    public static void handleTravel(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        class_5321<class_1937> current = player.method_37908().method_27983();
        // The branch order matters: non-mod dimensions first, then the player's own, then public,
        // so the last else catches any other mod dimension and treats it as a visit.
        class_5321<class_1937> ownKey = Platform.levelKeyFor(player.method_5667());

        if (!Platform.isModDimension(current)) {
            // 非模组维度：记录出域点后进入自己的个人维度
            updateMemory(player, mem -> mem.withOutside(TravelPoint.of(player)));
            // The outside point is overwritten before teleportToOwn runs; if no personal dimension
            // exists, that method only reports not_created, yet the new outside point has already
            // been stored.
            teleportToOwn(player);
        } else if (current.equals(ownKey)) {
            // 自己的个人维度：记录 own 点后返回出域点
            updateMemory(player, mem -> mem.withOwn(TravelPoint.of(player)));
            // The own point is saved first so the next entry resumes here; teleportToOutside falls
            // back to the overworld spawn when the outside point or its level is missing.
            teleportToOutside(player, server);
        } else if (Platform.isPublicDimension(current)) {
            // 公共维度 → 进入公共维度前的位置
            teleportOutOfPublic(player);
        } else {
            // 访客态 → 走访客返回点
            teleportOutOfVisit(player, server);
        }
    }

    /**
     * 拜访朋友的个人维度：记录访客返回点，优先落在朋友设置的访客传送点上。
     *
     * @param actor 执行拜访的玩家
     * @param targetOwner 被拜访朋友的 UUID
     * @return true 表示成功发起拜访
     */
    public static boolean handleVisit(class_3222 actor, UUID targetOwner) {
        MinecraftServer server = actor.method_5682();
        if (server == null) {
            return false;
        }
        // This only looks up an existing level and never creates one, so a friend without a loaded
        // dimension yields visit_unavailable.
        class_3218 target = server.method_3847(Platform.levelKeyFor(targetOwner));
        if (target == null) {
            actor.method_7353(
                    class_2561.method_43471("personaldimension.message.visit_unavailable"), true);
            return false;
        }
        // Permission is checked after existence, so a missing dimension reports unavailable even
        // to a player without ENTER.
        if (!FriendService.hasPermission(server, targetOwner, actor.method_5667(), Permission.ENTER)) {
            actor.method_7353(
                    class_2561.method_43471("personaldimension.message.visit_denied"), true);
            return false;
        }

        // 记录访客返回点；已在对方维度内时保留原有的返回点。
        if (!actor.method_37908().method_27983().equals(target.method_27983())) {
            // Keeping the old return point while already inside stops a repeated visit from
            // setting the return point inside the friend's dimension.
            updateMemory(actor, mem -> mem.withVisitReturn(TravelPoint.of(actor)));
        }

        // 落点：优先使用访客传送方块上方的位置；方块已不存在则移除该记录并回退到原点。
        FriendVisitorTeleporterService.VisitorTarget visitorTarget =
                FriendVisitorTeleporterService.getVisitorTarget(server, targetOwner, actor.method_5667());
        // A null visitor target and a target without a position both lead to the origin landing
        // below.
        class_243 spawnPos = visitorTarget != null ? visitorTarget.pos() : null;
        if (spawnPos != null) {
            // The teleporter block sits one block below the stored standing position: a stored
            // (10.5, 65.0, 3.5) checks the block at (10, 64, 3).
            class_2338 bePos = class_2338.method_49637(
                    spawnPos.field_1352, spawnPos.field_1351 - 1.0, spawnPos.field_1350);
            if (!(target.method_8320(bePos).method_26204()
                    instanceof FriendVisitorTeleporterBlock)) {
                // A record whose block is gone is deleted, so later visits stop trying it, and
                // this visit lands at the origin.
                FriendVisitorTeleporterData.get(server).remove(targetOwner,
                        target.method_27983(), bePos);
                spawnPos = null;
            }
        }
        // The mark is set after every check has passed and before either teleport call, matching
        // the field's meaning; nothing in this class consumes it.
        markControllerVisit(actor.method_5667());
        if (spawnPos != null) {
            actor.method_14251(target, spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350,
                    actor.method_36454(), actor.method_36455());
        } else {
            // The origin chunk is loaded first, as in teleportToPublic, so its surface is read.
            target.method_8497(0, 0);
            // The surface height at the origin is read after its chunk is loaded; Math.max raises
            // any reading below 0 to 0, e.g. −10 becomes 0.
            int y = Math.max(target.method_8624(
                    class_2902.class_2903.field_13197, 0, 0), 0);
            actor.method_14251(target, 0.5, y, 0.5,
                    actor.method_36454(), actor.method_36455());
        }
        // The message names the host through FriendService.resolveName, not through the level key.
        actor.method_43496(class_2561.method_43469("personaldimension.message.visiting",
                FriendService.resolveName(server, targetOwner)));
        return true;
    }

    /**
     * 权限闭环：把当前停留在 {@code owner} 维度内、但已不再被授予 ENTER 的访客传送出去。
     */
    public static void evictUnauthorizedVisitors(MinecraftServer server, UUID owner) {
        // Only a loaded level is checked; with none there are no visitors to move.
        class_3218 level = server.method_3847(Platform.levelKeyFor(owner));
        if (level == null) {
            return;
        }
        // 必须迭代副本：teleportOutOfVisit 会把玩家移出该维度的玩家列表。
        for (class_3222 p : List.copyOf(level.method_18456())) {
            // The owner may always stay, whatever the permission entries say.
            if (p.method_5667().equals(owner)) {
                continue;
            }
            if (FriendService.hasPermission(server, owner, p.method_5667(), Permission.ENTER)) {
                continue;
            }
            // Each removed visitor goes to their visit return point or the overworld spawn, and
            // that point is then cleared.
            teleportOutOfVisit(p, server);
            p.method_7353(class_2561.method_43471("personaldimension.message.access_revoked"), true);
        }
    }

    /**
     * 若玩家所在维度属于他人且其已不再被授予 ENTER，则将其传出。
     */
    public static void evictIfUnauthorized(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // Only the ownership of the current dimension matters here; the player's own travel memory
        // is not consulted until a teleport is needed.
        Optional<UUID> owner = Platform.ownerOf(player.method_37908().method_27983());
        if (owner.isEmpty() || owner.get().equals(player.method_5667())) {
            return;                               // 非个人维度或本人维度，无需判定
        }
        if (FriendService.hasPermission(server, owner.get(), player.method_5667(), Permission.ENTER)) {
            return;                               // 仍有权限，允许停留
        }
        teleportOutOfVisit(player, server);
        player.method_7353(class_2561.method_43471("personaldimension.message.access_revoked"), true);
    }

    /** 删除个人维度并安置所有访客 */
    public static boolean deletePersonalDimension(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        class_5321<class_1937> ownKey = Platform.levelKeyFor(player.method_5667());
        class_3218 level = server.method_3847(ownKey);
        if (level == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.not_created"), true);
            return false;
        }

        // Players are moved out before any records or the level are removed: the owner goes to
        // their outside point, everyone else to the overworld spawn.
        evacuate(level, server, player);

        // Teleporter and visitor-teleporter records for this dimension are dropped before the
        // level, so they are gone even if the removal below fails.
        TeleporterData.get(server).removeByDimension(ownKey);
        FriendVisitorTeleporterData.get(server).removeByDimension(ownKey);

        // On failure this returns false with players already moved out and the own point still in
        // memory.
        if (!Platform.removeLevel(server, ownKey)) {
            return false;
        }

        // The own point is cleared only after a successful removal, so a recreated dimension
        // starts at a fresh spawn instead of old coordinates.
        updateMemory(player, TravelMemory::withoutOwn);
        player.method_7353(class_2561.method_43471("personaldimension.message.deleted"), true);
        PersonalDimension.LOGGER.info("玩家 [{}] 删除个人维度: {}",
                player.method_7334().getName(), ownKey.method_29177());
        return true;
    }

    // ====================================================================
    // 槽位二：公共个人维度（OP，单例）
    // ====================================================================

    /**
     * OP 创建公共个人维度（含内部校验），并把玩家传送进去。
     *
     * @return true 表示成功创建并传送
     */
    public static boolean createPublicDimension(class_3222 player, DimensionPreset preset,
                                                DimensionTemplate template) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        // The public key is a single fixed key, so a second create is refused while one is loaded.
        class_5321<class_1937> levelKey = Platform.publicLevelKey();

        if (server.method_3847(levelKey) != null) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.public_already_exists"), true);
            return false;
        }

        // The outside point is updated only from dimensions that are neither personal nor public,
        // so it keeps pointing outside those mod dimensions.
        if (!Platform.isPersonalDimension(player.method_37908().method_27983())
                && !Platform.isPublicDimension(player.method_37908().method_27983())) {
            updateMemory(player, mem -> mem.withOutside(TravelPoint.of(player)));
        }

        // The public level gets the same data wrapping and persistence attach as personal levels,
        // through getOrCreatePublicLevel.
        class_3218 level = getOrCreatePublicLevel(server, () -> Platform.createStem(server, preset, template));
        if (level == null) {
            return false;
        }

        PersonalDimension.LOGGER.info("玩家 [{}] 创建公共维度 (预设 {})", player.method_7334().getName(), preset);

        // 计算落脚点：模板预设用模板的出生高度，否则现场搭建出生平台。
        class_2338 spawn;
        // Spawn selection mirrors createPersonalDimension, including the platform fallback when a
        // template preset comes with a null template.
        if (preset.requiresTemplate() && template != null) {
            spawn = new class_2338(0, template.spawnY(), 0);
        } else {
            spawn = buildSpawn(level, preset);
        }

        // The creator's public return point is where they stood, as teleportToPublic records it.
        updateMemory(player, mem -> mem.withPublicReturn(TravelPoint.of(player)));
        player.method_14251(level, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        // Unlike personal creation, no own point is recorded; only the public return point was
        // stored before the teleport.
        player.method_43496(class_2561.method_43471("personaldimension.message.public_entered"));

        return true;
    }

    /**
     * 把玩家传送进公共维度。
     *
     * <p>从公共维度之外进入时记录当前位置为公共维度返回点。
     */
    public static void teleportToPublic(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // This only enters an existing public dimension; it never creates one.
        class_3218 level = server.method_3847(Platform.publicLevelKey());
        if (level == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.public_not_created"), true);
            return;
        }

        // Re-entering from inside keeps the earlier return point, so leaving still goes back to
        // where the player first came from.
        if (!Platform.isPublicDimension(player.method_37908().method_27983())) {
            updateMemory(player, mem -> mem.withPublicReturn(TravelPoint.of(player)));
        }
        // 先加载原点区块，再取地表高度
        level.method_8497(0, 0);

        // The origin's surface height is raised to at least 0, the same clamp handleVisit uses.
        int y = Math.max(level.method_8624(class_2902.class_2903.field_13197, 0, 0), 0);
        player.method_14251(level, 0.5, y, 0.5,
                player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.public_entered"));
    }

    /** 把玩家传回进入公共维度前的位置；无记录时回主世界出生点。 */
    public static void teleportOutOfPublic(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // Outside the public dimension this does nothing, so the public return point is used only
        // when leaving it.
        if (!Platform.isPublicDimension(player.method_37908().method_27983())) {
            return;
        }

        TravelMemory mem = Platform.getTravelMemory(player);
        // The return point is not cleared after use; the next entry from outside overwrites it.
        var ret = mem.publicReturn();
        if (ret.isPresent()) {
            TravelPoint p = ret.get();
            class_3218 dst = server.method_3847(p.dimension());
            // If the saved dimension is no longer loaded, such as a deleted personal dimension,
            // control falls through to the overworld spawn.
            if (dst != null) {
                player.method_14251(dst, p.x(), p.y(), p.z(),
                        p.yaw(), p.pitch());
                player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
                return;
            }
        }

        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
    }

    /** OP 删除公共维度并安置其内所有访客到主世界 */
    public static boolean deletePublicDimension(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        // 需要 OP 权限（等级 2）。
        if (!player.method_5687(2)) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.public_delete_no_permission"), true);
            return false;
        }

        class_5321<class_1937> key = Platform.publicLevelKey();
        class_3218 level = server.method_3847(key);
        if (level == null) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.public_not_created"), true);
            return false;
        }

        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        // A copy is iterated because each teleport takes the player out of this level's player
        // list.
        for (class_3222 p : List.copyOf(level.method_18456())) {
            p.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                    p.method_36454(), p.method_36455());
            p.method_43496(class_2561.method_43471("personaldimension.message.public_deleted"));
            // Only players inside at deletion lose their public return point; others who once
            // stored one keep it.
            updateMemory(p, TravelMemory::withoutPublicReturn);
        }

        // Records for the public key are removed before the level, as in personal deletion, so
        // they go even if removal fails.
        TeleporterData.get(server).removeByDimension(key);
        FriendVisitorTeleporterData.get(server).removeByDimension(key);

        if (!Platform.removeLevel(server, key)) {
            return false;
        }

        player.method_7353(class_2561.method_43471("personaldimension.message.public_deleted"), true);
        PersonalDimension.LOGGER.info("玩家 [{}] 删除公共维度", player.method_7334().getName());
        return true;
    }

    // ====================================================================
    // 公共内部
    // ====================================================================

    /** 获取或懒创建公共维度（单例），并挂载持久化状态 */
    private static class_3218 getOrCreatePublicLevel(MinecraftServer server,
            Supplier<class_5363> stemFactory) {
        // The single public key takes the place of a per-player key; everything else matches the
        // personal getOrCreateOwnLevel.
        class_3218 level = Platform.getOrCreateLevel(server,
                Platform.publicLevelKey(),
                stemFactory,
                worldData -> new PersonalDimensionLevelData(worldData, worldData.method_27859()),
                true);
        if (level.method_8401() instanceof PersonalDimensionLevelData pdData) {
            attachPersistence(level, pdData);
        }
        return level;
    }

    /** 获取已创建的公共维度数据 */
    public static PersonalDimensionLevelData getPublicLevelData(MinecraftServer server) {
        // Null when the public level is not loaded or its data is not PersonalDimensionLevelData.
        var level = server.method_3847(Platform.publicLevelKey());
        if (level != null && level.method_8401() instanceof PersonalDimensionLevelData pdData) {
            return pdData;
        }
        return null;
    }

    public static class_3218 getPublicLevel(MinecraftServer server) {
        return server.method_3847(Platform.publicLevelKey());
    }

    /**
     * Created here means loaded on the server, the same test createPublicDimension uses to refuse
     * a second copy.
     */
    public static boolean isPublicDimensionCreated(MinecraftServer server) {
        return server.method_3847(Platform.publicLevelKey()) != null;
    }

    /**
     * 删除维度前把其中的玩家全部送出：主人回出域点，其余玩家回主世界出生点。
     */
    private static void evacuate(class_3218 level, MinecraftServer server, class_3222 owner) {
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        // The copy is needed because each teleport below removes a player from the level's list
        // during the loop.
        for (class_3222 p : List.copyOf(level.method_18456())) {
            // The owner is matched by UUID, so only the deleting player is sent to their outside
            // point.
            if (p.method_5667().equals(owner.method_5667())) {
                teleportToOutside(p, server);
            } else {
                // 其他玩家送回主世界出生点
                p.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                        p.method_36454(), p.method_36455());
                p.method_43496(class_2561.method_43471("personaldimension.message.host_deleted"));
            }
        }
    }

    private static void teleportToOwn(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        class_5321<class_1937> ownKey = Platform.levelKeyFor(player.method_5667());
        // The existence check comes first, so travel never creates a personal dimension; only
        // createPersonalDimension does.
        if (server.method_3847(ownKey) == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.not_created"), true);
            return;
        }
        // The get-or-create call on an already loaded level serves to make sure its saved state is
        // attached before entry.
        class_3218 own = getOrCreateOwnLevel(player);
        if (own == null) {
            return;
        }

        // 优先回到上次离开个人维度时的位置
        TravelMemory mem = Platform.getTravelMemory(player);
        var ownPoint = mem.own();
        // The own point's coordinates are always used in the player's own level, whatever
        // dimension the point itself records.
        if (ownPoint.isPresent()) {
            TravelPoint p = ownPoint.get();
            player.method_14251(own, p.x(), p.y(), p.z(),
                    p.yaw(), p.pitch());
        } else {
            // With no saved own point, the 3×3 platform is placed again under the origin,
            // replacing the blocks already there.
            class_2338 spawn = buildVoidPlatform(own);
            player.method_14251(own, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                    player.method_36454(), player.method_36455());
        }
        player.method_43496(class_2561.method_43469(
                "personaldimension.message.entered", own.method_27983().method_29177().toString()));
        // The info packet is sent after arrival; sendDimensionInfoToPlayer then resolves the
        // player's own key because they are not in the public dimension.
        sendDimensionInfoToPlayer(player);
    }

    private static void teleportToOutside(class_3222 player, MinecraftServer server) {
        // The outside point is left in memory after use, unlike the visit return point, so later
        // exits can reuse it.
        TravelMemory mem = Platform.getTravelMemory(player);
        var outside = mem.outside();
        if (outside.isPresent()) {
            TravelPoint p = outside.get();
            class_3218 dst = server.method_3847(p.dimension());
            if (dst != null) {
                player.method_14251(dst, p.x(), p.y(), p.z(),
                        p.yaw(), p.pitch());
                player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
                return;
            }
        }
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
    }

    /** 把访客送回其记录的访客返回点；无记录时回主世界出生点。之后清除该返回点。 */
    private static void teleportOutOfVisit(class_3222 player, MinecraftServer server) {
        TravelMemory mem = Platform.getTravelMemory(player);
        var ret = mem.visitReturn();
        if (ret.isPresent()) {
            TravelPoint p = ret.get();
            class_3218 dst = server.method_3847(p.dimension());
            if (dst != null) {
                player.method_14251(dst, p.x(), p.y(), p.z(),
                        p.yaw(), p.pitch());
                player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
                // The visit return point is cleared in both branches, so a later exit without a
                // fresh visit falls back to the overworld spawn.
                updateMemory(player, TravelMemory::withoutVisitReturn);
                return;
            }
        }
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        player.method_43496(class_2561.method_43471("personaldimension.message.exited"));
        updateMemory(player, TravelMemory::withoutVisitReturn);
    }

    /**
     * Every travel-memory write funnels through Platform.updateTravelMemory with an operator that
     * returns the TravelMemory to store.
     */
    private static void updateMemory(class_3222 player, UnaryOperator<TravelMemory> op) {
        Platform.updateTravelMemory(player, op);
    }

    // ====================================================================
    // 公开查询
    // ====================================================================

    public static class_3218 getOwnLevel(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        // A lookup only: null when the player has no loaded personal dimension; nothing is
        // created.
        return server.method_3847(Platform.levelKeyFor(player.method_5667()));
    }

    /** 获取玩家自己个人维度的数据；身处公共维度时返回公共维度数据。 */
    public static PersonalDimensionLevelData getPersonalLevelData(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        // The public dimension takes precedence, so a player standing there gets public data even
        // if they own a personal dimension.
        if (Platform.isPublicDimension(player.method_37908().method_27983())) {
            return getPublicLevelData(server);
        }
        var personal = server.method_3847(Platform.levelKeyFor(player.method_5667()));
        if (personal != null && personal.method_8401() instanceof PersonalDimensionLevelData pdData) {
            return pdData;
        }
        return null;
    }

    /**
     * 在世界重新加载后，接管所有尚未使用 {@link PersonalDimensionLevelData} 的模组维度：
     * 换上新的 {@link PersonalDimensionLevelData} 并挂载其持久化状态。
     */
    public static void adoptReloadedLevels(MinecraftServer server) {
        var worldData = server.method_27728();
        // Every loaded level is scanned, and levels outside the mod's dimensions are skipped.
        for (class_3218 level : server.method_3738()) {
            if (!Platform.isModDimension(level.method_27983())) {
                continue;
            }
            // Levels already carrying PersonalDimensionLevelData keep it and only get their saved
            // state attached (once), so calling this more than once does not replace data.
            if (level.method_8401() instanceof PersonalDimensionLevelData existing) {
                attachPersistence(level, existing);
                continue;
            }
            // The fresh data is built from the server's world data in the same way creation builds
            // it.
            PersonalDimensionLevelData data = new PersonalDimensionLevelData(worldData, worldData.method_27859());
            // Rebinding comes before attaching, so saved state is written into the data object the
            // level actually uses.
            Platform.rebindLevelData(level, data);
            attachPersistence(level, data);
            PersonalDimension.LOGGER.info("已接管重载的个人维度: {}", level.method_27983().method_29177());
        }
    }

    /**
     * 将维度的 {@link PersonalDimensionData} 持久化状态挂到可变的 {@link PersonalDimensionLevelData} 上。
     *
     * <p>已有存档时把存档中的时间、天气与月相状态写回维度数据；否则按维度数据的当前值
     * 新建一份状态，登记到该维度的数据存储中（名称 {@code personal_dimension_state}）。
     */
    private static void attachPersistence(class_3218 level, PersonalDimensionLevelData data) {
        // An already linked data object returns at once, so repeated calls leave live values
        // untouched.
        if (data.hasPersistence()) {
            return;
        }
        class_26 storage = level.method_17983();
        // The saved state is looked up by ID with the FACTORY; a null result means nothing has
        // been saved yet for this level.
        PersonalDimensionData saved = storage.method_20786(PersonalDimensionData.FACTORY, PersonalDimensionData.ID);
        if (saved != null) {
            // Saved values are copied into the live data in three groups: time, weather, then moon
            // phase.
            data.applyState(saved.getDayTime(), saved.isDaylightCycle(), saved.isFollowOverworldTime());
            data.applyWeatherState(saved.isRaining(), saved.getRainTime(),
                    saved.isThundering(), saved.getThunderTime(),
                    saved.getClearWeatherTime(), saved.isWeatherCycle(), saved.isFollowOverworldWeather());
            data.applyMoonPhaseState(saved.getMoonPhaseOverride(), saved.isMoonPhaseCycle(),
                    saved.isFollowOverworldMoonPhase());
        } else {
            // A new state is filled from the live data's current time, weather and moon values, so
            // its contents match the level from the start.
            saved = new PersonalDimensionData();
            saved.updateTime(data.method_217(), data.isDaylightCycle(), data.isFollowOverworldTime());
            saved.updateWeather(data.method_156(), data.method_190(),
                    data.method_203(), data.method_145(),
                    data.method_155(), data.isWeatherCycle(), data.isFollowOverworldWeather());
            saved.updateMoonPhase(data.getMoonPhaseOverride(), data.isMoonPhaseCycle(),
                    data.isFollowOverworldMoonPhase());
            // The new state is registered under the ID so the level's storage keeps it.
            storage.method_123(PersonalDimensionData.ID, saved);
        }
        // Both branches end with the data holding the saved object, and hasPersistence then turns
        // true for later calls.
        data.setPersistence(saved);
    }

    /**
     * 向单个玩家发送当前维度信息。
     */
    public static void sendDimensionInfoToPlayer(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        class_5321<class_1937> key;
        // Outside the public dimension the packet always describes the player's own dimension,
        // even while they are visiting a friend.
        if (Platform.isPublicDimension(player.method_37908().method_27983())) {
            key = Platform.publicLevelKey();
        } else {
            key = Platform.levelKeyFor(player.method_5667());
        }
        class_3218 level = server.method_3847(key);
        // Nothing is sent if the chosen level is not loaded or its data is not
        // PersonalDimensionLevelData.
        if (level == null || !(level.method_8401() instanceof PersonalDimensionLevelData data)) {
            return;
        }
        boolean daylight = data.isDaylightCycle();
        boolean weatherCycle = data.isWeatherCycle();
        boolean followTime = data.isFollowOverworldTime();
        boolean followWeather = data.isFollowOverworldWeather();
        int moonPhaseOverride = data.getMoonPhaseOverride();
        boolean moonPhaseCycle = data.isMoonPhaseCycle();
        boolean followMoonPhase = data.isFollowOverworldMoonPhase();
        // Following the overworld sends the overworld's phase; otherwise the effective phase is
        // raised to at least 0, so −1 is sent as 0.
        int moonPhase = followMoonPhase ? server.method_30002().method_30273() : Math.max(0, data.getEffectiveMoonPhase());
        // The arguments are positional and must stay in the order of DimensionInfoPacket's
        // constructor; the leading true and level.method_8532() are passed through unchanged.
        DimensionInfoPacket packet = new DimensionInfoPacket(
                true,
                data.method_156(),
                data.method_203(),
                data.method_190(),
                data.method_145(),
                data.method_155(),
                level.method_8532(),
                daylight,
                weatherCycle,
                followTime,
                followWeather,
                moonPhaseOverride,
                moonPhaseCycle,
                followMoonPhase,
                moonPhase
        );
        Platform.sendToPlayer(player, packet);
    }

    private static class_2338 buildSpawn(class_3218 level, DimensionPreset preset) {
        // Only SKY_ISLAND builds the island; every other preset gets the 3×3 platform.
        return switch (preset) {
            case SKY_ISLAND -> buildSkyIsland(level);
            default -> buildVoidPlatform(level);
        };
    }

    /** 在原点下方铺一块 3×3 的草方块平台，返回落脚点。 */
    private static class_2338 buildVoidPlatform(class_3218 level) {
        // Nine blocks are set at y −1 for dx and dz in −1..1, so the returned origin stands on the
        // centre block.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.method_8501(new class_2338(dx, -1, dz), class_2246.field_10219.method_9564());
            }
        }
        return new class_2338(0, 0, 0);
    }

    /** 在原点构建一座圆形小空岛，种一棵树并放置新手箱，返回落脚点。 */
    private static class_2338 buildSkyIsland(class_3218 level) {
        int radius = 3;
        int surfaceY = -1;

        // 草方块表面下叠两层泥土让岛看起来更立体
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The disc test dx² + dz² ≤ 9 keeps 29 columns: (2, 2) gives 8 and is included,
                // (3, 1) gives 10 and is left out.
                if (dx * dx + dz * dz <= radius * radius) {
                    class_2338 pos = new class_2338(dx, surfaceY, dz);
                    level.method_8501(pos, class_2246.field_10219.method_9564());
                    // The two calls below set the positions one and two blocks under the surface
                    // block, at y −2 and −3.
                    level.method_8501(pos.method_10074(), class_2246.field_10566.method_9564());
                    level.method_8501(pos.method_10087(2), class_2246.field_10566.method_9564());
                }
            }
        }

        // 小树
        plantSimpleTree(level, new class_2338(-2, 0, -2));
        // 新手箱
        placeStarterChest(level, new class_2338(2, 0, 2));

        // The tree at (−2, 0, −2) and the chest at (2, 0, 2) both stand on disc columns (4 + 4 = 8
        // ≤ 9), leaving the returned origin clear.
        return new class_2338(0, 0, 0);
    }

    private static void plantSimpleTree(class_3218 level, class_2338 base) {
        int trunkHeight = 4;
        // Logs fill y offsets 0 through 3 above the base.
        for (int i = 0; i < trunkHeight; i++) {
            level.method_8501(base.method_10086(i), class_2246.field_10431.method_9564());
        }
        // The crown starts at the top log, and leaves fill a 3×3×3 block from there upward.
        class_2338 crown = base.method_10086(trunkHeight - 1);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    class_2338 leaf = crown.method_10069(dx, dy, dz);
                    // The check skips cells that already hold a block, such as the top log at the
                    // crown's centre, so leaves never overwrite the trunk.
                    if (level.method_8320(leaf).method_26215()) {
                        level.method_8501(leaf, class_2246.field_10503.method_9564());
                    }
                }
            }
        }
    }

    private static void placeStarterChest(class_3218 level, class_2338 pos) {
        level.method_8501(pos, class_2246.field_10034.method_9564());
        // The block entity is read after the block is placed; if it is not the expected chest
        // type, the chest stays empty.
        var be = level.method_8321(pos);
        if (be instanceof class_2595 chest) {
            // Slots 0 to 4 are filled with stacks of 2, 1, 2, 16 and 16 items.
            chest.method_5447(0, new class_1799(class_1802.field_8426, 2));
            chest.method_5447(1, new class_1799(class_1802.field_8187));
            chest.method_5447(2, new class_1799(class_1802.field_17535, 2));
            chest.method_5447(3, new class_1799(class_1802.field_8831, 16));
            chest.method_5447(4, new class_1799(class_1802.field_8324, 16));
        }
    }
}
