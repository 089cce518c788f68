/*
 * Asks the server for the biomes recorded for the sending player and replies with a
 * CollectedBiomesPacket. The request has no fields, so the codec is a unit codec around one shared
 * instance. The player's UUID, taken on the server, selects whose records are read.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.biome.CollectedBiomeData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * 请求已收录群系列表包（客户端 -> 服务端）。
 *
 * <p>服务端据此返回该玩家已收录的群系列表（{@link CollectedBiomesPacket}）。
 */
public record RequestCollectedBiomesPacket() implements class_8710 {

    public static final class_8710.class_9154<RequestCollectedBiomesPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_collected_biomes"));

    public static final class_9139<ByteBuf, RequestCollectedBiomesPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestCollectedBiomesPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Without a server there is no stored data to read, so no reply is sent.
        if (server == null) {
            return;
        }
        // List.copyOf turns the stored collection into an unmodifiable list for the reply, so the
        // packet does not share that collection; it throws on null elements.
        List<class_2960> biomes =
                List.copyOf(CollectedBiomeData.get(server).getBiomes(player.method_5667()));
        // The reply always goes back only to the player who asked.
        ServerPlayNetworking.send(player, new CollectedBiomesPacket(biomes));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
