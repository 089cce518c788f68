/*
 * Answers a client's query about the sender's personal dimension with a DimensionInfoPacket.
 * handle derives the level key from the sender's UUID. If no such level exists, or its properties
 * are not a class_5268, it sends uncreated(). Otherwise it fills the reply from those properties
 * and the level, plus the cycle, follow and moon-phase settings. Those settings come from
 * PersonalDimensionLevelData when the properties are of that type; otherwise fixed defaults are
 * sent.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionLevelData;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5268;
import net.minecraft.class_5321;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * 维度信息查询请求包（客户端 -> 服务端）。
 *
 * <p>服务端据此返回当前私人维度的信息与响应设置（时间 / 天气 / 月相
 * 循环与跟随开关、月相），以 {@link DimensionInfoPacket} 回传。
 *
 * <p>该包无字段。
 */
public record RequestDimensionInfoPacket() implements class_8710 {

    /** 网络包类型标识（命名空间 {@code personaldimension:request_dimension_info}）。 */
    public static final class_8710.class_9154<RequestDimensionInfoPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_dimension_info"));

    /** 流编解码器：无字段，编解码均为空操作。 */
    public static final class_9139<ByteBuf, RequestDimensionInfoPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestDimensionInfoPacket());

    /**
     * 服务端处理：读取玩家私人维度的 {@link PersonalDimensionLevelData} 生成 {@link DimensionInfoPacket} 回传。
     *
     * <p>私人维度不存在时发回 {@link DimensionInfoPacket#uncreated()}。
     *
     * @param player 发送查询请求的玩家
     */
    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // The key depends only on the sender's UUID, so a player can only ever query the dimension
        // tied to their own UUID.
        class_5321<class_1937> key = ModDimensions.levelKeyFor(player.method_5667());
        class_3218 personal = server.method_3847(key);
        // A missing level and properties of another type both get the uncreated reply; the pattern
        // variable data is what the response below is built from.
        if (personal == null || !(personal.method_8401() instanceof class_5268 data)) {
            ServerPlayNetworking.send(player, DimensionInfoPacket.uncreated());
            return;
        }
        // 非 PersonalDimensionLevelData 时使用默认值：循环开启、跟随关闭、当前月相
        boolean daylight = true, weatherCycle = true, followTime = false, followWeather = false;
        // -1 is the default override value sent when the settings below are not available.
        int moonPhaseOverride = -1;
        boolean moonPhaseCycle = true, followMoonPhase = false;
        // The level's own moon phase is the fallback; it is replaced below when
        // PersonalDimensionLevelData is present.
        int moonPhase = personal.method_30273();
        if (personal.method_8401() instanceof PersonalDimensionLevelData pd) {
            daylight = pd.isDaylightCycle();
            weatherCycle = pd.isWeatherCycle();
            followTime = pd.isFollowOverworldTime();
            followWeather = pd.isFollowOverworldWeather();
            moonPhaseOverride = pd.getMoonPhaseOverride();
            moonPhaseCycle = pd.isMoonPhaseCycle();
            // followMoonPhase is read before moonPhase is chosen because it decides the source.
            // Following uses the overworld's current phase; otherwise the effective phase is used,
            // with any value below zero, such as -1, sent as 0.
            followMoonPhase = pd.isFollowOverworldMoonPhase();
            // 跟随主世界时取主世界当前月相
            moonPhase = followMoonPhase
                    ? server.method_30002().method_30273()
                    : Math.max(0, pd.getEffectiveMoonPhase());
        }
        // Arguments are positional: true for exists, five values from the level properties, the
        // level's method_8532 value, then the settings in the order the DimensionInfoPacket
        // constructor takes them. Swapping two adjacent booleans still compiles but mislabels
        // them.
        DimensionInfoPacket response = new DimensionInfoPacket(true, data.method_156(), data.method_203(),
                data.method_190(), data.method_145(), data.method_155(), personal.method_8532(),
                daylight, weatherCycle, followTime, followWeather, moonPhaseOverride, moonPhaseCycle,
                followMoonPhase, moonPhase);
        // The response always goes back only to the requesting player.
        ServerPlayNetworking.send(player, response);
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
