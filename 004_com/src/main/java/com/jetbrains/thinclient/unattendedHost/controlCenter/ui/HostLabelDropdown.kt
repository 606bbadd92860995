/*
 * Shows an icon, a status label and a host-name label as one clickable toolbar widget that runs a
 * wrapped AnAction and reports its state as an ActionButtonComponent. A Presentation feeds the
 * labels, once in init and then through a property-change listener that keeps them in sync. Mouse
 * events on the panel, and in one place also those forwarded from the labels, set rollover and
 * pressed flags. getPopState turns these flags into a state that drives background painting, and a
 * release while hovering performs the action. A companion object builds a string table when the
 * class loads, and decodeString decodes and caches its entries one slot at a time.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * The widget stays bound to one action, place and Presentation for its whole life; place is used
 * both in the event sent to the action and to decide whether label events are forwarded.
 */
internal class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

    /**
     * Records whether hostLabel is currently added, so updateShowState only adds or removes it on
     * a real change. While false, a hovered or pushed widget gets no background.
     */
    private var _shouldShow = true
    val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each child label overrides processMouseEvent so that its mouse events can also reach the
     * panel's own hover and press tracking.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    /**
     * Mouse events over a child label go to that label rather than to the panel. Forwarding them
     * keeps myRollover and myMouseDown correct while the pointer is over the text or icon. This
     * happens only when place equals one decoded place string.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decodeString(1925804877, -1925795702, 1925795874)) return
        // Forward the child label's mouse events so this component tracks hover and presses
        this@HostLabelDropdown.processMouseEvent(e)
    }


    /**
     * Reads and writes go straight to hostLabel, so the displayed text is the only copy.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The getter reads hostLabel's tooltip, but the setter installs the tooltip on the panel
     * itself through updateToolTipText.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()

        // In the new UI the empty border gives way to a scaled 3-pixel top inset.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground

        // The panel takes keyboard focus only if a screen reader is active when it is built; focus
        // is what lets getPopState return SELECTED.
        isFocusable = ScreenReader.isActive()
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null Presentation text leaves hostLabel with its default empty text.
        if (presentation.text != null) {
            text = presentation.text
        }
        iconLabel.icon = presentation.icon

        // Applies any status already stored on the Presentation; later changes arrive through the
        // listener below.
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (status, text) ->
            statusLabel.updateStatus(status, text)
        }

        // Each branch matches one property name and updates just one label. Values of an
        // unexpected type are ignored, except in the tooltip branch, where any non-String clears
        // the tooltip.
        presentation.addPropertyChangeListener { e ->
            when {
                e.propertyName == decodeString(1897040645, -1897040921, 1897048160) -> {
                    (e.newValue as? String)?.also { text = it }
                }

                e.propertyName == decodeString(1897040644, 1897070049, 1897048160) -> {
                    tooltipText = e.newValue as? String
                }

                e.propertyName == decodeString(1897040647, 1897039268, 1897048160) -> {
                    (e.newValue as? Icon)?.also { iconLabel.icon = it }
                }

                // Status changes are stored as a client property, so the event name is the key's
                // string form.
                e.propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (e.newValue as? StatusLabelUpdate)?.also { (status, text) ->
                        statusLabel.updateStatus(status, text)
                    }
                }
            }
        }
        // During construction myRollover and myMouseDown still hold false and the panel is not
        // focused, so popState is NORMAL and this takes the named-color branch of
        // getBackgroundColor.
        background = getBackgroundColor()

        // Children are laid out left to right in this order: icon, status, host name.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Example: calling updateShowState(false) twice removes hostLabel once. A later
     * updateShowState(true) appends it again after statusLabel, which restores the original order.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) {
                remove(hostLabel)
            }
        } else {
            if (!_shouldShow) {
                add(hostLabel)
            }
        }
        _shouldShow = shouldShow
    }

    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            // In the old UI the shared system look paints the background and reads this
            // component's pop state through ActionButtonComponent.
            look.paintBackground(g, this)
        }
    }

    /**
     * Only PUSHED, POPPED and SELECTED states get a filled rounded rectangle. A null color from
     * getBackgroundColor, when the host label is hidden, also skips painting.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        val pushedOrSelected = popState != ActionButtonComponent.NORMAL
        if (!pushedOrSelected) {
            return
        }
        val r = Rectangle(size)
        val bgColor = getBackgroundColor() ?: return
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = bgColor
            g2.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
        } finally {
            g2.dispose()
        }
    }

    /**
     * @see com.intellij.openapi.actionSystem.ex.ActionButtonLook
     */
    private val look = ActionButtonLook.SYSTEM_LOOK

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
            return
        }
        // The JPanel constructor calls updateUI before this class's properties are set, so look
        // can still be null here even though its type is not nullable.
        look?.updateUI()
    }

    /**
     * With IDE help tooltips off, a plain Swing tooltip is used. Otherwise any previous
     * HelpTooltip is removed, and a new one is installed only for a non-empty description, so null
     * or empty leaves no tooltip.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }

        HelpTooltip.dispose(this)
        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * Presses with Meta held or with any button but the first are ignored for press and release
     * handling, but still count for enter and exit.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) return true
        return e.button != MouseEvent.BUTTON1
    }

    /**
     * The event is built from this component's data context before the enabled check, so a
     * disabled widget creates an event but never runs the action.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) {
            return
        }
        val actionManager = event.actionManager as ActionManagerEx
        // The action runs inside the manager's before and after callbacks; if it was not
        // performed, no click is recorded and the toolbar is not refreshed.
        val result = actionManager.performWithActionCallbacks(action, event) { actionPerformed(event) }
        if (!result.isPerformed) {
            return
        }
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // When the widget sits inside an ActionToolbar, that toolbar re-evaluates its actions in
        // the background after a successful click.
        val ancestorToolbar = ActionToolbar.findToolbarBy(this)
        ancestorToolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Any help tooltip is hidden first so it does not stay on screen over whatever the action
        // opens.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    private var myRollover = false

    private var myMouseDown = false

    /**
     * Events already consumed by a listener are not handled here. A release runs the action only
     * while myRollover is still true. Example: press, drag out (MOUSE_EXITED clears myRollover),
     * then release: nothing runs.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) {
            return
        }
        var skipPress: Boolean = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) {
                    return
                }
                if (!isEnabled) {
                    return
                }
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) {
                    return
                }
                if (!isEnabled) {
                    return
                }
                myMouseDown = false
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }

            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    /**
     * Width comes from the BoxLayout of the three labels, while height is fixed to the toolbar's
     * default minimum button height.
     */
    override fun getPreferredSize(): Dimension =
        super.getPreferredSize().let {
            Dimension(it.width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
        }

    /**
     * Checks run in priority order. Hovering, held down and enabled gives PUSHED; hovering and
     * enabled gives POPPED; otherwise focus gives SELECTED, and anything else gives NORMAL.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) {
            return ActionButtonComponent.PUSHED
        }

        return if (myRollover && isEnabled) {
            ActionButtonComponent.POPPED
        } else if (isFocusOwner) {
            ActionButtonComponent.SELECTED
        } else {
            ActionButtonComponent.NORMAL
        }
    }

    /**
     * Example: when the widget is hovered and shown, POPPED yields the header background color for
     * that state. When it is focused but not hovered, SELECTED falls through to the named color
     * with the foreground color as fallback.
     */
    private fun getBackgroundColor(): Color? {
        val pushedOrSelected = popState == ActionButtonComponent.PUSHED || popState == ActionButtonComponent.POPPED
        if (pushedOrSelected) {
            if (!_shouldShow) {
                return null
            } else {
                return getHeaderBackgroundColor(this, popState)
            }
        }
        return JBColor.namedColor(decodeString(252680656, -252696117, 252689074), JBColor.foreground())
    }

    private companion object {
        /**
         * Seven masks, picked by character position modulo 7 while the table is built.
         */
        private val CHUNK_MASKS = intArrayOf(19, 11, 50, 108, 37, 107, 51)

        /**
         * Lookup table indexed by the low byte of an entry's first encoded character; the result
         * sets the starting keys in decodeString.
         */
        private val SHIFT_TABLE = intArrayOf(
            189, 132, 160, 1, 120, 207, 230, 10, 105, 13,
            174, 168, 180, 208, 108, 161, 82, 239, 45, 227,
            49, 72, 177, 101, 244, 159, 28, 220, 3, 102,
            131, 199, 57, 107, 179, 155, 106, 204, 130, 56,
            167, 46, 34, 219, 137, 175, 116, 75, 158, 192,
            250, 51, 182, 76, 73, 151, 248, 91, 214, 170,
            126, 24, 243, 169, 84, 138, 12, 206, 62, 163,
            203, 43, 80, 110, 86, 9, 87, 70, 7, 55,
            139, 228, 251, 185, 14, 59, 81, 221, 42, 181,
            93, 200, 95, 63, 44, 58, 92, 152, 97, 50,
            178, 128, 27, 223, 18, 129, 118, 65, 60, 231,
            212, 66, 117, 245, 166, 232, 20, 224, 242, 98,
            249, 218, 252, 253, 135, 164, 238, 48, 19, 71,
            247, 202, 165, 67, 187, 145, 61, 153, 78, 77,
            40, 240, 74, 23, 226, 217, 85, 122, 190, 197,
            194, 53, 211, 33, 140, 149, 114, 121, 8, 193,
            136, 38, 111, 26, 133, 25, 32, 88, 209, 144,
            16, 156, 188, 69, 235, 113, 150, 29, 115, 171,
            90, 154, 146, 225, 147, 68, 37, 255, 79, 215,
            205, 143, 191, 196, 100, 125, 234, 52, 83, 124,
            222, 64, 210, 35, 237, 4, 41, 123, 104, 184,
            162, 15, 186, 2, 112, 54, 198, 216, 39, 254,
            11, 94, 31, 127, 6, 119, 109, 0, 36, 173,
            30, 17, 148, 96, 22, 213, 176, 47, 201, 99,
            246, 134, 5, 141, 89, 233, 183, 21, 103, 229,
            236, 241, 195, 172, 142, 157,
        )

        /**
         * Both arrays have 15 slots and share indexes: one holds encoded text, the other caches
         * decoded text.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(15)
            var count = 0
            // Packed data: runs of length-prefixed chunks, each run XOR-ed with its own key
            for ((data, firstLength, key) in listOf(Triple("", 6, 11), Triple("", 11, 48))) {
                // Within each run, the first chunk's length is given. Each later chunk's length is
                // the code of the single character just before that chunk.
                var length = firstLength
                var pos = 0
                while (true) {
                    val chars = data.substring(pos, pos + length).toCharArray()
                    for (i in chars.indices) {
                        // Every character is XORed with the run's key combined with CHUNK_MASKS at
                        // its position modulo 7.
                        chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= data.length) break
                    length = data[pos].code
                    pos++
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(15)
        }

        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // The slot is the three arguments and a constant XORed together and cut to 16 bits. It
            // must land in 0 to 14, or the array access fails.
            val slot = (id xor key xor 0x2369) and 0xffff
            // After the first call for a slot, later calls return the cached string without
            // decoding it again.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // The low byte of seed XOR key minus the shift, wrapped into 0 to 255, starts the
            // even-position key, and the second byte likewise starts the odd-position key.
            // Example: low byte 16 with shift 40 gives -24, then 232.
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
                    // The key is rotated right by 3 within a byte and then XORed with the
                    // character just decoded. Example: key 8 rotates to 1, and the next key is 1
                    // XOR that character.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The decoded string is interned and stored in its slot, so every caller gets the same
            // instance.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
