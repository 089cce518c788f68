package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.fabric.client.ClientDimensionInfo;
import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_4185;

/**
 * Shared shape for the settings sub-panels. Each panel has a back button and a follow-controller toggle,
 * and returns to the shared settings home through {@link PersonalDimensionControllerScreen#backToSettingsHome()}.
 */
abstract class SettingsSubPanel {

    protected final PersonalDimensionControllerScreen screen;
    /** Widgets disabled while follow-controller is on (driven by {@link #refreshGating()}). */
    protected final List<class_339> dependents = new ArrayList<>();
    protected class_4185 followButton;

    protected SettingsSubPanel(PersonalDimensionControllerScreen screen) {
        this.screen = screen;
    }

    /** Build this panel's widgets and apply gating. */
    final void build() {
        // Row one holds a 44px back button and the follow toggle, which fills the rest of the
        // width after a 6px gap.
        int x = screen.panelContentLeft();
        int padding = screen.panelPadding();
        int gap = 6;
        int backY = screen.panelContentTop() + padding;
        screen.add(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                x, backY, 44, 20, b -> screen.backToSettingsHome()));
        followButton = new FlatButton(followMessage(), x + 44 + gap, backY,
                screen.panelContentWidth() - 44 - gap, 20, b -> toggleFollow());
        screen.add(followButton);
        // The body starts one padding below the 20px button row.
        buildBody(x, backY + 20 + padding, gap);
        // Gating runs after buildBody so widgets the body adds to dependents get their starting
        // state.
        refreshGating();
    }

    /** Per-tick refresh of the follow-button label and gating. */
    void tick() {
        // followButton is null until build has run.
        if (followButton != null) {
            followButton.method_25355(followMessage());
        }
        // Runs every tick, so a follow state changed elsewhere reaches the label and the widgets
        // without a rebuild.
        refreshGating();
    }

    /** Whether this panel consumes the key; none by default. */
    boolean keyPressed(int keyCode) {
        return false;
    }

    protected void refreshGating() {
        boolean follow = isFollowing();
        for (class_339 widget : dependents) {
            // Sets the widget's active flag directly; this is overwritten on every tick.
            widget.field_22763 = !follow;
        }
    }

    protected class_2561 followMessage() {
        String stateKey = isFollowing()
                ? "gui.personaldimension.controller.follow.on"
                : "gui.personaldimension.controller.follow.off";
        // Label is the follow text, ": ", then on or off.
        return class_2561.method_43471("gui.personaldimension.controller.follow")
                .method_27693(": ")
                .method_10852(class_2561.method_43471(stateKey));
    }

    protected DimensionInfoPacket info() {
        return ClientDimensionInfo.info();
    }

    /** Add the body widgets starting at {@code y}. */
    protected abstract void buildBody(int x, int y, int gap);

    protected abstract boolean isFollowing();

    protected abstract void toggleFollow();
}
