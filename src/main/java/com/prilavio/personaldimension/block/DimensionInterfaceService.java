/*
 * Static server-side operations behind the interface blocks, with two paths. The apply methods
 * read the block entity at a position and push its value into the level's
 * PersonalDimensionLevelData, or for lightning spawn a bolt in the block's chunk. The configure
 * methods check that the player owns the dimension and that the targeted block is the expected one
 * within reach. They then store a clamped value in the block entity and resend the block state so
 * clients refresh. The apply methods silently do nothing when the level data is not
 * PersonalDimensionLevelData or the block entity type does not match.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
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

/**
 * 维度交互方块的作用入口.
 *
 * <p>两个调用方共享这一份逻辑:
 * <ul>
 *   <li>红石上升沿: 从对应接口方块的 BE 字段读当前配置, 写进维度</li>
 *   <li>玩家配置: 校验权限后修改接口方块的 BE 字段并同步到客户端</li>
 * </ul>
 *
 * <p>服务端线程调用.
 */
public final class DimensionInterfaceService {

    /** 交互距离校验的额外余量. */
    private static final double INTERACT_PADDING = 1.0;

    private DimensionInterfaceService() {}

    public static void applyMoonPhase(class_3218 level, class_2338 pos) {
        // A missing or different block entity returns before the level data is touched; the phase
        // is copied as stored, and configureMoonPhase keeps it in 0..7.
        if (!(level.method_8321(pos) instanceof MoonPhaseInterfaceBlockEntity be)) return;
        if (level.method_8401() instanceof PersonalDimensionLevelData pld) pld.setMoonPhase(be.getMoonPhase());
    }

    public static void applyWeather(class_3218 level, class_2338 pos) {
        if (!(level.method_8321(pos) instanceof WeatherInterfaceBlockEntity be)) return;
        // The weather state is passed on unchanged; configureWeather keeps it in 0..2.
        if (level.method_8401() instanceof PersonalDimensionLevelData pld) pld.setWeatherState(be.getWeatherState());
    }

    public static void applyTime(class_3218 level, class_2338 pos) {
        if (!(level.method_8321(pos) instanceof TimeInterfaceBlockEntity be)) return;
        if (level.method_8401() instanceof PersonalDimensionLevelData pld) {
            // The time is set first; the following server call is made only when a server is
            // present, and a null server skips it without undoing the time.
            pld.forceSetDayTime(be.getDayTime());
            var server = level.method_8503();
            if (server != null) server.method_49749();
        }
    }

    public static void applyLightning(class_3218 level, class_2338 pos) {
        // 只在个人维度生效.
        if (!(level.method_8401() instanceof PersonalDimensionLevelData)) return;

        // 提前读取 BE 的 natural 字段, 后面 markNaturalLightning 用.
        boolean natural = true;
        // A missing or different block entity leaves natural at true, so the bolt is then marked
        // natural by default.
        if (level.method_8321(pos) instanceof LightningInterfaceBlockEntity be) {
            natural = be.isNatural();
        }

        // 在接口方块所在 chunk 内随机取一列的地表高度作为起点, 再交给 Platform 调整落点.
        int chunkX = pos.method_10263() >> 4;
        int chunkZ = pos.method_10260() >> 4;
        // Shifting by 4 and back gives the chunk's first block coordinate, even for negatives:
        // x=-17 gives chunkX -2, base -32, so x lands in -32..-17 within the same chunk.
        int x = (chunkX << 4) + level.field_9229.method_43048(16);
        int z = (chunkZ << 4) + level.field_9229.method_43048(16);
        // The column's height comes from a heightmap, so the first target sits at that column's
        // surface before Platform adjusts it.
        int y = level.method_8624(class_2902.class_2903.field_13197, x, z);
        class_2338 target = new class_2338(x, y, z);
        target = Platform.findLightningTargetAround(level, target);
        // 落点处没有降雨时跳过本次落雷.
        if (!level.method_8520(target)) return;
        // Entity creation can return null, in which case nothing is spawned and no error is
        // raised.
        class_1538 bolt = class_1299.field_6112.method_5883(level);
        if (bolt != null) {
            bolt.method_29495(class_243.method_24955(target));
            // 非纯视觉闪电.
            bolt.method_29498(false);
            if (natural) {
                // 标记为自然闪电.
                Platform.markNaturalLightning(bolt);
            }
            // The bolt is added only after its position and flags are set, so it strikes at the
            // adjusted target.
            level.method_8649(bolt);
        }
    }

    // === 玩家配置入口 ===

    public static void configureWeather(class_3222 player, class_2338 pos, int weatherState) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, Platform.weatherInterfaceBlock())) return;
        if (!(level.method_8321(pos) instanceof WeatherInterfaceBlockEntity be)) return;
        // Out-of-range input is clamped rather than rejected: 5 becomes 2 and -1 becomes 0.
        be.setWeatherState(class_3532.method_15340(weatherState, 0, 2));
        sync(level, pos);
    }

    public static void configureTime(class_3222 player, class_2338 pos, long dayTime) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, Platform.timeInterfaceBlock())) return;
        if (!(level.method_8321(pos) instanceof TimeInterfaceBlockEntity be)) return;
        // floorMod wraps into 0..23999 even for negatives: -1000 becomes 23000 and 25000 becomes
        // 1000.
        be.setDayTime(Math.floorMod(dayTime, 24000L));
        sync(level, pos);
    }

    public static void configureLightning(class_3222 player, class_2338 pos, boolean natural) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, Platform.lightningInterfaceBlock())) return;
        if (!(level.method_8321(pos) instanceof LightningInterfaceBlockEntity be)) return;
        // A boolean needs no range check, so it is stored as given.
        be.setNatural(natural);
        sync(level, pos);
    }

    public static void configureMoonPhase(class_3222 player, class_2338 pos, int moonPhase) {
        class_3218 level = player.method_51469();
        if (!verify(player, level, pos, Platform.moonPhaseInterfaceBlock())) return;
        if (!(level.method_8321(pos) instanceof MoonPhaseInterfaceBlockEntity be)) return;
        // Clamped to 0..7: 9 becomes 7 and -3 becomes 0.
        be.setMoonPhase(class_3532.method_15340(moonPhase, 0, 7));
        sync(level, pos);
    }

    private static boolean verify(class_3222 player, class_3218 level, class_2338 pos, class_2248 expected) {
        Optional<UUID> owner = Platform.ownerOf(level.method_27983());
        // Only this ownership failure sends a message to the player; a wrong block or an
        // out-of-reach position below fails silently.
        if (owner.isEmpty() || !owner.get().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43471("personaldimension.message.interface_wrong_dim"), true);
            return false;
        }
        class_2680 state = level.method_8320(pos);
        // The position must still hold the expected interface block, so a request naming another
        // block type, or a block already broken, is ignored before any block entity is read.
        if (!state.method_27852(expected)) return false;
        // 服务端再校验一次交互距离.
        return player.method_56093(pos, INTERACT_PADDING);
    }

    private static void sync(class_3218 level, class_2338 pos) {
        // BE 字段改动后发送方块更新, 让客户端重新同步当前值.
        class_2680 state = level.method_8320(pos);
        // Passing the unchanged state as both old and new triggers only the notification; the
        // block itself does not change.
        level.method_8413(pos, state, state, 2);
    }
}
