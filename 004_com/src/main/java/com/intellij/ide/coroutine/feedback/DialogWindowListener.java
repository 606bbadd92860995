package com.intellij.ide.coroutine.feedback;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes a feedback dialog as cancelled when its window is closed. */
final class DialogWindowListener extends WindowAdapter {
   private final DialogWrapper dialog;

   DialogWindowListener(DialogWrapper dialog) {
      this.dialog = dialog;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      dialog.doCancelAction();
   }
}
