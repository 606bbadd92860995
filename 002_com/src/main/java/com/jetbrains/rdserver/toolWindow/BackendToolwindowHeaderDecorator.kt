package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator

/** The frame of a client's tool window on the backend, around its contents. */
internal class BackendToolwindowHeaderDecorator(private val toolWindow: BackendToolWindow) : InternalDecorator()
