/*
 * Base class that makes a block entity's whole saved tag both the initial chunk payload and the
 * update packet content. The receiving side loads that tag back through onDataPacket. Subclasses
 * only need to save and load their fields; sync follows from that.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2535;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Base class for BlockEntities that need to sync their NBT to the client.
 */
public abstract class SyncedBlockEntity extends class_2586 {

    protected SyncedBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    /** Full NBT snapshot used as the sync payload. */
    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        // The payload is produced by the same save method subclasses override, so every saved
        // field is included, owner UUIDs among them.
        method_11007(tag, registries);
        return tag;
    }

    /**
     * Builds an update packet with method_16887() as payload.
     */
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /**
     * Loads the tag carried by a received update packet so the client-side
     * BlockEntity fields mirror the server's.
     */
    public void onDataPacket(class_2535 net, class_2622 pkt, class_7225.class_7874 lookup) {
        class_2487 tag = pkt.method_11290();
        if (tag != null) {
            // A packet with no tag leaves the current field values unchanged.
            method_11014(tag, lookup);
        }
    }
}
