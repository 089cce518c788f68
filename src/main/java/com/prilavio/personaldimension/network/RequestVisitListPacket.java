/*
 * Handles a client's request for the dimensions it may visit. FriendService.visitableFor is given
 * the server and the sender's UUID, and its result is wrapped in a VisitListPacket and sent back
 * to the sender only.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Client → server request for the dims the player can currently visit on the
 * server; the server answers with a {@link VisitListPacket}.
 */
public record RequestVisitListPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestVisitListPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_visit_list"));

    /**
     * Empty payload; one shared instance serves as every decoded request.
     */
    public static final class_9139<ByteBuf, RequestVisitListPacket> STREAM_CODEC =
        class_9139.method_56431(new RequestVisitListPacket());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Without a server nothing is computed and the client gets no reply.
        if (server == null) return;
        Platform.sendToPlayer(player,
            new VisitListPacket(FriendService.visitableFor(server, player.method_5667())));
    }
}
