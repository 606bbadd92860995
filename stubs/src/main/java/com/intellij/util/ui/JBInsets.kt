// Stand-in for the host: insets given at the UI's scale (the stand-in host does not scale).
package com.intellij.util.ui

import java.awt.Insets

class JBInsets(top: Int, left: Int, bottom: Int, right: Int) : Insets(top, left, bottom, right)
