/*
 * Holds a block layout edited one horizontal layer at a time, with the current layer limited to
 * 0..31 and cells addressed by a flat index into arrays of DimensionTemplate.AREA entries. Layers
 * are allocated only when something is placed or filled, so the list can be shorter than the
 * current layer or hold null slots, and reads treat both as empty. build hands the list with its
 * base Y of 0 to DimensionTemplate.of.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.dimension.template.DimensionTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2680;

/**
 * 自定义地形画布：32 个 Y 层，每层 16x16 的方块格子。
 * 纯逻辑类（不依赖客户端类）。
 */
public final class TemplateCanvas {
    private static final int BASE_Y = 0;

    /**
     * Index equals layer number; a null slot or a missing index means an empty layer.
     */
    private final List<class_2680[]> layers = new ArrayList<>();
    private int currentLayer;

    public int baseY() {
        return BASE_Y;
    }

    public int currentLayer() {
        return currentLayer;
    }

    public int currentY() {
        return BASE_Y + currentLayer;
    }

    public void layerUp() {
        if (currentLayer < 31) {
            currentLayer++;
        }
    }

    public void layerDown() {
        if (currentLayer > 0) {
            currentLayer--;
        }
    }

    /** 当前层第 cell 格的方块，null 表示空 */
    public class_2680 get(int cell) {
        // Layers never written to read as empty instead of throwing.
        if (currentLayer >= layers.size()) {
            return null;
        }
        class_2680[] arr = layers.get(currentLayer);
        return arr == null ? null : arr[cell];
    }

    /** 放置方块：state 为 null 时等同擦除 */
    public void set(int cell, class_2680 state) {
        if (state == null) {
            erase(cell);
        } else {
            // Placing allocates the layer, and pads earlier indices with nulls, only when needed.
            ensureLayer(currentLayer)[cell] = state;
        }
    }

    /** 擦除当前层第 cell 格的方块 */
    public void erase(int cell) {
        if (currentLayer < layers.size()) {
            class_2680[] arr = layers.get(currentLayer);
            if (arr != null) {
                arr[cell] = null;
            }
        }
    }

    /** 用给定方块填充当前层全部格子。 */
    public void fillLayer(class_2680 state) {
        if (state == null) {
            return;
        }
        Arrays.fill(ensureLayer(currentLayer), state);
    }

    /** 清空当前层所有格子（等同逐格擦除）。 */
    public void clearLayer() {
        if (currentLayer < layers.size()) {
            // The slot is nulled rather than removed so later layers keep their indices.
            layers.set(currentLayer, null);
        }
    }

    public DimensionTemplate build() {
        return DimensionTemplate.of(BASE_Y, layers);
    }

    private class_2680[] ensureLayer(int layer) {
        // Pads with null entries so the list index matches the layer number.
        while (layers.size() <= layer) {
            layers.add(null);
        }
        class_2680[] arr = layers.get(layer);
        if (arr == null) {
            arr = new class_2680[DimensionTemplate.AREA];
            layers.set(layer, arr);
        }
        return arr;
    }
}
