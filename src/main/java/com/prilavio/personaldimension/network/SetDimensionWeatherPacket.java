/*
 * Sets the current weather of the sender's personal dimension from one int sent by the client and
 * stores it via PersonalDimensionLevelData.setWeatherState.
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

public record SetDimensionWeatherPacket(int state) implements class_8710 {
    /**
     * Named values for state: 0 clear, 1 rain, 2 thunder. This record's own code does not use them
     * and forwards whatever int arrives.
     */
    public static final int CLEAR = 0;
    public static final int RAIN = 1;
    public static final int THUNDER = 2;

    public static final class_8710.class_9154<SetDimensionWeatherPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_weather"));
    public static final class_9139<ByteBuf, SetDimensionWeatherPacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48550, SetDimensionWeatherPacket::state, SetDimensionWeatherPacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // No change happens when the player has no personal level data. The state is not checked
        // against the three constants before the call.
        data.setWeatherState(state);
    }
}
