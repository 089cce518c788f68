/*
 * Keeps a server-wide registry of teleporter entries grouped by owner UUID and saves it as one
 * saved-data object. Each method that changes the map calls method_80 after a change, and owners
 * whose list becomes empty are removed, so save writes only non-empty groups and load skips empty
 * ones. The per-owner list order is what index arguments, such as the one rename takes, refer to,
 * and get hands out only copies of these lists.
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
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * 全服传送点注册表: Owner UUID -> 位置列表, 持久化保存。
 */
public class TeleporterData extends class_18 {
    public static final String ID = "personal_dimension_teleporters";
    private static final String TAG_ENTRIES = "Entries";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_LIST = "Teleporters";

    /**
     * New instances come from the constructor and saved ones from load; the third factory argument
     * is null.
     */
    public static final class_18.class_8645<TeleporterData> FACTORY = new class_18.class_8645<>(
            TeleporterData::new, TeleporterData::load, null);

    /**
     * LinkedHashMap keeps owners in insertion order, so saving writes them in a stable order.
     */
    private final Map<UUID, List<TeleporterEntry>> teleporters = new LinkedHashMap<>();

    /**
     * Fetches or creates the object under ID from the data storage of the level returned by
     * method_30002, so every caller gets the same shared instance.
     */
    public static TeleporterData get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(FACTORY, ID);
    }

    public void add(UUID owner, TeleporterEntry entry) {
        // No duplicate check: the same position can be added twice and then holds two indices.
        teleporters.computeIfAbsent(owner, k -> new ArrayList<>()).add(entry);
        this.method_80();
    }

    public void remove(UUID owner, class_5321<class_1937> dim, class_2338 pos) {
        List<TeleporterEntry> list = teleporters.get(owner);
        if (list == null) return;
        // Matches on dimension and coordinates only, not name or note, and removes every entry at
        // that spot, duplicates included.
        boolean removed = list.removeIf(e -> e.dimension().equals(dim)
                && e.x() == pos.method_10263() && e.y() == pos.method_10264() && e.z() == pos.method_10260());
        if (removed) {
            // The owner key is dropped once the list empties, so an empty group is never saved.
            if (list.isEmpty()) teleporters.remove(owner);
            this.method_80();
        }
    }

    public void removeByDimension(class_5321<class_1937> dim) {
        boolean changed = false;
        for (List<TeleporterEntry> list : teleporters.values()) {
            // |= records whether any owner's list changed, so method_80 runs only when something
            // was removed.
            changed |= list.removeIf(e -> e.dimension().equals(dim));
        }
        // Runs even when nothing was removed, which also clears any owner list that is already
        // empty.
        teleporters.entrySet().removeIf(e -> e.getValue().isEmpty());
        if (changed) this.method_80();
    }

    public List<TeleporterEntry> get(UUID owner) {
        // Returns an immutable copy, so callers cannot change stored lists; an unknown owner gets
        // an empty list.
        return List.copyOf(teleporters.getOrDefault(owner, List.of()));
    }

    public void rename(UUID owner, int index, String name, String note) {
        List<TeleporterEntry> list = teleporters.get(owner);
        // An unknown owner or an out-of-range index is ignored without any signal to the caller.
        if (list == null || index < 0 || index >= list.size()) return;
        TeleporterEntry old = list.get(index);
        // The record is immutable, so a new entry replaces the old one at the same index with
        // dimension and coordinates kept.
        list.set(index, new TeleporterEntry(old.dimension(), old.x(), old.y(), old.z(), name, note));
        this.method_80();
    }

    private static TeleporterData load(class_2487 tag, class_7225.class_7874 registries) {
        TeleporterData data = new TeleporterData();
        // Type 10 is the NBT compound type, so only compound elements are read.
        class_2499 entries = tag.method_10554(TAG_ENTRIES, 10);
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entry = entries.method_10602(i);
            UUID owner = entry.method_25926(TAG_OWNER);
            class_2499 list = entry.method_10554(TAG_LIST, 10);
            List<TeleporterEntry> entryList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                entryList.add(TeleporterEntry.load(list.method_10602(j)));
            }
            // Owners with no entries are not put into the map, matching the empty-list removal
            // done at runtime.
            if (!entryList.isEmpty()) {
                data.teleporters.put(owner, entryList);
            }
        }
        return data;
    }

    /**
     * Writes one compound per owner with the UUID and its entries in list order, which load reads
     * back in the same order.
     */
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 entries = new class_2499();
        for (Map.Entry<UUID, List<TeleporterEntry>> e : teleporters.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927(TAG_OWNER, e.getKey());
            class_2499 list = new class_2499();
            for (TeleporterEntry t : e.getValue()) {
                list.add(t.save(new class_2487()));
            }
            entry.method_10566(TAG_LIST, list);
            entries.add(entry);
        }
        tag.method_10566(TAG_ENTRIES, entries);
        return tag;
    }
}
