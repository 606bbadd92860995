// Stand-in for the host's generated rd model: popup menus a client shows (the Alt+Enter menu), their items and
// submenus, and intention previews.
package com.jetbrains.ide.model.popups

import com.jetbrains.ide.model.uiautomation.RdRichText
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.Property

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }

data class RdCustomizableIntentionActionProperties(val isShowIcon: Boolean, val isSelectable: Boolean, val isShowSubmenu: Boolean, val tooltipText: String?)

data class RdIntentionPreviewInfo(val html: String)

open class RdPopupWindowContext

class RdDefaultPopupWindowContext : RdPopupWindowContext()

class RdPopupMenuModelItem(
  val id: Int, val icon: IconModel?, val selectedIcon: IconModel?, val text: RdRichText, val shortcut: RdRichText?, val actionId: String?,
  val tooltip: String?, val mnemonic: Char?, val isSeparator: Boolean, val isEnabled: Boolean, val hasSubmenu: Boolean, val isSelected: Boolean,
  val children: List<RdPopupMenuModelItem>, val kind: RdPopupMenuItemKind, val priority: RdPopupMenuItemPriority?,
  val customizableProperties: RdCustomizableIntentionActionProperties?,
)

class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val separatorIndex: Int)

class RdPopupSubmenuModel(val title: String?, val closeOnExecute: Boolean, val showPreview: Boolean) {
  val items = Property<RdPopupMenuModelItems?>(null)
  val executeItem = RdCall<Int, Boolean>()
  val isPrepared = Property(false)
}

/** The client asks for the submenu of an item; the backend sets it. */
class RdExpandSubmenuRequest(val expandedItem: Int) {
  val submenu = Property<RdPopupSubmenuModel?>(null)
}

class RdPopupMenuModel(initialItems: List<RdPopupMenuModelItem>, val context: RdPopupWindowContext, val title: String?,
                       val closeOnExecute: Boolean, val showPreview: Boolean) {
  val items = Property(RdPopupMenuModelItems(initialItems, 0, 0))
  val executeItem = RdCall<Int, Boolean>()
  val previewItem = RdCall<Int, RdIntentionPreviewInfo?>()
  val expandSubmenu = Property<RdExpandSubmenuRequest?>(null)
  val isPrepared = Property(false)
}
