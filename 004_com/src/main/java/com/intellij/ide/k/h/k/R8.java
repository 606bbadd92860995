package com.intellij.ide.k.h.k;

/** An item of a session model's list that the user selects or clears. */
final class R8 {
}
