/*
 * Controller panel with four tabs (info, settings, friends, teleport). Whenever the state fields
 * change, it rebuilds its widgets for the current tab. The info tab sends travel, public-dimension
 * and create/delete packets to the server, and deleting goes through a two-step confirm. The
 * settings tab switches between a home page and sub-panels. The friends tab opens other screens.
 * The teleport tab hands rendering and mouse input to a TeleportTabPanel that lives until the tab
 * changes. A tick loop requests fresh dimension info every few ticks and relabels the travel
 * button as the player moves between dimensions.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernHoldButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.PanelScreen;
import com.prilavio.personaldimension.client.gui.SpawnControlScreen;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.network.DeletePersonalDimensionPacket;
import com.prilavio.personaldimension.fabric.network.OpenCreateMenuPacket;
import com.prilavio.personaldimension.fabric.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.fabric.network.PublicDimensionPacket;
import com.prilavio.personaldimension.fabric.network.RequestDimensionInfoPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_5481;

public class PersonalDimensionControllerScreen extends PanelScreen {

    private enum Tab {
        INFO("gui.personaldimension.controller.tab.info"),
        SETTINGS("gui.personaldimension.controller.tab.settings"),
        FRIENDS("gui.personaldimension.controller.tab.friends"),
        TELEPORT("gui.personaldimension.controller.tab.teleport");

        private final String titleKey;

        Tab(String titleKey) {
            this.titleKey = titleKey;
        }
    }

    private enum SettingsPage {
        HOME, TIME, WEATHER, MOON_PHASE
    }

    private enum DeleteTarget {
        PERSONAL, PUBLIC
    }

    /**
     * Number of ticks skipped between info requests. With 10, a request fires on every eleventh
     * tick, because the counter counts down from 10 to 0 and sends when it reaches 0.
     */
    private static final int REFRESH_INTERVAL = 10;

    /**
     * Tab strip geometry in pixels. The strip starts 4 px in from the panel edge, and each tab
     * leaves room for its accent bar before its text.
     */
    private static final int TAB_STRIP_LEFT = 4;
    private static final int TAB_TEXT_LEFT = 9;
    private static final int TAB_PAD_RIGHT = 8;
    private static final int TAB_GAP = 2;

    private static final int TEXT_COLOR = ModernStyle.TEXT;

    /**
     * Screen state read on every rebuild. These fields persist across rebuilds, unlike the widget
     * references below, which method_25426 clears each time.
     */
    private Tab activeTab = Tab.INFO;
    private SettingsPage settingsPage = SettingsPage.HOME;
    private int refreshCounter = 0;
    private class_4185 travelButton;
    /**
     * Holds only the settings sub-panel that is currently showing. It is null on every other tab
     * and on the settings home page, so tick and key handling skip it there.
     */
    private SettingsSubPanel activePanel;
    /**
     * Survives rebuilds within the teleport tab so its list is requested once on entry rather than
     * on every rebuild. selectTab nulls it to drop it.
     */
    private TeleportTabPanel teleportPanel;
    private boolean confirmingDelete = false;
    /**
     * Set only while confirmingDelete is true. Any value other than PUBLIC, including null, sends
     * the personal delete packet.
     */
    private DeleteTarget deleteTarget;
    private class_4185 deleteConfirmButton;

    public PersonalDimensionControllerScreen() {
        super(class_2561.method_43471("gui.personaldimension.controller.title"));
    }

    @Override
    protected void method_25426() {
        // Widget references are nulled first so that tick never relabels a travel button from a
        // layout that is no longer shown.
        super.method_25426();
        this.travelButton = null;
        this.activePanel = null;
        this.deleteConfirmButton = null;

        if (activeTab == Tab.SETTINGS) {
            if (settingsPage == SettingsPage.HOME) {
                addSettingsHome();
            } else if (settingsPage == SettingsPage.TIME) {
                activePanel = new TimeSubPanel(this);
                activePanel.build();
            } else if (settingsPage == SettingsPage.WEATHER) {
                activePanel = new WeatherSubPanel(this);
                activePanel.build();
            } else {
                activePanel = new MoonPhaseSubPanel(this);
                activePanel.build();
            }
        } else if (activeTab == Tab.FRIENDS) {
            addFriendsHome();
        } else if (activeTab == Tab.TELEPORT) {
            // Creation and the first list request happen only on first entry to the tab. Later
            // rebuilds reuse the existing panel and just re-add its widgets.
            if (teleportPanel == null) {
                teleportPanel = new TeleportTabPanel(this);
                teleportPanel.requestList();
            }
            teleportPanel.build();
        } else {
            addInfoButtons();
        }

        // Every rebuild also asks for fresh info, independent of the tick countdown.
        requestInfo();
    }

    <T extends class_339> T add(T widget) {
        return method_37063(widget);
    }

    /**
     * Package-private accessors through which sub-panels read this screen's layout.
     */
    int panelContentLeft() { return contentLeft(); }
    int panelContentTop() { return contentTop(); }
    int panelContentWidth() { return contentWidth(); }
    int panelPadding() { return PADDING; }
    int panelLeftPos() { return leftPos; }
    int panelTopPos() { return topPos; }
    int panelWidth() { return PANEL_WIDTH; }
    int panelHeight() { return PANEL_HEIGHT; }
    void rebuildPanel() { this.method_41843(); }
    void backToSettingsHome() { openSettingsPage(SettingsPage.HOME); }

    /**
     * Lays out three rows bottom-up from the panel's bottom edge, with 20 px rows and 8 px gaps.
     * Relative to topPos, travel sits at 192, the create/delete row at 164 and the public row at
     * 136. With x = leftPos + 70, two 76 px half buttons plus the 8 px gap exactly fill the 160 px
     * row.
     */
    private void addInfoButtons() {
        // While a delete is pending, the normal buttons are replaced entirely by confirm and
        // cancel.
        if (confirmingDelete) {
            addDeleteConfirmButtons();
            return;
        }

        int btnWidth = 160;
        int halfWidth = 76;
        int gap = 8;
        int x = leftPos + (PANEL_WIDTH - btnWidth) / 2;
        int travelY = topPos + PANEL_HEIGHT - PADDING - 20;
        int upperY = travelY - 8 - 20;
        int publicY = upperY - 8 - 20;

        if (publicDimensionExists()) {
            // The in-public state is captured once per rebuild, so the enter/exit label and the
            // action chosen on click always agree with each other.
            boolean inPublic = isInPublicDimension();
            this.method_37063(new FlatButton(
                    class_2561.method_43471(inPublic
                            ? "gui.personaldimension.controller.public.exit"
                            : "gui.personaldimension.controller.public.enter"),
                    x, publicY, halfWidth, 20, b -> {
                if (inPublic) {
                    exitPublic();
                } else {
                    enterPublic();
                }
            }));
            // The second half of the public row stays empty unless method_5687(2) holds for the
            // player.
            if (isOp()) {
                this.method_37063(new FlatButton(
                        class_2561.method_43471("gui.personaldimension.controller.public.delete"),
                        x + halfWidth + gap, publicY, halfWidth, 20, b -> beginDeletePublic()));
            }
        } else {
            this.method_37063(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.controller.public.create"),
                    x, publicY, btnWidth, 20, b -> createPublic()));
        }

        if (ownDimensionExists()) {
            this.method_37063(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.controller.delete.button"),
                    x, upperY, btnWidth, 20, b -> beginDelete()));
        } else {
            this.method_37063(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.controller.create.button"),
                    x, upperY, btnWidth, 20, b -> openCreateMenu()));
        }
        // Kept in a field so tick can update its label in place without a rebuild.
        travelButton = new FlatButton(travelButtonMessage(), x, travelY, btnWidth, 20,
                b -> requestTravel());
        this.method_37063(travelButton);
    }

    /**
     * Centres two 76 px buttons with an 8 px gap (160 px in total) on the bottom row. Confirm is a
     * hold button, and its callback sends the delete packet and closes the screen.
     */
    private void addDeleteConfirmButtons() {
        int btnWidth = 76;
        int gap = 8;
        int totalWidth = btnWidth * 2 + gap;
        int x = leftPos + (PANEL_WIDTH - totalWidth) / 2;
        int y = topPos + PANEL_HEIGHT - PADDING - 20;
        deleteConfirmButton = new ModernHoldButton(
                class_2561.method_43471("gui.personaldimension.controller.delete.confirm"),
                x, y, btnWidth, 20, b -> confirmDelete());
        this.method_37063(deleteConfirmButton);
        this.method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.delete.cancel"),
                x + btnWidth + gap, y, btnWidth, 20, b -> cancelDelete()));
    }

    private void beginDelete() {
        beginDeleteConfirm(DeleteTarget.PERSONAL);
    }

    private void beginDeletePublic() {
        beginDeleteConfirm(DeleteTarget.PUBLIC);
    }

    /**
     * Only state changes here; the rebuild then shows the confirm buttons, and renderContent shows
     * the matching warning text.
     */
    private void beginDeleteConfirm(DeleteTarget target) {
        confirmingDelete = true;
        deleteTarget = target;
        this.method_41843();
    }

    private void cancelDelete() {
        confirmingDelete = false;
        deleteTarget = null;
        this.method_41843();
    }

    private void confirmDelete() {
        if (deleteTarget == DeleteTarget.PUBLIC) {
            ClientPlayNetworking.send(
                    new PublicDimensionPacket(PublicDimensionPacket.Action.DELETE));
        } else {
            ClientPlayNetworking.send(new DeletePersonalDimensionPacket());
        }
        // The screen closes immediately after sending, without waiting for any server reply.
        method_25419();
    }

    /**
     * Checks whether the level key derived from the player's method_5667 is in the client's set of
     * known levels. Returns false when there is no player.
     */
    private boolean ownDimensionExists() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
                && mc.field_1724.field_3944.method_29356()
                .contains(ModDimensions.levelKeyFor(mc.field_1724.method_5667()));
    }

    private boolean publicDimensionExists() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
                && mc.field_1724.field_3944.method_29356().contains(ModDimensions.PUBLIC_LEVEL_KEY);
    }

    /**
     * Returns false when there is no player, which hides the public delete button.
     */
    private boolean isOp() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null && mc.field_1724.method_5687(2);
    }

    private void enterPublic() {
        ClientPlayNetworking.send(new PublicDimensionPacket(PublicDimensionPacket.Action.ENTER));
        method_25419();
    }

    private void exitPublic() {
        ClientPlayNetworking.send(new PublicDimensionPacket(PublicDimensionPacket.Action.EXIT));
        method_25419();
    }

    private boolean isInPublicDimension() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
                && ModDimensions.isPublicDimension(mc.field_1724.method_37908().method_27983());
    }

    /**
     * Sends the create-menu packet with the flag set to true, unlike openCreateMenu, which uses
     * the no-argument form. The screen stays open in both cases.
     */
    private void createPublic() {
        ClientPlayNetworking.send(new OpenCreateMenuPacket(true));
    }

    private void openCreateMenu() {
        ClientPlayNetworking.send(new OpenCreateMenuPacket());
    }

    /**
     * Chooses the exit label when the player's current level is any mod dimension, not only their
     * own, and the enter label otherwise.
     */
    private class_2561 travelButtonMessage() {
        class_310 mc = class_310.method_1551();
        boolean inModDim = mc.field_1724 != null
                && ModDimensions.isModDimension(mc.field_1724.method_37908().method_27983());
        return class_2561.method_43471(inModDim
                ? "gui.personaldimension.controller.travel.exit"
                : "gui.personaldimension.controller.travel.enter");
    }

    private void requestTravel() {
        ClientPlayNetworking.send(new PersonalDimensionTravelPacket());
        method_25419();
    }

    /**
     * Stacks entries 28 px apart (20 px button plus 8 px gap), starting 8 px below the content
     * top. The fourth slot, the spawn entry, appears only when the player's own dimension exists.
     */
    private void addSettingsHome() {
        int btnWidth = 160;
        int x = leftPos + (PANEL_WIDTH - btnWidth) / 2;
        int firstY = contentTop() + 8;
        this.method_37063(new FlatButton(class_2561.method_43471(
                "gui.personaldimension.controller.settings.time_entry"),
                x, firstY, btnWidth, 20, b -> openSettingsPage(SettingsPage.TIME)));
        this.method_37063(new FlatButton(class_2561.method_43471(
                "gui.personaldimension.controller.settings.weather_entry"),
                x, firstY + 20 + 8, btnWidth, 20, b -> openSettingsPage(SettingsPage.WEATHER)));
        this.method_37063(new FlatButton(class_2561.method_43471(
                "gui.personaldimension.controller.settings.moon_phase_entry"),
                x, firstY + (20 + 8) * 2, btnWidth, 20, b -> openSettingsPage(SettingsPage.MOON_PHASE)));
        if (ownDimensionExists()) {
            this.method_37063(new FlatButton(class_2561.method_43471(
                    "gui.personaldimension.controller.settings.spawn_entry"),
                    x, firstY + (20 + 8) * 3, btnWidth, 20,
                    b -> field_22787.method_1507(new SpawnControlScreen(this))));
        }
    }

    private void addFriendsHome() {
        int btnWidth = 160;
        int x = leftPos + (PANEL_WIDTH - btnWidth) / 2;
        int firstY = contentTop() + 8;
        this.method_37063(new FlatButton(class_2561.method_43471(
                "gui.personaldimension.friend.manage"),
                x, firstY, btnWidth, 20,
                b -> field_22787.method_1507(new FriendManagerScreen(this))));
        this.method_37063(new FlatButton(class_2561.method_43471(
                "gui.personaldimension.visit.entry"),
                x, firstY + 20 + 8, btnWidth, 20,
                b -> field_22787.method_1507(new VisitScreen(this))));
    }

    /**
     * Reselecting the current tab does nothing. A real switch resets the settings page and any
     * pending delete, and drops the teleport panel so it is rebuilt and its list re-requested on
     * the next visit.
     */
    private void selectTab(Tab tab) {
        if (activeTab != tab) {
            activeTab = tab;
            settingsPage = SettingsPage.HOME;
            confirmingDelete = false;
            teleportPanel = null;
            this.method_41843();
        }
    }

    /**
     * Opening the page already shown is ignored, which avoids a rebuild that would recreate the
     * sub-panel and discard its state.
     */
    private void openSettingsPage(SettingsPage page) {
        if (settingsPage != page) {
            settingsPage = page;
            this.method_41843();
        }
    }

    @Override
    public void method_25393() {
        // Counts down instead of up so the first tick after opening sends a request right away,
        // because refreshCounter starts at 0.
        if (refreshCounter <= 0) {
            requestInfo();
            if (teleportPanel != null) {
                teleportPanel.requestList();
            }
            refreshCounter = REFRESH_INTERVAL;
        } else {
            refreshCounter--;
        }
        if (activePanel != null) {
            activePanel.tick();
        }
        if (teleportPanel != null) {
            teleportPanel.tick();
        }
        // Updates the label each tick so it flips between enter and exit once the player's
        // dimension changes, without a rebuild.
        if (travelButton != null) {
            travelButton.method_25355(travelButtonMessage());
        }
    }

    private void requestInfo() {
        // Skips the send when method_1562 returns null, so building the screen without that
        // connection sends nothing.
        if (class_310.method_1551().method_1562() != null) {
            ClientPlayNetworking.send(new RequestDimensionInfoPacket());
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The active sub-panel gets first refusal on keys; only keys it does not consume reach the
        // default handling.
        if (activePanel != null && activePanel.keyPressed(keyCode)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderHeader(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        ModernStyle.fillRoundTop(graphics, leftPos + 1, topPos + 1, 298, HEADER_HEIGHT, 4, ModernStyle.HEADER_BG);
        int dividerY = topPos + HEADER_HEIGHT;
        // One-pixel divider at topPos + 18. tabAt and the hover test both treat this line as the
        // lower bound of the clickable tab band.
        graphics.method_25294(leftPos + 1, dividerY, leftPos + PANEL_WIDTH - 1, dividerY + 1, ModernStyle.DIVIDER);

        for (Tab tab : Tab.values()) {
            int tx = tabX(tab);
            int tw = tabWidth(tab);
            boolean active = tab == activeTab;
            // The hover band runs from topPos + 1 up to, but not including, the divider, which is
            // the same band tabAt tests.
            boolean hover = mouseX >= tx && mouseX < tx + tw
                    && mouseY >= topPos + 1 && mouseY < dividerY;
            if (active) {
                ModernStyle.fillRoundTop(graphics, tx, topPos + 2, tw, 17, 4, ModernStyle.CARD_BG);
                graphics.method_25294(tx + 4, topPos + 5, tx + 6, topPos + 14, ModernStyle.ACCENT);
            } else {
                ModernStyle.fillRoundTop(graphics, tx, topPos + 3, tw, 15, 4,
                        hover ? ModernStyle.GHOST_FILL_HOVER : ModernStyle.GHOST_FILL);
            }
            graphics.method_51439(field_22793, class_2561.method_43471(tab.titleKey),
                    tx + TAB_TEXT_LEFT, topPos + 6, active
                            ? TEXT_COLOR : ModernStyle.TEXT_SUB, false);
        }
    }

    /**
     * Width is the text inset, plus the rendered title width, plus the right padding. For example,
     * a title 20 px wide gives 9 + 20 + 8 = 37 px.
     */
    private int tabWidth(Tab tab) {
        return TAB_TEXT_LEFT + field_22793.method_27525(class_2561.method_43471(tab.titleKey)) + TAB_PAD_RIGHT;
    }

    /**
     * Walks the tabs in declaration order, adding each width plus the 2 px gap. With leftPos 100
     * and a first tab 37 px wide, the first tab starts at 104 and the second at 104 + 37 + 2 =
     * 143. The final return is reached only if tab is not one of the values walked.
     */
    private int tabX(Tab tab) {
        int x = leftPos + TAB_STRIP_LEFT;
        for (Tab t : Tab.values()) {
            if (t == tab) {
                return x;
            }
            x += tabWidth(t) + TAB_GAP;
        }
        return x;
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Only the info and teleport tabs draw content here. The settings and friends tabs consist
        // only of widgets and sub-panels.
        if (activeTab == Tab.INFO) {
            if (confirmingDelete) {
                renderDeleteConfirm(graphics, leftPos + PADDING, contentTop() + 8);
            } else {
                ControllerInfoText.render(graphics, field_22793, leftPos + PADDING,
                        contentTop() + 8, contentWidth());
            }
        } else if (activeTab == Tab.TELEPORT && teleportPanel != null) {
            teleportPanel.render(graphics, mouseX, mouseY);
        }
    }

    /**
     * Returns null outside the vertical band or in the gaps between tabs, so those clicks fall
     * through to the other handlers.
     */
    private Tab tabAt(double mouseX, double mouseY) {
        if (mouseY < topPos + 1 || mouseY >= topPos + HEADER_HEIGHT) {
            return null;
        }
        for (Tab tab : Tab.values()) {
            int tx = tabX(tab);
            if (mouseX >= tx && mouseX < tx + tabWidth(tab)) {
                return tab;
            }
        }
        return null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Tab clicks are handled only for button 0 and are consumed before the teleport panel or
        // widgets see them.
        if (button == 0) {
            Tab clicked = tabAt(mouseX, mouseY);
            if (clicked != null) {
                selectTab(clicked);
                return true;
            }
        }
        if (teleportPanel != null && teleportPanel.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // While a teleport panel exists, its result is returned as is, so the default scroll
        // handling never runs, even when the panel reports the scroll as unhandled.
        if (teleportPanel != null) {
            return teleportPanel.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (teleportPanel != null && teleportPanel.mouseDragged(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The panel is told about every release, but unlike clicks and drags, the release is
        // always passed on to the default handling as well.
        if (teleportPanel != null) {
            teleportPanel.mouseReleased(mouseX, mouseY, button);
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void renderDeleteConfirm(class_332 graphics, int x, int y) {
        int warnColor = ModernStyle.DANGER;
        // Line spacing is the font height plus 4 px. The warning starts one extra line plus 4 px
        // below the title.
        int lineHeight = field_22793.field_2000 + 4;
        boolean isPublic = deleteTarget == DeleteTarget.PUBLIC;
        String titleKey = isPublic
                ? "gui.personaldimension.controller.delete.prompt_title_public"
                : "gui.personaldimension.controller.delete.prompt_title";
        String warnKey = isPublic
                ? "gui.personaldimension.controller.delete.prompt_warning_public"
                : "gui.personaldimension.controller.delete.prompt_warning";
        graphics.method_51439(field_22793, class_2561.method_43471(titleKey), x, y, warnColor, false);
        int textY = y + lineHeight + 4;
        for (class_5481 line : field_22793.method_1728(
                class_2561.method_43471(warnKey), 284)) {
            graphics.method_51430(field_22793, line, x, textY, TEXT_COLOR, false);
            textY += lineHeight;
        }
    }

}
