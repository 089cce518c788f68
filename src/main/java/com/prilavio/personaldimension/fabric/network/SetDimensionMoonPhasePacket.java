/*
 * Stores a fixed moon phase for the sender's personal dimension. The single int component is
 * decoded through class_9135.field_48550 and handed to setMoonPhase on the sender's
 * PersonalDimensionLevelData.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** 设置个人维度的固定月相值。 */
public record SetDimensionMoonPhasePacket(int moonPhase) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionMoonPhasePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_moon_phase"));

    public static final class_9139<ByteBuf, SetDimensionMoonPhasePacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48550, SetDimensionMoonPhasePacket::moonPhase, SetDimensionMoonPhasePacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // The value reaches setMoonPhase exactly as decoded, because this record does no range
        // mapping of its own. A sender without level data changes nothing.
        data.setMoonPhase(moonPhase);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
