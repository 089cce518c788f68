/*
 * Delivers a list of TeleporterEntry values to the client, which stores it with
 * ClientTeleporterData.update. TeleportToTargetPacket later refers back to entries by their
 * position in this list.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientTeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TeleporterListPacket(List<TeleporterEntry> teleporters) implements class_8710 {
    public static final class_8710.class_9154<TeleporterListPacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "teleporter_list"));
    /**
     * Reuses TeleporterEntry.LIST_STREAM_CODEC, so the wire format follows that class.
     */
    public static final class_9139<ByteBuf, TeleporterListPacket> STREAM_CODEC = class_9139.method_56434(
            TeleporterEntry.LIST_STREAM_CODEC, TeleporterListPacket::teleporters, TeleporterListPacket::new);

    public void handle() {
        // The whole list is passed on as one update, not as individual entries.
        ClientTeleporterData.update(this.teleporters);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
