/*
 * Drives a tabbed control panel for the player's own dimension and a shared public dimension,
 * sending each chosen action to the server as a packet. The fields activeTab, settingsPage,
 * confirmingDelete and teleportPanel decide which widgets method_25426 adds, so every state change
 * updates them first and then calls method_41843. The header tabs are not widgets: renderHeader
 * draws them and method_25402 hit-tests them with the same geometry from tabX and tabWidth.
 * Sub-panels receive this screen and reach its layout and widget list through the package-private
 * accessors.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.network.DeletePersonalDimensionPacket;
import com.prilavio.personaldimension.network.OpenCreateMenuPacket;
import com.prilavio.personaldimension.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.network.PublicDimensionPacket;
import com.prilavio.personaldimension.network.RequestDimensionInfoPacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_5481;

public class PersonalDimensionControllerScreen extends PanelScreen {
    /**
     * Ticks skipped between refreshes; with 10, a request goes out on every eleventh call to
     * method_25393.
     */
    private static final int REFRESH_INTERVAL = 10;
    private static final int TAB_STRIP_LEFT = 4;
    private static final int TAB_TEXT_LEFT = 9;
    private static final int TAB_PAD_RIGHT = 8;
    private static final int TAB_GAP = 2;
    private static final int TEXT_COLOR = ModernStyle.TEXT;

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
     * Only selectTab reassigns this, and it also nulls teleportPanel, so a non-null teleportPanel
     * always means the Teleport tab is active.
     */
    private Tab activeTab = Tab.INFO;
    private SettingsPage settingsPage = SettingsPage.HOME;
    private int refreshCounter;
    private class_4185 travelButton;
    /**
     * Set only for the Time, Weather and Moon Phase settings pages; it receives key presses and
     * ticks.
     */
    private SettingsSubPanel activePanel;
    /**
     * Kept across widget rebuilds within the Teleport tab, so its list is fetched once on entry
     * rather than on every rebuild.
     */
    private TeleportTabPanel teleportPanel;
    /**
     * Switches the Info tab from its normal buttons and text to the delete prompt; cleared by
     * cancel or by changing tab.
     */
    private boolean confirmingDelete;
    private DeleteTarget deleteTarget;
    private class_4185 deleteConfirmButton;

    public PersonalDimensionControllerScreen() {
        super(class_2561.method_43471("gui.personaldimension.controller.title"));
    }

    @Override
    protected void method_25426() {
        // The three widget references are cleared before rebuilding so that the tick and key
        // handlers never touch widgets from an earlier layout. Each branch re-adds only what the
        // current state needs.
        super.method_25426();
        travelButton = null;
        activePanel = null;
        deleteConfirmButton = null;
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
            // Created lazily on the first build after entering the tab; later rebuilds reuse it
            // and only call build.
            if (teleportPanel == null) {
                teleportPanel = new TeleportTabPanel(this);
                teleportPanel.requestList();
            }
            teleportPanel.build();
        } else {
            addInfoButtons();
        }
        // Sent on every build so the info shown is refreshed right after any state change, not
        // only by the timer.
        requestInfo();
    }

    <T extends class_339> T add(T widget) {
        return method_37063(widget);
    }

    int panelContentLeft() {
        return contentLeft();
    }

    int panelContentTop() {
        return contentTop();
    }

    int panelContentWidth() {
        return contentWidth();
    }

    int panelPadding() {
        return PADDING;
    }

    int panelLeftPos() {
        return leftPos;
    }

    int panelTopPos() {
        return topPos;
    }

    int panelWidth() {
        return PANEL_WIDTH;
    }

    int panelHeight() {
        return PANEL_HEIGHT;
    }

    /**
     * Used by sub-panels after changing their own state, so the screen's widgets follow it.
     */
    void rebuildPanel() {
        method_41843();
    }

    void backToSettingsHome() {
        openSettingsPage(SettingsPage.HOME);
    }

    private void addInfoButtons() {
        // While a delete is being confirmed, the confirm and cancel pair replaces every other Info
        // button.
        if (confirmingDelete) {
            addDeleteConfirmButtons();
            return;
        }
        // Buttons stack upward from the panel bottom in 20-pixel rows with 8-pixel gaps: travel at
        // the bottom, own create or delete 28 pixels above it, and the public row 28 pixels above
        // that. Two half buttons plus the gap (76 + 8 + 76) equal the full 160 width, so the
        // public row lines up with the rows below.
        int btnWidth = 160;
        int halfWidth = 76;
        int gap = 8;
        int x = leftPos + (PANEL_WIDTH - btnWidth) / 2;
        int travelY = topPos + PANEL_HEIGHT - PADDING - 20;
        int upperY = travelY - 8 - 20;
        int publicY = upperY - 8 - 20;
        if (publicDimensionExists()) {
            // Captured once per build; the lambda below uses this snapshot rather than checking
            // the level again on click.
            boolean inPublic = isInPublicDimension();
            method_37063(new FlatButton(
                class_2561.method_43471(inPublic
                    ? "gui.personaldimension.controller.public.exit"
                    : "gui.personaldimension.controller.public.enter"),
                x, publicY, halfWidth, 20,
                button -> {
                    if (inPublic) {
                        exitPublic();
                    } else {
                        enterPublic();
                    }
                }));
            // The public delete button is shown only when method_5687(2) is true; otherwise the
            // enter or exit button stands alone at half width.
            if (isOp()) {
                method_37063(new FlatButton(
                    class_2561.method_43471("gui.personaldimension.controller.public.delete"),
                    x + halfWidth + gap, publicY, halfWidth, 20,
                    button -> beginDeletePublic()));
            }
        } else {
            method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.public.create"),
                x, publicY, btnWidth, 20,
                button -> createPublic()));
        }
        if (ownDimensionExists()) {
            method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.delete.button"),
                x, upperY, btnWidth, 20,
                button -> beginDelete()));
        } else {
            method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.create.button"),
                x, upperY, btnWidth, 20,
                button -> openCreateMenu()));
        }
        // Kept in a field so method_25393 can update its label as the player's level changes.
        travelButton = method_37063(new FlatButton(
            travelButtonMessage(),
            x, travelY, btnWidth, 20,
            button -> requestTravel()));
    }

    private void addDeleteConfirmButtons() {
        int btnWidth = 76;
        int gap = 8;
        // The confirm and cancel pair is 160 wide in total and centred, on the same bottom row as
        // the travel button.
        int totalWidth = btnWidth * 2 + gap;
        int x = leftPos + (PANEL_WIDTH - totalWidth) / 2;
        int y = topPos + PANEL_HEIGHT - PADDING - 20;
        // Confirmation goes through ModernHoldButton, while cancel is an ordinary FlatButton.
        deleteConfirmButton = method_37063(new ModernHoldButton(
            class_2561.method_43471("gui.personaldimension.controller.delete.confirm"),
            x, y, btnWidth, 20,
            button -> confirmDelete()));
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.delete.cancel"),
            x + btnWidth + gap, y, btnWidth, 20,
            button -> cancelDelete()));
    }

    private void beginDelete() {
        beginDeleteConfirm(DeleteTarget.PERSONAL);
    }

    private void beginDeletePublic() {
        beginDeleteConfirm(DeleteTarget.PUBLIC);
    }

    /**
     * Records which dimension the prompt is about; confirmDelete and renderDeleteConfirm both read
     * it.
     */
    private void beginDeleteConfirm(DeleteTarget target) {
        confirmingDelete = true;
        deleteTarget = target;
        method_41843();
    }

    private void cancelDelete() {
        confirmingDelete = false;
        deleteTarget = null;
        method_41843();
    }

    private void confirmDelete() {
        // Any target other than PUBLIC, including a null one, sends the personal delete packet.
        if (deleteTarget == DeleteTarget.PUBLIC) {
            Platform.sendToServer(new PublicDimensionPacket(PublicDimensionPacket.Action.DELETE));
        } else {
            Platform.sendToServer(new DeletePersonalDimensionPacket());
        }
        method_25419();
    }

    private boolean ownDimensionExists() {
        class_310 mc = class_310.method_1551();
        // True only when the player exists and the connection's level key set contains the key
        // Platform derives from the player's method_5667 value.
        return mc.field_1724 != null
            && mc.field_1724.field_3944.method_29356().contains(Platform.levelKeyFor(mc.field_1724.method_5667()));
    }

    private boolean publicDimensionExists() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
            && mc.field_1724.field_3944.method_29356().contains(Platform.publicLevelKey());
    }

    private boolean isOp() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null && mc.field_1724.method_5687(2);
    }

    private void enterPublic() {
        // Enter, exit, travel and confirmed delete all call method_25419 after sending, while the
        // two create actions leave this screen as it is.
        Platform.sendToServer(new PublicDimensionPacket(PublicDimensionPacket.Action.ENTER));
        method_25419();
    }

    private void exitPublic() {
        Platform.sendToServer(new PublicDimensionPacket(PublicDimensionPacket.Action.EXIT));
        method_25419();
    }

    private boolean isInPublicDimension() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
            && Platform.isPublicDimension(mc.field_1724.method_37908().method_27983());
    }

    private void createPublic() {
        // The true argument sends the public variant of the create request; the no-argument form
        // is for the player's own dimension.
        Platform.sendToServer(new OpenCreateMenuPacket(true));
    }

    private void openCreateMenu() {
        Platform.sendToServer(new OpenCreateMenuPacket());
    }

    private class_2561 travelButtonMessage() {
        class_310 mc = class_310.method_1551();
        // The label depends on whether the current level is any dimension of this mod, personal or
        // public, not only the player's own.
        boolean inModDim = mc.field_1724 != null
            && Platform.isModDimension(mc.field_1724.method_37908().method_27983());
        return class_2561.method_43471(inModDim
            ? "gui.personaldimension.controller.travel.exit"
            : "gui.personaldimension.controller.travel.enter");
    }

    private void requestTravel() {
        Platform.sendToServer(new PersonalDimensionTravelPacket());
        method_25419();
    }

    private void addSettingsHome() {
        int btnWidth = 160;
        int x = leftPos + (PANEL_WIDTH - btnWidth) / 2;
        // Entries are spaced 28 pixels apart from 8 below the content top, giving offsets 0, 28,
        // 56 and 84.
        int firstY = contentTop() + 8;
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.settings.time_entry"),
            x, firstY, btnWidth, 20,
            button -> openSettingsPage(SettingsPage.TIME)));
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.settings.weather_entry"),
            x, firstY + 20 + 8, btnWidth, 20,
            button -> openSettingsPage(SettingsPage.WEATHER)));
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.controller.settings.moon_phase_entry"),
            x, firstY + 20 * 2 + 8 * 2, btnWidth, 20,
            button -> openSettingsPage(SettingsPage.MOON_PHASE)));
        // The spawn entry appears only once the player's own dimension exists.
        if (ownDimensionExists()) {
            method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.settings.spawn_entry"),
                x, firstY + 20 * 3 + 8 * 3, btnWidth, 20,
                button -> field_22787.method_1507(new SpawnControlScreen(this))));
        }
    }

    private void addFriendsHome() {
        int btnWidth = 160;
        int x = leftPos + (PANEL_WIDTH - btnWidth) / 2;
        int firstY = contentTop() + 8;
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.friend.manage"),
            x, firstY, btnWidth, 20,
            button -> field_22787.method_1507(new FriendManagerScreen(this))));
        method_37063(new FlatButton(
            class_2561.method_43471("gui.personaldimension.visit.entry"),
            x, firstY + 20 + 8, btnWidth, 20,
            button -> field_22787.method_1507(new VisitScreen(this))));
    }

    private void selectTab(Tab tab) {
        // Reselecting the active tab does nothing, so the current settings page and teleport panel
        // survive a second click on their tab.
        if (activeTab != tab) {
            activeTab = tab;
            // Entering any tab starts at the settings home page and without a pending delete
            // prompt.
            settingsPage = SettingsPage.HOME;
            confirmingDelete = false;
            // 切换 Tab 时丢弃传送面板，再次进入传送 Tab 时重新创建并拉取列表
            teleportPanel = null;
            method_41843();
        }
    }

    private void openSettingsPage(SettingsPage page) {
        if (settingsPage != page) {
            settingsPage = page;
            method_41843();
        }
    }

    @Override
    public void method_25393() {
        // The counter starts at 0, so the first call refreshes at once; after that it counts down
        // from 10 to 0 before the next refresh.
        if (refreshCounter <= 0) {
            requestInfo();
            // 仅当传送面板已创建（传送 Tab 打开中）时才定时刷新传送点列表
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
        // Refreshed on every call so the travel label switches between enter and exit once the
        // player's level changes, without a rebuild.
        if (travelButton != null) {
            travelButton.method_25355(travelButtonMessage());
        }
    }

    private void requestInfo() {
        // Skipped when method_1562() is null, since there is then nothing to send the request
        // through.
        if (class_310.method_1551().method_1562() != null) {
            Platform.sendToServer(new RequestDimensionInfoPacket());
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Settings sub-panels see key presses first; the screen's own handling runs only if they
        // return false.
        if (activePanel != null && activePanel.keyPressed(keyCode)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderHeader(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // One pixel is inset on each side so the header fill sits inside the panel edge.
        int headerRight = leftPos + PANEL_WIDTH - 1;
        ModernStyle.fillRoundTop(graphics, leftPos + 1, topPos + 1,
            headerRight - (leftPos + 1), HEADER_HEIGHT,
            4, ModernStyle.HEADER_BG);
        int dividerY = topPos + HEADER_HEIGHT;
        graphics.method_25294(leftPos + 1, dividerY, headerRight, dividerY + 1,
            ModernStyle.DIVIDER);
        for (Tab tab : Tab.values()) {
            int tx = tabX(tab);
            int tw = tabWidth(tab);
            boolean active = tab == activeTab;
            // The hover band, from topPos + 1 up to the divider, is the same band that tabAt uses
            // for clicks, so highlight and click target agree.
            boolean hover = mouseX >= tx && mouseX < tx + tw && mouseY >= topPos + 1
                && mouseY < dividerY;
            // 激活 Tab 高亮并带强调条，悬停时用较浅的半透明，让非激活 Tab 有可点感
            if (active) {
                // The active tab starts one pixel higher and is two pixels taller than inactive
                // ones (17 against 15) and gets a short accent bar near its left edge.
                ModernStyle.fillRoundTop(graphics, tx, topPos + 2, tw,
                    17, 4, ModernStyle.CARD_BG);
                graphics.method_25294(tx + 4, topPos + 5, tx + 6, topPos + 14, ModernStyle.ACCENT);
            } else {
                ModernStyle.fillRoundTop(graphics, tx, topPos + 3, tw,
                    15, 4,
                    hover ? ModernStyle.GHOST_FILL_HOVER : ModernStyle.GHOST_FILL);
            }
            int color = active ? TEXT_COLOR : ModernStyle.TEXT_SUB;
            graphics.method_51439(field_22793, class_2561.method_43471(tab.titleKey),
                tx + TAB_TEXT_LEFT, topPos + 6, color, false);
        }
    }

    private int tabWidth(Tab tab) {
        // Width is the left text inset plus measured title width plus right padding; a 40-pixel
        // title gives 9 + 40 + 8 = 57.
        return TAB_TEXT_LEFT + field_22793.method_27525(class_2561.method_43471(tab.titleKey)) + TAB_PAD_RIGHT;
    }

    /**
     * Tabs sit left to right in enum order from leftPos + 4, each followed by a 2-pixel gap. With
     * a first tab 57 wide, the second starts at leftPos + 4 + 57 + 2 = leftPos + 63.
     */
    private int tabX(Tab tab) {
        int x = leftPos + TAB_STRIP_LEFT;
        for (Tab t : Tab.values()) {
            if (t == tab) {
                return x;
            }
            x += tabWidth(t) + TAB_GAP;
        }
        // Reached only if the tab is not in Tab.values(), which cannot happen for a valid enum
        // constant.
        return x;
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Only the Info and Teleport tabs draw extra content here; the settings and friends tabs
        // show just their widgets.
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

    private Tab tabAt(double mouseX, double mouseY) {
        // Clicks outside the header band, above topPos + 1 or at or below the divider row, never
        // select a tab.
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
        // A left click on any tab is consumed even when that tab is already active, so widgets
        // under the header never receive it.
        if (button == 0) {
            Tab clicked = tabAt(mouseX, mouseY);
            if (clicked != null) {
                selectTab(clicked);
                return true;
            }
        }
        // The teleport panel gets clicks before the screen's widgets do.
        if (teleportPanel != null && teleportPanel.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (teleportPanel != null) {
            // While the teleport panel exists it handles all scrolling, and its result is returned
            // without falling back to the superclass.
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
        if (teleportPanel != null) {
            // The release goes to the teleport panel and its result is ignored, so the superclass
            // always sees the release too.
            teleportPanel.mouseReleased(mouseX, mouseY, button);
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void renderDeleteConfirm(class_332 graphics, int x, int y) {
        int warnColor = ModernStyle.DANGER;
        // Lines step by the font height plus 4; the warning starts one extra 4-pixel gap below the
        // title.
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
        // The warning text is wrapped to 284 pixels, and each resulting line is drawn on its own
        // row.
        for (class_5481 line : field_22793.method_1728(
                class_2561.method_43471(warnKey),
                284)) {
            graphics.method_51430(field_22793, line, x, textY, TEXT_COLOR, false);
            textY += lineHeight;
        }
    }
}
