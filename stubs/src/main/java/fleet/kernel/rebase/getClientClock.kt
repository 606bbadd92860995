// Stand-in for the host's kernel: the client's clock of a database.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock

class ClientClock(private val clock: CompressedVectorClock) {
  fun compressed(): CompressedVectorClock = clock
}

fun getClientClock(db: DbContext.Db): ClientClock? = ClientClock(db.clock.value)
