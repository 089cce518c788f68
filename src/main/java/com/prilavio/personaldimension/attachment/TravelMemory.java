/*
 * Immutable record of up to four remembered travel points, each held in an Optional slot. The
 * codec saves each present slot under its own key (outside, own, public_return, visit_return) and
 * leaves absent ones out. Each with and without method returns a new record with one slot replaced
 * and the other three carried over, so callers must keep the returned value; the original never
 * changes. EMPTY is the starting value, with all four slots empty.
 */
package com.prilavio.personaldimension.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public record TravelMemory(Optional<TravelPoint> outside, Optional<TravelPoint> own, Optional<TravelPoint> publicReturn,
        Optional<TravelPoint> visitReturn) {
    public static final TravelMemory EMPTY =
            new TravelMemory(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

    /**
     * optionalFieldOf makes a missing key decode to an empty slot, so data saved with only some of
     * the keys still loads.
     */
    public static final Codec<TravelMemory> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                            TravelPoint.CODEC.optionalFieldOf("outside").forGetter(TravelMemory::outside),
                            TravelPoint.CODEC.optionalFieldOf("own").forGetter(TravelMemory::own),
                            TravelPoint.CODEC.optionalFieldOf("public_return")
                                    .forGetter(TravelMemory::publicReturn),
                            TravelPoint.CODEC.optionalFieldOf("visit_return").forGetter(TravelMemory::visitReturn))
                    .apply(instance, TravelMemory::new));

    /**
     * Optional.of throws on null, so every with method needs a non-null point; use a without
     * method to clear a slot.
     */
    public TravelMemory withOutside(TravelPoint point) {
        return new TravelMemory(Optional.of(point), own, publicReturn, visitReturn);
    }

    public TravelMemory withOwn(TravelPoint point) {
        return new TravelMemory(outside, Optional.of(point), publicReturn, visitReturn);
    }

    public TravelMemory withPublicReturn(TravelPoint point) {
        return new TravelMemory(outside, own, Optional.of(point), visitReturn);
    }

    public TravelMemory withVisitReturn(TravelPoint point) {
        return new TravelMemory(outside, own, publicReturn, Optional.of(point));
    }

    public TravelMemory withoutOwn() {
        return new TravelMemory(outside, Optional.empty(), publicReturn, visitReturn);
    }

    public TravelMemory withoutPublicReturn() {
        return new TravelMemory(outside, own, Optional.empty(), visitReturn);
    }

    public TravelMemory withoutVisitReturn() {
        return new TravelMemory(outside, own, publicReturn, Optional.empty());
    }
}
