package com.intellij.ide.coroutine.remote;

/** The builder of a remote connection, as the session handler's listener receives it. */
public final class RemoteBuilder {
}
