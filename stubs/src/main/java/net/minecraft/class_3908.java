// Stand-in for the game's MenuProvider (Mojang name), intermediary net.minecraft.class_3908.
package net.minecraft;

public interface class_3908 extends class_1270 {
    /** Stand-in's own (Mojang name getDisplayName): the menu screen's title. */
    class_2561 getDisplayName();
}
