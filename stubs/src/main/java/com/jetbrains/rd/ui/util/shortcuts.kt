// Stand-in for the host's rd UI: a shortcut as text, one per key stroke.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet

fun ShortcutSet.getStringPresentation(): List<String>? = keyStrokes.map { it.toString().replace("pressed ", "") }.ifEmpty { null }
