// Stand-in for the host: the application's names.
package com.intellij.openapi.application;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return INSTANCE; }

  /** The product's full name: the launcher's, as the system property names it. */
  public String getFullProductName() { return System.getProperty("idea.product.name", "IDE"); }
}
