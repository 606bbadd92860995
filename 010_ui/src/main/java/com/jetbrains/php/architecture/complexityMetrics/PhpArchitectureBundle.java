/*
 * Gives the complexity-metrics code its localized texts, looked up by key in the
 * PhpArchitectureBundle messages.
 */
package com.jetbrains.php.architecture.complexityMetrics;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class PhpArchitectureBundle extends DynamicBundle {
  private static final String BUNDLE = "messages.PhpArchitectureBundle";
  /**
   * The one instance is made when the class loads; message delegates every lookup to it.
   */
  private static final PhpArchitectureBundle INSTANCE = new PhpArchitectureBundle();

  private PhpArchitectureBundle() {
    super(BUNDLE);
  }

  /**
   * PropertyKey lets the IDE check each key against the bundle; params fill the message's
   * placeholders in order.
   */
  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
