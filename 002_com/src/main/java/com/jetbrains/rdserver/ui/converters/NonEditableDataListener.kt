package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComboBox
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/** Hands the changes of a combo box's items to the client's [model] of it: the items converted anew, and the selection. */
internal class NonEditableDataListener<T>(
  private val model: BeComboBox,
  private val converter: JComboBoxConverter<T>,
  private val component: JComboBox<T>,
  private val trackOptions: TrackOptions,
  private val lifetime: Lifetime,
) : ListDataListener {
  override fun intervalAdded(e: ListDataEvent) = update()

  override fun intervalRemoved(e: ListDataEvent) = update()

  override fun contentsChanged(e: ListDataEvent) = update()

  private fun update() {
    val options = TrackOptions(trackOptions.session, trackOptions.conversionContext, modelChangeTrack = false, componentChangeTrack = false)
    val fresh = converter.convert(component, options, lifetime) as BeComboBox
    model.values.clear()
    model.values.addAll(fresh.values)
    model.selectedIndex.set(component.selectedIndex)
  }
}
