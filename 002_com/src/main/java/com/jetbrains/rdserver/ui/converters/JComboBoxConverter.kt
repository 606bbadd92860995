/*
 * Converts a Swing JComboBox into a BeControl model for the remote UI. It builds an editor
 * combobox when the box is editable and a plain combobox otherwise. Items pass through the box's
 * own cell renderer in index order, so each position in the model matches a Swing model index. A
 * selection made on the model side is written back to Swing between the beforeModelChange and
 * afterModelChange hooks. For the plain combobox, a NonEditableDataListener stays registered on
 * the Swing list model for the lifetime.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import java.awt.Component

import javax.swing.JComboBox
import javax.swing.JList

internal class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  /**
   * The shared setup below runs on either variant: it copies the enabled flag once, hooks the
   * default property tracking and maps one named property onto the model's validation state.
   */
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    val result =
      if (component.isEditable) getEditable(component, lifetime, trackOptions)
      else getNonEditable(component, lifetime, trackOptions)
    result.apply {
      enabled.set(component.isEnabled)

      ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, this, lifetime)

      // The callback maps one property value to an error, another to a warning and null to passed.
      // Any other value matches no branch, so the previous validation result stays in place.
      ComponentPropertiesTrackerUtil.trackComponentNamedProperty(
        component,
        decryptString(755356410 + 10936, 755356410 - 16807, 68186145441921L.toInt()),
        trackOptions,
        lifetime
      ) { newValue ->
        when (newValue) {
          decryptString(1613209560 + 1446, -1613209560 - 22463, 136466677633097L.toInt()) ->
            validationResult.set(ValidationResult(ValidationStates.validationError))
          decryptString(1613209560 + 1433, -1613209560 - 14376, 136466677633097L.toInt()) ->
            validationResult.set(ValidationResult(ValidationStates.validationWarning))
          null -> validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }
    }

    // components marked by the client property get an empty border
    if (component.getClientProperty(
        decryptString(755356410 + 10939, -755356410 - -20811, 68186145441921L.toInt())) == true) {
      return result.withBorder(BeEmptyBorder())
    }
    return result
  }

  private fun getEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeEditorComboBox {
    // Each item is rendered as not selected and not focused into a fresh JList. Its model is built
    // with modelChangeTrack off, so edits to an item's model are not pushed back into Swing.
    val items = convertItems(component) { item, index ->
      component.renderer.getListCellRendererComponent(JList(), item, index, false, false)!!
        .toBeModel(TrackOptions(session = trackOptions.session, modelChangeTrack = false), lifetime)
    }

    val editor = component.editor
    val editorComponent = editor.editorComponent
    // The editor component is converted with the caller's full trackOptions, unlike the item
    // models above, so typed text is tracked like any other field.
    val model = editorComponent.toBeModel(trackOptions, lifetime)
    return BeEditorComboBox(model).apply {
      values.addAll(items)
      validationStyle.set(ValidationStyle.Border)

      // Only index changes coming from the model side reach here. The hooks wrap the assignment so
      // the caller can tell this Swing update apart from a user edit.
      selectedIndex.change.advise(lifetime) { selectedIndex ->
        trackOptions.beforeModelChange?.invoke()
        component.selectedIndex = selectedIndex
        trackOptions.afterModelChange?.invoke()
      }
    }
  }

  private fun getNonEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeComboBox {
    val beValues = convertItems(component) { item, index ->
      component.renderer.getListCellRendererComponent(JList(), item, index, false, false)!!
        .toBeModel(TrackOptions(session = trackOptions.session, modelChangeTrack = false), lifetime)
    }
    // The fallback runs in order. With 3 items and selectedIndex -1, getOrNull returns null and
    // item 0 is used. With no items, the renderer is asked to draw null at index 0 so the combobox
    // still has a value.
    val defaultModelValue = beValues.getOrNull(component.selectedIndex) ?: beValues.firstOrNull() ?: component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
      .toBeModel(trackOptions, lifetime)

    return combobox(
      lifetime,
      beValues,
      defaultModelValue,
      "",
      { beModel ->
        if (trackOptions.modelChangeTrack) {
          // Selection is forwarded only when modelChangeTrack is set. With it off, the model's
          // choice never reaches Swing.
          trackOptions.beforeModelChange?.invoke()
          // A provider may redirect the write to another component. If that component is not a
          // JComboBox, or no provider is set, the original box is used.
          val modelChangeComponent = trackOptions.modelChangeComponentProvider?.invoke() as Component?
          val target =
            modelChangeComponent?.let { it as? JComboBox<*> }
              ?: component
          // indexOf compares with equals and returns the first match. A model not found in
          // beValues gives -1, which clears the Swing selection.
          target.selectedIndex = beValues.indexOf(beModel)
          trackOptions.afterModelChange?.invoke()
        }
      },
      { key -> key }
    ).also { beModel ->
      if (trackOptions.componentChangeTrack) {
        // Swing-to-model syncing is set up only when componentChangeTrack is on.
        val listener = NonEditableDataListener(beModel, this, component, trackOptions, lifetime)

        // Adding and removing are paired with the lifetime, so the listener is removed from the
        // Swing model when the lifetime ends rather than outliving the converted control.
        lifetime.bracketIfAlive({
          component.model.addListDataListener(listener)
        }, {
          component.model.removeListDataListener(listener)
        })
      }
    }
  }

  /**
   * Builds the list in model order and passes each index to the converter. An empty model gives an
   * empty list.
   */
  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, Int) -> R): List<R> {
    val result = mutableListOf<R>()
    val size = component.model.size
    for (i in 0 until size) {
      result += itemConverter(component.model.getElementAt(i), i)
    }

    return result
  }

  companion object {
    // encoded string table, decoded lazily by decryptString
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded strings with one slot per table entry. A slot stays null until
     * decryptString first asks for it.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits the data into chunks. Each chunk's length is given by the character just after the
     * previous chunk, and after the first block, one more block is read with its own key.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      var partLength = 9
      var position = -1
      var blockKey = 74
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + partLength).toCharArray()
        var j = 0
        do {
          // The mask cycles every seven characters and is combined with the block key before XOR.
          // A character at j = 8 therefore uses mask 20, the same as j = 1.
          val mask = when (j % 7) {
            0 -> 114
            1 -> 20
            2 -> 3
            3 -> 122
            4 -> 23
            5 -> 98
            else -> 44
          }
          chars[j] = (chars[j].code xor (blockKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += partLength
        if (position < dataLength) {
          partLength = data[position].code
          continue
        }
        // The second pass ends the loop, so at most two blocks are processed.
        if (lastBlock) break
        lastBlock = true
        data = ""
        dataLength = data.length
        partLength = 2
        position = -1
        blockKey = 85
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    /**
     * Returns the string for the slot chosen by id and salt. The first call decodes the slot and
     * stores it, and later calls read the cache.
     */
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the 11-entry table or the
      // array access throws.
      val slot = (id xor salt xor 0xffffb530.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks an offset from this table. Any value
        // missing from the table uses 1.
        val offset = when (chars[0].code and 0xff) {
          0 -> 82; 1 -> 128; 2 -> 217; 3 -> 246; 4 -> 211; 5 -> 127; 6 -> 224; 7 -> 30
          8 -> 198; 9 -> 89; 10 -> 140; 11 -> 233; 12 -> 205; 13 -> 93; 14 -> 236; 15 -> 206
          16 -> 150; 17 -> 106; 18 -> 28; 19 -> 21; 20 -> 125; 21 -> 12; 22 -> 4; 23 -> 85
          24 -> 57; 25 -> 76; 26 -> 231; 27 -> 221; 28 -> 24; 29 -> 9; 30 -> 164; 31 -> 134
          32 -> 174; 33 -> 176; 34 -> 110; 35 -> 111; 36 -> 61; 37 -> 31; 38 -> 230; 39 -> 141
          40 -> 58; 41 -> 50; 42 -> 32; 43 -> 154; 44 -> 212; 45 -> 177; 46 -> 0; 47 -> 228
          48 -> 79; 49 -> 68; 50 -> 238; 51 -> 38; 52 -> 97; 53 -> 56; 54 -> 72; 55 -> 155
          56 -> 23; 57 -> 36; 58 -> 142; 59 -> 130; 60 -> 37; 61 -> 135; 62 -> 223; 63 -> 78
          64 -> 252; 65 -> 248; 66 -> 169; 67 -> 7; 68 -> 196; 69 -> 90; 70 -> 19; 71 -> 235
          72 -> 124; 73 -> 167; 74 -> 69; 75 -> 18; 76 -> 133; 77 -> 136; 78 -> 6; 79 -> 48
          80 -> 8; 81 -> 201; 82 -> 123; 83 -> 222; 84 -> 53; 85 -> 98; 86 -> 25; 87 -> 92
          88 -> 151; 89 -> 162; 90 -> 94; 91 -> 254; 92 -> 234; 93 -> 5; 94 -> 255; 95 -> 193
          96 -> 210; 97 -> 241; 98 -> 175; 99 -> 74; 100 -> 17; 101 -> 26; 102 -> 33; 103 -> 192
          104 -> 161; 105 -> 112; 106 -> 213; 107 -> 10; 108 -> 225; 109 -> 40; 110 -> 132; 111 -> 137
          112 -> 202; 113 -> 207; 114 -> 60; 115 -> 191; 116 -> 41; 117 -> 203; 118 -> 35; 119 -> 2
          120 -> 158; 121 -> 189; 122 -> 51; 123 -> 73; 124 -> 65; 125 -> 129; 126 -> 49; 127 -> 200
          128 -> 59; 129 -> 232; 130 -> 101; 131 -> 185; 132 -> 186; 133 -> 247; 134 -> 104; 135 -> 120
          136 -> 187; 137 -> 13; 138 -> 131; 139 -> 42; 140 -> 148; 141 -> 215; 142 -> 156; 143 -> 126
          144 -> 43; 145 -> 184; 146 -> 159; 147 -> 107; 148 -> 145; 149 -> 99; 150 -> 119; 151 -> 55
          152 -> 44; 153 -> 226; 154 -> 139; 155 -> 144; 156 -> 67; 157 -> 229; 158 -> 66; 159 -> 194
          160 -> 190; 161 -> 153; 162 -> 121; 163 -> 80; 164 -> 86; 165 -> 54; 166 -> 237; 167 -> 204
          168 -> 83; 169 -> 243; 170 -> 216; 171 -> 22; 172 -> 109; 173 -> 146; 174 -> 62; 175 -> 245
          176 -> 181; 177 -> 244; 178 -> 180; 179 -> 70; 180 -> 149; 181 -> 219; 182 -> 147; 183 -> 91
          184 -> 64; 185 -> 34; 186 -> 3; 187 -> 251; 188 -> 15; 189 -> 195; 190 -> 239; 191 -> 227
          192 -> 152; 193 -> 253; 194 -> 81; 195 -> 240; 196 -> 45; 197 -> 118; 198 -> 209; 199 -> 249
          200 -> 173; 201 -> 170; 202 -> 14; 203 -> 179; 204 -> 178; 205 -> 220; 206 -> 11; 207 -> 172
          208 -> 218; 209 -> 113; 210 -> 77; 211 -> 88; 212 -> 102; 213 -> 182; 214 -> 46; 215 -> 114
          216 -> 171; 217 -> 87; 218 -> 29; 219 -> 116; 220 -> 100; 221 -> 75; 222 -> 197; 223 -> 105
          224 -> 166; 225 -> 27; 226 -> 115; 227 -> 168; 228 -> 108; 229 -> 95; 230 -> 157; 231 -> 122
          232 -> 84; 233 -> 63; 234 -> 39; 235 -> 20; 236 -> 138; 237 -> 188; 238 -> 160; 239 -> 16
          240 -> 199; 241 -> 165; 242 -> 71; 243 -> 214; 244 -> 52; 245 -> 47; 246 -> 183; 247 -> 96
          248 -> 242; 249 -> 143; 250 -> 208; 251 -> 250; 252 -> 117; 253 -> 163; 254 -> 103
          else -> 1
        }
        val mixed = seed xor salt
        // The low byte of seed xor salt, minus the offset, seeds even positions. A negative result
        // wraps into 0..255, so 10 - 30 = -20 becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte, minus the same offset and wrapped the same way, seeds odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys, and each key changes after every character it
        // decodes. Decoding therefore has to run front to back over the whole string.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, then mixed with the just-decoded
            // character and masked back to one byte.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
