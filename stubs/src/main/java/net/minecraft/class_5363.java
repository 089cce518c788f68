// Stand-in for the game's LevelStem (Mojang name), intermediary net.minecraft.class_5363.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record class_5363(class_6880<class_2874> comp_1012, class_2794 comp_1013) {
    /**
     * Plain form: the dimension type's id and the generator. A decoded stem names its type by key only (no
     * registry at hand); the server looks it up in its registries.
     */
    public static final Codec<class_5363> field_25411 = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.<class_6880<class_2874>>xmap(id -> new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41241,
            class_2960.method_60654(id)), null), type -> type.method_40230().orElseThrow().method_29177().toString())
            .fieldOf("type").forGetter(class_5363::comp_1012),
        class_2794.field_24746.fieldOf("generator").forGetter(class_5363::comp_1013)
    ).apply(i, class_5363::new));
}
