// Stand-in for the game's MenuScreens (Mojang name), intermediary net.minecraft.class_3929.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> SCREENS = new HashMap<>();

    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /** Builds the screen registered for the menu's type and shows it; false when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1703> boolean open(class_3917<?> type, T menu, class_2561 title) {
        class_3930<T, ?> factory = (class_3930<T, ?>) SCREENS.get(type);
        class_310 mc = class_310.method_1551();
        if (factory == null || mc == null || mc.field_1724 == null) return false;
        mc.method_1507(factory.create(menu, mc.field_1724.method_31548(), title));
        return true;
    }

    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T menu, class_1661 inventory, class_2561 title);
    }
}
