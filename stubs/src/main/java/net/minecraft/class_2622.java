// Stand-in for the game's ClientboundBlockEntityDataPacket (Mojang name), intermediary net.minecraft.class_2622.
package net.minecraft;

import java.util.List;

public class class_2622 implements class_2596<class_2602> {
    private final class_2586 blockEntity;
    private final class_2487 tag;

    private class_2622(class_2586 blockEntity, class_2487 tag) {
        this.blockEntity = blockEntity;
        this.tag = tag;
    }

    /** The tag is the block entity's update tag (built-in registries as lookup). */
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity, blockEntity.method_16887(class_5455.fromRegistries(List.of())));
    }

    /** Stand-in's own: the block entity the packet was made from (its position and type). */
    public class_2586 blockEntity() {
        return blockEntity;
    }

    public class_2487 method_11290() {
        return tag;
    }

    @Override
    public void handle(class_2602 listener) {
        listener.handleBlockEntityData(this);
    }
}
