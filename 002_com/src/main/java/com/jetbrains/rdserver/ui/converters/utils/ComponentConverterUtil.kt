/*
 * Converts Swing component state (visibility, enablement, focus, tooltip, borders, size limits,
 * mnemonic text) into properties of BeControl models, and answers whether a component sits in a
 * modal-like window. Conversion helpers return a BeControl so calls can be chained. withBorder
 * feeds border insets into withMargin, and the text helpers run processMnemonic before setting
 * label or rich text. Some string constants are read through decryptString, which needs
 * encryptedStrings to be filled at object initialization and caches each result in
 * decryptedStrings.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder.Companion.margin
import com.jetbrains.rd.ui.bedsl.util.BeUtil.Companion.descale
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource
import org.jetbrains.annotations.Nls

internal object ComponentConverterUtil {
    /**
     * Copies the component's current visibility, enabled, focusable and tooltip values once; later
     * changes to the component are not tracked here.
     */
    fun BeControl.initDefaultProperties(
        component: JComponent,
        invisibleState: ControlVisibility = ControlVisibility.Hidden
    ) {
        // A hidden component maps to invisibleState, so callers can pick which non-visible state
        // the model gets instead of the default Hidden.
        visible.set(component.getControlVisibility(invisibleState))
        enabled.set(component.isEnabled)
        focusable.set(component.isFocusable)
        tooltip.set(component.toolTipText)
    }

    /**
     * Only isVisible is checked, not whether ancestors are showing, so a visible child of a hidden
     * panel still maps to Visible.
     */
    fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden):
            ControlVisibility =
        if (isVisible) {
            ControlVisibility.Visible
        } else {
            invisibleState
        }

    /**
     * Insets count as empty only when all four sides are zero; negative values count as non-empty.
     */
    fun Insets.isEmpty() = left == 0 && top == 0 && right == 0 && bottom == 0

    /**
     * Returns the receiver itself when there is nothing to add, so callers can always use the
     * result.
     */
    fun BeControl.withMargin(insets: Insets): BeControl {
        if (insets.isEmpty()) return this
        // JBInsets values go through descale before use, while plain AWT Insets are passed through
        // unchanged. For example, Insets(2, 4, 2, 4) becomes margin(4, 2, 4, 2) in left, top,
        // right, bottom order.
        val margin =
            when (insets) {
                is JBInsets -> {
                    margin(
                        insets.left.descale(),
                        insets.top.descale(),
                        insets.right.descale(),
                        insets.bottom.descale()
                    )
                }

                else -> {
                    margin(
                        insets.left,
                        insets.top,
                        insets.right,
                        insets.bottom
                    )
                }
            }
        // The argument here is a BeMargin, so this resolves to the imported DSL withMargin, not to
        // this Insets overload.
        return withMargin(margin)
    }

    /**
     * Keeps raw inset values with no descale, unlike withMargin.
     */
    fun Insets.toBeMargin(): BeMargin = margin(left, top, right, bottom)

    /**
     * Builds a BeLabel from the string, passing false to its constructor.
     */
    fun String.toBeLabel() = BeLabel(false).also { it.text.set(this) }

    /**
     * The branches are checked in order, so type checks come before visibility. An invisible
     * ActionToolbar is still skipped, and an invisible JTree in TREE_GRID is not skipped because
     * the JTree branch returns false first.
     */
    private fun Component.doNotConvertBorder(conversionContext: BeConversionContext) =
        when {
            this is ActionToolbar -> true
            this is EditorComponentImpl -> true
            this is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
            !isVisible -> conversionContext == BeConversionContext.TREE_GRID
            else -> false
        }

    /**
     * Chooses how to represent the Swing border, returning the receiver unchanged when conversion
     * is skipped or the component has no border.
     */
    fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
        if (component.doNotConvertBorder(conversionContext)) return this

        val border = component.border ?: return this

        return when (border) {
            is IdeaTitledBorder -> {
                // A titled border becomes a BeTitledBorder that takes its title, the left value of
                // the inside insets, and the outside insets as a margin without descaling.
                withBorder(BeTitledBorder(border.title, border.insideInsets.left, border.outsideInsets.toBeMargin()))
            }

            is NamedBorder -> {
                // Status bar widget border names produce no margin, and any other named border
                // falls back to its insets.
                when (border.name) {
                    JBUI.CurrentTheme.StatusBar.Widget.borderName(),
                    JBUI.CurrentTheme.StatusBar.Widget.iconBorderName(),
                        -> {
                        this
                    }

                    else -> {
                        // The insets are taken for this component and pass through the Insets
                        // overload of withMargin, so all-zero insets add nothing.
                        val borderInsets = border.getBorderInsets(component)
                        withMargin(borderInsets)
                    }
                }
            }

            else -> {
                val borderInsets = border.getBorderInsets(component)
                withMargin(borderInsets)
            }
        }
    }

    /**
     * Size limits are copied only in POPUP and TREE_GRID contexts, and every other context ignores
     * them.
     */
    private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean =
        when (this) {
            BeConversionContext.POPUP -> true
            BeConversionContext.TREE_GRID -> true
            else -> false
        }

    /**
     * Each limit is copied only when it was set explicitly and both sides are positive. For
     * example, a preferred size of 0×20 is skipped, and a 300×200 one is applied.
     */
    fun BeControl.withSizeConstraints(
        component: JComponent,
        conversionContext: BeConversionContext
    ): BeControl {
        fun Dimension.isNotEmpty(): Boolean {
            return width > 0 && height > 0
        }

        if (!conversionContext.shouldConvertSizeConstraints()) return this
        var control = this
        // The size getter is called once for the check and again for each side, so it must return
        // a consistent value between calls.
        if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
            control = control.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
        }
        if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
            control = control.withMaxSize(component.maximumSize.width, component.maximumSize.height)
        }
        if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
            control = control.withMinSize(component.minimumSize.width, component.minimumSize.height)
        }
        return control
    }

    /**
     * The mnemonic is resolved first so the shortcut index is set on the model before the text.
     */
    internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
        val processedText = processMnemonic(text, mnemonicIndex)
        // Rich text keeps the foreground only when it is an explicit, non-theme color. Other
        // BeAbstractText subtypes match neither branch, so their text is not set.
        when (this) {
            is BeRichText -> this.text.set(processedText.toRichText(currentForeground.getCustomForeground()))
            is BeLabel -> this.text.set(processedText)
        }
    }

    /**
     * Null text is treated as empty. Text that starts with the decrypted prefix, compared
     * case-insensitively, is returned unchanged and leaves shortcutIndex untouched.
     */
    private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
        return run {
            val textStr = text.orEmpty()
            if (!textStr.startsWith(decryptString(1143061470 - 30973, -1143061470 + 39074, 16598905578891L.toInt()), true)) {
                var realShortcutIndex = mnemonicIndex
                // A negative mnemonicIndex means the caller did not supply one, so the index is
                // read from the text itself.
                if (realShortcutIndex < 0)
                    realShortcutIndex = UIUtil.getDisplayMnemonicIndex(textStr)

                // Mnemonic markers are removed only when an index was found. Text with no mnemonic
                // stays as it is, and shortcutIndex becomes -1.
                val processedText = if (realShortcutIndex >= 0) {
                    UIUtil.removeMnemonic(textStr)
                } else textStr

                this.shortcutIndex.set(realShortcutIndex)
                processedText
            } else textStr
        }
    }

    /**
     * Colors that implement UIResource come from the look-and-feel defaults and give null.
     * Explicit colors pass through, and a null receiver also gives null.
     */
    internal fun Color?.getCustomForeground() = if (this !is UIResource) this else null

    /**
     * Falls back to the dataId's string form when controlId is empty, and gives an empty string
     * when dataId has no value either.
     */
    internal fun BeControl.getControlOrDataId(): String = controlId.value.ifEmpty { dataId.valueOrNull?.toString() ?: "" }

    internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
        // Clicks at the center of the given bounds. When bounds is null, the click lands at (0, 0)
        // in component coordinates.
        val point = bounds?.run {
            getCenter(this)
        } ?: Point()

        // The event timestamp is obtained through a call resolved at run time
        val arguments = ReflectiveCalls.callArguments()
        val method: Method = ReflectiveCalls.resolveMethod(-6694370725575685149L, 91931982078668L)
        val eventTime = try {
            method.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            // Rethrows the exception raised inside the invoked method instead of the reflection
            // wrapper, so callers see the real failure.
            throw e.targetException
        }
        // Builds a left-button event that carries the requested click count, for example 2 for a
        // double click, and dispatches it through the IDE event queue.
        val event = ClickListener.SyntheticClickEvent(this, eventTime, InputEvent.BUTTON1_DOWN_MASK, point.x, point.y, clickCount, false, MouseEvent.BUTTON1)
        IdeEventQueue.getInstance().dispatchEvent(event)
    }

    /**
     * Checks three conditions in order: a modal window in the owner chain, a settings-host flag
     * set to true on the root pane, and the mere presence of a second root pane client property. A
     * null component or one outside any window gives false.
     */
    internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
        if (component == null) return false
        val windowAncestor = SwingUtilities.getWindowAncestor(component) ?: return false
        if (isWindowOrItsAncestorModal(windowAncestor)) return true

        // Only a Boolean true counts here; any other value of this property is ignored.
        val isSettingsDialog = (windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
        if (isSettingsDialog) return true

        // For this key any non-null value counts, unlike the settings flag above, which must be
        // exactly true.
        val clientProperty = (windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(decryptString(-1662622950 + 1976, -1662622950 - 9715, 7818503114170L.toInt()))
        return clientProperty != null
    }

    /**
     * Walks up the owner chain recursively and stops at the first modal Dialog. A window with no
     * owner that is not a modal dialog gives false.
     */
    internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
        if (window is Dialog && window.isModal) return true

        val owner = window.owner ?: return false
        return isWindowOrItsAncestorModal(owner)
    }

    // Encrypted string table, filled from the packed literals when the object is initialized
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encryptedStrings with the same 20 slots; a slot stays null until
     * decryptString first fills it.
     */
    private val decryptedStrings = arrayOfNulls<String>(20)

    // Splits the packed literals into length-prefixed chunks and removes the per-chunk XOR layer
    private fun unpackStrings(): Array<String?> {
        // Up to 20 entries are filled across both packed literals, and unused slots stay null.
        val strings = arrayOfNulls<String>(20)
        var count = 0
        // Each triple gives the packed text, the length of its first chunk, and the XOR key for
        // its chunks.
        for ((packed, firstLength, key) in listOf(Triple("", 6, 45), Triple("", 33, 112))) {
            var chunkLength = firstLength
            var offset = -1
            while (true) {
                // Advances past the length character that precedes every chunk after the first, so
                // the loop starts at -1 to land on 0 first.
                offset++
                val chars = packed.substring(offset, offset + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the chunk key combined with chunkMask of its
                    // position modulo 7, so the mask repeats every seven characters.
                    chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset >= packed.length) break
                // After each chunk, the next character gives the length of the following chunk,
                // and the loop ends when the offset reaches the end of the text.
                chunkLength = packed[offset].code
            }
        }
        return strings
    }

    /**
     * Gives the mask for each of seven positions; the modulo 7 at the call site means only
     * positions 0 through 6 reach it.
     */
    private fun chunkMask(position: Int): Int =
        when (position) {
            0 -> 68
            1 -> 52
            2 -> 75
            3 -> 85
            4 -> 75
            5 -> 112
            else -> 115
        }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(index: Int, key: Int, salt: Int): String {
        // The slot is the low 16 bits of the XOR of index, salt and a fixed constant, and it must
        // fall within the 20 table slots.
        val slot = (index xor salt xor 0xffffa77a.toInt()) and 0xffff
        decryptedStrings[slot]?.let { return it }
        // The double-bang assumes unpackStrings filled this slot, and it throws if the slot was
        // left null.
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The substituted low byte of the first encrypted character gives the shift that is
        // subtracted from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor salt
        // Characters at even positions start from the low byte of key XOR salt, and characters at
        // odd positions start from the next byte. Each subtraction wraps into 0–255; for example,
        // 3 minus a shift of 10 gives -7, which becomes 249.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // After each character, its key rotates right by 3 within 8 bits and is XORed with
                // the decrypted character, so each output depends on all earlier characters of the
                // same parity.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        // The interned result is stored so that later calls with the same slot return it without
        // decrypting again.
        val result = String(chars).intern()
        decryptedStrings[slot] = result
        return result
    }

    /**
     * Maps each byte value from 0 to 254 to a table entry, and 255 falls to the else branch; the
     * caller masks its input to 0–255 first.
     */
    private fun substitution(value: Int): Int =
        when (value) {
            0 -> 11
            1 -> 59
            2 -> 100
            3 -> 128
            4 -> 167
            5 -> 74
            6 -> 104
            7 -> 248
            8 -> 85
            9 -> 139
            10 -> 35
            11 -> 146
            12 -> 243
            13 -> 90
            14 -> 228
            15 -> 49
            16 -> 105
            17 -> 166
            18 -> 173
            19 -> 213
            20 -> 133
            21 -> 108
            22 -> 109
            23 -> 155
            24 -> 180
            25 -> 130
            26 -> 37
            27 -> 233
            28 -> 169
            29 -> 29
            30 -> 226
            31 -> 46
            32 -> 8
            33 -> 215
            34 -> 158
            35 -> 2
            36 -> 174
            37 -> 118
            38 -> 102
            39 -> 98
            40 -> 103
            41 -> 237
            42 -> 252
            43 -> 191
            44 -> 152
            45 -> 205
            46 -> 229
            47 -> 51
            48 -> 184
            49 -> 200
            50 -> 28
            51 -> 42
            52 -> 223
            53 -> 127
            54 -> 137
            55 -> 12
            56 -> 91
            57 -> 214
            58 -> 25
            59 -> 99
            60 -> 172
            61 -> 123
            62 -> 26
            63 -> 196
            64 -> 175
            65 -> 14
            66 -> 249
            67 -> 24
            68 -> 114
            69 -> 178
            70 -> 122
            71 -> 239
            72 -> 185
            73 -> 164
            74 -> 38
            75 -> 4
            76 -> 56
            77 -> 207
            78 -> 10
            79 -> 129
            80 -> 198
            81 -> 15
            82 -> 120
            83 -> 212
            84 -> 232
            85 -> 221
            86 -> 47
            87 -> 94
            88 -> 193
            89 -> 254
            90 -> 73
            91 -> 189
            92 -> 148
            93 -> 84
            94 -> 224
            95 -> 145
            96 -> 135
            97 -> 242
            98 -> 246
            99 -> 194
            100 -> 36
            101 -> 66
            102 -> 192
            103 -> 32
            104 -> 208
            105 -> 19
            106 -> 13
            107 -> 53
            108 -> 55
            109 -> 9
            110 -> 112
            111 -> 60
            112 -> 218
            113 -> 62
            114 -> 244
            115 -> 241
            116 -> 156
            117 -> 96
            118 -> 211
            119 -> 219
            120 -> 3
            121 -> 247
            122 -> 30
            123 -> 190
            124 -> 154
            125 -> 125
            126 -> 80
            127 -> 138
            128 -> 89
            129 -> 141
            130 -> 78
            131 -> 18
            132 -> 199
            133 -> 230
            134 -> 202
            135 -> 170
            136 -> 1
            137 -> 140
            138 -> 204
            139 -> 151
            140 -> 236
            141 -> 162
            142 -> 217
            143 -> 97
            144 -> 95
            145 -> 253
            146 -> 0
            147 -> 6
            148 -> 61
            149 -> 255
            150 -> 238
            151 -> 124
            152 -> 87
            153 -> 176
            154 -> 126
            155 -> 65
            156 -> 39
            157 -> 183
            158 -> 216
            159 -> 116
            160 -> 195
            161 -> 67
            162 -> 209
            163 -> 50
            164 -> 231
            165 -> 45
            166 -> 165
            167 -> 240
            168 -> 57
            169 -> 52
            170 -> 93
            171 -> 113
            172 -> 88
            173 -> 22
            174 -> 71
            175 -> 110
            176 -> 144
            177 -> 77
            178 -> 188
            179 -> 86
            180 -> 81
            181 -> 43
            182 -> 235
            183 -> 149
            184 -> 21
            185 -> 136
            186 -> 7
            187 -> 92
            188 -> 83
            189 -> 182
            190 -> 157
            191 -> 177
            192 -> 33
            193 -> 210
            194 -> 107
            195 -> 153
            196 -> 68
            197 -> 111
            198 -> 132
            199 -> 203
            200 -> 101
            201 -> 131
            202 -> 168
            203 -> 161
            204 -> 27
            205 -> 147
            206 -> 163
            207 -> 142
            208 -> 134
            209 -> 220
            210 -> 150
            211 -> 245
            212 -> 201
            213 -> 251
            214 -> 75
            215 -> 44
            216 -> 206
            217 -> 72
            218 -> 76
            219 -> 31
            220 -> 225
            221 -> 187
            222 -> 20
            223 -> 119
            224 -> 64
            225 -> 82
            226 -> 121
            227 -> 234
            228 -> 63
            229 -> 79
            230 -> 160
            231 -> 143
            232 -> 181
            233 -> 171
            234 -> 23
            235 -> 227
            236 -> 40
            237 -> 48
            238 -> 69
            239 -> 222
            240 -> 197
            241 -> 16
            242 -> 115
            243 -> 17
            244 -> 106
            245 -> 179
            246 -> 41
            247 -> 5
            248 -> 54
            249 -> 70
            250 -> 159
            251 -> 186
            252 -> 58
            253 -> 250
            254 -> 117
            else -> 34
        }
}
