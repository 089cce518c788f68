// Stand-in for the game's HolderLookup (Mojang name), intermediary net.minecraft.class_7225.
package net.minecraft;

import java.util.Optional;

public interface class_7225<T> {
    Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key);

    default class_6880.class_6883<T> method_46747(class_5321<T> key) {
        return method_46746(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    /** HolderLookup.RegistryLookup. */
    interface class_7226<T> extends class_7225<T> {
        /** Stand-in's own (Mojang name). */
        class_5321<? extends class_2378<? extends T>> key();
    }

    /** HolderLookup.Provider. */
    interface class_7874 {
        /** Stand-in's own (Mojang name). */
        <T> Optional<class_7226<T>> lookup(class_5321<? extends class_2378<? extends T>> registryKey);

        default <T> class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.method_29177() + " not found"));
        }
    }
}
