// Stand-in for the host: the IDE's main window, a Swing frame.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.wm.IdeFrame
import javax.swing.JFrame

open class IdeFrameImpl : JFrame(), IdeFrame
