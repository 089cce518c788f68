/*
 * Sets the current weather of the sender's personal dimension from one int. The int is decoded
 * through class_9135.field_48550 and written by setWeatherState into the sender's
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

/**
 * 设置个人维度的天气状态。
 *
 * <p>state：0=晴朗，1=下雨，2=雷暴。
 */
public record SetDimensionWeatherPacket(int state) implements class_8710 {
    /**
     * Named values for state, matching the codes in the class comment; handle itself never
     * consults them.
     */
    public static final int CLEAR = 0;
    public static final int RAIN = 1;
    public static final int THUNDER = 2;

    public static final class_8710.class_9154<SetDimensionWeatherPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_weather"));

    public static final class_9139<ByteBuf, SetDimensionWeatherPacket> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48550, SetDimensionWeatherPacket::state, SetDimensionWeatherPacket::new);

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // state is forwarded as decoded, so a value other than CLEAR, RAIN or THUNDER reaches
        // setWeatherState unchanged. Nothing happens when the sender has no level data.
        data.setWeatherState(state);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
