package com.intellij.ide.about;

/** A kind of {@link ItemNode} that the views tell apart by type. */
public interface ActionListener2 extends ItemNode {
}
