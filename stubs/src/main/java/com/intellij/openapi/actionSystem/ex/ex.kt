// Stand-in for the host: the inline actions of an item, performing actions with their callbacks, custom toolbar
// components, and the look of action buttons (a plain filled background while pressed or hovered).
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.Key
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.UIManager

object ActionUtil {
  /** The actions shown inside an item (a presentation's client property). */
  @JvmField
  val INLINE_ACTIONS: Key<List<AnAction>> = Key.create("INLINE_ACTIONS")
}

class AnActionResult(val isPerformed: Boolean)

open class ActionManagerEx : ActionManager() {
  /** Performs [action] through [performRunnable] unless the event's presentation is disabled. */
  fun performWithActionCallbacks(action: AnAction, event: AnActionEvent, performRunnable: Runnable): AnActionResult {
    if (!event.presentation.isEnabled) return AnActionResult(false)
    performRunnable.run()
    return AnActionResult(true)
  }
}

interface CustomComponentAction {
  fun createCustomComponent(presentation: Presentation, place: String): JComponent
}

open class ActionButtonLook {
  open fun paintBackground(g: Graphics, component: JComponent) {
    if (component is ActionButtonComponent && component.popState != ActionButtonComponent.NORMAL) {
      g.color = UIManager.getColor("Button.select") ?: component.background.darker()
      g.fillRect(0, 0, component.width, component.height)
    }
  }

  open fun updateUI() {}

  companion object {
    @JvmField
    val SYSTEM_LOOK = ActionButtonLook()
  }
}
