// Stand-in for the game's Blender (Mojang name), intermediary net.minecraft.class_6748; a type in generator signatures only.
package net.minecraft;

public class class_6748 {
}
