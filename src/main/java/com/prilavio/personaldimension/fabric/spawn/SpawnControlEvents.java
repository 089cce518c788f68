/*
 * Cancels a mob joining a level when the level has an owner in ModDimensions and that level's
 * spawn rule blocks the mob's id. Callers wrap a spawn in markNaturalSpawnStart and
 * clearNaturalSpawnMarker, and the thread-local flag set between them tells shouldCancelEntityJoin
 * whether the spawn counts as natural.
 */
package com.prilavio.personaldimension.fabric.spawn;

import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.spawn.SpawnRuleData;
import com.prilavio.personaldimension.spawn.SpawnSourceScope;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

public final class SpawnControlEvents {

    /** Whether the spawn currently in progress on this thread is a natural one. */
    private static final ThreadLocal<Boolean> NATURAL_SPAWN_MARKER = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private SpawnControlEvents() {
    }

    public static void register() {
    }

    public static void markNaturalSpawnStart(class_3730 spawnType) {
        NATURAL_SPAWN_MARKER.set(isNatural(spawnType));
    }

    public static void clearNaturalSpawnMarker() {
        // Removing the value resets the flag to FALSE, so a later spawn on this thread is not
        // treated as natural.
        NATURAL_SPAWN_MARKER.remove();
    }

    /** Decides whether the mob joining {@code level} should be cancelled by the dimension's spawn rule. */
    public static boolean shouldCancelEntityJoin(class_3218 level, class_1308 mob) {
        SpawnRuleData rule = ruleFor(level);
        // A null rule means the level has no owner, so nothing is cancelled.
        if (rule == null) {
            return false;
        }
        boolean isNatural = NATURAL_SPAWN_MARKER.get();
        // NATURAL_ONLY rules let every non-natural spawn through, while any other scope checks the
        // id for every spawn.
        if (rule.getScope() == SpawnSourceScope.NATURAL_ONLY && !isNatural) {
            return false;
        }
        return rule.isBlocked(idOf(mob));
    }

    static SpawnRuleData ruleFor(class_3218 level) {
        if (ModDimensions.ownerOf(level.method_27983()).isEmpty()) {
            return null;
        }
        return SpawnRuleData.get(level);
    }

    static boolean isNatural(class_3730 type) {
        // Only these two spawn types count as natural, and any other value, null included, gives
        // false.
        return type == class_3730.field_16459 || type == class_3730.field_16472;
    }

    static class_2960 idOf(class_1308 mob) {
        return class_7923.field_41177.method_10221(mob.method_5864());
    }
}
