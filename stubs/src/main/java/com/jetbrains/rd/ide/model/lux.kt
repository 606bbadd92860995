// Stand-in for the host's generated rd model: Lux geometry.
package com.jetbrains.rd.ide.model

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)

data class LxGraphicsConfiguration(val bounds: LxRect, val scaleX: Double, val scaleY: Double)
