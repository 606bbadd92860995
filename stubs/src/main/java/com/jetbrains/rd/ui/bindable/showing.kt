// Stand-in for the host's rd UI: whether a component is showing, as a property.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.Component
import java.awt.event.HierarchyEvent

/** Follows [Component.isShowing]: changes when the component or one of its parents is shown or hidden. */
fun Component.showingProperty(): IPropertyView<Boolean> {
  val property = Property(isShowing)
  addHierarchyListener { event ->
    if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) property.value = isShowing
  }
  return property
}
