package com.intellij.ide.about;

import java.util.concurrent.CompletionStage;

/** A section a presenter publishes (its title and subtitle are reached through the hidden member table). */
public interface RH {
  /** Runs the section's action, done when the stage completes. */
  CompletionStage<?> R();
}
