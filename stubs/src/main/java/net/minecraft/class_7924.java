// Stand-in for the game's Registries (Mojang name), intermediary net.minecraft.class_7924: registry keys.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");
    public static final class_5321<class_2378<class_5363>> field_41224 = key("dimension");
    public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome");
    public static final class_5321<class_2378<class_2874>> field_41241 = key("dimension_type");
    public static final class_5321<class_2378<class_2591<?>>> field_41255 = key("block_entity_type");
    public static final class_5321<class_2378<class_3917<?>>> field_41207 = key("menu");
    public static final class_5321<class_2378<class_1761>> field_44688 = key("creative_mode_tab");
    public static final class_5321<class_2378<MapCodec<? extends class_2794>>> field_41260 = key("worldgen/chunk_generator");
    /** Stand-in's own (Mojang names): keys of the other built-in registries. */
    public static final class_5321<class_2378<class_2248>> BLOCK = key("block");
    public static final class_5321<class_2378<class_1792>> ITEM = key("item");
    public static final class_5321<class_2378<class_1299<?>>> ENTITY_TYPE = key("entity_type");

    private class_7924() {
    }

    private static <T> class_5321<class_2378<T>> key(String name) {
        return class_5321.createRegistryKey(class_2960.method_60655("minecraft", name));
    }
}
