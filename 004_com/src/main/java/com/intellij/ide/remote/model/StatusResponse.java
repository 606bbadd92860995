package com.intellij.ide.remote.model;

import com.intellij.rpc.core.Response;

/** A response that carries a status and feature flags; the flags are read through the hidden member table. */
public class StatusResponse extends Response {
}
