// Stand-in for the host: how a tool window is shown and how its contents are laid out.
package com.intellij.openapi.wm

enum class ToolWindowType { DOCKED, FLOATING, SLIDING, WINDOWED }

enum class ToolWindowContentUiType { TABBED, COMBO }
