/*
 * Holds the keys and factories for the mod's dimensions: one shared dimension type and biome, one
 * public level, and one level per player whose key path embeds that player's UUID. levelKeyFor and
 * ownerOf convert between a UUID and that key. The is* predicates classify keys by namespace and
 * path. createStem chooses between flat generation and a template generator when a dimension is
 * built.
 */
package com.prilavio.personaldimension.fabric.dimension;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1992;
import net.minecraft.class_2874;
import net.minecraft.class_2897;
import net.minecraft.class_2960;
import net.minecraft.class_3232;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * 模组维度常量聚合：维度类型、生物群系、关卡键解析。
 */
public final class ModDimensions {
    private ModDimensions() {}

    /** 个人维度建筑高度下限。 */
    public static final int MIN_BUILD_Y = -64;

    /** 个人维度建筑高度上限。 */
    public static final int MAX_BUILD_Y = 320;

    /** 全局唯一的个人维度类型。 */
    public static final class_5321<class_2874> PERSONAL_DIMENSION_TYPE = class_5321.method_29179(
            class_7924.field_41241,
            class_2960.method_60655("personaldimension", "personal")
    );

    /** 个人维度使用的生物群系。 */
    public static final class_5321<class_1959> PERSONAL_BIOME = class_5321.method_29179(
            class_7924.field_41236,
            class_2960.method_60655("personaldimension", "personal")
    );

    /** 公共维度键。 */
    public static final class_5321<class_1937> PUBLIC_LEVEL_KEY = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60655("personaldimension", "public")
    );

    /** 把一个 UUID 映射为该玩家的维度键：{@code personaldimension:personal_<hex>}。 */
    public static class_5321<class_1937> levelKeyFor(UUID playerId) {
        // A UUID string has 36 characters with four dashes; removing them leaves 32 hex
        // characters, the exact length ownerOf requires.
        String path = "personal_" + playerId.toString().replace("-", "");
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("personaldimension", path));
    }

    /** 给定维度键判断是否属于本模组的个人维度。 */
    public static boolean isPersonalDimension(class_5321<class_1937> key) {
        if (key == null) return false;
        class_2960 id = key.method_29177();
        // Checks only the prefix, so any path starting with personal_ passes, including ones
        // ownerOf rejects; the public key's path "public" lacks it, so no key is both personal and
        // public.
        return "personaldimension".equals(id.method_12836()) && id.method_12832().startsWith("personal_");
    }

    /** 给定维度键判断是否属于本模组的公共维度。 */
    public static boolean isPublicDimension(class_5321<class_1937> key) {
        return PUBLIC_LEVEL_KEY.equals(key);
    }

    /** 给定维度键判断是否属于本模组的任一维度（公共或个人）。 */
    public static boolean isModDimension(class_5321<class_1937> key) {
        return isPersonalDimension(key) || isPublicDimension(key);
    }

    /**
     * 反向解析：从 personaldimension:personal_&lt;hex&gt; 命名空间提取原始 UUID；
     * 非本模组个人维度、hex 长度不为 32 或格式无效时返回 empty。
     */
    public static Optional<UUID> ownerOf(class_5321<class_1937> key) {
        if (!isPersonalDimension(key)) return Optional.empty();
        String hex = key.method_29177().method_12832().substring("personal_".length());
        // A path such as "personal_abc" leaves 3 characters and returns empty here.
        if (hex.length() != 32) return Optional.empty();
        try {
            // Dashes go back in after 8, 12, 16 and 20 characters to restore the 8-4-4-4-12 form
            // UUID.fromString parses; non-hex characters make it throw, which is caught below.
            String dashed = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
            return Optional.of(UUID.fromString(dashed));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    /**
     * 构造一个新的 {@link class_5363}（维度类型 + 超平坦生成器），供动态注册时使用。
     */
    public static class_5363 createPersonalStem(MinecraftServer server) {
        class_5455 registryAccess = server.method_30611();
        // Both factories resolve the same dimension type and biome keys from the server
        // registries, so every personal dimension shares them.
        class_6880<class_2874> dimensionType = registryAccess.method_46762(class_7924.field_41241)
                .method_46747(PERSONAL_DIMENSION_TYPE);
        class_6880<class_1959> personalBiome = registryAccess.method_46762(class_7924.field_41236)
                .method_46747(PERSONAL_BIOME);
        class_3232 settings = new class_3232(
                // 不接任何结构生成。
                Optional.empty(),
                personalBiome,
                List.of());
        return new class_5363(dimensionType, new class_2897(settings));
    }

    /**
     * 按模板构造 {@link class_5363}：地形由 TemplateChunkGenerator 决定，
     * 维度类型沿用 PERSONAL_DIMENSION_TYPE，生物群系来源固定为 PERSONAL_BIOME。
     */
    public static class_5363 createTemplateStem(MinecraftServer server,
                                               com.prilavio.personaldimension.dimension.template.DimensionTemplate template) {
        class_5455 registryAccess = server.method_30611();
        class_6880<class_2874> dimensionType = registryAccess.method_46762(class_7924.field_41241)
                .method_46747(PERSONAL_DIMENSION_TYPE);
        class_6880<class_1959> personalBiome = registryAccess.method_46762(class_7924.field_41236)
                .method_46747(PERSONAL_BIOME);
        // A single-biome source, so the whole template dimension uses PERSONAL_BIOME whatever the
        // template builds.
        class_1992 biomeSource = new class_1992(personalBiome);
        return new class_5363(
                dimensionType,
                new com.prilavio.personaldimension.fabric.dimension.template
                        .TemplateChunkGenerator(biomeSource, template));
    }

    /** 按预设分流：需要模板且模板存在时走 {@link #createTemplateStem}，否则走 {@link #createPersonalStem}。 */
    public static class_5363 createStem(MinecraftServer server,
                                       com.prilavio.personaldimension.dimension.DimensionPreset preset,
                                       com.prilavio.personaldimension.dimension.template.DimensionTemplate template) {
        // A preset that needs a template but receives null falls back to the flat personal stem
        // instead of failing.
        if (preset.requiresTemplate() && template != null) {
            return createTemplateStem(server, template);
        }
        return createPersonalStem(server);
    }
}
