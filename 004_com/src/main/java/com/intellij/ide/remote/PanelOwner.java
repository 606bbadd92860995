package com.intellij.ide.remote;

/** The panel that owns a node of the licence and session views. */
public enum PanelOwner {
}
