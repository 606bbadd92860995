package com.jetbrains.rdserver.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.util.Consumer
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.popupsUiModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import com.jetbrains.rdserver.ui.popup.RdBalloon
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import javax.swing.JLabel
import javax.swing.JList

class PopupTest {
  private val session = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
  private val models get() = session.protocol.popupsUiModel.bePopups

  @Test
  fun `a list popup is shown on the client and the client's choice reaches the callback and closes it`() {
    val chosen = ArrayList<String>()
    val closed = ArrayList<Boolean>()
    val popup = BackendBePopupChooserBuilder(session, JList(arrayOf("File", "Folder"))).apply {
      setTitle("New")
      setItemChosenCallback(Consumer<String> { chosen += it })
      addListener(object : JBPopupListener { override fun onClosed(event: LightweightWindowEvent) { closed += event.isOk } })
    }.createPopup()
    popup.showInFocusCenter()

    val model = models.values.single()
    assertEquals("New", model.title)
    assertEquals(listOf("File", "Folder"), (model.content as BeTreeGrid).fakeRoot.children.map { it.text.value })
    model.chosen.fire(listOf(1))
    assertEquals(listOf("Folder"), chosen)
    assertEquals(listOf(true), closed)
    assertFalse(popup.isVisible)
    assertTrue(models.isEmpty())
  }

  @Test
  fun `a popup whose cancel callback refuses stays open, one that does not close on enter stays after a choice`() {
    val popup = BackendBePopupChooserBuilder(session, JList(arrayOf("a"))).apply {
      setCancelCallback { false }
      setCloseOnEnter(false)
    }.createPopup()
    popup.showInFocusCenter()
    models.values.single().cancel.fire(Unit)
    models.values.single().chosen.fire(listOf(0))
    assertTrue(popup.isVisible)
  }

  // The balloon's class fails to load (ExceptionInInitializerError, NoClassDefFoundError after that).
  @Test
  fun `a balloon for a guest stops where it loads its hidden strings`() {
    assertThrows<LinkageError> { RdBalloon(session, RdBalloonSettings(JLabel("saved"))) }
  }
}
