package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.util.messages.Topic

/** Application service: whether the connection configuration widget applies its emulated delays. */
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false
}

/** Hears the widget being switched on and off. */
interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic("connection configuration widget", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}
