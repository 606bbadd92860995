package com.intellij.ide.remote.R;

import com.intellij.ide.about.ItemNode;
import com.intellij.ide.remote.session.ui.DelegatingNotificationPanel;
import com.intellij.ui.components.JBPanel;
import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The base of the short-named notification panels: the session panels' notification base over this panel's parts. */
abstract class E<T extends ItemNode> extends JBPanel {
  E(long key, T model) {
    super(new BorderLayout());
    add(new DelegatingNotificationPanel(key, model, new DelegatingNotificationPanel.Parts() {
      @Override
      public JPanel content(long contentKey) {
        return R_7(contentKey);
      }

      @Override
      public boolean fullWidth() {
        return S();
      }

      @Override
      public int sideInset(long insetKey) {
        return R_6(insetKey);
      }
    }));
  }

  /** Whether the content takes the panel's whole width. */
  protected abstract boolean S();

  /** The panel's content. */
  abstract JPanel R_7(long key);

  /** The space left and right of the panel's parts. */
  abstract int R_6(long key);
}
