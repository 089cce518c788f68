// Stand-in for the game's ChunkMap (Mojang name), intermediary net.minecraft.class_3898.
package net.minecraft;

import java.util.List;

public class class_3898 {
    /** Stand-in own: how many chunks around itself a player sees. */
    public static final int VIEW_DISTANCE = 10;
    private final class_3218 level;

    /** Stand-in own. */
    public class_3898(class_3218 level) {
        this.level = level;
    }

    /** The level's players that see the chunk (within the view distance; onlyOnEdge: exactly at its edge). */
    public List<class_3222> method_17210(class_1923 pos, boolean onlyOnEdge) {
        return level.method_18456().stream().filter(p -> {
            int d = Math.max(Math.abs((((int) Math.floor(p.method_23317())) >> 4) - pos.field_9181),
                    Math.abs((((int) Math.floor(p.method_23321())) >> 4) - pos.field_9180));
            return onlyOnEdge ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE;
        }).toList();
    }
}
