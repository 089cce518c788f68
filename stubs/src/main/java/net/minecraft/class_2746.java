// Stand-in for the game's BooleanProperty (Mojang name), intermediary net.minecraft.class_2746.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_2746 extends class_2769<Boolean> {
    private class_2746(String name) {
        super(name);
    }

    public static class_2746 create(String name) {
        return new class_2746(name);
    }

    @Override
    public List<Boolean> getPossibleValues() {
        // Lists false before true, where the game's BooleanProperty lists true first.
        return List.of(false, true);
    }

    @Override
    public Optional<Boolean> getValue(String text) {
        return "true".equals(text) || "false".equals(text) ? Optional.of(Boolean.parseBoolean(text)) : Optional.empty();
    }
}
