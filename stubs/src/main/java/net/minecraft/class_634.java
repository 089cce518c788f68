// Stand-in for the game's ClientPacketListener (Mojang name), intermediary net.minecraft.class_634.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_634 implements class_2602 {
    private final Set<class_5321<class_1937>> levels = new LinkedHashSet<>();
    private final List<class_2596<?>> received = new ArrayList<>();
    private final class_2535 connection = new class_2535();

    /** The level keys the client knows of (filled by the server on join). */
    public Set<class_5321<class_1937>> method_29356() {
        return levels;
    }

    /** Stand-in's own: the vanilla packets this client received, oldest first. */
    public List<class_2596<?>> received() {
        return received;
    }

    /** The client level's block entity at the packet's position (made from the packet's type if it has none) takes the packet. */
    @Override
    public void handleBlockEntityData(class_2622 packet) {
        received.add(packet);
        class_638 level = class_310.method_1551().field_1687;
        class_2586 from = packet.blockEntity();
        class_2586 blockEntity = level.blockEntities().get(from.getBlockPos());
        if (blockEntity == null || blockEntity.getType() != from.getType()) {
            blockEntity = from.getType().create(from.getBlockPos(), from.getBlockState());
            level.setBlockEntity(blockEntity);
        }
        blockEntity.onDataPacket(connection, packet, level.method_30349());
    }

    @Override
    public void handleChunksBiomes(class_8212 packet) {
        received.add(packet);
    }
}
