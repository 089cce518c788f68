/*
 * Lists the player's friends four rows at a time, each row with a group-cycle button and a remove
 * button, plus an add-by-UUID field and buttons that open other screens. requestData asks the
 * server for the friend config, which is then read through ClientFriendData.ownConfig.
 * buildWidgets creates buttons only for the visible window and records the config it used in
 * lastConfig. onTick calls method_41843 whenever the stored config differs, so the rows follow
 * server updates. Every row action only sends a FriendConfigActionPacket; the list changes on
 * screen only after the server's updated config arrives. Scrolling changes scrollOffset and then
 * calls method_41843 as well, because renderContent draws names for the same window the buttons
 * were built for.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.FriendBaseScreen;
import com.prilavio.personaldimension.client.gui.FriendIcons;
import com.prilavio.personaldimension.client.gui.GuiText;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.ScrollBar;
import com.prilavio.personaldimension.fabric.client.ClientFriendData;
import com.prilavio.personaldimension.fabric.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.fabric.network.FriendDataPacket;
import com.prilavio.personaldimension.fabric.network.RequestFriendDataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Manager tab: the player's friend list (each row's group button cycles its permission group, the remove button
 * drops the friend) and an add-friend field that accepts a raw UUID, sending {@link FriendConfigActionPacket}
 * actions to the server.
 */
public class FriendManagerScreen extends FriendBaseScreen
{
    /**
     * Size of the visible window, shared by widget building, name drawing, scroll clamping and the
     * scrollbar.
     */
    private static final int VISIBLE_ROWS = 4;
    /**
     * Row pitch; four rows span 88 px, which ends just above the UUID field at topPos + 110.
     */
    private static final int ROW_H = 22;
    private static final int REMOVE_BTN_W = 44;
    private static final int GROUP_BTN_W = 96;
    private static final int BTN_GAP = 6;

    /**
     * Config snapshot used to build the current widgets; onTick compares it with Objects.equals,
     * so change detection depends on the packet's equals.
     */
    private FriendDataPacket lastConfig;
    /**
     * Index of the first visible friend; kept between 0 and friends.size() - VISIBLE_ROWS.
     */
    private int scrollOffset;
    private boolean draggingBar;
    private class_342 uuidInput;
    /**
     * Cleared by the input's change responder, so the error message disappears as soon as the
     * player edits the text.
     */
    private boolean uuidInvalid;

    public FriendManagerScreen(class_437 parent)
    {
        super(class_2561.method_43471("gui.personaldimension.friend.title"), parent);
    }

    @Override
    protected void requestData()
    {
        ClientPlayNetworking.send(new RequestFriendDataPacket());
    }

