// Stand-in for the host's rd framework: a printable form of any value.
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = when (this) {
  is Array<*> -> contentToString()
  is ByteArray -> contentToString()
  else -> toString()
}
