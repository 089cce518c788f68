/*
 * Block entity holding whether lightning is natural, defaulting to true. The setter marks it
 * dirty, and the value is saved and loaded under Natural. Through SyncedBlockEntity it also
 * reaches clients.
 */
package com.prilavio.personaldimension.fabric.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class LightningInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_NATURAL = "Natural";
    // Defaults to natural
    private boolean natural = true;

    public LightningInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.LIGHTNING_INTERFACE, pos, state);
    }

    public boolean isNatural() { return natural; }

    public void setNatural(boolean natural) {
        this.natural = natural;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10556(KEY_NATURAL, natural);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // The contains check keeps the default true for a tag without the Natural key; a plain
        // boolean read would give false.
        natural = tag.method_10545(KEY_NATURAL) ? tag.method_10577(KEY_NATURAL) : true;
    }
}
