package com.intellij.ide.remote2;

/** The kind of a request sent to a licence key's item. */
public final class Rj {
}
