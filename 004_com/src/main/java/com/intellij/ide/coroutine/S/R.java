package com.intellij.ide.coroutine.S;

/** The state the application is in when a licence dialog closes its session (read through the hidden member table). */
public class R {
}
