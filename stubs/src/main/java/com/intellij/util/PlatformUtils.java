// Stand-in for the host: which IDE the platform runs as, named by the system property idea.platform.prefix.
package com.intellij.util;

public final class PlatformUtils {
  public static String getPlatformPrefix() {
    return System.getProperty("idea.platform.prefix", "idea");
  }

  public static boolean isIntelliJ() {
    String prefix = System.getProperty("idea.platform.prefix");
    return prefix == null || prefix.equals("idea");
  }

  public static boolean isCLion() {
    return "CLion".equals(System.getProperty("idea.platform.prefix"));
  }

  public static boolean isAppCode() {
    return "AppCode".equals(System.getProperty("idea.platform.prefix"));
  }

  public static boolean isPhpStorm() {
    return "PhpStorm".equals(System.getProperty("idea.platform.prefix"));
  }
}
