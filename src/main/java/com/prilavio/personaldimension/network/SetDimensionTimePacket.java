/*
 * Sets the time of day in the sender's personal dimension. The client's value is wrapped into one
 * day's range and written with forceSetDayTime, followed by a call to the server's method_49749.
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
import net.minecraft.server.MinecraftServer;

public record SetDimensionTimePacket(long dayTime) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionTimePacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_time"));
    public static final class_9139<ByteBuf, SetDimensionTimePacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48551, SetDimensionTimePacket::dayTime, SetDimensionTimePacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // Keeps the result in 0 to 23999 even for negative input, since Java's % keeps the sign.
        // For example, -1000 gives -1000, then 23000, then 23000, and 50000 gives 2000, then
        // 26000, then 2000. The first remainder stays below 24000 in size, so adding 24000 cannot
        // overflow.
        long normalized = ((dayTime % 24000) + 24000) % 24000;
        data.forceSetDayTime(normalized);
        MinecraftServer server = player.method_5682();
        if (server != null) server.method_49749();
    }
}
