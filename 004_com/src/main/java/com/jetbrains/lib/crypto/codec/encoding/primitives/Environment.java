package com.jetbrains.lib.crypto.codec.encoding.primitives;

/** The flow flag of the encoding's values: no mode (null) takes their regular path. */
final class Environment {
    private Environment() {
    }

    static String currentMode() {
        return null;
    }
}
