/*
 * A plain block whose right-click opens the biome collector screen on the client, with no owner or
 * dimension check, unlike the modifier and interface blocks.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * 生物群系收集器。右键在客户端打开收集器界面。
 */
public class BiomeCollectorBlock extends class_2248 {

    public BiomeCollectorBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1269 method_55766(
        class_2680 state, class_1937 level, class_2338 pos,
        class_1657 player, class_3965 hit
    ) {
        // The server side still reports the click as handled, with the same result as the client.
        if (level.method_8608()) Platform.openBiomeCollectorScreen(pos);
        return class_1269.field_5812;
    }
}
