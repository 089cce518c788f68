// Stand-in for the loader's ModConfigSpec: typed config entries backed by a TOML file (night-config).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.class_2561;

/**
 * Reads, corrects and saves its own TOML file through load, and re-reads it when its modification
 * time changes. In NeoForge the loader does the loading and watches the file.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;
    private FileTime stamp;

    ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Reads the file (creating it if absent), resets entries that are missing or invalid to their default, writes it back. */
    public synchronized void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
            file = CommentedFileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().sync().build();
            read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void read() throws IOException {
        file.load();
        boolean changed = false;
        for (ConfigValue<?> v : values) {
            if (!v.accepts(file.get(v.path))) {
                file.set(v.path, v.defaultForFile());
                changed = true;
            }
            if (v.comment != null && !file.containsComment(v.path)) {
                file.setComment(v.path, v.comment);
                changed = true;
            }
        }
        if (changed || !Files.exists(file.getNioPath())) file.save();
        stamp = Files.getLastModifiedTime(file.getNioPath());
    }

    /** The raw value now in the file (re-read when the file changed on disk), or null before load. */
    synchronized Object raw(List<String> path) {
        if (file == null) return null;
        try {
            if (!Files.getLastModifiedTime(file.getNioPath()).equals(stamp)) read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.get(path);
    }

    public static class ConfigValue<T> implements Supplier<T> {
        ModConfigSpec spec;
        final List<String> path;
        final T defaultValue;
        final String comment;
        final String translationKey;
        private final Predicate<Object> validator;

        ConfigValue(List<String> path, T defaultValue, String comment, String translationKey, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.translationKey = translationKey;
            this.validator = validator;
        }

        /** The entry's translated name when it has a translation key, else its dotted path. */
        public String label() {
            return translationKey != null ? class_2561.method_43471(translationKey).getString() : String.join(".", path);
        }

        boolean accepts(Object raw) {
            return raw != null && validator.test(raw);
        }

        Object toFile(T value) {
            return value;
        }

        Object defaultForFile() {
            return toFile(defaultValue);
        }

        @SuppressWarnings("unchecked")
        T fromFile(Object raw) {
            return (T) raw;
        }

        /**
         * Before load, or on an invalid raw value, this returns the default. NeoForge's
         * ConfigValue throws IllegalStateException when the config is not loaded yet.
         */
        @Override
        public T get() {
            Object raw = spec == null ? null : spec.raw(path);
            return accepts(raw) ? fromFile(raw) : defaultValue;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue, String comment, String translationKey) {
            super(path, defaultValue, comment, translationKey, raw -> raw instanceof String || raw instanceof Enum<?>);
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        boolean accepts(Object raw) {
            return super.accepts(raw) && fromFile(raw) != null;
        }

        @Override
        Object toFile(T value) {
            return value.name();
        }

        @Override
        T fromFile(Object raw) {
            for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase(raw.toString())) return c;
            return null;
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;
        private String translation;

        public Builder push(String name) {
            current.add(name);
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            translation = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.add(name);
            return List.copyOf(p);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, comment, translation));
        }

        /** A list whose every element passes elementValidator; newElement gives the value a GUI adds. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(name), defaultValue, comment, translation,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }
}
