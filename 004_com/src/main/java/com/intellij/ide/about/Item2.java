package com.intellij.ide.about;

/** What the licence view shows as the main item of a licence: an action to take, a trial, or a link with its count. */
public interface Item2 {
}
