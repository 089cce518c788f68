/*
 * Cancels player actions inside a personal dimension that the acting player does not own, unless
 * FriendService grants the matching Permission. register() wires every listener. Each gameplay
 * hook maps its action to a Permission through blockInteractPerm, useItemPerm or attackPerm, then
 * asks deny, which checks ModDimensions and FriendService and sends a throttled denial message.
 * Login work is deferred: INIT queues players in PENDING_LOGIN and the end-of-tick listener drains
 * that queue. markPendingRedirect must be called before a world change so that
 * onPlayerChangedDimension can consume the flag and move the player onto the owner's teleporter.
 */
package com.prilavio.personaldimension.fabric.dimension;

import com.prilavio.personaldimension.fabric.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.fabric.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;

import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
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
import net.minecraft.class_1799;
import net.minecraft.class_1804;
import net.minecraft.class_1808;
import net.minecraft.class_1811;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_5321;
import net.minecraft.class_5953;
import net.minecraft.class_8162;
import net.minecraft.class_9463;
import net.minecraft.server.MinecraftServer;

/**
 * Permission-driven guard on the owner's personal dimension (Fabric).
 *
 * <p>The dimension owner always has full access.
 *
 * <p>Gated interactions: block break, block interact (open containers / use buckets), item use,
 * entity interact, melee attack and player-caused damage (PvP splits out from the generic attack permission).
 */
public final class PersonalDimensionGuardEvents {

    /**
     * Holds only static state and listeners, so no instances are made.
     */
    private PersonalDimensionGuardEvents() {
    }

    // 玩家 → 上次收到拒绝消息时间戳。
    private static final Map<UUID, Long> LAST_NOTIFY = new ConcurrentHashMap<>();
    /**
     * notifyDenied compares wall-clock millis against LAST_NOTIFY, so a second denial 400 ms after
     * the first stays silent, while one at 1000 ms or later is shown.
     */
    private static final long NOTIFY_INTERVAL_MS = 1000L;

    /**
     * Players whose next entry into a personal dimension should be redirected to the friend-visitor
     * teleporter block. Indexed by UUID.
     */
    private static final Set<UUID> PENDING_REDIRECT = ConcurrentHashMap.newKeySet();

    /** Marks a player to be redirected to the friend-visitor teleporter on the next
     *  {@code AFTER_PLAYER_CHANGE_WORLD} dimension-change event. */
    public static void markPendingRedirect(UUID playerId) {
        // A set, so marking twice before the change still yields one redirect. The flag stays
        // until a world change consumes it, and onPlayerLoggedOut does not clear it.
        PENDING_REDIRECT.add(playerId);
    }

    /**
     * Queue of players pending login processing; handled at the end of the next server tick.
     */
    private static final Queue<class_3222> PENDING_LOGIN = new ConcurrentLinkedQueue<>();

