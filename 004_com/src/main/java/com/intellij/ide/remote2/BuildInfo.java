package com.intellij.ide.remote2;

import com.intellij.entry.state.EntryState;

/** The state of an entry that names a build, checked through the hidden member table. */
final class BuildInfo implements EntryState {
}
