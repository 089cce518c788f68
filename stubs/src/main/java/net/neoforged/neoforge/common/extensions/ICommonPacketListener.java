// Stand-in for the loader's ICommonPacketListener, which the loader adds to the server's packet listener.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.class_8710;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public interface ICommonPacketListener {
    /** Whether the other side handles this payload's type (one process: a client handler is registered). */
    default boolean hasChannel(class_8710 payload) {
        return NetworkRegistry.hasClientHandler(payload.method_56479());
    }
}
