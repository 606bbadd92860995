package com.intellij.ide.remote;

/** The connection model under its short name: the licence keys of the IDE and their connectors and states. */
public interface RN extends ConnectionModel {
}
