/*
 * Keeps, for each owner UUID, an insertion-ordered set of biome ids. The data is stored as one
 * saved-data entry under ID, fetched from the server through get, so every caller shares the same
 * instance. addBiomes calls method_80 only when a new id is added. method_75 writes the data as a
 * list of compounds, each with an Owner UUID and a Biomes string list, and load reads that shape
 * back. Readers get an unmodifiable view or an empty set, so changes go through addBiomes.
 */
package com.prilavio.personaldimension.biome;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class CollectedBiomeData extends class_18 {
    public static final String ID = "personal_dimension_collected_biomes";
    private static final String TAG_ENTRIES = "Entries";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_BIOMES = "Biomes";

    /**
     * Supplies a fresh empty instance when nothing is saved yet, and load when a saved entry
     * exists.
     */
    public static final class_18.class_8645<CollectedBiomeData> FACTORY = new class_18.class_8645<>(
            CollectedBiomeData::new, CollectedBiomeData::load, null);

    private final Map<UUID, Set<class_2960>> collected = new LinkedHashMap<>();

    public static CollectedBiomeData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, ID);
    }

    public Set<class_2960> getBiomes(UUID owner) {
        Set<class_2960> set = collected.get(owner);
        // An owner with no entry gets an empty set rather than null.
        return set != null ? Collections.unmodifiableSet(set) : Set.of();
    }

    public boolean hasBiome(UUID owner, class_2960 biome) {
        Set<class_2960> set = collected.get(owner);
        return set != null && set.contains(biome);
    }

    /**
     * Creates the owner's set on first use, then returns how much it grew: an owner holding {a}
     * given {a, b} gets 1. Duplicates add nothing and do not call method_80. An empty biomes set
     * still leaves an empty entry for the owner, which method_75 will write.
     */
    public int addBiomes(UUID owner, Set<class_2960> biomes) {
        Set<class_2960> set = collected.computeIfAbsent(owner, k -> new LinkedHashSet<>());
        int before = set.size();
        set.addAll(biomes);
        int added = set.size() - before;
        if (added > 0) {
            method_80();
        }
        return added;
    }

    /**
     * Reads each Entries item as a compound and each Biomes item as a string. Strings that do not
     * parse to an id are dropped rather than failing the load. If an owner appears twice, the
     * later set replaces the earlier one.
     */
    private static CollectedBiomeData load(class_2487 tag, class_7225.class_7874 registries) {
        CollectedBiomeData data = new CollectedBiomeData();
        class_2499 entries = tag.method_10554(TAG_ENTRIES, 10);
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entry = entries.method_10602(i);
            UUID owner = entry.method_25926(TAG_OWNER);
            Set<class_2960> set = new LinkedHashSet<>();
            class_2499 biomes = entry.method_10554(TAG_BIOMES, 8);
            for (int j = 0; j < biomes.size(); j++) {
                class_2960 id = class_2960.method_12829(biomes.method_10608(j));
                if (id != null) {
                    set.add(id);
                }
            }
            data.collected.put(owner, set);
        }
        return data;
    }

    /**
     * Writes owners in map insertion order, each with its ids in set order, mirroring the layout
     * load expects.
     */
    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 entries = new class_2499();
        for (Map.Entry<UUID, Set<class_2960>> e : collected.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927(TAG_OWNER, e.getKey());
            class_2499 biomes = new class_2499();
            for (class_2960 id : e.getValue()) {
                biomes.add(class_2519.method_23256(id.toString()));
            }
            entry.method_10566(TAG_BIOMES, biomes);
            entries.add(entry);
        }
        tag.method_10566(TAG_ENTRIES, entries);
        return tag;
    }
}
