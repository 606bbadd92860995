package com.intellij.ide.remote2;

/** A licensing session over an entry registry, known by its instance name. */
abstract class AbstractSession {
  private final EntryRegistry entries;
  private final String instance;

  AbstractSession(EntryRegistry entries, String instance) {
    this.entries = entries;
    this.instance = instance;
  }
}
