package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo

/** The preview as a client shows it; null for one it can't show (none, or not given as HTML). */
fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? = (this as? IntentionPreviewInfo.Html)?.let { RdIntentionPreviewInfo(it.content) }

/** Marks the UI interactions that running an intention chosen on a client starts. */
object IntentionActionFeelLuckyUiMarker {
  fun createToken(action: IntentionAction): Any = IntentionToken(action)

  private data class IntentionToken(val action: IntentionAction)
}
