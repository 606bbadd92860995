package com.intellij.ide.remote2;

import com.intellij.ide.remote.RemoteResult;
import java.util.List;

/** A request of a batch of remote calls, answered into its result slot. */
public class BatchRequest {
  private final RemoteResult result;
  private final TaskRunner runner;
  private final long key;
  private final List params;

  public BatchRequest(RemoteResult result, TaskRunner runner, long key, List params) {
    this.result = result;
    this.runner = runner;
    this.key = key;
    this.params = params;
  }

  public BatchRequest(long key, RemoteResult result) {
    this(result, null, key, null);
  }
}
