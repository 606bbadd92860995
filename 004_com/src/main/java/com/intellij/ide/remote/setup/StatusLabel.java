package com.intellij.ide.remote.setup;

import com.intellij.ide.about.StatusValue;
import com.intellij.ide.remote.StatusBinding;

/** The status label of a setting under the name the set-up panels use: a {@link StatusBinding}. */
public class StatusLabel extends StatusBinding {
  public StatusLabel(long key, StatusValue value) {
    super(key, value);
  }
}
