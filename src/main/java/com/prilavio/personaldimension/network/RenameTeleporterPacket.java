/*
 * Client request to set the name and note of one of the sender's teleporters, chosen by index. The
 * server passes its own server, the sender's UUID and the values to TeleporterService.rename.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.TeleporterService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RenameTeleporterPacket(int index, String name, String note) implements class_8710 {
    public static final class_8710.class_9154<RenameTeleporterPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "rename_teleporter"));

    /**
     * Encodes index, then name, then note; the name and note codecs are built with length caps of
     * 100 and 50.
     */
    public static final class_9139<ByteBuf, RenameTeleporterPacket> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_49675, RenameTeleporterPacket::index,
            class_9135.method_56364(100), RenameTeleporterPacket::name,
            class_9135.method_56364(50), RenameTeleporterPacket::note,
            RenameTeleporterPacket::new
    );

    public void handle(class_3222 player) {
        // This handler does no validation of its own; index range and ownership are left to
        // TeleporterService.rename.
        TeleporterService.rename(player.method_5682(), player.method_5667(), index, name, note);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
