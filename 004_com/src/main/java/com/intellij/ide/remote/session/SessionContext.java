package com.intellij.ide.remote.session;

/** The context of a remote session that a panel's model holds, handed to the actions of its banner. */
public final class SessionContext {
}
