package com.intellij.ide.remote2;

/** Selects a licence source's empty part, for its holder's hidden reader. */
public final class F {
}
