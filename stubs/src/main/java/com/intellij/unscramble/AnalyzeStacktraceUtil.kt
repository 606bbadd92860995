// Stand-in for the host: the filters registered for analyzed stack traces.
package com.intellij.unscramble

import com.intellij.execution.filters.Filter
import com.intellij.openapi.extensions.ExtensionPointName

object AnalyzeStacktraceUtil {
  @JvmField
  val EP_NAME = ExtensionPointName<Filter>("com.intellij.analyzeStacktraceFilter")
}
