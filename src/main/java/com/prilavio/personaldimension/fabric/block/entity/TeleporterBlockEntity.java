/*
 * Holds the UUID of the player who placed a teleporter. setOwner marks it dirty, and the owner is
 * saved under Owner and restored on load. TeleporterBlock reads it on removal to unregister from
 * TeleporterData. It extends class_2586 directly, so none of SyncedBlockEntity's sync overrides
 * apply.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class TeleporterBlockEntity extends class_2586 {

    private static final String TAG_OWNER = "Owner";

    private UUID owner;

    public TeleporterBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.TELEPORTER, pos, state);
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.method_5431(); // mark dirty so the chunk saves
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // Teleporters that never got an owner, such as ones placed in another player's dimension,
        // write no Owner key. Owner stays null after loading, so removal skips unregistering.
        if (owner != null) {
            tag.method_25927(TAG_OWNER, owner);
        }
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        if (tag.method_25928(TAG_OWNER)) {
            owner = tag.method_25926(TAG_OWNER);
        }
    }
}
