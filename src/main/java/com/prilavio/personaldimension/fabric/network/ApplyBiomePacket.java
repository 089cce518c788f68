/*
 * Carries a block position and a biome identifier under the personaldimension:apply_biome type.
 * The codec writes pos and then biome with their field codecs and rebuilds the record in the same
 * order. handle passes both values unchanged, together with the sending class_3222, to
 * BiomeService.applyBiome, so the record does no validation of its own.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.biome.BiomeService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ApplyBiomePacket(class_2338 pos, class_2960 biome) implements class_8710 {
    public static final class_8710.class_9154<ApplyBiomePacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "apply_biome"));
    public static final class_9139<ByteBuf, ApplyBiomePacket> STREAM_CODEC = class_9139.method_56435(class_2338.field_48404, ApplyBiomePacket::pos, class_2960.field_48267, ApplyBiomePacket::biome, ApplyBiomePacket::new);

    public void handle(class_3222 player) {
        BiomeService.applyBiome(player, pos, biome);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
