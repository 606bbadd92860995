package com.intellij.ide.k;

/** What a licence manager is handed to take in (the regular manager takes nothing from it). */
public interface j {
}
