// Stand-in for the game's ChunkStatus (Mojang name), intermediary net.minecraft.class_2806; a type in progress-listener signatures only.
package net.minecraft;

public class class_2806 {
}
