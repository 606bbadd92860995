package com.intellij.ide.remote.session.model;

/** The progress state of a licence step, which tells whether it is in progress. */
public final class PopupState {
}
