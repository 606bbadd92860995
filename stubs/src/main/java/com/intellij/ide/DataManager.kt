// Stand-in for the host: the data context of a component (what it and its parents provide).
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import java.awt.Component
import javax.swing.JComponent

class DataManager {
  fun getDataContext(component: Component?): DataContext = object : DataContext {
    override fun getData(dataId: String): Any? =
      generateSequence(component) { it.parent }.filterIsInstance<JComponent>().firstNotNullOfOrNull {
        it.getClientProperty(dataId) ?: (it.getClientProperty(DataProvider::class.java) as DataProvider?)?.getData(dataId)
      }
  }

  companion object {
    private val instance = DataManager()

    @JvmStatic
    fun registerDataProvider(component: JComponent, provider: DataProvider) = component.putClientProperty(DataProvider::class.java, provider)

    @JvmStatic
    fun removeDataProvider(component: JComponent) = component.putClientProperty(DataProvider::class.java, null)

    @JvmStatic
    fun getInstance(): DataManager = instance
  }
}
