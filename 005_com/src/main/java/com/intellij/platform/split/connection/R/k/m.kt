package com.intellij.platform.split.connection.R.k

/** How the statistics of the wire are gathered. */
enum class m { None, PerEntity }
