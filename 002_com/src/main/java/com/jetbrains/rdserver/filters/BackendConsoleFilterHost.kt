/*
 * Runs the IDE's console and stack-trace filters on the backend over text sent by a client, and
 * answers with highlighter and hyperlink models through the protocol. On construction it binds two
 * protocol endpoints on the UI thread. applyFilter computes items and turns them into models
 * stamped with ids from a shared counter. navigate recomputes the items for the same text and
 * picks the one whose model equals the hyperlink the client sent back. Both run as non-blocking
 * read actions on the application executor and expire once the service lifetime ends.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ApplyFilterContext
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigationContext
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

@Suppress("OVERRIDE_DEPRECATION", "UnstableApiUsage")
class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  companion object {
    private val LOG = Logger.getInstance(BackendConsoleFilterHost::class.java)
  }

  /**
   * Source of model ids; it only grows. Navigation does not read it, but reuses the id carried by
   * the client's hyperlink.
   */
  private var idCounter = 0L

  init {
    // Binding is deferred to the UI thread and tied to the service lifetime.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  private fun bindWithModel() {
    val model = session.protocolModel.filterProviderModel
    model.navigate.advise(serviceLifetime, ::bindWithModel_navigate)

    // Unlike navigate, which is advised for serviceLifetime, this handler is simply set, so the
    // protocol invokes it with a per-call lifetime.
    model.applyFilter.set { lifetime, context -> bindWithModel_applyFilter(lifetime, context) }
  }

  /**
   * Wraps the text in a read-only document so filters get real line offsets. Each filter receives
   * the line's end offset within the whole text, so result offsets are document-wide rather than
   * line-relative.
   */
  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    val doc = DocumentImpl(text, true).apply {
      setReadOnly(true)
    }
    val filter = createFilter(filterKind)

    val resultItemsNoHacks = ArrayList<Filter.ResultItem>()
    for (line in (0 until doc.lineCount)) {
      val lineStartOffset = doc.getLineStartOffset(line)
      val lineText = EditorHyperlinkSupport.getLineText(doc, line, true)
      filter.applyFilter(lineText, lineStartOffset + lineText.length)?.let { resultItemsNoHacks.addAll(it.resultItems) }
    }

    // The heavy pass runs once over the whole document, and its items are appended after all
    // line-by-line items.
    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(doc, 0, 0) { resultItemsNoHacks.addAll(it.resultItems) }
    }

    return resultItemsNoHacks
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project

    // FilterKind.All enables both groups, StackTrace and Console enable one each, and any other
    // kind yields an empty composite.
    val analyzeStacktraceFilters: List<Filter> =
      if (filterKind == FilterKind.StackTrace || filterKind == FilterKind.All) {
        AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
      }
      else emptyList()

    val consoleFilters: List<Filter> =
      if (filterKind == FilterKind.Console || filterKind == FilterKind.All) {
        ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { provider ->
          provider.getDefaultFilters(project).toList()
        }
      }
      else emptyList()

    // Stack-trace filters come before console filters in the composite.
    return CompositeFilter(project, analyzeStacktraceFilters + consoleFilters)
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val scheme = EditorColorsManager.getInstance().globalScheme
    // Followed-hyperlink attributes win; otherwise tryRecoverKey maps the raw attributes back to a
    // key of the global scheme and may return null.
    val key = (if (item.followedHyperlinkAttributes != null) {
      CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
    }
    else {
      tryRecoverKey(scheme, item.highlightAttributes)
    })

    val info = item.hyperlinkInfo

    if (info != null) {
      // The hyperlink's occurrence-navigation flag is passed to the client as canBeUsedInEditor.
      val canBeUsedInEditor = info.includeInOccurenceNavigation()

      // A hyperlink is never dropped: without a recognised key it falls back to the default
      // hyperlink style.
      val attributesKey = if (key == null) CodeInsightColors.HYPERLINK_ATTRIBUTES else key

      return FilterHyperlinkModel(
        canBeUsedInEditor,
        attributesKey.toModel(),
        id,
        BackendHighlighterRegistrationsHost.createDefaultProperties(attributesKey),
        item.highlightStartOffset,
        item.highlightEndOffset
      )
    }
    else {
      // A plain highlight without a key cannot be sent, so it is skipped with a warning.
      if (key == null) {
        LOG.warn("Unrecognized filtered text attributes: ${item.highlightAttributes}")
        return null
      }
      return FilterHighlighterModel(
        key.toModel(),
        id,
        BackendHighlighterRegistrationsHost.createDefaultProperties(key),
        item.highlightStartOffset,
        item.highlightEndOffset,
      )
    }
  }

  private fun bindWithModel_navigate(context: FilterNavigationContext) {
    // Models are rebuilt with the id stored in the client's hyperlink, so the == check can match
    // the item the client clicked. If nothing matches, the null result makes navigation a no-op.
    ReadAction.nonBlocking<Filter.ResultItem?> {
      val items = calculateItems(context.text, context.filterKind)
      items.firstOrNull {
        val model = createModel(it, context.hyperlink.id)
        model == context.hyperlink
      }
    }
      .expireWhen { serviceLifetime.isNotAlive }
      .withDocumentsCommitted(session.project)
      .finishOnUiThread(ModalityState.any()) { item ->
        item?.hyperlinkInfo?.navigate(session.project)
      }
      .submit(AppExecutorUtil.getAppExecutorService())
  }

  private fun bindWithModel_applyFilter(lifetime: Lifetime, context: ApplyFilterContext): RdTask<List<FilterHighlighterModelBase>> {
    val outerTask = RdTask<List<FilterHighlighterModelBase>>()

    ReadAction.nonBlocking<Unit> {
      // Any failure in the filters is logged, and the client receives an empty list instead of a
      // failed task.
      val result = runCatching {
        calculateItems(context.text, context.filterKind).mapNotNull {
          // every item consumes an id, even when no model is produced for it
          val model = createModel(it, idCounter++)
          model
        }
      }

      val value = result.getOrLogException(LOG) ?: emptyList()
      outerTask.set(value)
    }
      .expireWhen { serviceLifetime.isNotAlive }
      .withDocumentsCommitted(session.project)
      .submit(AppExecutorUtil.getAppExecutorService())

    // The task is returned at once and completed later from the read action.
    return outerTask
  }


}
