/*
 * Removes one group name from a friend-visitor teleporter the player owns. The request names a
 * teleporter block the player stands near and a group. After checks on the dimension owner, the
 * block entity type and the block owner, it finds the player's first stored teleporter entry bound
 * to that group. That entry loses the group in FriendVisitorTeleporterData, and if its block
 * entity exists in the level the entry names, the block entity gets the same list and a block
 * update.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.platform.Platform;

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
    public static final class_8710.class_9154<UnbindOtherTeleporterPacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "unbind_other_teleporter"));
    public static final class_9139<ByteBuf, UnbindOtherTeleporterPacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, UnbindOtherTeleporterPacket::pos,
            class_9135.field_48554, UnbindOtherTeleporterPacket::groupName,
            UnbindOtherTeleporterPacket::new);

    public void handle(class_3222 player) {
        Optional<UUID> dimOwnerOpt = Platform.ownerOf(player.method_37908().method_27983());
        // Everything is skipped unless Platform.ownerOf finds an owner for the player's current
        // dimension and that owner is the player.
        if (!dimOwnerOpt.isEmpty() && dimOwnerOpt.get().equals(player.method_5667())) {
            // The request is dropped unless method_56093 accepts pos with 64.0.
            if (!player.method_56093(this.pos, 64.0)) {
                return;
            }
            class_3218 level = player.method_51469();
            // The block at pos must be a FriendVisitorTeleporterBlockEntity. It is used only to
            // check ownership; the entry that gets changed may be a different teleporter.
            if (!(level.method_8321(this.pos) instanceof FriendVisitorTeleporterBlockEntity be)) {
                return;
            }
            UUID owner = be.getOwner();
            // A null owner counts as a mismatch, so unowned teleporters are refused.
            if (owner == null || !owner.equals(player.method_5667())) {
                return;
            }
            FriendVisitorTeleporterData data = FriendVisitorTeleporterData.get(player.field_13995);
            FriendVisitorTeleporterData.TeleporterEntry target = null;
            // Only the first matching entry is changed, so a group bound to several entries loses
            // one binding per packet.
            for (FriendVisitorTeleporterData.TeleporterEntry entry : data.get(owner)) {
                if (entry.groups().contains(this.groupName)) {
                    target = entry;
                    break;
                }
            }
            if (target == null) {
                return;
            }
            List<String> newGroups = new ArrayList<>(target.groups());
            // List.remove(Object) removes just the first occurrence: groups [a, b, a] with
            // groupName a become [b, a].
            newGroups.remove(this.groupName);
            // The stored data is rewritten with the same dimension, pos and controllerOnly; only
            // the group list changes.
            data.update(owner, target.dimension(), target.pos(), newGroups, target.controllerOnly());
            // The block entity is only updated when it is found in the level the entry names.
            class_3218 targetLevel = player.field_13995.method_3847(target.dimension());
            if (targetLevel != null
                    && targetLevel.method_8321(target.pos()) instanceof FriendVisitorTeleporterBlockEntity otherBe) {
                // The block entity gets the same newGroups list as the stored data.
                otherBe.setBoundGroups(newGroups);
                class_2680 state = targetLevel.method_8320(target.pos());
                // Passing the same state as both old and new, with flag 2, announces the change
                // without replacing the block.
                targetLevel.method_8413(target.pos(), state, state, 2);
            }
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
