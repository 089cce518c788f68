/*
 * Chooses how SpawnRuleData.isBlocked reads its entity list, and restores a mode from its stored
 * name.
 */
package com.prilavio.personaldimension.spawn;

/** 过滤模式：决定"列表里的生物"是被拦还是被放。 */
public enum SpawnFilterMode {
    /** 黑名单：列表里的生物被阻止（默认）。 */
    BLACKLIST,
    /** 白名单：仅列表里的生物被放行，其余一律阻止。 */
    WHITELIST;

    /**
     * Any name that matches no constant, including null, falls back to BLACKLIST.
     */
    public static SpawnFilterMode byName(String name) {
        for (SpawnFilterMode m : values()) {
            if (m.name().equals(name)) return m;
        }
        return BLACKLIST;
    }
}
