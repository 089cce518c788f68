/*
 * Registers TemplateChunkGenerator's codec in the chunk generator registry under
 * personaldimension:template, so level stems that use this generator can be encoded and decoded by
 * that type id. register must be given the mod event bus at startup, or the TEMPLATE holder never
 * resolves.
 */
package com.prilavio.personaldimension.neoforge.dimension.template;

import com.mojang.serialization.MapCodec;
import com.prilavio.personaldimension.dimension.template.TemplateChunkGenerator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModChunkGenerators {
    private ModChunkGenerators() {}

    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, "personaldimension");

    /**
     * The codec supplier runs only during registration; TEMPLATE can be read only after that.
     */
    public static final DeferredHolder<MapCodec<? extends ChunkGenerator>, MapCodec<TemplateChunkGenerator>> TEMPLATE =
            GENERATORS.register("template", () -> TemplateChunkGenerator.CODEC);

    public static void register(IEventBus modEventBus) {
        GENERATORS.register(modEventBus);
    }
}
