// Stand-in for the game's MobCategory (Mojang name), intermediary net.minecraft.class_1311.
package net.minecraft;

public enum class_1311 {
    field_17715, // MISC
    MONSTER,
    CREATURE
}
