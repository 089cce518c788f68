// Stand-in for the game's LevelChunkSection (Mojang name), intermediary net.minecraft.class_2826.
package net.minecraft;

/** A 16x16x16 cube of block states and its 4x4x4 cells of biomes. */
public class class_2826 {
    private final class_2841<class_2680> states = new class_2841<>(16, class_2246.field_10124.method_9564());
    private final class_2841<class_6880<class_1959>> biomes;

    /** Stand-in's own: a section of air in one biome. */
    public class_2826(class_6880<class_1959> biome) {
        this.biomes = new class_2841<>(4, biome);
    }

    public class_7522<class_6880<class_1959>> method_38294() {
        return biomes;
    }

    /** Stand-in's own (Mojang name getBlockState), local coordinates 0..15. */
    public class_2680 getBlockState(int x, int y, int z) {
        return states.method_12321(x, y, z);
    }

    /** Stand-in's own (Mojang name setBlockState), local coordinates; answers the old state. */
    public class_2680 setBlockState(int x, int y, int z, class_2680 state) {
        return states.getAndSet(x, y, z, state);
    }
}
