package com.intellij.ide.remote.setup.model;

/** The progress state of a licence step under the name the set-up panels use; the model's states are {@code PopupState}s. */
public class SessionStatus {
}
