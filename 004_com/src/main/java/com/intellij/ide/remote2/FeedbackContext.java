package com.intellij.ide.remote2;

/** What an account entry is created for (the feedback it goes with); read through the hidden member table. */
public final class FeedbackContext {
}
