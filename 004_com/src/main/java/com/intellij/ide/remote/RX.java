package com.intellij.ide.remote;

/** An item a session model lists by its name. */
public interface RX {
  /** The item's name. */
  String h();
}
