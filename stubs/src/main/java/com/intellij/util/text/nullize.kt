// Stand-in for the host: a string helper.
package com.intellij.util.text

/** Null for a null or empty string (or blank, if [nullizeSpaces]). */
fun String?.nullize(nullizeSpaces: Boolean = false): String? = if (this == null || isEmpty() || nullizeSpaces && isBlank()) null else this
