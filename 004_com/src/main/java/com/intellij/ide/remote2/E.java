package com.intellij.ide.remote2;

/** A licence file item of a licence key: prepared, applied and asked for its licence through the hidden member table. */
public class E implements com.intellij.ide.k.a {
}
