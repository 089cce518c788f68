// Stand-in for the game's FeatureFlagSet (Mojang name), intermediary net.minecraft.class_7699. No feature flags are modelled.
package net.minecraft;

public final class class_7699 {
    class_7699() {
    }
}
