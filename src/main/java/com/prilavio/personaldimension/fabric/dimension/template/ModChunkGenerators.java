/*
 * Registers the template chunk generator's codec under the id personaldimension:template and keeps
 * the returned codec in TEMPLATE. The registration runs in the static initializer, so it happens
 * once, the first time anything touches the class; init() exists only to cause that first touch.
 */
package com.prilavio.personaldimension.fabric.dimension.template;

import com.mojang.serialization.MapCodec;
import com.prilavio.personaldimension.dimension.template.TemplateChunkGenerator;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * 注册 template chunk generator 类型。
 */
public final class ModChunkGenerators {

    private ModChunkGenerators() {}

    public static final MapCodec<TemplateChunkGenerator> TEMPLATE =
            class_2378.method_10230(class_7923.field_41157,
                    class_2960.method_60655("personaldimension", "template"),
                    TemplateChunkGenerator.CODEC);

    /** 强制类加载 + 注册 */
    public static void init() {}
}
