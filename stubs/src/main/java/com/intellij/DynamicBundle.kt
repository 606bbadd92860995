// Stand-in for the host: a message bundle, read from the .properties file at the bundle's path.
package com.intellij

import java.text.MessageFormat
import java.util.ResourceBundle

abstract class DynamicBundle(private val pathToBundle: String) {
  private val bundle by lazy { ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, javaClass.classLoader) }

  fun getMessage(key: String, vararg params: Any?): String {
    val value = bundle.getString(key)
    return if (params.isEmpty()) value else MessageFormat.format(value, *params)
  }
}
