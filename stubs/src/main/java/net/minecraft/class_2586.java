// Stand-in for the game's BlockEntity (Mojang name), intermediary net.minecraft.class_2586.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 worldPosition;
    private class_2680 blockState;
    @Nullable
    protected class_1937 level;
    private boolean changed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
    }

    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
    }

    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }

    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }

    /** Marks the entity as changed since it was last saved (see isChanged/saveWithoutMetadata). */
    public void method_5431() {
        changed = true;
    }

    // Stand-in's own members (Mojang names), used by the level, the packets and the tests.
    public class_2487 saveWithoutMetadata(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        method_11007(tag, registries);
        changed = false;
        return tag;
    }

    public void loadWithComponents(class_2487 tag, class_7225.class_7874 registries) {
        method_11014(tag, registries);
    }

    /** NeoForge's addition (IBlockEntityExtension): the client got this entity's update packet; a tag that holds anything is loaded. */
    public void onDataPacket(class_2535 net, class_2622 packet, class_7225.class_7874 registries) {
        if (!packet.method_11290().getAllKeys().isEmpty()) loadWithComponents(packet.method_11290(), registries);
    }

    public boolean isChanged() {
        return changed;
    }

    public class_2591<?> getType() {
        return type;
    }

    public class_2338 getBlockPos() {
        return worldPosition;
    }

    public class_2680 getBlockState() {
        return blockState;
    }

    public void setBlockState(class_2680 state) {
        blockState = state;
    }

    @Nullable
    public class_1937 getLevel() {
        return level;
    }

    public void setLevel(class_1937 level) {
        this.level = level;
    }
}
