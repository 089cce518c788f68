/*
 * Swaps in an unmodifiable copy on each update, so later edits to the caller's list never show.
 * clear resets to an empty list rather than null.
 */
package com.prilavio.personaldimension.client;

import java.util.List;

import net.minecraft.class_2960;

/**
 * 客户端本地缓存已收录的生物群系列表。
 */
public final class ClientCollectedBiomes {
    private ClientCollectedBiomes() {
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
