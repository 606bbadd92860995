package com.intellij.ide.coroutine.feedback;

import com.intellij.ide.remote2.AccountSyncClient;
import com.intellij.ide.remote2.FeedbackContext;

/** Listens to a feedback dialog on behalf of the account sync client and the feedback it goes with. */
final class FeedbackListener {
   final AccountSyncClient accountSyncClient;
   final FeedbackContext context;

   FeedbackListener(AccountSyncClient accountSyncClient, FeedbackContext context) {
      this.accountSyncClient = accountSyncClient;
      this.context = context;
   }
}
