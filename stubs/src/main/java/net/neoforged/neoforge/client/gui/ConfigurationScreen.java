// Stand-in for the loader's generic ConfigurationScreen: lists each config entry of the mod with its current value.
package net.neoforged.neoforge.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

/**
 * Only draws each entry's label and current value as plain text. NeoForge's screen offers editable
 * widgets for each config file.
 */
public class ConfigurationScreen extends class_437 {
    private final ModContainer container;
    private final class_437 parent;

    public ConfigurationScreen(ModContainer container, class_437 parent) {
        super(class_2561.method_43471(container.getModId() + ".configuration.title"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int y = 8;
        graphics.method_51439(field_22793, field_22785, 8, y, 0xFFFFFF, false);
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.spec().getValues()) {
                Object v = value.get();
                String shown = v instanceof TranslatableEnum e ? e.getTranslatedName().getString() : String.valueOf(v);
                y += 12;
                graphics.method_51433(field_22793, value.label() + " = " + shown, 8, y, 0xE0E0E0, false);
            }
        }
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
