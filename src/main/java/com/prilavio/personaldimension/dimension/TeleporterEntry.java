/*
 * Holds one teleporter as a dimension key, block coordinates, a name and a note, and defines three
 * encodings for it. CODEC serialises named fields, STREAM_CODEC and its list form write a fixed
 * byte sequence, and save and load use NBT tags with shorter key names. These formats are
 * independent: CODEC uses the key "dimension" where NBT uses "dim", and only the NBT loader
 * tolerates a missing note.
 */
package com.prilavio.personaldimension.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** 传送点 = 维度 + 坐标 + 名称 + 备注。 */
public record TeleporterEntry(class_5321<class_1937> dimension, int x, int y, int z,
                              String name, String note) {
    /**
     * Every field uses fieldOf without a default, so a missing note fails decoding here, unlike in
     * load.
     */
    public static final Codec<TeleporterEntry> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    class_5321.method_39154(class_7924.field_41223).fieldOf("dimension").forGetter(TeleporterEntry::dimension),
                    Codec.INT.fieldOf("x").forGetter(TeleporterEntry::x),
                    Codec.INT.fieldOf("y").forGetter(TeleporterEntry::y),
                    Codec.INT.fieldOf("z").forGetter(TeleporterEntry::z),
                    Codec.STRING.fieldOf("name").forGetter(TeleporterEntry::name),
                    Codec.STRING.fieldOf("note").forGetter(TeleporterEntry::note)
            ).apply(instance, TeleporterEntry::new));

    /**
     * Field order is the wire format: dimension key, x, y, z, name, note; decode and encode must
     * stay in the same order.
     */
    public static final class_9139<ByteBuf, TeleporterEntry> STREAM_CODEC = new class_9139<>() {
        @Override
        public TeleporterEntry decode(ByteBuf buf) {
            // Wraps the raw buffer in class_2540 to reach its key and string helpers; both sides
            // wrap the same way.
            class_2540 fb = new class_2540(buf);
            class_5321<class_1937> dim = fb.method_44112(class_7924.field_41223);
            int x = fb.readInt();
            int y = fb.readInt();
            int z = fb.readInt();
            String name = fb.method_19772();
            String note = fb.method_19772();
            return new TeleporterEntry(dim, x, y, z, name, note);
        }

        @Override
        public void encode(ByteBuf buf, TeleporterEntry value) {
            class_2540 fb = new class_2540(buf);
            fb.method_44116(value.dimension());
            // Coordinates are written with method_53002 and read back with readInt, in x, y, z
            // order.
            fb.method_53002(value.x());
            fb.method_53002(value.y());
            fb.method_53002(value.z());
            fb.method_10814(value.name());
            fb.method_10814(value.note());
        }
    };

    /**
     * Derived from STREAM_CODEC to send a whole list of entries at once.
     */
    public static final class_9139<ByteBuf, List<TeleporterEntry>> LIST_STREAM_CODEC =
            STREAM_CODEC.method_56433(class_9135.method_56363());

    /**
     * NBT key names used only by save and load; they differ from CODEC's "dimension" key.
     */
    private static final String TAG_DIM = "dim";
    private static final String TAG_X = "x";
    private static final String TAG_Y = "y";
    private static final String TAG_Z = "z";
    private static final String TAG_NAME = "name";
    private static final String TAG_NOTE = "note";

    /**
     * Entries created here start with an empty note.
     */
    public static TeleporterEntry of(class_5321<class_1937> dimension, class_2338 pos, String name) {
        return new TeleporterEntry(dimension, pos.method_10263(), pos.method_10264(), pos.method_10260(), name, "");
    }

    public class_2487 save(class_2487 tag) {
        // Stores the dimension as its id string, which load parses back into a key.
        tag.method_10582(TAG_DIM, this.dimension.method_29177().toString());
        tag.method_10569(TAG_X, this.x);
        tag.method_10569(TAG_Y, this.y);
        tag.method_10569(TAG_Z, this.z);
        tag.method_10582(TAG_NAME, this.name);
        tag.method_10582(TAG_NOTE, this.note);
        return tag;
    }

    public static TeleporterEntry load(class_2487 tag) {
        // Rebuilds the key in the field_41223 registry from the stored id string.
        class_5321<class_1937> dim = class_5321.method_29179(
                class_7924.field_41223,
                class_2960.method_60654(tag.method_10558(TAG_DIM)));
        // A tag without a note loads with an empty note instead of failing.
        return new TeleporterEntry(dim,
                tag.method_10550(TAG_X), tag.method_10550(TAG_Y), tag.method_10550(TAG_Z),
                tag.method_10558(TAG_NAME),
                tag.method_10545(TAG_NOTE) ? tag.method_10558(TAG_NOTE) : "");
    }

    /**
     * Builds a new position on each call from the stored coordinates.
     */
    public class_2338 pos() {
        return new class_2338(x, y, z);
    }
}
