/*
 * The lightning member of the interface family. It creates the LightningInterfaceBlockEntity that
 * holds the setting and opens the lightning screen on the client when the owner right-clicks. Each
 * rising redstone edge from the base class is passed on to
 * DimensionInterfaceService.applyLightning.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.client.ClientScreenOpener;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

/** Strikes lightning in its chunk on a redstone pulse, see {@link DimensionInterfaceService#applyLightning}. */
public class LightningInterfaceBlock extends AbstractDimensionInterfaceBlock {
    public LightningInterfaceBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // This block entity holds the natural flag that configureLightning stores.
        return new LightningInterfaceBlockEntity(pos, state);
    }

    @Override
    protected void applyEffect(class_3218 level, class_2338 pos) {
        // The base class calls this only on the server and only on a rising edge.
        DimensionInterfaceService.applyLightning(level, pos);
    }

    @Override
    protected void openScreen(class_2338 pos) {
        // The base class calls this only on the client, after the ownership check has passed.
        ClientScreenOpener.openLightningInterfaceScreen(pos);
    }
}
