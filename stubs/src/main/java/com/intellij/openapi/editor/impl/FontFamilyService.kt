// Stand-in for the host: fonts of a family by style; the sub-families are the plain and bold fonts of the family.
package com.intellij.openapi.editor.impl

import java.awt.Font

object FontFamilyService {
  @JvmStatic
  fun getFont(family: String, regularSubFamily: String?, boldSubFamily: String?, style: Int, size: Float): Font =
    Font((if (style and Font.BOLD != 0) boldSubFamily else regularSubFamily) ?: family, style, 1).deriveFont(size)
}
