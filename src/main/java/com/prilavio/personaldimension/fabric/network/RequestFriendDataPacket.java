/*
 * Answers a client's request for fresh friend data. The record carries no fields; handle builds a
 * FriendDataPacket for the requesting player and sends it straight back. TYPE, returned by
 * method_56479, is the identifier this record is matched under.
 */
package com.prilavio.personaldimension.fabric.network;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * 客户端请求最新好友数据。
 */
public record RequestFriendDataPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestFriendDataPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_friend_data"));

    /**
     * The record has no components, so the codec is built from one shared instance rather than
     * from field codecs.
     */
    public static final class_9139<ByteBuf, RequestFriendDataPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestFriendDataPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        // The reply is built from the server and the sender's method_5667 value and goes only to
        // that sender. With no server, nothing is sent.
        ServerPlayNetworking.send(player, FriendDataPacket.of(server, player.method_5667()));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
