package com.intellij.ide.k.h.k;

/** A licence's state as the session models read it; its kind (com.intellij.ide.coroutine.R.e) is asked through the hidden member table. */
final class L {
}
