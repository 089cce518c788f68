/*
 * Block that registers a teleporter when a server player places it and unregisters it when it is
 * replaced by a different block. On placement it stores the player's UUID in its
 * TeleporterBlockEntity and adds a TeleporterEntry for the dimension and position to the
 * server-wide TeleporterData under that UUID. On removal it reads that stored owner back and
 * removes the matching entry. Removal only unregisters when placement recorded an owner.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.dimension.TeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.fabric.block.entity.TeleporterBlockEntity;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;

public class TeleporterBlock extends class_2248 implements class_2343 {

    public TeleporterBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TeleporterBlockEntity(pos, state);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state,
                            class_1309 placer, class_1799 stack) {
        // Registration runs only where method_8608() is false and only for a class_3222 placer;
        // any other placer leaves no owner and no entry.
        if (level.method_8608()) return;
        if (!(placer instanceof class_3222 player)) return;

        // Skip registration when placed in another player's dimension
        Optional<UUID> dimOwner = ModDimensions.ownerOf(level.method_27983());
        // An unowned dimension (empty Optional) still allows registration; only a dimension owned
        // by a different UUID stops it. The block then keeps a null owner and is never
        // unregistered.
        if (dimOwner.isPresent() && !dimOwner.get().equals(player.method_5667())) return;

        // Store owner in the BlockEntity
        if (level.method_8321(pos) instanceof TeleporterBlockEntity be) {
            be.setOwner(player.method_5667());
        }

        // Register in TeleporterData
        MinecraftServer server = player.method_5682();
        if (server != null) {
            // The entry is built from the same dimension key and position that removal passes to
            // TeleporterData, so the two calls refer to the same entry.
            TeleporterEntry entry = TeleporterEntry.of(level.method_27983(), pos, "");
            TeleporterData.get(server).add(player.method_5667(), entry);
        }
    }

    @Override
    protected void method_9536(class_2680 oldState, class_1937 level, class_2338 pos,
                               class_2680 newState, boolean movedByPiston) {
        // Unregistering happens only when the new state belongs to a different block, so state
        // changes that keep this block leave the entry in place. It also runs only where
        // method_8608() is false, matching registration.
        if (!oldState.method_27852(newState.method_26204()) && !level.method_8608()) {
            // Read owner from the BlockEntity before it's destroyed, then unregister
            if (level.method_8321(pos) instanceof TeleporterBlockEntity be) {
                UUID owner = be.getOwner();
                if (owner != null) {
                    MinecraftServer server = level.method_8503();
                    if (server != null) {
                        TeleporterData.get(server).remove(owner, level.method_27983(), pos);
                    }
                }
            }
        }
        // The super call comes after the owner is read, because the block entity must still be
        // available at that point.
        super.method_9536(oldState, level, pos, newState, movedByPiston);
    }
}
