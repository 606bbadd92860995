package com.intellij.ide.remote;

/** The failure a remote call's future gets when the licence key carries no item for it. */
public class EmptyResult extends Exception {
}
