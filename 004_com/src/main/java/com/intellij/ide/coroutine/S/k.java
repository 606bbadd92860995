package com.intellij.ide.coroutine.S;

/** The kind of a notification that the account licence panel tells its listeners and logs. */
public final class k {
}
