/*
 * Registers the two mod items, the generator and the controller, in the personaldimension
 * namespace. Both are built with a fresh settings object given 1 through method_7889.
 * registerBlockItem is public and wraps any block in a class_1747 item with default settings under
 * the same namespace.
 */
package com.prilavio.personaldimension.fabric.item;

import com.prilavio.personaldimension.item.PersonalDimensionControllerItem;
import com.prilavio.personaldimension.item.PersonalDimensionGeneratorItem;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

// 注册模组物品
public class ModItems {
    public static final class_1792 PERSONAL_DIMENSION_GENERATOR = register("personal_dimension_generator",
            new PersonalDimensionGeneratorItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 PERSONAL_DIMENSION_CONTROLLER = register("personal_dimension_controller",
            new PersonalDimensionControllerItem(new class_1792.class_1793().method_7889(1)));

    /**
     * Returns whatever the registry call returns, so each constant holds the registered object and
     * not a separate instance.
     */
    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("personaldimension", name), item);
    }

    /**
     * Unlike the two items above, this passes default settings with no method_7889 call. The name
     * becomes the item's path under personaldimension.
     */
    public static class_1747 registerBlockItem(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("personaldimension", name),
                new class_1747(block, new class_1792.class_1793()));
    }

    /**
     * The body is empty. A call only loads the class so that the two static registrations run.
     */
    public static void init() {

    }
}
