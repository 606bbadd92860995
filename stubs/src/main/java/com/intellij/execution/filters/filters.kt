// Stand-in for the host: console filters. A filter finds ranges of a console line to highlight or link; the console's
// filters come from the registered providers; a composite runs several, and the heavy ones on a whole document.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.util.function.Consumer

/** What happens when a link in a console is followed. */
interface HyperlinkInfo {
  fun navigate(project: Project)

  fun includeInOccurenceNavigation(): Boolean = true
}

interface Filter {
  /** The items found in [line], whose end is at [entireLength] in the console's text. */
  fun applyFilter(line: String, entireLength: Int): Result?

  open class ResultItem(
    val highlightStartOffset: Int,
    val highlightEndOffset: Int,
    val hyperlinkInfo: HyperlinkInfo?,
    val highlightAttributes: TextAttributes? = null,
    val followedHyperlinkAttributes: TextAttributes? = null,
  )

  open class Result(val resultItems: List<ResultItem>)
}

/** A filter that also runs, in the background, on a whole document. */
interface FilterMixin {
  fun shouldRunHeavy(): Boolean

  fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: Consumer<Filter.Result>)
}

class CompositeFilter(private val project: Project, private val filters: List<Filter>) : Filter, FilterMixin {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val items = filters.flatMap { it.applyFilter(line, entireLength)?.resultItems.orEmpty() }
    return if (items.isEmpty()) null else Filter.Result(items)
  }

  override fun shouldRunHeavy(): Boolean = filters.any { it is FilterMixin && it.shouldRunHeavy() }

  override fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: Consumer<Filter.Result>) {
    for (filter in filters) {
      if (filter is FilterMixin && filter.shouldRunHeavy()) filter.applyHeavyFilter(copiedFragment, startOffset, startLineNumber, consumer)
    }
  }
}

interface ConsoleFilterProvider {
  fun getDefaultFilters(project: Project): Array<Filter>

  companion object {
    @JvmField
    val FILTER_PROVIDERS = ExtensionPointName<ConsoleFilterProvider>("com.intellij.consoleFilterProvider")
  }
}
