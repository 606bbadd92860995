/*
 * Checks that IdleTimeoutTracker reports idle both while its connection lifetime lives and after
 * it ends, and that CommandLineLookup reads the command line of a live process and rejects an id
 * with no process.
 */
package com.jetbrains.rdserver.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConnectionTest {
  @Test
  fun idleWhileTheConnectionLivesAndJustAfterItEnds() {
    val connection = LifetimeDefinition()
    val tracker = IdleTimeoutTracker(connection)
    assertTrue(tracker.isIdle())
    connection.terminate()
    assertTrue(tracker.isIdle())
  }

  @Test
  fun commandLineOfAProcess(): Unit = runBlocking {
    val process = ProcessBuilder("sleep", "30").start()
    try {
      // endsWith allows the executable to be reported with its full path, as in /bin/sleep 30.
      assertTrue(CommandLineLookup(process.pid().toInt()).commandLine().endsWith("sleep 30"))
    }
    finally {
      process.destroy()
    }
    // Int.MAX_VALUE is used as an id that no running process has.
    assertThrows<IllegalArgumentException> { CommandLineLookup(Int.MAX_VALUE).commandLine() }
  }
}
