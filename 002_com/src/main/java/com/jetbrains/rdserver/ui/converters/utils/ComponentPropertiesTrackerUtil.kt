package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Hands changes of a component's properties to the client's control of it, while the conversion's lifetime lives. */
internal object ComponentPropertiesTrackerUtil {
  /** Visibility, enabled state, focusability and tool tip. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    val update = {
      control.visible.set(if (component.isVisible) ControlVisibility.Visible else ControlVisibility.Hidden)
      control.enabled.set(component.isEnabled)
      control.focusable.set(component.isFocusable)
      control.tooltip.set(component.toolTipText)
    }
    update()
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { update() }
    val names = listOf("enabled", "focusable", JComponent.TOOL_TIP_TEXT_KEY)
    val shownOrHidden = object : ComponentAdapter() {
      override fun componentShown(e: ComponentEvent) = update()
      override fun componentHidden(e: ComponentEvent) = update()
    }
    lifetime.bracketIfAlive({
      names.forEach { component.addPropertyChangeListener(it, listener) }
      component.addComponentListener(shownOrHidden)
    }, {
      names.forEach { component.removePropertyChangeListener(it, listener) }
      component.removeComponentListener(shownOrHidden)
    })
  }

  /** Gives [onChange] the client property or bean property [name] of the component now, and each new value. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime, onChange: (Any?) -> Unit) {
    onChange(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { onChange(it.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) }, { component.removePropertyChangeListener(name, listener) })
  }
}
