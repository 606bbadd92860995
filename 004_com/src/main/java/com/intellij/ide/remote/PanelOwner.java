package com.intellij.ide.remote;

import com.intellij.ide.coroutine.remote.BindingKind;

/** The panel that owns a node of the licence and session views. */
public enum PanelOwner implements BindingKind {
}
