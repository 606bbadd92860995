// Stand-in for the host: a split pane.
package com.intellij.ui

import javax.swing.JSplitPane

open class JBSplitter : JSplitPane()
