// Stand-in for the loader API's ClientPlayNetworking: client-side payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static MinecraftServer server;
    private static UUID playerId;

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Goes through the C2S codec to the server receiver, with the server player of this client. */
    public static void send(class_8710 payload) {
        class_3222 player = serverPlayer();
        if (player == null) {
            throw new IllegalStateException("Cannot send payloads when not in game");
        }
        ServerPlayNetworking.receive(player,
                PayloadTypeRegistry.Codecs.C2S.transfer(payload, ServerPlayNetworking.buffer(player)));
    }

    /** Stand-in own: the launcher calls this at join with the client's server player, and with null at leave. */
    public static void setConnection(class_3222 player) {
        setConnection(player == null ? null : player.field_13995, player == null ? null : player.method_5667());
    }

    /** Stand-in own: the same before the player exists, so that packets sent by the join events arrive. */
    public static void setConnection(MinecraftServer server, UUID playerId) {
        ClientPlayNetworking.server = server;
        ClientPlayNetworking.playerId = playerId;
    }

    /** Stand-in own: the current server player of this client (looked up by UUID, so a respawned player is found). */
    public static class_3222 serverPlayer() {
        return server == null ? null : server.method_3760().method_14602(playerId);
    }

    /** Stand-in own. */
    public static boolean isConnectedTo(class_3222 player) {
        return playerId != null && playerId.equals(player.method_5667());
    }

    /** Stand-in own. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /** Stand-in own: a payload arriving from the server; unknown types are dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, class_310::method_1551);
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
