package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.JBBox;

/** The box the consent panel lays its item buttons out in. */
final class ConsentBox extends JBBox {
    ConsentBox(int axis) {
        super(axis);
    }
}
