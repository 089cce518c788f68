// Stand-in for the game's ClientLevel (Mojang name), intermediary net.minecraft.class_638.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** The client's copy of a level: its key, clock and weather (no generator, no storage). */
public class class_638 extends class_1937 {
    /** Stand-in's own: a client level of the given dimension, its data kept by the client. */
    public class_638(class_5321<class_1937> dimension, class_5269 levelData, class_5455 registryAccess) {
        super(levelData, dimension, registryAccess, class_2874.DEFAULT, true, 0);
    }

    /**
     * Stand-in own (Mojang name ClientLevelData): the client's view of a server level's clock and
     * weather, as the server keeps it in sync; the client sets nothing itself.
     */
    public record ClientLevelData(class_1937 serverLevel) implements class_5269 {
        public boolean method_156() { return serverLevel.method_8401().method_156(); }
        public void method_157(boolean raining) {}
        public long method_188() { return serverLevel.method_8401().method_188(); }
        public boolean method_203() { return serverLevel.method_8401().method_203(); }
        public long method_217() { return serverLevel.method_8401().method_217(); }
        public class_2338 getSpawnPos() { return serverLevel.method_8401().getSpawnPos(); }
        public void setSpawn(class_2338 pos) {}
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }
}
