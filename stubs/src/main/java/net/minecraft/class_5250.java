// Stand-in for the game's MutableComponent (Mojang name), intermediary net.minecraft.class_5250.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** A literal text or a translation key with arguments, followed by appended siblings. No language table:
 *  a translatable reads as its key (or its fallback), with its arguments in brackets. */
public class class_5250 implements class_2561 {
    private final String key;
    private final String fallback;
    private final String literal;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String key, String fallback, String literal, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.literal = literal;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) sb.append(literal);
        else if (fallback != null) sb.append(fallback);
        else {
            sb.append(key);
            if (args.length > 0) sb.append(Arrays.stream(args)
                    .map(a -> a instanceof class_2561 c ? c.getString() : String.valueOf(a))
                    .collect(Collectors.joining(", ", "[", "]")));
        }
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
