/*
 * Pairs a player UUID with a display name and defines byte codecs for sending one entry or a list
 * of entries.
 */
package com.prilavio.personaldimension.friend;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record NamedPlayer(UUID id, String name) {

    public static final class_9139<ByteBuf, NamedPlayer> STREAM_CODEC = new class_9139<>() {
        @Override
        public NamedPlayer decode(ByteBuf buf) {
            class_2540 fb = new class_2540(buf);
            // Reads must follow the write order in encode: the UUID first, then the name string.
            return new NamedPlayer(fb.method_10790(), fb.method_19772());
        }

        @Override
        public void encode(ByteBuf buf, NamedPlayer value) {
            class_2540 fb = new class_2540(buf);
            fb.method_10797(value.id());
            fb.method_10814(value.name());
        }
    };

    /**
     * Built from STREAM_CODEC, so each list element uses the same UUID-then-name layout.
     */
    public static final class_9139<ByteBuf, List<NamedPlayer>> LIST_STREAM_CODEC =
            STREAM_CODEC.method_56433(class_9135.method_56363());
}
