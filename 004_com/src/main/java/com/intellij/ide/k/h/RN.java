package com.intellij.ide.k.h;

/** The model of a licence dialog's connection (whether it is connected, may close gracefully; read through n). */
public interface RN {
}
