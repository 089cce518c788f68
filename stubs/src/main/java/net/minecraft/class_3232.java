// Stand-in for the game's FlatLevelGeneratorSettings (Mojang name), intermediary net.minecraft.class_3232.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_3232 {
    private final class_6880<class_1959> biome;
    private final List<class_2680> layers = new ArrayList<>();

    public class_3232(Optional<class_6885<class_7059>> structures, class_6880<class_1959> biome, List<class_6880<class_6796>> features) {
        this.biome = biome;
    }

    /** Stand-in's own (Mojang name getBiome). */
    public class_6880<class_1959> getBiome() {
        return biome;
    }

    /** Stand-in's own (Mojang name getLayers): the states from the bottom of the level up, one per layer; editable. */
    public List<class_2680> getLayers() {
        return layers;
    }
}
