package com.intellij.ide.remote2;

/** The form a licence's code is read in (handed to its holder's code getter). */
public class kF {
}
