// Stand-in for the game's Tag (Mojang name), intermediary net.minecraft.class_2520.
package net.minecraft;

public interface class_2520 {
    /** Stand-in's own (Mojang name getId): 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
    byte getId();
}
