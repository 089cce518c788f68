/*
 * Registers the menu type used by the player's dimension-creation screen under
 * personaldimension:create_dimension. The type is built from PersonalDimensionCreateMenu's
 * constructor and class_7701.field_40183, and it is stored in CREATE_MENU. Calling init() loads
 * the class and so triggers the registration.
 */
package com.prilavio.personaldimension.fabric.menu;

import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

/**
 * 注册玩家自创维度专用的菜单类型。
 */
public final class ModMenus {
    private ModMenus() {}

    /**
     * 玩家自创界面的菜单类型，注册 ID 为 {@code personaldimension:create_dimension}。
     */
    public static final class_3917<PersonalDimensionCreateMenu> CREATE_MENU =
            class_2378.method_10230(class_7923.field_41187,
                    class_2960.method_60655("personaldimension", "create_dimension"),
                    new class_3917<>(PersonalDimensionCreateMenu::new, class_7701.field_40183));

    /** 强制类加载 + 注册 */
    public static void init() {}
}