    /**
     * Each call adds another copy of every listener, so it belongs in one-time server-side
     * initialization.
     */
    public static void register() {
        // Dimension eviction on login — processed at the end of the next server tick.
        ServerPlayConnectionEvents.INIT.register((handler, server) -> {
            class_3222 handlerPlayer = handler.method_32311();
            // Only class_3222 players are queued, and onPlayerLoggedIn is not run here but on the
            // next END_SERVER_TICK.
            if (handlerPlayer instanceof class_3222 sp) {
                PENDING_LOGIN.add(sp);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3222 sp;
            // Drains the whole queue each tick. A player who left before the tick is skipped
            // because the lookup by UUID returns null.
            while ((sp = PENDING_LOGIN.poll()) != null) {
                // Only process if the player is still connected
                if (server.method_3760().method_14602(sp.method_5667()) != null) {
                    onPlayerLoggedIn(sp);
                }
            }
        });
        // Per-player cleanup on disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 handlerPlayer = handler.method_32311();
            if (handlerPlayer instanceof class_3222 sp) {
                // Only LAST_NOTIFY is cleared here, and PENDING_REDIRECT entries survive a
                // disconnect.
                onPlayerLoggedOut(sp);
            }
        });
        // Respawn eviction
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                onPlayerRespawn(newPlayer));

        // Friend-visitor teleporter: players marked for redirect are moved onto the owner's
        // teleporter block after entering a personal dimension.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) ->
                onPlayerChangedDimension(player, origin.method_27983()));

        // Block break
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Returning false stops the break, and resyncInventory runs first, as its contract
            // asks for refused actions.
            if (deny(player, Permission.BREAK)) {
                resyncInventory(player);
                return false;
            }
            return true;
        });

        // Block right-click (open containers, use buckets, modify blocks, place entities)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // While world.field_9236 is true, the listener returns field_5811 and checks nothing,
            // so the guard acts only in the other branch.
            if (world.field_9236) {
                return class_1269.field_5811;
            }
            class_1799 stack = player.method_5998(hand);
            // The permission depends on both the held item and the target block. For example, a
            // class_1755 aimed at a container resolves to CONTAINER, not USE_BUCKET, because the
            // container check runs first.
            Permission perm = blockInteractPerm(stack.method_7909(), world, hitResult.method_17777());
            if (deny(player, perm)) {
                resyncInventory(player);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Item right-click (buckets, entity-placing items, ranged items)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (world.field_9236) {
                return class_1271.method_22430(player.method_5998(hand));
            }
            class_1799 stack = player.method_5998(hand);
            Permission perm = useItemPerm(stack.method_7909());
            // A null result means the item needs no check, so it short-circuits before deny and
            // the item is used normally.
            if (perm != null && deny(player, perm)) {
                resyncInventory(player);
                // The denied branch wraps the same stack with method_22431, and the allowed branch
                // uses method_22430.
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        });

        // Entity right-click
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.field_9236) {
                return class_1269.field_5811;
            }
            // Every entity interaction is gated by INTERACT_ENTITY, whatever the held item or the
            // entity type.
            if (deny(player, Permission.INTERACT_ENTITY)) {
                resyncInventory(player);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Melee attack — splits PvP (other players) from generic attack (mobs)
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.field_9236) {
                return class_1269.field_5811;
            }
            // Unlike the right-click hooks, this hook does no inventory resync before refusing.
            if (deny(player, attackPerm(entity))) {
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Projectile / area damage from a player source — cancelled before damage is dealt.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Only damage whose method_5529 source is a class_1657 is checked. The victim decides
            // the permission (a player needs PVP, anything else needs ATTACK), but deny looks at
            // the attacker's current dimension, not the victim's.
            class_1297 attackerEntity = source.method_5529();
            if (attackerEntity instanceof class_1657 attacker) {
                if (deny(attacker, attackPerm(entity))) {
                    return false;
                }
            }
            return true;
        });
    }

    // --- Dimension-change redirect (friend-visitor teleporter) ---

    /** Fires AFTER a player has changed worlds (dimension). Redirects players marked via
     *  {@link #markPendingRedirect} to the owner's friend-visitor teleporter block inside
     *  the dimension. */
    public static void onPlayerChangedDimension(class_3222 sp, class_5321<class_1937> originDim) {
        // remove is true only for a marked player, so the flag is consumed on the first world
        // change even when a later check aborts the redirect.
        if (!PENDING_REDIRECT.remove(sp.method_5667())) return;
        // The owner comes from the destination world's key, so entering a non-personal dimension
        // ends here with the mark already dropped.
        Optional<UUID> owner = ModDimensions.ownerOf(sp.method_37908().method_27983());
        if (owner.isEmpty()) return;
        MinecraftServer server = sp.method_5682();
        if (server == null) return;
        var target = FriendVisitorTeleporterService.getVisitorTarget(server, owner.get(), sp.method_5667());
        // Without a target or a position, the player stays wherever the dimension change put them.
        if (target == null || target.pos() == null) return;
        class_243 pos = target.pos(); // position on top of the teleporter block
        // The teleporter block sits one below the target position; the player stands on top.
        class_2338 bePos = class_2338.method_49637(pos.field_1352, pos.field_1351 - 1, pos.field_1350);
        var block = sp.method_37908().method_8320(bePos).method_26204();
        // The move happens only while a FriendVisitorTeleporterBlock still occupies that block, so
        // a removed teleporter leaves the player at the arrival point.
        if (!(block instanceof FriendVisitorTeleporterBlock)) return;
        // The player's own method_36454 and method_36455 values are passed back, so only the
        // position changes.
        sp.method_14251((class_3218) sp.method_37908(),
                pos.field_1352, pos.field_1351, pos.field_1350, sp.method_36454(), sp.method_36455());
    }

    // --- Login/logout/respawn eviction + dimension sync ---

    /** Handles both position eviction and dimension sync on login. */
    public static void onPlayerLoggedIn(class_3222 sp) {
        // Runs from the end-of-tick drain, not from INIT. Eviction is called first, then the
        // dimension info is sent.
        PersonalDimensionService.evictIfUnauthorized(sp);
        PersonalDimensionService.sendDimensionInfoToPlayer(sp);
    }

    /** Clears per-player tracking on disconnect. */
    public static void onPlayerLoggedOut(class_3222 sp) {
        LAST_NOTIFY.remove(sp.method_5667());
    }

    /** Handles personal dimension eviction on respawn. */
    public static void onPlayerRespawn(class_3222 sp) {
        // Respawn runs only the eviction, and no dimension info is sent, unlike login.
        PersonalDimensionService.evictIfUnauthorized(sp);
    }

    // --- Guard ---

    /**
     * @return {@code true} if the action should be cancelled. Side-effect: positive denies
     *         trigger a per-player rate-limited message. The dimension owner, public
     *         dimensions, non-personal dimensions, and holders of {@code perm} are allowed.
     */
    public static boolean deny(class_1657 player, Permission perm) {
        // Players that are not class_3222 are never blocked.
        if (!(player instanceof class_3222 sp)) {
            return false;
        }
        class_5321<class_1937> dim = sp.method_37908().method_27983();
        // Public dimensions never run permission checks
        if (ModDimensions.isPublicDimension(dim)) {
            return false;
        }
        Optional<UUID> owner = ModDimensions.ownerOf(dim);
        if (owner.isEmpty()) {
            return false; // not a personal dimension
        }
        if (owner.get().equals(sp.method_5667())) {
            return false; // owner has full access
        }
        // A null server lets the action through rather than cancelling it.
        MinecraftServer server = sp.method_5682();
        if (server == null) {
            return false;
        }
        // The grant is looked up per action with the owner, the actor and the exact Permission, so
        // each permission is granted separately.
        if (FriendService.hasPermission(server, owner.get(), sp.method_5667(), perm)) {
            return false;
        }
        // Every cancellation tries to notify, and notifyDenied decides whether the message
        // actually goes out.
        notifyDenied(sp, perm);
        return true;
    }

    /** Forces a full resync of the player's open menu. Call before returning FAIL on a right-click. */
    public static void resyncInventory(class_1657 player) {
        if (player instanceof class_3222 sp) {
            // Only field_7512 is resynced. The callers use this on break and right-click denials,
            // but not on attack or damage denials.
            sp.field_7512.method_34252();
        }
    }

    // --- Internal mapping helpers ---

    public static boolean isContainer(class_1937 level, class_2338 pos) {
        class_2586 be = level.method_8321(pos);
        // No block entity at pos gives false, so plain blocks fall through to the item checks.
        return be instanceof class_1263 || be instanceof class_3908;
    }

    /**
     * Resolution order: container at the target block, then bucket, then block-modifying items,
     * then entity-placing items, then plain block interaction.
     */
    public static Permission blockInteractPerm(class_1792 item, class_1937 level, class_2338 pos) {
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
        // Anything unmatched still needs INTERACT_BLOCK, so no right-click on a block goes
        // unchecked.
        return Permission.INTERACT_BLOCK;
    }

    /**
     * @return {@code null} when using the item needs no permission check.
     */
    public static Permission useItemPerm(class_1792 item) {
        // There is no container check because no block is targeted, and modify-block items are not
        // gated here at all.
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

    private static boolean isRangedItem(class_1792 item) {
        // class_1778 is excluded before the ranged checks and is listed as a modify-block item
        // instead. Using it in the air therefore needs no permission, while using it on a block
        // needs MODIFY_BLOCK.
        if (item instanceof class_1778) {
            return false;
        }
        return item instanceof class_1811
                || item instanceof class_9463
                || item instanceof class_1776
                || item instanceof class_1787;
    }

    /** Items that can modify a block in the world. */
    private static boolean isModifyBlockItem(class_1792 item) {
        // Consulted only by blockInteractPerm, after the container and class_1755 checks.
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

    /** Items that place an entity into the world. */
    private static boolean isPlaceEntityItem(class_1792 item) {
        // Shared by both resolvers, so these items need SPAWN_ENTITY whether aimed at a block or
        // used in the air, unless a container is targeted.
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
        // Shared by melee and player-caused damage, so both paths apply the same PVP or ATTACK
        // split.
        return target instanceof class_1657 ? Permission.PVP : Permission.ATTACK;
    }

    private static void notifyDenied(class_3222 sp, Permission perm) {
        long now = System.currentTimeMillis();
        Long last = LAST_NOTIFY.get(sp.method_5667());
        // A first denial has no entry and always sends. The stamp is updated only when a message
        // is sent, so a player denied continuously gets about one message per second.
        if (last != null && now - last < NOTIFY_INTERVAL_MS) {
            return;
        }
        LAST_NOTIFY.put(sp.method_5667(), now);
        // The no_permission text wraps the permission's own translationKey, and true is passed as
        // the second argument.
        sp.method_7353(
                class_2561.method_43469("personaldimension.message.no_permission",
                        class_2561.method_43471(perm.translationKey())),
                true);
    }
}
