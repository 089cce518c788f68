/*
 * Carries a list of TeleporterEntry values, encoded by TeleporterEntry.LIST_STREAM_CODEC, and
 * passes it to ClientTeleporterData.update when handled. The record itself does not check or
 * change the list.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.fabric.client.ClientTeleporterData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TeleporterListPacket(List<TeleporterEntry> teleporters) implements class_8710 {
    public static final class_8710.class_9154<TeleporterListPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "teleporter_list"));
    public static final class_9139<ByteBuf, TeleporterListPacket> STREAM_CODEC = class_9139.method_56434(
            TeleporterEntry.LIST_STREAM_CODEC, TeleporterListPacket::teleporters,
            TeleporterListPacket::new);

    public void handle(class_310 client) {
        // The client argument is ignored; the list goes to ClientTeleporterData through a static
        // call.
        ClientTeleporterData.update(teleporters);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
