package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.actionSystem.ActionGroup
import javax.swing.Icon

/** The icon and the gear actions a client's tool window shows. */
class ToolWindowDecoration(val icon: Icon?, val actionGroup: ActionGroup?)
