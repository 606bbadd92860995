/*
 * Exposes a cache that lives behind RemoteManagedCacheApi as a ManagedCache of byte-array keys and
 * values, identified by a CacheId built from the given name plus a decoded suffix and the
 * project's id. Construction immediately starts creating the remote cache in the supplied scope;
 * entries hands back the flow that creation yields, while put, get and remove first wait for
 * creation to finish and then call the API directly. The companion holds the string table and the
 * routines that fill it and decode entries from it.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {

    companion object {
        /**
         * Seven masks cycled by character position (j % 7) in unpackStrings, each combined with
         * the caller's segment key.
         */
        private val POSITION_KEYS = intArrayOf(87, 64, 24, 17, 38, 47, 17)

        /**
         * Indexed by the low byte of an entry's first character, so its 256 slots cover every
         * masked value; the result is subtracted from both starting keys in decodeString.
         */
        private val KEY_PERMUTATION = intArrayOf(
            247, 254, 242, 91, 123, 214, 114, 138, 129, 179,
            142, 156, 42, 127, 167, 205, 70, 120, 41, 168,
            178, 117, 219, 126, 24, 7, 15, 154, 47, 220,
            22, 96, 75, 224, 19, 16, 81, 195, 14, 155,
            251, 233, 67, 177, 166, 26, 59, 28, 150, 234,
            207, 106, 50, 62, 119, 53, 6, 65, 165, 29,
            100, 39, 37, 190, 0, 103, 232, 144, 40, 30,
            27, 44, 189, 35, 88, 49, 241, 185, 17, 217,
            162, 102, 161, 240, 170, 113, 200, 226, 175, 182,
            25, 23, 194, 4, 52, 215, 56, 95, 80, 239,
            8, 55, 21, 99, 38, 10, 176, 36, 201, 31,
            108, 97, 69, 222, 186, 34, 110, 157, 20, 131,
            122, 72, 74, 208, 213, 202, 76, 86, 143, 172,
            5, 9, 32, 98, 63, 112, 109, 12, 183, 236,
            206, 90, 105, 3, 18, 203, 135, 192, 248, 149,
            45, 148, 118, 152, 181, 141, 243, 159, 252, 84,
            101, 164, 78, 187, 116, 77, 188, 153, 58, 198,
            48, 133, 1, 184, 125, 111, 134, 51, 169, 83,
            124, 244, 173, 89, 146, 250, 229, 145, 237, 139,
            180, 191, 2, 223, 79, 130, 253, 121, 87, 209,
            216, 249, 228, 218, 221, 196, 11, 160, 82, 33,
            115, 235, 171, 163, 60, 211, 151, 255, 68, 245,
            104, 136, 227, 225, 204, 174, 231, 94, 158, 199,
            85, 147, 43, 128, 230, 57, 137, 61, 238, 132,
            64, 197, 210, 66, 140, 93, 73, 54, 92, 107,
            212, 46, 193, 246, 71, 13,
        )

        // Encoded string table; entries are decoded lazily by decodeString
        private val encodedStrings: Array<String?>
        /**
         * Memo parallel to encodedStrings; a slot is filled the first time its entry is decoded.
         */
        private val decodedStrings = arrayOfNulls<String>(6)

        init {
            val strings = arrayOfNulls<String>(6)
            val count = unpackStrings("", 9, 30, strings, 0)
            // The second segment is written starting at the count returned by the first, so the
            // two segments fill one table without overlap.
            unpackStrings("", '/'.code, 86, strings, count)
            encodedStrings = strings
        }

        // Splits a blob of length-prefixed records into the table, undoing the per-position mask
        private fun unpackStrings(blob: String, firstLength: Int, segmentKey: Int, out: Array<String?>, start: Int): Int {
            // The first record's length comes from the caller; every later record is preceded by
            // one character whose code is its length, and the return value is the next free slot.
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = blob.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (segmentKey xor POSITION_KEYS[j % 7])).toChar()
                }
                out[count++] = String(chars).intern()
                pos += length
                if (pos >= blob.length) return count
                length = blob[pos].code
                pos++
            }
        }

        private fun decodeString(id: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits are kept, and the result must land in 0..5 or the table lookups
            // throw.
            val index = (id xor salt xor 0xffffe1ed.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val base = KEY_PERMUTATION[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Wraps into 0..255, e.g. a low byte of 10 with base 200 gives 10 - 200 + 256 = 66.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the key right by 3 within eight bits and mixes in the character just
                    // decoded, so even and odd positions run as two separate key chains.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls for the same index return this memo without looking at seed or salt.
            decodedStrings[index] = decoded
            return decoded
        }
    }

    private val cacheId = CacheId(
        cacheName + decodeString(-113375550 - 19355, -113375550 - 30400, 75999559703241L.toInt()),
        project.projectId(),
    )
    /**
     * Runs once, at construction; every method below depends on its completion.
     */
    private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
        RemoteManagedCacheApi.getInstance()
            .createCacheAndProvideEntries(
                cacheId,
                RemoteManagedCacheBuildParams(serDeVersion),
            )
    }

    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
        // await rethrows any failure from creating the cache.
        return remoteContentDeferred.await()
    }

    private suspend fun ensureReadyForWork() {
        // join only waits for creation to end; unlike await it does not rethrow a failure, so
        // callers continue regardless.
        remoteContentDeferred.join()
    }

    override suspend fun put(key: ByteArray, value: ByteArray) {
        ensureReadyForWork()
        RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
    }

    override suspend fun get(key: ByteArray): ByteArray? {
        ensureReadyForWork()
        return RemoteManagedCacheApi.getInstance().get(cacheId, key)
    }

    override suspend fun remove(key: ByteArray) {
        ensureReadyForWork()
        // Removal is expressed as storing a null value for the key.
        RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
    }
}
