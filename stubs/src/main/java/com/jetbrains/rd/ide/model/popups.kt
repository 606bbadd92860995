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

class PopupsUiModel {
  val bePopups = ViewableMap<Int, BePopup>()
}

val IProtocol.popupsUiModel: PopupsUiModel get() = getOrCreateExtension(PopupsUiModel::class) { PopupsUiModel() }
