// Stand-in for the game's LevelChunk (Mojang name), intermediary net.minecraft.class_2818.
package net.minecraft;

public class class_2818 extends class_2791 {
    /** Stand-in's own: an empty chunk of the level, in one biome (null for a level without biomes). */
    public class_2818(class_1937 level, class_1923 pos, class_6880<class_1959> biome) {
        super(pos, level, biome);
    }
}
