// Stand-in for the loader API's ServerPlayNetworking: server-side payload receivers and sending to the local client.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Goes through the S2C codec to the client's receiver; a player with no client attached gets nothing. */
    public static void send(class_3222 player, class_8710 payload) {
        if (ClientPlayNetworking.isConnectedTo(player)) {
            ClientPlayNetworking.receive(PayloadTypeRegistry.Codecs.S2C.transfer(payload, buffer(player)));
        }
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return ClientPlayNetworking.isConnectedTo(player) && ClientPlayNetworking.hasReceiver(type);
    }

    /** Stand-in own. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /** Stand-in own: a payload arriving from the client of {@code player}; unknown types are dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, () -> player);
        }
    }

    /** Stand-in own: a fresh wire buffer carrying the server's registries. */
    public static class_9129 buffer(class_3222 player) {
        return new class_9129(Unpooled.buffer(), player.field_13995.method_30611());
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }
}
