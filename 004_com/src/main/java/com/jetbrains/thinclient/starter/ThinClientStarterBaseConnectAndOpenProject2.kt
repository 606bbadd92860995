package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI
import kotlinx.coroutines.CoroutineScope

internal suspend fun ThinClientStarterBase.connectAndOpenProjectStep(scope: CoroutineScope) {
  // Store the current new UI value and re-apply the default look and feel
  ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()

  needsToStoreNewUiInStart = false
}
