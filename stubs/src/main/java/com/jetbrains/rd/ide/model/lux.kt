// Stand-in for the host's generated rd model: Lux geometry, panels and references to windows.
package com.jetbrains.rd.ide.model

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)

data class LxGraphicsConfiguration(val bounds: LxRect, val scaleX: Double, val scaleY: Double)

data class LxSize(val width: Int, val height: Int)

data class LxPoint(val x: Int, val y: Int)

/** A cursor of AWT's predefined types. */
data class LxCursor(val type: Int)

data class LxLocalComponentId(val id: Int)

enum class LuxLayoutSource { Frontend, Backend }

/** A frame the host drew for a panel: its pixels (ARGB), row by row. */
class LxImage(val width: Int, val height: Int, val pixels: IntArray)

class LxGraphics {
  val image = com.jetbrains.rd.util.reactive.OptProperty<LxImage>()
}

/** A component of the client's own shown inside a panel the host draws. */
class LxLocalComponent(val location: String) {
  val bounds = com.jetbrains.rd.util.reactive.OptProperty<LxRect>()
  val visible = com.jetbrains.rd.util.reactive.OptProperty<Boolean>()
}

/** A panel the host draws and the client shows. */
open class LxPanel(val rdid: com.jetbrains.rd.framework.RdId, val location: String, val layoutSource: LuxLayoutSource) {
  val graphics = LxGraphics()
  val minimumSize = com.jetbrains.rd.util.reactive.OptProperty<LxSize>()
  val maximumSize = com.jetbrains.rd.util.reactive.OptProperty<LxSize>()
  val preferredSize = com.jetbrains.rd.util.reactive.OptProperty<LxSize>()
  val cursor = com.jetbrains.rd.util.reactive.OptProperty<LxCursor>()
  val localComponents = com.jetbrains.rd.util.reactive.ViewableMap<LxLocalComponentId, LxLocalComponent>()
  val graphicsConfiguration = com.jetbrains.rd.util.reactive.OptProperty<LxGraphicsConfiguration>()
  val visible = com.jetbrains.rd.util.reactive.OptProperty<Boolean>()
  val position = com.jetbrains.rd.util.reactive.OptProperty<LxPoint>()
  val size = com.jetbrains.rd.util.reactive.OptProperty<LxSize>()
  /** Asks the host to draw the panel anew. */
  val requestRepaint = com.jetbrains.rd.framework.impl.RdCall<Unit, Unit>()

  override fun toString() = "LxPanel($location)"
}

class LxWindow(rdid: com.jetbrains.rd.framework.RdId, location: String, layoutSource: LuxLayoutSource) : LxPanel(rdid, location, layoutSource)

/** The window a client's action is about: the IDE frame, a window the host shows through Lux (by its id), or another. */
abstract class LxWindowRef

class LxIdeFrameRef : LxWindowRef()

data class LxLuxWindowRef(val id: Int) : LxWindowRef()

class LxNonLuxWindowRef : LxWindowRef()

/** A control of the client's that shows a panel the host draws. */
class BeLuxPanel(val panel: LxPanel) : com.jetbrains.ide.model.uiautomation.BeControl()
