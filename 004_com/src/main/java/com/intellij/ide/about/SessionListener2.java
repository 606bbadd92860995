package com.intellij.ide.about;

/** A kind of {@link ItemNode} that the views tell apart by type: a licence step the user proceeds from. */
public interface SessionListener2 extends ItemNode {
  void proceed();
}
