/*
 * Sends a chunk's list of biome IDs from server to client. The list is the whole payload, and
 * handle hands it to ClientChunkBiomes.update.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientChunkBiomes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 服务端 -> 客户端：下发区块的生物群系 ID 列表，由 {@link ClientChunkBiomes} 缓存。
 */
public record ChunkBiomesPacket(List<class_2960> biomes) implements class_8710 {

    public static final class_8710.class_9154<ChunkBiomesPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "chunk_biomes"));

    /**
     * The single-ID codec is turned into a codec for the whole list, as the List component
     * requires. The client receives the IDs in the order the server put them in, and an empty list
     * stays empty.
     */
    public static final class_9139<ByteBuf, ChunkBiomesPacket> STREAM_CODEC =
            class_9139.method_56434(class_2960.field_48267.method_56433(class_9135.method_56363()),
                    ChunkBiomesPacket::biomes, ChunkBiomesPacket::new);

    /**
     * 客户端处理：把区块的生物群系列表写入 {@link ClientChunkBiomes}。
     */
    public void handle() {
        ClientChunkBiomes.update(this.biomes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
