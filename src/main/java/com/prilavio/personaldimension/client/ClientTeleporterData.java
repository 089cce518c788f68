/*
 * Holds the client's list of teleporter entries in a volatile field. update stores an unmodifiable
 * copy, and clear restores an empty list.
 */
package com.prilavio.personaldimension.client;

import com.prilavio.personaldimension.dimension.TeleporterEntry;

import java.util.List;

public final class ClientTeleporterData {
    private ClientTeleporterData() {
    }

    private static volatile List<TeleporterEntry> teleporters = List.of();

    public static void update(List<TeleporterEntry> list) {
        teleporters = List.copyOf(list);
    }

    public static List<TeleporterEntry> teleporters() {
        return teleporters;
    }

    public static void clear() {
        teleporters = List.of();
    }

}
