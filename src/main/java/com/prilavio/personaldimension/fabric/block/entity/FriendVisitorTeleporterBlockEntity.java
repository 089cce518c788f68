/*
 * Block entity holding an owner UUID, a list of bound group names and a controller-only flag.
 * Every setter marks the entity dirty so the change is saved. Saving writes all three under fixed
 * keys, and loading rebuilds them. Through SyncedBlockEntity the same tag is also the payload
 * clients receive.
 */
package com.prilavio.personaldimension.fabric.block.entity;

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

    private static final String TAG_OWNER            = "Owner";
    private static final String TAG_GROUPS           = "Groups";
    private static final String TAG_CONTROLLER_ONLY  = "ControllerOnly";

    private UUID owner;
    private final List<String> boundGroups = new ArrayList<>();
    /**
     * A fresh entity starts true, but a loaded tag without the ControllerOnly key gives false,
     * because the read at the end of loading has no contains check.
     */
    private boolean controllerOnly = true;

    public FriendVisitorTeleporterBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FRIEND_VISITOR_TELEPORTER, pos, state);
    }

    public UUID getOwner() { return owner; }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.method_5431();
    }

    /** Returns a copy of the bound group names. */
    public List<String> getBoundGroups() {
        // List.copyOf returns an unmodifiable copy, so callers must use setBoundGroups to change
        // the groups and get the entity marked dirty.
        return List.copyOf(boundGroups);
    }

    /** Replaces the full list of bound group names. */
    public void setBoundGroups(List<String> groups) {
        // Clearing and refilling keeps the same final list. Passing in a list taken from
        // getBoundGroups works because that list is a separate copy.
        boundGroups.clear();
        boundGroups.addAll(groups);
        this.method_5431();
    }

    public boolean isControllerOnly() { return controllerOnly; }

    public void setControllerOnly(boolean controllerOnly) {
        this.controllerOnly = controllerOnly;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // A null owner is simply left out of the tag. On loading, owner is then left as it was
        // rather than reset.
        if (this.owner != null) {
            tag.method_25927(TAG_OWNER, this.owner);
        }
        class_2499 groupList = new class_2499();
        for (String group : boundGroups) {
            groupList.add(class_2519.method_23256(group));
        }
        tag.method_10566(TAG_GROUPS, groupList);
        tag.method_10556(TAG_CONTROLLER_ONLY, controllerOnly);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        if (tag.method_25928(TAG_OWNER)) {
            this.owner = tag.method_25926(TAG_OWNER);
        }
        // Clearing first makes loading replace the groups instead of appending to them. A missing
        // Groups key gives an empty list.
        boundGroups.clear();
        class_2499 groupList = tag.method_10554(TAG_GROUPS, 8); // 8 = String tag type
        for (int i = 0; i < groupList.size(); i++) {
            boundGroups.add(groupList.method_10608(i));
        }
        controllerOnly = tag.method_10577(TAG_CONTROLLER_ONLY);
    }
}
