// Stand-in for the host's kernel: a vector clock (a counter per replica), and the mark that a coroutine does not take
// part in causality tracking.
package fleet.util

import kotlinx.serialization.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Serializable
data class CompressedVectorClock(val clock: Map<Int, Long>) {
  /** Whether this clock has seen everything [other] has. */
  fun covers(other: CompressedVectorClock): Boolean = other.clock.all { (replica, time) -> (clock[replica] ?: 0) >= time }
}

object WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement),
                                        CoroutineContext.Key<WithoutCausalityContextElement>
