// Stand-in for the cross-loader API's IntValue (a readable and writable int, the xp of BlockEvent.BREAK).
package dev.architectury.utils.value;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public interface IntValue extends IntSupplier, IntConsumer {
}
