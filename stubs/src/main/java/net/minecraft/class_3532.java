// Stand-in for the game's Mth (Mojang name), intermediary net.minecraft.class_3532.
package net.minecraft;

public class class_3532 {
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
