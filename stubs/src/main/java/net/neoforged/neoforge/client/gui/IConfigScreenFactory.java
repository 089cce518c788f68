// Stand-in for the loader's IConfigScreenFactory (a mod's config screen, opened from the mod list).
package net.neoforged.neoforge.client.gui;

import net.minecraft.class_437;
import net.neoforged.fml.IExtensionPoint;
import net.neoforged.fml.ModContainer;

public interface IConfigScreenFactory extends IExtensionPoint {
    class_437 createScreen(ModContainer container, class_437 modListScreen);
}
