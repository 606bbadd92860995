package com.intellij.ide.remote;

import com.intellij.openapi.ui.DialogWrapper;

/** A dialog showing a notice text. */
public class NoticeDialog extends DialogWrapper {
  public NoticeDialog(String text, long key) {
    getWindow().add(new javax.swing.JLabel(text));
    pack();
  }
}
