/*
 * Two groups of static methods that share state through each interface block entity. The configure
 * methods run on a player's request: they check ownership, block type and reach, clamp the value,
 * store it in the block entity and then sync the block so clients see it. The apply methods run on
 * a redstone pulse: each reads the block entity at the position and copies its setting into the
 * level data. This happens only when that data is PersonalDimensionLevelData, so a stored setting
 * takes effect at the next pulse.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.fabric.mixin.ServerLevelAccessor;
import com.prilavio.personaldimension.platform.Platform;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Applies an interface block entity's settings to the dimension's
 * {@code PersonalDimensionLevelData}, and stores new settings sent by the
 * player after checking they own the dimension and are next to an intact
 * block of the expected kind.
 */
public final class DimensionInterfaceService {
    /**
     * This is the same reach padding that BiomeService uses.
     */
    private static final double INTERACT_PADDING = 1.0D;

    private DimensionInterfaceService() {
    }

    public static void applyMoonPhase(class_3218 level, class_2338 pos) {
        // If the block entity is missing or of another kind, the method ends silently. The same
        // holds for the other apply methods.
        if (!(level.method_8321(pos) instanceof MoonPhaseInterfaceBlockEntity be)) {
            return;
        }
        // Only levels whose data is PersonalDimensionLevelData can take the setting; in any other
        // level the pulse changes nothing.
        if (level.method_8401() instanceof PersonalDimensionLevelData data) {
            data.setMoonPhase(be.getMoonPhase());
        }
    }

    public static void applyWeather(class_3218 level, class_2338 pos) {
        if (!(level.method_8321(pos) instanceof WeatherInterfaceBlockEntity be)) {
            return;
        }
        if (level.method_8401() instanceof PersonalDimensionLevelData data) {
            data.setWeatherState(be.getWeatherState());
        }
    }

    public static void applyTime(class_3218 level, class_2338 pos) {
        if (!(level.method_8321(pos) instanceof TimeInterfaceBlockEntity be)) {
            return;
        }
        if (level.method_8401() instanceof PersonalDimensionLevelData data) {
            // When the value was set through configureTime, it is already reduced to the range 0
            // to 23999.
            data.forceSetDayTime(be.getDayTime());
            MinecraftServer server = level.method_8503();
            if (server != null) {
                server.method_49749();
            }
        }
    }

    /**
     * Strikes lightning at a random surface position in the block's chunk,
     * refined through vanilla's lightning target lookup, and marks it natural
     * when the block says so. Nothing is spawned unless rain is falling at the target.
     */
    public static void applyLightning(class_3218 level, class_2338 pos) {
        // Unlike the other apply methods, this one checks the level type first, and it can proceed
        // without the block entity.
        if (!(level.method_8401() instanceof PersonalDimensionLevelData)) {
            return;
        }
        boolean natural = true;
        if (level.method_8321(pos) instanceof LightningInterfaceBlockEntity be) {
            natural = be.isNatural();
        }
        // An arithmetic shift by 4 gives the chunk coordinate and rounds negative values down. For
        // example, x = 37 gives chunk 2, and x = -1 gives chunk -1.
        int chunkX = pos.method_10263() >> 4;
        int chunkZ = pos.method_10260() >> 4;
        // The chunk's base coordinate plus a random 0 to 15 picks a column inside the same chunk.
        // For example, chunk 2 gives an x from 32 to 47.
        int x = (chunkX << 4) + level.field_9229.method_43048(16);
        int z = (chunkZ << 4) + level.field_9229.method_43048(16);
        // The y value is the height the level's heightmap reports for that column.
        int y = level.method_8624(class_2902.class_2903.field_13197, x, z);
        class_2338 target = new class_2338(x, y, z);
        try {
            // The level's own target search is reached through the accessor mixin's invoker. If it
            // throws, the exception is ignored and the surface position stays the target.
            target = ((ServerLevelAccessor) level).invokeFindLightningTargetAround(target);
        } catch (Exception ignored) {
            // Fall back to the surface position.
        }
        // When no rain is falling there, a pulse does nothing, even if a target was found.
        if (!level.method_8520(target)) {
            return;
        }
        class_1538 bolt = class_1299.field_6112.method_5883(level);
        // If the entity type returns no instance, no bolt is spawned.
        if (bolt != null) {
            bolt.method_29495(class_243.method_24955(target));
            bolt.method_29498(false);
            if (natural) {
                Platform.markNaturalLightning(bolt);
            }
            level.method_8649(bolt);
        }
    }

    public static void configureWeather(class_3222 player, class_2338 pos, int weatherState) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, ModBlocks.WEATHER_INTERFACE)) {
            return;
        }
        if (level.method_8321(pos) instanceof WeatherInterfaceBlockEntity be) {
            // Values outside 0 to 2 are clamped, so -3 becomes 0 and 5 becomes 2.
            be.setWeatherState(class_3532.method_15340(weatherState, 0, 2));
            sync(level, pos);
        }
    }

    public static void configureTime(class_3222 player, class_2338 pos, long dayTime) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, ModBlocks.TIME_INTERFACE)) {
            return;
        }
        if (level.method_8321(pos) instanceof TimeInterfaceBlockEntity be) {
            // floorMod keeps the result from 0 to 23999 even for negative input. For example,
            // 25000 becomes 1000 and -1000 becomes 23000.
            be.setDayTime(Math.floorMod(dayTime, 24000L));
            sync(level, pos);
        }
    }

    public static void configureLightning(class_3222 player, class_2338 pos, boolean natural) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, ModBlocks.LIGHTNING_INTERFACE)) {
            return;
        }
        if (level.method_8321(pos) instanceof LightningInterfaceBlockEntity be) {
            // The flag is stored as sent; there is no range to clamp.
            be.setNatural(natural);
            sync(level, pos);
        }
    }

    public static void configureMoonPhase(class_3222 player, class_2338 pos, int moonPhase) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, ModBlocks.MOON_PHASE_INTERFACE)) {
            return;
        }
        if (level.method_8321(pos) instanceof MoonPhaseInterfaceBlockEntity be) {
            // Values outside 0 to 7 are clamped, so 9 becomes 7 and -1 becomes 0.
            be.setMoonPhase(class_3532.method_15340(moonPhase, 0, 7));
            sync(level, pos);
        }
    }

    /**
     * Only a wrong dimension triggers a message. A wrong block or a position out of reach returns
     * false silently. Ownership is read from the player's current level, so the position is always
     * taken to be in that level.
     */
    private static boolean verify(class_3222 player, class_3218 level, class_2338 pos, class_2248 expected) {
        Optional<UUID> dimOwner = ModDimensions.ownerOf(level.method_27983());
        if (dimOwner.isEmpty() || !dimOwner.get().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43471("personaldimension.message.interface_wrong_dim"), true);
            return false;
        }
        return level.method_8320(pos).method_27852(expected) && player.method_56093(pos, INTERACT_PADDING);
    }

    private static void sync(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Passing the same state as both old and new changes no block. It only runs the level's
        // update for this position, which tells watching clients about the new block entity
        // values.
        level.method_8413(pos, state, state, 2);
    }
}
