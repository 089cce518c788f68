// Stand-in for the game's WorldBorder (Mojang name), intermediary net.minecraft.class_2784.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2784 {
    private final List<class_2780> listeners = new ArrayList<>();
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void method_11983(class_2780 listener) {
        listeners.add(listener);
    }

    /** Mojang name removeListener. */
    public void method_35303(class_2780 listener) {
        listeners.remove(listener);
    }

    /** Stand-in's own (Mojang name setCenter). */
    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
        for (class_2780 l : listeners) {
            l.onBorderCenterSet(this, x, z);
        }
    }

    /** Stand-in's own (Mojang name setSize). */
    public void setSize(double size) {
        this.size = size;
        for (class_2780 l : listeners) {
            l.onBorderSizeSet(this, size);
        }
    }

    /** Stand-in's own (Mojang name getCenterX). */
    public double getCenterX() {
        return centerX;
    }

    /** Stand-in's own (Mojang name getCenterZ). */
    public double getCenterZ() {
        return centerZ;
    }

    /** Stand-in's own (Mojang name getSize). */
    public double getSize() {
        return size;
    }
}
