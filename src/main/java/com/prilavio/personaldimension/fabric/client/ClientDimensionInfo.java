/*
 * Holds one DimensionInfoPacket in a static slot that update replaces whole, info reads and clear
 * empties; the class has no instances and keeps no earlier packets.
 */
package com.prilavio.personaldimension.fabric.client;

import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;

/**
 * Client-side cache of the latest {@link DimensionInfoPacket}. {@code null} until one is received
 * or after {@link #clear()}.
 */
public final class ClientDimensionInfo {

    /**
     * Volatile, so a packet stored on one thread is seen by reads on another without locking.
     */
    private static volatile DimensionInfoPacket info;

    private ClientDimensionInfo() {}

    /** Stores the latest received packet. */
    public static void update(DimensionInfoPacket packet) {
        info = packet;
    }

    /** The latest stored packet, or {@code null} if none. */
    public static DimensionInfoPacket info() {
        return info;
    }

    /** Clears the cached info. */
    public static void clear() {
        info = null;
    }
}
