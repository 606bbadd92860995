// Stand-in for the host: the UI DSL, as plain Swing. A panel lays its rows out top to bottom, a row its cells left to
// right; bound cells take their property's value now and write it back when the DialogPanel applies.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.ComboBox
import com.intellij.ui.components.TextFieldWithBrowseButton
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.AbstractButton
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import kotlin.reflect.KMutableProperty0

enum class AlignX { LEFT, CENTER, RIGHT, FILL }

enum class RightGap { SMALL, COLUMNS }

enum class TopGap { NONE, SMALL, MEDIUM }

interface MutableProperty<T> {
  fun get(): T

  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()
  override fun set(value: T) = this@toMutableProperty.set(value)
}

/** The property as a nullable one; setting null leaves it as it is. */
fun <T : Any> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()
  override fun set(value: T?) {
    if (value != null) this@toNullableProperty.set(value)
  }
}

interface SpacingConfiguration {
  val horizontalIndent: Int
  val verticalComponentGap: Int
  val verticalMediumGap: Int
}

open class IntelliJSpacingConfiguration : SpacingConfiguration {
  override val horizontalIndent: Int = 20
  override val verticalComponentGap: Int = 6
  override val verticalMediumGap: Int = 12
}

class Cell<out T : JComponent> internal constructor(val component: T, internal val dialogPanel: DialogPanel) {
  /**
   * The gap is ignored here, unlike the UI DSL, which adds it to the cell's right.
   */
  fun gap(rightGap: RightGap): Cell<T> = this

  /**
   * Alignment is ignored here, unlike the UI DSL, which aligns the cell in its column.
   */
  fun align(align: AlignX): Cell<T> = this

  fun applyToComponent(action: T.() -> Unit): Cell<T> = also { component.action() }

  /** Calls [listener] when the text of a text field cell changes. */
  fun onChanged(listener: (T) -> Unit): Cell<T> = also {
    (component as? TextFieldWithBrowseButton)?.textField?.document?.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener(component)
      override fun removeUpdate(e: DocumentEvent) = listener(component)
      override fun changedUpdate(e: DocumentEvent) = listener(component)
    })
  }

  fun validationOnApply(validation: (T) -> ValidationInfo?): Cell<T> = also { dialogPanel.addValidation { validation(component) } }
}

fun Cell<TextFieldWithBrowseButton>.bindText(property: KMutableProperty0<String>): Cell<TextFieldWithBrowseButton> = also {
  component.text = property.get()
  dialogPanel.addApplier { property.set(component.text) }
}

fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> = also { component.isSelected = value }

fun <T> Cell<ComboBox<T>>.bindItem(property: MutableProperty<T?>): Cell<ComboBox<T>> = also {
  component.selectedItem = property.get()
  @Suppress("UNCHECKED_CAST")
  dialogPanel.addApplier { property.set(component.selectedItem as T?) }
}

class Row internal constructor(private val panel: Panel, label: String?) {
  internal val component = JPanel(FlowLayout(FlowLayout.LEFT))

  init {
    if (label != null) component.add(JLabel(label))
  }

  private fun <T : JComponent> cell(component: T): Cell<T> = Cell(component, panel.dialogPanel).also { this.component.add(component) }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun comment(text: String): Cell<JLabel> = cell(JLabel(text).apply { foreground = foreground.brighter() })

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  fun radioButton(text: String, value: Any?): Cell<JRadioButton> =
    cell(JRadioButton(text)).also { panel.buttonsGroup?.add(it.component, value) }

  fun textFieldWithBrowseButton(browseDialogTitle: String): Cell<TextFieldWithBrowseButton> = cell(TextFieldWithBrowseButton(browseDialogTitle))

  @Suppress("UNCHECKED_CAST")
  fun <T> comboBox(items: Collection<T>): Cell<ComboBox<T>> = cell(ComboBox((items as Collection<Any?>).toTypedArray() as Array<T>))

  /**
   * A borderless JButton stands in for the UI DSL's ActionLink.
   */
  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { isBorderPainted = false; isContentAreaFilled = false; addActionListener(action) })

  /**
   * SMALL and MEDIUM both give a fixed 6-pixel top border here, unlike the UI DSL, which takes
   * distinct gaps from its spacing.
   */
  fun topGap(gap: TopGap): Row = also { if (gap != TopGap.NONE) component.border = BorderFactory.createEmptyBorder(6, 0, 0, 0) }
}

class ButtonsGroup internal constructor(private val dialogPanel: DialogPanel) {
  private val group = ButtonGroup()
  private val values = LinkedHashMap<JRadioButton, Any?>()

  internal fun add(button: JRadioButton, value: Any?) {
    group.add(button)
    values[button] = value
  }

  /** Selects the button of the property's value; applying sets the selected button's value. */
  fun <T> bind(property: MutableProperty<T>, type: Class<T>): ButtonsGroup = also {
    values.entries.firstOrNull { it.value == property.get() }?.key?.isSelected = true
    dialogPanel.addApplier { values.entries.firstOrNull { it.key.isSelected }?.value?.let { property.set(type.cast(it)) } }
  }
}

open class Panel internal constructor(internal val dialogPanel: DialogPanel, internal val component: JComponent) {
  internal var buttonsGroup: ButtonsGroup? = null

  fun row(label: String? = null, init: Row.() -> Unit): Row = Row(this, label).also { it.init(); component.add(it.component) }

  fun panel(init: Panel.() -> Unit): Panel {
    val nested = Panel(dialogPanel, JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) })
    nested.buttonsGroup = buttonsGroup
    nested.init()
    component.add(nested.component)
    return nested
  }

  /**
   * The title is not shown here, while the UI DSL puts it above the buttons.
   */
  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroup(dialogPanel)
    val previous = buttonsGroup
    buttonsGroup = group
    init()
    buttonsGroup = previous
    return group
  }

  /**
   * The spacing is ignored here, unlike the UI DSL, which lays out the block with it.
   */
  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) = init()
}

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { dialogPanel ->
  dialogPanel.layout = BoxLayout(dialogPanel, BoxLayout.Y_AXIS)
  Panel(dialogPanel, dialogPanel).init()
}
