// Stand-in for the game's BlockEntityType (Mojang name), intermediary net.minecraft.class_2591.
package net.minecraft;

import com.mojang.datafixers.types.Type;

import java.util.Set;

public class class_2591<T extends class_2586> {
    /** Stand-in's own (Mojang name CHEST): the type of the vanilla chest's block entity. */
    public static final class_2591<class_2595> CHEST = class_2592.method_20528(class_2595::new, class_2246.field_10034).method_11034(null);

    private final class_5559<? extends T> factory;
    private final Set<class_2248> validBlocks;

    private class_2591(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /** Stand-in's own (Mojang name create). */
    public T create(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** Stand-in's own (Mojang name isValid): the state belongs to one of the type's blocks. */
    public boolean isValid(class_2680 state) {
        return validBlocks.contains(state.method_26204());
    }

    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> validBlocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        public class_2591<T> method_11034(Type<?> dataType) {
            return new class_2591<>(factory, validBlocks);
        }
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
