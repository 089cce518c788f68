// Stand-in for the game's IntegratedServer (Mojang name), intermediary net.minecraft.class_1132.
package net.minecraft;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

/** The server that runs inside the client's process, on one world folder. */
public class class_1132 extends MinecraftServer {
    public class_1132(Path worldDir) {
        super(worldDir);
    }
}
