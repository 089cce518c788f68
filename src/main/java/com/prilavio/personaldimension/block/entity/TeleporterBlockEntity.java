/*
 * Records the UUID of the player who owns a teleporter block. The UUID is written under "Owner"
 * only when it is set, and read back only when the key is present. Unlike most entities here, it
 * extends class_2586 directly, so none of SyncedBlockEntity's method_16887, method_38235 or
 * onDataPacket overrides apply to it.
 */
package com.prilavio.personaldimension.block.entity;

import com.prilavio.personaldimension.platform.Platform;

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
        super(Platform.teleporterBlockEntityType(), pos, state);
    }

    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        if (this.owner != null) {
            tag.method_25927(TAG_OWNER, this.owner);
        }
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A tag without the key keeps whatever owner is already held, including null.
        if (tag.method_25928(TAG_OWNER)) {
            this.owner = tag.method_25926(TAG_OWNER);
        }
    }

}
