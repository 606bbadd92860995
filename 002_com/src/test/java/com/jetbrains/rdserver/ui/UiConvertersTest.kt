package com.jetbrains.rdserver.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.service
import com.intellij.ui.dsl.listCellRenderer.impl.DefaultUiDslRendererProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.client.ClientAppSessionImpl
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JList

class UiConvertersTest {
  @Test
  fun `a guest's list rows render as labels the converters can hand on, the host's own through the default renderer`() {
    val provider = service<DefaultUiDslRendererProvider>()
    val guest = ClientId.withClientId(ClientId("guest-1")) { provider.getLcrRenderer<String> { it.text(it.value.uppercase()) } }
    val row = guest.getListCellRendererComponent(JList(), "item", 0, false, false)
    assertEquals("ITEM", assertInstanceOf(JLabel::class.java, row).text)

    val local = provider.getLcrRenderer<String> { it.text(it.value) }
    assertEquals(false, local.getListCellRendererComponent(JList(), "item", 0, false, false) is JLabel)
  }

  // The registered converters' classes and their helpers fail to load (ExceptionInInitializerError, NoClassDefFoundError
  // after that).
  @Test
  fun `converting a combo box or a new-item popup for a guest stops where the converters load their hidden strings`() {
    assertThrows<LinkageError> { with(ComponentConverterUtil) { BeLabel(false).setTextFrom("&Open") } }
    val session = ClientAppSessionImpl(ClientId("guest-1"), "guest", false)
    assertThrows<LinkageError> { JComboBox(arrayOf("a", "b")).toBeModel(TrackOptions(session), LifetimeDefinition()) }
    assertThrows<LinkageError> { NewItemSimplePopupPanel(listOf("a", "b")).toBeModel(TrackOptions(session), LifetimeDefinition()) }
  }
}
