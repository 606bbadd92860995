package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.editor.impl.view.FontLayoutService

/** The editors' text layout on a remote-development host, over the one the host had. */
class LuxFontLayoutService(val delegate: FontLayoutService) : FontLayoutService()
