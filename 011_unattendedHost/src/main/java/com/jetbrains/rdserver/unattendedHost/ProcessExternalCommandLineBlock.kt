/*
 * Handles a command-line request to open a host dialog by comparing the requested name with
 * strings returned by decode from the companion's pool. A recognized name either passes a second
 * pool string to the starter's invokeAction, opens the full settings dialog, or opens the plugin
 * configurable, in each case returning CliResult.OK. Any other name, including null, shows an
 * error dialog and returns exit code 1 with the same message. decode caches every entry it
 * produces, so each pool index is worked out at most once per loaded class.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

import kotlinx.coroutines.CoroutineScope

internal class ProcessExternalCommandLineBlock(
    private val requestedDialog: String?,
    private val starter: ShowDialogStarter,
) {
    /**
     * The when branches are checked top to bottom with equals, and each label is a decode call, so
     * entries are decoded only until one matches; a null requestedDialog equals none of them and
     * reaches else.
     */
    suspend operator fun invoke(scope: CoroutineScope): CliResult {
        // toInt keeps only the low 32 bits of the Long literal; this one salt goes into every
        // decode call, where it affects both the pool index and the keys.
        val salt = 42800959485087L.toInt()
        return when (requestedDialog) {
            decode(1610371418, 1610350713, salt) -> {
                starter.invokeAction(decode(1610371409, 1610376419, salt))
                CliResult.OK
            }
            decode(1610371419, -1610372184, salt) -> {
                starter.invokeAction(decode(1610371410, 1610356993, salt))
                CliResult.OK
            }
            decode(1610371420, -1610363386, salt) -> {
                starter.invokeAction(decode(1610371411, -1610378969, salt))
                CliResult.OK
            }
            decode(1610371416, -1610373683, salt) -> {
                // serviceAsync suspends until ProjectManager is available, and the dialog is shown
                // for its default project rather than for an open project.
                val defaultProject = application.serviceAsync<ProjectManager>().defaultProject
                ShowSettingsUtil.getInstance().showSettingsDialog(
                    defaultProject,
                    *ShowSettingsUtilImpl.getConfigurableGroups(defaultProject, true)
                )
                CliResult.OK
            }
            decode(1610371417, 1610361064, salt) -> {
                val project = (application.serviceAsync<ProjectManager>()).defaultProject
                // The configurable is created for this one call and disposed in finally, so its UI
                // resources are released even when editConfigurable throws.
                val configurable = PluginManagerConfigurable()
                try {
                    ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
                } finally {
                    configurable.disposeUIResources()
                }
                CliResult.OK
            }
            else -> {
                // The message text comes from a bundle key taken from the pool; when
                // requestedDialog is null, a second pool string is used as the argument in its
                // place.
                val message = CodeWithMeUnattendedHostBundle.message(
                    decode(1610371412, -1610354022, salt),
                    requestedDialog ?: decode(1610371413, 1610370475, salt)
                )
                Messages.showErrorDialog(message, CommonBundle.message(decode(1610371414, 1610372703, salt)))
                // The exit code 1 carries the same message, so the command-line caller gets the
                // failure text as well as the dialog.
                CliResult(1, message)
            }
        }
    }

    private companion object {
        // Encrypted string pool, unpacked once; entries are decoded lazily by decode()
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Holds decoded entries by pool index, with the same size as the unpacked pool; a null
         * slot means decode has not yet produced that entry.
         */
        private val decodedStrings = arrayOfNulls<String>(17)

        // Splits the two length-prefixed segments into chunks and undoes the per-segment XOR mask
        private fun unpackStrings(): Array<String?> {
            // Every chunk fills the next slot through count, so more than 17 chunks across both
            // segments would throw ArrayIndexOutOfBoundsException.
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 8
            // offset starts at -1 because the loop increments it before reading; the first chunk
            // then starts at 0, and each later chunk starts just after its length character.
            var offset = -1
            var segmentKey = 21
            var inSecondSegment = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    // The mask repeats every 7 positions and is xored with segmentKey. For
                    // example, position 9 gives 9 % 7 = 2 and mask 21; in the first segment 21 xor
                    // 21 = 0 leaves that character unchanged, while in the second segment 12 xor
                    // 21 = 25.
                    val mask = when (position % 7) {
                        0 -> 29
                        1 -> 25
                        2 -> 21
                        3 -> 13
                        4 -> 24
                        5 -> 66
                        else -> 31
                    }
                    chars[position] = (chars[position].code xor (segmentKey xor mask)).toChar()
                    position++
                } while (position < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // When data remains, the character at offset holds the length of the next chunk;
                // the continue then skips past that character through the offset++ at the top of
                // the loop.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // The second time a segment runs out, the loop ends; the first time, the state is
                // reset for the second segment with a chunk length of 2 and key 12.
                if (inSecondSegment) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 2
                offset = -1
                segmentKey = 12
                inSecondSegment = true
            }
            return strings
        }

        // Decodes one pool entry with two rolling keys derived from the seed and salt, caching the result
        private fun decode(id: Int, seed: Int, salt: Int): String {
            // The 16-bit result is used directly as an array index, so any id whose result falls
            // outside 0..16 throws instead of returning a string.
            val index = (id xor salt xor 0x25c7) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character is mapped through substitution, and
                // the result is subtracted from both starting keys.
                val shift = substitution(chars[0].code and 0xff)
                val mixed = seed xor salt
                // evenKey comes from the low byte of seed xor salt and oddKey from the next byte;
                // negative results wrap into 0..255. For example, a byte of 10 with a shift of 30
                // gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits, and the character just
                        // decoded is xored in, so characters must be decoded in order. For
                        // example, key 1 gives 0 or 32 = 32 before the xor, and the and 0xff drops
                        // bits shifted above the low byte.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The result is interned and stored, so later calls for the same index return the
                // cached string.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * Maps a byte value to another byte value from a fixed table; the caller masks its input
         * to 0..255, so the else branch is reached only for 255.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 205; 1 -> 74; 2 -> 61; 3 -> 117; 4 -> 240; 5 -> 140; 6 -> 254; 7 -> 73
            8 -> 48; 9 -> 124; 10 -> 208; 11 -> 191; 12 -> 55; 13 -> 218; 14 -> 212; 15 -> 171
            16 -> 190; 17 -> 216; 18 -> 9; 19 -> 198; 20 -> 237; 21 -> 45; 22 -> 192; 23 -> 214
            24 -> 84; 25 -> 177; 26 -> 99; 27 -> 195; 28 -> 92; 29 -> 147; 30 -> 20; 31 -> 23
            32 -> 39; 33 -> 175; 34 -> 125; 35 -> 104; 36 -> 132; 37 -> 226; 38 -> 206; 39 -> 143
            40 -> 90; 41 -> 255; 42 -> 174; 43 -> 101; 44 -> 2; 45 -> 1; 46 -> 29; 47 -> 3
            48 -> 150; 49 -> 224; 50 -> 183; 51 -> 203; 52 -> 66; 53 -> 222; 54 -> 64; 55 -> 146
            56 -> 121; 57 -> 13; 58 -> 186; 59 -> 234; 60 -> 142; 61 -> 119; 62 -> 10; 63 -> 106
            64 -> 231; 65 -> 244; 66 -> 102; 67 -> 111; 68 -> 239; 69 -> 103; 70 -> 156; 71 -> 59
            72 -> 11; 73 -> 58; 74 -> 47; 75 -> 76; 76 -> 149; 77 -> 165; 78 -> 87; 79 -> 196
            80 -> 210; 81 -> 248; 82 -> 182; 83 -> 193; 84 -> 250; 85 -> 135; 86 -> 88; 87 -> 21
            88 -> 31; 89 -> 197; 90 -> 249; 91 -> 145; 92 -> 126; 93 -> 179; 94 -> 229; 95 -> 82
            96 -> 68; 97 -> 53; 98 -> 70; 99 -> 118; 100 -> 60; 101 -> 27; 102 -> 163; 103 -> 19
            104 -> 43; 105 -> 187; 106 -> 170; 107 -> 159; 108 -> 85; 109 -> 112; 110 -> 227; 111 -> 28
            112 -> 93; 113 -> 46; 114 -> 105; 115 -> 40; 116 -> 98; 117 -> 228; 118 -> 176; 119 -> 109
            120 -> 129; 121 -> 225; 122 -> 209; 123 -> 154; 124 -> 95; 125 -> 123; 126 -> 116; 127 -> 72
            128 -> 79; 129 -> 86; 130 -> 236; 131 -> 201; 132 -> 41; 133 -> 168; 134 -> 113; 135 -> 114
            136 -> 148; 137 -> 107; 138 -> 178; 139 -> 220; 140 -> 42; 141 -> 14; 142 -> 241; 143 -> 69
            144 -> 160; 145 -> 71; 146 -> 138; 147 -> 25; 148 -> 57; 149 -> 7; 150 -> 34; 151 -> 137
            152 -> 189; 153 -> 164; 154 -> 110; 155 -> 131; 156 -> 89; 157 -> 242; 158 -> 155; 159 -> 100
            160 -> 65; 161 -> 247; 162 -> 246; 163 -> 18; 164 -> 251; 165 -> 166; 166 -> 22; 167 -> 194
            168 -> 96; 169 -> 153; 170 -> 54; 171 -> 139; 172 -> 38; 173 -> 63; 174 -> 200; 175 -> 213
            176 -> 152; 177 -> 122; 178 -> 252; 179 -> 141; 180 -> 12; 181 -> 83; 182 -> 26; 183 -> 221
            184 -> 215; 185 -> 151; 186 -> 120; 187 -> 253; 188 -> 199; 189 -> 157; 190 -> 67; 191 -> 219
            192 -> 78; 193 -> 32; 194 -> 245; 195 -> 217; 196 -> 128; 197 -> 162; 198 -> 97; 199 -> 81
            200 -> 243; 201 -> 35; 202 -> 133; 203 -> 8; 204 -> 50; 205 -> 115; 206 -> 30; 207 -> 127
            208 -> 181; 209 -> 180; 210 -> 230; 211 -> 158; 212 -> 5; 213 -> 232; 214 -> 238; 215 -> 233
            216 -> 15; 217 -> 91; 218 -> 75; 219 -> 33; 220 -> 184; 221 -> 77; 222 -> 136; 223 -> 17
            224 -> 188; 225 -> 223; 226 -> 16; 227 -> 62; 228 -> 202; 229 -> 134; 230 -> 24; 231 -> 169
            232 -> 167; 233 -> 173; 234 -> 80; 235 -> 130; 236 -> 144; 237 -> 204; 238 -> 185; 239 -> 6
            240 -> 207; 241 -> 0; 242 -> 94; 243 -> 211; 244 -> 36; 245 -> 51; 246 -> 108; 247 -> 52
            248 -> 37; 249 -> 161; 250 -> 49; 251 -> 172; 252 -> 44; 253 -> 4; 254 -> 56
            else -> 235
        }
    }
}
