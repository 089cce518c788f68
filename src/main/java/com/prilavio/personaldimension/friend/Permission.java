/*
 * Lists the permissions a group can grant. Each has a string id used for saving and for its
 * translation key, plus a lookup from id back to the constant.
 */
package com.prilavio.personaldimension.friend;

import java.util.HashMap;
import java.util.Map;

public enum Permission {
    ENTER("enter"),
    BREAK("break"),
    PLACE("place"),
    INTERACT_BLOCK("interact_block"),
    INTERACT_ENTITY("interact_entity"),
    ATTACK("attack"),
    CONTAINER("container"),
    PICKUP("pickup"),
    PVP("pvp"),
    USE_PROJECTILE("use_projectile"),
    USE_BUCKET("use_bucket"),
    MODIFY_BLOCK("modify_block"),
    SPAWN_ENTITY("spawn_entity"),
    DROP_ITEM("drop_item");

    private final String id;

    Permission(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public String translationKey() {
        return "gui.personaldimension.permission." + id;
    }

    /**
     * Filled once in the static block, after all constants exist. byId returns null for an unknown
     * id.
     */
    private static final Map<String, Permission> BY_ID = new HashMap<>();

    static {
        for (Permission p : values()) {
            BY_ID.put(p.id, p);
        }
    }

    public static Permission byId(String id) {
        return BY_ID.get(id);
    }
}
