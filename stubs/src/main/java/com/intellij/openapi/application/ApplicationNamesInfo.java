// Stand-in for the host: the application's names.
package com.intellij.openapi.application;

import java.util.Locale;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return INSTANCE; }

  /** The product's full name: the launcher's, as the system property names it. */
  public String getFullProductName() { return System.getProperty("idea.product.name", "IDE"); }

  /** The product's name in lower case. */
  public String getLowercaseProductName() { return getFullProductName().toLowerCase(Locale.ROOT); }
}
