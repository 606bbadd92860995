package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** A value that prints as text: its encoded bytes in hex. */
public interface Printable {
    String toHexString(long key) throws IllegalAccessException;
}
