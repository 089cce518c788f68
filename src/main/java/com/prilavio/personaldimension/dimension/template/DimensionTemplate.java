/*
 * Holds a layered 16×16 block blueprint and converts it to and from storage and network form. of
 * builds a template from per-layer arrays of 256 cells, trims empty top layers and adds each
 * distinct non-air state to the palette. stateAt decodes one cell through the palette, and
 * topSolidLayer and spawnY use it to scan columns from the top. CODEC and STREAM_CODEC both
 * rebuild the record from its four components, and the stream form works out the index count from
 * layerCount.
 */
package com.prilavio.personaldimension.dimension.template;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_9139;

/**
 * 个人维度结构模板：从世界层 {@code baseY} 起向上的若干 16×16 方块层。
 *
 * <p>方块态以<strong>整数索引调色板</strong>存储：{@link #indices} 为 layer 主序扁平数组
 * （{@code layer*256 + x*16 + z}），其值为 {@link #palette} 的索引，{@link #of} 构造时
 * palette[0] 固定为空气。持久化走 {@link #CODEC}，网络传输走 {@link #STREAM_CODEC}。</p>
 */
public record DimensionTemplate(
        /** 结构的世界层起始 Y；出生点据此计算（{@link #spawnY()}） */
        int baseY,
        /** 层数 */
        int layerCount,
        /** 调色板：去重方块态，{@link #indices} 的整数值即此表索引 */
        List<class_2680> palette,
        /** layer 主序扁平索引（{@code layer*256 + x*16 + z}），{@link #AIR_INDEX} 为空气 */
        int[] indices) {

    /** 单层边长（x/z 方向）。 */
    public static final int SIZE = 16;

    /** 单层格数：{@code SIZE * SIZE}。 */
    public static final int AREA = SIZE * SIZE;

    /** 层数上限（网络解码时校验）。 */
    public static final int MAX_LAYERS = 32;

    /**
     * The field names base_y, layer_count, palette and indices give the persisted shape. The
     * indices go out as an int stream, and fromFields turns them back into an array.
     */
    public static final Codec<DimensionTemplate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("base_y").forGetter(DimensionTemplate::baseY),
            Codec.INT.fieldOf("layer_count").forGetter(DimensionTemplate::layerCount),
            class_2680.field_24734.listOf().fieldOf("palette").forGetter(DimensionTemplate::palette),
            // 扁平索引以 INT_STREAM 存储
            Codec.INT_STREAM.fieldOf("indices").forGetter(t -> IntStream.of(t.indices()))
    ).apply(instance, DimensionTemplate::fromFields));

    /** 网络编码：层信息、调色板方块态 ID 与扁平索引，均为 VarInt。 */
    public static final class_9139<class_2540, DimensionTemplate> STREAM_CODEC =
            class_9139.method_56437(DimensionTemplate::write, DimensionTemplate::read);

    /** 调色板最大体积：解码时的防护上限。 */
    private static final int MAX_PALETTE = 8192;

    /** 扁平索引中表示空气的整数值（{@link #of} 构造时 palette[0] 为空气）。 */
    private static final int AIR_INDEX = 0;

    /**
     * 取 ({@code x}, {@code z}) 在第 {@code layer} 层的方块态；越界（含负坐标）视为空气。
     */
    public class_2680 stateAt(int x, int layer, int z) {
        // Bounds are checked first, so negative or oversized coordinates never reach the flat
        // index. For example, layer 2, x 3, z 5 reads slot 2*256 + 3*16 + 5 = 565.
        if (layer < 0 || layer >= layerCount || x < 0 || x >= SIZE || z < 0 || z >= SIZE) {
            return class_2246.field_10124.method_9564();
        }
        int index = indices[layer * AREA + x * SIZE + z];
        // 超出调色板范围的索引视为空气
        return index >= 0 && index < palette.size() ? palette.get(index) : class_2246.field_10124.method_9564();
    }

    /** 最顶实心层（全空气返回 -1）。 */
    public int topSolidLayer(int x, int z) {
        // The scan runs from the highest layer down, so the first non-air hit is the top block,
        // and a column of only air falls through to -1.
        for (int layer = layerCount - 1; layer >= 0; layer--) {
            if (!stateAt(x, layer, z).method_26215()) {
                return layer;
            }
        }
        return -1;
    }

    /** 玩家出生 Y：(0, 0) 列最高实心层之上；该列全空时为 {@link #baseY}。 */
    public int spawnY() {
        int top = topSolidLayer(0, 0);
        // One is added so the player stands on top of the block: with baseY 64 and top layer 2 the
        // spawn is 64 + 2 + 1 = 67.
        return top < 0 ? baseY : baseY + top + 1;
    }

    /** 调色板中出现的非空气方块。 */
    public Stream<class_2248> paletteBlocks() {
        // Air entries, including the leading air slot that of builds, are dropped before each
        // state is mapped to its block.
        return palette.stream().filter(state -> !state.method_26215()).map(class_4970.class_4971::method_26204);
    }

    /**
     * 分层构造：裁去顶部的全空层（至少保留一层），并构建以空气为首项的调色板。
     */
    public static DimensionTemplate of(int baseY, List<class_2680[]> layers) {
        // effective ends as one past the highest non-empty layer, so empty layers below a filled
        // one are kept; with five layers where only layers 3 and 4 are empty, it becomes 3.
        int effective = 0;
        for (int i = 0; i < layers.size(); i++) {
            if (!isEmptyLayer(layers.get(i))) {
                effective = i + 1;
            }
        }
        // 全空时仍保留一层
        if (effective == 0) {
            effective = 1;
        }
        List<class_2680> palette = new ArrayList<>();
        // Air is added first so that index 0 means air, matching AIR_INDEX.
        palette.add(class_2246.field_10124.method_9564());
        int[] indices = new int[effective * AREA];
        for (int layer = 0; layer < effective; layer++) {
            // A layer past the end of the list reads as null and becomes all air. This only
            // happens when layers is an empty list and the single forced layer has no source. Each
            // array is read for 256 cells.
            class_2680[] cells = layer < layers.size() ? layers.get(layer) : null;
            for (int i = 0; i < AREA; i++) {
                class_2680 state = cells == null ? null : cells[i];
                // null 与空气都记为空气索引
                indices[layer * AREA + i] = (state == null || state.method_26215()) ? AIR_INDEX : indexOf(palette, state);
            }
        }
        return new DimensionTemplate(baseY, effective, palette, indices);
    }

    /**
     * The lookup is linear and by equality: the first sighting of a state appends it and returns
     * the new slot, and later sightings reuse that slot, so stone, then dirt, then stone yield 1,
     * 2, 1.
     */
    private static int indexOf(List<class_2680> palette, class_2680 state) {
        int existing = palette.indexOf(state);
        if (existing >= 0) {
            return existing;
        }
        palette.add(state);
        return palette.size() - 1;
    }

    private static boolean isEmptyLayer(class_2680[] cells) {
        if (cells == null) {
            return true;
        }
        for (class_2680 state : cells) {
            // A null cell counts as air, matching how of encodes nulls.
            if (state != null && !state.method_26215()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The order here must mirror read: baseY, layerCount, palette size, one state ID per palette
     * entry, then every index, all as VarInts. No index count is written, because read works it
     * out as layerCount × 256.
     */
    private static void write(class_2540 buf, DimensionTemplate template) {
        buf.method_10804(template.baseY);
        buf.method_10804(template.layerCount);
        buf.method_10804(template.palette.size());
        for (class_2680 state : template.palette) {
            buf.method_10804(class_2248.method_9507(state));
        }
        for (int index : template.indices) {
            buf.method_10804(index);
        }
    }

    private static DimensionTemplate read(class_2540 buf) {
        int baseY = buf.method_10816();
        int layerCount = buf.method_10816();
        // Layer and palette counts are bounded before anything is allocated, so the index array
        // read below holds at most 32 × 256 = 8192 entries. A count of zero or a negative value is
        // rejected.
        if (layerCount < 1 || layerCount > MAX_LAYERS) {
            throw new DecoderException("非法模板层数: " + layerCount);
        }
        int paletteSize = buf.method_10816();
        if (paletteSize < 1 || paletteSize > MAX_PALETTE) {
            throw new DecoderException("非法模板调色板大小: " + paletteSize);
        }
        List<class_2680> palette = new ArrayList<>(paletteSize);
        for (int i = 0; i < paletteSize; i++) {
            // Each palette entry is rebuilt from the state ID that write sent.
            palette.add(class_2248.method_9531(buf.method_10816()));
        }
        int[] indices = new int[layerCount * AREA];
        for (int i = 0; i < indices.length; i++) {
            // Indices are taken as sent; stateAt turns any value outside the palette into air.
            indices[i] = buf.method_10816();
        }
        return new DimensionTemplate(baseY, layerCount, palette, indices);
    }

    /** CODEC 的构造入口：索引流物化为数组。 */
    private static DimensionTemplate fromFields(Integer baseY, Integer layerCount,
            List<class_2680> palette, IntStream indices) {
        // The boxed Integer values come from the codec's INT fields and unbox here into the
        // record's int components.
        return new DimensionTemplate(baseY, layerCount, palette, indices.toArray());
    }
}
