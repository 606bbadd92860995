package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** The type of a value of the encoding, as a class keeps it. */
public interface KeyFactory {
}
