/*
 * Moon-phase interface: its block entity stores a phase, kept in 0 to 7 when configured. A rising
 * redstone edge copies that phase into the personal dimension's level data through
 * DimensionInterfaceService.applyMoonPhase. Right-click opens the moon phase screen.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

public class MoonPhaseInterfaceBlock extends AbstractDimensionInterfaceBlock {
    public MoonPhaseInterfaceBlock(class_4970.class_2251 properties) { super(properties); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MoonPhaseInterfaceBlockEntity(pos, state);
    }

    @Override protected void applyEffect(class_3218 level, class_2338 pos) {
        // In a level whose data is not PersonalDimensionLevelData this does nothing.
        DimensionInterfaceService.applyMoonPhase(level, pos);
    }

    @Override protected void openScreen(class_2338 pos) {
        Platform.openMoonPhaseInterfaceScreen(pos);
    }
}
