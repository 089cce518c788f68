// Stand-in for the game's BaseSpawner (Mojang name), intermediary net.minecraft.class_1917.
package net.minecraft;

public abstract class class_1917 {
}
