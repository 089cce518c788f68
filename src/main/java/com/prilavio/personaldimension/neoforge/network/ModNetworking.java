/*
 * Bridges the common packet tables to NeoForge networking and broadcasts dimension changes. At
 * payload registration, each S2C entry becomes a play-to-client payload and each C2S entry a
 * play-to-server one. Every handler defers its work with enqueueWork onto the game thread and then
 * passes the payload to NetworkPackets. The two send methods wrap a single level key in an
 * UpdateDimensionsPacket, with true for an update and false for a removal. They deliver it to each
 * online player whose connection has the channel.
 */
package com.prilavio.personaldimension.neoforge.network;

import com.prilavio.personaldimension.network.NetworkPackets;
import com.prilavio.personaldimension.network.UpdateDimensionsPacket;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworking {
    private ModNetworking() {}

    @SuppressWarnings("unchecked")
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The string is this channel set's version, which NeoForge matches between client and
        // server when they connect.
        PayloadRegistrar registrar = event.registrar("1");
        for (NetworkPackets.PacketEntry entry : NetworkPackets.S2C_PACKETS) {
            registrar.playToClient(entry.type(), entry.codec(), (payload, context) ->
                    context.enqueueWork(() -> NetworkPackets.handleS2CPacket(payload)));
        }
        for (NetworkPackets.PacketEntry entry : NetworkPackets.C2S_PACKETS) {
            // The cast holds because play-to-server payloads are handled only on the server, where
            // the sender is a ServerPlayer.
            registrar.playToServer(entry.type(), entry.codec(), (payload, context) ->
                    context.enqueueWork(() ->
                            NetworkPackets.handleC2SPacket(payload, (ServerPlayer) context.player())));
        }
    }

    public static void sendDimensionUpdateToAll(MinecraftServer server, ResourceKey<Level> levelKey) {
        sendToAll(server, new UpdateDimensionsPacket(Set.of(levelKey), true));
    }

    public static void sendDimensionRemoveToAll(MinecraftServer server, ResourceKey<Level> levelKey) {
        sendToAll(server, new UpdateDimensionsPacket(Set.of(levelKey), false));
    }

    private static void sendToAll(MinecraftServer server, UpdateDimensionsPacket packet) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players whose connection does not advertise this payload, such as clients without
            // the mod, are skipped instead of being sent it.
            if (player.connection.hasChannel(packet)) {
                PacketDistributor.sendToPlayer(player, packet);
            }
        }
    }
}
