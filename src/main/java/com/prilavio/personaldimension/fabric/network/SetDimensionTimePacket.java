/*
 * Sets the time of day in the sender's personal dimension. handle fetches the sender's
 * PersonalDimensionLevelData and folds the requested long into a single day's range. It then
 * writes the result with forceSetDayTime and calls method_49749 on the server.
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
import net.minecraft.server.MinecraftServer;

/**
 * 设置个人维度的昼夜时刻。
 *
 * <p>时刻先归一化到 0~23999 再写入。
 */
public record SetDimensionTimePacket(long dayTime) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionTimePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_time"));

    /**
     * The long is decoded through class_9135.field_48551. Any value is accepted here, and it is
     * folded only later, in handle.
     */
    public static final class_9139<ByteBuf, SetDimensionTimePacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48551, SetDimensionTimePacket::dayTime, SetDimensionTimePacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // Java's % keeps the sign of the dividend, so adding 24000 and taking the remainder again
        // moves negatives forward. For example, -1000 becomes -1000, then 23000, then 23000, and
        // 50000 becomes 2000, then 26000, then 2000. The middle sum cannot overflow for any input.
        long normalized = ((dayTime % 24000L) + 24000L) % 24000L;
        data.forceSetDayTime(normalized);
        MinecraftServer server = player.method_5682();
        if (server != null) {
            // Runs only after the normalized time has been stored. A missing server skips this
            // call but keeps the new time.
            server.method_49749();
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
