/*
 * Has the same shape as the chunk biome packet but travels under its own collected_biomes type.
 * The server uses it to push the collected biome list, and the client routes that list to
 * ClientCollectedBiomes instead of the chunk cache.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientCollectedBiomes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 服务端 -> 客户端：下发收藏的生物群系列表。
 */
public record CollectedBiomesPacket(List<class_2960> biomes) implements class_8710 {

    public static final class_8710.class_9154<CollectedBiomesPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "collected_biomes"));

    /**
     * Only the ordered list of IDs goes on the wire, using the single-ID codec lifted to a list
     * codec. The record constructor wraps the decoded list.
     */
    public static final class_9139<ByteBuf, CollectedBiomesPacket> STREAM_CODEC =
            class_9139.method_56434(class_2960.field_48267.method_56433(class_9135.method_56363()),
                    CollectedBiomesPacket::biomes, CollectedBiomesPacket::new);

    /**
     * 客户端处理：将收藏列表写入 {@link ClientCollectedBiomes}。
     */
    public void handle() {
        ClientCollectedBiomes.update(this.biomes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
