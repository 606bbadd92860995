// Stand-in for the host's generated rd models: console filters run by the host for a client (highlighters and links
// found in a text, and following a link).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

enum class FilterKind { StackTrace, Console, All }

class ApplyFilterContext(val text: String, val filterKind: FilterKind)

class FilterNavigationContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)

sealed class FilterHighlighterModelBase {
  abstract val attributesKey: TextAttributesKeyModel
  abstract val id: Long
  abstract val properties: HighlighterProperties
  abstract val start: Int
  abstract val end: Int
}

data class FilterHyperlinkModel(
  val canBeUsedInEditor: Boolean,
  override val attributesKey: TextAttributesKeyModel,
  override val id: Long,
  override val properties: HighlighterProperties,
  override val start: Int,
  override val end: Int,
) : FilterHighlighterModelBase()

data class FilterHighlighterModel(
  override val attributesKey: TextAttributesKeyModel,
  override val id: Long,
  override val properties: HighlighterProperties,
  override val start: Int,
  override val end: Int,
) : FilterHighlighterModelBase()

class FilterProviderModel {
  val navigate = Signal<FilterNavigationContext>()
  val applyFilter = RdCall<ApplyFilterContext, List<FilterHighlighterModelBase>>()
}

val Solution.filterProviderModel: FilterProviderModel get() = extension { FilterProviderModel() }
