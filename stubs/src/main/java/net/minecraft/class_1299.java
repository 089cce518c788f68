// Stand-in for the game's EntityType (Mojang name), intermediary net.minecraft.class_1299.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** An entity type: factory, category and size; the types below register themselves in the entity type registry. */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt",
            new class_1299<>(class_1538::new, class_1311.field_17715, 0.0F, 0.0F)); // LIGHTNING_BOLT
    public static final class_1299<class_1542> ITEM = register("item",
            new class_1299<>((type, level) -> null, class_1311.field_17715, 0.25F, 0.25F));
    public static final class_1299<class_1657> PLAYER = register("player",
            new class_1299<>((type, level) -> null, class_1311.field_17715, 0.6F, 1.8F));
    public static final class_1299<class_1308> ZOMBIE = register("zombie",
            new class_1299<>((type, level) -> new class_1308(type, level) {}, class_1311.MONSTER, 0.6F, 1.95F));
    public static final class_1299<class_1308> PIG = register("pig",
            new class_1299<>((type, level) -> new class_1308(type, level) {}, class_1311.CREATURE, 0.9F, 1.4F));

    private final EntityFactory<T> factory;
    private final class_1311 category;
    private final float width;
    private final float height;

    /** Stand-in own: a type with its factory, category and bounding box size. */
    public class_1299(EntityFactory<T> factory, class_1311 category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends class_1297> class_1299<T> register(String name, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", name), type);
    }

    /** Stand-in own: loading this class registers the types above. */
    public static void bootstrap() {
    }

    @Nullable
    public T method_5883(class_1937 level) {
        return factory.create(this, level);
    }

    public class_1311 method_5891() {
        return category;
    }

    public class_2561 method_5897() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    /** Stand-in own (Mojang name getWidth). */
    public float width() {
        return width;
    }

    /** Stand-in own (Mojang name getHeight). */
    public float height() {
        return height;
    }

    /** Stand-in own (Mojang name EntityType.EntityFactory). */
    @FunctionalInterface
    public interface EntityFactory<T extends class_1297> {
        @Nullable
        T create(class_1299<T> type, class_1937 level);
    }
}
