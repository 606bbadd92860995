/*
 * Turns the cached results of an action update session into models for the client: presentations,
 * group children and inline-action groups. Strings used as cache keys, separators and log text are
 * unpacked into a table when the file loads, then decoded lazily by slot into a shared cache.
 * dumpUpdateSessionCaches walks the session caches once and sorts each entry by its key. It then
 * computes presentations concurrently for groups that lack one. Finally, it checks the result
 * against an optional target group and logs errors without changing the result.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Per-position masks applied to every character of a packed chunk
private val chunkMask: IntArray = intArrayOf(124, 119, 9, 18, 104, 37, 55)

/** Splits a blob of length-prefixed chunks (the first length is given) and unmasks each chunk with [key]. */
private fun unpackStrings(blob: String, firstLength: Int, key: Int, into: MutableList<String>) {
    // A chunk is read from start for length characters. The character right after it holds the
    // next chunk's length as its raw code and is not unmasked. For example, with firstLength 3,
    // characters 0 to 2 form the first chunk, the code of character 3 is the next length, and that
    // chunk starts at 4.
    var length = firstLength
    var start = 0
    while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (pos in chars.indices) {
            // pos counts from zero in every chunk, so the mask cycle restarts per chunk; position
            // 8 of a chunk uses chunkMask[1].
            chars[pos] = (chars[pos].code xor (key xor chunkMask[pos % 7])).toChar()
        }
        into.add(String(chars).intern())
        start += length
        if (start >= blob.length) {
            break
        }
        length = blob[start].code
        start++
    }
}

/**
 * Chunks from the first blob come before those of the second, and decodeString indexes this order.
 */
private val encryptedStrings: Array<String> = ArrayList<String>(16).also {
    unpackStrings("", 'W'.code, 35, it)
    unpackStrings("", 0x1a, 89, it)
}.toTypedArray()
/**
 * The cache is filled lazily, one slot per string. A slot, mask and key combination whose index is
 * 16 or more fails on array access.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(16)
/**
 * Indexed by the low byte of a string's first character; getOrElse turns any index past the end
 * into 6.
 */
private val shiftTable: IntArray = intArrayOf(
    18, 104, 234, 245, 176, 110, 178, 27, 21, 99, 17, 58, 222, 220, 175, 207, 43, 181, 172, 90,
    215, 111, 125, 13, 168, 196, 5, 177, 241, 204, 46, 167, 12, 154, 149, 107, 244, 191, 219, 194,
    63, 242, 7, 113, 56, 254, 85, 201, 4, 240, 161, 123, 229, 199, 237, 184, 150, 231, 132, 124,
    131, 49, 54, 213, 79, 57, 77, 162, 147, 24, 122, 70, 101, 171, 211, 38, 157, 29, 89, 249,
    193, 28, 156, 109, 2, 225, 48, 60, 74, 72, 203, 69, 143, 42, 40, 52, 16, 117, 155, 0,
    128, 227, 64, 236, 136, 3, 103, 25, 133, 96, 252, 66, 140, 47, 144, 233, 71, 116, 67, 186,
    174, 164, 59, 198, 185, 129, 87, 15, 218, 35, 121, 78, 81, 238, 82, 80, 141, 115, 93, 210,
    65, 170, 106, 153, 50, 251, 127, 130, 212, 230, 246, 145, 11, 165, 190, 255, 97, 92, 146, 163,
    152, 31, 88, 39, 91, 120, 119, 202, 188, 61, 10, 30, 68, 105, 192, 45, 209, 248, 179, 62,
    34, 182, 216, 239, 94, 86, 14, 102, 137, 20, 22, 200, 126, 26, 183, 37, 243, 151, 95, 73,
    158, 1, 75, 51, 134, 55, 112, 189, 19, 159, 8, 232, 83, 76, 100, 36, 9, 118, 169, 187,
    135, 206, 41, 205, 214, 138, 32, 142, 180, 114, 33, 23, 208, 253, 247, 139, 53, 224, 226, 250,
    148, 160, 197, 228, 223, 173, 235, 108, 44, 166, 98, 217, 195, 84, 221
)

