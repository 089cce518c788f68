// Stand-in for the game's Biome (Mojang name), intermediary net.minecraft.class_1959.
package net.minecraft;

import com.google.gson.JsonObject;

public final class class_1959 {
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;

    public class_1959(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

    /** Stand-in's own: reads data/<ns>/worldgen/biome/<name>.json (climate fields). */
    public static class_1959 fromJson(JsonObject json) {
        return new class_1959(json.get("has_precipitation").getAsBoolean(), json.get("temperature").getAsFloat(),
            json.has("downfall") ? json.get("downfall").getAsFloat() : 0.5f);
    }

    /** Stand-in's own (Mojang name hasPrecipitation). */
    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    /** Stand-in's own (Mojang name getBaseTemperature). */
    public float getBaseTemperature() {
        return temperature;
    }

    /** Stand-in's own (Mojang name getDownfall). */
    public float getDownfall() {
        return downfall;
    }

    /** Stand-in's own: precipitation falls as rain (not snow) here. */
    public boolean rains() {
        return hasPrecipitation && temperature >= 0.15f;
    }
}
