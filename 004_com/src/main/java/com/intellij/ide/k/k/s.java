package com.intellij.ide.k.k;

/** A licence source that its licence refuses outright. */
public class s extends com.intellij.ide.remote2.m {
  public s() {
    super(null);
  }
}
