// Stand-in for the game's InteractionHand (Mojang name), intermediary net.minecraft.class_1268.
package net.minecraft;

public enum class_1268 {
    MAIN_HAND,
    OFF_HAND
}
