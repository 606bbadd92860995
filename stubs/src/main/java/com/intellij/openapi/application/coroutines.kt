// Stand-in for the host: the event dispatch thread as a coroutine dispatcher, and modality states.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The Swing event thread. */
@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineContext get() = Dispatchers.Swing

/** Which modal dialogs may be open for an action on the event thread to run. */
class ModalityState private constructor(private val name: String) {
  override fun toString() = name

  /** Whether work asked for in [requested] may run now: no state of the stand-in is above non-modal, so all may. */
  @Suppress("UNUSED_PARAMETER")
  fun accepts(requested: ModalityState): Boolean = true

  companion object {
    private val ANY = ModalityState("ANY")
    private val NON_MODAL = ModalityState("NON_MODAL")

    @JvmStatic
    fun any(): ModalityState = ANY

    @JvmStatic
    fun nonModal(): ModalityState = NON_MODAL

    @JvmStatic
    fun current(): ModalityState = NON_MODAL
  }
}

private class ModalityElement(val state: ModalityState) : AbstractCoroutineContextElement(ModalityElement) {
  companion object Key : CoroutineContext.Key<ModalityElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityElement(this)

/** Runs [action] where it may read and start writes (on the event thread, where it is called). */
inline fun <T> writeIntentReadAction(action: () -> T): T = action()
