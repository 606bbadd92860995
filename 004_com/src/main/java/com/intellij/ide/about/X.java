package com.intellij.ide.about;

/**
 * The model behind the join panel of the remote views: its connect button runs {@link #h()}; its listeners, requests
 * and stop are reached through the hidden member table.
 */
public interface X {
  /** Connects, as the panel's connect button asks. */
  void h();
}
