// Stand-in for the host: names not given before (a number appended to one that was).
package com.intellij.util.text

class UniqueNameGenerator {
  private val given = HashSet<String>()

  fun generateUniqueName(name: String): String =
    generateSequence(1) { it + 1 }.map { if (it == 1) name else "$name$it" }.first { given.add(it) }
}
