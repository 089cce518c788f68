/*
 * Time variant of the dimension interface block. It creates a TimeInterfaceBlockEntity, passes the
 * server level and interface position to DimensionInterfaceService.applyTime as its effect, and
 * asks ClientScreenOpener to open the time screen for that position.
 * AbstractDimensionInterfaceBlock decides when each of these steps runs.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.client.ClientScreenOpener;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

public class TimeInterfaceBlock extends AbstractDimensionInterfaceBlock {

    public TimeInterfaceBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TimeInterfaceBlockEntity(pos, state);
    }

    @Override
    protected void applyEffect(class_3218 level, class_2338 interfacePos) {
        DimensionInterfaceService.applyTime(level, interfacePos);
    }

    @Override
    protected void openScreen(class_2338 interfacePos) {
        ClientScreenOpener.openTimeInterfaceScreen(interfacePos);
    }
}
