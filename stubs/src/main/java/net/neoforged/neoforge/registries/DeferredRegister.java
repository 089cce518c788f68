// Stand-in for the loader's DeferredRegister: collects a mod's entries and adds them to their registry on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final class_2378<T> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(class_2378<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(class_2378<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(class_5321<? extends class_2378<T>> key, String namespace) {
        Object k = key;
        // Only these four keys resolve and any other throws. NeoForge's DeferredRegister accepts
        // any registry key.
        Object registry = k == class_7924.field_41255 ? class_7923.field_41181
                : k == class_7924.field_41207 ? class_7923.field_41187
                : k == class_7924.field_44688 ? class_7923.field_44687
                : k == class_7924.field_41260 ? class_7923.field_41157 : null;
        if (registry == null) throw new IllegalArgumentException("No built-in registry for " + key);
        return new DeferredRegister<>((class_2378<T>) registry, namespace);
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    protected DeferredHolder<T, ?> createHolder(class_2960 id) {
        return new DeferredHolder<>(id);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        // A repeated name is not rejected, since each call makes a new holder key. NeoForge throws
        // IllegalArgumentException here.
        DeferredHolder<T, ?> holder = createHolder(class_2960.method_60655(namespace, name));
        entries.put(holder, factory);
        return (DeferredHolder<T, I>) holder;
    }

    public void register(IEventBus bus) {
        // Calling this twice adds a second listener instead of throwing as NeoForge does. Entries
        // registered after RegisterEvent fires are never bound.
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        entries.forEach((holder, factory) -> {
            T value = factory.get();
            class_2378.method_10230(registry, holder.getId(), value);
            holder.bind(value);
        });
    }

    public static class Blocks extends DeferredRegister<class_2248> {
        protected Blocks(String namespace) {
            super(class_7923.field_41175, namespace);
        }

        @Override
        protected DeferredHolder<class_2248, ?> createHolder(class_2960 id) {
            return new DeferredBlock<>(id);
        }

        @Override
        public <B extends class_2248> DeferredBlock<B> register(String name, Supplier<? extends B> factory) {
            return (DeferredBlock<B>) super.<B>register(name, factory);
        }
    }

    public static class Items extends DeferredRegister<class_1792> {
        protected Items(String namespace) {
            super(class_7923.field_41178, namespace);
        }

        @Override
        protected DeferredHolder<class_1792, ?> createHolder(class_2960 id) {
            return new DeferredItem<>(id);
        }

        @Override
        public <I extends class_1792> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            return (DeferredItem<I>) super.<I>register(name, factory);
        }

        public DeferredItem<class_1747> registerSimpleBlockItem(String name, Supplier<? extends class_2248> block) {
            return register(name, () -> new class_1747(block.get(), new class_1792.class_1793()));
        }
    }
}
