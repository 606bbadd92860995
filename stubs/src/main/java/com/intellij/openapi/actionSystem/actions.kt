// Stand-in for the host: actions, groups and their children, empty actions, their presentation and the events they
// are performed with.
package com.intellij.openapi.actionSystem

import java.awt.event.InputEvent
import javax.swing.JComponent

enum class ActionUpdateThread { EDT, BGT }

enum class ActionUiKind { TOOLBAR, POPUP, MAIN_MENU }

interface DataContext {
  fun getData(dataId: String): Any?
}

class ShortcutSet(vararg val keyStrokes: javax.swing.KeyStroke)

abstract class AnAction {
  val templatePresentation = Presentation()

  abstract fun actionPerformed(e: AnActionEvent)

  open fun update(e: AnActionEvent) {}

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /** Performs this action when one of [shortcutSet]'s keys is pressed in [component]. */
  fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: JComponent?) {
    component ?: return
    for (keyStroke in shortcutSet.keyStrokes) {
      val id = "$this/$keyStroke"
      component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, id)
      component.actionMap.put(id, object : javax.swing.AbstractAction() {
        override fun actionPerformed(event: java.awt.event.ActionEvent) {
          val e = AnActionEvent.createEvent(com.intellij.ide.DataManager.getInstance().getDataContext(component), templatePresentation, "keyboard", ActionUiKind.TOOLBAR, null)
          update(e)
          if (e.presentation.isEnabled) actionPerformed(e)
        }
      })
    }
  }
}

/** A group of actions; it performs nothing itself. */
abstract class ActionGroup : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}

  /** The actions of this group (none by default). */
  open fun getChildren(e: AnActionEvent?): Array<AnAction> = emptyArray()
}

/** A group that holds its actions. */
open class DefaultActionGroup : ActionGroup() {
  private val actions = java.util.concurrent.CopyOnWriteArrayList<AnAction>()

  fun addAll(vararg actions: AnAction) {
    this.actions.addAll(actions)
  }

  fun removeAll() = actions.clear()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = actions.toTypedArray()
}

/** The line between groups of actions in a menu. */
class Separator : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}
}

/** An action that stands for none (a placeholder); it performs nothing. */
class EmptyAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}
}

/** Where an action runs in remote development. */
interface ActionRemoteBehaviorSpecification : com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification {
  /** On the client's side. */
  interface Frontend : ActionRemoteBehaviorSpecification {
    override val behavior get() = com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior.Frontend
  }
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String, val uiKind: ActionUiKind,
                    val inputEvent: InputEvent?, val actionManager: ActionManager) {
  companion object {
    @JvmStatic
    fun createEvent(dataContext: DataContext, presentation: Presentation, place: String, uiKind: ActionUiKind, inputEvent: InputEvent?): AnActionEvent =
      AnActionEvent(dataContext, presentation, place, uiKind, inputEvent, ActionManager.getInstance())
  }
}

open class ActionManager {
  private val actions = HashMap<String, AnAction>()

  /** The action plugin.xml registers under [id], created once. */
  open fun getAction(id: String): AnAction? = synchronized(actions) {
    actions[id] ?: com.intellij.idea.Plugins.actions[id]?.let { com.intellij.idea.instantiate<AnAction>(it).also { action -> actions[id] = action } }
  }

  /** The id [action] is registered under, once created. */
  open fun getId(action: AnAction): String? = synchronized(actions) { actions.entries.firstOrNull { it.value === action }?.key }

  companion object {
    private val instance by lazy { com.intellij.openapi.actionSystem.ex.ActionManagerEx() }

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
