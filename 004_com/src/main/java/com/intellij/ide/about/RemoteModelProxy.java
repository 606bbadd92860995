package com.intellij.ide.about;

import com.intellij.ide.about.model.Model;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The base of the licence and session models: a node owned by the panel it is bound to, holding its values by key. A
 * value dispatched under a key is kept and told to the key's subscribers; a key worked out from others follows them
 * once they hold a value.
 */
public abstract class RemoteModelProxy implements ItemNode {
  private final Model owner;
  private final Map<StringTable, Object> values = new HashMap<>();
  private final Map<StringTable, List<Subscriber>> subscribers = new HashMap<>();

  protected RemoteModelProxy(char keyHigh, char keyMid, int keyLow, Model owner) {
    this.owner = owner;
  }

  @Override
  public PanelOwner resolvePanelOwner(long key) {
    return (PanelOwner) owner;
  }

  /** Keeps {@code first} at {@code function} of the value of {@code second}. */
  @Override
  public Subscription subscribeFunction(char keyHigh, char keyMid, int keyLow, StringTable first, StringTable second,
      Function function) {
    Consumer follow = value -> dispatchVoid(first, keyLow, function.apply(value));
    if (values.containsKey(second)) {
      follow.accept(values.get(second));
    }
    return subscribe(second, follow);
  }

  /** Keeps {@code first} at {@code function} of the values of {@code second} and {@code third}. */
  @Override
  public Subscription subscribeBi(long key, StringTable first, StringTable second, StringTable third,
      BiFunction function) {
    Consumer follow = value -> dispatchVoid(first, key, function.apply(values.get(second), values.get(third)));
    if (values.containsKey(second) || values.containsKey(third)) {
      follow.accept(null);
    }
    subscribe(third, follow);
    return subscribe(second, follow);
  }

  @Override
  public Subscription subscribeConsumer(StringTable table, long key, Consumer consumer) {
    return subscribe(table, consumer);
  }

  /** Tells {@code consumer} the pair of the values of {@code first} and {@code second} when either changes. */
  @Override
  public Subscription subscribeWithId(StringTable first, StringTable second, Consumer consumer, long key) {
    Consumer pair = value -> consumer.accept(new Pair<>(values.get(first), values.get(second)));
    subscribe(second, pair);
    return subscribe(first, pair);
  }

  @Override
  public Object dispatchObject(StringTable table, long key) {
    return values.get(table);
  }

  @Override
  public void dispatchVoid(StringTable table, long key, Object value) {
    if (Objects.equals(values.put(table, value), value)) {
      return;
    }
    for (Subscriber subscriber : List.copyOf(subscribers.getOrDefault(table, List.of()))) {
      subscriber.consumer.accept(value);
    }
  }

  private Subscription subscribe(StringTable table, Consumer consumer) {
    Subscriber subscriber = new Subscriber(consumer);
    subscribers.computeIfAbsent(table, t -> new ArrayList<>()).add(subscriber);
    return subscriber;
  }

  /** A subscription: the consumer told of a key's values. */
  private record Subscriber(Consumer consumer) implements Subscription {
  }
}
