/*
 * Client request with no payload for the sender's friend data. The server builds the reply with
 * FriendDataPacket.of from the server and the sender's UUID, and sends it back.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record RequestFriendDataPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestFriendDataPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_friend_data"));

    public static final class_9139<ByteBuf, RequestFriendDataPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestFriendDataPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Without a server, the request is dropped and nothing is sent.
        if (server == null) return;
        // The reply goes only to the requester and is built anew for each request.
        Platform.sendToPlayer(player, FriendDataPacket.of(server, player.method_5667()));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
