/*
 * Decides which Swing components in a Lux-mirrored UI tree are shown as backend controls, and
 * binds the accepted ones. accept() runs per component and filters by kind and context: consoles,
 * editors outside diff views, settings-host windows, modal windows and scroll panes, and browser
 * panels. bind() then turns the component into a model for the client session, stops local
 * painting for the binding's lifetime and reports the host component to place it in. The companion
 * holds a lazily decoded string table whose entries are used only in the two log messages.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * Checks run in a fixed order, so a component reported as well-controlizable is accepted even if
   * a later check would refuse it. A ConsoleViewImpl that is forbidden, or an editor that fails
   * shouldAcceptEditor, falls through to the later checks and usually ends at DO_NOT_ACCEPT.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
    if (RemoteTransferUIManager.isWellBeControlizable(component)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    if (component is ConsoleViewImpl) {
      if (shouldAcceptComponent(component)) {
        return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
      }
    }

    if (component is EditorComponentImpl) {
      if (shouldAcceptEditor(component, adapter)) {
        return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
      }
    }
    if (component is JBCefBrowser.MyPanel) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
  }

  /**
   * Refusals are tried from cheapest to costliest: an explicit ban, then diff editors, then the
   * window context, then the parent chain. Example: a non-diff editor in a non-modal tool window
   * whose component sits under a JScrollPane returns false; the same editor with no scroll-pane
   * ancestor returns true.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean =
    when {
      RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor) -> false
      component.editor.editorKind == EditorKind.DIFF -> false

      else -> {
        // The window counts as a settings host only when its root pane's client property equals
        // true exactly; a missing property or a window that is not a RootPaneContainer gives
        // false.
        val isInSettingsHostWindow = (adapter.getWindow() as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
        if (isInSettingsHostWindow) {
          false
        }
        else {
          val isInModalWindow = isWindowOrItsAncestorModal(adapter.getWindow())

          when {
            isInModalWindow -> false
            else -> !isInsideScrollPane(component.editor.component)
          }
        }
      }
    }

  private fun shouldAcceptComponent(component: JComponent): Boolean =
    !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)

  /**
   * Walks parent links toward the root and stops at the first JScrollPane found.
   */
  private fun isInsideScrollPane(component: Component): Boolean =
    TreeTraverse.pathToRoot(component) { it.parent }.any { it is JScrollPane }

  /**
   * Recurses through the owner chain, so a plain frame owned by a modal dialog still counts as
   * modal. The recursion ends at the first window with no owner.
   */
  private fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) {
      return true
    }
    val owner = window.owner
    if (owner != null && isWindowOrItsAncestorModal(owner)) {
      return true
    }
    return false
  }

  /**
   * Returns null without building a model or touching painting when the adapter has no session, so
   * no lifetime-bound state is left behind in that case.
   */
  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.getSession()
    if (session == null) {
      logger.error(decryptString(819187500 - 29353, -819187500 - -20407, 116978548436164L.toInt()) + adapter)
      return null
    }

    // The model is built before painting is suppressed. The conversion uses the LUX context and is
    // tied to the same lifetime as the painting suppression, so both end together.
    val model = component.toBeModel(TrackOptions(session = session, conversionContext = BeConversionContext.LUX), lifetime)
    suppressPainting(component, lifetime)
    return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(model), getHostComponent(component))
  }

  /**
   * The when takes the first branch that matches. A component that is both a LanguageConsoleImpl
   * and a ConsoleViewImpl therefore reaches the branch that suppresses both of its editors.
   * Component kinds without a branch are only logged and keep painting.
   */
  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    when (component) {
      is EditorComponentImpl -> suppressEditorPainting(component.editor, lifetime)
      is LanguageConsoleImpl -> {
        // Both editors are cast to EditorImpl, so a console whose editors are some other Editor
        // type throws here.
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      is ConsoleViewImpl -> suppressEditorPainting(component.editor as EditorImpl, lifetime)
      is JBCefBrowser.MyPanel -> { /* browser panels keep painting */ }
      else -> logger.warn(decryptString(310635900 + (-29710).toChar().code, 310635900 + 14242, 67542966356261L.toInt()) + component)
    }
  }

  /**
   * bracketIfAlive turns suppression on now and off again when the lifetime terminates. If the
   * lifetime has already ended, neither action runs.
   */
  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
  }

  /**
   * For an editor, the host is the scroll pane that wraps its content, not the inner editor
   * component. Every other accepted component is its own host.
   */
  private fun getHostComponent(beComponent: JComponent): JComponent {
    return when (beComponent) {
      is EditorComponentImpl -> beComponent.editor.scrollPane
      else -> beComponent
    }
  }

  companion object {
    /**
     * Filled once when the companion is initialised; each slot holds an encoded entry that
     * decryptString decodes on demand.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache of decoded entries, indexed like encodedStrings; null means the entry has not been
     * decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(15)
    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    // Reads the length-prefixed chunks of both blobs into the string table
    private fun decodeStringTable(): Array<String?> {
      // Chunks are stored back to back, each after the first preceded by one char giving its
      // length. The first chunk of each blob uses a preset length and key.
      val table = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var length = blob.length
      var chunkLength = 14
      var xorKey = 45
      var position = -1
      var inLastBlob = false
      while (true) {
        // The pre-increment skips the length char, or moves position from -1 to 0 for the first
        // chunk.
        position++
        table[count++] = decodeChunk(blob.substring(position, position + chunkLength), xorKey)
        position += chunkLength
        if (position < length) {
          chunkLength = blob[position].code
          continue
        }
        // After the first blob is exhausted, the loop switches to the second blob with its own
        // preset length and key. It returns once the second blob is exhausted too.
        if (inLastBlob) {
          return table
        }
        blob = ""
        length = blob.length
        chunkLength = 2
        position = -1
        xorKey = 60
        inLastBlob = true
      }
    }

    private fun decodeChunk(chunk: String, xorKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // The mask cycles with a period of seven. For example, index 9 gives 9 % 7 = 2, so mask
        // 118 is combined with xorKey before the char is XORed.
        val mask = when (index % 7) {
          0 -> 109
          1 -> 50
          2 -> 118
          3 -> 1
          4 -> 13
          5 -> 49
          else -> 1
        }
        chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(first: Int, second: Int, seed: Int): String {
      // The slot comes from first and seed only, masked to 16 bits. second does not affect which
      // entry is read.
      val index = (first xor seed xor 0x3040) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char selects a shift from a 256-entry permutation
        // table. Every value that is not listed maps to 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 15
          1 -> 224
          2 -> 90
          3 -> 157
          4 -> 184
          5 -> 163
          6 -> 183
          7 -> 175
          8 -> 117
          9 -> 67
          10 -> 32
          11 -> 205
          12 -> 106
          13 -> 164
          14 -> 21
          15 -> 233
          16 -> 57
          17 -> 137
          18 -> 155
          19 -> 148
          20 -> 17
          21 -> 47
          22 -> 62
          23 -> 5
          24 -> 79
          25 -> 185
          26 -> 153
          27 -> 48
          28 -> 114
          29 -> 77
          30 -> 88
          31 -> 13
          32 -> 92
          33 -> 179
          34 -> 84
          35 -> 3
          36 -> 223
          37 -> 228
          38 -> 168
          39 -> 212
          40 -> 242
          41 -> 71
          42 -> 143
          43 -> 54
          44 -> 37
          45 -> 93
          46 -> 210
          47 -> 68
          48 -> 193
          49 -> 171
          50 -> 75
          51 -> 231
          52 -> 98
          53 -> 23
          54 -> 40
          55 -> 226
          56 -> 25
          57 -> 207
          58 -> 158
          59 -> 237
          60 -> 181
          61 -> 127
          62 -> 162
          63 -> 232
          64 -> 121
          65 -> 110
          66 -> 150
          67 -> 35
          68 -> 120
          69 -> 122
          70 -> 97
          71 -> 135
          72 -> 111
          73 -> 107
          74 -> 52
          75 -> 123
          76 -> 154
          77 -> 176
          78 -> 113
          79 -> 80
          80 -> 95
          81 -> 20
          82 -> 140
          83 -> 152
          84 -> 247
          85 -> 70
          86 -> 189
          87 -> 6
          88 -> 124
          89 -> 202
          90 -> 196
          91 -> 145
          92 -> 85
          93 -> 18
          94 -> 229
          95 -> 36
          96 -> 29
          97 -> 197
          98 -> 167
          99 -> 191
          100 -> 83
          101 -> 76
          102 -> 7
          103 -> 246
          104 -> 27
          105 -> 249
          106 -> 248
          107 -> 31
          108 -> 131
          109 -> 251
          110 -> 177
          111 -> 58
          112 -> 8
          113 -> 234
          114 -> 42
          115 -> 188
          116 -> 204
          117 -> 126
          118 -> 243
          119 -> 81
          120 -> 82
          121 -> 160
          122 -> 147
          123 -> 10
          124 -> 12
          125 -> 24
          126 -> 33
          127 -> 198
          128 -> 101
          129 -> 222
          130 -> 1
          131 -> 216
          132 -> 213
          133 -> 108
          134 -> 96
          135 -> 230
          136 -> 78
          137 -> 30
          138 -> 173
          139 -> 69
          140 -> 149
          141 -> 141
          142 -> 128
          143 -> 219
          144 -> 65
          145 -> 105
          146 -> 45
          147 -> 225
          148 -> 250
          149 -> 19
          150 -> 44
          151 -> 64
          152 -> 119
          153 -> 112
          154 -> 240
          155 -> 217
          156 -> 208
          157 -> 133
          158 -> 72
          159 -> 252
          160 -> 169
          161 -> 129
          162 -> 2
          163 -> 102
          164 -> 186
          165 -> 34
          166 -> 74
          167 -> 9
          168 -> 11
          169 -> 89
          170 -> 130
          171 -> 41
          172 -> 136
          173 -> 138
          174 -> 56
          175 -> 165
          176 -> 254
          177 -> 134
          178 -> 241
          179 -> 46
          180 -> 86
          181 -> 220
          182 -> 39
          183 -> 159
          184 -> 209
          185 -> 206
          186 -> 187
          187 -> 94
          188 -> 156
          189 -> 60
          190 -> 66
          191 -> 43
          192 -> 26
          193 -> 211
          194 -> 118
          195 -> 0
          196 -> 244
          197 -> 195
          198 -> 170
          199 -> 53
          200 -> 203
          201 -> 116
          202 -> 144
          203 -> 182
          204 -> 239
          205 -> 22
          206 -> 180
          207 -> 146
          208 -> 16
          209 -> 172
          210 -> 194
          211 -> 174
          212 -> 214
          213 -> 55
          214 -> 73
          215 -> 115
          216 -> 227
          217 -> 199
          218 -> 142
          219 -> 49
          220 -> 61
          221 -> 200
          222 -> 99
          223 -> 178
          224 -> 87
          225 -> 14
          226 -> 201
          227 -> 151
          228 -> 166
          229 -> 4
          230 -> 236
          231 -> 91
          232 -> 161
          233 -> 139
          234 -> 221
          235 -> 238
          236 -> 59
          237 -> 218
          238 -> 38
          239 -> 100
          240 -> 28
          241 -> 235
          242 -> 63
          243 -> 51
          244 -> 125
          245 -> 253
          246 -> 215
          247 -> 190
          248 -> 104
          249 -> 103
          250 -> 50
          251 -> 109
          252 -> 245
          253 -> 132
          254 -> 192
          else -> 255
        }
        // The low and high bytes of second xor seed each have the shift subtracted and wrap into
        // 0..255. For example, a low byte of 10 with shift 15 gives -5, which wraps to 251.
        val mixed = second xor seed
        var lowKey = (mixed and 0xff) - shift
        if (lowKey < 0) {
          lowKey += 256
        }
        var highKey = ((mixed and 0xffff) ushr 8) - shift
        if (highKey < 0) {
          highKey += 256
        }
        // Even positions use lowKey and odd positions use highKey. After each char, its key is
        // rotated right by three bits within a byte and XORed with the decoded char, so each char
        // depends on the ones before it. Example: a key of 1 rotates to 32 before the XOR.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor lowKey).toChar()
            lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor highKey).toChar()
            highKey = (((highKey ushr 3) or (highKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The decoded value is interned and cached, so later calls for the same slot skip the
        // decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
