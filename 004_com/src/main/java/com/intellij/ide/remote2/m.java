package com.intellij.ide.remote2;

/** A licence that its holder refuses: the base of the reasons. */
public class m extends Exception {
  public m(String message) {
    super(message);
  }
}
