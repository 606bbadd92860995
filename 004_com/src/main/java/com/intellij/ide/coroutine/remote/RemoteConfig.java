package com.intellij.ide.coroutine.remote;

/** The remote configuration a session handler reads from its model. */
public final class RemoteConfig {
}
