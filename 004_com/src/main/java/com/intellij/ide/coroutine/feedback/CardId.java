package com.intellij.ide.coroutine.feedback;

/** A card of the session views; the views tell cards apart by identity. */
public enum CardId {
}
