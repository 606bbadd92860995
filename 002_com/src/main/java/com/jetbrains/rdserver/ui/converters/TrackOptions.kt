package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession

/** Where a component is converted; some conversions differ there. */
enum class BeConversionContext { DEFAULT, LUX, POPUP, SCROLL_PANE, TREE_GRID }

/**
 * How a conversion for [session] follows changes: [modelChangeTrack] hands the client's changes to the component
 * (between [beforeModelChange] and [afterModelChange], to the component [modelChangeComponentProvider] gives if any),
 * [componentChangeTrack] hands the component's changes to the client.
 */
class TrackOptions(
  val session: ClientAppSession,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val modelChangeTrack: Boolean = true,
  val componentChangeTrack: Boolean = true,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Any?)? = null,
)
