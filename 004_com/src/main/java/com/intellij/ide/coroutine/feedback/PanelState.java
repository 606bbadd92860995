package com.intellij.ide.coroutine.feedback;

/** The state of the consent panel; read through the hidden member table. */
final class PanelState {
}
