// Stand-in for the host's kernel: the database of the frontend, its vector clock, and waiting for a clock the server
// has reached. Here the database is a clock that the frontend's changes advance.
package fleet.kernel

import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds

class TimedOutWaitingForClockException(clock: CompressedVectorClock) : Exception("timed out waiting for $clock")

/** The transactor of the coroutine: who changes the database. */
class Transactor(val name: String) : AbstractCoroutineContextElement(Transactor) {
  companion object Key : CoroutineContext.Key<Transactor>

  override fun toString() = "Transactor($name)"
}

/** The bound database. */
fun db(): DbContext.Db = DbContext.current ?: error("no database is bound")

/** Waits until the bound database has seen [clock]. */
suspend fun await(clock: CompressedVectorClock) {
  withTimeoutOrNull(30.seconds) { db().clock.first { it.covers(clock) } } ?: throw TimedOutWaitingForClockException(clock)
}
