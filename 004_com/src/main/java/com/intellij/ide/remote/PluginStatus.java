package com.intellij.ide.remote;

/** The listener of a licence key registry's status; called through the hidden member table. */
public class PluginStatus {
}
