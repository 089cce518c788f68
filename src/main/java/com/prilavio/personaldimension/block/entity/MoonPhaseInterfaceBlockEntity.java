/*
 * Holds one integer moon phase for its interface block, saved under "MoonPhase" and restored by
 * method_11014. Client syncing is inherited from SyncedBlockEntity.
 */
package com.prilavio.personaldimension.block.entity;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * 月相控制接口的方块实体，保存一个月相整数。
 */
public class MoonPhaseInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_MOON_PHASE = "MoonPhase";

    private int moonPhase = 0;

    public MoonPhaseInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(Platform.moonPhaseInterfaceBlockEntityType(), pos, state);
    }

    public int getMoonPhase() {
        return this.moonPhase;
    }

    /**
     * Stores any int exactly as given, with no range check, and then calls method_5431.
     */
    public void setMoonPhase(int moonPhase) {
        this.moonPhase = moonPhase;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569(KEY_MOON_PHASE, this.moonPhase);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Assigns the read value unconditionally, so after a load the tag decides the phase, not
        // the field's starting value of 0.
        this.moonPhase = tag.method_10550(KEY_MOON_PHASE);
    }
}
