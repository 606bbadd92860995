// Stand-in for the host: pieces of HTML (text escaped, tags) and a builder of them.
package com.intellij.openapi.util.text

open class HtmlChunk internal constructor(private val html: String) {
  override fun toString(): String = html

  /** A tag (with its attributes), to wrap content with. */
  class Element internal constructor(val tag: String, val attributes: String = "") : HtmlChunk("<$tag$attributes></$tag>")

  /** This chunk inside [element]. */
  fun wrapWith(element: Element): HtmlChunk = HtmlChunk("<${element.tag}${element.attributes}>$html</${element.tag}>")

  companion object {
    @JvmStatic
    fun text(text: String): HtmlChunk = HtmlChunk(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))

    /** HTML taken as it is. */
    @JvmStatic
    fun raw(html: String): HtmlChunk = HtmlChunk(html)

    @JvmStatic
    fun html(): Element = Element("html")

    /** A `div` with the CSS [style]. */
    @JvmStatic
    fun div(style: String): Element = Element("div", " style=\"" + style.replace("\"", "&quot;") + "\"")
  }
}

class HtmlBuilder {
  private val html = StringBuilder()

  fun append(text: String): HtmlBuilder = append(HtmlChunk.text(text))

  fun append(chunk: HtmlChunk): HtmlBuilder = apply { html.append(chunk) }

  fun br(): HtmlBuilder = apply { html.append("<br>") }

  fun wrapWith(element: HtmlChunk.Element): HtmlChunk = HtmlChunk("<${element.tag}>$html</${element.tag}>")
}
