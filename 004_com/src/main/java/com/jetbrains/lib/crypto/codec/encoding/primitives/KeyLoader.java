package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** The type of a value of the encoding: the class of its values and its tag, under the key the class gives. */
final class KeyLoader implements KeyFactory {
    private final long key;
    private final Class<?> type;
    private final int tag;

    KeyLoader(char high, char middle, int low, Class<?> type, int tag) {
        this.key = (long) high << 48 | (long) middle << 32 | low & 0xFFFFFFFFL;
        this.type = type;
        this.tag = tag;
    }
}
