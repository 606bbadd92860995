package com.intellij.ide.remote.session.ui;

/** A view that runs its item's action when asked. */
interface ParticipantsView {
  void invokeAction(long key);
}
