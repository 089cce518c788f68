// Stand-in for the game's WritableLevelData (Mojang name), intermediary net.minecraft.class_5269.
package net.minecraft;

public interface class_5269 extends class_5217 {
    /** Stand-in's own (Mojang name setSpawn). */
    void setSpawn(class_2338 pos);
}
