package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** A value of the encoding that can't be encoded or read. */
public class CryptoException extends IllegalStateException {
    public CryptoException(long key, String message, Throwable cause) {
        super(message, cause);
    }
}
