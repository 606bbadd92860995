package com.intellij.ide.core.remote.about;

import com.intellij.ide.about.ItemNode;

/** A kind of {@link ItemNode} that the views tell apart by type. */
public interface ConnectionHandler extends ItemNode {
}
