package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The member lookup of 004's obfuscated classes, under its short name: the same mechanism as {@link Reflection2}. */
public final class n {
  private n() {}

  public static Object[] a(Object... args) { return args; }

  public static Object[] d() { return Reflection2.emptyArgs(); }

  public static Method d(long id, long key) throws NoSuchMethodException { return Reflection2.method(id, key); }

  public static Field c(long id, long key) throws NoSuchFieldException { return Reflection2.field(id, key); }
}
