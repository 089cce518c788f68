// Stand-in for the loader's LevelEvent with its Load and Unload events.
package net.neoforged.neoforge.event.level;

import net.minecraft.class_1936;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final class_1936 level;

    protected LevelEvent(class_1936 level) {
        this.level = level;
    }

    public class_1936 getLevel() {
        return level;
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
