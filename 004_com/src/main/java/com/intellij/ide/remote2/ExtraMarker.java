package com.intellij.ide.remote2;

/** Selects what a licence token's session reads: handed to the session's hidden reader. */
final class ExtraMarker {
}
