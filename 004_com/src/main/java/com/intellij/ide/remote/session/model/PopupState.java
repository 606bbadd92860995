package com.intellij.ide.remote.session.model;

import com.intellij.ide.remote.setup.model.SessionStatus;

/** The progress state of a licence step, which tells whether it is in progress. */
public final class PopupState extends SessionStatus {
}
