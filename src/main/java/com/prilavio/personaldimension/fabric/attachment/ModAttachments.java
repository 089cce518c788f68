/*
 * Creates and registers, when the class is first initialized, one attachment type
 * personaldimension:travel_memory holding a TravelMemory: it starts as TravelMemory.EMPTY, is
 * written to saves through TravelMemory.CODEC and is copied over when its holder dies.
 */
package com.prilavio.personaldimension.fabric.attachment;

import com.prilavio.personaldimension.attachment.TravelMemory;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

public final class ModAttachments {
    private ModAttachments() {
    }

    public static final AttachmentType<TravelMemory> TRAVEL_MEMORY = AttachmentRegistry.create(
        class_2960.method_60655("personaldimension", "travel_memory"),
        builder -> builder.initializer(() -> TravelMemory.EMPTY)
            .persistent(TravelMemory.CODEC)
            .copyOnDeath()
    );

    public static void init() {
        // Forces class loading so the attachment type gets registered.
    }
}
