// Stand-in for the game's StructureManager (Mojang name), intermediary net.minecraft.class_5138; a type in generator signatures only.
package net.minecraft;

public class class_5138 {
}
