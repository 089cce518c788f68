/*
 * Builds and registers six block entity types under the personaldimension namespace in
 * class_7923.field_41181, each tied to one block from ModBlocks through method_20528 and a
 * constructor reference. Reading a ModBlocks field here initializes ModBlocks first if it has not
 * run yet, so those blocks and their items are registered before these types. The biome collector
 * and biome modifier blocks get no type here. init() is empty; calling it just forces the static
 * fields to initialize.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import com.prilavio.personaldimension.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.TeleporterBlockEntity;
import com.prilavio.personaldimension.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.block.ModBlocks;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    /**
     * The path matches the block's own registry path, so a block and its block entity type share
     * one id.
     */
    public static final class_2591<WeatherInterfaceBlockEntity> WEATHER_INTERFACE = register(
        "weather_interface",
        class_2591.class_2592.method_20528(WeatherInterfaceBlockEntity::new, ModBlocks.WEATHER_INTERFACE).method_11034(null)
    );

    public static final class_2591<TimeInterfaceBlockEntity> TIME_INTERFACE = register(
        "time_interface",
        class_2591.class_2592.method_20528(TimeInterfaceBlockEntity::new, ModBlocks.TIME_INTERFACE).method_11034(null)
    );

    public static final class_2591<LightningInterfaceBlockEntity> LIGHTNING_INTERFACE = register(
        "lightning_interface",
        class_2591.class_2592.method_20528(LightningInterfaceBlockEntity::new, ModBlocks.LIGHTNING_INTERFACE).method_11034(null)
    );

    public static final class_2591<MoonPhaseInterfaceBlockEntity> MOON_PHASE_INTERFACE = register(
        "moon_phase_interface",
        class_2591.class_2592.method_20528(MoonPhaseInterfaceBlockEntity::new, ModBlocks.MOON_PHASE_INTERFACE).method_11034(null)
    );

    public static final class_2591<TeleporterBlockEntity> TELEPORTER = register(
        "teleporter",
        class_2591.class_2592.method_20528(TeleporterBlockEntity::new, ModBlocks.TELEPORTER).method_11034(null)
    );

    public static final class_2591<FriendVisitorTeleporterBlockEntity> FRIEND_VISITOR_TELEPORTER = register(
        "friend_visitor_teleporter",
        class_2591.class_2592.method_20528(FriendVisitorTeleporterBlockEntity::new, ModBlocks.FRIEND_VISITOR_TELEPORTER).method_11034(null)
    );

    /**
     * Generic over the concrete type so each field keeps its specific class_2591 type argument,
     * and returns the value it registered so the field can be set in the same expression.
     */
    private static <T extends class_2591<?>> T register(String name, T blockEntityType) {
        return class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("personaldimension", name),
            blockEntityType
        );
    }

    public static void init() {
    }
}
