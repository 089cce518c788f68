// Stand-in for the game's BiomeSource (Mojang name), intermediary net.minecraft.class_1966.
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_1966 {
    /**
     * Plain form: the biome id. A decoded source names its biome by key only (no registry at hand);
     * the level resolves it through its registries when it fills a chunk.
     */
    public static final Codec<class_1966> field_24713 = Codec.ofPlain(
        source -> source.getNoiseBiome(0, 0, 0).method_40230().orElseThrow().method_29177().toString(),
        plain -> new class_1992(new class_6880.class_6883<>(
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60654((String) plain)), null)));

    /** Stand-in's own (Mojang name getNoiseBiome): the biome of a 4x4x4 cell, in cell coordinates. */
    public abstract class_6880<class_1959> getNoiseBiome(int x, int y, int z);
}
