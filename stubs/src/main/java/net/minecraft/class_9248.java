// Stand-in for the game's RegistrationInfo (Mojang name), intermediary net.minecraft.class_9248.
package net.minecraft;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;

public record class_9248(Optional<class_7712> knownPackInfo, Lifecycle lifecycle) {
    /** Stand-in's own (Mojang name). */
    public static final class_9248 BUILT_IN = new class_9248(Optional.empty(), Lifecycle.stable());
}
