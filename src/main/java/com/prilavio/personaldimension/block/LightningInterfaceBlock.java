/*
 * Lightning interface: a rising redstone edge calls DimensionInterfaceService.applyLightning to
 * strike in this block's chunk. Right-click opens the lightning screen. The block entity holds the
 * natural flag that the strike reads.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

public class LightningInterfaceBlock extends AbstractDimensionInterfaceBlock {
    public LightningInterfaceBlock(class_4970.class_2251 properties) { super(properties); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new LightningInterfaceBlockEntity(pos, state);
    }

    @Override protected void applyEffect(class_3218 level, class_2338 pos) {
        // Nothing happens outside a personal dimension or where the chosen spot has no rain.
        DimensionInterfaceService.applyLightning(level, pos);
    }

    @Override protected void openScreen(class_2338 pos) {
        Platform.openLightningInterfaceScreen(pos);
    }
}
