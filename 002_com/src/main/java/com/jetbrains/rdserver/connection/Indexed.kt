package com.jetbrains.rdserver.connection

/** Something known by its index, such as a process by its id. */
interface Indexed {
  fun index(): Int
}
