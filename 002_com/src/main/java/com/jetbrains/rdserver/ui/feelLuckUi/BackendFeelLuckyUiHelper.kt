package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager

/** The UI interactions of a client's session that may open a component popup of the backend's. */
class BackendFeelLuckyUiHelper {
  /** Whether a component popup is being made for the session now. */
  @Volatile
  var isComponentPopupAllowed = false
    private set

  fun <T> allowComponentPopup(create: () -> T): T {
    val before = isComponentPopupAllowed
    isComponentPopupAllowed = true
    try {
      return create()
    }
    finally {
      isComponentPopupAllowed = before
    }
  }

  /** The marker of the UI interaction running now, if any. */
  @Volatile
  var currentMarker: Any? = null
    private set

  /** Runs [action] as the UI interaction [marker] stands for; what it answers. */
  suspend fun executeWithUiInteractionMarker(marker: Any, action: suspend () -> Boolean): Boolean {
    val before = currentMarker
    currentMarker = marker
    try {
      return action()
    }
    finally {
      currentMarker = before
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper =
      (session as ComponentManager).getService(BackendFeelLuckyUiHelper::class.java)
  }
}
