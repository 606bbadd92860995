package com.intellij.ide.remote;

import com.intellij.ide.about.StatusValue;

import javax.swing.JLabel;

/** A label next to a setting that shows the setting's status value. */
public class StatusBinding extends JLabel {
  private final StatusValue value;

  public StatusBinding(long key, StatusValue value) {
    this.value = value;
    setText(value == null ? null : value.toString());
  }
}
