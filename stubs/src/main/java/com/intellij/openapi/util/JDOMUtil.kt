// Stand-in for the host: XML read into JDOM elements.
package com.intellij.openapi.util

import org.jdom.Element
import org.jdom.input.SAXBuilder
import java.io.StringReader

object JDOMUtil {
  @JvmStatic
  @Throws(org.jdom.JDOMException::class, java.io.IOException::class)
  fun load(text: String): Element = SAXBuilder().build(StringReader(text)).rootElement
}
