/*
 * Caches the binding status of one friend visitor teleporter. update copies both group lists from
 * a status snapshot and takes its controller-only flag. clear returns to empty lists with
 * controllerOnly true, the same state as before the first update.
 */
package com.prilavio.personaldimension.client;

import java.util.List;

/**
 * 客户端缓存的好友访客传送器分组绑定状态。
 * <ul>
 *   <li>{@link #boundToCurrent()} — 绑定到当前传送器的分组；</li>
 *   <li>{@link #boundToOthers()} — 绑定到其他传送器的分组；</li>
 *   <li>{@link #controllerOnly()} — 是否仅限控制器。</li>
 * </ul>
 */
public final class FriendVisitorTeleporterClientData {
    private FriendVisitorTeleporterClientData() {
    }

    private static volatile List<String> boundToCurrent = List.of();
    private static volatile List<String> boundToOthers = List.of();
    private static volatile boolean controllerOnly = true;

    /**
     * A null snapshot throws before any field changes. A null boundToOthers list throws only after
     * boundToCurrent has already been replaced.
     */
    public static void update(FriendVisitorTeleporterStatusSnapshot snapshot) {
        boundToCurrent = List.copyOf(snapshot.boundToCurrent());
        boundToOthers = List.copyOf(snapshot.boundToOthers());
        controllerOnly = snapshot.controllerOnly();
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
