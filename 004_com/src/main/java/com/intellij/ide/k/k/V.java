package com.intellij.ide.k.k;

/** Looks up any value in a licence's attributes; handed to the attributes' lookup. */
final class V {
}
