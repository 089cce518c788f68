/*
 * Holds the last teleporter list as an immutable snapshot that update replaces, teleporters
 * returns as is and clear resets to empty.
 */
package com.prilavio.personaldimension.fabric.client;

import com.prilavio.personaldimension.dimension.TeleporterEntry;

import java.util.List;

/**
 * Client cache of the teleporter list.
 */
public final class ClientTeleporterData {

    private ClientTeleporterData() {}

    private static volatile List<TeleporterEntry> teleporters = List.of();

    /** Replaces the cache with a copy of the given list. */
    public static void update(List<TeleporterEntry> list) {
        // copyOf makes the stored list unmodifiable and cut off from the caller's list; a null
        // list or element throws here.
        teleporters = List.copyOf(list);
    }

    /** The cached list, or empty if none received yet. */
    public static List<TeleporterEntry> teleporters() {
        return teleporters;
    }

    /** Clears the cache. */
    public static void clear() {
        teleporters = List.of();
    }
}