    @Override
    protected void buildWidgets()
    {
        var config = ClientFriendData.ownConfig();
        lastConfig = config;
        // With no config yet, both lists are empty, so no rows are built and only the empty-list
        // message is drawn.
        var friends = config == null ? List.<FriendDataPacket.FriendView>of() : config.friends();
        var groups = config == null ? List.<FriendDataPacket.GroupView>of() : config.groups();

        int maxOffset = Math.max(0, friends.size() - VISIBLE_ROWS);
        // Re-clamps the offset because the list may have shrunk since the last scroll; for
        // example, if offset 3 was set with 7 friends and the list drops to 5, maxOffset becomes 1
        // and the offset becomes 1.
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int listTop = listTop();
        int removeX = removeButtonX();
        int groupX = groupButtonX();

        for (int i = 0; i < VISIBLE_ROWS; i++)
        {
            if (scrollOffset + i >= friends.size()) break;
            var f = friends.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;

            method_37063(new FlatButton(groupLabel(f.group()), groupX, rowY + 1, GROUP_BTN_W, 20,
                    b -> cycleGroup(f, groups)));
            method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.remove"),
                    removeX, rowY + 1, REMOVE_BTN_W, 20,
                    b -> ClientPlayNetworking.send(FriendConfigActionPacket.removeFriend(f.id()))));
        }

        // Add-by-UUID.
        int inputY = topPos + 110;
        int addW = 96;
        int inputW = contentWidth() - addW - BTN_GAP;
        // A rebuild (scrolling, a config refresh) carries over the typed text and the focus.
        class_342 oldInput = uuidInput;
        uuidInput = new class_342(field_22793, contentLeft(), inputY, inputW, 20,
                class_2561.method_43471("gui.personaldimension.friend.uuid_hint"));
        // 36 characters is exactly the length of a hyphenated UUID: 32 hex digits plus 4 hyphens.
        uuidInput.method_1880(36);
        if (oldInput != null) uuidInput.method_1852(oldInput.method_1882());
        uuidInput.method_47404(class_2561.method_43471("gui.personaldimension.friend.uuid_hint"));
        uuidInput.method_1863(s -> uuidInvalid = false);
        method_37063(uuidInput);
        if (oldInput != null && oldInput.method_25370()) method_48265(uuidInput);
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.add_by_uuid"),
                contentLeft() + inputW + BTN_GAP, inputY, addW, 20,
                b -> submitUuid()));

        // Both sub-screens receive this screen as their parent.
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.add_from_online"),
                contentLeft(), topPos + 144, contentWidth(), 20,
                b -> field_22787.method_1507(new OnlinePlayerPickerScreen(this))));
        // Navigate to the permission-group screen, with this screen as its parent.
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.friend.manage_groups"),
                contentLeft(), topPos + 168, contentWidth(), 20,
                b -> field_22787.method_1507(new PermissionGroupScreen(this))));
        // The back button is 20 px tall and its top sits 8 px plus its own height above topPos +
        // 220, at topPos + 192.
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                contentLeft(), topPos + PANEL_HEIGHT - PADDING - 20, contentWidth(), 20, b -> back()));
    }

    private class_2561 groupLabel(String group)
    {
        // A null or empty group name shows the "none" label, matching the empty string that
        // cycleGroup treats as no group.
        class_2561 value = (group == null || group.isEmpty())
                ? class_2561.method_43471("gui.personaldimension.friend.group_none")
                : class_2561.method_43470(group);
        return class_2561.method_43471("gui.personaldimension.friend.group_prefix").method_10852(value);
    }

    /**
     * Cycles through no group followed by each group name in order; for example, with groups A and
     * B the sequence is "" to A, A to B, and B back to "". A group that is not in the list gives
     * index -1, which is reset to 0, so the next group is the first real one. With duplicate
     * names, indexOf always finds the first copy.
     */
    private void cycleGroup(FriendDataPacket.FriendView f, List<FriendDataPacket.GroupView> groups)
    {
        List<String> seq = new ArrayList<>();
        seq.add("");
        for (var g : groups) seq.add(g.name());
        int idx = seq.indexOf(f.group() == null ? "" : f.group());
        if (idx < 0) idx = 0;
        String next = seq.get((idx + 1) % seq.size());
        ClientPlayNetworking.send(FriendConfigActionPacket.assignGroup(f.id(), next));
    }

    /**
     * Blank input is silently ignored. Text that UUID.fromString rejects sets the invalid flag and
     * leaves the text for editing. A valid UUID is sent and the field is cleared.
     */
    private void submitUuid()
    {
        if (uuidInput == null) return;
        String text = uuidInput.method_1882().trim();
        if (text.isEmpty()) return;
        try
        {
            var id = UUID.fromString(text);
            ClientPlayNetworking.send(FriendConfigActionPacket.addFriend(id));
            uuidInput.method_1852("");
            uuidInvalid = false;
        }
        catch (IllegalArgumentException e)
        {
            uuidInvalid = true;
        }
    }

    @Override
    protected void onTick()
    {
        var cur = ClientFriendData.ownConfig();
        // Rebuilds only when the config actually changed, so the widgets are not recreated on
        // every tick.
        if (!Objects.equals(cur, lastConfig))
            method_41843();
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        var config = ClientFriendData.ownConfig();
        var friends = config == null ? List.<FriendDataPacket.FriendView>of() : config.friends();

        int listTop = listTop();

        if (friends.isEmpty())
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.friend.empty"),
                    contentLeft(), listTop + 4, ModernStyle.TEXT_SUB, false);

        int groupX = groupButtonX();
        for (int i = 0; i < VISIBLE_ROWS; i++)
        {
            if (scrollOffset + i >= friends.size()) break;
            var f = friends.get(scrollOffset + i);
            int rowY = listTop + i * ROW_H;
            // Icon, name and buttons share rowY, with small vertical offsets so they line up
            // inside the 22 px row.
            FriendIcons.drawPerson(graphics, contentLeft(), rowY + 5, ModernStyle.TEXT_SUB);
            // Clip the long name before the group button: without this a long name's tail draws straight over it.
            int nameX = contentLeft() + 14;
            // The name may use the space between its start and the group button, less a 4 px gap;
            // ellipsize shortens it to fit that width.
            int nameW = groupX - nameX - 4;
            graphics.method_51433(field_22793, GuiText.ellipsize(field_22793, f.name(), nameW), nameX, rowY + 6, ModernStyle.TEXT, false);
        }

        // Range counter shown only when scrolling is possible; for example, offset 2 with 7
        // friends reads "3-6/7".
        if (friends.size() > VISIBLE_ROWS)
            graphics.method_51439(field_22793,
                    class_2561.method_43470((scrollOffset + 1) + "-" + Math.min(scrollOffset + VISIBLE_ROWS, friends.size()) + "/" + friends.size()),
                    leftPos + PANEL_WIDTH - PADDING - 40, topPos + 8, ModernStyle.TEXT_SUB, false);

        if (ScrollBar.needed(friends.size(), VISIBLE_ROWS))
            ScrollBar.draw(graphics, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H, scrollOffset, VISIBLE_ROWS, friends.size());

        // The message sits in the gap between the UUID field and the add-from-online button.
        if (uuidInvalid)
            graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.friend.uuid_invalid"),
                    contentLeft(), topPos + 132, ModernStyle.DANGER, false);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        // friendCount reads the live config, which can already differ from the one the current
        // buttons were built from.
        int size = friendCount();
        int maxOffset = Math.max(0, size - VISIBLE_ROWS);
        // Each wheel event moves exactly one row regardless of its magnitude; a positive scrollY
        // (scrolling up) lowers the offset. The method always returns true, so the wheel event is
        // always consumed.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        if (next != scrollOffset)
        {
            scrollOffset = next;
            method_41843();
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        // A left click on a visible scrollbar starts dragging and jumps straight to the clicked
        // position instead of passing the click on to the widgets.
        if (button == 0 && ScrollBar.needed(friendCount(), VISIBLE_ROWS)
                && ScrollBar.isOver(mouseX, mouseY, scrollbarX(), listTop(), VISIBLE_ROWS * ROW_H))
        {
            draggingBar = true;
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        if (draggingBar && button == 0)
        {
            setScrollByMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button)
    {
        // Releasing the left button always ends any drag, and the release is still passed on so
        // the widgets get it.
        if (button == 0) draggingBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollByMouse(double mouseY)
    {
        // ScrollBar maps the mouse y within the 88 px track to a row offset, which is then applied
        // only if it changed, to avoid needless rebuilds.
        int next = ScrollBar.scrollFromMouse(mouseY, listTop(), VISIBLE_ROWS * ROW_H, VISIBLE_ROWS, friendCount());
        if (next != scrollOffset)
        {
            scrollOffset = next;
            method_41843();
        }
    }

    private int friendCount()
    {
        var config = ClientFriendData.ownConfig();
        return config == null ? 0 : config.friends().size();
    }

    private int scrollbarX()
    {
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH;
    }

    /** Right-anchored button columns (per-row remove + group cycle), left of the scrollbar, so the long name on the
     *  left can never run underneath either button. */
    private int removeButtonX()
    {
        // Works out to leftPos + 240; the group column then starts at leftPos + 240 - 6 - 96 =
        // leftPos + 138.
        return leftPos + PANEL_WIDTH - PADDING - ScrollBar.WIDTH - ScrollBar.GAP - REMOVE_BTN_W;
    }

    private int groupButtonX()
    {
        return removeButtonX() - BTN_GAP - GROUP_BTN_W;
    }

    private int listTop()
    {
        // The list starts 20 px below the panel top, leaving room for the title and the range
        // counter at topPos + 8.
        return topPos + 20;
    }
}
