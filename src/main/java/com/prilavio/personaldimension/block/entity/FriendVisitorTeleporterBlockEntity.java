/*
 * Keeps a friend visitor teleporter's owner UUID, an ordered list of bound group names and a
 * controller-only flag, and carries all three through tags. Each setter replaces one value and
 * then calls the inherited method_5431. method_11007 writes the values under fixed keys, and
 * method_11014 reads them back from the same keys. Client syncing comes from SyncedBlockEntity,
 * which reuses these two methods.
 */
package com.prilavio.personaldimension.block.entity;

import com.prilavio.personaldimension.platform.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class FriendVisitorTeleporterBlockEntity extends SyncedBlockEntity {
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_GROUPS = "Groups";
    private static final String TAG_CONTROLLER_ONLY = "ControllerOnly";

    private UUID owner;
    /**
     * Keeps insertion order and is never handed out directly: the getter returns a copy, and the
     * setter copies elements in.
     */
    private final List<String> boundGroups = new ArrayList<>();
    /**
     * Stays true until setControllerOnly or a loaded tag changes it.
     */
    private boolean controllerOnly = true;

    public FriendVisitorTeleporterBlockEntity(class_2338 pos, class_2680 state) {
        super(Platform.friendVisitorTeleporterBlockEntityType(), pos, state);
    }

    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.method_5431();
    }

    public List<String> getBoundGroups() {
        // Returns an unmodifiable copy, so callers can change the bound groups only through
        // setBoundGroups.
        return List.copyOf(this.boundGroups);
    }

    public void setBoundGroups(List<String> groups) {
        // Clearing first makes the new list replace the old one rather than extend it. A null
        // argument throws at addAll after the clear, leaving the list empty.
        this.boundGroups.clear();
        this.boundGroups.addAll(groups);
        this.method_5431();
    }

    public boolean isControllerOnly() {
        return this.controllerOnly;
    }

    public void setControllerOnly(boolean controllerOnly) {
        this.controllerOnly = controllerOnly;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // With no owner set, the key is left out entirely rather than written as a placeholder.
        if (this.owner != null) {
            tag.method_25927(TAG_OWNER, this.owner);
        }
        class_2499 groupList = new class_2499();
        for (String group : this.boundGroups) {
            groupList.add(class_2519.method_23256(group));
        }
        tag.method_10566(TAG_GROUPS, groupList);
        tag.method_10556(TAG_CONTROLLER_ONLY, this.controllerOnly);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A tag without an owner key leaves the current owner as it is instead of resetting it to
        // null.
        if (tag.method_25928(TAG_OWNER)) {
            this.owner = tag.method_25926(TAG_OWNER);
        }
        // Clearing here means a reload, such as the one onDataPacket triggers, replaces the groups
        // instead of appending to the old ones.
        this.boundGroups.clear();
        // 8 = 字符串标签类型
        class_2499 groupList = tag.method_10554(TAG_GROUPS, 8);
        for (int index = 0; index < groupList.size(); index++) {
            this.boundGroups.add(groupList.method_10608(index));
        }
        this.controllerOnly = tag.method_10577(TAG_CONTROLLER_ONLY);
    }
}
