package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import java.awt.Component
import java.lang.reflect.ParameterizedType
import javax.swing.JComponent

/** Turns a Swing component of the backend into a control the client shows with its own UI. */
interface RdConverter<T> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl

  companion object {
    val EP_NAME = ExtensionPointName<RdConverter<*>>("com.jetbrains.rdserver.rdConverter")
  }
}

/** The component class a converter takes: the type argument it implements [RdConverter] with. */
private fun RdConverter<*>.componentClass(): Class<*> {
  val type = javaClass.genericInterfaces.filterIsInstance<ParameterizedType>().first { it.rawType == RdConverter::class.java }.actualTypeArguments[0]
  return (if (type is ParameterizedType) type.rawType else type) as Class<*>
}

/**
 * Converts this component with the registered converter of its closest class; a component no converter takes is
 * shown to the client as it is drawn on the backend.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  val converter = generateSequence<Class<*>>(javaClass) { it.superclass }
    .firstNotNullOfOrNull { type -> RdConverter.EP_NAME.extensionList.firstOrNull { it.componentClass() == type } }
  @Suppress("UNCHECKED_CAST")
  return (converter as RdConverter<Component>?)?.convert(this, trackOptions, lifetime)
         ?: createDirectTransferComponent(lifetime, trackOptions.session, this as JComponent)
}
