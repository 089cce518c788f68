// Stand-in for the game's FixedBiomeSource (Mojang name), intermediary net.minecraft.class_1992.
package net.minecraft;

public class class_1992 extends class_1966 {
    private final class_6880<class_1959> biome;

    public class_1992(class_6880<class_1959> biome) {
        this.biome = biome;
    }

    @Override
    public class_6880<class_1959> getNoiseBiome(int x, int y, int z) {
        return biome;
    }
}
