/*
 * Sends a dimension's weather, time and moon-phase settings from server to client. handle copies
 * every field, in order, into a DimensionInfoSnapshot and passes it to ClientDimensionInfo. The
 * created flag says whether the dimension exists, and uncreatedSnapshot supplies the client-side
 * snapshot for when it does not. The codec is written by hand, one field at a time.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientDimensionInfo;
import com.prilavio.personaldimension.client.DimensionInfoSnapshot;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record DimensionInfoPacket(boolean created,
                                  boolean raining, boolean thundering,
                                  int rainTime, int thunderTime, int clearWeatherTime,
                                  long dayTime, boolean daylightCycle, boolean weatherCycle,
                                  boolean followOverworldTime, boolean followOverworldWeather,
                                  int moonPhaseOverride, boolean moonPhaseCycle,
                                  boolean followOverworldMoonPhase, int moonPhase) implements class_8710 {

    public static final class_8710.class_9154<DimensionInfoPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "dimension_info"));

    /**
     * decode reads in exactly the order encode writes, which is the record's component order.
     * Adding, removing or reordering a field means changing both methods together, or every later
     * field is misread.
     */
    public static final class_9139<ByteBuf, DimensionInfoPacket> STREAM_CODEC = new class_9139<>() {
        @Override
        public DimensionInfoPacket decode(ByteBuf buf) {
            // Constructor arguments are evaluated left to right, so these reads consume the buffer
            // in component order. The payload is 9 booleans at one byte each, 5 ints at four bytes
            // and dayTime at eight bytes, so 9 + 20 + 8 = 37 bytes every time.
            return new DimensionInfoPacket(
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.readLong(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(),
                    buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readInt());
        }

        @Override
        public void encode(ByteBuf buf, DimensionInfoPacket p) {
            buf.writeBoolean(p.created);
            buf.writeBoolean(p.raining);
            buf.writeBoolean(p.thundering);
            buf.writeInt(p.rainTime);
            buf.writeInt(p.thunderTime);
            buf.writeInt(p.clearWeatherTime);
            buf.writeLong(p.dayTime);
            buf.writeBoolean(p.daylightCycle);
            buf.writeBoolean(p.weatherCycle);
            buf.writeBoolean(p.followOverworldTime);
            buf.writeBoolean(p.followOverworldWeather);
            buf.writeInt(p.moonPhaseOverride);
            buf.writeBoolean(p.moonPhaseCycle);
            buf.writeBoolean(p.followOverworldMoonPhase);
            buf.writeInt(p.moonPhase);
        }
    };

    /**
     * 构造一次「尚未创建维度」状态的快照。
     *
     * @return 未创建状态的维度快照
     */
    public static DimensionInfoSnapshot uncreatedSnapshot() {
        // A static helper that reads nothing from any packet instance.
        return DimensionInfoSnapshot.uncreated();
    }

    public void handle() {
        // The snapshot takes the same 15 values in the same order as the record, so it must stay
        // in step with it whenever fields change.
        ClientDimensionInfo.update(new DimensionInfoSnapshot(
                this.created,
                this.raining, this.thundering, this.rainTime, this.thunderTime, this.clearWeatherTime,
                this.dayTime, this.daylightCycle, this.weatherCycle,
                this.followOverworldTime, this.followOverworldWeather,
                this.moonPhaseOverride, this.moonPhaseCycle, this.followOverworldMoonPhase, this.moonPhase));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
