/*
 * Selects whether SpawnControlEvents also filters mobs when they are added to the level, and
 * restores a scope from its stored name.
 */
package com.prilavio.personaldimension.spawn;

/** 范围：决定哪些生成来源受拦截保护。 */
public enum SpawnSourceScope {
    /** 全来源（默认）：除自然生成外，实体加入世界时也按规则拦截。 */
    ALL_SOURCES,
    /** 仅自然：只保护自然生成（NATURAL / CHUNK_GENERATION）。 */
    NATURAL_ONLY;

    /**
     * Any name that matches no constant, including null, falls back to ALL_SOURCES, the wider of
     * the two scopes.
     */
    public static SpawnSourceScope byName(String name) {
        for (SpawnSourceScope s : values()) {
            if (s.name().equals(name)) return s;
        }
        return ALL_SOURCES;
    }
}
