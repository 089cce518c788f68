// Stand-in for DFU's com.mojang.serialization.Lifecycle.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {
    }

    /**
     * Only stable exists here; DFU also has experimental and deprecated lifecycles.
     */
    public static Lifecycle stable() {
        return STABLE;
    }
}
