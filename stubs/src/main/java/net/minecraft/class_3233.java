// Stand-in for the game's WorldGenRegion (Mojang name), intermediary net.minecraft.class_3233; a type in generator signatures only.
package net.minecraft;

public class class_3233 {
}
