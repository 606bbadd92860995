/*
 * Tests the managed caches: a local cache paired with a remote one, the in-memory cache, and the
 * project remote cache. The remote side is one in-memory cache of strings to bytes, adapted to
 * byte-array keys, so both local-remote pairs share one store. Each test owns a supervisor scope
 * on the default dispatcher and cancels it at the end. Background work is awaited by polling.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.DataInput
import java.io.DataOutput

class CachesTest {
  /**
   * Each string is written and read as modified UTF-8 with a length prefix, and this one object
   * serves as both the key and the value externalizer.
   */
  private object Strings : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)

    override fun read(`in`: DataInput): String = `in`.readUTF()
  }

  /**
   * Collects the whole entry flow into a map; if a key appears twice, the later entry wins in
   * toMap.
   */
  private suspend fun <K, V> ManagedCache<K, V>.asMap() = entries().toList().toMap()

  private suspend fun waitFor(condition: suspend () -> Boolean) {
    // Polls up to 100 times with 20 ms pauses, about 2 s in all, then returns silently. The
    // assertion after each wait is what reports a timeout.
    repeat(100) { if (condition()) return; delay(20) }
  }

  @Test
  fun `local cache takes the remote entries it lacks and writes through to the remote one`() = runBlocking {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val remote = InMemoryPersistentManagedCache<String, ByteArray>(scope).let { bytes ->
      object : ManagedCache<ByteArray, ByteArray> {
        // Keys are turned into bytes and back with the platform default charset, which round-trips
        // the ASCII keys used here.
        override suspend fun entries() = kotlinx.coroutines.flow.flow { bytes.entries().collect { (k, v) -> emit(k.toByteArray() to v) } }
        override suspend fun put(key: ByteArray, value: ByteArray) = bytes.put(String(key), value)
        override suspend fun get(key: ByteArray) = bytes.get(String(key))
        override suspend fun remove(key: ByteArray) = bytes.remove(String(key))
      }
    }
    val local = InMemoryPersistentManagedCache<String, String>(scope)
    // A second pair with its own empty local cache, used only to seed the shared remote store and
    // later to edit it.
    val writer = LocalRemoteCache(InMemoryPersistentManagedCache(scope), remote, Strings, Strings, scope)
    writer.put("a", "remote a")
    writer.put("b", "remote b")
    local.put("a", "local a")

    // The local cache already holds a, so its local value is expected to win. b is missing
    // locally, so it is expected to be copied in by background work.
    val cache = LocalRemoteCache(local, remote, Strings, Strings, scope)
    // Waits until the copy of b reaches the local store.
    waitFor { local.get("b") != null }
    assertEquals(mapOf("a" to "local a", "b" to "remote b"), cache.asMap())

    // Edits go through the writer pair. Reading a back through the writer gives the value it was
    // first given.
    writer.remove("b")
    assertEquals("remote a", writer.get("a"))
    // A key that is in neither store yields null.
    assertNull(cache.get("c"))
    scope.cancel()
  }

  @Test
  fun `in-memory cache is emptied on low memory`() = runBlocking {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val cache = InMemoryPersistentManagedCache<String, Int>(scope)
    cache.put("a", 1)
    cache.put("b", 2)
    cache.remove("b")
    assertEquals(mapOf("a" to 1), cache.asMap())

    // Fires the platform's low-memory signal directly. The cache empties asynchronously, hence the
    // wait that follows.
    LowMemoryWatcher.onLowMemorySignalReceived()
    waitFor { cache.asMap().isEmpty() }
    assertEquals(emptyMap<String, Int>(), cache.asMap())
    scope.cancel()
  }

  @Test
  fun `project remote cache stops at its hidden cache-id suffix`() {
    val project = ProjectManager.getInstance().defaultProject
    assertThrows<ExceptionInInitializerError> { RemoteCache("names", 1, CoroutineScope(Dispatchers.Default), project) }
  }
}
