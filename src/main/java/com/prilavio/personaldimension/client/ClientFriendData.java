/*
 * Holds three values that are replaced independently, each whole, by its own update method. The
 * two player lists are kept as unmodifiable copies and start empty. The config snapshot is null
 * before updateConfig and after clear.
 */
package com.prilavio.personaldimension.client;

import com.prilavio.personaldimension.friend.NamedPlayer;

import java.util.List;

/**
 * 客户端本地缓存的好友数据：自身配置、在线玩家与可访问列表。
 */
public final class ClientFriendData {
    private ClientFriendData() {
    }

    private static volatile FriendDataSnapshot ownConfig;
    private static volatile List<NamedPlayer> onlinePlayers = List.of();
    private static volatile List<NamedPlayer> visitList = List.of();

    public static void updateConfig(FriendDataSnapshot snapshot) {
        ownConfig = snapshot;
    }

    public static FriendDataSnapshot ownConfig() {
        return ownConfig;
    }

    public static void updateOnline(List<NamedPlayer> players) {
        // List.copyOf throws NullPointerException for a null list or any null element, and it
        // leaves the previous list in place when it does.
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

    public static void clear() {
        ownConfig = null;
        onlinePlayers = List.of();
        visitList = List.of();
    }

}
