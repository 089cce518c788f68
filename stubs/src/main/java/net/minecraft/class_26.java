// Stand-in for the game's DimensionDataStorage (Mojang name), intermediary net.minecraft.class_26.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** A level's saved data, kept by name and stored at <dataFolder>/<name>.dat. */
public class class_26 {
    private final Map<String, class_18> cache = new HashMap<>();
    private final Path dataFolder;
    private final class_7225.class_7874 registries;

    public class_26(Path dataFolder, class_7225.class_7874 registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public <T extends class_18> T method_17924(class_18.class_8645<T> factory, String name) {
        T data = method_20786(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            method_123(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<T> factory, String name) {
        class_18 data = cache.get(name);
        if (data == null) {
            class_2487 root;
            // Read errors throw here, where the game logs them and returns null; the game's
            // data-fixer upgrade of the tag is also skipped.
            try {
                root = class_2507.read(dataFolder.resolve(name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Absence is left uncached, unlike the game, so each later call reads the file again.
            if (root == null) {
                return null;
            }
            data = factory.deserializer().apply(root.method_10562("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void method_123(String name, class_18 data) {
        cache.put(name, data);
    }

    /** Stand-in's own (Mojang name save): writes every changed entry. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                class_2487 root = new class_2487();
                root.method_10566("data", data.method_75(new class_2487(), registries));
                try {
                    class_2507.write(root, dataFolder.resolve(name + ".dat"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
