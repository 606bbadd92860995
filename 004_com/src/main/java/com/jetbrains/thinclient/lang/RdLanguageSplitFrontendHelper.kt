/*
 * Builds one report of a language plugin's modules and missing mandatory extensions across its
 * backend (BE) and frontend (FE) sides. collectAllModulesInfo gets the backend report through
 * RdLanguageSplitRpc and builds the frontend report with RdLanguageSplitHelper from the given
 * descriptor. It then joins modules by name and missing extensions by extension-point name. A
 * module's type (COMMON, BE or FE) depends on which side lists it, and each extension's allowed
 * flag is recomputed for that type. The object's initializer unpacks a small string table once,
 * and decryptString decodes entries from it on demand to build the error message.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
    /**
     * Packed table entries, filled in order by the initializer; decryptString reads them by slot
     * and expects slots 0 to 2.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Decoded entries, the same size as the packed table; a null slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: chunks prefixed by their length, each char masked with a rotating key
    init {
        val strings = arrayOfNulls<String>(3)
        var count = 0
        val packed = ""
        val packedLength = packed.length
        // Only the first chunk has a fixed length; each later length is the char just before its
        // chunk.
        var chunkLength = 8
        // Starts at -1 because each pass first steps past the length char; on the first pass that
        // puts position at 0.
        var position = -1
        while (true) {
            position++
            val chars = packed.substring(position, position + chunkLength).toCharArray()
            for (j in chars.indices) {
                // The mask depends on the char's place in its chunk and repeats every seven chars,
                // so all chunks are unmasked the same way.
                val mask = when (j % 7) {
                    0 -> 110
                    1 -> 74
                    2 -> 11
                    3 -> 98
                    4 -> 23
                    5 -> 57
                    else -> 42
                }
                chars[j] = (chars[j].code xor (125 xor mask)).toChar()
            }
            // count is the table slot, so entries keep their order in the packed text.
            strings[count++] = String(chars).intern()
            position += chunkLength
            if (position >= packedLength) break
            // Reads the next chunk's length; the increment at the top of the next pass moves past
            // this char to the chunk itself.
            chunkLength = packed[position].code
        }
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(3)
    }

    /**
     * Suspends while the backend report arrives over RPC. Modules come out in backend order, then
     * the names only the frontend has, because the key sets are joined in that order.
     */
    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
        // Only the low 32 bits, taken by toInt, are used as the key for decryptString.
        val stringKey = 89545843872115L

        val modulesInfoFromBE = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

        val modulesInfoFromFE = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

        val resultModules = mutableListOf<ModuleInfo>()
        // associateBy keeps the last module when a name repeats, so each name yields one result
        // module.
        val filteredExtensionsBE = modulesInfoFromBE.modules.associateBy { it.moduleName }
        val filteredExtensionsFE = modulesInfoFromFE.modules.associateBy { it.moduleName }

        // Merges BE and FE modules and decides which type each module has
        (filteredExtensionsBE.keys + filteredExtensionsFE.keys).forEach moduleCollectingLoop@{ moduleName ->
            val moduleType = when {
                // A name on both sides is COMMON. Every name comes from one of the two maps, so
                // one of the first three branches always matches.
                moduleName in filteredExtensionsBE && moduleName in filteredExtensionsFE -> {
                    ModuleType.COMMON
                }

                moduleName in filteredExtensionsBE -> {
                    ModuleType.BE
                }

                moduleName in filteredExtensionsFE -> {
                    ModuleType.FE
                }

                else -> {
                    // Builds the message from two table entries around the module name; error
                    // throws IllegalStateException.
                    error(
                        decryptString(70777800 - (-29650).toChar().code, -70777800 - -(-17441).toChar().code, stringKey.toInt()) +
                            moduleName +
                            decryptString(70777800 - (-29651).toChar().code, 70777800 - (-30723).toChar().code, stringKey.toInt())
                    )
                }
            }

            // For a COMMON module the backend entry wins, so its extensions come from the backend
            // list. The !! holds because the name was taken from one of the maps.
            val moduleInfo = (filteredExtensionsBE[moduleName] ?: filteredExtensionsFE[moduleName])!!
            // Each extension is copied, but its third field becomes whether
            // whereItRuns.allowedTypes contains this module's type. For example, a COMMON module's
            // extension whose allowedTypes lack COMMON gets false.
            val extensions = moduleInfo.extensions.map { extension ->
                ExtensionInfo(
                    extension.epName,
                    extension.whereItRuns,
                    extension.whereItRuns.allowedTypes.contains(moduleType),
                    extension.severity,
                    extension.implementationList,
                )
            }

            resultModules.add(ModuleInfo(moduleInfo.moduleName, moduleType, extensions))
        }

        val missingMandatoryExtensions = modulesInfoFromBE.missingMandatoryExtensions
        // Despite its name, this is the frontend's own list of missing mandatory extensions.
        val existingMandatoryExtensions = modulesInfoFromFE.missingMandatoryExtensions

        val resultMissingMandatoryExtensions = mutableListOf<ExtensionInfo>()
        // Keyed by epName, so an extension point listed twice on one side counts once.
        val filteredMissingExtensionsBE = missingMandatoryExtensions.associateBy { it.epName }
        val filteredExistingMissingExtensionsFE = existingMandatoryExtensions.associateBy { it.epName }

        (filteredMissingExtensionsBE.keys + filteredExistingMissingExtensionsFE.keys).forEach missingCollectingLoop@{ epName ->
            val extensionInfo = (filteredMissingExtensionsBE[epName] ?: filteredExistingMissingExtensionsFE[epName])!!

            // An extension point that is not COMMON is kept if either side reports it missing. For
            // example, one missing only in the backend report is still kept.
            if (extensionInfo.whereItRuns != WhereItRuns.COMMON) {
                resultMissingMandatoryExtensions.add(extensionInfo)
            } else {
                // Common EPs are kept only when missing on both sides
                if (epName !in filteredMissingExtensionsBE || epName !in filteredExistingMissingExtensionsFE) {
                    return@missingCollectingLoop
                }

                resultMissingMandatoryExtensions.add(extensionInfo)
            }
        }

        // Modules and missing extensions are both rebuilt here; neither side's report is returned
        // as it is.
        return ModulesInfo(resultModules, resultMissingMandatoryExtensions)
    }

    // Decodes and caches an entry of the string table
    private fun decryptString(index: Int, seed: Int, key: Int): String {
        // Slot comes from index, key and a constant, cut to 16 bits. Callers must pick values that
        // land on 0 to 2, or the array access throws.
        val slot = (index xor key xor 0x7ee9) and 0xffff
        // Decodes each entry at most once; later calls return the cached string.
        if (decryptedStrings[slot] == null) {
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the entry's first char selects an offset from a fixed 256-entry
            // lookup.
            val offset = when (chars[0].code and 0xff) {
                0 -> 149; 1 -> 192; 2 -> 15; 3 -> 109; 4 -> 194
                5 -> 107; 6 -> 158; 7 -> 246; 8 -> 176; 9 -> 120
                10 -> 202; 11 -> 50; 12 -> 132; 13 -> 124; 14 -> 229
                15 -> 21; 16 -> 67; 17 -> 125; 18 -> 75; 19 -> 236
                20 -> 13; 21 -> 102; 22 -> 140; 23 -> 96; 24 -> 209
                25 -> 45; 26 -> 26; 27 -> 228; 28 -> 203; 29 -> 141
                30 -> 91; 31 -> 64; 32 -> 215; 33 -> 51; 34 -> 178
                35 -> 8; 36 -> 204; 37 -> 253; 38 -> 175; 39 -> 174
                40 -> 118; 41 -> 146; 42 -> 239; 43 -> 95; 44 -> 53
                45 -> 142; 46 -> 254; 47 -> 27; 48 -> 207; 49 -> 79
                50 -> 252; 51 -> 255; 52 -> 74; 53 -> 201; 54 -> 83
                55 -> 198; 56 -> 183; 57 -> 129; 58 -> 180; 59 -> 19
                60 -> 197; 61 -> 167; 62 -> 170; 63 -> 81; 64 -> 76
                65 -> 210; 66 -> 212; 67 -> 104; 68 -> 148; 69 -> 47
                70 -> 78; 71 -> 243; 72 -> 232; 73 -> 155; 74 -> 35
                75 -> 136; 76 -> 211; 77 -> 73; 78 -> 116; 79 -> 60
                80 -> 195; 81 -> 110; 82 -> 59; 83 -> 84; 84 -> 242
                85 -> 199; 86 -> 16; 87 -> 182; 88 -> 68; 89 -> 251
                90 -> 224; 91 -> 23; 92 -> 227; 93 -> 80; 94 -> 161
                95 -> 1; 96 -> 70; 97 -> 150; 98 -> 122; 99 -> 12
                100 -> 213; 101 -> 163; 102 -> 235; 103 -> 31; 104 -> 223
                105 -> 196; 106 -> 220; 107 -> 100; 108 -> 231; 109 -> 219
                110 -> 66; 111 -> 94; 112 -> 153; 113 -> 193; 114 -> 112
                115 -> 17; 116 -> 48; 117 -> 147; 118 -> 216; 119 -> 54
                120 -> 168; 121 -> 56; 122 -> 71; 123 -> 225; 124 -> 230
                125 -> 52; 126 -> 238; 127 -> 187; 128 -> 22; 129 -> 205
                130 -> 44; 131 -> 177; 132 -> 87; 133 -> 38; 134 -> 92
                135 -> 139; 136 -> 20; 137 -> 247; 138 -> 58; 139 -> 10
                140 -> 159; 141 -> 6; 142 -> 245; 143 -> 218; 144 -> 234
                145 -> 46; 146 -> 42; 147 -> 188; 148 -> 0; 149 -> 144
                150 -> 166; 151 -> 152; 152 -> 111; 153 -> 117; 154 -> 43
                155 -> 14; 156 -> 157; 157 -> 30; 158 -> 165; 159 -> 55
                160 -> 217; 161 -> 190; 162 -> 169; 163 -> 18; 164 -> 108
                165 -> 69; 166 -> 72; 167 -> 143; 168 -> 222; 169 -> 240
                170 -> 113; 171 -> 9; 172 -> 241; 173 -> 34; 174 -> 103
                175 -> 226; 176 -> 88; 177 -> 172; 178 -> 28; 179 -> 133
                180 -> 137; 181 -> 115; 182 -> 237; 183 -> 221; 184 -> 156
                185 -> 171; 186 -> 29; 187 -> 25; 188 -> 162; 189 -> 85
                190 -> 114; 191 -> 134; 192 -> 89; 193 -> 61; 194 -> 98
                195 -> 181; 196 -> 7; 197 -> 184; 198 -> 37; 199 -> 11
                200 -> 173; 201 -> 127; 202 -> 145; 203 -> 86; 204 -> 82
                205 -> 97; 206 -> 185; 207 -> 99; 208 -> 90; 209 -> 62
                210 -> 105; 211 -> 206; 212 -> 101; 213 -> 57; 214 -> 160
                215 -> 36; 216 -> 2; 217 -> 119; 218 -> 77; 219 -> 63
                220 -> 126; 221 -> 32; 222 -> 186; 223 -> 40; 224 -> 244
                225 -> 151; 226 -> 191; 227 -> 39; 228 -> 249; 229 -> 164
                230 -> 123; 231 -> 208; 232 -> 41; 233 -> 3; 234 -> 179
                235 -> 233; 236 -> 248; 237 -> 49; 238 -> 214; 239 -> 65
                240 -> 5; 241 -> 138; 242 -> 128; 243 -> 135; 244 -> 4
                245 -> 130; 246 -> 189; 247 -> 33; 248 -> 131; 249 -> 106
                250 -> 200; 251 -> 93; 252 -> 24; 253 -> 121; 254 -> 250
                else -> 154
            }
            // The low byte of seed xor key starts the key for even positions and the next byte
            // starts the key for odd positions. Each has the offset subtracted and wraps into 0 to
            // 255. For example, a byte of 10 with offset 20 gives -10, then 246.
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char. Each key
                    // then depends on the text before it, so an entry can only be decoded from its
                    // start.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interned so repeated calls share one instance; the non-null slot marks it decoded.
            decryptedStrings[slot] = String(chars).intern()
        }
        return decryptedStrings[slot]!!
    }
}
