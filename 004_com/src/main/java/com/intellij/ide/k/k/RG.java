package com.intellij.ide.k.k;

/** The failure of handing a licence item its licence; it is logged and reported. */
class RG extends Exception {
}
