package com.intellij.ide.k.h.k;

import com.intellij.ide.about.StringTable;

/** A key the session models keep a value of type {@code V} under: the views' key (StringTable) with its value's type. */
final class D<V> extends StringTable {
  /** The flow flags of this package's models: StringTable's (none is set, so they take their regular path). */
  static String[] R() {
    return flags();
  }
}
