// Stand-in for the game's StateHolder (Mojang name), intermediary net.minecraft.class_2688.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> values;
    private final Map<class_2769<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Map<Comparable<?>, S> row = neighbours.get(property);
        // A property this holder lacks gets this 'to value' message; the game's message says the
        // property does not exist.
        S state = row == null ? null : row.get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    public Map<class_2769<?>, Comparable<?>> getValues() {
        return values;
    }

    void populateNeighbours(Map<Map<class_2769<?>, Comparable<?>>, S> byValues) {
        for (class_2769<?> property : values.keySet()) {
            Map<Comparable<?>, S> row = new HashMap<>();
            for (Comparable<?> v : property.getPossibleValues()) {
                Map<class_2769<?>, Comparable<?>> key = new LinkedHashMap<>(values);
                key.put(property, v);
                row.put(v, byValues.get(key));
            }
            neighbours.put(property, row);
        }
    }

    @Override
    public String toString() {
        // Values print by toString; the game names each value through its property.
        return owner + (values.isEmpty() ? "" : values.entrySet().stream()
            .map(e -> e.getKey().getName() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]")));
    }
}
