// Stand-in for the host: a dialog window (a Swing dialog) with its size, modality, title and exit code.
package com.intellij.openapi.ui;

import java.awt.Dimension;
import java.awt.Window;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;

public class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final JDialog window = new JDialog();
  private int exitCode = CANCEL_EXIT_CODE;

  public void show() {
    window.setVisible(true);
  }

  protected void close(int exitCode) {
    this.exitCode = exitCode;
    window.dispose();
  }

  public int getExitCode() { return exitCode; }

  public void pack() { window.pack(); }

  public Dimension getSize() { return window.getSize(); }

  public Dimension getPreferredSize() { return window.getPreferredSize(); }

  public void setSize(int width, int height) { window.setSize(width, height); }

  public void setModal(boolean modal) { window.setModal(modal); }

  public void setResizable(boolean resizable) { window.setResizable(resizable); }

  public void setTitle(String title) { window.setTitle(title); }

  public Window getWindow() { return window; }

  public JComponent getContentPanel() { return (JComponent) window.getContentPane(); }

  public JRootPane getRootPane() { return window.getRootPane(); }

  public void doCancelAction() { close(CANCEL_EXIT_CODE); }
}
