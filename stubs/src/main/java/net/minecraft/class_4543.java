// Stand-in for the game's BiomeManager (Mojang name), intermediary net.minecraft.class_4543; a type in generator signatures only.
package net.minecraft;

public class class_4543 {
}
