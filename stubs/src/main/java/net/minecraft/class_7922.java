// Stand-in for the game's DefaultedRegistry (Mojang name), intermediary net.minecraft.class_7922.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
    /** Stand-in's own (Mojang name): the id answered for unknown values and used for unknown ids. */
    class_2960 getDefaultKey();
}
