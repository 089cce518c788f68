// Stand-in for the game's MobSpawnType (Mojang name), intermediary net.minecraft.class_3730.
package net.minecraft;

public enum class_3730 {
    field_16459, // NATURAL
    field_16472  // CHUNK_GENERATION
}
