/*
 * Sends a list of biome identifiers to the client under personaldimension:chunk_biomes, where
 * handle passes the list straight to ClientChunkBiomes.update. The codec wraps the identifier
 * codec in a collection codec through method_56433, so the whole list travels as a single field,
 * and an empty list is a valid payload.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.client.ClientChunkBiomes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** 下发区块群系列表到客户端缓存。 */
public record ChunkBiomesPacket(List<class_2960> biomes) implements class_8710 {
    public static final class_8710.class_9154<ChunkBiomesPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "chunk_biomes"));
    public static final class_9139<ByteBuf, ChunkBiomesPacket> STREAM_CODEC = class_9139.method_56434(class_2960.field_48267.method_56433(class_9135.method_56363()), ChunkBiomesPacket::biomes, ChunkBiomesPacket::new);

    public void handle(class_310 client) {
        ClientChunkBiomes.update(this.biomes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
