package com.intellij.ide.k.h;

/** The task behind a licence dialog's option button (set up and wrapped into the button through n). */
interface Ri {
}
