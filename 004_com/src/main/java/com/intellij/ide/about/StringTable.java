package com.intellij.ide.about;

/** A key that the views subscribe and dispatch values under. */
public class StringTable {
  /** The flow flags of the licence models: none is set, so the callers take their regular path. */
  public static String[] flags() {
    return null;
  }

  /** The flow keys of the session handler: none is set, so the callers take their regular path. */
  public static String[] keys() {
    return null;
  }
}
