// Stand-in for the game's NbtIo (Mojang name), intermediary net.minecraft.class_2507; a binary format of its own.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.jetbrains.annotations.Nullable;
import standin.nbt.ValueTag;

public final class class_2507 {
    private class_2507() {
    }

    /** Stand-in's own: writes the tag to the file (parent folders made, replaced whole). */
    public static void write(class_2487 tag, Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            // The leading int marker, and strings written with an int length in plain UTF-8, mean
            // the game's NbtIo cannot read these files, nor this reader the game's. The game
            // writes a root tag id and name, and uses modified UTF-8 strings with 16-bit lengths.
            out.writeInt(0x4E425431);
            writePayload(out, tag);
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Stand-in's own: the tag stored in the file, null when there is no file. */
    @Nullable
    public static class_2487 read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            if (in.readInt() != 0x4E425431) throw new IOException("Not an NBT file of this format: " + file);
            return (class_2487) readPayload(in, (byte) 10);
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        return new String(in.readNBytes(in.readInt()), StandardCharsets.UTF_8);
    }

    private static void writePayload(DataOutputStream out, class_2520 tag) throws IOException {
        switch (tag) {
            case class_2487 c -> {
                for (String key : c.getAllKeys()) {
                    class_2520 t = c.get(key);
                    out.writeByte(t.getId());
                    writeString(out, key);
                    writePayload(out, t);
                }
                out.writeByte(0);
            }
            case class_2499 l -> {
                out.writeByte(l.getElementType());
                out.writeInt(l.size());
                for (class_2520 t : l) writePayload(out, t);
            }
            case class_2519 s -> writeString(out, s.getAsString());
            case ValueTag v -> {
                switch (v.value()) {
                    case Byte b -> out.writeByte(b);
                    case Integer i -> out.writeInt(i);
                    case Long l -> out.writeLong(l);
                    case Float f -> out.writeFloat(f);
                    case Double d -> out.writeDouble(d);
                    case int[] a -> {
                        out.writeInt(a.length);
                        for (int i : a) out.writeInt(i);
                    }
                    case long[] a -> {
                        out.writeInt(a.length);
                        for (long i : a) out.writeLong(i);
                    }
                    default -> throw new IOException("Bad tag value " + v);
                }
            }
            default -> throw new IOException("Unknown tag " + tag);
        }
    }

    /**
     * This stub applies no size or depth limit while reading, unlike the game's reader, which
     * counts bytes and nesting through its accounter and throws past the limit.
     */
    private static class_2520 readPayload(DataInputStream in, byte id) throws IOException {
        switch (id) {
            case 10 -> {
                class_2487 c = new class_2487();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = readString(in);
                    c.method_10566(key, readPayload(in, t));
                }
                return c;
            }
            case 9 -> {
                class_2499 l = new class_2499();
                byte type = in.readByte();
                for (int i = in.readInt(); i > 0; i--) l.add(readPayload(in, type));
                return l;
            }
            case 8 -> {
                return class_2519.method_23256(readString(in));
            }
            case 11 -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return ValueTag.of(a);
            }
            case 12 -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return ValueTag.of(a);
            }
            // The game's reader accepts tag ids 2 (short) and 7 (byte array). Here they reach the
            // inner default and throw IOException.
            default -> {
                return ValueTag.of(switch (id) {
                    case 1 -> (Object) in.readByte();
                    case 3 -> in.readInt();
                    case 4 -> in.readLong();
                    case 5 -> in.readFloat();
                    case 6 -> in.readDouble();
                    default -> throw new IOException("Unknown tag id " + id);
                });
            }
        }
    }
}
