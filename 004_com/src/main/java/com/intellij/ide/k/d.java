package com.intellij.ide.k;

/** What the licence manager reports its licences' errors through (it hands one out for its details). */
public interface d {
}
