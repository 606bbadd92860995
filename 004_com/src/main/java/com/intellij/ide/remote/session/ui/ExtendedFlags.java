package com.intellij.ide.remote.session.ui;

/** The view of a wizard step's item that can be expanded. */
class ExtendedFlags extends Flags {
}
