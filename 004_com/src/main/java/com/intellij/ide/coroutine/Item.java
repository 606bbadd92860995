package com.intellij.ide.coroutine;

/** An item a licence key's connector carries: a file, a batch or a facade item. */
public interface Item {
}
