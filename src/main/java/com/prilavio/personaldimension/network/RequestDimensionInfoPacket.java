/*
 * Client request with no payload for the state of the sender's own personal dimension. The server
 * finds that level from the player's UUID and replies with a DimensionInfoPacket. If the level is
 * missing or its level data is not a class_5268, a fixed placeholder reply is sent with its first
 * flag false. Otherwise, weather and time values come from that level data. Cycle, follow and moon
 * settings come from PersonalDimensionLevelData when the level data is of that type, and fall back
 * to defaults otherwise.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5268;
import net.minecraft.class_5321;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record RequestDimensionInfoPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestDimensionInfoPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "request_dimension_info"));

    public static final class_9139<ByteBuf, RequestDimensionInfoPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestDimensionInfoPacket());

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // The key is derived from the UUID alone, so this always reads the sender's own dimension,
        // never one they are visiting.
        class_5321<class_1937> key = Platform.levelKeyFor(player.method_5667());
        class_3218 personal = server.method_3847(key);
        // The pattern match both checks the type and binds data for the reads further down.
        if (personal == null || !(personal.method_8401() instanceof class_5268 data)) {
            // Placeholder reply: the leading false marks that there is no dimension. The later
            // values equal the defaults set below, with -1 meaning no moon override and a moon
            // phase of 0.
            Platform.sendToPlayer(player, new DimensionInfoPacket(false, false, false, 0, 0, 0, 0L, true, true, false, false, -1, true, false, 0));
            return;
        }
        // Defaults used when the level data is not PersonalDimensionLevelData: cycles on, nothing
        // following the overworld, and no moon override (-1).
        boolean daylight = true;
        boolean weatherCycle = true;
        boolean followTime = false;
        boolean followWeather = false;
        int moonPhaseOverride = -1;
        boolean moonPhaseCycle = true;
        boolean followMoonPhase = false;
        // Starting moon phase is the personal level's own current value, which is kept when no
        // personal settings are present.
        int moonPhase = personal.method_30273();
        if (personal.method_8401() instanceof PersonalDimensionLevelData pd) {
            daylight = pd.isDaylightCycle();
            weatherCycle = pd.isWeatherCycle();
            followTime = pd.isFollowOverworldTime();
            followWeather = pd.isFollowOverworldWeather();
            moonPhaseOverride = pd.getMoonPhaseOverride();
            moonPhaseCycle = pd.isMoonPhaseCycle();
            followMoonPhase = pd.isFollowOverworldMoonPhase();
            // When following the overworld, the overworld's current phase is reported. Otherwise
            // the effective phase is clamped at 0, so an effective value of -1 is sent as 0.
            moonPhase = followMoonPhase ? server.method_30002().method_30273() : Math.max(0, pd.getEffectiveMoonPhase());
        }
        // Argument order must match DimensionInfoPacket's components; the leading true marks that
        // the dimension exists.
        DimensionInfoPacket response = new DimensionInfoPacket(
                true,
                data.method_156(),
                data.method_203(),
                data.method_190(),
                data.method_145(),
                data.method_155(),
                personal.method_8532(),
                daylight,
                weatherCycle,
                followTime,
                followWeather,
                moonPhaseOverride,
                moonPhaseCycle,
                followMoonPhase,
                moonPhase
        );
        Platform.sendToPlayer(player, response);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
