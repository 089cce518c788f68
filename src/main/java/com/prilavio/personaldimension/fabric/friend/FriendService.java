/*
 * Server-side entry points for friend lists and per-owner permission groups stored in
 * FriendPermissionData. Queries resolve what one player may do in another's dimension, look up
 * display names, and list online players or the owners an actor may visit. Every call fetches the
 * saved data afresh from the server. Mutators edit an owner's OwnerFriendConfig, creating it on
 * first use, then call method_80 on the data so the change is persisted. An owner always holds
 * every permission over their own dimension, and an owner with no config grants nobody anything.
 */
package com.prilavio.personaldimension.fabric.friend;

import com.mojang.authlib.GameProfile;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.friend.FriendPermissionData;
import com.prilavio.personaldimension.friend.NamedPlayer;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.friend.PermissionGroup;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Thin facade over {@link FriendPermissionData}: hides the saved-data lookup and
 * exposes the friend and permission operations. Mutators mark the data dirty
 * so it gets persisted.
 */
public final class FriendService {
    private FriendService() {
    }

    private static FriendPermissionData data(MinecraftServer server) {
        return FriendPermissionData.get(server);
    }

    // ---- Query ----

    public static EnumSet<Permission> resolve(MinecraftServer server, UUID owner, UUID actor) {
        // Owners get every permission without consulting their config, so no settings can lock
        // them out.
        if (owner.equals(actor)) {
            return EnumSet.allOf(Permission.class);
        }
        OwnerFriendConfig cfg = data(server).getConfig(owner);
        // Read paths use getConfig rather than getOrCreateConfig, so queries never create configs.
        return cfg == null ? EnumSet.noneOf(Permission.class) : cfg.resolve(actor);
    }

    public static boolean hasPermission(MinecraftServer server, UUID owner, UUID actor, Permission perm) {
        return resolve(server, owner, actor).contains(perm);
    }

    public static String resolveName(MinecraftServer server, UUID id) {
        // Tries the online player first, then a cached GameProfile from method_3793(), and finally
        // the first 8 characters of the UUID string, so 123e4567-e89b-... becomes 123e4567.
        class_3222 online = server.method_3760().method_14602(id);
        if (online != null) {
            return online.method_7334().getName();
        }
        // A null method_3793(), an empty lookup or a profile without a name all fall through to
        // the UUID fallback.
        if (server.method_3793() != null) {
            Optional<GameProfile> cached = server.method_3793().method_14512(id);
            if (cached.isPresent() && cached.get().getName() != null) {
                return cached.get().getName();
            }
        }
        return id.toString().substring(0, 8);
    }

    public static List<NamedPlayer> onlinePlayers(MinecraftServer server, UUID exclude) {
        List<NamedPlayer> list = new ArrayList<>();
        // Collects every online player except exclude, in the order method_14571 yields them.
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.method_5667().equals(exclude)) {
                continue;
            }
            list.add(new NamedPlayer(p.method_5667(), p.method_7334().getName()));
        }
        return list;
    }

    /** Other owners whose dimension is loaded and who grant the actor ENTER. */
    public static List<NamedPlayer> visitableFor(MinecraftServer server, UUID actor) {
        List<NamedPlayer> list = new ArrayList<>();
        // Only owners with a stored config are candidates, so an owner who never configured
        // friends never appears, even if their dimension is loaded.
        for (Map.Entry<UUID, OwnerFriendConfig> e : data(server).configs().entrySet()) {
            UUID owner = e.getKey();
            if (owner.equals(actor)) {
                continue;
            }
            // Owners whose level key is not currently present on the server are skipped, so the
            // list only names levels that exist now.
            if (server.method_3847(ModDimensions.levelKeyFor(owner)) == null) {
                continue; // dimension not loaded
            }
            if (e.getValue().resolve(actor).contains(Permission.ENTER)) {
                list.add(new NamedPlayer(owner, resolveName(server, owner)));
            }
        }
        return list;
    }

    // ---- Helpers ----

    private static OwnerFriendConfig editable(MinecraftServer server, UUID owner) {
        // Unlike getConfig, this creates the owner's config when missing, so every mutator works
        // for owners with no prior settings.
        return data(server).getOrCreateConfig(owner);
    }

    private static void markDirty(MinecraftServer server) {
        // Required after every edit, because the configs are mutated in place and the saved data
        // is not otherwise flagged for saving.
        data(server).method_80();
    }

    // ---- Mutators (owner-side) ----

    public static void addFriend(MinecraftServer server, UUID owner, UUID friend) {
        editable(server, owner).addFriend(friend);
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
        editable(server, owner).createGroup(name);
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
        // An unknown group name is ignored and nothing is marked dirty, although editable may
        // already have created the owner's config.
        PermissionGroup group = editable(server, owner).group(groupName);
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
