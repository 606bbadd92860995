package com.intellij.ide.coroutine.feedback;

/** The licensing client's settings; its results and session card are read through the hidden member table. */
public class ClientSettings {
}
