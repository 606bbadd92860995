package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.ide.model.LxRect
import java.awt.GraphicsConfiguration

/** The screen the configuration draws on, as the host's model takes it. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfiguration = bounds.let {
  LxGraphicsConfiguration(LxRect(it.x, it.y, it.width, it.height), defaultTransform.scaleX, defaultTransform.scaleY)
}
