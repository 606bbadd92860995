// Stand-in for the host: the new UI switch of a remote-development session (the system property that
// ExperimentalUI reads).
package com.intellij.ui

object NewUiValue {
  @JvmStatic
  fun overrideNewUiForOneRemDevSession(newUi: Boolean) {
    System.setProperty("ide.experimental.ui", newUi.toString())
  }
}
