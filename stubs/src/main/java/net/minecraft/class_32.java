// Stand-in for the game's LevelStorageSource (Mojang name), intermediary net.minecraft.class_32.
package net.minecraft;

import java.nio.file.Path;

public class class_32 {
    /** One world folder: the overworld at its root, other levels under dimensions/<namespace>/<path>. */
    public static class class_5143 {
        private final Path root;

        public class_5143(Path root) {
            this.root = root;
        }

        public Path method_27424(class_5321<class_1937> levelKey) {
            if (levelKey.equals(class_1937.field_25179)) {
                return root;
            }
            class_2960 id = levelKey.method_29177();
            return root.resolve("dimensions").resolve(id.method_12836()).resolve(id.method_12832());
        }
    }
}
