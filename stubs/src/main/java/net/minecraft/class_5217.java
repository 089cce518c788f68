// Stand-in for the game's LevelData (Mojang name), intermediary net.minecraft.class_5217.
package net.minecraft;

public interface class_5217 {
    boolean method_156();

    void method_157(boolean raining);

    long method_188();

    boolean method_203();

    long method_217();

    /** Stand-in's own (Mojang name getSpawnPos). */
    class_2338 getSpawnPos();
}
