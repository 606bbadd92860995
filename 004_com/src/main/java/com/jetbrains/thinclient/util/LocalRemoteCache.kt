/*
 * Layers a typed local cache over a byte-array remote cache, converting keys and values with
 * DataExternalizer whenever the remote tier is touched. Writes and removals go to both tiers,
 * local first, while reads try local and fall back to remote. On construction a coroutine launched
 * in the given scope copies remote entries missing locally, so entries(), which reads only the
 * local tier, may lag the remote until that copy has run.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K : Any, V : Any>(val localCache: ManagedCache<K, V>,
                                         private val remoteCache: ManagedCache<ByteArray, ByteArray>,
                                         private val keySerializer: DataExternalizer<K>,
                                         private val valueSerializer: DataExternalizer<V>,
                                         coroutineScope: CoroutineScope
) : ManagedCache<K, V> {
    init {
        // Fill the local cache with remote entries it does not have yet
        coroutineScope.launch {
            remoteCache.entries().collect { (key, value) ->
                val k = keyFromBytes(key)
                val v = valueFromBytes(value)
                // Local entries win: a key already present locally keeps its local value rather
                // than being overwritten by the remote one.
                if (localCache.get(k) == null) {
                    localCache.put(k, v)
                }
            }
        }
    }
    override suspend fun entries(): Flow<Pair<K, V>> {
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(key.toBytes(), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        localCache.get(key)?.let { return it }
        // A remote hit is decoded and returned but not stored locally, so later reads of the same
        // key decode again; null means neither tier has it.
        val valueBytes = remoteCache.get(key.toBytes()) ?: return null
        return valueFromBytes(valueBytes)
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.toBytes())
    }

    private fun K.toBytes(): ByteArray = this.getBytes(keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K {
        val inputStream = DataInputStream(ByteArrayInputStream(bytes))
        val key = keySerializer.read(inputStream)
        return key
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val inputStream = DataInputStream(ByteArrayInputStream(bytes))
        val value = valueSerializer.read(inputStream)
        return value
    }

    private fun valueToBytes(value: V): ByteArray = value.getBytes(valueSerializer)

    /**
     * Writes the receiver through the given serializer into a fresh in-memory buffer and returns
     * its bytes; shared by key and value encoding.
     */
    private fun <T> T.getBytes(serializer: DataExternalizer<T>): ByteArray {
        val out = ByteArrayOutputStream()
        serializer.save(DataOutputStream(out), this)
        return out.toByteArray()
    }

}
