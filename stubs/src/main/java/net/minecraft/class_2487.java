// Stand-in for the game's CompoundTag (Mojang name), intermediary net.minecraft.class_2487.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;
import standin.nbt.ValueTag;

public class class_2487 implements class_2520 {
    /**
     * Keys keep their insertion order in this stub, and class_2507 writes them in that order. The
     * game's compound tag keeps its entries in an unordered hash map.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** Stand-in's own (Mojang name). */
    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    /** Stand-in's own (Mojang name). */
    @Nullable
    public class_2520 get(String key) {
        return tags.get(key);
    }

    /** Stand-in's own (Mojang name). */
    public void remove(String key) {
        tags.remove(key);
    }

    /** Stand-in's own (Mojang name): the key holds a tag of that id (99 = any number). */
    public boolean contains(String key, int type) {
        class_2520 t = tags.get(key);
        return t != null && (t.getId() == type || type == 99 && t.getId() >= 1 && t.getId() <= 6);
    }

    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    @Nullable
    public class_2520 method_10566(String key, class_2520 tag) {
        // This stub stores a null tag without complaint, unlike the game's put, which throws
        // IllegalArgumentException for a null value. A stored null only fails later, when
        // class_2507 calls getId on it while writing.
        return tags.put(key, tag);
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v ? v.number() : 0;
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public void method_10569(String key, int value) {
        tags.put(key, ValueTag.of(value));
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public void method_10544(String key, long value) {
        tags.put(key, ValueTag.of(value));
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    public void method_10556(String key, boolean value) {
        tags.put(key, ValueTag.of(value));
    }

    /** Stand-in's own (Mojang name). */
    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    /** Stand-in's own (Mojang name). */
    public void putDouble(String key, double value) {
        tags.put(key, ValueTag.of(value));
    }

    /** Stand-in's own (Mojang name). */
    public float getFloat(String key) {
        return number(key).floatValue();
    }

    /** Stand-in's own (Mojang name). */
    public void putFloat(String key, float value) {
        tags.put(key, ValueTag.of(value));
    }

    /** Stand-in's own (Mojang name). */
    public int[] getIntArray(String key) {
        return tags.get(key) instanceof ValueTag v && v.value() instanceof int[] a ? a : new int[0];
    }

    /** Stand-in's own (Mojang name). */
    public void putIntArray(String key, int[] value) {
        tags.put(key, ValueTag.of(value));
    }

    /** Stand-in's own (Mojang name). */
    public long[] getLongArray(String key) {
        return tags.get(key) instanceof ValueTag v && v.value() instanceof long[] a ? a : new long[0];
    }

    /** Stand-in's own (Mojang name). */
    public void putLongArray(String key, long[] value) {
        tags.put(key, ValueTag.of(value));
    }

    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.getAsString() : "";
    }

    public void method_10582(String key, String value) {
        tags.put(key, class_2519.method_23256(value));
    }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new class_2499();
    }

    public boolean method_25928(String key) {
        return getIntArray(key).length == 4;
    }

    public UUID method_25926(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
