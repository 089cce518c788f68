/*
 * Holds one owner's friends and permission groups and decides which permissions a given player
 * gets. friends maps each friend to a group name. resolve looks that name up and falls back to the
 * default group, so non-friends can also receive the default group's permissions. Group renames
 * and deletes keep friends and defaultGroupName in step, and save/load move the whole state to and
 * from a compound tag.
 */
package com.prilavio.personaldimension.friend;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public final class OwnerFriendConfig {

    public static final String DEFAULT_GROUP_NAME = "默认组";

    private static final String TAG_FRIENDS = "Friends";
    private static final String TAG_FRIEND_ID = "Id";
    private static final String TAG_FRIEND_GROUP = "Group";
    private static final String TAG_GROUPS = "Groups";
    private static final String TAG_DEFAULT_GROUP = "DefaultGroup";

    /**
     * Values are group names, and "" marks an unassigned friend. A name whose group no longer
     * exists behaves like "" in resolve.
     */
    private final Map<UUID, String> friends = new LinkedHashMap<>();
    private final Map<String, PermissionGroup> groups = new LinkedHashMap<>();
    /**
     * This is null after the default group is deleted, or when the loaded tag had no default; in
     * that case unassigned players get no permissions.
     */
    private String defaultGroupName;

    private OwnerFriendConfig() {
    }

    public static OwnerFriendConfig createDefault() {
        return createDefault(EnumSet.noneOf(Permission.class));
    }

    public static OwnerFriendConfig createDefault(EnumSet<Permission> defaultPerms) {
        OwnerFriendConfig config = new OwnerFriendConfig();
        // The group is created and made default in one step, so a fresh config resolves unassigned
        // players through it.
        config.groups.put(DEFAULT_GROUP_NAME, new PermissionGroup(DEFAULT_GROUP_NAME, safeCopy(defaultPerms)));
        config.defaultGroupName = DEFAULT_GROUP_NAME;
        return config;
    }

    public Map<UUID, String> friends() {
        return friends;
    }

    public void addFriend(UUID friend) {
        friends.putIfAbsent(friend, "");
    }

    public void removeFriend(UUID friend) {
        friends.remove(friend);
    }

    public void assignGroup(UUID friend, String groupName) {
        // Only existing friends can be assigned. The group name itself is not checked, and a null
        // name is stored as "".
        if (friends.containsKey(friend)) {
            friends.put(friend, groupName == null ? "" : groupName);
        }
    }

    public Map<String, PermissionGroup> groups() {
        return groups;
    }

    public PermissionGroup group(String name) {
        return groups.get(name);
    }

    public boolean createGroup(String name) {
        return createGroup(name, EnumSet.noneOf(Permission.class));
    }

    public boolean createGroup(String name, EnumSet<Permission> defaultPerms) {
        // Rejects null, blank and already-used names, returning false with no changes.
        if (name == null || name.isBlank() || groups.containsKey(name)) {
            return false;
        }
        groups.put(name, new PermissionGroup(name, safeCopy(defaultPerms)));
        return true;
    }

    public boolean renameGroup(String oldName, String newName) {
        // This also fails when newName equals oldName, because that name already exists.
        if (newName == null || newName.isBlank() || !groups.containsKey(oldName) || groups.containsKey(newName)) {
            return false;
        }
        // Rebuild the map so the renamed group keeps its position
        Map<String, PermissionGroup> rebuilt = new LinkedHashMap<>();
        for (Map.Entry<String, PermissionGroup> e : groups.entrySet()) {
            if (e.getKey().equals(oldName)) {
                e.getValue().setName(newName);
                rebuilt.put(newName, e.getValue());
            } else {
                rebuilt.put(e.getKey(), e.getValue());
            }
        }
        // Clearing and refilling keeps the same map object, so references obtained from groups()
        // see the result.
        groups.clear();
        groups.putAll(rebuilt);
        if (oldName.equals(defaultGroupName)) {
            defaultGroupName = newName;
        }
        // Friends in the old group are moved to the new name so their assignment survives the
        // rename.
        for (Map.Entry<UUID, String> e : friends.entrySet()) {
            if (oldName.equals(e.getValue())) {
                e.setValue(newName);
            }
        }
        return true;
    }

    public boolean deleteGroup(String name) {
        if (groups.remove(name) == null) {
            return false;
        }
        if (name.equals(defaultGroupName)) {
            // No replacement default is chosen, so unassigned players resolve to no permissions
            // until setDefaultGroup is called.
            defaultGroupName = null;
        }
        for (Map.Entry<UUID, String> e : friends.entrySet()) {
            // Friends of the deleted group become unassigned and fall back to the default group,
            // if there is one.
            if (name.equals(e.getValue())) {
                e.setValue("");
            }
        }
        return true;
    }

    public String defaultGroupName() {
        return defaultGroupName;
    }

    public void setDefaultGroup(String name) {
        if (groups.containsKey(name)) {
            defaultGroupName = name;
        }
    }

    private static EnumSet<Permission> safeCopy(EnumSet<Permission> set) {
        // Returns a new set in both cases, so later edits to the group never alter the caller's
        // set.
        return set.isEmpty() ? EnumSet.noneOf(Permission.class) : EnumSet.copyOf(set);
    }

    /**
     * Example: a friend assigned "builders" gets that group's permissions. If "builders" does not
     * exist, or the actor is not a friend, the default group applies. With no default, the result
     * is empty. The returned set is a copy.
     */
    public EnumSet<Permission> resolve(UUID actor) {
        String assigned = friends.get(actor);
        PermissionGroup group = (assigned == null || assigned.isEmpty()) ? null : groups.get(assigned);
        if (group == null && defaultGroupName != null) {
            group = groups.get(defaultGroupName);
        }
        return group != null ? group.permissions() : EnumSet.noneOf(Permission.class);
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        class_2499 friendList = new class_2499();
        for (Map.Entry<UUID, String> e : friends.entrySet()) {
            class_2487 f = new class_2487();
            f.method_25927(TAG_FRIEND_ID, e.getKey());
            f.method_10582(TAG_FRIEND_GROUP, e.getValue());
            friendList.add(f);
        }
        tag.method_10566(TAG_FRIENDS, friendList);

        class_2499 groupList = new class_2499();
        for (PermissionGroup group : groups.values()) {
            groupList.add(group.save());
        }
        tag.method_10566(TAG_GROUPS, groupList);

        // The key is omitted when there is no default, and load then leaves defaultGroupName null.
        if (defaultGroupName != null) {
            tag.method_10582(TAG_DEFAULT_GROUP, defaultGroupName);
        }
        return tag;
    }

    public static OwnerFriendConfig load(class_2487 tag) {
        OwnerFriendConfig config = new OwnerFriendConfig();
        class_2499 groupList = tag.method_10554(TAG_GROUPS, 10);
        for (int i = 0; i < groupList.size(); i++) {
            PermissionGroup group = PermissionGroup.load(groupList.method_10602(i));
            // Groups are keyed by their saved name; if a name repeats, the last group with that
            // name is kept.
            config.groups.put(group.getName(), group);
        }
        class_2499 friendList = tag.method_10554(TAG_FRIENDS, 10);
        for (int i = 0; i < friendList.size(); i++) {
            class_2487 f = friendList.method_10602(i);
            config.friends.put(f.method_25926(TAG_FRIEND_ID), f.method_10558(TAG_FRIEND_GROUP));
        }
        if (tag.method_10545(TAG_DEFAULT_GROUP)) {
            config.defaultGroupName = tag.method_10558(TAG_DEFAULT_GROUP);
        }
        return config;
    }
}
