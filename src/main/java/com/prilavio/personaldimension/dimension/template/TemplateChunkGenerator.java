/*
 * Generates a dimension by stamping the same DimensionTemplate into every chunk at chunk-local x
 * and z 0 to 15, so the 16×16 pattern repeats across the world. The block-writing step and the
 * height and column queries all read cells through stateAt and put layer n at world Y baseY + n.
 * The height queries wrap world coordinates with floorMod, so they agree with what was written.
 * The template is fixed at construction and is serialized together with the biome source through
 * CODEC.
 */
package com.prilavio.personaldimension.dimension.template;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.prilavio.personaldimension.PersonalDimension;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1966;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_3233;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5539;
import net.minecraft.class_6748;
import net.minecraft.class_7138;

/**
 * 模板维度的区块生成器：在每个区块内按 {@link DimensionTemplate} 的 16×16 分层蓝图写入方块。
 *
 * <p>codec 含 {@code biome_source} 与 {@code template} 两个字段。
 * 其余生成步骤（地表、雕刻、生物生成、调试信息）为空实现。</p>
 */
public class TemplateChunkGenerator extends class_2794 {

    /**
     * The getters let the codec write a generator back out with the same biome source and template
     * it was built from.
     */
    public static final MapCodec<TemplateChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_1966.field_24713.fieldOf("biome_source").forGetter(class_2794::method_12098),
            DimensionTemplate.CODEC.fieldOf("template").forGetter(TemplateChunkGenerator::template)
    ).apply(instance, TemplateChunkGenerator::new));

    /** 蓝图数据。 */
    private final DimensionTemplate template;

    public TemplateChunkGenerator(class_1966 biomeSource, DimensionTemplate template) {
        super(biomeSource);
        this.template = template;
    }

    public DimensionTemplate template() {
        return template;
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    /**
     * 将模板的非空气方块直接写入区块，并同步更新两张高度图。
     */
    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 randomState,
            class_5138 structureManager, class_2791 chunk) {
        int minBuild = chunk.method_31607();
        int maxBuild = chunk.method_31600();
        // One mutable position is reused for every placement instead of allocating one per block.
        class_2338.class_2339 pos = new class_2338.class_2339();
        // Both height maps are fetched once and updated with each placed block, so they stay in
        // step with the stamped states.
        class_2902 oceanFloor = chunk.method_12032(class_2902.class_2903.field_13195);
        class_2902 worldSurface = chunk.method_12032(class_2902.class_2903.field_13194);
        for (int layer = 0; layer < template.layerCount(); layer++) {
            int worldY = template.baseY() + layer;
            // 超出区块建筑高度的层跳过
            if (worldY < minBuild || worldY >= maxBuild) {
                continue;
            }
            for (int x = 0; x < DimensionTemplate.SIZE; x++) {
                for (int z = 0; z < DimensionTemplate.SIZE; z++) {
                    class_2680 state = template.stateAt(x, layer, z);
                    // Air cells are skipped and write nothing into the chunk.
                    if (!state.method_26215()) {
                        chunk.method_12010(pos.method_10103(x, worldY, z), state, false);
                        oceanFloor.method_12597(x, worldY, z, state);
                        worldSurface.method_12597(x, worldY, z, state);
                    }
                }
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void method_12110(class_3233 region, class_5138 structureManager,
                             class_7138 randomState, class_2791 chunk) {
    }

    /**
     * 按模板列（坐标对 16 取模）返回最高匹配方块之上的 Y；无匹配时返回最低建筑高度。
     */
    @Override
    public int method_16397(int x, int z, class_2902.class_2903 type, class_5539 level,
                            class_7138 randomState) {
        // floorMod keeps negative coordinates in 0..15, so world x -1 maps to column 15. That is
        // the same column the chunk covering -16..-1 received at its local x 15.
        int lx = Math.floorMod(x, DimensionTemplate.SIZE);
        int lz = Math.floorMod(z, DimensionTemplate.SIZE);
        for (int layer = template.layerCount() - 1; layer >= 0; layer--) {
            class_2680 state = template.stateAt(lx, layer, lz);
            // Only states accepted by the requested height map type's predicate count. The result
            // is the Y just above that block, so baseY 64 with a match at layer 4 gives 69.
            if (!state.method_26215() && type.method_16402().test(state)) {
                return template.baseY() + layer + 1;
            }
        }
        // With no matching block, the level's minimum Y is returned.
        return level.method_31607();
    }

    /**
     * 由模板直接枚举该列方块，{@code randomState} 不参与。
     */
    @Override
    public class_4966 method_26261(int x, int z, class_5539 height, class_7138 randomState) {
        int lx = Math.floorMod(x, DimensionTemplate.SIZE);
        int lz = Math.floorMod(z, DimensionTemplate.SIZE);
        // The column covers the whole height range and is pre-filled with air, so any Y the
        // template does not reach reads as air.
        class_2680[] column = new class_2680[height.method_31605()];
        Arrays.fill(column, class_2246.field_10124.method_9564());
        for (int layer = 0; layer < template.layerCount(); layer++) {
            // The layer is converted to an array slot counted from the bottom of the range: with a
            // minimum Y of -64 and a baseY of 0, layer 0 goes to slot 64. Layers outside the array
            // are ignored.
            int index = template.baseY() + layer - height.method_31607();
            if (index >= 0 && index < column.length) {
                column[index] = template.stateAt(lx, layer, lz);
            }
        }
        return new class_4966(height.method_31607(), column);
    }

    /**
     * 出生 Y = 模板 (0, 0) 列最高实心层之上，该列全空时为模板的 baseY。
     */
    @Override
    public int method_12100(class_5539 heightAccessor) {
        return template.spawnY();
    }

    @Override
    public void method_40450(List<String> info, class_7138 randomState, class_2338 pos) {
    }

    @Override
    public void method_12108(class_3233 region, long seed, class_7138 randomState, class_4543 biomeManager,
                             class_5138 structureManager, class_2791 chunk, class_2893.class_2894 carving) {
    }

    @Override
    public void method_12107(class_3233 region) {
    }

    @Override
    public int method_12104() {
        // A fixed value of 384 that does not depend on the template.
        return 384;
    }

    @Override
    public int method_33730() {
        return PersonalDimension.MIN_BUILD_Y;
    }

    @Override
    public int method_16398() {
        // It returns the same value as method_33730, so both report PersonalDimension.MIN_BUILD_Y.
        return method_33730();
    }
}
