/*
 * Wires every packet in the shared NetworkPackets lists into Fabric networking. Payload types are
 * registered for both directions first. Receivers then move each packet onto the game thread
 * before handing it to NetworkPackets' dispatchers. Two broadcast helpers send an
 * UpdateDimensionsPacket for one level key to every connected player able to receive it.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.network.NetworkPackets;
import com.prilavio.personaldimension.network.UpdateDimensionsPacket;

import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ModNetworking {
    private ModNetworking() {}

    /**
     * Fabric needs each payload type registered with its codec before a receiver or send can use
     * it, so this must run before the receiver registration methods.
     */
    public static void registerPayloads() {
        for (NetworkPackets.PacketEntry entry : NetworkPackets.S2C_PACKETS) {
            PayloadTypeRegistry.playS2C().register(entry.type(), entry.codec());
        }
        for (NetworkPackets.PacketEntry entry : NetworkPackets.C2S_PACKETS) {
            PayloadTypeRegistry.playC2S().register(entry.type(), entry.codec());
        }
    }

    public static void registerServerReceivers() {
        for (NetworkPackets.PacketEntry entry : NetworkPackets.C2S_PACKETS) {
            // Network callbacks do not run on the server thread, so handling is queued onto the
            // player's server with execute before game state is touched.
            ServerPlayNetworking.registerGlobalReceiver(entry.type(), (payload, context) ->
                    context.player().field_13995.execute(() ->
                            NetworkPackets.handleC2SPacket(payload, context.player())));
        }
    }

    public static void registerClientReceivers() {
        for (NetworkPackets.PacketEntry entry : NetworkPackets.S2C_PACKETS) {
            // Queued onto the client's main thread for the same reason as the server receivers.
            ClientPlayNetworking.registerGlobalReceiver(entry.type(), (payload, context) ->
                    context.client().execute(() -> NetworkPackets.handleS2CPacket(payload))
            );
        }
    }

    public static void sendDimensionUpdateToAll(MinecraftServer server,
            class_5321<class_1937> levelKey) {
        // The boolean separates this add notification from the removal in
        // sendDimensionRemoveToAll. Set.of throws on a null key.
        UpdateDimensionsPacket packet = new UpdateDimensionsPacket(Set.of(levelKey), true);
        for (class_3222 player : server.method_3760().method_14571()) {
            // Players whose client has not registered this payload type are skipped rather than
            // sent a packet they cannot decode.
            if (ServerPlayNetworking.canSend(player, UpdateDimensionsPacket.TYPE)) {
                ServerPlayNetworking.send(player, packet);
            }
        }
    }

    public static void sendDimensionRemoveToAll(MinecraftServer server,
            class_5321<class_1937> levelKey) {
        UpdateDimensionsPacket packet = new UpdateDimensionsPacket(Set.of(levelKey), false);
        for (class_3222 player : server.method_3760().method_14571()) {
            if (ServerPlayNetworking.canSend(player, UpdateDimensionsPacket.TYPE)) {
                ServerPlayNetworking.send(player, packet);
            }
        }
    }
}
