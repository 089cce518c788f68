/*
 * Time interface: its block entity stores a day time, wrapped into 0..23999 when configured. A
 * rising redstone edge forces that time onto the personal dimension through
 * DimensionInterfaceService.applyTime. Right-click opens the time screen.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

public class TimeInterfaceBlock extends AbstractDimensionInterfaceBlock {
    public TimeInterfaceBlock(class_4970.class_2251 properties) { super(properties); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TimeInterfaceBlockEntity(pos, state);
    }

    @Override protected void applyEffect(class_3218 level, class_2338 pos) {
        // In a level whose data is not PersonalDimensionLevelData, the time is left unchanged.
        DimensionInterfaceService.applyTime(level, pos);
    }

    @Override protected void openScreen(class_2338 pos) {
        Platform.openTimeInterfaceScreen(pos);
    }
}
