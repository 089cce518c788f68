/*
 * Holds one long time-of-day value in ticks for its interface block, saves it under "DayTime" and
 * restores it on load. Client syncing comes through SyncedBlockEntity.
 */
package com.prilavio.personaldimension.block.entity;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * 时间控制接口的方块实体，保存一个 {@code dayTime}。
 */
public class TimeInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_DAY_TIME = "DayTime";

    /** 设定的时刻（ticks），默认 1000。*/
    private long dayTime = 1000L;

    public TimeInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(Platform.timeInterfaceBlockEntityType(), pos, state);
    }

    public long getDayTime() {
        return this.dayTime;
    }

    /**
     * Accepts any long without wrapping it into a single day, then calls method_5431.
     */
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10544(KEY_DAY_TIME, this.dayTime);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Overwrites the field unconditionally, so the 1000 default lasts only until the first tag
        // is loaded.
        this.dayTime = tag.method_10537(KEY_DAY_TIME);
    }
}
