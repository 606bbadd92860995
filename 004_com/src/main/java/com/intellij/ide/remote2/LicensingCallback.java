package com.intellij.ide.remote2;

/** The callback of a licence key's state in the registry: its state key, item, state and flag, read through the hidden member table. */
final class LicensingCallback {
}
