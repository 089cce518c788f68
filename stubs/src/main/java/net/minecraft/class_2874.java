// Stand-in for the game's DimensionType (Mojang name), intermediary net.minecraft.class_2874.
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.OptionalLong;

/** The fields of the game's dimension_type JSON that the stand-in acts on. */
public record class_2874(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, int minY, int height, int logicalHeight) {
    /** Stand-in's own: the overworld's shape, used where a level has no registered type (the client's levels). */
    public static final class_2874 DEFAULT = new class_2874(OptionalLong.empty(), true, false, -64, 384, 384);

    /** Stand-in's own: reads data/<ns>/dimension_type/<name>.json. */
    public static class_2874 fromJson(JsonObject json) {
        int height = json.get("height").getAsInt();
        return new class_2874(
            json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong()) : OptionalLong.empty(),
            json.get("has_skylight").getAsBoolean(),
            json.get("has_ceiling").getAsBoolean(),
            json.get("min_y").getAsInt(),
            height,
            json.has("logical_height") ? json.get("logical_height").getAsInt() : height);
    }
}
