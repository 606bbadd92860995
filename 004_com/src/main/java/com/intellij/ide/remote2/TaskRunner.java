package com.intellij.ide.remote2;

/** What runs a batch request's calls; its instances are read through the hidden member table. */
public class TaskRunner {
}
