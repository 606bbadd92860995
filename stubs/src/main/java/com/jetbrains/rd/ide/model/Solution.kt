// Stand-in for the host's generated rd model: a solution (a project open on the host); loaded once the host has
// prepared it for the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class Solution(val name: String) {
  val isLoaded = Property(false)
}
