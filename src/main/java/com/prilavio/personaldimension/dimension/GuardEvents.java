/*
 * Hooks the server's player, block, interaction and damage events to GuardService permission
 * checks and to personal-dimension bookkeeping. A denied action is stopped with interruptFalse,
 * and most denials also call resyncInventory. Join and respawn run the eviction check, and a
 * dimension change can move a visitor onto their group's friend teleporter. Block placement adds
 * two rules ahead of the general PLACE check: no friend teleporters in public dimensions, and only
 * the owner may place teleporters in a personal dimension.
 */
package com.prilavio.personaldimension.dimension;

import com.prilavio.personaldimension.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.block.TeleporterBlock;
import com.prilavio.personaldimension.friend.Permission;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * 服务端边界守卫：将 Architectury 事件映射到 {@link GuardService} 检查。
 *
 * <p>被拒绝的操作以 {@code interruptFalse()} 终止。</p>
 */
public final class GuardEvents {
    private GuardEvents() {}

    /**
     * Every handler is attached inside this one method.
     */
    public static void register() {
        // 玩家进入：驱逐未授权玩家并发送维度信息
        PlayerEvent.PLAYER_JOIN.register(player -> {
            PersonalDimensionService.evictIfUnauthorized(player);
            PersonalDimensionService.sendDimensionInfoToPlayer(player);
        });
        PlayerEvent.PLAYER_QUIT.register(GuardService::onPlayerLoggedOut);
        // 重生后也检查是否需要驱逐
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd, reason) ->
                PersonalDimensionService.evictIfUnauthorized(player));
        // 有待处理的重定向时，将访客移到其分组对应的好友传送门上
        PlayerEvent.CHANGE_DIMENSION.register((player, from, to) -> {
            // Landing is only rewritten when GuardService has a pending redirect for this player's
            // UUID; other dimension changes are left alone.
            if (!GuardService.takePendingRedirect(player.method_5667())) {
                return;
            }

            // 获取玩家当前所在维度的所有者
            Optional<UUID> owner = ModDimensions.ownerOf(player.method_37908().method_27983());
            if (owner.isEmpty()) {
                return;
            }

            // 尝试查询好友传送门，若存在则覆写落点
            MinecraftServer server = player.method_5682();
            if (server == null) {
                return;
            }

            FriendVisitorTeleporterService.VisitorTarget target =
                    FriendVisitorTeleporterService.getVisitorTarget(server, owner.get(), player.method_5667());
            if (target != null && target.pos() != null) {
                class_243 pos = target.pos();
                // 验证目标仍是好友传送门
                class_2338 bePos = class_2338.method_49637(
                        pos.field_1352, pos.field_1351 - 1.0, pos.field_1350);
                // If the record is stale and that block is no longer a friend teleporter, the
                // player keeps the normal arrival point; yaw and pitch are kept when moving.
                if (player.method_37908().method_8320(bePos).method_26204() instanceof FriendVisitorTeleporterBlock) {
                    player.method_14251((class_3218) player.method_37908(),
                            pos.field_1352, pos.field_1351, pos.field_1350,
                            player.method_36454(), player.method_36455());
                }
            }
        });
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            // Breaking is checked against BREAK for every block; a denial cancels it and resyncs
            // the inventory.
            if (GuardService.deny(player, Permission.BREAK)) {
                GuardService.resyncInventory(player);
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });
        BlockEvent.PLACE.register((level, pos, state, placer) -> {
            // Placements by anything other than a player pass without any of the checks below.
            if (!(placer instanceof class_1657 player)) {
                return EventResult.pass();
            }

            // 公共维度内禁止放置好友传送门
            if (state.method_26204() instanceof FriendVisitorTeleporterBlock
                    && ModDimensions.isPublicDimension(level.method_27983())) {
                if (player instanceof class_3222 sp) {
                    sp.method_7353(class_2561.method_43471("personaldimension.message.cannot_place_visitor_teleporter"), true);
                }
                GuardService.resyncInventory(player);
                return EventResult.interruptFalse();
            }

            // 传送器：在个人维度内仅允许维度所有者放置
            if (state.method_26204() instanceof TeleporterBlock
                    || state.method_26204() instanceof FriendVisitorTeleporterBlock) {
                Optional<UUID> dimOwner =
                        ModDimensions.ownerOf(level.method_27983());
                if (dimOwner.isPresent() && !dimOwner.get().equals(player.method_5667())) {
                    if (player instanceof class_3222 sp) {
                        // The message depends on which teleporter type was refused.
                        String key = state.method_26204() instanceof FriendVisitorTeleporterBlock
                                ? "personaldimension.message.cannot_place_visitor_teleporter"
                                : "personaldimension.message.cannot_place_teleporter";
                        sp.method_7353(class_2561.method_43471(key), true);
                    }
                    GuardService.resyncInventory(player);
                    return EventResult.interruptFalse();
                }
            }

            // Reached only once both teleporter rules have passed.
            if (GuardService.deny(player, Permission.PLACE)) {
                GuardService.resyncInventory(player);
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });
        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            // When the level's field_9236 flag is set the handler passes without a check; the
            // entity-interaction and attack handlers exit the same way.
            if (player.method_37908().field_9236) {
                return EventResult.pass();
            }
            class_1799 stack = player.method_5998(hand);
            // The permission to check depends on both the held item and the clicked block
            // position, so one click may be judged differently by what is held.
            Permission perm = GuardService.blockInteractPerm(
                    stack.method_7909(), player.method_37908(), pos);
            if (GuardService.deny(player, perm)) {
                // 取消后补发背包同步
                GuardService.resyncInventory(player);
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });
        InteractionEvent.INTERACT_ENTITY.register((player, entity, hand) -> {
            if (player.method_37908().field_9236) {
                return EventResult.pass();
            }
            if (GuardService.deny(player, Permission.INTERACT_ENTITY)) {
                // 取消后补发背包同步
                GuardService.resyncInventory(player);
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player.method_37908().method_8608()) {
                return CompoundEventResult.pass();
            }
            class_1799 stack = player.method_5998(hand);
            Permission perm = GuardService.useItemPerm(stack.method_7909());
            // A null permission means the held item is not restricted by any permission and is
            // always allowed.
            if (perm != null && GuardService.deny(player, perm)) {
                // 取消后补发背包同步
                GuardService.resyncInventory(player);
                // The interrupted result carries the held stack.
                return CompoundEventResult.interruptFalse(stack);
            }
            return CompoundEventResult.pass();
        });
        PlayerEvent.ATTACK_ENTITY.register((player, level, target, hand, entityHitResult) -> {
            if (level.field_9236) {
                return EventResult.pass();
            }
            // Attack denial cancels the hit without resyncing the inventory, unlike the block and
            // item handlers.
            if (GuardService.deny(player, GuardService.attackPerm(target))) {
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });

        // 按伤害来源实体判断，覆盖非直接攻击造成的伤害
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Judging by the source entity also catches damage that reaches the target without a
            // direct attack; a source that is null or not a player passes.
            class_1297 sourceEntity = source.method_5529();
            if (sourceEntity instanceof class_1657 attacker) {
                if (GuardService.deny(attacker, GuardService.attackPerm(entity))) {
                    return EventResult.interruptFalse();
                }
            }
            return EventResult.pass();
        });

        // 拾取物品前检查拾取权限
        PlayerEvent.PICKUP_ITEM_PRE.register((player, entity, stack) -> {
            // Pickup needs the PICKUP permission; a denial leaves the item entity in place without
            // a resync.
            if (GuardService.deny(player, Permission.PICKUP)) {
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });
    }
}
