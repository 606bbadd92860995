// Stand-in for the host: a tool window with its frame (decorator) and decoration.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.impl.InternalDecorator;

public interface ToolWindowEx extends ToolWindow {
  ToolWindowType getInternalType();

  InternalDecorator getDecorator();

  /** The icon and the gear actions the tool window shows. */
  Object getDecoration();

  void stretchWidth(int value);

  void stretchHeight(int value);
}
