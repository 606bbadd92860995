package com.jetbrains.thinclient

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.LowMemoryWatcher
import com.jetbrains.thinclient.util.RemoteCache
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

/**
 * Example of 004_com's thin client: does the host's part of the jobs that the host calls through the thin client's
 * API (not through its starter) on the arguments, and prints what the thin client answers.
 */
object ThinClientExample {
  @JvmStatic
  fun main(args: Array<String>) = runBlocking<Unit> {
    val scope = CoroutineScope(Dispatchers.Default)
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // KEY=VALUE...: the in-memory cache before and after the host signals low memory
      "lru" -> {
        val cache = InMemoryPersistentManagedCache<String, String>(scope)
        rest.map { it.split('=', limit = 2) }.forEach { (key, value) -> cache.put(key, value) }
        println("cached: " + cache.entries().toList())
        LowMemoryWatcher.onLowMemorySignalReceived()
        delay(500)
        println("after low memory: " + cache.entries().toList())
      }
      // NAME: the project's remote cache of that name
      "remote-cache" -> println(runCatching { RemoteCache(rest[0], 1, scope, ProjectManager.getInstance().defaultProject) }.exceptionOrNull())
      else -> println("usage: lru KEY=VALUE... | remote-cache NAME")
    }
  }
}
