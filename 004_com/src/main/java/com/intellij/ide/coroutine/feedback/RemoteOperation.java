package com.intellij.ide.coroutine.feedback;

/** An operation of the consent panel's session; read through the hidden member table. */
final class RemoteOperation {
}
