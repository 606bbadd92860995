package com.intellij.ide.about;

/** A session task that its owner starts once it is set up. */
public interface Startable {
  void execute();
}
