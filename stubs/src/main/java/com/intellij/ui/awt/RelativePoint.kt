// Stand-in for the host: a point relative to a component.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point

open class RelativePoint(val originalComponent: Component, val originalPoint: Point)
