/*
 * Server-side helpers for a player's saved teleporter list: reading it from TeleporterData,
 * renaming entries and moving the player to one. teleportTo looks up an entry by its position in
 * the list from getList, checks that the target level is loaded and that a TeleporterBlockEntity
 * still stands at the stored position, and prunes the entry if not. It then records where the
 * player left their own personal dimension in the TRAVEL_MEMORY attachment, moves them and sends a
 * message. Indices are only meaningful against the current contents of that list.
 */
package com.prilavio.personaldimension.fabric.dimension;

import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.attachment.TravelPoint;
import com.prilavio.personaldimension.dimension.TeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.fabric.attachment.ModAttachments;
import com.prilavio.personaldimension.fabric.block.entity.TeleporterBlockEntity;
import com.prilavio.personaldimension.fabric.network.TeleporterListPacket;

import java.util.List;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class TeleporterService {
    private TeleporterService() {}

    public static List<TeleporterEntry> getList(MinecraftServer server, UUID owner) {
        return TeleporterData.get(server).get(owner);
    }

    /**
     * Renames the stored entry at index, then, if the owner is online, pushes the whole refreshed
     * list to them in a TeleporterListPacket so their view matches the saved data.
     */
    public static void rename(MinecraftServer server, UUID owner, int index, String name, String note) {
        TeleporterData.get(server).rename(owner, index, name, note);
        class_3222 player = server.method_3760().method_14602(owner);
        if (player != null) {
            ServerPlayNetworking.send(player, new TeleporterListPacket(TeleporterData.get(server).get(owner)));
        }
    }

    public static boolean teleportTo(class_3222 player, int index) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        List<TeleporterEntry> list = getList(server, player.method_5667());
        // An out-of-range index, negative or past the end, fails with a status message instead of
        // throwing.
        if (index < 0 || index >= list.size()) {
            player.method_7353(class_2561.method_43471("personaldimension.message.teleporter_not_found"), true);
            return false;
        }
        TeleporterEntry target = list.get(index);
        class_3218 dstLevel = server.method_3847(target.dimension());
        if (dstLevel == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.teleporter_dim_unloaded"), true);
            return false;
        }
        // The entry has outlived its block, so it is removed by dimension and position to keep it
        // out of later lists, and the call reports failure.
        if (!(dstLevel.method_8321(target.pos()) instanceof TeleporterBlockEntity)) {
            TeleporterData.get(server).remove(player.method_5667(), target.dimension(), target.pos());
            player.method_7353(class_2561.method_43471("personaldimension.message.teleporter_missing"), true);
            return false;
        }

        // Remember where the player left their own personal dimension.
        if (ModDimensions.isPersonalDimension(player.method_37908().method_27983())
                && player.method_37908().method_27983().equals(ModDimensions.levelKeyFor(player.method_5667()))) {
            // Both checks are needed: only the player's own level key counts, so leaving a
            // friend's personal dimension leaves the memory untouched.
            updateMemory(player, m -> m.withOwn(TravelPoint.of(player)));
        }

        // Lands on the block's centre column, one block above it; a teleporter at (10, 64, -3)
        // puts the player at (10.5, 65.0, -2.5). The memory update above must run first so it sees
        // the position before the move.
        player.method_14251(dstLevel,
                target.x() + 0.5, target.y() + 1.0, target.z() + 0.5,
                player.method_36454(), player.method_36455());

        // Unnamed entries fall back to a name derived from the dimension id.
        String displayName = target.name().isEmpty()
                ? dimensionDisplayName(target.dimension())
                : target.name();
        player.method_43496(class_2561.method_43469("personaldimension.message.teleported_to", displayName));
        return true;
    }

    /**
     * Maps the three vanilla dimension ids to fixed display names; any other id shows only its
     * path without the namespace, so mymod:sky shows as sky.
     */
    private static String dimensionDisplayName(class_5321<class_1937> dim) {
        if ("minecraft".equals(dim.method_29177().method_12836())) {
            return switch (dim.method_29177().method_12832()) {
                case "overworld" -> "主世界";
                case "the_nether" -> "下界";
                case "the_end" -> "末地";
                default -> dim.method_29177().method_12832();
            };
        }
        return dim.method_29177().method_12832();
    }

    /**
     * An absent attachment is treated as TravelMemory.EMPTY; the stored value is whatever op
     * returns.
     */
    private static void updateMemory(class_3222 player, UnaryOperator<TravelMemory> op) {
        TravelMemory current = player.getAttached(ModAttachments.TRAVEL_MEMORY);
        if (current == null) {
            current = TravelMemory.EMPTY;
        }
        player.setAttached(ModAttachments.TRAVEL_MEMORY, op.apply(current));
    }
}
