// Stand-in for the game's DataFixTypes (Mojang name), intermediary net.minecraft.class_4284.
package net.minecraft;

public enum class_4284 {
}
