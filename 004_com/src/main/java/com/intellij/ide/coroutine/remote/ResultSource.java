package com.intellij.ide.coroutine.remote;

import com.intellij.service.handler.Handler;

/** A handler of the licensing service that gives results; read through the hidden member table. */
public interface ResultSource extends Handler {
}
