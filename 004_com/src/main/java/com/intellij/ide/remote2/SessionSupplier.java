package com.intellij.ide.remote2;

import java.util.function.Supplier;

/** Gives a licensing session's value. */
public final class SessionSupplier {
  private final Supplier<?> supplier;

  public SessionSupplier(Supplier<?> supplier) {
    this.supplier = supplier;
  }

  public Object get() {
    return supplier.get();
  }
}
