// Stand-in for the host: application starters, run by the launcher (com.intellij.idea.Main).
package com.intellij.openapi.application

interface ApplicationStarter {
  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}
}

abstract class ModernApplicationStarter : ApplicationStarter {
  abstract suspend fun start(args: List<String>)
}
