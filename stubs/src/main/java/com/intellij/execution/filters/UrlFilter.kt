// Stand-in for the host: its console filter of URLs (http, https, file), each a link that opens the URL.
package com.intellij.execution.filters

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.awt.Desktop
import java.net.URI

class UrlFilter : Filter {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val lineStart = entireLength - line.length
    val items = URL.findAll(line).map { Filter.ResultItem(lineStart + it.range.first, lineStart + it.range.last + 1, OpenUrlHyperlinkInfo(it.value)) }.toList()
    return if (items.isEmpty()) null else Filter.Result(items)
  }

  class UrlFilterProvider : ConsoleFilterProvider {
    override fun getDefaultFilters(project: Project): Array<Filter> = arrayOf(UrlFilter())
  }

  private class OpenUrlHyperlinkInfo(private val url: String) : HyperlinkInfo {
    override fun navigate(project: Project) {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) Desktop.getDesktop().browse(URI(url))
      else logger<UrlFilter>().warn("No browser to open $url")
    }
  }

  private companion object {
    val URL = Regex("""\b(https?|file)://[^\s"'<>]*[^\s"'<>.,;:)]""")
  }
}
