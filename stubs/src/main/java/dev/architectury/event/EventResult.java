// Stand-in for the cross-loader API's EventResult: pass, or interrupt with a value (only false is used).
package dev.architectury.event;

import java.util.List;
import java.util.function.Function;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult FALSE = new EventResult(true, false);
    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptFalse() {
        return FALSE;
    }

    /** Stand-in own: true when later listeners are skipped and the host should act on value(). */
    public boolean interrupts() {
        return interrupts;
    }

    /** Stand-in own: the interrupt's value (false: the action is cancelled), null for pass. */
    public Boolean value() {
        return value;
    }

    /** Stand-in own: the invoker loop, the first interrupting result wins, else pass. */
    public static <L> EventResult first(List<L> listeners, Function<L, EventResult> call) {
        for (L l : listeners) {
            EventResult r = call.apply(l);
            if (r.interrupts) return r;
        }
        return PASS;
    }
}
