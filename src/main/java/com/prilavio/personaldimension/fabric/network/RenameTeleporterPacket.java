/*
 * Sends a new name and note for one numbered teleporter to the server. The codec carries index,
 * name and note in that order. handle passes them to TeleporterService.rename together with the
 * server and the sender's UUID.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.TeleporterService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 传送器命名请求包（客户端 -> 服务端）。
 *
 * <p>服务端交由 {@link TeleporterService#rename} 处理。编码时名称上限 100 字符、备注上限 50 字符。
 *
 * @param index 传送器编号
 * @param name  新名称
 * @param note  新备注
 */
public record RenameTeleporterPacket(
        int index,
        String name,
        String note
) implements class_8710 {

    public static final class_8710.class_9154<RenameTeleporterPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "rename_teleporter"));

    /**
     * Wire order is index, name, then note; the 100 and 50 passed to the string codecs are the
     * limits for name and note respectively.
     */
    public static final class_9139<ByteBuf, RenameTeleporterPacket> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_49675, RenameTeleporterPacket::index,
            class_9135.method_56364(100), RenameTeleporterPacket::name,
            class_9135.method_56364(50), RenameTeleporterPacket::note,
            RenameTeleporterPacket::new);

    public void handle(class_3222 player) {
        // The owner UUID comes from the sender rather than from the packet, so only index, name
        // and note are chosen by the client.
        TeleporterService.rename(player.method_5682(), player.method_5667(), index, name, note);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
