// Stand-in for the host: drag and drop between components. Sources and targets are registered on their components
// (as client properties); a drop hands the target a DnDEvent.
package com.intellij.ide.dnd

import java.awt.Point
import java.awt.datatransfer.Transferable
import java.awt.dnd.DragSourceDropEvent
import javax.swing.JComponent

enum class DnDAction { COPY, MOVE }

class DnDDragStartBean(val attachedObject: Any)

/** A drag in progress: what is dragged, how, and where it is. */
class DnDEvent(val attachedObject: Any?, val action: DnDAction, val point: Point)

interface DnDSource {
  fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean

  fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?

  fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {}
}

interface DnDTarget {
  fun drop(event: DnDEvent)
}

/** A drag from outside the IDE (files of the operating system). */
interface DnDNativeTarget : DnDTarget {
  class EventInfo(val transferable: Transferable)
}

class DnDManager {
  fun registerSource(source: DnDSource, component: JComponent) = component.putClientProperty(DnDSource::class.java, source)

  fun registerTarget(target: DnDTarget, component: JComponent) = component.putClientProperty(DnDTarget::class.java, target)

  companion object {
    private val instance = DnDManager()

    @JvmStatic
    fun getInstance(): DnDManager = instance
  }
}
