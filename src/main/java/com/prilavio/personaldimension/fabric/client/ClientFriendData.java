/*
 * Keeps three separate static snapshots for the friend screens, each replaced whole by its update
 * method and all reset together by clear.
 */
package com.prilavio.personaldimension.fabric.client;

import com.prilavio.personaldimension.fabric.network.FriendDataPacket;
import com.prilavio.personaldimension.friend.NamedPlayer;

import java.util.List;

/**
 * Client cache for friend UI data: the own dimension's friend config ({@link FriendDataPacket}),
 * the online-player list and the visit list.
 */
public final class ClientFriendData {

    private ClientFriendData() {}

    /**
     * Null until updateConfig runs and again after clear, so callers of ownConfig must check for
     * null.
     */
    private static volatile FriendDataPacket ownConfig;
    private static volatile List<NamedPlayer> onlinePlayers = List.of();
    private static volatile List<NamedPlayer> visitList = List.of();

    public static void updateConfig(FriendDataPacket packet) {
        ownConfig = packet;
    }

    public static FriendDataPacket ownConfig() {
        return ownConfig;
    }

    public static void updateOnline(List<NamedPlayer> players) {
        // copyOf stores an unmodifiable snapshot cut off from the caller's list, and it throws on
        // a null list or element; the stored lists themselves are never null.
        onlinePlayers = List.copyOf(players);
    }

    public static List<NamedPlayer> onlinePlayers() {
        return onlinePlayers;
    }

    public static void updateVisitList(List<NamedPlayer> players) {
        visitList = List.copyOf(players);
    }

    public static List<NamedPlayer> visitList() {
        return visitList;
    }

    /** Clears all cached data. */
    public static void clear() {
        ownConfig = null;
        onlinePlayers = List.of();
        visitList = List.of();
    }
}
