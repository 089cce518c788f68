/*
 * Persists, per owner UUID, the friend-visitor teleporters placed in personal dimensions, each
 * with its dimension key, block position, bound friend groups and controller-only flag, so routing
 * survives a reload. Owners map to lists kept in insertion order. add, update, remove and
 * removeByDimension edit that map and call method_80 only on paths that changed it. findByGroup
 * and get read it, and FriendVisitorTeleporterService uses findByGroup to route visitors. On save
 * the map is flattened into one compound per teleporter carrying its owner; load regroups those
 * compounds by owner in saved order.
 */
package com.prilavio.personaldimension.dimension;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * 记录每个玩家维度内好友传送门的“维度 + 坐标 + 绑定的好友分组 + 控制仪标记”，
 * 以便存档重载后恢复路由。
 *
 * <p>按 owner UUID 分组，每个玩家可有多个好友传送门。</p>
 */
public final class FriendVisitorTeleporterData extends class_18 {
    /**
     * Key passed to method_17924 together with FACTORY in get, so reads and writes of this data go
     * through this one name.
     */
    public static final String ID = "personal_dimension_friend_visitor_teleporters";

    private static final String TAG_ENTRIES = "Entries";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_DIM = "Dimension";
    /**
     * Positions are stored as three integer keys built from this prefix ("Pos_x", "Pos_y",
     * "Pos_z"), not as a single tag.
     */
    private static final String TAG_POS = "Pos";
    private static final String TAG_GROUPS = "Groups";
    private static final String TAG_CONTROLLER_ONLY = "ControllerOnly";

    /**
     * The constructor supplies a fresh empty instance and the static load rebuilds one from a
     * saved tag; the third argument is left null.
     */
    public static final class_18.class_8645<FriendVisitorTeleporterData> FACTORY = new class_18.class_8645<>(
            FriendVisitorTeleporterData::new,
            FriendVisitorTeleporterData::load,
            null
    );

    /**
     * A LinkedHashMap keeps owners in insertion order, so saved entries come out in a stable
     * order; within an owner, list order decides which entry findByGroup returns first.
     */
    private final Map<UUID, List<TeleporterEntry>> teleporters = new LinkedHashMap<>();

    public static FriendVisitorTeleporterData get(MinecraftServer server) {
        // Always resolves the instance through the level returned by method_30002, so every caller
        // on the server shares one map.
        return server.method_30002()
                .method_17983()
                .method_17924(FACTORY, ID);
    }

    /** 添加一条好友传送门记录。 */
    public void add(UUID owner, class_5321<class_1937> dimension, class_2338 pos, List<String> groups, boolean controllerOnly) {
        // No check for an existing entry at the same dimension and position, so calling add twice
        // for one spot stores two entries; use update when a single record per spot is wanted.
        teleporters.computeIfAbsent(owner, k -> new ArrayList<>()).add(
                new TeleporterEntry(dimension, pos, groups, controllerOnly));
        method_80();
    }

    /** 更新同一维度同一坐标的好友传送门记录，不存在时新增。 */
    public void update(UUID owner, class_5321<class_1937> dimension, class_2338 pos, List<String> groups, boolean controllerOnly) {
        List<TeleporterEntry> list = teleporters.computeIfAbsent(owner, k -> new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            TeleporterEntry e = list.get(i);
            // A match needs both dimension and position equal; only the first match is replaced,
            // and its list slot is kept, so findByGroup priority does not change.
            if (e.dimension().equals(dimension) && e.pos().equals(pos)) {
                list.set(i, new TeleporterEntry(dimension, pos, groups, controllerOnly));
                method_80();
                return;
            }
        }
        // 如果没找到，直接添加
        list.add(new TeleporterEntry(dimension, pos, groups, controllerOnly));
        method_80();
    }

    public void remove(UUID owner, class_5321<class_1937> dimension, class_2338 pos) {
        List<TeleporterEntry> list = teleporters.get(owner);
        if (list == null) {
            return;
        }

        // Removes every entry of this owner at that dimension and position, including duplicates
        // left by add.
        boolean removed = list.removeIf(e ->
                e.dimension().equals(dimension) && e.pos().equals(pos));
        if (removed) {
            // Dropping an empty owner key keeps later saves from writing owners that have no
            // teleporters.
            if (list.isEmpty()) {
                teleporters.remove(owner);
            }
            method_80();
        }
    }

    public void removeByDimension(class_5321<class_1937> dimension) {
        boolean changed = false;
        for (List<TeleporterEntry> list : teleporters.values()) {
            // Applies to every owner, since any player's teleporter may sit in the dimension being
            // removed; the |= keeps changed true once any list shrank.
            changed |= list.removeIf(e -> e.dimension().equals(dimension));
        }
        // 清理空列表
        teleporters.entrySet().removeIf(e -> e.getValue().isEmpty());
        if (changed) {
            method_80();
        }
    }

