/*
 * Answers a client's query about one teleporter block. The server reads the groups stored on the
 * block entity at pos and gathers the groups its owner has stored under every other registered
 * teleporter entry. It drops any group that appears in both, then sends both lists and the
 * controller-only flag back in a FriendVisitorTeleporterStatusPacket. Any failed check ends handle
 * silently, so the client gets no reply.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Client → server request for the friend-group picker screen's data:
 * what groups are currently bound to the teleporter at {@code pos}, and
 * which groups the owner has bound to OTHER teleporters.
 */
public record RequestFriendVisitorTeleporterStatusPacket(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<RequestFriendVisitorTeleporterStatusPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_friend_visitor_teleporter_status"));

    public static final class_9139<ByteBuf, RequestFriendVisitorTeleporterStatusPacket> STREAM_CODEC =
        class_9139.method_56434(
            class_2338.field_48404, RequestFriendVisitorTeleporterStatusPacket::pos,
            RequestFriendVisitorTeleporterStatusPacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        // Nothing is read unless player.method_56093 passes for pos with 64.0.
        if (!player.method_56093(pos, 64.0)) return;
        class_3218 level = player.method_51469();
        if (!(level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be)) return;
        UUID owner = be.getOwner();
        // An unowned block has no entries to compare against, so no answer is sent.
        if (owner == null) return;
        // Entries are looked up under the block entity's owner, not under the requesting player.
        FriendVisitorTeleporterData data = FriendVisitorTeleporterData.get(player.field_13995);
        // Copied into a new list so the list sent out is separate from the collection the block
        // entity returned.
        List<String> boundToCurrent = new ArrayList<>(be.getBoundGroups());
        Set<String> boundToOthers = new HashSet<>();
        for (FriendVisitorTeleporterData.TeleporterEntry entry : data.get(owner)) {
            // Skips the entry for this very block, matched on both dimension and position, so its
            // groups are not counted as bound elsewhere. A block at the same position in another
            // dimension still counts.
            if (entry.dimension().equals(level.method_27983()) && entry.pos().equals(pos)) continue;
            boundToOthers.addAll(entry.groups());
        }
        // Example: this block holds A and B and another holds B and C. The set starts as B, C and
        // ends as C, so no group appears in both lists. The order of the second list follows
        // HashSet iteration and is not fixed.
        boundToOthers.removeAll(boundToCurrent);
        FriendVisitorTeleporterStatusPacket resp = new FriendVisitorTeleporterStatusPacket(
            boundToCurrent, new ArrayList<>(boundToOthers), be.isControllerOnly());
        Platform.sendToPlayer(player, resp);
    }
}
