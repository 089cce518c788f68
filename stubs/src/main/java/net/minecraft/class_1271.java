// Stand-in for the game's InteractionResultHolder (Mojang name), intermediary net.minecraft.class_1271.
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;
    private final T object;

    public class_1271(class_1269 result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> class_1271<T> method_22430(T object) {
        return new class_1271<>(class_1269.field_5811, object);
    }

    public static <T> class_1271<T> method_22431(T object) {
        return new class_1271<>(class_1269.field_5814, object);
    }

    public static <T> class_1271<T> method_29237(T object, boolean clientSide) {
        return new class_1271<>(clientSide ? class_1269.field_5812 : class_1269.CONSUME, object);
    }

    /** Stand-in's own (Mojang name getResult). */
    public class_1269 getResult() {
        return result;
    }

    /** Stand-in's own (Mojang name getObject). */
    public T getObject() {
        return object;
    }
}
