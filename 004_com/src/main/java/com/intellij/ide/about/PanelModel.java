package com.intellij.ide.about;

/** A kind of {@link ItemNode} that the views tell apart by type: the model of a licence-key notice panel. */
public interface PanelModel extends ItemNode {
}
