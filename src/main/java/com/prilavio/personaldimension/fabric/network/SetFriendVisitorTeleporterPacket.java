/*
 * Carries a teleporter setup (pos, group names, controllerOnly) and applies it in handle only
 * after a chain of guards, each of which drops the packet with no reply. When every guard passes,
 * the same groups and flag are written first to the block entity and then to
 * FriendVisitorTeleporterData, so both copies hold equal values. A final call on the level passes
 * the unchanged state at pos. STREAM_CODEC encodes the three components in declaration order, so
 * sender and receiver must share this layout.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.fabric.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetFriendVisitorTeleporterPacket(class_2338 pos, List<String> groups,
        boolean controllerOnly) implements class_8710 {
    public static final class_8710.class_9154<SetFriendVisitorTeleporterPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "set_friend_visitor_teleporter"));

    /**
     * Field order here (pos, groups, controllerOnly) is the wire order; reordering it breaks
     * decoding against a peer that still uses the old order.
     */
    public static final class_9139<ByteBuf, SetFriendVisitorTeleporterPacket> STREAM_CODEC = class_9139.method_56436(
            class_2338.field_48404, SetFriendVisitorTeleporterPacket::pos,
            class_9135.method_56364(50).method_56433(class_9135.method_58000(20)),
            SetFriendVisitorTeleporterPacket::groups,
            class_9135.field_48547, SetFriendVisitorTeleporterPacket::controllerOnly,
            SetFriendVisitorTeleporterPacket::new);

    public void handle(class_3222 player) {
        // Only the owner of the current personal dimension may configure teleporters in it
        Optional<UUID> dimOwner = ModDimensions.ownerOf(player.method_37908().method_27983());
        if (dimOwner.isEmpty() || !dimOwner.get().equals(player.method_5667())) {
            return;
        }
        if (!player.method_56093(pos, 1.0)) {
            return;
        }
        if (!(player.method_37908().method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be)) {
            return;
        }
        // A block entity with no owner is rejected as well, so an unowned teleporter can't be
        // configured through this packet.
        UUID beOwner = be.getOwner();
        if (beOwner == null || !beOwner.equals(player.method_5667())) {
            return;
        }

        be.setBoundGroups(groups);
        be.setControllerOnly(controllerOnly);

        // The owner, current dimension and pos are passed with exactly the values just set on be.
        FriendVisitorTeleporterData.get(player.field_13995).update(
                be.getOwner(), player.method_37908().method_27983(), pos, groups, controllerOnly);

        class_2680 state = player.method_37908().method_8320(pos);
        ((class_3218) player.method_37908()).method_8413(pos, state, state, 2);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
