// Stand-in for the game's ChestBlockEntity (Mojang name), intermediary net.minecraft.class_2595: 27 slots, saved with the block.
package net.minecraft;

public class class_2595 extends class_2586 implements class_1263, class_3908 {
    private final class_2371<class_1799> items = class_2371.withSize(27, class_1799.field_8037);

    public class_2595(class_2338 pos, class_2680 state) {
        super(class_2591.CHEST, pos, state);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        // Only Items is written; the game's chest also saves its custom name, lock and any loot
        // table.
        tag.method_10566("Items", class_1799.saveAll(items));
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        class_1799.loadAll(tag.method_10554("Items", 10), items);
    }

    @Override
    public class_2561 getDisplayName() {
        return class_2561.method_43471("container.chest");
    }

    /** The stand-in has no chest menu. */
    @Override
    public class_1703 createMenu(int id, class_1661 inventory, class_1657 player) {
        return null;
    }
}
