/*
 * Delivers a list of biome identifiers to the client under personaldimension:collected_biomes, and
 * handle passes it directly to ClientCollectedBiomes.update. Its codec has the same shape as the
 * chunk biome payload: identifiers are wrapped in a collection codec, and an empty list decodes to
 * an empty list.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.client.ClientCollectedBiomes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CollectedBiomesPacket(List<class_2960> biomes) implements class_8710 {
    public static final class_8710.class_9154<CollectedBiomesPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "collected_biomes"));
    public static final class_9139<ByteBuf, CollectedBiomesPacket> STREAM_CODEC = class_9139.method_56434(class_2960.field_48267.method_56433(class_9135.method_56363()), CollectedBiomesPacket::biomes, CollectedBiomesPacket::new);

    public void handle(class_310 client) {
        ClientCollectedBiomes.update(this.biomes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
