// Stand-in for the host's rd UI DSL: walking a control's tree.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl

/** This control and all inside it, depth first. */
fun BeControl.descendants(): Sequence<BeControl> = sequenceOf(this) + children.asSequence().flatMap { it.descendants() }

inline fun <reified T : BeControl> BeControl.descendantsOfType(): Sequence<T> = descendants().filterIsInstance<T>()
