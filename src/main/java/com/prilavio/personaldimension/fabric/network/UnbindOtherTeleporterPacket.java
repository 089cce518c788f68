/*
 * Removes one group name from whichever of the player's teleporters currently lists it. The
 * request starts from a teleporter at pos that the player owns, inside a personal dimension they
 * own, and uses the same guards as SetFriendVisitorTeleporterPacket. It then scans the owner's
 * entries in FriendVisitorTeleporterData, rewrites the first match without the group, and copies
 * the new list onto that teleporter's block entity when one is found.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.fabric.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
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

public record UnbindOtherTeleporterPacket(class_2338 pos, String groupName) implements class_8710 {
    public static final class_8710.class_9154<UnbindOtherTeleporterPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "unbind_other_teleporter"));

    public static final class_9139<ByteBuf, UnbindOtherTeleporterPacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, UnbindOtherTeleporterPacket::pos,
            class_9135.field_48554, UnbindOtherTeleporterPacket::groupName,
            UnbindOtherTeleporterPacket::new);

    public void handle(class_3222 player) {
        Optional<UUID> dimOwner = ModDimensions.ownerOf(player.method_37908().method_27983());
        if (dimOwner.isEmpty() || !dimOwner.get().equals(player.method_5667())) return;
        if (!player.method_56093(pos, 64.0)) return;

        class_3218 level = player.method_51469();
        if (!(level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be)) return;

        UUID owner = be.getOwner();
        if (owner == null || !owner.equals(player.method_5667())) return;

        // Find the owner's teleporter currently bound to the group
        FriendVisitorTeleporterData data = FriendVisitorTeleporterData.get(player.field_13995);
        FriendVisitorTeleporterData.TeleporterEntry target = null;
        // Only the first entry containing groupName is changed; any later entry listing the same
        // name keeps it.
        for (var entry : data.get(owner)) {
            if (entry.groups().contains(groupName)) {
                target = entry;
                break;
            }
        }
        if (target == null) return;

        List<String> newGroups = new ArrayList<>(target.groups());
        // List.remove(Object) drops only the first occurrence, so a name listed twice in one entry
        // stays once.
        newGroups.remove(groupName);
        // The dimension, position and controllerOnly come from target unchanged; only the group
        // list differs.
        data.update(owner, target.dimension(), target.pos(), newGroups, target.controllerOnly());

        // The lookup uses the level of target.dimension(); when that level or its teleporter block
        // entity is not found, only the saved data changes.
        class_3218 targetLevel = player.field_13995.method_3847(target.dimension());
        if (targetLevel != null
                && targetLevel.method_8321(target.pos()) instanceof FriendVisitorTeleporterBlockEntity otherBe) {
            otherBe.setBoundGroups(newGroups);
            class_2680 state = targetLevel.method_8320(target.pos());
            targetLevel.method_8413(target.pos(), state, state, 2);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
