package com.intellij.ide.license;

/** One session of a project's licensing. */
public interface SessionEntry {
}
