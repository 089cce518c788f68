package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.platform.Platform;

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

/**
 * Bind a friend group set to a friend-visitor teleporter block, after
 * verifying:
 * - the requester is currently inside their own dim
 * - the requester can reach the block at {@code pos}
 * - the block entity at {@code pos} exists and is a FriendVisitorTeleporterBlockEntity
 * - the requester is the BE's owner (only the placer can configure)
 * Once bound, the BE is registered under the owner in FriendVisitorTeleporterData.
 */
public record SetFriendVisitorTeleporterPacket(class_2338 pos, List<String> groups, boolean controllerOnly)
        implements class_8710 {
    public static final class_8710.class_9154<SetFriendVisitorTeleporterPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_friend_visitor_teleporter"));

    public static final class_9139<ByteBuf, SetFriendVisitorTeleporterPacket> STREAM_CODEC =
        class_9139.method_56436(
            class_2338.field_48404, SetFriendVisitorTeleporterPacket::pos,
            class_9135.method_56364(50).method_56433(class_9135.method_58000(20)), SetFriendVisitorTeleporterPacket::groups,
            class_9135.field_48547, SetFriendVisitorTeleporterPacket::controllerOnly,
            SetFriendVisitorTeleporterPacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        Optional<UUID> dimOwner = Platform.ownerOf(player.method_37908().method_27983());
        // Configuration is only allowed from inside the sender's own dimension; a missing owner
        // mapping counts as not their own.
        if (dimOwner.isEmpty() || !dimOwner.get().equals(player.method_5667())) return;
        if (!player.method_56093(pos, 1.0)) return;
        if (!(player.method_37908().method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be)) return;
        UUID beOwner = be.getOwner();
        // Only the block entity's owner may rebind it; a teleporter with no owner cannot be
        // configured.
        if (beOwner == null || !beOwner.equals(player.method_5667())) return;
        be.setBoundGroups(groups);
        be.setControllerOnly(controllerOnly);
        // The shared registry is updated after the block entity, so status requests see both in
        // agreement.
        FriendVisitorTeleporterData.get(player.field_13995)
            .update(be.getOwner(), player.method_37908().method_27983(), pos, groups, controllerOnly);
        class_2680 state = player.method_37908().method_8320(pos);
        ((class_3218) player.method_37908()).method_8413(pos, state, state, 2);
    }
}
