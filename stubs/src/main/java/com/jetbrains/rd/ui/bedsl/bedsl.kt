// Stand-in for the host's rd UI DSL: shortcuts and double clicks a control answers on the client.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

fun <T : BeControl> T.withCustomShortcut(lifetime: Lifetime, shortcut: ShortcutSet, acquireFocus: Boolean = false, action: () -> Unit): T = apply {
  lifetime.bracketIfAlive({ keyActions[shortcut] = action }, { keyActions.remove(shortcut) })
}

fun <T : BeControl> T.withDoubleClick(lifetime: Lifetime, action: () -> Unit): T = apply {
  lifetime.bracketIfAlive({ doubleClick = action }, { doubleClick = null })
}
