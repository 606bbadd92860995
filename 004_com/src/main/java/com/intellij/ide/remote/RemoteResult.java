package com.intellij.ide.remote;

/** The result slot of a batch request, handed out by the client settings; read through the hidden member table. */
public class RemoteResult {
}
