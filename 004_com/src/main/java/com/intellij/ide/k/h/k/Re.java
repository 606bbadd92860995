package com.intellij.ide.k.h.k;

import com.intellij.R.O.R;
import com.intellij.ide.k.a;

/** What a licence refresh of the account licence panel (z) came back with: the item it went through and its licence. */
final class Re {
  final a<?> item;
  final R licence;

  Re(a<?> item, R licence) {
    this.item = item;
    this.licence = licence;
  }
}
