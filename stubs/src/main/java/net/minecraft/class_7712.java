// Stand-in for the game's KnownPack (Mojang name), intermediary net.minecraft.class_7712 (type only here).
package net.minecraft;

public record class_7712(String namespace, String id, String version) {
}
