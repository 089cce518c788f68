/*
 * Mirrors a FriendVisitorTeleporterStatusPacket as three static fields: update copies its two name
 * lists and the controllerOnly flag, the getters return them, and clear restores the starting
 * values.
 */
package com.prilavio.personaldimension.fabric.client;

import com.prilavio.personaldimension.fabric.network.FriendVisitorTeleporterStatusPacket;

import java.util.List;

/**
 * Client cache of the friend-visitor teleporter binding, taken from
 * {@link FriendVisitorTeleporterStatusPacket}.
 */
public final class FriendVisitorTeleporterClientData {

    private FriendVisitorTeleporterClientData() {}

    private static volatile List<String> boundToCurrent = List.of();
    private static volatile List<String> boundToOthers = List.of();
    /**
     * Defaults to true both before any packet arrives and after clear.
     */
    private static volatile boolean controllerOnly = true;

    public static void update(FriendVisitorTeleporterStatusPacket packet) {
        // Each list is copied into an unmodifiable snapshot, so it stays fixed if the packet's
        // lists change later.
        boundToCurrent = List.copyOf(packet.boundToCurrent());
        boundToOthers = List.copyOf(packet.boundToOthers());
        controllerOnly = packet.controllerOnly();
    }

    public static List<String> boundToCurrent() {
        return boundToCurrent;
    }

    public static List<String> boundToOthers() {
        return boundToOthers;
    }

    public static boolean controllerOnly() {
        return controllerOnly;
    }

    public static void clear() {
        boundToCurrent = List.of();
        boundToOthers = List.of();
        controllerOnly = true;
    }
}
