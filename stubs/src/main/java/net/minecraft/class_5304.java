// Stand-in for the game's CustomSpawner (Mojang name), intermediary net.minecraft.class_5304.
package net.minecraft;

public interface class_5304 {
}
