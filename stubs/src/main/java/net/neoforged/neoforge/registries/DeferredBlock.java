// Stand-in for the loader's DeferredBlock: a deferred block entry that is also an ItemLike.
package net.neoforged.neoforge.registries;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_2960;

public class DeferredBlock<T extends class_2248> extends DeferredHolder<class_2248, T> implements class_1935 {
    protected DeferredBlock(class_2960 id) {
        super(id);
    }

    @Override
    public class_1792 asItem() {
        return get().asItem();
    }
}
