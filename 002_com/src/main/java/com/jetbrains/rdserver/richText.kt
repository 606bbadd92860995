package com.jetbrains.rdserver

import com.jetbrains.ide.model.uiautomation.RdRichText
import java.awt.Color

/** The text as a client shows it, in [foreground] if given (else the client's own colour). */
fun String.toRichText(foreground: Color?): RdRichText = RdRichText(this, foreground?.let { it.rgb and 0xffffff })

/** The text as a client shows it in a menu, in the client's own colours. */
fun String.toRichAttributedText(): RdRichText = RdRichText(this)
