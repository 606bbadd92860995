package com.intellij.ide.remote;

/** The application-ready callback as the licensing sessions name it: the same callback as util's. */
@FunctionalInterface
public interface ApplicationCallback extends com.intellij.ide.remote.util.ApplicationCallback {
}
