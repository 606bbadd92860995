package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** A value of the encoding: it compares its bytes with another value's and gives its two re-encoded copies. */
public abstract class KeyValue {
    abstract boolean sameBytes(KeyValue key, long seed);

    abstract KeyValue derive(char hi, char lo, int tag);

    abstract KeyValue copy(long seed);
}
