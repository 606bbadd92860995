// Stand-in for the host: what a click on a part of a declarative inlay hint does.
package com.intellij.codeInsight.hints.declarative

class InlayActionData(val handlerId: String)
