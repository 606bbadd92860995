package com.intellij.ide.coroutine.R;

/** The kind of a licence's state that the session models compare. */
public final class e {
}
