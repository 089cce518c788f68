// Stand-in for the game's ClickType (Mojang name), intermediary net.minecraft.class_1713.
package net.minecraft;

public enum class_1713 {
    field_7790,
    /** Stand-in's own (Mojang name QUICK_MOVE): shift-click. */
    QUICK_MOVE,
    field_7795
}
