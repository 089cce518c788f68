// Stand-in for the loader's TranslatableEnum (an enum that names its constants for the config screen).
package net.neoforged.neoforge.common;

import net.minecraft.class_2561;

public interface TranslatableEnum {
    class_2561 getTranslatedName();
}
