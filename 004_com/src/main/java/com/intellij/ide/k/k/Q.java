package com.intellij.ide.k.k;

/** The licence check's owner, whose members its callbacks reach through the hidden lookup. */
final class Q {
}
