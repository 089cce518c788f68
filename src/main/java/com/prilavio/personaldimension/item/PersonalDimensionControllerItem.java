/*
 * Item that opens the personal dimension controller screen when used. The screen opens only on the
 * client side. On either side, the use returns the held stack together with the level's
 * `method_8608` flag.
 */
package com.prilavio.personaldimension.item;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * 个人维度控制器：右键打开控制器界面。
 */
public class PersonalDimensionControllerItem extends class_1792 {

    public PersonalDimensionControllerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // The screen is client-only; the server side just reports the use as handled.
        if (level.method_8608()) {
            Platform.openControllerScreen();
        }
        return class_1271.method_29237(player.method_5998(hand), level.method_8608());
    }
}
