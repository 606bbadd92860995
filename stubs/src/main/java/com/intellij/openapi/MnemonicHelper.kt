// Stand-in for the host: mnemonics of buttons whose text marks one with '&'.
package com.intellij.openapi

import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton

object MnemonicHelper {
  /** Gives each button below [component] whose text holds `&x` the mnemonic x, and drops the '&' from its text. */
  @JvmStatic
  fun init(component: Component) {
    if (component is AbstractButton) {
      val text = component.text ?: ""
      val index = text.indexOf('&')
      if (index >= 0 && index < text.length - 1) {
        component.text = text.removeRange(index, index + 1)
        component.setMnemonic(text[index + 1])
        component.displayedMnemonicIndex = index
      }
    }
    (component as? Container)?.components?.forEach(::init)
  }
}
