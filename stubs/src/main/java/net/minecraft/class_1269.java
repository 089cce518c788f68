// Stand-in for the game's InteractionResult (Mojang name), intermediary net.minecraft.class_1269.
package net.minecraft;

public enum class_1269 {
    field_5812,
    /** CONSUME: stand-in's own, the result of a server-side success. */
    CONSUME,
    field_5811,
    field_5814
}
