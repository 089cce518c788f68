// Stand-in for the loader's RegisterEvent (mod bus, once per registry, when mods add their entries).
package net.neoforged.neoforge.registries;

import net.minecraft.class_2378;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final class_2378<?> registry;

    public RegisterEvent(class_2378<?> registry) {
        this.registry = registry;
    }

    public class_2378<?> getRegistry() {
        return registry;
    }
}
