// Stand-in for the host's rd UI DSL: building controls, and wrapping one in a border, margin or size.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.rd.util.lifetime.Lifetime

fun label(text: String): BeLabel = BeLabel(false).also { it.text.set(text) }

class BeGridBuilder {
  val rows = ArrayList<BeControl>()

  fun row(content: () -> BeControl) {
    rows += content()
  }
}

fun verticalGrid(content: BeGridBuilder.() -> Unit): BeGrid = BeGrid(true, BeGridBuilder().apply(content).rows)

/** A combo box of [values] shown as [toControl] gives them, [selected] first selected; [onSelected] hears the user's choices. */
fun <T> combobox(lifetime: Lifetime, values: List<T>, selected: T, id: String, onSelected: (T) -> Unit, toControl: (T) -> BeControl): BeComboBox =
  BeComboBox().apply {
    controlId.set(id)
    this.values.addAll(values.map(toControl))
    selectedIndex.set(values.indexOf(selected))
    selectedIndex.change.advise(lifetime) { index -> values.getOrNull(index)?.let(onSelected) }
  }

/** A control shown with a border, a margin or size limits around it. */
class BeDecoratedControl(val content: BeControl, val decoration: Any) : BeControl() {
  override val children get() = listOf(content)
}

data class BeSize(val kind: String, val width: Int, val height: Int)

fun BeControl.withBorder(border: BeBorder): BeControl = BeDecoratedControl(this, border)

fun BeControl.withMargin(margin: BeMargin): BeControl = BeDecoratedControl(this, margin)

fun BeControl.withPreferredSize(width: Int, height: Int): BeControl = BeDecoratedControl(this, BeSize("preferred", width, height))

fun BeControl.withMaxSize(width: Int, height: Int): BeControl = BeDecoratedControl(this, BeSize("max", width, height))

fun BeControl.withMinSize(width: Int, height: Int): BeControl = BeDecoratedControl(this, BeSize("min", width, height))
