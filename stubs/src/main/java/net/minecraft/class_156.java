// Stand-in for the game's Util (Mojang name), intermediary net.minecraft.class_156.
package net.minecraft;

public class class_156 {
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
