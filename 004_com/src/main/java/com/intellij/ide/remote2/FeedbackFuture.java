package com.intellij.ide.remote2;

/** The coming result of an account entry lookup or creation; read through the hidden member table. */
public final class FeedbackFuture {
}
