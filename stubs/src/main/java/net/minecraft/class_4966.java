// Stand-in for the game's NoiseColumn (Mojang name), intermediary net.minecraft.class_4966.
package net.minecraft;

public final class class_4966 {
    private final int minY;
    private final class_2680[] column;

    public class_4966(int minY, class_2680[] column) {
        this.minY = minY;
        this.column = column;
    }

    /** Stand-in's own (Mojang name getBlock): the state at world height y, air outside the column. */
    public class_2680 getBlock(int y) {
        int i = y - minY;
        return i >= 0 && i < column.length ? column[i] : class_2246.field_10124.method_9564();
    }
}
