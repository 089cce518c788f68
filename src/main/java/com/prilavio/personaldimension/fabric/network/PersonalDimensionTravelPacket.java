/*
 * Tells the server that the sending player wants to travel. The packet has no fields, so its codec
 * is a unit codec around one shared instance and nothing the client sends affects the result.
 * Every decision is made in PersonalDimensionService.handleTravel.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 维度穿梭请求包（客户端 -> 服务端）。
 *
 * <p>实际判定与执行由 {@link PersonalDimensionService#handleTravel(class_3222)} 完成。
 *
 * <p>该包无字段。
 */
public record PersonalDimensionTravelPacket() implements class_8710 {

    /** 网络包类型标识（命名空间 {@code personaldimension:travel}）。 */
    public static final class_8710.class_9154<PersonalDimensionTravelPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "travel"));

    /** 流编解码器：无字段，编解码均为空操作。 */
    public static final class_9139<ByteBuf, PersonalDimensionTravelPacket> STREAM_CODEC =
            class_9139.method_56431(new PersonalDimensionTravelPacket());

    /**
     * 服务端处理：交由 {@link PersonalDimensionService#handleTravel} 执行传送判定。
     *
     * @param player 发送穿梭请求的玩家
     */
    public void handle(class_3222 player) {
        // Only the sender is passed on, so where and whether the player travels is decided
        // entirely on the server.
        PersonalDimensionService.handleTravel(player);
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
