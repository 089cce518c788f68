// Stand-in for the game's ChunkProgressListenerFactory (Mojang name), intermediary net.minecraft.class_3950.
package net.minecraft;

@FunctionalInterface
public interface class_3950 {
    class_3949 create(int radius);
}
