package com.intellij.ide.remote;

/** The state of the licence keys' model, compared with its constants read through the hidden member table. */
public enum LicenseStatus {
}
