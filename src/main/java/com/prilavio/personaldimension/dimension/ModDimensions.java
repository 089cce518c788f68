/*
 * Builds and parses the registry keys of the mod's worlds and creates their dimension stems. A
 * personal world's key path is personal_ followed by the owner's UUID without dashes. levelKeyFor
 * writes that path and ownerOf reads it back, so the two must change together. The public world
 * uses the single fixed key PUBLIC_LEVEL_KEY. Both stem factories look up the personal dimension
 * type and biome in the server's registry access, and createStem chooses between the flat stem and
 * the template stem.
 */
package com.prilavio.personaldimension.dimension;

import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.dimension.template.TemplateChunkGenerator;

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

public final class ModDimensions {

    private ModDimensions() {
    }

    public static final class_5321<class_2874> PERSONAL_DIMENSION_TYPE =
            class_5321.method_29179(class_7924.field_41241,
                    class_2960.method_60655("personaldimension", "personal"));

    public static final class_5321<class_1959> PERSONAL_BIOME = class_5321.method_29179(class_7924.field_41236,
            class_2960.method_60655("personaldimension", "personal"));

    /** 公共世界的维度键。 */
    public static final class_5321<class_1937> PUBLIC_LEVEL_KEY = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("personaldimension", "public"));

    public static class_5321<class_1937> levelKeyFor(UUID playerId) {
        // Example: UUID 123e4567-e89b-12d3-a456-426614174000 gives the path
        // personal_123e4567e89b12d3a456426614174000.
        String path = "personal_" + playerId.toString().replace("-", "");
        return class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("personaldimension", path));
    }

    public static boolean isPersonalDimension(class_5321<class_1937> key) {
        if (key == null) return false;
        class_2960 id = key.method_29177();
        // This is only a prefix match: any personaldimension path starting with personal_
        // qualifies, even one that ownerOf cannot turn back into a UUID.
        return "personaldimension".equals(id.method_12836()) && id.method_12832().startsWith("personal_");
    }

    public static boolean isPublicDimension(class_5321<class_1937> key) {
        return PUBLIC_LEVEL_KEY.equals(key);
    }

    /** 是否为 Mod 自有维度（个人或公共）。 */
    public static boolean isModDimension(class_5321<class_1937> key) {
        return isPersonalDimension(key) || isPublicDimension(key);
    }

    public static Optional<UUID> ownerOf(class_5321<class_1937> key) {
        if (!isPersonalDimension(key)) {
            return Optional.empty();
        }
        String hex = key.method_29177().method_12832().substring("personal_".length());
        // levelKeyFor writes exactly 32 hex digits. A suffix of any other length is not an owner
        // key and yields empty instead of an exception.
        if (hex.length() != 32) {
            return Optional.empty();
        }
        try {
            // Dashes are put back in the 8-4-4-4-12 grouping that UUID.fromString expects. Non-hex
            // characters make it throw IllegalArgumentException, which is caught and turned into
            // empty.
            String dashed = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                    + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
            return Optional.of(UUID.fromString(dashed));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    public static class_5363 createPersonalStem(MinecraftServer server) {
        class_5455 access = server.method_30611();
        class_6880<class_2874> dimType = access.method_46762(class_7924.field_41241)
                .method_46747(PERSONAL_DIMENSION_TYPE);
        class_6880<class_1959> biome = access.method_46762(class_7924.field_41236).method_46747(PERSONAL_BIOME);
        // 不含任何层的平坦生成设置，全域使用个人群系。
        class_3232 settings = new class_3232(Optional.empty(), biome, List.of());
        return new class_5363(dimType, new class_2897(settings));
    }

    /**
     * 模板预设：复用个人维度类型，用 {@link TemplateChunkGenerator} 按模板定义生成地形，
     * 群系固定为个人群系。
     */
    public static class_5363 createTemplateStem(MinecraftServer server, DimensionTemplate template) {
        class_5455 access = server.method_30611();
        class_6880<class_2874> dimType = access.method_46762(class_7924.field_41241)
                .method_46747(PERSONAL_DIMENSION_TYPE);
        class_6880<class_1959> biome = access.method_46762(class_7924.field_41236).method_46747(PERSONAL_BIOME);
        // The template generator gets a fixed single-biome source, so the personal biome covers
        // the whole world whatever the template defines.
        return new class_5363(dimType, new TemplateChunkGenerator(new class_1992(biome), template));
    }

    /**
     * 按预设 + 模板挑选 stem：模板预设且模板存在 → 模板生成；否则回退到个人 stem。
     */
    public static class_5363 createStem(MinecraftServer server, DimensionPreset preset,
            DimensionTemplate template) {
        // A preset that needs a template but receives null falls back to the flat personal stem
        // instead of failing. A template passed with a preset that does not need one is ignored.
        if (preset.requiresTemplate() && template != null) {
            return createTemplateStem(server, template);
        }
        return createPersonalStem(server);
    }
}
