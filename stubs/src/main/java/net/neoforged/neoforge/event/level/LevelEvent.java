// Stand-in for the loader's LevelEvent with its Load and Unload events.
package net.neoforged.neoforge.event.level;

import net.minecraft.class_1936;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    protected LevelEvent(class_1936 level) {
    }

    public static class Load extends LevelEvent {
        public Load(class_1936 level) {
            super(level);
        }
    }

    public static class Unload extends LevelEvent {
        public Unload(class_1936 level) {
            super(level);
        }
    }
}
