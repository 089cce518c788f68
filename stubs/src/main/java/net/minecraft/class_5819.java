// Stand-in for the game's RandomSource (Mojang name), intermediary net.minecraft.class_5819.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);

    /** Stand-in's own (Mojang name create): a seeded source. */
    static class_5819 create(long seed) {
        Random random = new Random(seed);
        return random::nextInt;
    }
}
