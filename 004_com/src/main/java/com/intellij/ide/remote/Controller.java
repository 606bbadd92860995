package com.intellij.ide.remote;

/** The controller of a licence panel, which the panel binds its texts and actions to. */
public class Controller {
}
