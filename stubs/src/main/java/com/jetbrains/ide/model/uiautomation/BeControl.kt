// Stand-in for the host's generated rd model: the controls the backend describes for the frontend to show, plain
// holders of their properties.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val visible = Property(ControlVisibility.Visible)
  val enabled = Property(true)
  val focusable = Property(true)
  val tooltip = Property<String?>(null)
  val controlId = Property("")
  val dataId = OptProperty<Any>()
  /** What the control does on the client on a key, and on a double click. */
  val keyActions = LinkedHashMap<com.intellij.openapi.actionSystem.ShortcutSet, () -> Unit>()
  var doubleClick: (() -> Unit)? = null

  /** The controls inside this one. */
  open val children: List<BeControl> get() = emptyList()
}

enum class ControlVisibility { Visible, Hidden }

abstract class BeAbstractText : BeControl() {
  val shortcutIndex = Property(-1)
}

class BeLabel(val multiline: Boolean) : BeAbstractText() {
  val text = Property("")
}

class BeRichText : BeAbstractText() {
  val text = Property(RdRichText(""))
}

class BeTextBox : BeControl() {
  val text = Property("")
  val validationStyle = Property(ValidationStyle.Border)
}

enum class ValidationStyle { Border, InnerBorder }

enum class ValidationStates { validationPassed, validationWarning, validationError }

data class ValidationResult(val state: ValidationStates)

/** A combo box: its values, the one selected and how a failed validation shows. */
abstract class BeComboBoxBase : BeControl() {
  val values = ArrayList<BeControl>()
  val selectedIndex = Property(-1)
  val validationStyle = Property(ValidationStyle.Border)
  val validationResult = Property(ValidationResult(ValidationStates.validationPassed))
}

class BeComboBox : BeComboBoxBase()

/** A combo box the user may type in, through [editor]. */
class BeEditorComboBox(val editor: BeControl) : BeComboBoxBase() {
  override val children get() = listOf(editor)
}

/** Controls in rows, or in columns. */
class BeGrid(val vertical: Boolean, override val children: List<BeControl>) : BeControl()

abstract class BeBorder

class BeEmptyBorder : BeBorder()

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

class BeTitledBorder(val title: String, val indent: Int, val margin: BeMargin) : BeBorder()

enum class BeScrollSettings { NONE, AUTOSCROLL_TO_SELECTION }

class BeTreeGridConfiguration {
  val autoScroll = Property(BeScrollSettings.NONE)
}

class BeTreeGridLine : BeControl() {
  val text = Property("")
  val isSelected = Property(false)
  override val children = ArrayList<BeTreeGridLine>()
}

/** A tree or list; its lines hang below a root that is not shown. */
class BeTreeGrid : BeControl() {
  val fakeRoot = BeTreeGridLine()
  val configuration = BeTreeGridConfiguration()
  override val children get() = listOf(fakeRoot)
}

/** A control whose behaviour (focus, keys) the client takes from the backend's component. */
class BeBehaviorControl(val content: BeControl) : BeControl() {
  override val children get() = listOf(content)
}

/** Text with its colour (RGB), as a client shows it. */
data class RdRichText(val text: String, val foreground: Int? = null)
