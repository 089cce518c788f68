// Stand-in for the game's LevelStem (Mojang name), intermediary net.minecraft.class_5363.
package net.minecraft;

public record class_5363(class_6880<class_2874> comp_1012, class_2794 comp_1013) {
}
