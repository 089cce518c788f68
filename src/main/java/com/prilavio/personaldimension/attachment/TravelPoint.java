/*
 * Immutable snapshot of a place and a facing: a dimension key, three double coordinates and two
 * float angles. The codec stores each of these under a named field. of builds one from a player's
 * current values so it can later be saved through CODEC, for example inside TravelMemory.
 */
package com.prilavio.personaldimension.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public record TravelPoint(class_5321<class_1937> dimension, double x, double y, double z, float yaw, float pitch) {
    /**
     * All six fields use fieldOf, so decoding fails if any one is missing, unlike the optional
     * slots in TravelMemory.
     */
    public static final Codec<TravelPoint> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                    class_5321.method_39154(class_7924.field_41223).fieldOf("dimension").forGetter(TravelPoint::dimension),
                    Codec.DOUBLE.fieldOf("x").forGetter(TravelPoint::x),
                    Codec.DOUBLE.fieldOf("y").forGetter(TravelPoint::y),
                    Codec.DOUBLE.fieldOf("z").forGetter(TravelPoint::z),
                    Codec.FLOAT.fieldOf("yaw").forGetter(TravelPoint::yaw),
                    Codec.FLOAT.fieldOf("pitch").forGetter(TravelPoint::pitch))
            .apply(instance, TravelPoint::new));

    public static TravelPoint of(class_3222 player) {
        return new TravelPoint(player.method_37908().method_27983(), player.method_23317(),
                player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
    }
}
