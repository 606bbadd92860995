package com.intellij.ide.k;

/** What a licence manager is handed with two texts (the regular manager does nothing with them). */
public interface v {
}
