/*
 * Answers a client's request for its visit list by sending back the result of
 * FriendService.visitableFor for the sender, wrapped in a VisitListPacket. The record carries no
 * data, so one shared instance backs its STREAM_CODEC.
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

/**
 * 客户端请求"访问列表"快照。服务端组装后回送 {@link VisitListPacket}。
 */
public record RequestVisitListPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestVisitListPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_visit_list"));

    public static final class_9139<ByteBuf, RequestVisitListPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestVisitListPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // When no server is reachable, the request ends without a reply.
        if (server == null) return;
        ServerPlayNetworking.send(
                player, new VisitListPacket(FriendService.visitableFor(server, player.method_5667())));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
