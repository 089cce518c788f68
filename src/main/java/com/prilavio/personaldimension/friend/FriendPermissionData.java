/*
 * Keeps each owner's OwnerFriendConfig in one map, persisted as a list of owner/config compounds
 * under ID. load rebuilds the map from the Entries list, and method_75 writes it back in the same
 * shape. get fetches the instance through FACTORY from the storage of server.method_30002().
 * getConfig only reads. getOrCreateConfig inserts a default config and calls method_80 when the
 * owner is new.
 */
package com.prilavio.personaldimension.friend;

import com.prilavio.personaldimension.config.ConfigManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class FriendPermissionData extends class_18 {

    public static final String ID = "personal_dimension_friends";

    private static final String TAG_ENTRIES = "Entries";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_CONFIG = "Config";

    public static final class_18.class_8645<FriendPermissionData> FACTORY = new class_18.class_8645<>(
            FriendPermissionData::new,
            FriendPermissionData::load,
            null
    );

    /**
     * LinkedHashMap keeps owners in first-insertion order, which is both the order they are saved
     * in and the order visitableFor lists them.
     */
    private final Map<UUID, OwnerFriendConfig> configs = new LinkedHashMap<>();

    public static FriendPermissionData get(MinecraftServer server) {
        return server.method_30002()
                .method_17983()
                .method_17924(FACTORY, ID);
    }

    public OwnerFriendConfig getConfig(UUID owner) {
        return configs.get(owner);
    }

    public OwnerFriendConfig getOrCreateConfig(UUID owner) {
        OwnerFriendConfig config = configs.get(owner);
        if (config == null) {
            // A new owner starts with one default group holding
            // ConfigManager.defaultEnabledPermissions().
            config = OwnerFriendConfig.createDefault(ConfigManager.defaultEnabledPermissions());
            configs.put(owner, config);
            method_80();
        }
        return config;
    }

    /**
     * Returns the live map, not a copy, so edits made through it change the stored state directly.
     */
    public Map<UUID, OwnerFriendConfig> configs() {
        return configs;
    }

    private static FriendPermissionData load(class_2487 tag, class_7225.class_7874 registries) {
        FriendPermissionData data = new FriendPermissionData();
        class_2499 entries = tag.method_10554(TAG_ENTRIES, 10);
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entry = entries.method_10602(i);
            UUID owner = entry.method_25926(TAG_OWNER);
            OwnerFriendConfig config = OwnerFriendConfig.load(entry.method_10562(TAG_CONFIG));
            // If an owner UUID appears twice in the list, the later entry replaces the earlier
            // one.
            data.configs.put(owner, config);
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 entries = new class_2499();
        for (Map.Entry<UUID, OwnerFriendConfig> e : configs.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927(TAG_OWNER, e.getKey());
            entry.method_10566(TAG_CONFIG, e.getValue().save());
            entries.add(entry);
        }
        tag.method_10566(TAG_ENTRIES, entries);
        return tag;
    }
}
