// Stand-in for the host: a builder of a popup to choose from a list, table or tree.
package com.intellij.openapi.ui.popup;

public interface IPopupChooserBuilder<T> {
  JBPopup createPopup();
}
