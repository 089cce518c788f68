/*
 * Declares an item type that adds no behavior of its own; its constructor only forwards the given
 * properties.
 */
package com.prilavio.personaldimension.item;

import net.minecraft.class_1792;

/**
 * 个人维度生成器：放入创建菜单的槽位，创建维度时被消耗。
 */
public class PersonalDimensionGeneratorItem extends class_1792 {

    public PersonalDimensionGeneratorItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
