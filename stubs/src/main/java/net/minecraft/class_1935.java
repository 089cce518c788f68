// Stand-in for the game's ItemLike (Mojang name), intermediary net.minecraft.class_1935.
package net.minecraft;

public interface class_1935 {
    /** Stand-in's own (Mojang name asItem). */
    class_1792 asItem();
}
