package com.intellij.ide.k.h;

/** The details of the licence manager's product: its licence, known by the product's name. */
public class a {
  private final com.intellij.ide.coroutine.F.x licence;

  public a(com.intellij.ide.coroutine.F.x licence, long key) {
    this.licence = licence;
  }
}
