/*
 * Sends a block position and a biome ID from client to server. On the server, handle passes both,
 * along with the sending player, to BiomeService.applyBiome, which does the replacement.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.biome.BiomeService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 客户端 -> 服务端：请求把 {@link #pos} 处的生物群系替换为 {@link #biome}。
 */
public record ApplyBiomePacket(class_2338 pos, class_2960 biome) implements class_8710 {

    public static final class_8710.class_9154<ApplyBiomePacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "apply_biome"));

    /**
     * The position is encoded before the biome and decoded in the same order. The record
     * constructor rebuilds the packet from the two decoded values, so client and server must both
     * use this one codec.
     */
    public static final class_9139<ByteBuf, ApplyBiomePacket> STREAM_CODEC =
            class_9139.method_56435(
                    class_2338.field_48404, ApplyBiomePacket::pos,
                    class_2960.field_48267, ApplyBiomePacket::biome,
                    ApplyBiomePacket::new);

    /**
     * 服务端处理：交由 {@link BiomeService#applyBiome(class_3222, class_2338, class_2960)} 执行实际替换。
     */
    public void handle(class_3222 player) {
        BiomeService.applyBiome(player, this.pos, this.biome);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
