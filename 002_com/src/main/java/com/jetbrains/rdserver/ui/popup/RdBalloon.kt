/*
 * Implements the platform Balloon interface for a remote client session by publishing a BeBalloon
 * model into the session's popup model map rather than showing a local window. show filters out
 * some balloons, converts the content component and settings into the model, attaches a placement
 * context derived from the position tracker, and stores the model under a per-instance numeric id.
 * Closing can start from a hide call, from the model's hideWithResult signal or from the id being
 * removed from the map. Every path ends in hideAndDispose, which checks a nested lifetime so that
 * teardown runs only once. Listeners added with addListener get beforeShown before the model is
 * built and onClosed after the lifetime ends.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

  companion object {
    /**
     * Both tables have 31 slots; packedStrings is filled once when the class initializes, and
     * decodedStrings is filled lazily by decodeString so each slot is decoded at most once and
     * then served from the cache.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(31)
    private val LOG = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by all instances in the process, so each balloon gets a distinct map key, starting at
     * 1 for the first one.
     */
    private val idCounter = AtomicInteger()

    // Splits the packed string tables into their entries and removes the per-character mask.
    private fun unpackStrings(): Array<String?> {
      val unpacked = arrayOfNulls<String>(31)
      val next = unpackBlob("", 7, unpacked, 0)
      unpackBlob("", 28, unpacked, next)
      return unpacked
    }

    /**
     * Reads consecutive entries from blob into out starting at start: the caller supplies the
     * first entry's length, and after each entry the next character's code gives the following
     * length. Each character is XORed with 46 XOR a mask chosen by its position modulo 7. It
     * returns the next free index, so a second call continues where the first stopped.
     */
    private fun unpackBlob(blob: String, firstLength: Int, out: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      // Starting at -1 lets the first increment land on 0; every later increment steps past the
      // length character that follows an entry.
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 112
            1 -> 11
            2 -> 60
            3 -> 39
            4 -> 50
            5 -> 109
            else -> 30
          }
          chars[i] = (chars[i].code xor (46 xor mask)).toChar()
        }
        out[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return index
        length = blob[offset].code
      }
    }

    // Decodes an entry of the string table and caches it per slot.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The slot is selector XOR key XOR a fixed constant, cut to its low 16 bits; a slot that was
      // decoded before returns at once from the cache.
      val slot = (selector xor key xor 0xffff9778.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = packedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character picks a shift value from a fixed 256-way
      // table; any other value falls to the default.
      val shift = when (chars[0].code and 0xff) {
        0 -> 178; 1 -> 217; 2 -> 110; 3 -> 119; 4 -> 209; 5 -> 122; 6 -> 131; 7 -> 50
        8 -> 168; 9 -> 181; 10 -> 227; 11 -> 56; 12 -> 60; 13 -> 102; 14 -> 222; 15 -> 36
        16 -> 203; 17 -> 254; 18 -> 28; 19 -> 202; 20 -> 180; 21 -> 108; 22 -> 121; 23 -> 2
        24 -> 164; 25 -> 66; 26 -> 149; 27 -> 150; 28 -> 155; 29 -> 194; 30 -> 166; 31 -> 12
        32 -> 184; 33 -> 128; 34 -> 15; 35 -> 93; 36 -> 47; 37 -> 109; 38 -> 187; 39 -> 163
        40 -> 205; 41 -> 195; 42 -> 244; 43 -> 221; 44 -> 43; 45 -> 58; 46 -> 48; 47 -> 153
        48 -> 20; 49 -> 91; 50 -> 53; 51 -> 26; 52 -> 103; 53 -> 158; 54 -> 208; 55 -> 170
        56 -> 123; 57 -> 77; 58 -> 37; 59 -> 220; 60 -> 40; 61 -> 112; 62 -> 104; 63 -> 32
        64 -> 57; 65 -> 247; 66 -> 137; 67 -> 29; 68 -> 146; 69 -> 243; 70 -> 52; 71 -> 1
        72 -> 5; 73 -> 88; 74 -> 63; 75 -> 69; 76 -> 80; 77 -> 237; 78 -> 135; 79 -> 213
        80 -> 18; 81 -> 156; 82 -> 167; 83 -> 3; 84 -> 236; 85 -> 19; 86 -> 142; 87 -> 177
        88 -> 240; 89 -> 8; 90 -> 7; 91 -> 111; 92 -> 76; 93 -> 54; 94 -> 241; 95 -> 35
        96 -> 147; 97 -> 230; 98 -> 45; 99 -> 30; 100 -> 132; 101 -> 171; 102 -> 250; 103 -> 126
        104 -> 107; 105 -> 160; 106 -> 116; 107 -> 13; 108 -> 161; 109 -> 218; 110 -> 192; 111 -> 65
        112 -> 136; 113 -> 101; 114 -> 190; 115 -> 78; 116 -> 25; 117 -> 225; 118 -> 79; 119 -> 68
        120 -> 133; 121 -> 229; 122 -> 183; 123 -> 95; 124 -> 140; 125 -> 83; 126 -> 31; 127 -> 105
        128 -> 206; 129 -> 98; 130 -> 138; 131 -> 193; 132 -> 89; 133 -> 9; 134 -> 74; 135 -> 16
        136 -> 144; 137 -> 4; 138 -> 196; 139 -> 143; 140 -> 242; 141 -> 125; 142 -> 114; 143 -> 72
        144 -> 145; 145 -> 148; 146 -> 157; 147 -> 232; 148 -> 17; 149 -> 224; 150 -> 152; 151 -> 235
        152 -> 86; 153 -> 115; 154 -> 41; 155 -> 34; 156 -> 186; 157 -> 44; 158 -> 252; 159 -> 176
        160 -> 97; 161 -> 200; 162 -> 151; 163 -> 46; 164 -> 11; 165 -> 6; 166 -> 246; 167 -> 210
        168 -> 251; 169 -> 0; 170 -> 234; 171 -> 248; 172 -> 198; 173 -> 71; 174 -> 75; 175 -> 238
        176 -> 214; 177 -> 84; 178 -> 179; 179 -> 113; 180 -> 21; 181 -> 49; 182 -> 253; 183 -> 182
        184 -> 10; 185 -> 87; 186 -> 134; 187 -> 27; 188 -> 219; 189 -> 42; 190 -> 64; 191 -> 39
        192 -> 139; 193 -> 239; 194 -> 90; 195 -> 120; 196 -> 173; 197 -> 162; 198 -> 245; 199 -> 23
        200 -> 216; 201 -> 38; 202 -> 85; 203 -> 124; 204 -> 14; 205 -> 70; 206 -> 172; 207 -> 207
        208 -> 59; 209 -> 22; 210 -> 82; 211 -> 233; 212 -> 211; 213 -> 61; 214 -> 191; 215 -> 129
        216 -> 185; 217 -> 118; 218 -> 223; 219 -> 201; 220 -> 130; 221 -> 62; 222 -> 255; 223 -> 96
        224 -> 81; 225 -> 226; 226 -> 117; 227 -> 175; 228 -> 33; 229 -> 188; 230 -> 100; 231 -> 189
        232 -> 212; 233 -> 228; 234 -> 231; 235 -> 94; 236 -> 204; 237 -> 92; 238 -> 174; 239 -> 199
        240 -> 127; 241 -> 141; 242 -> 169; 243 -> 159; 244 -> 51; 245 -> 215; 246 -> 106; 247 -> 73
        248 -> 249; 249 -> 197; 250 -> 55; 251 -> 165; 252 -> 67; 253 -> 154; 254 -> 99
        else -> 24
      }
      val mixed = seed xor key
      // Each key byte is the matching byte of seed XOR key minus shift, wrapped into 0..255; for
      // example, low byte 10 with shift 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every output depends on
      // all earlier characters of the same parity.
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
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * The map is shared by every balloon in the session; the lifetime is nested in the model host's
   * lifetime, so ending the host also ends this balloon's subscriptions.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime

  private val balloonRdMapId = idCounter.incrementAndGet()
  /**
   * Set only in show; until then the revalidate methods do nothing.
   */
  private var balloonBeModel: BeBalloon? = null

  /**
   * A copy-on-write set ignores duplicate listeners and lets the fire methods iterate over a
   * snapshot, even if a callback adds more listeners.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
  private var myOnClickListener: ActionListener? = null
  private var isShown = false
  private var showingContainer: ShowingContainer? = null

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) =
    show(PositionTracker.Static(target), preferredPosition)

  /**
   * A null pane throws at once; the balloon is anchored at the pane's top-left corner.
   */
  override fun show(layeredPane: JLayeredPane?) =
    show(RelativePoint(layeredPane!!, Point(0, 0)), Balloon.Position.above)

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    // The anchor is the component's midpoint; for a 200x100 component the balloon points at (100,
    // 50), placed above.
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val key = 35104093651045L.toInt()
    LOG.trace(decodeString(-1325904120 - 30697, 1325904120 + 35469, key))

    // Balloons marked this way or as notification balloons return before listeners fire or isShown
    // is set, so nothing is published for them.
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      LOG.trace(decodeString(-1325904120 - 30698, 1325904120 + 47469, key))
      return
    }

    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      LOG.trace(decodeString(-1325904120 - 30703, 1325904120 + 38164, key))
      return
    }

    // A second show on an open balloon is ignored and does not replace the published model.
    if (isShown) {
      LOG.trace(decodeString(-1325904120 - 30704, -1325904120 - 34087, key))
      return
    }

    // Only an explicit false blocks the show; a null tracker or a tracker without a component
    // compares as not false and continues.
    if (tracker?.component?.isVisible == false) {
      LOG.trace(decodeString(-1325904120 - 30701, 1325904120 + 22285, key))
      return
    }

    // Listeners get beforeShown while isShown is still false and before any model exists.
    fireBeforeShown()
    isShown = true

    // The project comes from the tracker component's data context; with no component, null is
    // passed.
    showingContainer = ShowingContainer.getInstance(
      tracker?.component?.let { DataManager.getInstance().getDataContext(it).project }
    )

    // Paired with the remove call in hideAndDispose, which undoes it when the balloon closes.
    showingContainer?.add(settings.content)

    // The content is converted under this balloon's lifetime, so the converted model's bindings
    // end when the balloon terminates.
    val balloon = BeBalloon(
      BeBehaviorControl(settings.content.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime)),
      settings.toBeModel()
    )

    // The placement context is set before the model is put in the map at the end of show, so the
    // model is already complete when it is published.
    enrichContext(balloon, tracker, preferredPosition)

    balloonBeModel = balloon

    // The client reports closing through this signal; its result is passed on as the isOk flag for
    // onClosed.
    balloon.hideWithResult.advise(lifetime) { result ->
      val hideKey = 117382560488647L.toInt()
      if (LOG.isTraceEnabled) LOG.trace(decodeString(-1104264750 - 46634, 1104264750 + 20512, hideKey) + result)
      hideAndDispose(result)
    }

    // This fires for every balloon's entries in the shared map, so it filters by id. It is
    // subscribed before this balloon is inserted, so its own Add event also arrives and takes the
    // else branch.
    beBalloons.adviseAddRemove(lifetime) { addRemove, id, _ ->
      val eventKey = 48643094496713L.toInt()
      LOG.trace {
        decodeString(1705089630 + 14413, 1705089630 + 6620, eventKey) + addRemove +
        decodeString(1705089630 + 14412, -1705089630 - 20429, eventKey) + id
      }
      if (id == balloonRdMapId && addRemove == AddRemove.Remove) {
        LOG.takeIf { it.isTraceEnabled }?.trace(decodeString(1705089630 + 14415, 1705089630 + 1580, eventKey) + id)
        hideAndDispose(false)
      }
      else {
        LOG.trace(decodeString(1705089630 + 14414, -1705089630 - 23311, eventKey))
      }
    }

    if (LOG.isTraceEnabled) {
      LOG.trace(decodeString(-1325904120 - 30707, 1325904120 + 38726, key) + balloonRdMapId +
                decodeString(-1325904120 - 30708, 1325904120 + 40411, key))
    }

    // Publishing the model comes last, after all subscriptions exist; updateLayout then asks the
    // client to lay it out.
    beBalloons[balloonRdMapId] = balloon
    balloon.updateLayout.fire(Unit)

    balloonListener.balloonShown(this)
  }

  /**
   * Looked up on every access; it publishes synchronously on the application message bus.
   */
  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  /**
   * Sets the placement context from the tracker. An editor component first asks the context
   * provider; if that does not give an editor context, the code builds one from the editor's text
   * control id, adding a logical anchor if ANCHOR_POPUP_POSITION is set. A gutter component gets
   * its line from the point's y. Any other component falls through to the generic point context. A
   * null tracker, a null location or an editor without an id leaves the context unset.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    if (tracker == null) return
    val point = tracker.recalculateLocation(this) ?: return
    val position = BeUtil.toBePosition(preferredPosition)

    // A static tracker has no live component, so the component comes from the point itself.
    val component = if (tracker is PositionTracker.Static<Balloon>) point.originalComponent else tracker.component

    when (component) {
      is EditorComponentImpl -> {
        val model = BeBackendContextProvider.getPointContext(session, point, null)

        if (model is BePopupPositionEditorContext) {
          beBalloon.context.set(model)
          return
        }

        val editor = component.editor
        val editorId = editor.getTextControlId() ?: return

        val anchor: VisualPosition? = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

        val context = if (anchor == null) {
          BePopupPositionEditorContext(editorId, position)
        }
        else {
          // The visual anchor becomes a logical line, column and leansForward, because the client
          // context is given in logical positions.
          val logicalPosition = editor.visualToLogicalPosition(anchor)
          val beEditorAnchor = BeEditorAnchor(logicalPosition.line, logicalPosition.column, logicalPosition.leansForward)
          BePopupPositionEditorAnchorContext(beEditorAnchor, editorId, position)
        }

        beBalloon.context.set(context)
        return
      }
      is EditorGutterComponentEx -> {
        val editor = component.editor as? EditorImpl ?: return
        val editorId = BackendEditorHost.getSynchronizer(editor)?.textControlId ?: return
        // Only the line under the point is sent; the gutter context carries no column.
        val line = editor.xyToLogicalPosition(point.originalPoint).line

        beBalloon.context.set(BePopupPositionEditorGutterContext(line, textControlId = editorId, position = position))
        return
      }
    }

    val model = BeBackendContextProvider.getPointContext(session, point, position = position) ?: return
    beBalloon.context.set(model)
  }


  /**
   * The balloon is never laid out locally; layout requests go to the client through updateLayout.
   */
  override fun getPreferredSize(): Dimension = Dimension(0, 0)

  override fun setBounds(rectangle: Rectangle?) {}

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    myPopupListeners.forEach { it.beforeShown(LightweightWindowEvent(this)) }
  }

  private fun fireOnClosed(isOk: Boolean) {
    myPopupListeners.forEach { it.onClosed(LightweightWindowEvent(this, isOk)) }
  }

  override fun hide() {
    LOG.trace(decodeString(16252680 + 49741, 16252680 + 40213, 7576306013728L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(isOk: Boolean) {
    val key = 116882487835174L.toInt()
    LOG.trace(decodeString(752210730 - 26074, 752210730 - 45279, key) + isOk +
              decodeString(752210730 - 26073, 752210730 - 27202, key))
    hideAndDispose(isOk)
  }

  /**
   * Each hide path, the client signal, a map removal and dispose all end here. The lifetime check
   * makes repeated calls return early. Terminating the lifetime before the map removal ends the
   * adviseAddRemove subscription, so that removal does not call back into this method.
   * Disposer.dispose(this) calls dispose, which returns here and stops at the lifetime check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val key = 85974832433930L.toInt()
    LOG.trace(decodeString(1822921560 - 14070, 1822921560 - 29729, key) + isOk + "")
    if (lifetimeDefinition.isNotAlive) {
      LOG.trace(decodeString(1822921560 - 14069, -1822921560 + 25115, key))
      return
    }
    LOG.trace(decodeString(1822921560 - 14072, 1822921560 - 18852, key))
    isShown = false
    showingContainer?.remove(settings.content)
    LOG.trace(decodeString(1822921560 - 14071, -1822921560 + 33022, key))
    lifetimeDefinition.terminate()
    // onClosed fires only after the lifetime has ended, so listeners see isDisposed and
    // wasFadedOut as true.
    fireOnClosed(isOk)
    LOG.trace(decodeString(1822921560 - 14066, 1822921560 - 8848, key) + balloonRdMapId +
              decodeString(1822921560 - 14065, -1822921560 + 15013, key))
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {}

  /**
   * wasFadedIn follows isShown; wasFadedOut and isDisposed become true once the lifetime ends,
   * including when the parent host's lifetime ends first.
   */
  override fun wasFadedIn() = isShown

  override fun wasFadedOut() = !lifetime.isAlive

  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    settings.title = title
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  /**
   * The tracker is not read; any revalidate only asks the client to lay the balloon out again.
   */
  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }
}
