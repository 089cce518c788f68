// Stand-in's own converter between NBT tags and the codecs' plain form (Map/List/Number/String/Boolean); not a game class.
package standin.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

public final class NbtPlain {
    private NbtPlain() {
    }

    public static class_2520 toNbt(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            class_2487 tag = new class_2487();
            map.forEach((k, v) -> tag.method_10566((String) k, toNbt(v)));
            return tag;
        }
        if (plain instanceof List<?> list) {
            class_2499 tag = new class_2499();
            for (Object o : list) tag.add(toNbt(o));
            return tag;
        }
        if (plain instanceof String s) return class_2519.method_23256(s);
        return ValueTag.of(plain);
    }

    public static Object fromNbt(class_2520 tag) {
        if (tag instanceof class_2487 c) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : c.getAllKeys()) map.put(key, fromNbt(c.get(key)));
            return map;
        }
        if (tag instanceof class_2499 l) {
            List<Object> list = new ArrayList<>();
            for (class_2520 t : l) list.add(fromNbt(t));
            return list;
        }
        if (tag instanceof class_2519 s) return s.getAsString();
        Object v = ((ValueTag) tag).value();
        if (v instanceof int[] a) return java.util.Arrays.stream(a).boxed().toList();
        if (v instanceof long[] a) return java.util.Arrays.stream(a).boxed().toList();
        return v;
    }
}
