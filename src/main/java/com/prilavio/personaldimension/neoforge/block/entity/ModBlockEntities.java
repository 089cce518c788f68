/*
 * Registers six block entity types, one for each interactive block from ModBlocks. Each type is
 * built lazily inside its supplier, so ModBlocks.X.get() runs only once the block registry has
 * been filled. Each type pairs a block entity constructor with exactly one valid block.
 * BIOME_COLLECTOR and BIOME_MODIFIER get no type here. register() must be given the mod event bus
 * for the holders to resolve.
 */
package com.prilavio.personaldimension.neoforge.block.entity;

import com.prilavio.personaldimension.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.TeleporterBlockEntity;
import com.prilavio.personaldimension.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.neoforge.block.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    /**
     * Private constructor, since the class only holds static registry holders.
     */
    private ModBlockEntities() {}

    /**
     * Block entity types register after blocks, so the ModBlocks.get() calls inside the suppliers
     * below find their blocks already present.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "personaldimension");

    /**
     * build(null) passes no data fixer type, so saved data for these block entities gets no
     * data-fixer conversion. The same holds for every type here.
     */
    public static final Supplier<BlockEntityType<WeatherInterfaceBlockEntity>> WEATHER_INTERFACE =
            BLOCK_ENTITIES.register("weather_interface", () ->
                    BlockEntityType.Builder.of(
                            WeatherInterfaceBlockEntity::new,
                            ModBlocks.WEATHER_INTERFACE.get()
                    ).build(null));

    public static final Supplier<BlockEntityType<TimeInterfaceBlockEntity>> TIME_INTERFACE =
            BLOCK_ENTITIES.register("time_interface", () ->
                    BlockEntityType.Builder.of(
                            TimeInterfaceBlockEntity::new,
                            ModBlocks.TIME_INTERFACE.get()
                    ).build(null));

    public static final Supplier<BlockEntityType<LightningInterfaceBlockEntity>> LIGHTNING_INTERFACE =
            BLOCK_ENTITIES.register("lightning_interface", () ->
                    BlockEntityType.Builder.of(
                            LightningInterfaceBlockEntity::new,
                            ModBlocks.LIGHTNING_INTERFACE.get()
                    ).build(null));

    /**
     * The constructor reference is called with the block's position and state whenever the game
     * creates a block entity for a MOON_PHASE_INTERFACE block.
     */
    public static final Supplier<BlockEntityType<MoonPhaseInterfaceBlockEntity>> MOON_PHASE_INTERFACE =
            BLOCK_ENTITIES.register("moon_phase_interface", () ->
                    BlockEntityType.Builder.of(
                            MoonPhaseInterfaceBlockEntity::new,
                            ModBlocks.MOON_PHASE_INTERFACE.get()
                    ).build(null));

    public static final Supplier<BlockEntityType<TeleporterBlockEntity>> TELEPORTER =
            BLOCK_ENTITIES.register("teleporter", () ->
                    BlockEntityType.Builder.of(
                            TeleporterBlockEntity::new,
                            ModBlocks.TELEPORTER.get()
                    ).build(null));

    /**
     * Bound only to FRIEND_VISITOR_TELEPORTER, so a TELEPORTER block never gets this entity type.
     */
    public static final Supplier<BlockEntityType<FriendVisitorTeleporterBlockEntity>> FRIEND_VISITOR_TELEPORTER =
            BLOCK_ENTITIES.register("friend_visitor_teleporter", () ->
                    BlockEntityType.Builder.of(
                            FriendVisitorTeleporterBlockEntity::new,
                            ModBlocks.FRIEND_VISITOR_TELEPORTER.get()
                    ).build(null));

    /**
     * Attaches the block entity register to the mod event bus; until then none of the suppliers
     * above return a type.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
