/*
 * Sends a client the teleporter list for the requesting player. The empty record has no payload;
 * handle fetches TeleporterService.getList for the server and the sender's method_5667 value and
 * wraps the result in a TeleporterListPacket.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.fabric.dimension.TeleporterService;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestTeleporterListPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestTeleporterListPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_teleporter_list"));

    public static final class_9139<ByteBuf, RequestTeleporterListPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestTeleporterListPacket());

    public void handle(class_3222 player) {
        // The server value is passed on as returned and the list goes out unfiltered, so what the
        // player sees is decided entirely by getList.
        List<TeleporterEntry> list = TeleporterService.getList(player.method_5682(), player.method_5667());
        ServerPlayNetworking.send(player, new TeleporterListPacket(list));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
