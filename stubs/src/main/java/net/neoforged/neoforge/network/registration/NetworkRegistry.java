// Stand-in for the loader's NetworkRegistry: registered payload types, and delivery through their StreamCodec.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.class_1657;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Handlers run synchronously inside the sending call, after one encode-decode round trip, with no
 * connection in between as in NeoForge.
 */
public final class NetworkRegistry {
    private static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> CODECS = new HashMap<>();
    private static final Map<class_8710.class_9154<?>, IPayloadHandler<?>> TO_CLIENT = new HashMap<>();
    private static final Map<class_8710.class_9154<?>, IPayloadHandler<?>> TO_SERVER = new HashMap<>();

    private NetworkRegistry() {
    }

    static void register(class_8710.class_9154<?> type, class_9139<? super class_9129, ?> codec,
            IPayloadHandler<?> toClient, IPayloadHandler<?> toServer) {
        if (CODECS.putIfAbsent(type, codec) != null) throw new IllegalStateException("Payload registered twice: " + type);
        if (toClient != null) TO_CLIENT.put(type, toClient);
        if (toServer != null) TO_SERVER.put(type, toServer);
    }

    public static boolean hasClientHandler(class_8710.class_9154<?> type) {
        return TO_CLIENT.containsKey(type);
    }

    /** Stand-in own: whether a server-bound handler is registered for the type. */
    public static boolean hasServerHandler(class_8710.class_9154<?> type) {
        return TO_SERVER.containsKey(type);
    }

    /** Encodes the payload into a fresh buffer, decodes it again and runs the receiving side's handler. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(class_8710 payload, boolean toClient, class_1657 receiver, class_5455 registries) {
        class_8710.class_9154<?> type = payload.method_56479();
        IPayloadHandler handler = (toClient ? TO_CLIENT : TO_SERVER).get(type);
        if (handler == null) {
            throw new IllegalStateException("Payload " + type + " has no " + (toClient ? "client" : "server") + " handler");
        }
        class_9139 codec = CODECS.get(type);
        class_9129 buf = new class_9129(Unpooled.buffer(), registries);
        codec.encode(buf, payload);
        handler.handle((class_8710) codec.decode(buf), new Context(receiver));
    }

    private record Context(class_1657 player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs the work at once on the calling thread, whereas NeoForge queues it for the main
            // thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
