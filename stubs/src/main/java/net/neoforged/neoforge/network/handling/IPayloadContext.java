// Stand-in for the loader's IPayloadContext (who a payload came to, and its work queue).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.class_1657;

public interface IPayloadContext {
    /** On the server the sending player, on the client the local player. */
    class_1657 player();

    CompletableFuture<Void> enqueueWork(Runnable work);
}
