/*
 * Caches spawn filter settings received as two ordinals plus a list of entity ids. update maps
 * each ordinal to its enum constant and publishes an unmodifiable, order-keeping set of ids. clear
 * restores the same defaults that invalid ordinals fall back to.
 */
package com.prilavio.personaldimension.client;

import com.prilavio.personaldimension.spawn.SpawnFilterMode;
import com.prilavio.personaldimension.spawn.SpawnSourceScope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * 客户端本地的刷怪过滤规则缓存：过滤模式、作用范围与实体 id 集合。
 * 无效的序号回落到默认值（黑名单、全部来源）。
 */
public final class ClientSpawnRules {
    private ClientSpawnRules() {
    }

    private static volatile SpawnFilterMode mode = SpawnFilterMode.BLACKLIST;
    private static volatile SpawnSourceScope scope = SpawnSourceScope.ALL_SOURCES;
    /**
     * Starts as an empty immutable set. After update it is an unmodifiable view over a set that
     * only this class references.
     */
    private static volatile Set<class_2960> entities = Set.of();

    public static void update(int modeOrdinal, int scopeOrdinal, List<class_2960> list) {
        SpawnFilterMode[] modes = SpawnFilterMode.values();
        SpawnSourceScope[] scopes = SpawnSourceScope.values();
        // Example: an ordinal of -1, or one equal to modes.length, selects BLACKLIST instead of
        // throwing ArrayIndexOutOfBoundsException.
        mode = modeOrdinal >= 0 && modeOrdinal < modes.length
                ? modes[modeOrdinal]
                : SpawnFilterMode.BLACKLIST;
        scope = scopeOrdinal >= 0 && scopeOrdinal < scopes.length
                ? scopes[scopeOrdinal]
                : SpawnSourceScope.ALL_SOURCES;
        // 保持顺序的不可修改快照
        Set<class_2960> snapshot = new LinkedHashSet<>(list);
        // Duplicate ids collapse to their first position: the list [a, b, a] becomes the set {a,
        // b}.
        entities = Collections.unmodifiableSet(snapshot);
    }

    public static SpawnFilterMode mode() {
        return mode;
    }

    public static SpawnSourceScope scope() {
        return scope;
    }

    public static Set<class_2960> entities() {
        return entities;
    }

    public static void clear() {
        mode = SpawnFilterMode.BLACKLIST;
        scope = SpawnSourceScope.ALL_SOURCES;
        entities = Set.of();
    }

}
