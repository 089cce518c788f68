/*
 * Block entity holding a weather state int. The setter marks it dirty, and the value is saved and
 * loaded under WeatherState. Through SyncedBlockEntity it also reaches clients.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class WeatherInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_WEATHER = "WeatherState";
    /**
     * Defaults to 0, which is also what a tag without WeatherState loads as, so a fresh entity and
     * a tag missing the key agree.
     */
    private int weatherState = 0;

    public WeatherInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.WEATHER_INTERFACE, pos, state);
    }

    public int getWeatherState() { return weatherState; }

    public void setWeatherState(int weatherState) {
        // There is no range check, so any int is stored and saved as given.
        this.weatherState = weatherState;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569(KEY_WEATHER, weatherState);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        weatherState = tag.method_10550(KEY_WEATHER);
    }
}
