// Stand-in for the host: the environment the IDE runs in (this process's).
package com.intellij.util;

public final class EnvironmentUtil {
  private EnvironmentUtil() {}

  public static String getValue(String name) {
    return System.getenv(name);
  }
}
