package com.intellij.ide.remote;

/** A value the join panel of the remote views makes with itself and keeps (reached through the hidden member table). */
public class R6 {
}
