package com.intellij.ide.k;

/** An item of a licence key under its short name (a coroutine Item), typed by what it holds. */
public interface a<T> extends com.intellij.ide.coroutine.Item {
}
