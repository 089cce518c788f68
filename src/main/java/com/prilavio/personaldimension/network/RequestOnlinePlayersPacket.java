/*
 * Handles a client's request for the players currently online. On the server the sender's UUID is
 * passed to FriendService.onlinePlayers, and the result is sent straight back to the same player
 * as an OnlinePlayersPacket.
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
 * Client → server request for a current snapshot of connected players;
 * the server answers with an {@link OnlinePlayersPacket}.
 */
public record RequestOnlinePlayersPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestOnlinePlayersPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_online_players"));

    /**
     * The record has no components, so the codec is built around one shared instance and carries
     * no payload.
     */
    public static final class_9139<ByteBuf, RequestOnlinePlayersPacket> STREAM_CODEC =
        class_9139.method_56431(new RequestOnlinePlayersPacket());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // With no server to ask, the request is dropped and no reply goes out.
        if (server == null) return;
        Platform.sendToPlayer(player,
            new OnlinePlayersPacket(FriendService.onlinePlayers(server, player.method_5667())));
    }
}
