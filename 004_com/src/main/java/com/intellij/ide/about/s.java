package com.intellij.ide.about;

/** The presenter of a short-named panel (com.intellij.ide.remote.R): a node that publishes its title and sections. */
public interface s extends ItemNode {
}
