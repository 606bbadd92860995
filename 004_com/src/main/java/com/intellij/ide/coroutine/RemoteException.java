package com.intellij.ide.coroutine;

/** A failure of a remote computation. */
public class RemoteException extends RuntimeException {
}
