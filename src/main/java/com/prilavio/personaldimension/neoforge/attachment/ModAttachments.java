/*
 * Registers one data attachment type, travel_memory, under the personaldimension namespace. Each
 * holder starts with TravelMemory.EMPTY and is saved through TravelMemory.CODEC. copyOnDeath
 * carries the value to the player's new entity after respawn.
 */
package com.prilavio.personaldimension.neoforge.attachment;

import com.prilavio.personaldimension.attachment.TravelMemory;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge Attachment 注册
 */
public final class ModAttachments {

    private ModAttachments() {
    }

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "personaldimension");

    /**
     * 玩家跨维度旅行记忆（持久化 NBT）
     */
    public static final Supplier<AttachmentType<TravelMemory>> TRAVEL_MEMORY =
        ATTACHMENT_TYPES.register("travel_memory", () -> AttachmentType
            .<TravelMemory>builder(() -> TravelMemory.EMPTY)
            .serialize(TravelMemory.CODEC)
            .copyOnDeath()
            .build());

    /**
     * Must receive the mod event bus; until it does, TRAVEL_MEMORY has nothing registered to
     * return.
     */
    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