/** Decodes (once, then cached) the packed string selected by [slot] and [key]; [mask] yields the two byte keys. */
private fun decodeString(slot: Int, mask: Int, key: Int): String {
    // The index keeps only the low 16 bits, so it is never negative.
    val index = (slot xor key xor 0xffffd15d.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index].toCharArray()
        // The first character selects the offset subtracted from both byte keys
        val offset = shiftTable.getOrElse(chars[0].code and 0xff) { 6 }
        // Each byte key comes from one byte of mask xor key minus the offset, wrapped into 0..255.
        // For example, a low byte of 3 with offset 10 gives -7, then 249.
        var evenKey = ((mask xor key) and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = (((mask xor key) and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }

        // Even and odd positions use separate running keys. Each key is rotated right by 3 within
        // a byte and mixed with the character just decoded, so characters must be decoded in order
        // from the start.
        for (pos in chars.indices) {
            if (pos % 2 == 0) {
                chars[pos] = (chars[pos].code xor evenKey).toChar()
                evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[pos].code) and 0xff
            } else {
                chars[pos] = (chars[pos].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[pos].code) and 0xff
            }
        }

        // Interning makes repeated decodes of equal text share one instance; the key comparisons
        // below still use equality.
        decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
}

/**
 * Returns presentations, group children and inline-action groups, in that order.
 */
suspend fun dumpUpdateSessionCaches(
    updateSession: SuspendingUpdateSession,
    session: ClientAppSession,
    converter: BackendActionConverter,
    options: BackendActionConverter.Options,
    targetGroup: ActionGroup?,
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
    val dynamicIdsHolder = (session as ComponentManagerEx).serviceAsync<DynamicActionsIdHolder>()
    val presentationsIds = HashSet<String>()
    val groupsMap = HashMap<String, AnAction>()
    val presentations = ArrayList<ActionIdAndPresentationModel>()
    val groups = ArrayList<GroupIdAndChildrenModel>()
    val appliedGroups = ArrayList<GroupIdAndChildrenModel>()

    updateSession.visitCaches { action, key, value ->
        val keySeed = 24336576519609L.toInt()
        // Separators, empty actions, wrapper groups and frontend-only actions produce no model.
        if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) {
            return@visitCaches
        }
        if (action is ActionRemoteBehaviorSpecification && action.behavior == ActionRemoteBehavior.FrontendOnly) {
            return@visitCaches
        }
        // An id comes from the backend provider first, then the merge id, and only then from a
        // dynamic id minted by the session's holder.
        val actionId = BackendActionIdProvider.getId(action, session)
            ?: (action as? ActionWithMergeId)?.mergeId
            ?: dynamicIdsHolder.getOrCreateId(action)

        // The value is cast to Presentation; it throws if the entry under this key holds anything
        // else.
        if (key == decodeString(-1291825920 - 18, 1291825920 + 1112, keySeed)) {
            val presentation = value as Presentation
            presentations.add(
                ActionIdAndPresentationModel(
                    actionId,
                    presentation.toModel(action),
                )
            )
            // Recorded ids stop the later pass from computing a second presentation for the same
            // group.
            presentationsIds.add(actionId)
            // Inline actions of a presentation are sent as a separate group under the owner's id
            val actionClientProperty = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS)
                ?: return@visitCaches
            appliedGroups.add(
                GroupIdAndChildrenModel(
                    actionId, actionClientProperty.mapNotNull { converter.createModel(it, options) }
                )
            )
            return@visitCaches
        }

        // Frontend-only children are removed before conversion, matching the skip applied to cache
        // entries.
        if (key == decodeString(-1291825920 - 17, 1291825920 - 4110, keySeed)) {
            @Suppress("UNCHECKED_CAST")
            val children = value as List<AnAction>
            groups.add(
                GroupIdAndChildrenModel(
                    actionId,
                    children.filter { it !is ActionRemoteBehaviorSpecification || it.behavior != ActionRemoteBehavior.FrontendOnly }
                        .mapNotNull { converter.createModel(it, options) }
                )
            )
            // A later entry with the same id replaces the stored action.
            groupsMap[actionId] = action
            return@visitCaches
        }
    }

    // coroutineScope returns only after every async presentation has finished, so presentations is
    // complete before the check and return.
    coroutineScope {
        groups.filter { !presentationsIds.contains(it.id) }
            .map {
                async {
                    // The !! holds because each group added above is stored in groupsMap under the
                    // same id.
                    val action = groupsMap[it.id]!!
                    ActionIdAndPresentationModel(it.id, updateSession.presentationSuspend(action).toModel(action))
                }
            }
            .awaitAll()
            .also { presentations.addAll(it) }
    }

    // The check only logs; it never alters the returned lists.
    if (targetGroup != null) {
        checkResultForTargetGroup(targetGroup, session, presentations, groups, groupsMap)
    }
    return Triple(presentations, groups, appliedGroups)
}

private fun checkResultForTargetGroup(
    targetGroup: ActionGroup,
    session: ClientAppSession,
    presentations: List<ActionIdAndPresentationModel>,
    groups: List<GroupIdAndChildrenModel>,
    groupsMap: HashMap<String, AnAction>,
) {
    val keySeed = 62942941542105L.toInt()
    // An empty result logs the target's class name with its id, taking the wrapper's own id for a
    // wrapper group.
    if (presentations.isEmpty() && groups.isEmpty()) {
        val caughtErrorMsgPart2 =
            (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
        LOG.error(
            decodeString(-195818580 - -7130, -195818580 - -3269, keySeed) + targetGroup.javaClass.name +
                decodeString(-195818580 - -7131, 195818580 - 33, keySeed) + caughtErrorMsgPart2
        )
        return
    }

    // For a wrapper group, each wrapped action is checked; otherwise, only the target itself is
    // checked.
    val actions = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    // Collects action groups whose backend id has no children entry from the cache walk, joined
    // with a decoded separator.
    val absentGroups = actions.asSequence()
        .filterIsInstance<ActionGroup>()
        .mapNotNull { actionGroup ->
            val actionId = BackendActionIdProvider.getId(actionGroup, session)
            actionId.takeIf { groupsMap[it] == null }
        }.joinToString(decodeString(-195818580 - -7125, -195818580 - -27650, keySeed))

    if (absentGroups.isNotEmpty()) {
        LOG.error(decodeString(-195818580 - -7126, 195818580 - 14221, keySeed) + absentGroups)
    }
}

/**
 * Logs under BackendAsyncActionHost for code elsewhere in the module.
 */
internal val LOG: Logger = Logger.getInstance(BackendAsyncActionHost::class.java)
/**
 * The key name is decoded at initialization, so the string tables must stay declared above this
 * property.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> =
    Key.create(decodeString(36961740 - 17675, -36961740 - -850, 121886839957906L.toInt()))
