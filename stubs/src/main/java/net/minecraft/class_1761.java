// Stand-in for the game's CreativeModeTab (Mojang name), intermediary net.minecraft.class_1761.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A builder-made creative tab whose items come from its generator; the row and column given to the
 * builder are not kept in this stub, unlike the game's tab.
 */
public class class_1761 {
    private final class_2561 title;
    private final Supplier<class_1799> icon;
    private final class_7914 displayItems;

    private class_1761(class_7913 builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.displayItems = builder.displayItems;
    }

    public static class_7913 method_47307(class_7915 row, int column) {
        return new class_7913();
    }

    /** The no-argument builder that NeoForge adds. */
    public static class_7913 builder() {
        return new class_7913();
    }

    // Stand-in's own members (Mojang names).
    public class_2561 getDisplayName() {
        return title;
    }

    public class_1799 getIconItem() {
        return icon.get();
    }

    /** The tab's entries, asked from its generator each time. */
    public List<class_1799> getDisplayItems() {
        // Each call here runs the generator anew with fieldless parameters, where the game fills
        // and caches the list when the tab's contents are built.
        List<class_1799> items = new ArrayList<>();
        displayItems.accept(new class_8128(), items::add);
        return items;
    }

    public enum class_7915 {
        field_41049
    }

    public static class class_7913 {
        private class_2561 title;
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 displayItems = (parameters, output) -> { };

        public class_7913 method_47321(class_2561 title) {
            this.title = title;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 parameters, class_7704 output);
    }

    public record class_8128() {
    }

    @FunctionalInterface
    public interface class_7704 {
        /** Stand-in's own (Mojang name accept). */
        void accept(class_1799 stack);

        default void method_45421(class_1935 item) {
            accept(new class_1799(item));
        }
    }
}
