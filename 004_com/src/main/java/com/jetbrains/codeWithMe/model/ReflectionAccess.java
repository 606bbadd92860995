package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The member lookup of 004's obfuscated classes under its long name: the same mechanism as {@link Reflection2}. */
public final class ReflectionAccess {
  private ReflectionAccess() {}

  public static Object[] args(Object... args) { return args; }

  public static Object[] noArgs() { return Reflection2.noArgs(); }

  public static Object[] pack(Object... args) { return args; }

  public static Object[] packArgs(Object... args) { return args(args); }

  public static Method findMethod(long id, long key) { return MethodLookup.findMethod(id, key); }

  public static Method method(long id, long key) throws NoSuchMethodException { return Reflection2.method(id, key); }

  /** Callers read fields where no checked exception may pass (a super() argument), so a failed lookup is thrown unchecked. */
  public static Field field(long id, long key) {
    try {
      return Reflection2.field(id, key);
    } catch (NoSuchFieldException e) {
      throw ReflectionAccess.<RuntimeException>unchecked(e);
    }
  }

  public static Field findField(long id, long key) throws NoSuchFieldException { return field(id, key); }

  public static Method getMethod(long id, long key) { return findMethod(id, key); }

  public static Method resolve(long id, long key) { return findMethod(id, key); }

  public static Field getField(long id, long key) { return field(id, key); }

  public static Field fromServer(long id, long key) { return field(id, key); }

  public static Object[] emptyArray(Object... args) { return args(args); }

  public static Method lookupMethod(long id, long key) throws NoSuchMethodException { return method(id, key); }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T unchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
