/*
 * Fixes the moon phase of the sender's personal dimension to the integer sent by the client,
 * stored through PersonalDimensionLevelData.setMoonPhase.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetDimensionMoonPhasePacket(int moonPhase) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionMoonPhasePacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_moon_phase"));
    /**
     * moonPhase travels as an int using class_9135.field_48550, the same codec the weather state
     * uses.
     */
    public static final class_9139<ByteBuf, SetDimensionMoonPhasePacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48550, SetDimensionMoonPhasePacket::moonPhase, SetDimensionMoonPhasePacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // A player with no personal level data causes no change.
        if (data == null) return;
        // The number is passed on unchanged; nothing in this method limits its range.
        data.setMoonPhase(moonPhase);
    }
}
