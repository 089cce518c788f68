/*
 * Keeps one boolean choosing natural lightning or not, writes it under the "Natural" key and reads
 * it back on load. setNatural stores the new value and then calls the inherited method_5431.
 * Client syncing comes through SyncedBlockEntity.
 */
package com.prilavio.personaldimension.block.entity;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * 雷暴控制接口的方块实体，保存是否为自然雷暴的设置。
 */
public class LightningInterfaceBlockEntity extends SyncedBlockEntity {
    private static final String KEY_NATURAL = "Natural";

    /** 缺省为自然雷暴；读取时若无该键也视为 true。*/
    private boolean natural = true;

    public LightningInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(Platform.lightningInterfaceBlockEntityType(), pos, state);
    }

    public boolean isNatural() {
        return this.natural;
    }

    public void setNatural(boolean natural) {
        this.natural = natural;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10556(KEY_NATURAL, this.natural);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Trace: with no key, the first operand is true and the read is skipped, giving true. With
        // the key present and false, the result is false || false, which is false. With the key
        // present and true, the result is true.
        this.natural = !tag.method_10545(KEY_NATURAL) || tag.method_10577(KEY_NATURAL);
    }
}
