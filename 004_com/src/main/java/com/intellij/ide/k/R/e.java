package com.intellij.ide.k.R;

/** The kind of licence source a refresh goes through (an account item or a licence file). */
public final class e {
}
