package com.intellij.ide.remote.session.model;

import com.intellij.ide.about.StringTable;

/** The keys a session panel's model holds its banner messages and its session context under. */
public final class StateKey extends StringTable {
  /** The error message shown in the banner. */
  public static final StateKey ERROR = new StateKey();
  /** The information message shown in the banner when there is no error. */
  public static final StateKey INFO = new StateKey();
  /** The session context that the banner's actions are performed in. */
  public static final StateKey CONTEXT = new StateKey();

  private StateKey() {
  }
}
