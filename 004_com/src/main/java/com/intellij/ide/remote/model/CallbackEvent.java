package com.intellij.ide.remote.model;

/** An event a callback request hands to its consumer. */
public class CallbackEvent {
}
