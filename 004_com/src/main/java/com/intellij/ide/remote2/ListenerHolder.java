package com.intellij.ide.remote2;

/** The states a registry's listener holds, read through the hidden member table. */
final class ListenerHolder {
}
