// Stand-in for the game's LevelTimeAccess (Mojang name), intermediary net.minecraft.class_5424.
package net.minecraft;

public interface class_5424 {
    /** Stand-in's own (Mojang name dayTime). */
    long dayTime();

    default int method_30273() {
        return (int) Math.floorMod(dayTime() / 24000L, 8L);
    }
}
