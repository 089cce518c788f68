// Stand-in for the game's Property (Mojang name), intermediary net.minecraft.class_2769.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract List<T> getPossibleValues();

    public abstract Optional<T> getValue(String text);

    @Override
    public String toString() {
        // Only the name, unlike the game's, which adds class and values.
        return name;
    }
}
