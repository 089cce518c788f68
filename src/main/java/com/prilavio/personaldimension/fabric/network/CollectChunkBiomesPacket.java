/*
 * Sends a position and a list of chosen biome identifiers under
 * personaldimension:collect_chunk_biomes. The wire order is pos first, then the list. handle takes
 * the level from the sender through method_51469, not from the payload, so the client chooses only
 * the position and the biomes, and all three values go to BiomeService.collectSelected.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.biome.BiomeService;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 请求服务端在指定位置收集所选群系。
 */
public record CollectChunkBiomesPacket(class_2338 pos, List<class_2960> biomes) implements class_8710 {
    public static final class_8710.class_9154<CollectChunkBiomesPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "collect_chunk_biomes"));
    public static final class_9139<ByteBuf, CollectChunkBiomesPacket> STREAM_CODEC = class_9139.method_56435(class_2338.field_48404, CollectChunkBiomesPacket::pos, class_2960.field_48267.method_56433(class_9135.method_56363()), CollectChunkBiomesPacket::biomes, CollectChunkBiomesPacket::new);

    public void handle(class_3222 player) {
        BiomeService.collectSelected(player, player.method_51469(), pos, biomes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
