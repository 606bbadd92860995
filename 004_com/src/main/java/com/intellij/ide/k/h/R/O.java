package com.intellij.ide.k.h.R;

import javax.swing.JButton;

/** The option button of a licence dialog: a task wrapped as a button, its action set through the hidden member table. */
public class O extends JButton {
}
