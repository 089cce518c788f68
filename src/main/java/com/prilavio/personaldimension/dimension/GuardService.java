/*
 * Decides whether a player's action inside a mod world should be blocked. deny looks up the
 * world's owner through Platform and lets through owners, ownerless worlds and the public
 * dimension; for anyone else it asks FriendService about the Permission that blockInteractPerm,
 * useItemPerm or attackPerm chose for the action. Denials send a message that is throttled per
 * player through LAST_NOTIFY. PENDING_REDIRECT is a separate set of one-shot flags:
 * markPendingRedirect sets a flag and takePendingRedirect reads and clears it. Both collections
 * are concurrent and keyed by player UUID, and onPlayerLoggedOut removes a departing player's
 * entries from both.
 */
package com.prilavio.personaldimension.dimension;

import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.platform.Platform;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1742;
import net.minecraft.class_1743;
import net.minecraft.class_1749;
import net.minecraft.class_1752;
import net.minecraft.class_1755;
import net.minecraft.class_1763;
import net.minecraft.class_1774;
import net.minecraft.class_1776;
import net.minecraft.class_1778;
import net.minecraft.class_1781;
import net.minecraft.class_1786;
import net.minecraft.class_1787;
import net.minecraft.class_1790;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1804;
import net.minecraft.class_1808;
import net.minecraft.class_1811;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_5321;
import net.minecraft.class_5953;
import net.minecraft.class_8162;
import net.minecraft.class_9463;
import net.minecraft.server.MinecraftServer;

/**
 * 核心权限守卫。通过 {@link Platform#ownerOf} 把世界映射回主人，
 * 用 {@link FriendService#hasPermission} 判定访客权限。
 */
public final class GuardService {

    private GuardService() {
    }

    /**
     * Holds, per player, the epoch-millisecond time of the last denial message actually shown.
     * Only notifyDenied reads or writes it, and logout clears it.
     */
    private static final Map<UUID, Long> LAST_NOTIFY = new ConcurrentHashMap<>();
    private static final long NOTIFY_INTERVAL_MS = 1000L;

    /**
     * Each id in this set is a one-shot flag, because takePendingRedirect removes the id in the
     * same call that reads it.
     */
    private static final Set<UUID> PENDING_REDIRECT = ConcurrentHashMap.newKeySet();

    public static void markPendingRedirect(UUID playerId) {
        PENDING_REDIRECT.add(playerId);
    }

    /**
     * Returns true only on the first call after a mark. A repeat call, or a call with no prior
     * mark, returns false.
     */
    public static boolean takePendingRedirect(UUID playerId) {
        return PENDING_REDIRECT.remove(playerId);
    }

    public static void removePendingRedirect(UUID playerId) {
        PENDING_REDIRECT.remove(playerId);
    }

    /**
     * @return true 表示已拒绝（调用方应取消该事件），false 表示放行。
     */
    public static boolean deny(class_1657 player, Permission perm) {
        // Only class_3222 players are checked. Any other class_1657 is let through, so the caller
        // never cancels the event for them.
        if (!(player instanceof class_3222 sp)) {
            return false;
        }
        class_5321<class_1937> dim = sp.method_37908().method_27983();
        // The public dimension has no owner gate, so every action there is allowed before any
        // owner or friend lookup runs.
        if (Platform.isPublicDimension(dim)) {
            return false;
        }
        Optional<UUID> ownerOpt = Platform.ownerOf(dim);
        if (ownerOpt.isEmpty()) {
            return false;
        } // 非个人/公共世界（如普通世界、末地）：放行
        UUID owner = ownerOpt.get();
        if (owner.equals(sp.method_5667())) {
            return false;
        } // 主人：永远放行
        // With no server, the friend lookup cannot run, so the action is allowed rather than
        // denied.
        MinecraftServer server = sp.method_5682();
        if (server == null) {
            return false;
        }
        if (FriendService.hasPermission(server, owner, sp.method_5667(), perm)) {
            return false;
        }
        // The return value stays true even when notifyDenied stays silent because of throttling.
        notifyDenied(sp, perm);
        return true;
    }

    /**
     * 拒绝容器/实体交互后立刻补发当前菜单的完整状态，抵消客户端乐观更新带来的视觉残留 ghost。
     */
    public static void resyncInventory(class_1657 player) {
        if (player instanceof class_3222 sp) {
            sp.field_7512.method_34252();
        }
    }

