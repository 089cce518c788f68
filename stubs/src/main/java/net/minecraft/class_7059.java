// Stand-in for the game's StructureSet (Mojang name), intermediary net.minecraft.class_7059; a type in flat-settings signatures only.
package net.minecraft;

public record class_7059() {
}
