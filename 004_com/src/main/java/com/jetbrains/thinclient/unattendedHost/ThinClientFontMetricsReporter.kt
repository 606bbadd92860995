/*
 * Measures character advance widths for the IDE's UI, editor and monospaced fonts at each monitor
 * scale and text-rendering hint combination in use, and publishes them to a remote control
 * session. getTextRenderingProperties builds the full set, and updateFontMetrics pushes it when
 * monitor scales, the look and feel, the editor color scheme or either of two registry values
 * change. Between full pushes, onMisSizedTextRendering collects keys for text drawn with metrics
 * the session lacks, and sendMetricsIfNotYet sends them in one deferred batch. sentMetricsKeys is
 * shared by both paths, so a key is not sent twice until the next full push resets it.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.FontMetricsAccessor
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment()
  /**
   * Distinct scaleX values of all screens in ascending order. Listeners in initialize observe it,
   * so each change triggers a full metrics push.
   */
  private val monitorScales = Property(emptyList<Double>())
  /**
   * Keys the session already has, either from the last full push or from an on-demand batch.
   * sendMetricsIfNotYet consults it to skip repeats.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys reported by onMisSizedTextRendering that wait for the next deferred send. It is non-empty
   * only between the first report and the queued batch running.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Sorting and removing duplicates gives a canonical list. Two monitors at 2.0 and one at 1.0
    // always give [1.0, 2.0], whatever the device order.
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * AI Assistant panel always uses an increased default font size
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = Math.round(baseUiFontSize * 1.1f).toFloat()

  /**
   * These sizes are selected for metric calculation as the most probable cases.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> =
    mutableListOf<Pair<Float, Int>>().apply {
      // For a base size of 13 this list is (14 plain), (13 bold), (13 plain), (12), (11) and (9)
      // plain. 14 comes from Math.round(13 * 1.1) = Math.round(14.3).
      add(aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN)
      add(baseUiFontSize to Font.BOLD)
      add(baseUiFontSize to Font.PLAIN)
      add(baseUiFontSize - 1 to Font.PLAIN)
      add(baseUiFontSize - 2 to Font.PLAIN)
      add(baseUiFontSize - 4 to Font.PLAIN)
    }

  private fun captureMetrics(
    fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform,
    antialiasingHint: Any, fractionalMetricsHint: Any?,
  ): FontMetrics {
    // The transform carries the monitor scale, so widths are measured as they come out on a
    // display with that scale.
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, frc)
    // Widths of code points 0 to 127 are stored as a table indexed by code point.
    val latinMetrics = FloatArray(128) { i -> fontMetricsAccessor.codePointWidth(metrics, i) }
    // Only editor fonts get a fallback-composed font, so CJK widths reflect the glyph fallback
    // rather than the base font alone. UI and monospaced fonts are measured as given.
    val composedFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val composedMetrics = fontMetricsAccessor.getMetrics(composedFont, frc)
    // U+4E00 is the first CJK unified ideograph and U+AC00 the first Hangul syllable. Each stands
    // as a single sample width for its script.
    val chineseWidth = fontMetricsAccessor.codePointWidth(composedMetrics, 0x4E00)
    val koreanWidth = fontMetricsAccessor.codePointWidth(composedMetrics, 0xAC00)
    val advances = CharacterAdvances(latinMetrics, chineseWidth, koreanWidth)
    // The key records the same inputs the measurement used, so the receiver can match metrics by
    // font type, style, size, scale and hints.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      advances
    )
  }

  private fun captureScaledMetrics(
    scales: List<Double>, editorAAHint: Any?, uiAAHint: Any?,
    editorFMHint: Any?, uiFMHint: Any?,
    fontType: FontType, font: Font, fontStyle: Int, fontSize: Float,
  ): List<FontMetrics> =
    mutableListOf<FontMetrics>().apply {
      // Each scale yields one to three records. For an editor font whose antialiasing and
      // fractional-metrics hints both differ between editor and UI, the three combinations are
      // (editor AA, editor FM), (UI AA, UI FM) and (UI AA, editor FM). A UI font with differing FM
      // hints gets (UI AA, UI FM) and (UI AA, editor FM). A monospaced font always gets exactly
      // one.
      for (scale in scales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
        val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint!!, fmHint))
        // Editor text rendering hints can differ from the UI ones, so the other combinations are captured as well
        if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) || (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
          val editorFM = if (fontType == FontType.Editor) uiFMHint else editorFMHint
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFM))
        }
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint)
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint))
      }
    }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // toInt keeps the low 32 bits. The result is the key passed to every decryptString call in
    // this method.
    val stringKey = 53418219871960L.toInt()
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.getEditorFractionalMetricsHint()
    val monitorScales = monitorScales.value
    // Null from either antialiasing lookup fails here, before any measuring.
    val uiAAMode = textAntiAliasingHintToLx(uiAAHint!!)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFMHint)
    val editorAAMode = textAntiAliasingHintToLx(editorAAHint!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFMHint)
    logger.info(decryptString(1711612583, 1711630118, stringKey) + uiAAMode +
                decryptString(1711612576, -1711604039, stringKey) + uiFractionalMetrics +
                decryptString(1711612577, 1711605483, stringKey) + editorAAMode +
                decryptString(1711612578, 1711606433, stringKey) + editorFractionalMetrics +
                decryptString(1711612579, 1711605200, stringKey) + monitorScales)

    val uiFont = UIManager.getFont(decryptString(1711612588, 1711628305, stringKey))
    // Metrics are captured only when the UI font's name equals one expected name. Any other font
    // yields no UI records, and the fact is logged.
    val ideaFontMetrics = when (uiFont.name) {
      decryptString(1711612589, -1711611471, stringKey) -> {
        // For each monitor scale, this gives 6 variants times one or two hint combinations.
        val sizes = uiFont.size2D.let { baseUiFontSize -> typicallyUsedFontVariants(baseUiFontSize).map { (fontSize, fontStyle) ->
            val derivedFont = uiFont.deriveFont(fontStyle, fontSize)
            captureScaledMetrics(
              monitorScales,
              editorAAHint, uiAAHint,
              editorFMHint, uiFMHint,
              FontType.UI, derivedFont,
              fontStyle, fontSize)
          }
        }.flatten()
        logger.info(decryptString(1711612590, 1711604715, stringKey) + uiFont.name +
                    decryptString(1711612591, -1711610339, stringKey) + sizes.map { it.key.fontSize }.distinct())
        sizes
      }
      else -> {
        logger.info(decryptString(1711612584, -1711605576, stringKey))
        emptyList()
      }
    }

    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val fontFamily = fontPreferences.fontFamily
    val codeFontMetrics = when (fontFamily) {
      decryptString(1711612587, 1711621101, stringKey) -> {
        // The set removes duplicate sizes. With an editor size of 13 and a UI size of 13 it holds
        // {13, 14}, so 2 sizes times 4 styles gives 8 fonts per scale.
        val sizes = setOf(fontPreferences.getSize2D(fontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
        val regularFont = fontPreferences.regularSubFamily
        val boldFont = fontPreferences.boldSubFamily
        // Styles 0 to 3 cover Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC.
        val styles = (0..3)
        sizes.flatMap { fontSize ->
          styles.flatMap { fontStyle ->
            val derivedFont = FontFamilyService.getFont(fontFamily, regularFont, boldFont, fontStyle, fontSize)
            captureScaledMetrics(
              monitorScales, editorAAHint, uiAAHint,
              editorFMHint, uiFMHint,
              FontType.Editor, derivedFont,
              fontStyle, fontSize
            )
          }
        }.also {
          logger.info(decryptString(1711612597, -1711629439, stringKey) + fontFamily +
                      decryptString(1711612598, 1711609668, stringKey) + sizes)
        }
      }
      else -> {
        logger.info(decryptString(1711612599, 1711623588, stringKey))
        emptyList()
      }
    }

    val monoFont = UIManager.getFont(decryptString(1711612592, 1711633559, stringKey))
    val monoSize = monoFont.size2D
    // The monospaced font is measured only at its own size and in plain style, and only when its
    // name matches.
    val monoFontMetrics = when (monoFont.name) {
      decryptString(1711612593, -1711632056, stringKey) -> {
        val ftm = captureScaledMetrics(
          monitorScales, editorAAHint, uiAAHint, editorFMHint, uiFMHint,
          FontType.Monospaced, monoFont, Font.PLAIN, monoSize
        )
        logger.info(decryptString(1711612594, -1711620644, stringKey) + monoSize)
        ftm
      }
      else -> {
        logger.info(decryptString(1711612595, 1711608786, stringKey))
        emptyList()
      }
    }
    val settings = RemoteTextRenderingProperties(
      uiAAMode,
      uiFractionalMetrics,
      editorAAMode,
      editorFractionalMetrics,
      ideaFontMetrics + codeFontMetrics + monoFontMetrics,
    )

    return settings
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 14289971733536L.toInt()
    // The message-bus connection and both registry listeners are tied to this disposable, so they
    // are removed when the lifetime ends.
    val nestedDisposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      // Display changes may arrive off the UI thread. The scale update is moved onto it.
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }

    // Seeding the scales before subscribing means the first metrics computation already sees real
    // monitor scales rather than the empty initial list.
    updateMonitorScales()

    with(session) {
      // Each listener below calls updateFontMetrics, which recomputes everything and re-publishes
      // it in full.
      monitorScales.advise(lifetime) { updateFontMetrics(session) }

      application.messageBus.connect(nestedDisposable).run {
        subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
        subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
      }
      Registry.get(decryptString(615536704, 615514176, stringKey)).addListener(
        object : RegistryValueListener {
          override fun afterValueChanged(value: RegistryValue) {
            updateFontMetrics(session)
          }
        },
        nestedDisposable
      )
      Registry.get(decryptString(615536705, -615520986, stringKey)).addListener(
        object : RegistryValueListener {
          override fun afterValueChanged(value: RegistryValue) {
            updateFontMetrics(session)
          }
        },
        nestedDisposable
      )
    }
  }

  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 82537371417228L.toInt()
    // On-demand metrics are sent only when this registry value is on, and it defaults to false.
    if (!Registry.`is`(decryptString(984876783, -984903125, stringKey), false))
      return

    val font = g.font
    // Text in any family other than the three recognised ones is ignored.
    val fontType = when(font.family) {
      decryptString(984876752, 984903997, stringKey) -> FontType.UI
      decryptString(984876754, 984881487, stringKey) -> FontType.Editor
      decryptString(984876753, 984892139, stringKey) -> FontType.Monospaced
      else -> return
    }
    val fontSize = font.size2D
    val fontStyle = font.style
    val fontTransform = g.deviceConfiguration.defaultTransform
    val hiDpiScale = fontTransform.scaleX.toFloat()
    val antialiasingHint = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))
    val fractionalMetricsHint = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    val missedMetricsKey = FontMetricsKey(
      fontType,
      fontStyle,
      fontSize,
      hiDpiScale,
      antialiasingHint,
      fractionalMetricsHint,
    )
    // The emptiness check must come before the add, so that only the report which starts a new
    // batch queues the send.
    val existing = scheduledMetricsKeys.isEmpty()
    // A key already waiting in the batch is dropped here, and no second send is queued.
    if (!scheduledMetricsKeys.add(missedMetricsKey)) return

    // The first scheduled key triggers one deferred send for all keys collected until then
    if (existing)
      // If three keys are reported before this runs, a single sendMetricsIfNotYet call handles all
      // three. Clearing the set afterwards lets the next report start a new batch.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
  }

  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 120233279810778L.toInt()
    val metrics = mutableListOf<com.jetbrains.codeWithMe.model.FontMetrics>()
    for (metricsKey in keys) {
      // add returns false for a key the session already has, so that key is skipped and only a
      // debug line is logged.
      if (!sentMetricsKeys.add(metricsKey)) {
        if (logger.isDebugEnabled)
          logger.debug(decryptString(-34680690, -34669737, stringKey) + metricsKey +
                       decryptString(-34680689, 34691467, stringKey), null)
        continue
      }
      // The font is rebuilt from current settings plus the key's style and size. The measurement
      // then matches what the key describes, not whatever Graphics object reported it.
      val graphicFont = when(metricsKey.fontType) {
        FontType.Editor -> {
          val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(
            decryptString(-34680700, -34681063, stringKey),
            fontPrefs.regularSubFamily, fontPrefs.boldSubFamily,
            metricsKey.style, metricsKey.fontSize
          )
        }
        FontType.Monospaced -> UIManager.getFont(decryptString(-34680704, -34673656, stringKey)).deriveFont(metricsKey.style, metricsKey.fontSize)
        FontType.UI -> UIManager.getFont(decryptString(-34680701, 34695564, stringKey)).deriveFont(metricsKey.style, metricsKey.fontSize)
      }
      // The key stores only the horizontal scale, so the same value is used for both axes.
      val transform = AffineTransform.getScaleInstance(metricsKey.monitorScale.toDouble(), metricsKey.monitorScale.toDouble())
      val ftm = captureMetrics(
        metricsKey.fontType,
        graphicFont,
        metricsKey.style,
        metricsKey.fontSize,
        transform,
        antialiasingHint = toAwtHint(metricsKey.antiAliasing),
        fractionalMetricsHint = fractionalMetricsAwtHint(metricsKey.fractionalMetrics),
      )
      logger.info(decryptString(-34680703, 34674099, stringKey) + metricsKey)
      metrics.add(ftm)
    }
    // Nothing is fired when every key was already sent.
    if (metrics.isNotEmpty())
      session.additionalFontMetrics.fire(metrics)
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    // Full pushes happen only while this registry value is on. Otherwise the session keeps
    // whatever it last received.
    if (Registry.`is`(decryptString(1319341864, 1319353069, 53370582971262L.toInt()), false)) {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)
      // The sent set is replaced by exactly the keys just published. Keys sent earlier on demand
      // but absent from the new full set can then be requested again.
      sentMetricsKeys.clear()
      for (metricsRecord in textRenderingProperties.fontMetrics) {
        sentMetricsKeys.add(metricsRecord.key)
      }
    }
  }

  // Strings are stored encoded and decoded on first use
  companion object {
    /**
     * Seven masks applied cyclically by character position during unpacking.
     */
    private val STRING_MASKS = intArrayOf(28, 110, 82, 55, 127, 53, 98)

    /**
     * A 256-entry table indexed by the low byte of an encoded string's first character. It yields
     * the base subtracted when deriving decode keys.
     */
    private val KEY_SUBSTITUTION = intArrayOf(
      222, 231, 234, 118, 245, 21, 99, 160, 164, 36,
      139, 39, 38, 199, 251, 49, 239, 168, 127, 171,
      136, 115, 128, 12, 112, 138, 165, 198, 58, 241,
      148, 61, 47, 88, 202, 114, 51, 17, 119, 120,
      210, 154, 0, 246, 216, 1, 137, 200, 71, 230,
      66, 98, 158, 203, 205, 94, 35, 192, 103, 172,
      105, 253, 211, 131, 29, 212, 185, 6, 83, 219,
      106, 84, 65, 248, 237, 155, 62, 217, 53, 215,
      186, 67, 183, 187, 57, 236, 150, 163, 28, 78,
      9, 46, 13, 147, 41, 238, 42, 167, 193, 31,
      5, 33, 218, 30, 141, 90, 223, 214, 208, 117,
      255, 111, 206, 50, 179, 121, 48, 25, 104, 77,
      221, 177, 64, 220, 129, 229, 125, 108, 113, 54,
      176, 149, 250, 157, 135, 169, 240, 209, 188, 2,
      181, 4, 143, 232, 254, 24, 10, 11, 18, 190,
      134, 243, 45, 116, 59, 102, 95, 56, 82, 96,
      124, 32, 27, 93, 92, 7, 244, 79, 43, 140,
      133, 152, 207, 249, 170, 126, 89, 153, 122, 235,
      75, 81, 225, 52, 213, 23, 228, 197, 16, 40,
      70, 194, 196, 26, 34, 224, 189, 173, 87, 20,
      242, 69, 247, 55, 252, 101, 142, 14, 233, 130,
      162, 3, 146, 15, 166, 80, 97, 37, 123, 226,
      201, 161, 184, 68, 178, 60, 227, 91, 85, 180,
      63, 195, 72, 174, 144, 110, 145, 191, 44, 132,
      76, 8, 22, 100, 175, 156, 73, 109, 19, 107,
      151, 86, 74, 182, 159, 204,
    )

    /**
     * Both arrays share indices. The first is filled once in init, and the second caches results
     * of decryptString as they are first requested.
     */
    private val encryptedStrings = arrayOfNulls<String>(45)
    private val decodedStrings = arrayOfNulls<String>(45)

    init {
      // The second call continues at the count returned by the first, so both blobs fill one
      // contiguous range of encryptedStrings.
      val count = unpackStrings("", 'F'.code, 112, 0)
      unpackStrings("", 2, 22, count)
    }

    // Each blob holds length-prefixed segments; the first segment's length is given separately
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the call's key and the mask for its position modulo 7.
          chars[j] = (chars[j].code xor (key xor STRING_MASKS[j % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        // After the first segment, each segment's length is read from the character that precedes
        // it.
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index depends only on id XOR key, so different call sites with different keys can
      // still select the same entry.
      val index = (id xor key xor 0x3c7c) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val base = KEY_SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Negative results wrap into 0..255. For example, with a low byte of 0x34 and a base of
      // 0x40, the result -12 becomes 244.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      // The odd key comes from bits 8 to 15 of the mixed value, minus the same base.
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each even-position character, the key is rotated right by 3 within 8 bits and
          // XORed with the decoded character. A key of 1 therefore becomes 32 before the XOR.
          // Every later character thus depends on the ones decoded before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls with the same index return this cached string without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
