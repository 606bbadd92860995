package com.intellij.ide.coroutine

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RunnableCoroutineTest {
  @Test
  fun `a runnable runs when its coroutine is invoked, once each time`() = runBlocking {
    var runs = 0
    val coroutine = RunnableCoroutine { runs++ }
    coroutine(this)
    coroutine(this)
    assertEquals(2, runs)
  }
}
