// Stand-in for the game's ClientLevel (Mojang name), intermediary net.minecraft.class_638.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** The client's copy of a level: its key, clock and weather (no generator, no storage). */
public class class_638 extends class_1937 {
    /** Stand-in's own: a client level of the given dimension, its data kept by the client. */
    public class_638(class_5321<class_1937> dimension, class_5269 levelData, class_5455 registryAccess) {
        super(levelData, dimension, registryAccess, class_2874.DEFAULT, true, 0);
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }
}
