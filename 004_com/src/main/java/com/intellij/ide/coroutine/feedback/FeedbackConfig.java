package com.intellij.ide.coroutine.feedback;

/** What a feedback or consent dialog is set up with; read through the hidden member table. */
public final class FeedbackConfig {
}
