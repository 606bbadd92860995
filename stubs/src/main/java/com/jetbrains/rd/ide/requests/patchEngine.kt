// Stand-in for the host's rd platform: a client's patch engine. Changes are pushed into the scope of the session
// open; closing the session sends its changes to the client (the `sent` signal) and completes it.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.CompletableDeferred

class ChangeScope {
  private val items = ArrayList<RdPatchItem>()

  val changes: List<RdPatchItem> get() = synchronized(items) { items.toList() }

  fun pushChange(item: RdPatchItem) {
    synchronized(items) { items.add(item) }
  }
}

class PatchSession(val name: String, val isAccumulating: Boolean) {
  val changeScope = ChangeScope()
  private val completed = CompletableDeferred<Unit>()

  suspend fun awaitCompleted() = completed.await()

  internal fun complete() {
    completed.complete(Unit)
  }
}

class PatchSessionToken(val session: PatchSession)

class RdPatchEngine {
  /** The changes of each closed session, with the name it was closed under. */
  val sent = Signal<Pair<String, List<RdPatchItem>>>()

  @Volatile
  var currentSession: PatchSession? = null
    private set

  val currentChangeScope: ChangeScope
    get() = (currentSession ?: throw IllegalStateException("No patch session is open")).changeScope

  @Synchronized
  fun openAccumulatingSession(accumulating: Boolean, name: String, owner: Any?): PatchSessionToken {
    check(currentSession == null) { "Patch session ${currentSession?.name} is open; $name (for $owner) can't open" }
    return PatchSessionToken(PatchSession(name, accumulating).also { currentSession = it })
  }

  @Synchronized
  fun closeCurrentSession(name: String) {
    val session = currentSession ?: return
    currentSession = null
    sent.fire(name to session.changeScope.changes)
    session.complete()
  }
}
