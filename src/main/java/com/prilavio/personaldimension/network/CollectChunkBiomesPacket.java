/*
 * Sends a block position and the biome IDs the player picked from client to server. On the server,
 * handle calls BiomeService.collectSelected with the sending player, the player's current level,
 * the position and the picked IDs.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.biome.BiomeService;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 客户端 -> 服务端：上送方块位置与玩家选中的生物群系 ID，请求收藏这些生物群系。
 */
public record CollectChunkBiomesPacket(class_2338 pos,
                                       List<class_2960> biomes) implements class_8710 {

    public static final class_8710.class_9154<CollectChunkBiomesPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "collect_chunk_biomes"));

    /**
     * The position is written first and the list second, and decoding reads them in that order.
     * The list codec is built from the single-ID codec in the same way as in the other biome-list
     * packets.
     */
    public static final class_9139<ByteBuf, CollectChunkBiomesPacket> STREAM_CODEC =
            class_9139.method_56435(
                    class_2338.field_48404, CollectChunkBiomesPacket::pos,
                    class_2960.field_48267.method_56433(class_9135.method_56363()), CollectChunkBiomesPacket::biomes,
                    CollectChunkBiomesPacket::new);

    /**
     * 服务端处理：交由 {@link BiomeService} 在玩家所在维度处理 {@link #pos} 处选中的 {@link #biomes}。
     */
    public void handle(class_3222 player) {
        // The packet carries no dimension of its own. The level is taken from the player at the
        // moment the packet is handled, not chosen by the client.
        BiomeService.collectSelected(player, player.method_51469(), this.pos, this.biomes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
