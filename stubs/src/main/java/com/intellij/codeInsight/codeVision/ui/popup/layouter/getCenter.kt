// Stand-in for the host: the centre of a rectangle.
package com.intellij.codeInsight.codeVision.ui.popup.layouter

import java.awt.Point
import java.awt.Rectangle

fun getCenter(rectangle: Rectangle): Point = Point(rectangle.centerX.toInt(), rectangle.centerY.toInt())
