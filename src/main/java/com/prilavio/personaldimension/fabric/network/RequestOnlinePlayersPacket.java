/*
 * Serves a client's request for the current online-player list. The empty record triggers handle,
 * which asks FriendService.onlinePlayers for a snapshot for the sender's method_5667 value and
 * returns it wrapped in an OnlinePlayersPacket.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.friend.FriendService;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/** 客户端请求在线玩家快照。 */
public record RequestOnlinePlayersPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestOnlinePlayersPacket> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("personaldimension", "request_online_players"));

    public static final class_9139<ByteBuf, RequestOnlinePlayersPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestOnlinePlayersPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // With no server there is nothing to query, so the request is dropped without any reply,
        // not even an empty list.
        if (server == null) return;
        ServerPlayNetworking.send(
                player,
                new OnlinePlayersPacket(FriendService.onlinePlayers(server, player.method_5667())));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
