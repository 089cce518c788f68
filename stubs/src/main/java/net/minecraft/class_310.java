// Stand-in for the game's Minecraft client (Mojang name), intermediary net.minecraft.class_310.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The client, in the same process as its integrated server: the launcher calls joinLevel with the
 * server player; what the server sends that player arrives in receive.
 */
public class class_310 implements Executor {
    /** The scaled window size screens are laid out in. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 screen;
    /** Chat and action bar messages the server sent, oldest first. */
    public final List<class_2561> messages = new ArrayList<>();
    private final class_1144 soundManager = new class_1144();
    private class_1132 singleplayerServer;
    private class_3244 serverConnection;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void setSingleplayerServer(class_1132 server) {
        this.singleplayerServer = server;
    }

    public class_1132 method_1576() {
        return singleplayerServer;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public void method_1507(class_437 next) {
        class_437 old = screen;
        screen = next;
        if (old != null) old.removed();
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** The player logs in: the client gets its level, its player and the level keys the server has. */
    public void joinLevel(class_3222 player) {
        serverConnection = player.field_13987;
        serverConnection.client = this::receive;
        class_634 connection = new class_634();
        for (class_3218 level : singleplayerServer.method_3738()) connection.method_29356().add(level.method_27983());
        follow(player, connection);
    }

    /** The player logs out: no screen, player or level is left. */
    public void leaveLevel() {
        method_1507(null);
        if (serverConnection != null) serverConnection.client = null;
        serverConnection = null;
        field_1724 = null;
        field_1687 = null;
    }

    /** Makes the client's level and player those of the server player (a new level after a change of dimension). */
    private void follow(class_3222 player, class_634 connection) {
        class_3218 level = player.method_51469();
        if (field_1687 == null || !field_1687.method_27983().equals(level.method_27983())) {
            field_1687 = new class_638(level.method_27983(), new class_638.ClientLevelData(level), singleplayerServer.method_30611());
            field_1724 = new class_746(field_1687, player.method_7334(), connection);
            // The chunks the player sees arrive with their block entities' update tags, which the client's copies load.
            for (class_2586 blockEntity : level.blockEntities().values()) {
                if (!level.method_14178().field_17254.method_17210(new class_1923(blockEntity.getBlockPos()), false).contains(player)) continue;
                class_2586 copy = blockEntity.getType().create(blockEntity.getBlockPos(), blockEntity.getBlockState());
                copy.loadWithComponents(blockEntity.method_16887(field_1687.method_30349()), field_1687.method_30349());
                field_1687.setBlockEntity(copy);
            }
        }
        field_1724.setPermissionLevel(singleplayerServer.getProfilePermissions(player.method_7334()));
    }

    /** The server player of this client, looked up again so a respawned player is found. */
    private class_3222 serverPlayer() {
        return serverConnection == null ? null : singleplayerServer.method_3760().method_14602(serverConnection.field_14140.method_5667());
    }

    /** What the server sends this client's player. */
    @SuppressWarnings("unchecked")
    public void receive(Object packet) {
        class_3222 player = serverPlayer();
        if (player != null) follow(player, field_1724.field_3944);
        if (packet instanceof class_3244.OpenScreen open) {
            class_1703 menu = open.menu().getType().create(open.containerId(), field_1724.method_31548());
            open.menu().setSynchronizer(() -> copyMenu(open.menu(), menu));
            copyMenu(open.menu(), menu);
            field_1724.field_7512 = menu;
            class_3929.open(open.menu().getType(), menu, open.title());
        } else if (packet instanceof class_3244.ContainerClose) {
            if (screen instanceof class_465<?>) method_1507(null);
            field_1724.field_7512 = field_1724.inventoryMenu;
        } else if (packet instanceof class_3244.SystemChat chat) {
            messages.add(chat.content());
        } else if (packet instanceof class_2596<?> vanilla) {
            ((class_2596<class_634>) vanilla).handle(field_1724.field_3944);
        }
    }

    private static void copyMenu(class_1703 from, class_1703 to) {
        for (int i = 0; i < Math.min(from.field_7761.size(), to.field_7761.size()); i++) {
            to.getSlot(i).set(from.getSlot(i).getItem().method_7972());
        }
        to.method_34254(from.method_34255().method_7972());
    }

    /** A click in a container screen: the client's menu copy predicts it, then the server acts and sends its state back. */
    public void handleInventoryMouseClick(class_1703 menu, int slotId, int button, class_1713 clickType) {
        if (field_1724 == null) return;
        menu.method_7593(slotId, button, clickType, field_1724);
        class_3222 player = serverPlayer();
        if (player != null && player.field_7512.containerId == menu.containerId && player.field_7512 != player.inventoryMenu) {
            player.field_13987.method_12076(new class_2813(menu.containerId, slotId, button, clickType));
            player.field_7512.method_34252();
        }
    }

    /** A container screen went away: the server closes that menu if it is still open, and the player's menu is its inventory again. */
    public void closeServerMenu(class_1703 menu) {
        if (field_1724 != null && field_1724.field_7512 == menu) field_1724.field_7512 = field_1724.inventoryMenu;
        class_3222 player = serverPlayer();
        if (player != null && player.field_7512 != player.inventoryMenu && player.field_7512.containerId == menu.containerId) player.method_7346();
    }

    /** One client tick: the open screen ticks. */
    public void tick() {
        if (screen != null) screen.method_25393();
    }

    /** Draws the open screen into a fresh recording GuiGraphics. */
    public class_332 renderScreen(int mouseX, int mouseY) {
        class_332 graphics = new class_332();
        if (screen != null) screen.method_25394(graphics, mouseX, mouseY, 0f);
        return graphics;
    }
}
