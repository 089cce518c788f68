/*
 * A named, mutable set of permissions. OwnerFriendConfig keeps the name in sync on rename,
 * permissions() hands out copies, and save/load store the set as a list of id strings.
 */
package com.prilavio.personaldimension.friend;

import java.util.EnumSet;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public final class PermissionGroup {

    private static final String TAG_NAME = "Name";
    private static final String TAG_PERMS = "Perms";

    private String name;
    private final EnumSet<Permission> permissions;

    public PermissionGroup(String name) {
        this(name, EnumSet.noneOf(Permission.class));
    }

    public PermissionGroup(String name, EnumSet<Permission> permissions) {
        this.name = name;
        // The set is stored as given, not copied, so the caller must not keep using it.
        // OwnerFriendConfig passes its own copies.
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean has(Permission permission) {
        return permissions.contains(permission);
    }

    public void set(Permission permission, boolean enabled) {
        if (enabled) {
            permissions.add(permission);
        } else {
            permissions.remove(permission);
        }
    }

    public EnumSet<Permission> permissions() {
        // Returns a copy, so callers such as FriendService.resolve can trim the result without
        // changing the group.
        return EnumSet.copyOf(permissions.isEmpty() ? EnumSet.noneOf(Permission.class) : permissions);
    }

    public int mask() {
        int mask = 0;
        for (Permission p : permissions) {
            // Bits follow declaration order. For example, ENTER (ordinal 0) and PLACE (ordinal 2)
            // give 1 | 4 = 5. Reordering the enum changes masks but not saved data, which uses
            // ids.
            mask |= 1 << p.ordinal();
        }
        return mask;
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582(TAG_NAME, name);
        class_2499 list = new class_2499();
        for (Permission p : permissions) {
            list.add(class_2519.method_23256(p.id()));
        }
        tag.method_10566(TAG_PERMS, list);
        return tag;
    }

    public static PermissionGroup load(class_2487 tag) {
        EnumSet<Permission> perms = EnumSet.noneOf(Permission.class);
        class_2499 list = tag.method_10554(TAG_PERMS, 8);
        for (int i = 0; i < list.size(); i++) {
            // Unknown ids are skipped rather than failing the whole load.
            Permission p = Permission.byId(list.method_10608(i));
            if (p != null) {
                perms.add(p);
            }
        }
        return new PermissionGroup(tag.method_10558(TAG_NAME), perms);
    }
}
