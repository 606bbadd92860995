package com.intellij.ide.remote.model;

import java.util.function.Consumer;

/** A request for a named resource whose events go to a consumer. */
public class CallbackRequest {
  private final String name;
  private final long key;
  private final Consumer<CallbackEvent> consumer;

  public CallbackRequest(String name, long key, Consumer<CallbackEvent> consumer) {
    this.name = name;
    this.key = key;
    this.consumer = consumer;
  }
}