    /**
     * 按分组名查找同一玩家的第一个绑定该分组的好友传送门。
     *
     * @return 匹配的传送门条目，如果没找到返回 null
     */
    public TeleporterEntry findByGroup(UUID owner, String groupName) {
        List<TeleporterEntry> list = teleporters.get(owner);
        if (list == null) {
            return null;
        }
        for (TeleporterEntry e : list) {
            // Group names are compared as exact strings with List.contains; an owner with no list,
            // or no matching entry, gives null.
            if (e.groups().contains(groupName)) {
                return e;
            }
        }
        return null;
    }

    public List<TeleporterEntry> get(UUID owner) {
        // Returns an unmodifiable copy of the owner's list, so callers cannot change the stored
        // list through it; an unknown owner yields an empty list.
        return List.copyOf(teleporters.getOrDefault(owner, List.of()));
    }

    /**
     * 传送门记录。
     *
     * @param groups         该传送门处理的好友分组；访客需属于这些分组之一才会被路由至此
     * @param controllerOnly 该传送门是否由控制仪管理
     */
    public record TeleporterEntry(class_5321<class_1937> dimension, class_2338 pos, List<String> groups, boolean controllerOnly) {
        /**
         * Reads the fields written by save from the same compound that also holds the owner UUID.
         */
        private static TeleporterEntry load(class_2487 tag, class_7225.class_7874 registries) {
            class_5321<class_1937> dimension = class_5321.method_29179(
                    class_7924.field_41223,
                    class_2960.method_60654(tag.method_10558(TAG_DIM))
            );
            int x = tag.method_10550(TAG_POS + "_x");
            int y = tag.method_10550(TAG_POS + "_y");
            int z = tag.method_10550(TAG_POS + "_z");

            // 读取分组列表（字符串标签）
            List<String> groups = new ArrayList<>();
            // Each stored group is read back as a string in saved order, then frozen with
            // List.copyOf.
            class_2499 groupList = tag.method_10554(TAG_GROUPS, 8);
            for (int i = 0; i < groupList.size(); i++) {
                groups.add(groupList.method_10608(i));
            }

            boolean controllerOnly = tag.method_10577(TAG_CONTROLLER_ONLY);
            return new TeleporterEntry(dimension, new class_2338(x, y, z), List.copyOf(groups), controllerOnly);
        }

        /**
         * Writes into the caller's compound and returns it; the owner UUID is added by method_75
         * afterwards, not here.
         */
        private class_2487 save(class_2487 tag) {
            tag.method_10582(TAG_DIM, dimension.method_29177().toString());
            tag.method_10569(TAG_POS + "_x", pos.method_10263());
            tag.method_10569(TAG_POS + "_y", pos.method_10264());
            tag.method_10569(TAG_POS + "_z", pos.method_10260());

            // 保存分组列表
            class_2499 groupList = new class_2499();
            for (String group : groups) {
                groupList.add(class_2519.method_23256(group));
            }
            tag.method_10566(TAG_GROUPS, groupList);
            tag.method_10556(TAG_CONTROLLER_ONLY, controllerOnly);
            return tag;
        }
    }

    /**
     * Each compound in the entries list holds one teleporter plus its owner, so entries sharing an
     * owner are regrouped into one list in the order they were saved.
     */
    private static FriendVisitorTeleporterData load(class_2487 tag, class_7225.class_7874 registries) {
        FriendVisitorTeleporterData data = new FriendVisitorTeleporterData();

        // 每个条目是一个复合标签，包含所有者 UUID 与传送门数据
        class_2499 entries = tag.method_10554(TAG_ENTRIES, 10);
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entry = entries.method_10602(i);
            UUID owner = entry.method_25926(TAG_OWNER);
            TeleporterEntry te = TeleporterEntry.load(entry, registries);
            data.teleporters.computeIfAbsent(owner, k -> new ArrayList<>()).add(te);
        }

        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 entries = new class_2499();
        // Owner UUID is repeated on every teleporter compound rather than nesting lists per owner,
        // which is the flat layout load expects.
        for (var e : teleporters.entrySet()) {
            for (TeleporterEntry te : e.getValue()) {
                class_2487 entry = te.save(new class_2487());
                entry.method_25927(TAG_OWNER, e.getKey());
                entries.add(entry);
            }
        }
        tag.method_10566(TAG_ENTRIES, entries);
        return tag;
    }
}
