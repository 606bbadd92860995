package com.intellij.ide.coroutine;

/** A failure of a remote computation. */
public class NotFoundException extends RuntimeException {
}
