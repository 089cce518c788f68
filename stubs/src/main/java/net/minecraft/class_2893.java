// Stand-in for the game's GenerationStep (Mojang name), intermediary net.minecraft.class_2893.
package net.minecraft;

public class class_2893 {
    public enum class_2894 {
        AIR,
        LIQUID
    }
}
