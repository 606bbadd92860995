package com.intellij.ide.k.k;

/** A licence that a check fetched. */
final class kX implements com.intellij.R.O.R {
}
