package com.intellij.ide.k;

/** A licence check's state: the licence key it checks. */
public class q extends com.intellij.ide.coroutine.LicenseKey {
  protected q(String id) {
    super(id);
  }
}
