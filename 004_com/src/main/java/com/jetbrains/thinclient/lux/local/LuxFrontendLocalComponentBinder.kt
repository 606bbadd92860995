package com.jetbrains.thinclient.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import javax.swing.JComponent

/** Makes the client's own component for a local component of a Lux panel (extension point). */
interface LuxFrontendLocalComponentBinder {
  fun accept(model: LxLocalComponent): Boolean

  /** The component that shows [model] in [panel] while [lifetime] lives. */
  fun bind(lifetime: Lifetime, model: LxLocalComponent, panel: LuxFrontendPanel): JComponent

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<LuxFrontendLocalComponentBinder>("com.jetbrains.thinclient.luxFrontendLocalComponentBinder")
  }
}
