package com.intellij.ide.coroutine.feedback;

import com.intellij.openapi.ui.DialogWrapper;

/** The feedback dialog: the client's settings and the dialog's setup, titled. */
final class FeedbackDialog extends DialogWrapper {
   final ClientSettings settings;
   final FeedbackConfig config;

   FeedbackDialog(long key, ClientSettings settings, FeedbackConfig config, String title) {
      this.settings = settings;
      this.config = config;
      setTitle(title);
   }
}
