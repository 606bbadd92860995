// Stand-in for the host: a titled border with its inner and outer insets, and a border known by its name.
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.Border
import javax.swing.border.TitledBorder

class IdeaTitledBorder(title: String, val insideInsets: Insets, val outsideInsets: Insets) : TitledBorder(title)

class NamedBorder(val name: String, border: Border) : Border by border
