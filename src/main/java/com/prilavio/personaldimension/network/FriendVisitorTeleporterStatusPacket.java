/*
 * Server-to-client payload carrying two lists of strings and a flag. The codec writes both lists
 * and then the flag, in component order. On arrival, handle wraps the three values in a status
 * snapshot and passes it to the client-side teleporter data store.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.FriendVisitorTeleporterClientData;
import com.prilavio.personaldimension.client.FriendVisitorTeleporterStatusSnapshot;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FriendVisitorTeleporterStatusPacket(List<String> boundToCurrent, List<String> boundToOthers,
                                                  boolean controllerOnly) implements class_8710 {
    /**
     * Identifier in the personaldimension namespace; NetworkPackets pairs this TYPE with
     * STREAM_CODEC in its server-to-client list.
     */
    public static final class_8710.class_9154<FriendVisitorTeleporterStatusPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "friend_visitor_teleporter_status"));

    /**
     * Codec field order must match the record components and constructor: both lists use the same
     * string-list codec, followed by the boolean.
     */
    public static final class_9139<ByteBuf, FriendVisitorTeleporterStatusPacket> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_48554.method_56433(class_9135.method_56363()), FriendVisitorTeleporterStatusPacket::boundToCurrent,
            class_9135.field_48554.method_56433(class_9135.method_56363()), FriendVisitorTeleporterStatusPacket::boundToOthers,
            class_9135.field_48547, FriendVisitorTeleporterStatusPacket::controllerOnly,
            FriendVisitorTeleporterStatusPacket::new
    );

    /**
     * Called reflectively with no arguments by NetworkPackets.handleS2CPacket. It builds a new
     * snapshot from the three components and hands it to FriendVisitorTeleporterClientData.update.
     */
    public void handle() {
        FriendVisitorTeleporterClientData.update(new FriendVisitorTeleporterStatusSnapshot(
                boundToCurrent, boundToOthers, controllerOnly));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
