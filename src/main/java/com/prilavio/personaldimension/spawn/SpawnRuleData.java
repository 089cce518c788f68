/*
 * Per-dimension saved data holding a filter mode, a source scope and an ordered set of entity ids.
 * get loads or creates it through the level's data storage, and load and method_75 convert it from
 * and to a tag. Each setter marks the data dirty only when something actually changes. isBlocked
 * combines mode and list into the yes or no answer the spawn handlers use.
 */
package com.prilavio.personaldimension.spawn;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/** 个人维度的生成规则数据：保存在维度自身的数据存储中。 */
public class SpawnRuleData extends class_18 {

    /**
     * Name the data is stored under; rules saved under a different name would not be read back.
     */
    public static final String ID = "personal_dimension_spawn_rules";

    private static final String TAG_MODE = "Mode";
    private static final String TAG_SCOPE = "Scope";
    private static final String TAG_ENTITIES = "Entities";

    /**
     * The first function builds default data when nothing is stored; load rebuilds the data from a
     * saved tag.
     */
    public static final class_18.class_8645<SpawnRuleData> FACTORY =
            new class_18.class_8645<>(SpawnRuleData::new, SpawnRuleData::load, null);

    /**
     * These defaults, with an empty list, block nothing.
     */
    private SpawnFilterMode mode = SpawnFilterMode.BLACKLIST;
    private SpawnSourceScope scope = SpawnSourceScope.ALL_SOURCES;
    /**
     * LinkedHashSet drops duplicate ids and keeps insertion order, so the saved list and
     * getEntities follow the order ids were added.
     */
    private final Set<class_2960> entities = new LinkedHashSet<>();

    /** 取维度的生成规则数据（不存在则按默认创建）。 */
    public static SpawnRuleData get(class_3218 level) {
        return level.method_17983().method_17924(FACTORY, ID);
    }

    // --- NBT 读写 ---

    private static SpawnRuleData load(class_2487 tag, class_7225.class_7874 registries) {
        SpawnRuleData data = new SpawnRuleData();
        // Mode and scope are read by name, and names that match no constant fall back to the
        // defaults.
        data.mode = SpawnFilterMode.byName(tag.method_10558(TAG_MODE));
        data.scope = SpawnSourceScope.byName(tag.method_10558(TAG_SCOPE));
        // 8 = 字符串标签类型
        class_2499 list = tag.method_10554(TAG_ENTITIES, 8);
        for (int i = 0; i < list.size(); i++) {
            class_2960 id = class_2960.method_12829(list.method_10608(i));
            // Entries that fail to parse come back null and are skipped, so one bad entry does not
            // discard the rest of the list.
            if (id != null) data.entities.add(id);
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        // Enums are written by name, so reordering the constants keeps saved data readable, while
        // renaming one makes it fall back to the default.
        tag.method_10582(TAG_MODE, mode.name());
        tag.method_10582(TAG_SCOPE, scope.name());
        class_2499 list = new class_2499();
        for (class_2960 id : entities) {
            list.add(class_2519.method_23256(id.toString()));
        }
        tag.method_10566(TAG_ENTITIES, list);
        return tag;
    }

    // --- 访问与修改（统一标脏） ---

    public SpawnFilterMode getMode() {
        return mode;
    }

    public SpawnSourceScope getScope() {
        return scope;
    }

    public Set<class_2960> getEntities() {
        // Read-only view of the live set: it reflects later changes, but edits must go through
        // setEntity so the dirty flag stays correct.
        return Collections.unmodifiableSet(entities);
    }

    public void setMode(SpawnFilterMode mode) {
        // Setting the current value again does not mark the data dirty.
        if (this.mode != mode) {
            this.mode = mode;
            method_80();
        }
    }

    public void setScope(SpawnSourceScope scope) {
        if (this.scope != scope) {
            this.scope = scope;
            method_80();
        }
    }

    public void setEntity(class_2960 id, boolean add) {
        // add and remove report whether the set changed, so adding an id already present or
        // removing an absent one leaves the data clean.
        boolean changed = add ? entities.add(id) : entities.remove(id);
        if (changed) method_80();
    }

    /** 给定生物类型 id，是否应被阻止（黑名单=在内则阻；白名单=不在内则阻）。 */
    public boolean isBlocked(class_2960 id) {
        boolean inList = entities.contains(id);
        // With the list {minecraft:zombie}, BLACKLIST blocks zombie and lets creeper through,
        // while WHITELIST lets zombie through and blocks creeper.
        return mode == SpawnFilterMode.WHITELIST ? !inList : inList;
    }
}
