package com.intellij.ide.coroutine.feedback;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

/** The dialog that asks for a consent not decided yet, with a note above it. */
final class EapConsentDialog extends DialogWrapper {
   final String noteText;
   final Consent consent;

   EapConsentDialog(long key, String noteText, Consent consent) {
      this.noteText = noteText;
      this.consent = consent;
   }
}
