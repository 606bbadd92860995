package com.intellij.ide.k.k;

/** Looks up the value of a licence's attributes that its description shows; handed to the attributes' lookup. */
final class h {
}
