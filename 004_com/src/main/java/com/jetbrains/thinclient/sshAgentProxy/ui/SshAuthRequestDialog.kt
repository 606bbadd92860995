/*
 * Builds the Swing dialog that asks the user how to answer a process's request to use the SSH
 * agent proxy, and writes the user's choices into an AuthDialogState. The constructor builds a
 * Kotlin UI DSL panel and binds its controls to fields of the state: the forwarding type, the key
 * path and the access type. Those fields change only when applyChangesToState runs. A link toggles
 * a shared AtomicProperty, and two listeners react to it: one swaps the link text, the other shows
 * or hides the command line area and resizes the window. All user-visible text comes from bundle
 * keys, which decryptString decodes at run time from a packed table.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.SpacingConfiguration
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * Dialog shown when a process requests access to the SSH agent proxy.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Shared by the link, its text listener and the scroll pane listener, so one toggle updates both
   * the link label and the command line area.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * The inner DSL panel that owns the property bindings, kept apart from the outer wrapper panel
   * that is shown in the dialog.
   */
  private val dialogPanel: DialogPanel

  init {
    // The wrapper goes into the dialog body, and the DSL panel is kept so its bindings can be
    // applied later.
    val (panel, panelToApply) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = panelToApply
    setCenterPanel(panel)
    // Cancel is added before OK, and each button and the title take their text from a bundle key
    // decoded by decryptString.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1811184218, -1811175085, 68283873882876L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1811184221, 1811157109, 68283873882876L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(1811184220, 1811155988, 68283873882876L.toInt())))
  }

  /**
   * Copies the current control values into authDialogState through the DSL bindings; the state is
   * left untouched until this is called.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper, made of the DSL form plus a collapsible command line area, paired with
   * the DSL panel whose apply() writes into the state.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel =
      panel {
        row {
          label(PlatformFrontendSplitBundle.message(decryptString(1545211971, -1545227203, 78171154520299L.toInt())))
        }
        panel {
          // Uses the compact spacing class below, so the process id and executable rows sit
          // tightly together.
          customizeSpacingConfiguration(AuthRequestSpacingConfiguration()) {
            // Add process information in the dialog panel.
            row {
              comment(PlatformFrontendSplitBundle.message(decryptString(306237382, -306225192, 40243537332076L.toInt()))).gap(RightGap.SMALL)
              label("${requesterProcess.pid}")
            }
            row {
              comment(PlatformFrontendSplitBundle.message(decryptString(-1097498723, -1097506473, 96891264759592L.toInt()))).gap(RightGap.SMALL)
              label(requesterProcess.executable.toString())
            }
          }
        }
        buttonsGroup("") {
          row {
            radioButton(PlatformFrontendSplitBundle.message(decryptString(-1009450366, 1009430857, 71529394768434L.toInt())),
                        ForwardingType.LocalAgent)
              .gap(RightGap.SMALL)
            icon(AllIcons.General.ContextHelp).applyToComponent {
              toolTipText = PlatformFrontendSplitBundle.message(decryptString(1915415298, -1915403100, 35934075970483L.toInt()))
            }
          }
          row {
            val keyPathRadioButton =
              radioButton(PlatformFrontendSplitBundle.message(decryptString(-1487106931, 1487085573, 94288904127539L.toInt())),
                          ForwardingType.SpecifiedKey)
                .gap(RightGap.SMALL)
            // Typing or browsing a path selects the SpecifiedKey radio button, and the text is
            // bound to connectionParams.keyPath.
            val keyTextField =
              textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1487106934, 1487095270, 94288904127539L.toInt())))
                .align(AlignX.FILL)
                .onChanged {
                  // As soon as any key is selected/typed, select the "specified key option" radio button.
                  keyPathRadioButton.selected(true)
                }
                .validationOnApply {
                  // The check is skipped, and so always passes, unless the state's forwardingType
                  // is SpecifiedKey.
                  if (authDialogState.connectionParams.forwardingType != ForwardingType.SpecifiedKey)
                    return@validationOnApply null

                  val text = it.text
                  validateKeyPathInput(text, authDialogState.connectionParams.autodetectedKeyPath)
                }
                .bindText(authDialogState.connectionParams::keyPath)
            // Runs in the caller's scope on the IO dispatcher and does nothing when no key path
            // was autodetected. Otherwise it switches to the EDT, because Swing components may
            // only be touched there, and shows the detected path as the field's placeholder text.
            coroutineScope.launch(Dispatchers.IO) {
              val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
              withContext(Dispatchers.EDT) {
                (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
              }
            }
          }
        }.bind((authDialogState.connectionParams::forwardingType).toMutableProperty(), ForwardingType::class.java)
        row(PlatformFrontendSplitBundle.message(decryptString(1896624899, -1896622429, 103163217820548L.toInt()))) {
          // Lists every ProvideAccessType entry, and the selection is bound to the state through a
          // nullable property.
          comboBox(ProvideAccessType.entries)
            .align(AlignX.FILL)
            .bindItem((authDialogState::provideAccessType).toNullableProperty())
        }.topGap(TopGap.SMALL)
        row {
          // The initial text reflects the current visibility, and each click flips
          // commandLineVisible, which fires the listeners below.
          link(getLinkText(this@SshAuthRequestDialog)) {
            commandLineVisible.set(!commandLineVisible.get())
          }.applyToComponent {
            // Updates the link label whenever the visibility flag changes, whichever code path
            // changed it.
            commandLineVisible.afterChange {
              text = getLinkText(this@SshAuthRequestDialog)
            }
          }
        }
      }
    val resultPanel =
      JPanel(BorderLayout()).apply {
        // Places the DSL form in the BorderLayout at a constraint read from the string table.
        add(dialogPanel, decryptString(1804740181, 1804751733, 3563018104566L.toInt()))

        // A null processTree is the case named isWslProcess, and then the single fullCommandLine
        // is shown with word wrapping turned on. Otherwise the multi-line process tree is shown
        // without wrapping.
        val isWslProcess = requesterProcess.processTree == null
        val multilineCommandLine = requesterProcess.processTree ?: requesterProcess.fullCommandLine
        val textArea =
          JTextArea(multilineCommandLine).apply {
            lineWrap = isWslProcess
            wrapStyleWord = isWslProcess
            // Five visible rows, read-only, so the user can inspect the command line but not
            // change it.
            rows = 5
            isEditable = false
          }

        val scrollPane =
          run {
            ScrollPaneFactory.createScrollPane(textArea, true).apply {
              // The scroll pane height will be adjusted automatically as soon as the`visible` property is set.
              isVisible = commandLineVisible.get()

              // Runs on every toggle, but does nothing while the component has no window or the
              // window is not yet showing.
              commandLineVisible.afterChange {
                val window = SwingUtilities.windowForComponent(this) ?: return@afterChange

                // Window may not be available yet.
                if (!window.isShowing) {
                  return@afterChange
                }

                isVisible = it
                revalidate()
                window.revalidate()

                // Keeps the width and sets the height to the preferred height, so the window grows
                // or shrinks by the height of the command line area.
                window.setSize(window.width, window.preferredSize.height)
              }
            }
          }.apply {
            // No horizontal scrolling is needed while lines are wrapped.
            horizontalScrollBarPolicy = if (isWslProcess) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
          }

        // Adds the command line area at a second BorderLayout constraint read from the string
        // table.
        add(scrollPane, decryptString(1804740187, 1804744535, 3563018104566L.toInt()))

        // Sets a minimum width of 450, and -1 leaves the height unspecified.
        minimumSize = Dimension(450, -1)
      }

    // The wrapper is shown in the dialog, and the DSL panel is kept so applyChangesToState can
    // call apply() on it.
    return resultPanel to dialogPanel
  }

  /**
   * Returns null when the input is accepted, or a ValidationInfo carrying a bundle message. For
   * example, an empty field with an existing autodetected path such as /home/u/.ssh/id_ed25519
   * passes. A non-empty field is always checked on its own, and the autodetected path is then
   * ignored.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty input is accepted when the auto-detected key path exists; otherwise the input itself is checked.
    val keyPath = run {
      if (text.isNotEmpty())
        text
      else if (autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists())
        return null
      else
        return@run text
    }

    // Only checks that a file or directory exists at the path. The file's contents are not
    // checked.
    if (Path.of(keyPath).exists())
      return null

    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-70533943, -70549446, 92324687524967L.toInt())))
  }

  /**
   * The text depends on the current visibility, so a different bundle key is picked for the shown
   * and hidden states.
   */
  private fun getLinkText(dialog: SshAuthRequestDialog) =
    if (dialog.commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(-792277172, 792275732, 82820646651895L.toInt()))
    else PlatformFrontendSplitBundle.message(decryptString(-792277171, 792293000, 82820646651895L.toInt()))

  /**
   * Delegates all spacing to the IntelliJ defaults, except that it removes the horizontal indent
   * and shrinks the component gap to 2 and the medium gap to 6.
   */
  private class AuthRequestSpacingConfiguration : SpacingConfiguration by IntelliJSpacingConfiguration() {
    override val horizontalIndent: Int = 0
    override val verticalComponentGap: Int = 2
    override val verticalMediumGap: Int = 6
  }

  companion object {
    /**
     * Raw entries produced by the init block, indexed by decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A lazily filled cache with the same 35 slots as encryptedStrings, so each entry is decoded
     * at most once.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table: each chunk is prefixed by its length and xor-masked.
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // The first chunk length is 14. After that, each chunk's length is read from the character
      // right after the previous chunk.
      var chunkLength = 14
      var offset = -1
      var xorBase = 60
      var secondPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          // The mask cycles with period 7 over the chunk positions, and is combined with xorBase
          // before it is applied to each character.
          val mask = when (position % 7) {
            0 -> 111
            1 -> 20
            2 -> 99
            3 -> 87
            4 -> 11
            5 -> 12
            else -> 48
          }
          chars[position] = (chars[position].code xor (xorBase xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        // The table is read in two passes. The second pass resets the offset and uses a first
        // chunk length of 11 and an xorBase of 100, and the loop ends after it.
        if (secondPart) break
        secondPart = true
        packed = ""
        packedLength = packed.length
        chunkLength = 11
        offset = -1
        xorBase = 100
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // Decodes one entry of the string table on first use and caches the result.
    private fun decryptString(indexKey: Int, cipherKey: Int, seed: Int): String {
      // The index is the low 16 bits of indexKey xor seed xor a fixed constant. It must fall
      // within 0..34, or the array access throws.
      val index = (indexKey xor seed xor 0xffff88a5.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Picks a shift from the table, using the low byte of the entry's first character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 195; 1 -> 70; 2 -> 7; 3 -> 14; 4 -> 82; 5 -> 231; 6 -> 13; 7 -> 223
          8 -> 251; 9 -> 227; 10 -> 111; 11 -> 165; 12 -> 36; 13 -> 204; 14 -> 158; 15 -> 19
          16 -> 12; 17 -> 194; 18 -> 161; 19 -> 105; 20 -> 127; 21 -> 125; 22 -> 112; 23 -> 171
          24 -> 252; 25 -> 247; 26 -> 219; 27 -> 238; 28 -> 211; 29 -> 157; 30 -> 62; 31 -> 98
          32 -> 132; 33 -> 45; 34 -> 65; 35 -> 73; 36 -> 239; 37 -> 117; 38 -> 16; 39 -> 207
          40 -> 24; 41 -> 23; 42 -> 99; 43 -> 102; 44 -> 119; 45 -> 33; 46 -> 130; 47 -> 76
          48 -> 152; 49 -> 210; 50 -> 40; 51 -> 214; 52 -> 59; 53 -> 193; 54 -> 185; 55 -> 116
          56 -> 56; 57 -> 4; 58 -> 109; 59 -> 32; 60 -> 220; 61 -> 199; 62 -> 187; 63 -> 123
          64 -> 42; 65 -> 175; 66 -> 66; 67 -> 79; 68 -> 11; 69 -> 225; 70 -> 48; 71 -> 20
          72 -> 254; 73 -> 136; 74 -> 53; 75 -> 248; 76 -> 108; 77 -> 85; 78 -> 245; 79 -> 229
          80 -> 6; 81 -> 143; 82 -> 27; 83 -> 60; 84 -> 141; 85 -> 100; 86 -> 160; 87 -> 3
          88 -> 200; 89 -> 131; 90 -> 39; 91 -> 145; 92 -> 167; 93 -> 97; 94 -> 144; 95 -> 142
          96 -> 147; 97 -> 113; 98 -> 89; 99 -> 1; 100 -> 0; 101 -> 95; 102 -> 17; 103 -> 114
          104 -> 217; 105 -> 72; 106 -> 250; 107 -> 57; 108 -> 49; 109 -> 183; 110 -> 228; 111 -> 30
          112 -> 71; 113 -> 168; 114 -> 180; 115 -> 189; 116 -> 240; 117 -> 104; 118 -> 41; 119 -> 77
          120 -> 134; 121 -> 215; 122 -> 124; 123 -> 203; 124 -> 101; 125 -> 133; 126 -> 74; 127 -> 58
          128 -> 2; 129 -> 63; 130 -> 169; 131 -> 170; 132 -> 5; 133 -> 8; 134 -> 186; 135 -> 61
          136 -> 172; 137 -> 196; 138 -> 164; 139 -> 216; 140 -> 34; 141 -> 188; 142 -> 242; 143 -> 190
          144 -> 54; 145 -> 140; 146 -> 52; 147 -> 64; 148 -> 22; 149 -> 92; 150 -> 118; 151 -> 26
          152 -> 44; 153 -> 120; 154 -> 51; 155 -> 126; 156 -> 253; 157 -> 155; 158 -> 236; 159 -> 191
          160 -> 224; 161 -> 202; 162 -> 177; 163 -> 206; 164 -> 178; 165 -> 115; 166 -> 138; 167 -> 222
          168 -> 94; 169 -> 139; 170 -> 81; 171 -> 163; 172 -> 243; 173 -> 159; 174 -> 174; 175 -> 38
          176 -> 232; 177 -> 162; 178 -> 96; 179 -> 46; 180 -> 205; 181 -> 233; 182 -> 182; 183 -> 192
          184 -> 67; 185 -> 25; 186 -> 197; 187 -> 213; 188 -> 106; 189 -> 179; 190 -> 255; 191 -> 137
          192 -> 15; 193 -> 151; 194 -> 87; 195 -> 249; 196 -> 47; 197 -> 218; 198 -> 83; 199 -> 150
          200 -> 209; 201 -> 84; 202 -> 198; 203 -> 166; 204 -> 146; 205 -> 135; 206 -> 208; 207 -> 28
          208 -> 88; 209 -> 201; 210 -> 10; 211 -> 129; 212 -> 221; 213 -> 107; 214 -> 149; 215 -> 128
          216 -> 9; 217 -> 55; 218 -> 103; 219 -> 212; 220 -> 50; 221 -> 122; 222 -> 110; 223 -> 43
          224 -> 234; 225 -> 21; 226 -> 237; 227 -> 153; 228 -> 154; 229 -> 68; 230 -> 37; 231 -> 176
          232 -> 173; 233 -> 78; 234 -> 86; 235 -> 35; 236 -> 181; 237 -> 235; 238 -> 93; 239 -> 226
          240 -> 75; 241 -> 90; 242 -> 184; 243 -> 241; 244 -> 148; 245 -> 156; 246 -> 29; 247 -> 121
          248 -> 91; 249 -> 18; 250 -> 69; 251 -> 80; 252 -> 230; 253 -> 246; 254 -> 31
          else -> 244
        }
        val combinedKey = cipherKey xor seed
        // Each key is the chosen byte minus the shift, wrapped into 0..255. For example, a low
        // byte of 10 with a shift of 20 gives -10, which becomes 246.
        var evenKey = (combinedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Takes the second byte of combinedKey, so even and odd positions use separate keys.
        var oddKey = ((combinedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and then mixes in the decoded character, so each
            // output depends on all earlier characters of the same parity. For example, key 1
            // rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caches the decoded string, so later calls with the same index skip the decoding loop.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
