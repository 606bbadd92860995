package com.intellij.ide.k.h.k;

/** A model that the session models keep as the one selected in their list (Rl). */
interface RY {
}
