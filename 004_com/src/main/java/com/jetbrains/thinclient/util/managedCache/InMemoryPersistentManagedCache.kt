/*
 * Keeps key-value pairs in an in-memory LRUCache, with every read and write serialized by one
 * Mutex. Low-memory callbacks request a clear, which a coroutine in the given scope debounces and
 * then runs under the same lock.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(FlowPreview::class)
internal class InMemoryPersistentManagedCache<K, V>(scope: CoroutineScope) : ManagedCache<K, V> {
  private val map = LRUCache<K, V>()
  private val lock = Mutex()

  init {
    // With replay 1 and DROP_OLDEST, tryEmit from the watcher callback never fails, and a burst
    // leaves one pending request.
    val clearRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val watcher = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }

    // Low-memory notifications are debounced and then empty the cache
    scope.launch {
      // Only a quiet gap of 100 ms lets a clear through, so rapid notifications produce one clear.
      clearRequests.debounce { 100L }.collectLatest {
        lock.withLock { map.clear() }
      }
    }
    // Unregisters the watcher once the scope's job completes.
    scope.coroutineContext.job.invokeOnCompletion { watcher.stop() }
  }

  override suspend fun put(key: K, value: V) { lock.withLock { map.put(key, value) } }

  override suspend fun get(key: K): V? {
    return lock.withLock { map.get(key) }
  }

  override suspend fun remove(key: K) { lock.withLock { map.remove(key) } }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return lock.withLock { map.entries }.map { it.key to it.value }.asFlow()
  }
}
