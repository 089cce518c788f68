// Stand-in for the loader's DeferredItem: a deferred item entry that is also an ItemLike.
package net.neoforged.neoforge.registries;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_2960;

public class DeferredItem<T extends class_1792> extends DeferredHolder<class_1792, T> implements class_1935 {
    protected DeferredItem(class_2960 id) {
        super(id);
    }

    @Override
    public class_1792 asItem() {
        return get();
    }
}
