/*
 * Holds a client-wide list of biome identifiers in a volatile field. update publishes an
 * unmodifiable copy, and clear and the initial state both give an empty list, never null.
 */
package com.prilavio.personaldimension.client;

import java.util.List;

import net.minecraft.class_2960;

public final class ClientChunkBiomes {
    private ClientChunkBiomes() {
    }

    private static volatile List<class_2960> biomes = List.of();

    public static void update(List<class_2960> list) {
        biomes = List.copyOf(list);
    }

    public static List<class_2960> biomes() {
        return biomes;
    }

    public static void clear() {
        biomes = List.of();
    }

}
