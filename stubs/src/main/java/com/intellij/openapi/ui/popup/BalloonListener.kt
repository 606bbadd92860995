// Stand-in for the host: hears the balloons shown.
package com.intellij.openapi.ui.popup

import com.intellij.util.messages.Topic

fun interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField
    val TOPIC = Topic("balloon shown", BalloonListener::class.java)
  }
}
