package com.intellij.ide.remote2;

/** Selects the passthrough part of a licence token for its session's hidden reader. */
final class PassthroughHandler {
}
