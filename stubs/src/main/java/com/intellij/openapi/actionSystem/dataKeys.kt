// Stand-in for the host: typed keys of what a component gives the actions performed in it, and where it gives them.
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.vfs.VirtualFile

class DataKey<T>(val name: String) {
  fun `is`(dataId: String): Boolean = dataId == name
}

/** What a component provides to the data context, by data id. */
fun interface DataProvider {
  fun getData(dataId: String): Any?
}

interface DataSink {
  operator fun <T> set(key: DataKey<T>, data: T?)
}

object CommonDataKeys {
  @JvmField
  val PROJECT = DataKey<com.intellij.openapi.project.Project>("project")

  @JvmField
  val VIRTUAL_FILE = DataKey<VirtualFile>("virtualFile")

  @JvmField
  val VIRTUAL_FILE_ARRAY = DataKey<Array<VirtualFile>>("virtualFile.array")
}

object PlatformCoreDataKeys {
  @JvmField
  val SELECTED_ITEM = DataKey<Any>("selectedItem")

  @JvmField
  val SELECTED_ITEMS = DataKey<Array<out Any>>("selectedItems")
}

object PlatformDataKeys {
  @JvmField
  val DELETE_ELEMENT_PROVIDER = DataKey<DeleteProvider>("deleteElementProvider")

  @JvmField
  val COPY_PROVIDER = DataKey<CopyProvider>("copyProvider")

  @JvmField
  val CUT_PROVIDER = DataKey<CutProvider>("cutProvider")

  @JvmField
  val PASTE_PROVIDER = DataKey<PasteProvider>("pasteProvider")
}

object CommonShortcuts {
  @JvmField
  val ENTER = ShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0))

  @JvmField
  val ESCAPE = ShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0))

  @JvmStatic
  fun getMoveUp() = ShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP, 0))

  @JvmStatic
  fun getMoveDown() = ShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN, 0))
}
