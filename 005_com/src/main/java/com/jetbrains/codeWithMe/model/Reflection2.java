package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Calls through member ids: an id names a method or a field in the lookup table, the key goes with the call site.
 * The table is hidden and stays empty, so every lookup fails with NoSuchMethodException or NoSuchFieldException.
 */
public final class Reflection2 {
  private static final Map<Long, Method> methods = Collections.emptyMap();
  private static final Map<Long, Field> fields = Collections.emptyMap();

  private Reflection2() {}

  /** The arguments of a call. */
  public static Object[] args(Object... args) { return args; }

  public static Object[] emptyArgs() { return new Object[0]; }

  public static Object[] noArgs() { return emptyArgs(); }

  public static Object[] invocationArguments() { return emptyArgs(); }

  public static Method method(long id, long key) throws NoSuchMethodException {
    Method method = methods.get(id);
    if (method == null) throw new NoSuchMethodException(Long.toString(id));
    method.setAccessible(true);
    return method;
  }

  public static Method resolveMethod(long id, long key) throws NoSuchMethodException { return method(id, key); }

  public static Field field(long id, long key) throws NoSuchFieldException {
    Field field = fields.get(id);
    if (field == null) throw new NoSuchFieldException(Long.toString(id));
    field.setAccessible(true);
    return field;
  }
}
