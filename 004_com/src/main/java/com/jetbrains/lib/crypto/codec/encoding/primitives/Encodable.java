package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** A value that has an encoded form; its encoding is reached through the hidden member lookup. */
public interface Encodable {
}
