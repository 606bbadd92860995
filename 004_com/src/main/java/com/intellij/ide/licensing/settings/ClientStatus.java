package com.intellij.ide.licensing.settings;

/** The state of the licensing client that a session compares before it sends a request. */
public enum ClientStatus {
}
