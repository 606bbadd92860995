// Stand-in for the host: a build number (a product code and the build's numbers).
package com.intellij.openapi.util

class BuildNumber(val productCode: String, private vararg val components: Int) {
  fun asStringWithoutProductCodeAndSnapshot(): String = components.joinToString(".")
}
