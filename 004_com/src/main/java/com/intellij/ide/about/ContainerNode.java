package com.intellij.ide.about;

/** A node of the licence and session views that holds other nodes and refreshes and configures them. */
public interface ContainerNode extends ItemNode {
}
