package com.intellij.ide.about;

import com.intellij.ide.remote.PanelOwner;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** A node of the licence and session views: it names the panel that owns it, takes subscriptions and dispatches values by key. */
public interface ItemNode {
  PanelOwner resolvePanelOwner(long key);

  Subscription subscribeFunction(char keyHigh, char keyMid, int keyLow, StringTable first, StringTable second, Function function);

  Subscription subscribeBi(long key, StringTable first, StringTable second, StringTable third, BiFunction function);

  Subscription subscribeConsumer(StringTable table, long key, Consumer consumer);

  Subscription subscribeWithId(StringTable first, StringTable second, Consumer consumer, long key);

  Object dispatchObject(StringTable table, long key);

  void dispatchVoid(StringTable table, long key, Object value);
}
