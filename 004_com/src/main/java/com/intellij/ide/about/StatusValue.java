package com.intellij.ide.about;

/** The status of a setting of a licence step, shown next to it. */
public interface StatusValue {
}
