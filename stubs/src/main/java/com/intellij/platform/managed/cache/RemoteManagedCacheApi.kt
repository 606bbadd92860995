// Stand-in for the host: caches kept by the backend for the frontend. Here the backend's store is a map per cache
// in this process.
package com.intellij.platform.managed.cache

import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

data class CacheId(val name: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

@Service
class RemoteManagedCacheApi {
  private val caches = ConcurrentHashMap<CacheId, MutableMap<ByteBuffer, ByteArray>>()

  private fun cache(cacheId: CacheId) = caches.getOrPut(cacheId) { ConcurrentHashMap() }

  /** Creates the cache if it is new and gives its entries. */
  suspend fun createCacheAndProvideEntries(cacheId: CacheId, buildParams: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> =
    cache(cacheId).map { (key, value) -> key.array() to value }.asFlow()

  /** Puts the value; a null value removes the key. */
  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    if (value == null) cache(cacheId).remove(ByteBuffer.wrap(key)) else cache(cacheId)[ByteBuffer.wrap(key.clone())] = value
  }

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? = cache(cacheId)[ByteBuffer.wrap(key)]

  companion object {
    @JvmStatic
    fun getInstance(): RemoteManagedCacheApi = com.intellij.openapi.application.ApplicationManager.getApplication().getService(RemoteManagedCacheApi::class.java)
  }
}
