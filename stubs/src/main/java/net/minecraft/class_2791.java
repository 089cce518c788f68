// Stand-in for the game's ChunkAccess (Mojang name), intermediary net.minecraft.class_2791.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public abstract class class_2791 implements class_5539 {
    protected final class_1923 chunkPos;
    private final class_5539 height;
    private final class_2826[] sections;
    private final Map<class_2902.class_2903, class_2902> heightmaps = new EnumMap<>(class_2902.class_2903.class);
    private boolean unsaved;

    protected class_2791(class_1923 chunkPos, class_5539 height, class_6880<class_1959> biome) {
        this.chunkPos = chunkPos;
        this.height = height;
        this.sections = new class_2826[height.method_31605() >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new class_2826(biome);
        }
    }

    @Override
    public int method_31605() {
        return height.method_31605();
    }

    @Override
    public int method_31607() {
        return height.method_31607();
    }

    /** Sets the state at the position's place in this chunk (x and z taken modulo 16); null when nothing changed. */
    @Nullable
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        int y = pos.method_10264();
        if (y < method_31607() || y >= method_31600()) {
            return null;
        }
        class_2680 old = sections[(y - method_31607()) >> 4].setBlockState(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state);
        if (old == state) {
            return null;
        }
        unsaved = true;
        return old;
    }

    /** Stand-in's own (Mojang name getBlockState), local x/z 0..15 and world y. */
    public class_2680 getBlockState(int x, int y, int z) {
        if (y < method_31607() || y >= method_31600()) {
            return class_2246.field_10124.method_9564();
        }
        return sections[(y - method_31607()) >> 4].getBlockState(x, y & 15, z);
    }

    public class_2902 method_12032(class_2902.class_2903 type) {
        return heightmaps.computeIfAbsent(type, t -> new class_2902(this, t));
    }

    public class_2826[] method_12006() {
        return sections;
    }

    public void method_12008(boolean unsaved) {
        this.unsaved = unsaved;
    }

    /** Stand-in's own (Mojang name isUnsaved). */
    public boolean isUnsaved() {
        return unsaved;
    }

    /** Stand-in's own (Mojang name getPos). */
    public class_1923 getPos() {
        return chunkPos;
    }
}