    /**
     * 该位置的方块实体是否为容器或可提供菜单。
     */
    public static boolean isContainer(class_1937 level, class_2338 pos) {
        class_2586 be = level.method_8321(pos);
        // Either interface is enough, so a block entity that only provides a menu still counts as
        // a container. A null block entity yields false.
        return be instanceof class_1263 || be instanceof class_3908;
    }

    /**
     * 方块交互的权限仲裁（按主手物品 + 方块实体粗分类）。
     * <p>
     * 优先级：容器 &gt; 桶 &gt; 改方块物品 &gt; 放实体 &gt; 交互。
     */
    public static Permission blockInteractPerm(class_1792 item, class_1937 level, class_2338 pos) {
        // The block is checked before the held item. For example, a class_1755 bucket used on a
        // container block asks for CONTAINER, not USE_BUCKET.
        if (isContainer(level, pos)) {
            return Permission.CONTAINER;
        }
        if (item instanceof class_1755) {
            return Permission.USE_BUCKET;
        }
        if (isModifyBlockItem(item)) {
            return Permission.MODIFY_BLOCK;
        }
        if (isPlaceEntityItem(item)) {
            return Permission.SPAWN_ENTITY;
        }
        return Permission.INTERACT_BLOCK;
    }

    /**
     * 空手 / 物品交互的权限仲裁。
     * <p>
     * 返回 null 表示不拦截。桶与可放置实体单列在此；远程/抛射类统一归 USE_PROJECTILE。
     */
    public static Permission useItemPerm(class_1792 item) {
        if (item instanceof class_1755) {
            return Permission.USE_BUCKET;
        }
        if (isPlaceEntityItem(item)) {
            return Permission.SPAWN_ENTITY;
        }
        if (isRangedItem(item)) {
            return Permission.USE_PROJECTILE;
        }
        return null;
    }

    /** 会抛射实体的物品；class_1778 归改方块物品，不计入此类。 */
    private static boolean isRangedItem(class_1792 item) {
        // class_1778 returns false before the ranged checks. As a result it falls under
        // MODIFY_BLOCK in blockInteractPerm, while useItemPerm returns null for it.
        if (item instanceof class_1778) {
            return false;
        }
        return item instanceof class_1811
                || item instanceof class_9463
                || item instanceof class_1776
                || item instanceof class_1787;
    }

    /**
     * 用于"在方块上点按后才产生效果"的物品 → 按方块世界权限处理（直接改世界）。
     */
    private static boolean isModifyBlockItem(class_1792 item) {
        return item instanceof class_1786
                || item instanceof class_1778
                || item instanceof class_1794
                || item instanceof class_1821
                || item instanceof class_1743
                || item instanceof class_1752
                || item instanceof class_5953
                || item instanceof class_1820
                || item instanceof class_8162
                || item instanceof class_1763;
    }

    /** 即时在世界里放一个实体的物品。 */
    private static boolean isPlaceEntityItem(class_1792 item) {
        return item instanceof class_1826
                || item instanceof class_1749
                || item instanceof class_1808
                || item instanceof class_1742
                || item instanceof class_1774
                || item instanceof class_1790
                || item instanceof class_1804
                || item instanceof class_1781;
    }

    public static Permission attackPerm(class_1297 target) {
        // Any class_1657 target maps to PVP, whatever its concrete type; every other entity maps
        // to ATTACK.
        return target instanceof class_1657 ? Permission.PVP : Permission.ATTACK;
    }

    private static void notifyDenied(class_3222 sp, Permission perm) {
        long now = System.currentTimeMillis();
        Long last = LAST_NOTIFY.get(sp.method_5667());
        // Example: a denial at 5000 ms is shown and one at 5600 ms is dropped, since 600 is less
        // than 1000. A denial at 6000 ms is shown again, because dropped attempts never update the
        // stored time.
        if (last != null && now - last < NOTIFY_INTERVAL_MS) {
            return;
        }
        LAST_NOTIFY.put(sp.method_5667(), now);
        // The permission's own translation key is passed as the argument of the no_permission
        // text, so the message names which permission was refused.
        sp.method_7353(
                class_2561.method_43469("personaldimension.message.no_permission",
                        class_2561.method_43471(perm.translationKey())),
                true);
    }

    public static void onPlayerLoggedOut(class_3222 sp) {
        LAST_NOTIFY.remove(sp.method_5667());
        PENDING_REDIRECT.remove(sp.method_5667());
    }
}
