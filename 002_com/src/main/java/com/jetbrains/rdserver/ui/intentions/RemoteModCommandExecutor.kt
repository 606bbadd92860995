/*
 * Restricts which mod commands a guest client may run while the AltEnterMenu is active, by
 * wrapping the platform executor. The interactive and batch entry points each check three
 * conditions: the menu is active, the caller resolves to a guest session, and the command tree
 * holds a kind that is refused in that mode. When all three hold, the parent receives an error
 * command instead of the original. Text keys for the message and the registry flag come from a
 * companion string table that is filled at class initialization and decoded lazily.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

@Suppress("UnstableApiUsage")
class RemoteModCommandExecutor : ModCommandExecutorImpl() {
    /**
     * Built once per executor instance and passed to the parent in place of any blocked command.
     */
    private val commandIsNotAvailable =
        ModCommand.error(SplitBackendBundle.message(decode(416851443, 416854839, 118841328233753L.toInt())))

    /**
     * This is a getter, so the registry flag is read on every check and a changed setting applies
     * without recreating the executor.
     */
    private val canShowDialog: Boolean
        get() = Registry.`is`(decode(-1890557528, -1890551755, 42960153454912L.toInt()))

    /**
     * When an editor is given, its owning client decides whose session is checked (see isGuest).
     */
    override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
        val actualCommand =
            if (AltEnterMenu.isActive &&
                isGuest(editor) &&
                !isAvailableForInteractive(command)
            ) commandIsNotAvailable
            else command

        super.executeInteractively(context, actualCommand, editor)
    }


    /**
     * Only ModEditOptions and ModShowConflicts depend on canShowDialog, and ModUpdateSystemOptions
     * is always refused. A composite passes only if every child passes, so one refused child
     * blocks the whole composite, while an empty composite passes.
     */
    private fun isAvailableForInteractive(command: ModCommand): Boolean {
        if (!AltEnterMenu.isActive) return command is ModCompositeCommand
        // The when has no else branch, so it must cover every ModCommand subtype. A new subtype
        // needs a case here and in isAvailableForBatch.
        return when (command) {
            is ModChooseAction,
            is ModCopyToClipboard,
            is ModOpenUrl,
            is ModCreateFile,
            is ModDeleteFile,
            is ModMoveFile,
            is ModDisplayMessage,
            is ModHighlight,
            is ModNavigate,
            is ModNothing,
            is ModStartRename,
            is ModStartTemplate,
            is ModUpdateFileText,
            is ModUpdateReferences -> true

            is ModEditOptions,
            is ModShowConflicts -> canShowDialog

            is ModUpdateSystemOptions -> false

            is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
        }
    }

    /**
     * Uses the same gate as executeInteractively, but with no editor the guest check falls back to
     * the current client id.
     */
    override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
        val actualCommand =
            if (AltEnterMenu.isActive && isGuest() && !isAvailableForBatch(command)) {
                commandIsNotAvailable
            } else command

        return super.executeInBatch(context, actualCommand)
    }

    /**
     * Differs from the interactive rules only in allowing ModShowConflicts and ModEditOptions
     * regardless of canShowDialog.
     */
    private fun isAvailableForBatch(command: ModCommand): Boolean {
        if (!AltEnterMenu.isActive) return command is ModCompositeCommand
        return when (command) {
            is ModShowConflicts,
            is ModChooseAction,
            is ModCopyToClipboard,
            is ModOpenUrl,
            is ModCreateFile,
            is ModDeleteFile,
            is ModMoveFile,
            is ModDisplayMessage,
            is ModHighlight,
            is ModNavigate,
            is ModNothing,
            is ModStartRename,
            is ModStartTemplate,
            is ModUpdateFileText,
            is ModEditOptions,
            is ModUpdateReferences -> true

            is ModUpdateSystemOptions -> false

            is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
        }
    }

    /**
     * Takes the editor's client first, then the current client id. A client with no application
     * session counts as not a guest, so this class does not block it.
     */
    private fun isGuest(editor: Editor? = null): Boolean {
        val clientId = if (editor != null) {
            ClientEditorManager.getClientId(editor)
        } else null
        val clientIdOrCurrent = if (clientId != null) {
            clientId
        } else ClientId.current
        val clientAppSession = ClientSessionsManager.getAppSession(clientIdOrCurrent)
        val isGuest = if (clientAppSession != null) {
            clientAppSession.isGuest
        } else false
        return isGuest
    }

    companion object {
        /**
         * Per-position keys, cycled by index modulo 7, used when unmasking packed chunks.
         */
        private val CHUNK_KEYS = intArrayOf(55, 87, 89, 28, 19, 90, 103)

        /**
         * Indexed by the low byte of an entry's first character to pick the shift subtracted from
         * both decode keys.
         */
        private val SHIFT_TABLE = intArrayOf(
            72, 83, 201, 115, 145, 28, 56, 96, 237, 85,
            89, 15, 142, 35, 233, 109, 8, 128, 255, 245,
            141, 97, 185, 32, 226, 65, 38, 140, 92, 12,
            254, 120, 77, 27, 17, 228, 192, 13, 86, 125,
            19, 46, 240, 18, 20, 71, 95, 235, 87, 196,
            167, 212, 84, 5, 62, 159, 188, 223, 138, 160,
            3, 93, 152, 249, 134, 156, 219, 14, 229, 25,
            176, 78, 130, 7, 31, 79, 55, 53, 110, 139,
            173, 153, 149, 197, 217, 213, 119, 187, 2, 69,
            251, 231, 22, 111, 94, 121, 147, 124, 168, 91,
            113, 164, 169, 199, 33, 244, 11, 246, 103, 118,
            133, 16, 90, 242, 68, 117, 98, 45, 49, 209,
            150, 37, 224, 151, 184, 206, 47, 181, 236, 66,
            43, 211, 76, 190, 88, 116, 123, 144, 158, 4,
            193, 189, 194, 186, 179, 203, 107, 230, 174, 136,
            135, 200, 220, 178, 227, 30, 198, 82, 48, 102,
            166, 101, 63, 127, 73, 248, 210, 67, 253, 74,
            239, 180, 208, 175, 100, 214, 0, 39, 238, 70,
            21, 23, 34, 241, 154, 232, 75, 247, 177, 122,
            105, 1, 165, 252, 216, 61, 99, 207, 24, 29,
            59, 44, 131, 204, 51, 9, 36, 108, 60, 183,
            170, 50, 195, 234, 80, 114, 52, 81, 218, 243,
            41, 58, 54, 40, 132, 64, 225, 106, 172, 171,
            221, 126, 250, 222, 161, 42, 26, 104, 112, 10,
            155, 57, 129, 6, 205, 146, 143, 191, 157, 202,
            148, 137, 163, 162, 182, 215
        )

        /**
         * Holds unmasked but still encoded entries, filled by unpackStrings and read by decode.
         */
        private val encodedStrings = arrayOfNulls<String>(11)

        init {
            // The second call starts at the count returned by the first, so entries from both
            // blobs share one contiguous range.
            var count = unpackStrings("", 26, 60, 0)
            count = unpackStrings("", 19, 27, count)
        }

        private val decodedStrings = arrayOfNulls<String>(11)

        // Splits a packed blob into length-prefixed chunks and unmasks each of them
        private fun unpackStrings(blob: String, firstLength: Int, mask: Int, start: Int): Int {
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    // Each character is xored with the mask combined with the key for its
                    // position, e.g. mask 3 with key 5 gives 6.
                    chars[j] = (chars[j].code xor (mask xor CHUNK_KEYS[j % 7])).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                offset += length
                if (offset >= blob.length) return count
                // Only the first chunk's length is passed in; each later length is the code of the
                // character just before that chunk.
                length = blob[offset].code
                offset++
            }
        }

        // Decodes an entry of the string table once and caches the result
        private fun decode(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits form the index, which must fall inside the 11-slot tables.
            val index = (id xor key xor 0xffffc8ea.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // The low byte of seed xor key seeds even positions and the next byte seeds odd
            // positions, each minus the shift and wrapped into 0..255; e.g. byte 10 with shift 40
            // gives -30, then 226.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key rotates right three bits within a byte and then mixes in the decoded
                    // character, so each character depends on all earlier ones of the same parity;
                    // e.g. key 1 becomes 32 before the xor.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interned and cached, so later lookups of this index return the same instance without
            // decoding again.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }
    }
}
