// Stand-in for the host's generated rd model: the popups a client shows for the backend.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A popup: its title, content and footer text; the client reports the items selected and chosen, and a cancel. */
class BePopup(val title: String?, val content: BeControl, val adText: String?, val requestFocus: Boolean) {
  val selected = Signal<Int>()
  val chosen = Signal<List<Int>>()
  val cancel = Signal<Unit>()
}

enum class BePopupPosition { Below, Above, Left, Right }

/** Where the client shows a popup or balloon. */
abstract class BePopupContext

/** At a point of a window: the IDE frame, a window shown through Lux, or another. */
data class BePopupPositionWindowContext(val window: LxWindowRef, val x: Int, val y: Int, val position: BePopupPosition?) : BePopupContext()

open class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BePopupPosition?) : BePopupContext()

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, textControlId: TextControlId, position: BePopupPosition?) :
  BePopupPositionEditorContext(textControlId, position)

class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, val position: BePopupPosition?) : BePopupContext()

class BeBalloonSettings(val title: String?)

/** A balloon: the client hides it with a result, lays it out anew when asked, and shows it in its context. */
class BeBalloon(val control: BeControl, val settings: BeBalloonSettings) {
  val hideWithResult = Signal<Boolean>()
  val updateLayout = Signal<Unit>()
  val context = com.jetbrains.rd.util.reactive.OptProperty<BePopupContext>()
}

class PopupsUiModel {
  val bePopups = ViewableMap<Int, BePopup>()
  val beBalloons = ViewableMap<Int, BeBalloon>()
}

val IProtocol.popupsUiModel: PopupsUiModel get() = getOrCreateExtension(PopupsUiModel::class) { PopupsUiModel() }
