package com.jetbrains.config.xml;

/** The flow flag of the config reader: non-zero takes its regular path. */
final class ControlFlags {
    private static final int REGULAR = 1;

    private ControlFlags() {
    }

    static int current() {
        return REGULAR;
    }
}
