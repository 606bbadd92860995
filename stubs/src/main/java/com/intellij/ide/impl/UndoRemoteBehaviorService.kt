// Stand-in for the host: how undo behaves in remote development, from the registry (default: both off).
package com.intellij.ide.impl

import com.intellij.openapi.util.registry.Registry

object UndoRemoteBehaviorService {
  /** Whether the frontend's undo requests log the undo manager's state. */
  @JvmStatic
  fun debugExperimentalFrontendUndo(): Boolean = Registry.`is`("undo.frontend.debug")

  /** Whether the backend's undo stays in force when the frontend's stacks and the backend's differ. */
  @JvmStatic
  fun isBackendFallbackEnabled(): Boolean = Registry.`is`("undo.backend.fallback")
}
