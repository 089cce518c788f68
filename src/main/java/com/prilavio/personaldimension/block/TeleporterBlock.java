/*
 * Block whose block entity records the player who placed it, with the position registered under
 * that player in TeleporterData. A server-side placement by a player in their own or an unowned
 * dimension adds an entry built from the dimension and position. Replacement by a different block
 * removes it again, using the owner read back from the block entity. This class handles no
 * right-click.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.block.entity.TeleporterBlockEntity;
import com.prilavio.personaldimension.dimension.TeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.platform.Platform;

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

/**
 * 传送方块：放置后自动注册到 TeleporterData，拆除时移除。
 * BlockEntity 记录所有者。
 */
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
        // Client-side placements and non-player placers return before anything is recorded.
        if (level.method_8608() || !(placer instanceof class_3222 player)) return;

        Optional<UUID> dimOwner = Platform.ownerOf(level.method_27983());
        // A dimension owned by someone else blocks registration before the block entity or data is
        // touched; an empty owner is allowed.
        if (dimOwner.isPresent() && !dimOwner.get().equals(player.method_5667())) return;

        if (level.method_8321(pos) instanceof TeleporterBlockEntity be) {
            // The owner stored here is what the removal path later uses as the key to find this
            // entry.
            be.setOwner(player.method_5667());
        }

        MinecraftServer server = player.method_5682();
        if (server != null) {
            // The entry's dimension and position match the values passed to remove below, so the
            // two calls address the same entry.
            TeleporterEntry entry = TeleporterEntry.of(level.method_27983(), pos, "");
            TeleporterData.get(server).add(player.method_5667(), entry);
        }
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState,
                               boolean movedByPiston) {
        // Only server-side replacement by a different block unregisters; a state change of this
        // block keeps the entry.
        if (!state.method_27852(newState.method_26204()) && !level.method_8608()) {
            if (level.method_8321(pos) instanceof TeleporterBlockEntity be) {
                UUID owner = be.getOwner();
                // Without a stored owner there is no key to remove under, so nothing happens.
                if (owner != null) {
                    MinecraftServer server = level.method_8503();
                    if (server != null) {
                        TeleporterData.get(server).remove(owner, level.method_27983(), pos);
                    }
                }
            }
        }
        // The super call comes last, so the block entity is still readable during the lookup
        // above.
        super.method_9536(state, level, pos, newState, movedByPiston);
    }
}
