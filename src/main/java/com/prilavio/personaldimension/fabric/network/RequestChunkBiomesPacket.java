/*
 * Asks the server which biomes are in the chunk at a given position and replies with a
 * ChunkBiomesPacket. Only the position travels on the wire. The level is the sender's current one,
 * taken on the server.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.biome.BiomeService;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 区块群系请求包（客户端 -> 服务端）。
 *
 * <p>服务端查询指定坐标处的区块群系，下发 {@link ChunkBiomesPacket}。
 *
 * @param pos 查询坐标
 */
public record RequestChunkBiomesPacket(
        class_2338 pos
) implements class_8710 {

    public static final class_8710.class_9154<RequestChunkBiomesPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_chunk_biomes"));

    /**
     * A single block-position field, read and written through the canonical constructor and
     * accessor.
     */
    public static final class_9139<ByteBuf, RequestChunkBiomesPacket> STREAM_CODEC = class_9139.method_56434(
            class_2338.field_48404, RequestChunkBiomesPacket::pos, RequestChunkBiomesPacket::new);

    public void handle(class_3222 player) {
        // The lookup uses the sender's current level, so the same position can give different
        // biomes depending on which dimension the player is in.
        List<class_2960> biomes =
                BiomeService.chunkBiomesAt(player, player.method_51469(), pos);
        // The reply always goes back only to the player who asked.
        ServerPlayNetworking.send(player, new ChunkBiomesPacket(biomes));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
