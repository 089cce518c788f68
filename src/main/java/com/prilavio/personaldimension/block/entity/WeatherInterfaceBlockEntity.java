/*
 * Holds one integer weather state for its interface block, saves it under "WeatherState" and
 * restores it in method_11014. Client syncing is inherited from SyncedBlockEntity.
 */
package com.prilavio.personaldimension.block.entity;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * 天气控制接口的方块实体，保存一个 {@code weatherState} 整数。
 */
public class WeatherInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_WEATHER = "WeatherState";

    private int weatherState = 0;

    public WeatherInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(Platform.weatherInterfaceBlockEntityType(), pos, state);
    }

    public int getWeatherState() {
        return this.weatherState;
    }

    /**
     * Stores the int with no check against a set of allowed states, then calls method_5431.
     */
    public void setWeatherState(int weatherState) {
        this.weatherState = weatherState;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569(KEY_WEATHER, this.weatherState);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Replaces the field outright with the read value, so after a load the field's starting
        // value of 0 no longer matters.
        this.weatherState = tag.method_10550(KEY_WEATHER);
    }
}
