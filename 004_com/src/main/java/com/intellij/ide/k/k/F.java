package com.intellij.ide.k.k;

/** Looks up, in a licence's attributes, whether the licence is marked (answers a Boolean); handed to the attributes' lookup. */
final class F {
}
