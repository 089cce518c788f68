// Stand-in for the game's DimensionTransition (Mojang name), intermediary net.minecraft.class_5454.
package net.minecraft;

/** Where a dimension change goes: the level (comp_2820) and, stand-in's own, the position and facing there. */
public record class_5454(class_3218 comp_2820, class_243 pos, float yRot, float xRot) {
}
