// Stand-in for the cross-loader API's CompoundEventResult: an EventResult carrying an object.
package dev.architectury.event;

import java.util.List;
import java.util.function.Function;

public final class CompoundEventResult<T> {
    private final EventResult result;
    private final T object;

    private CompoundEventResult(EventResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> CompoundEventResult<T> pass() {
        return new CompoundEventResult<>(EventResult.pass(), null);
    }

    public static <T> CompoundEventResult<T> interruptFalse(T value) {
        return new CompoundEventResult<>(EventResult.interruptFalse(), value);
    }

    /** Stand-in own. */
    public EventResult result() {
        return result;
    }

    /** Stand-in own: the carried object (null for pass). */
    public T object() {
        return object;
    }

    /** Stand-in own: the invoker loop, the first interrupting result wins, else pass. */
    public static <L, T> CompoundEventResult<T> first(List<L> listeners, Function<L, CompoundEventResult<T>> call) {
        for (L l : listeners) {
            CompoundEventResult<T> r = call.apply(l);
            if (r.result.interrupts()) return r;
        }
        return pass();
    }
}
