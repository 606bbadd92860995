// Stand-in for the host: the new UI switch (system property `ide.experimental.ui`, on by default). Saving the
// current value keeps it for the process and re-applies the default look and feel.
package com.intellij.ui

import javax.swing.UIManager

class ExperimentalUI private constructor() {
  /** The value last saved, if any. */
  @Volatile
  var savedValue: Boolean? = null
    private set

  fun saveCurrentValueAndReapplyDefaultLaf() {
    savedValue = isNewUI()
    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName())
  }

  companion object {
    private val instance = ExperimentalUI()

    @JvmStatic
    fun isNewUI(): Boolean = System.getProperty("ide.experimental.ui", "true").toBoolean()

    @JvmStatic
    fun getInstance(): ExperimentalUI = instance
  }
}
