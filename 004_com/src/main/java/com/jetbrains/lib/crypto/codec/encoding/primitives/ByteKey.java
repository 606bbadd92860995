package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** A bit string over given content bytes (the first holding the unused bits of the last), as a value derives it. */
public class ByteKey extends BitString {
    public ByteKey(byte[] data, long key, boolean validate) {
        super(key, data, validate);
    }
}
