package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** A bit string over given content bytes (the first holding the unused bits of the last), as a value copies it. */
public class ByteView extends BitString {
    public ByteView(long key, byte[] data, boolean validate) {
        super(key, data, validate);
    }
}
