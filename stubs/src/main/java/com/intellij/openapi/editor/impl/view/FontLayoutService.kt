// Stand-in for the host: the service that lays out text of the editors, which a plug-in may replace.
package com.intellij.openapi.editor.impl.view

abstract class FontLayoutService {
  companion object {
    private var instance: FontLayoutService = object : FontLayoutService() {}

    @JvmStatic
    fun getInstance(): FontLayoutService = instance

    @JvmStatic
    fun setInstanceInternal(service: FontLayoutService) {
      instance = service
    }
  }
}
