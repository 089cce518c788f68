/*
 * A block whose only behaviour is to open the biome collector screen for its position on the
 * client when right-clicked. Any player in any dimension may open it.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.client.ClientScreenOpener;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Right-clicking opens the biome collector screen on the client.
 */
public class BiomeCollectorBlock extends class_2248 {
    public BiomeCollectorBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // The server-side click does nothing. BiomeService checks the block and the reach again on
        // its own before it reads or collects biomes.
        if (level.method_8608()) {
            ClientScreenOpener.openBiomeCollectorScreen(pos);
        }
        return class_1269.field_5812;
    }
}
