/*
 * Declares the mod's eight blocks and a matching block item for each, all under the
 * personaldimension namespace. The block suppliers are deferred and only run when the registry
 * event fires. Every block shares the same base properties: METAL sound and strength 3.0, which
 * sets hardness and blast resistance alike, with only the map colour differing. The items go into
 * ModItems.ITEMS, so they are registered when that register is attached to the bus, not by
 * register() here. ModBlockEntities reads these holders to bind its block entity types.
 */
package com.prilavio.personaldimension.neoforge.block;

import com.prilavio.personaldimension.block.BiomeCollectorBlock;
import com.prilavio.personaldimension.block.BiomeModifierBlock;
import com.prilavio.personaldimension.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.block.LightningInterfaceBlock;
import com.prilavio.personaldimension.block.MoonPhaseInterfaceBlock;
import com.prilavio.personaldimension.block.TeleporterBlock;
import com.prilavio.personaldimension.block.TimeInterfaceBlock;
import com.prilavio.personaldimension.block.WeatherInterfaceBlock;
import com.prilavio.personaldimension.neoforge.item.ModItems;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Holders from this register give their Block only after register(eventBus) has run and the
     * block registry event has fired.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("personaldimension");

    // ── 方块 ──────────────────────────────────────────────────────────
    public static final DeferredBlock<Block> BIOME_COLLECTOR = BLOCKS.register("biome_collector",
            () -> new BiomeCollectorBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_GREEN)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    /**
     * Like BIOME_COLLECTOR, this block has no block entity type in ModBlockEntities; the six
     * blocks below each have one.
     */
    public static final DeferredBlock<Block> BIOME_MODIFIER = BLOCKS.register("biome_modifier",
            () -> new BiomeModifierBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    public static final DeferredBlock<Block> WEATHER_INTERFACE = BLOCKS.register("weather_interface",
            () -> new WeatherInterfaceBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    public static final DeferredBlock<Block> TIME_INTERFACE = BLOCKS.register("time_interface",
            () -> new TimeInterfaceBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLUE)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    public static final DeferredBlock<Block> LIGHTNING_INTERFACE = BLOCKS.register("lightning_interface",
            () -> new LightningInterfaceBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_YELLOW)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    public static final DeferredBlock<Block> MOON_PHASE_INTERFACE = BLOCKS.register("moon_phase_interface",
            () -> new MoonPhaseInterfaceBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_GRAY)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    /**
     * TELEPORTER and FRIEND_VISITOR_TELEPORTER are separate blocks with separate block entity
     * types, each built from its own class.
     */
    public static final DeferredBlock<Block> TELEPORTER = BLOCKS.register("teleporter",
            () -> new TeleporterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_CYAN)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
            ));

    public static final DeferredBlock<Block> FRIEND_VISITOR_TELEPORTER =
            BLOCKS.register("friend_visitor_teleporter",
                    () -> new FriendVisitorTeleporterBlock(
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.COLOR_PINK)
                                    .strength(3.0f)
                                    .sound(SoundType.METAL)
                    ));

    // ── 物品 ──────────────────────────────────────────────────────────
    public static final DeferredItem<BlockItem> BIOME_COLLECTOR_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("biome_collector", BIOME_COLLECTOR);

    /**
     * registerSimpleBlockItem gives the item the same name as its block and default item
     * properties, so each item places the block it wraps.
     */
    public static final DeferredItem<BlockItem> BIOME_MODIFIER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("biome_modifier", BIOME_MODIFIER);

    public static final DeferredItem<BlockItem> WEATHER_INTERFACE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("weather_interface", WEATHER_INTERFACE);

    public static final DeferredItem<BlockItem> TIME_INTERFACE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("time_interface", TIME_INTERFACE);

    public static final DeferredItem<BlockItem> LIGHTNING_INTERFACE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("lightning_interface", LIGHTNING_INTERFACE);

    public static final DeferredItem<BlockItem> MOON_PHASE_INTERFACE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("moon_phase_interface", MOON_PHASE_INTERFACE);

    public static final DeferredItem<BlockItem> TELEPORTER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("teleporter", TELEPORTER);

    /**
     * Each item takes the block holder itself, not the Block, so the item can be created before
     * the block is resolved.
     */
    public static final DeferredItem<BlockItem> FRIEND_VISITOR_TELEPORTER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("friend_visitor_teleporter", FRIEND_VISITOR_TELEPORTER);

    /**
     * Attaches only the block register; the item register in ModItems needs its own registration
     * for the BlockItems above to exist.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
