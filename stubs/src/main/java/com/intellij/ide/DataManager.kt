// Stand-in for the host: the data context of a component (what it and its parents provide).
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import java.awt.Component
import javax.swing.JComponent

class DataManager {
  fun getDataContext(component: Component?): DataContext = object : DataContext {
    override fun getData(dataId: String): Any? =
      generateSequence(component) { it.parent }.filterIsInstance<JComponent>().firstNotNullOfOrNull { it.getClientProperty(dataId) }
  }

  companion object {
    private val instance = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = instance
  }
}
