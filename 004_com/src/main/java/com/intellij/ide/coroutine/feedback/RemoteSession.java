package com.intellij.ide.coroutine.feedback;

/** The remote session the consent panel follows; read through the hidden member table. */
final class RemoteSession {
}
