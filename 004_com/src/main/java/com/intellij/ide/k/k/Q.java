package com.intellij.ide.k.k;

/**
 * The licence check's owner, whose members its callbacks reach through the hidden lookup; an item of a licence key too,
 * which RV releases when another item becomes the current one.
 */
final class Q implements com.intellij.ide.k.a {
}
