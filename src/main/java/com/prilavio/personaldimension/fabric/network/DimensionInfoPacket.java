/*
 * Carries a snapshot of a dimension's time, weather and moon phase settings to the client, where
 * handle passes the whole record to ClientDimensionInfo.update. The codec is written by hand, and
 * decode reads the fifteen components in the exact order that encode writes them.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.client.ClientDimensionInfo;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record DimensionInfoPacket(boolean created, boolean raining, boolean thundering, int rainTime, int thunderTime, int clearWeatherTime, long dayTime, boolean daylightCycle, boolean weatherCycle, boolean followOverworldTime, boolean followOverworldWeather, int moonPhaseOverride, boolean moonPhaseCycle, boolean followOverworldMoonPhase, int moonPhase) implements class_8710 {
    public static final class_8710.class_9154<DimensionInfoPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "dimension_info"));
    /**
     * The layout is fixed-width: nine booleans of one byte each, five ints of four bytes each and
     * one long of eight bytes, 37 bytes in total. Any component that is added or moved must change
     * the record, encode and decode together, or the client will read the wrong values.
     */
    public static final class_9139<ByteBuf, DimensionInfoPacket> STREAM_CODEC = new class_9139<>() {
                @Override
                public DimensionInfoPacket decode(ByteBuf buf) {
                    return new DimensionInfoPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readLong(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readInt());
                }

                @Override
                public void encode(ByteBuf buf, DimensionInfoPacket packet) {
                    buf.writeBoolean(packet.created);
                    buf.writeBoolean(packet.raining);
                    buf.writeBoolean(packet.thundering);
                    buf.writeInt(packet.rainTime);
                    buf.writeInt(packet.thunderTime);
                    buf.writeInt(packet.clearWeatherTime);
                    buf.writeLong(packet.dayTime);
                    buf.writeBoolean(packet.daylightCycle);
                    buf.writeBoolean(packet.weatherCycle);
                    buf.writeBoolean(packet.followOverworldTime);
                    buf.writeBoolean(packet.followOverworldWeather);
                    buf.writeInt(packet.moonPhaseOverride);
                    buf.writeBoolean(packet.moonPhaseCycle);
                    buf.writeBoolean(packet.followOverworldMoonPhase);
                    buf.writeInt(packet.moonPhase);
                }
            };

    /**
     * The values sent when no dimension exists: created, raining and thundering are false, the
     * three weather times and dayTime are 0, both cycles are true, both overworld-follow flags are
     * false, moonPhaseOverride is -1, moonPhaseCycle is true, followOverworldMoonPhase is false
     * and moonPhase is 0.
     */
    public static DimensionInfoPacket uncreated() {
        return new DimensionInfoPacket(false, false, false, 0, 0, 0, 0L, true, true, false, false, -1, true, false, 0);
    }

    public void handle(class_310 client) {
        ClientDimensionInfo.update(this);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
