// Stand-in's own NBT tag for numbers and number arrays (byte/int/long/float/double, int[]/long[]); not a game class.
package standin.nbt;

import java.util.Objects;
import net.minecraft.class_2520;

public final class ValueTag implements class_2520 {
    private final byte id;
    private final Object value;

    public ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public static ValueTag of(Object value) {
        // Short and byte[] have no case and throw here, though NBT has short (id 2) and byte-array
        // (id 7) tags.
        byte id = switch (value) {
            case Byte b -> 1;
            case Boolean b -> 1;
            case Integer i -> 3;
            case Long l -> 4;
            case Float f -> 5;
            case Double d -> 6;
            case int[] a -> 11;
            case long[] a -> 12;
            default -> throw new IllegalArgumentException("Not a number tag value: " + value);
        };
        return new ValueTag(id, value instanceof Boolean b ? (byte) (b ? 1 : 0) : value);
    }

    @Override
    public byte getId() {
        return id;
    }

    public Object value() {
        return value;
    }

    public Number number() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value instanceof int[] a ? java.util.Arrays.hashCode(a)
                : value instanceof long[] l ? java.util.Arrays.hashCode(l) : value);
    }

    @Override
    public String toString() {
        return value instanceof int[] a ? java.util.Arrays.toString(a)
                : value instanceof long[] l ? java.util.Arrays.toString(l) : String.valueOf(value);
    }
}
