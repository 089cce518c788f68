/*
 * Reports the state of one friend-visitor teleporter block to a client that asks for it by
 * position. handle checks range, loads the block entity at pos and reads its owner. It then splits
 * the owner's group bindings into groups bound to this block and groups bound only to the owner's
 * other teleporters. The reply is a FriendVisitorTeleporterStatusPacket that also carries the
 * controller-only flag, and any failed check ends the call without one.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.fabric.block.entity.FriendVisitorTeleporterBlockEntity;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 客户端请求好友传送源方块状态。
 */
public record RequestFriendVisitorTeleporterStatusPacket(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<RequestFriendVisitorTeleporterStatusPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension",
                    "request_friend_visitor_teleporter_status"));

    public static final class_9139<ByteBuf, RequestFriendVisitorTeleporterStatusPacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_2338.field_48404, RequestFriendVisitorTeleporterStatusPacket::pos,
                    RequestFriendVisitorTeleporterStatusPacket::new
            );

    public void handle(class_3222 player) {
        // 距离校验：避免玩家远程读方块数据
        if (!player.method_56093(pos, 64.0)) return;
        class_3218 level = player.method_51469();
        // A position holding no block entity, or one of another kind, fails the pattern match and
        // gets no reply. An unowned block below is treated the same way.
        if (!(level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be)) return;
        UUID owner = be.getOwner();
        if (owner == null) return;

        FriendVisitorTeleporterData data = FriendVisitorTeleporterData.get(player.field_13995);
        // 当前方块绑定的组（本方块自身）
        List<String> boundToCurrent = new ArrayList<>(be.getBoundGroups());
        // 同主人下 *其他* 传送源绑定过的组。
        // 用 dimension+pos 精确匹配当前方块。
        Set<String> boundToOthers = new HashSet<>();
        // The owner's entries are compared by both dimension key and position, since the same
        // coordinates exist in every dimension. Only the entry for this exact block is skipped.
        for (var entry : data.get(owner)) {
            if (!entry.dimension().equals(level.method_27983()) || !entry.pos().equals(pos)) {
                boundToOthers.addAll(entry.groups());
            }
        }
        // Groups already bound here are removed so that no group appears in both lists. For
        // example, this block [A, B] and other entries [B, C] and [C, D] give {B, C, D}, then {C,
        // D}. The HashSet also drops duplicates, and its order in the reply is unspecified.
        boundToOthers.removeAll(boundToCurrent);

        FriendVisitorTeleporterStatusPacket resp = new FriendVisitorTeleporterStatusPacket(
                boundToCurrent, new ArrayList<>(boundToOthers), be.isControllerOnly());
        ServerPlayNetworking.send(player, resp);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
