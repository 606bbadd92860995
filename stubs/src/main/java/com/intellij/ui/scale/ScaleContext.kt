// Stand-in for the host: the scale a component is drawn at (the stand-in host does not scale: 1).
package com.intellij.ui.scale

import java.awt.Component

class ScaleContext private constructor(val scale: Double) {
  companion object {
    @JvmStatic
    fun create(): ScaleContext = ScaleContext(1.0)

    @JvmStatic
    fun create(component: Component?): ScaleContext = ScaleContext(1.0)
  }
}
