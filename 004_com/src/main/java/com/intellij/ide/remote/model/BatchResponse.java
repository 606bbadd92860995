package com.intellij.ide.remote.model;

import com.intellij.rpc.core.Response;

/** The answer to a callback request. */
public class BatchResponse extends Response {
}
