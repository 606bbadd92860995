// Stand-in for the host: read actions. A non-blocking one runs on an executor unless it expired (documents are always
// committed here), and hands its result on to the event thread.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.BooleanSupplier
import java.util.function.Consumer
import javax.swing.SwingUtilities

object ReadAction {
  @JvmStatic
  fun <T> nonBlocking(task: Callable<T>): NonBlockingReadAction<T> = NonBlockingReadAction(task)
}

class NonBlockingReadAction<T> internal constructor(private val task: Callable<T>) {
  private val expired = ArrayList<BooleanSupplier>()
  private var onFinish: Consumer<in T>? = null

  fun expireWhen(condition: BooleanSupplier): NonBlockingReadAction<T> = apply { expired += condition }

  @Suppress("UNUSED_PARAMETER")
  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = this

  @Suppress("UNUSED_PARAMETER")
  fun finishOnUiThread(modality: ModalityState, onFinish: Consumer<in T>): NonBlockingReadAction<T> = apply { this.onFinish = onFinish }

  fun submit(executor: Executor): CompletableFuture<T> = CompletableFuture.supplyAsync({
    if (expired.any { it.asBoolean }) throw CancellationException("expired")
    task.call().also { result -> onFinish?.let { SwingUtilities.invokeLater { if (expired.none { e -> e.asBoolean }) it.accept(result) } } }
  }, executor)
}
