package com.intellij.ide.licensing.remote.session;

/** A property of a session's state; also holds the session's flow marks. */
enum SessionProperty {
    ;

    /** The flow marks of the session: none is set, so the callers take their regular path. */
    static String[] flowGuard() {
        return null;
    }
}
