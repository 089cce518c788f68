// Stand-in for DFU's com.mojang.datafixers.types.Type (type only; the project passes null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
