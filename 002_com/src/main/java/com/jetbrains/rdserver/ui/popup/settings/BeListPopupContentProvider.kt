package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/**
 * The items of a list, table (a row's first cell) or tree (its shown nodes) that a popup on the client offers, and
 * what the popup's builder was told to do when the client selects or chooses them.
 */
class BeListPopupContentProvider<T> private constructor(val component: JComponent, private val items: () -> List<Any?>) {
  constructor(list: JList<T>) : this(list, { List(list.model.size) { list.model.getElementAt(it) } })
  constructor(table: JTable) : this(table, { List(table.rowCount) { table.getValueAt(it, 0) } })
  constructor(tree: JTree) : this(tree, { List(tree.rowCount) { tree.getPathForRow(it).lastPathComponent } })

  private var itemChosenCallback: Consumer<in T>? = null
  private var itemsChosenCallback: Consumer<in Set<T>>? = null
  private var itemChosenRunnable: Runnable? = null
  private var itemSelectedCallback: Consumer<in T>? = null
  private var namer: Function<in T, String>? = null
  var filterAlwaysVisible = false
    private set
  var autoSelectIfEmpty = false
    private set
  var shouldScrollToPreselectedValue = false
    private set
  var font: Font? = null
    private set
  var closeOnEnter = true
    private set
  var autoselectOnMove = false
    private set

  /** A list popup takes the focus, so that the keys go to its items. */
  fun modifySettings(settings: BePopupSettings) {
    settings.setRequestFocus(true)
  }

  fun setItemChosenCallBack(callback: Consumer<in T>) { itemChosenCallback = callback }
  fun setItemsChosenCallBack(callback: Consumer<in Set<T>>) { itemsChosenCallback = callback }
  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }
  fun setItemSelectedCallback(callback: Consumer<in T>?) { itemSelectedCallback = callback }
  fun setNamerForFiltering(namer: Function<in T, String>?) { this.namer = namer }
  fun setFilterAlwaysVisible(state: Boolean) { filterAlwaysVisible = state }
  fun setAutoSelectIfEmpty(autoSelect: Boolean) { autoSelectIfEmpty = autoSelect }
  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) { shouldScrollToPreselectedValue = shouldScroll }
  fun setFont(font: Font?) { this.font = font }
  fun setCloseOnEnter(closeOnEnter: Boolean) { this.closeOnEnter = closeOnEnter }
  fun setAutoselectOnMove(autoselect: Boolean) { autoselectOnMove = autoselect }

  @Suppress("UNCHECKED_CAST")
  private fun item(index: Int): T = items()[index] as T

  /** The client's model of the items: a line each, named by the namer if one was given. */
  fun createModel(): BeTreeGrid = BeTreeGrid().apply {
    items().forEachIndexed { index, value ->
      fakeRoot.children += BeTreeGridLine().apply { text.set(namer?.`fun`(item(index)) ?: value.toString()) }
    }
  }

  /** The client selected the item at [index]. */
  fun select(index: Int) {
    itemSelectedCallback?.consume(item(index))
  }

  /** The client chose the items at [indices]. */
  fun choose(indices: List<Int>) {
    val chosen = indices.map(::item)
    chosen.firstOrNull()?.let { itemChosenCallback?.consume(it) }
    itemsChosenCallback?.consume(chosen.toSet())
    itemChosenRunnable?.run()
  }
}
