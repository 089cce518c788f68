// Stand-in for the loader API's ServerPlayConnectionEvents (INIT and DISCONNECT).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike Fabric API, which also has a JOIN event, this stub defines only INIT and DISCONNECT.
 */
public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final Event<Init> INIT =
            new Event<>(ls -> (handler, server) -> ls.forEach(l -> l.onPlayInit(handler, server)));
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(ls -> (handler, server) -> ls.forEach(l -> l.onPlayDisconnect(handler, server)));

    public interface Init {
        void onPlayInit(class_3244 handler, MinecraftServer server);
    }

    public interface Disconnect {
        void onPlayDisconnect(class_3244 handler, MinecraftServer server);
    }
}
