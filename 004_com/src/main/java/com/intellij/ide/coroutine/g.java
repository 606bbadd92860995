package com.intellij.ide.coroutine;

/** Tells whether a licence source is one that a licence accepts. */
@FunctionalInterface
public interface g {
  boolean R(com.intellij.R.O.R source);
}
