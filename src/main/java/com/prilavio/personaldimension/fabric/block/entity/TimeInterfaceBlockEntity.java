/*
 * Block entity holding a day time long, defaulting to 1000. The setter marks it dirty, and the
 * value is saved and loaded under DayTime. Through SyncedBlockEntity it also reaches clients.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class TimeInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_DAY_TIME = "DayTime";
    // Default day time of 1000 = morning
    private long dayTime = 1000L;

    public TimeInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.TIME_INTERFACE, pos, state);
    }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) {
        // Any long is accepted; nothing here wraps or clamps the value.
        this.dayTime = dayTime;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10544(KEY_DAY_TIME, dayTime);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A tag without DayTime loads as 0, not the 1000 default a fresh entity has.
        dayTime = tag.method_10537(KEY_DAY_TIME);
    }
}
