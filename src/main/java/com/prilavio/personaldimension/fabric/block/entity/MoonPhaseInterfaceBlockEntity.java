/*
 * Block entity holding a moon phase int. The setter marks it dirty, and the value is saved and
 * loaded under MoonPhase. Through SyncedBlockEntity it also reaches clients.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class MoonPhaseInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_MOON_PHASE = "MoonPhase";
    private int moonPhase = 0;  // 0 = full moon

    public MoonPhaseInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MOON_PHASE_INTERFACE, pos, state);
    }

    public int getMoonPhase() { return moonPhase; }

    public void setMoonPhase(int moonPhase) {
        // There is no range check, so any int is stored and saved exactly as given.
        this.moonPhase = moonPhase;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569(KEY_MOON_PHASE, moonPhase);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A tag without MoonPhase loads as 0, the same as the field default.
        moonPhase = tag.method_10550(KEY_MOON_PHASE);
    }
}
