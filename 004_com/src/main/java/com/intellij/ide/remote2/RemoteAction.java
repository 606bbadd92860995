package com.intellij.ide.remote2;

/** An action on a licence key's item, asked through the hidden member table whether it accepts. */
final class RemoteAction {
}
