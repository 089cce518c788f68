/*
 * Client request with no payload for the biomes the sender has collected. The server reads them
 * from CollectedBiomeData, keyed by the player's UUID, and sends them back in a
 * CollectedBiomesPacket.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.biome.CollectedBiomeData;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record RequestCollectedBiomesPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestCollectedBiomesPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_collected_biomes"));

    public static final class_9139<ByteBuf, RequestCollectedBiomesPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestCollectedBiomesPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Without a server there is nothing to read, so the request is dropped and no reply is
        // sent.
        if (server == null) return;
        // List.copyOf takes an unmodifiable snapshot, so later changes to the stored collection do
        // not reach the packet; it throws if the collection holds a null element.
        List<class_2960> biomes = List.copyOf(CollectedBiomeData.get(server).getBiomes(player.method_5667()));
        Platform.sendToPlayer(player, new CollectedBiomesPacket(biomes));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
