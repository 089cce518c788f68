/*
 * Answers permission questions and applies friend edits, always against the FriendPermissionData
 * fetched on each call. Reads go through resolve, which never creates a config. Every mutator goes
 * through editable, which creates the owner's default config on first use, and each mutator then
 * marks the data dirty. Display names come from the online player list, then the server's profile
 * cache, then a shortened UUID.
 */
package com.prilavio.personaldimension.friend;

import com.mojang.authlib.GameProfile;
import com.prilavio.personaldimension.config.ConfigManager;
import com.prilavio.personaldimension.platform.Platform;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class FriendService {

    private FriendService() {
    }

    private static FriendPermissionData data(MinecraftServer server) {
        return FriendPermissionData.get(server);
    }

    /**
     * Owners get every permission in their own dimension. Other actors get what their group in the
     * owner's config grants. Anyone under an owner with no config gets nothing.
     */
    public static EnumSet<Permission> resolve(MinecraftServer server, UUID owner, UUID actor) {
        EnumSet<Permission> resolved;
        if (owner.equals(actor)) {
            resolved = EnumSet.allOf(Permission.class);
        } else {
            OwnerFriendConfig config = data(server).getConfig(owner);
            resolved = config != null ? config.resolve(actor) : EnumSet.noneOf(Permission.class);
        }
        // This filter also applies after the owner shortcut, so a permission missing from
        // ConfigManager.availablePermissions() is withheld even from the owner. The set is always
        // a fresh one, so trimming it leaves stored groups untouched.
        resolved.retainAll(ConfigManager.availablePermissions());
        return resolved;
    }

    public static boolean hasPermission(MinecraftServer server, UUID owner, UUID actor, Permission perm) {
        return resolve(server, owner, actor).contains(perm);
    }

    public static String resolveName(MinecraftServer server, UUID id) {
        class_3222 online = server.method_3760().method_14602(id);
        if (online != null) {
            return online.method_7334().getName();
        }
        // The cache holder is checked for null first; when it or the cached name is missing, the
        // code falls through to the UUID fallback.
        if (server.method_3793() != null) {
            Optional<GameProfile> profile = server.method_3793().method_14512(id);
            if (profile.isPresent() && profile.get().getName() != null) {
                return profile.get().getName();
            }
        }
        // The last fallback is the first eight characters of the UUID text; for example,
        // 123e4567-e89b-12d3-a456-426614174000 gives 123e4567.
        return id.toString().substring(0, 8);
    }

    public static List<NamedPlayer> onlinePlayers(MinecraftServer server, UUID exclude) {
        List<NamedPlayer> list = new ArrayList<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            if (!p.method_5667().equals(exclude)) {
                list.add(new NamedPlayer(p.method_5667(), p.method_7334().getName()));
            }
        }
        return list;
    }

    /**
     * Lists owners, in config order, whose level is present on the server and whose config grants
     * the actor ENTER. The actor's own dimension is left out.
     */
    public static List<NamedPlayer> visitableFor(MinecraftServer server, UUID actor) {
        List<NamedPlayer> list = new ArrayList<>();
        for (Map.Entry<UUID, OwnerFriendConfig> e : data(server).configs().entrySet()) {
            UUID owner = e.getKey();
            if (owner.equals(actor)) {
                continue;
            }
            if (server.method_3847(Platform.levelKeyFor(owner)) == null) {
                continue;
            }
            // ENTER is read from the owner's config directly, without the
            // ConfigManager.availablePermissions() filter that resolve applies.
            if (!e.getValue().resolve(actor).contains(Permission.ENTER)) {
                continue;
            }
            list.add(new NamedPlayer(owner, resolveName(server, owner)));
        }
        return list;
    }

    private static OwnerFriendConfig editable(MinecraftServer server, UUID owner) {
        return data(server).getOrCreateConfig(owner);
    }

    /**
     * OwnerFriendConfig edits change objects in place without touching the holder, so each mutator
     * calls this afterwards.
     */
    private static void markDirty(MinecraftServer server) {
        data(server).method_80();
    }

    public static void addFriend(MinecraftServer server, UUID owner, UUID friend) {
        editable(server, owner).addFriend(friend);
        // The data is marked dirty even when the config call changed nothing, such as re-adding an
        // existing friend.
        markDirty(server);
    }

    public static void removeFriend(MinecraftServer server, UUID owner, UUID friend) {
        editable(server, owner).removeFriend(friend);
        markDirty(server);
    }

    public static void assignGroup(MinecraftServer server, UUID owner, UUID friend, String groupName) {
        editable(server, owner).assignGroup(friend, groupName);
        markDirty(server);
    }

    public static void createGroup(MinecraftServer server, UUID owner, String name) {
        // A new group starts with the same ConfigManager.defaultEnabledPermissions() as a fresh
        // default group. The config refuses blank or duplicate names.
        editable(server, owner).createGroup(name, ConfigManager.defaultEnabledPermissions());
        markDirty(server);
    }

    public static void renameGroup(MinecraftServer server, UUID owner, String oldName, String newName) {
        editable(server, owner).renameGroup(oldName, newName);
        markDirty(server);
    }

    public static void deleteGroup(MinecraftServer server, UUID owner, String name) {
        editable(server, owner).deleteGroup(name);
        markDirty(server);
    }

    public static void setGroupPermission(MinecraftServer server, UUID owner, String groupName,
                                          Permission permission, boolean enabled) {
        PermissionGroup group = editable(server, owner).group(groupName);
        // An unknown group name is ignored and nothing is marked here, though editable may already
        // have created and flagged a fresh config for the owner.
        if (group != null) {
            group.set(permission, enabled);
            markDirty(server);
        }
    }

    public static void setDefaultGroup(MinecraftServer server, UUID owner, String name) {
        editable(server, owner).setDefaultGroup(name);
        markDirty(server);
    }
}
