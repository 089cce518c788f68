/*
 * The moon phase member of the interface family. It creates the block entity that holds a phase
 * and opens the moon phase screen on the client. On each rising redstone edge it has
 * DimensionInterfaceService copy the stored phase into the dimension's level data.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.client.ClientScreenOpener;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

/** Sets the dimension's moon phase (0-7, see {@link MoonPhaseInterfaceBlockEntity#getMoonPhase}) on a redstone pulse. */
public class MoonPhaseInterfaceBlock extends AbstractDimensionInterfaceBlock {
    public MoonPhaseInterfaceBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // This block entity holds the phase that configureMoonPhase clamps to 0 through 7 and
        // applyMoonPhase copies into the level data.
        return new MoonPhaseInterfaceBlockEntity(pos, state);
    }

    @Override
    protected void applyEffect(class_3218 level, class_2338 pos) {
        // Every pulse applies the stored phase again, so pulsing without reconfiguring sets the
        // same value again.
        DimensionInterfaceService.applyMoonPhase(level, pos);
    }

    @Override
    protected void openScreen(class_2338 pos) {
        // This runs only on the client and only for the dimension's owner, as the base class
        // decides.
        ClientScreenOpener.openMoonPhaseInterfaceScreen(pos);
    }
}
