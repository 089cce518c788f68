/*
 * Replies to a client's request for its teleporter list. It fetches the entries TeleporterService
 * holds for the sender's UUID and sends them back in a TeleporterListPacket.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.dimension.TeleporterService;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestTeleporterListPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestTeleporterListPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_teleporter_list"));

    /**
     * No components, so the codec wraps one shared instance and the packet carries no payload.
     */
    public static final class_9139<ByteBuf, RequestTeleporterListPacket> STREAM_CODEC =
        class_9139.method_56431(new RequestTeleporterListPacket());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        // Unlike the other request handlers here, the server from method_5682 is passed on without
        // a null check. A reply is sent with whatever list comes back.
        List<TeleporterEntry> list = TeleporterService.getList(player.method_5682(), player.method_5667());
        Platform.sendToPlayer(player, new TeleporterListPacket(list));
    }
}
