// Stand-in for the game's Direction (Mojang name), intermediary net.minecraft.class_2350.
package net.minecraft;

public enum class_2350 {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int dx;
    private final int dy;
    private final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Stand-in's own (Mojang name BlockPos.relative): the neighbour of pos on this side. */
    public class_2338 relative(class_2338 pos) {
        return pos.method_10069(dx, dy, dz);
    }
}
