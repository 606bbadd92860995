/*
 * Collects the on-screen regions of two kinds of controls inside a Swing component tree and paints
 * them as translucent overlays on a Graphics2D. Callers pass each component to handleComponent
 * together with its ancestors, and then call paint once. Each call adds rectangles to, or cuts
 * them from, two shared Area shapes and one outline path, all in drawComponent coordinates. Trees,
 * tables and lists that sit outside any control are checked cell by cell through their renderers.
 * Registry keys, client property names and colors are read from an encoded string table in the
 * companion object.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Holds mutable shapes for one pass. Rectangles from every component are converted into
 * drawComponent's coordinate space before they reach g.
 */
internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels nested directly in a Be control; paint strokes these at full opacity.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, so only a true ancestor can count as the enclosing
    // control, whichever of the two kinds it is.
    val closestControlParent = parents.skip(1).find { parent -> isLuxControl(parent) || isBeControl(parent) }

    val currentIsBe = isBeControl(component)
    val currentIsLux = isLuxControl(component)
    val parentIsBe = isBeControl(closestControlParent)
    val parentIsLux = isLuxControl(closestControlParent)

    // nested into a control of the same kind: nothing to add
    if (currentIsBe && parentIsBe) {
      return
    }
    if (currentIsLux && parentIsLux) {
      return
    }

    // A Be control inside a Lux panel is cut out of the Lux shape, so the nested region shows only
    // the Be color rather than both colors stacked.
    if (currentIsBe) {
      val visibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleBounds))
      if (parentIsLux) {
        luxControlShape.subtract(Area(visibleBounds))
      }
      return
    }
    // A Lux panel inside a Be control is cut out of the Be shape, and its rectangle is also kept
    // as an outline. This keeps the nesting visible after the fill has been removed.
    if (currentIsLux) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleBounds))
      if (parentIsBe) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
      return
    }
    // A component that is not a control but sits inside a Lux panel is cut from both shapes.
    if (parentIsLux) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }
    // Components under a Be control add nothing. Only components outside every control have their
    // renderers inspected.
    if (!parentIsBe) {
      handleRenderersIfNeeded(component)
    }
  }

  // Trees, tables and lists paint their cells with renderers, so the controls inside the cells are looked up there
  fun handleRenderersIfNeeded(component: JComponent) {
    val stringKey = 25106964320981L
    // When this registry flag is false, the tree and list stop after their first cell, and the
    // table stops after all columns of row 0. For example, a 10x3 table then yields 3 cells.
    val usePreciseLocationsViaRegistry =
      Registry.get(decryptString(1414507440 - 24739, -1414507440 - -(-26317).toChar().code, stringKey.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val nodeValue = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer
            .getTreeCellRendererComponent(component, nodeValue, false, false, true, row, false)
          // Each renderer is given its cell's bounds, so handleRenderer can use x and y as the
          // cell's offset inside the component.
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, nodeValue, usePreciseLocationsViaRegistry)
          if (!usePreciseLocationsViaRegistry) {
            return
          }
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val nodeValue = component.getValueAt(row, col)
            val rendererComponent = component.getCellRenderer(row, col)
              .getTableCellRendererComponent(component, nodeValue, false, false, row, col)
            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, nodeValue, usePreciseLocationsViaRegistry)
          }
          if (!usePreciseLocationsViaRegistry) {
            return
          }
        }
      }
      is JList<*> -> {
        for (idx in 0 until component.model.size) {
          val nodeValue = component.model.getElementAt(idx)
          // The list's element type is unknown here, so its renderer is cast to accept Any?
          // values.
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(component, nodeValue, idx, false, false)
          rendererComponent.bounds = component.getCellBounds(idx, idx)
          handleRenderer(component, rendererComponent, nodeValue, usePreciseLocationsViaRegistry)
          if (!usePreciseLocationsViaRegistry) {
            break
          }
        }
      }
    }
  }

  /**
   * The per-cell path uses preciseHighlighting. The fallback path uses only the first control
   * found, or nodeValue, to color the whole visible area of the component.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // This is a lazy pre-order walk over the renderer and its descendants, keeping only visible
    // components of either control kind.
    val thoseNeededHandling = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { tree -> isLuxControl(tree) || isBeControl(tree) }

    // A cell whose value is itself a BeControl skips the per-cell path, and the whole component is
    // marked as Be.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // A renderer is never laid out by a real parent, so its children's bounds are only valid
      // after this call.
      UIUtil.layoutRecursively(rendererComponent)
      // Cells that lie wholly outside the component's visible rectangle add nothing.
      val adjustedRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (adjustedRect.isEmpty) {
        return
      }
      for (it in thoseNeededHandling) {
        val pane = when {
          isBeControl(it) -> beControlShape
          isLuxControl(it) -> luxControlShape
          else -> continue
        }

        val rect = SwingUtilities.convertRectangle(it, it.bounds, rendererComponent)

        // The rectangle is clipped to the renderer's own size, so a child that overflows its cell
        // cannot color neighbouring cells.
        val itAdjustedRect = rect.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (itAdjustedRect.isEmpty) {
          continue
        }
        // the renderer is not part of the hierarchy, so shift by its cell position before converting
        itAdjustedRect.x += rendererComponent.x
        itAdjustedRect.y += rendererComponent.y
        // After the shift, the rectangle is in the tree, table or list coordinates, so it can be
        // converted to drawComponent.
        val toAdd = SwingUtilities.convertRectangle(component, itAdjustedRect, drawComponent)
        pane.add(Area(toAdd))
      }
      return
    }

    // isBeControl and isLuxControl treat null as neither kind, so when no control is found, only
    // nodeValue can add the area.
    val adjustedRect = visibleBounds(component, drawComponent)
    val firstFound = thoseNeededHandling.first()
    if (isBeControl(firstFound) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(adjustedRect))
    }
    else if (isLuxControl(firstFound)) {
      luxControlShape.add(Area(adjustedRect))
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  fun paint() {
    val stringKey = 135107921935938L
    // Each color comes from a registry color key and an alpha key. The Lux fill is drawn first, so
    // the Be fill paints over any overlap.
    val luxColor = getColor(
      Registry.get(decryptString(-1135721550 - -25573, 1135721550 - (-26144).toChar().code, stringKey.toInt())),
      Registry.get(decryptString(-1135721550 - -25570, 1135721550 - (-29487).toChar().code, stringKey.toInt())))
    val beColor = getColor(
      Registry.get(decryptString(-1135721550 - -25571, 1135721550 - 21145, stringKey.toInt())),
      Registry.get(decryptString(-1135721550 - -25568, 1135721550 - (-25774).toChar().code, stringKey.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the Be color with alpha forced to 255, so it stays visible over the
    // translucent fills.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A JComponent counts as a Be control if it has a non-null value for the decoded client
   * property, or if it is a BeControlsAccessibleJPanel.
   */
  private fun isBeControl(it: Component?): Boolean {
    val stringKey = 118827153961471L
    if (it is JComponent) {
      if (it.getClientProperty(decryptString(1706269260 - (-19938).toChar().code, 1706269260 - (-1554).toChar().code,
                                             stringKey.toInt())) != null) {
        return true
      }
    }
    return it is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(it: Component?): Boolean {
    return it is LuxFrontendPanel
  }

  private fun isBeControlData(it: Any?): Boolean {
    return it is BeControl
  }

  /**
   * Falls back to magenta when the registry value does not parse as a color. The alpha comes from
   * an integer registry value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    // lookup tables of the string encoding
    private val CHUNK_MASKS = intArrayOf(77, 15, 118, 20, 3, 7, 81)
    /**
     * Has 256 entries, indexed by the low byte of an encoded string's first character, so any
     * character gives a valid index.
     */
    private val CHAR_SHIFTS = intArrayOf(
      82, 198, 50, 59, 54, 232, 201, 202, 31, 88,
      239, 43, 122, 152, 30, 65, 218, 103, 228, 12,
      248, 128, 209, 76, 11, 185, 114, 142, 84, 119,
      75, 53, 9, 24, 48, 161, 40, 25, 140, 170,
      177, 2, 120, 242, 255, 246, 165, 13, 199, 230,
      67, 42, 234, 148, 91, 162, 166, 5, 113, 175,
      214, 189, 102, 237, 86, 225, 216, 116, 89, 136,
      0, 8, 154, 123, 207, 70, 7, 87, 80, 135,
      29, 150, 37, 38, 93, 101, 210, 100, 3, 36,
      144, 204, 131, 208, 21, 197, 106, 96, 149, 164,
      45, 236, 20, 90, 69, 191, 251, 39, 129, 244,
      79, 32, 110, 97, 188, 72, 174, 58, 243, 163,
      181, 172, 71, 138, 104, 92, 169, 16, 64, 235,
      203, 34, 19, 254, 109, 145, 253, 98, 222, 180,
      1, 6, 176, 173, 247, 126, 99, 27, 52, 134,
      146, 205, 157, 200, 94, 125, 51, 44, 171, 62,
      224, 206, 168, 74, 111, 240, 193, 211, 213, 160,
      10, 81, 77, 78, 147, 68, 85, 178, 190, 56,
      192, 141, 18, 95, 151, 107, 231, 137, 115, 229,
      121, 108, 184, 241, 26, 83, 63, 212, 118, 17,
      252, 183, 55, 15, 223, 47, 57, 159, 4, 130,
      105, 167, 153, 194, 143, 23, 195, 245, 117, 250,
      187, 179, 182, 133, 226, 132, 219, 155, 238, 22,
      35, 33, 215, 220, 41, 66, 156, 158, 249, 233,
      61, 221, 127, 227, 46, 124, 186, 73, 217, 60,
      14, 28, 112, 49, 196, 139)

    /**
     * There are 15 slots for encoded strings and 15 matching slots for their decoded forms. The
     * decoded slots are filled on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", 13, 50, strings, 0)
      // The second pass continues filling the target array from the slot where the first pass
      // stopped.
      unpackStrings("", 17, 113, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Splits length-prefixed chunks out of the data and unmasks each of them
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starting at -1 makes the first increment land on index 0. Each later increment steps past
      // the length character that comes before the next chunk.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with key XOR CHUNK_MASKS[i % 7], so the mask repeats every 7
          // characters.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        // The character that follows a chunk is read as the length of the next chunk.
        length = data[position].code
      }
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Derives a cache slot from index and key, kept to 16 bits. Each slot is decoded only once,
      // and later calls return the cached string.
      val slot = (index xor key xor 0xffffd9dc.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The two starting keys come from the low and second bytes of seed XOR key, minus the
        // shift, wrapped into 0..255. For example, a low byte of 10 with a shift of 50 gives -40,
        // which becomes 216.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character. For example, key
        // 0x01 rotates to 0x20.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
