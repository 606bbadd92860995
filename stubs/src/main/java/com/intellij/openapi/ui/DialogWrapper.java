// Stand-in for the host: a dialog window (a Swing dialog) with its size, modality, title and exit code, its content
// (a center panel over a south panel of OK and Cancel buttons, laid out by init()) and its OK and Cancel actions.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;

public class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final JDialog window = new JDialog();
  private int exitCode = CANCEL_EXIT_CODE;
  private final Action okAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) { doOKAction(); }
  };
  private final Action cancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) { doCancelAction(); }
  };
  private final Map<Action, JButton> buttons = new HashMap<>();

  public DialogWrapper() {
  }

  /** {@code canBeParent}: whether other windows may be opened over it (a Swing dialog always may). */
  public DialogWrapper(boolean canBeParent) {
  }

  /** Lays out the content: the center panel over the south panel of the OK and Cancel buttons. */
  protected void init() {
    JPanel content = new JPanel(new BorderLayout());
    Border border = createContentPaneBorder();
    if (border != null) content.setBorder(border);
    JComponent center = createCenterPanel();
    if (center != null) content.add(center, BorderLayout.CENTER);
    content.add(createSouthPanel(List.of(), List.of(createButton(okAction), createButton(cancelAction)), false),
                BorderLayout.SOUTH);
    window.setContentPane(content);
  }

  private JButton createButton(Action action) {
    JButton button = new JButton(action);
    buttons.put(action, button);
    return button;
  }

  protected JComponent createCenterPanel() { return null; }

  /** The left buttons at the west, the right ones at the east ({@code addHelpToOptions}: there is no help button). */
  protected JPanel createSouthPanel(List<? extends JButton> leftButtons, List<? extends JButton> rightButtons,
                                    boolean addHelpToOptions) {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel left = new JPanel();
    leftButtons.forEach(left::add);
    JPanel right = new JPanel();
    rightButtons.forEach(right::add);
    panel.add(left, BorderLayout.WEST);
    panel.add(right, BorderLayout.EAST);
    return panel;
  }

  protected Border createContentPaneBorder() { return createDefaultBorder(); }

  public static Border createDefaultBorder() { return BorderFactory.createEmptyBorder(8, 12, 8, 12); }

  protected Action getCancelAction() { return cancelAction; }

  protected Action getOKAction() { return okAction; }

  /** The button init() made for the action, or null. */
  protected JButton getButton(Action action) { return buttons.get(action); }

  protected void setOKButtonText(String text) { okAction.putValue(Action.NAME, text); }

  protected void doOKAction() { close(OK_EXIT_CODE); }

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
