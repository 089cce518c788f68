/*
 * Client request asking which biomes lie in the chunk at a given block position. The server runs
 * the lookup for the sender and replies with a ChunkBiomesPacket holding the resulting biome ids.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.biome.BiomeService;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestChunkBiomesPacket(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<RequestChunkBiomesPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_chunk_biomes"));

    /**
     * The position is the only field, encoded with its own stream codec.
     */
    public static final class_9139<ByteBuf, RequestChunkBiomesPacket> STREAM_CODEC = class_9139.method_56434(
            class_2338.field_48404, RequestChunkBiomesPacket::pos,
            RequestChunkBiomesPacket::new
    );

    public void handle(class_3222 player) {
        // The lookup uses the level the sender is currently in and the position exactly as the
        // client sent it.
        List<class_2960> biomes = BiomeService.chunkBiomesAt(player, player.method_51469(), pos);
        // The reply goes only to the requester and carries whatever list BiomeService returned.
        Platform.sendToPlayer(player, new ChunkBiomesPacket(biomes));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
