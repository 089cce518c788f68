// Stand-in for the game's PlacedFeature (Mojang name), intermediary net.minecraft.class_6796; a type in flat-settings signatures only.
package net.minecraft;

public record class_6796() {
}
