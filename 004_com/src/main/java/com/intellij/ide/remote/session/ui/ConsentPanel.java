/*
 * Builds the body of a prompt step: an HTML message, a status component, a card of checkbox rows
 * and a bottom section holding a button row and a progress label. createContentPanel is the entry
 * point and calls the private helpers below it. Most UI pieces are created or wired through
 * ReflectionAccess lookups, each addressed by a numeric id plus a long key. Each helper receives a
 * key derived from its caller's by XOR with a fixed constant, passed either whole or split into
 * char, char, int parts that toKey joins back together. Display text comes from decryptString,
 * which decodes entries of the string table built in the static initializer on first use and
 * caches them. Failures inside each reflective block leave unwrapped through rethrow.
 */
package com.intellij.ide.remote.session.ui;

import com.intellij.ide.remote.RemoteBundle;
import com.intellij.ide.remote.StatusBinding;
import com.intellij.ide.about.CardHost;
import com.intellij.ide.remote.session.model.PopupState;
import com.intellij.ide.about.PromptStep;
import com.intellij.ide.about.StatusValue;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import org.jetbrains.annotations.NotNull;

class ConsentPanel extends NotificationBasePanel<PromptStep> {
  // Encrypted string table; entries are decoded on first use by decryptString.
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache with the same 34 slots as ENCRYPTED_STRINGS, so one index selects both a source entry
   * and its decoded form. decryptString fills a slot on first request and returns the cached
   * string from then on.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // Thirty-four slots, matching the cache, so every index that decryptString computes has to
    // fall in 0 to 33.
    String[] strings = new String[34];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk takes its length from this initial value. Each later chunk's length is
    // the character just before it in data, read at the end of the loop.
    char chunkLength = '\u001b';
    // Starting at -1 lets the increment at the loop top land the first chunk at 0, and later step
    // past the length character that precedes each chunk.
    int position = -1;
    int chunkKey = 31;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by position within the chunk and restarts at
        // index 0 for each chunk. Each character is XORed with chunkKey ^ mask; with chunkKey 31
        // at index 0 that is 31 ^ 93 = 66.
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 85;
            break;
          case 4:
            mask = 6;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 77;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After a chunk, position sits on the next length character. While that is still inside
      // data, the loop reads it and decodes another chunk; otherwise the current part is finished.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // There are exactly two parts, so the table is complete once the second one runs out.
      if (secondPart) {
        break;
      }
      // The second part of the table uses its own data and chunk key.
      secondPart = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      chunkKey = 49;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[34];
  }

  /**
   * The constructor key arrives as two chars and an int, and toKey joins them into one long. From
   * that long, the bundle message key and both long arguments for the superclass are derived by
   * XOR with fixed constants.
   */
  ConsentPanel(char keyHigh, char keyMiddle, @NotNull PromptStep parent, int keyLow) {
    super(parent,
          RemoteBundle.message(decryptString(798347370 - (char) -3398, 798216300 + (char) -18172, (int) toKey(keyHigh, keyMiddle, keyLow)),
                               toKey(keyHigh, keyMiddle, keyLow) ^ 0x3503aa45d1c4L),
          toKey(keyHigh, keyMiddle, keyLow) ^ 0x31a28a744c06L);
  }

  /**
   * Rows from top to bottom are the HTML message, the status component, the card with checkbox
   * rows, and a section holding the buttons and progress label. The last row carries vertical
   * weight 1.0, so it takes any extra height.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each derived key feeds exactly one call below. The exception is messageKey, which is
      // reused for all five message lookups.
      long panelKey = key ^ 0x34fa38fe59e9L;
      long messageKey = key ^ 0x5ad836c50f7cL;
      long buttonKey = key ^ 0x311e71c99b23L;
      long popupKey = key ^ 0x509eddfad8a9L;
      long secondButtonKey = key ^ 0x11ee8f6393eaL;
      long buttonRowKey = key ^ 0x17446bc4aa00L;
      long labelRowKey = key ^ 0x4dc9f7a2817aL;
      long linkRowKey = key ^ 0x6e24781f133bL;
      long cardKey = key ^ 0x3c03693e8bd0L;
      long statusKey = key ^ 0x42790cd612f8L;
      long sectionKey = key ^ 0x577b1295bbe4L;

      // A long is split into a char of its top 16 bits, a char of bits 32 to 47 and an int of its
      // low 32 bits, the inverse of toKey. For example, 0x0001000200000003 splits into 1, 2 and 3.
      Object[] arguments = ReflectionAccess.args(new GridBagLayout(), (char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48),
                                                 (int) (panelKey << 32 >>> 32));
      JBPanel panel = (JBPanel) invoke(ReflectionAccess.method(3501752710543621545L, key), null, arguments);

      // The defaults fill both directions, anchor north-west and set weightx 1.0, so every row
      // stretches across the panel's full width.
      GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      arguments = ReflectionAccess.args(decryptString(-1290515220 - 18915, -1290515220 - -520, (int) key), messageKey, new Object[0]);
      // Every message lookup here passes a decoded key string, messageKey and an empty argument
      // array to the same static lookup id.
      Object buttonText = invoke(ReflectionAccess.method(3702704114342689345L, key), null, arguments);

      // The value read through this same field id is later cast both to PromptStep and to
      // CardHost, so it has to implement both types or a ClassCastException is thrown.
      PromptStep parent = (PromptStep) ReflectionAccess.field(3501664869489385449L, key).get(this);
      arguments = ReflectionAccess.args(parent);
      invoke(ReflectionAccess.method(3494936484320891937L, key), null, arguments);

      // The Runnable captures the parent read above, so pressing the button calls submit on that
      // step.
      arguments = ReflectionAccess.args((char) (buttonKey >>> 48), buttonText, (Runnable) () -> parent.submit(),
                                        (char) (buttonKey << 16 >>> 48), (int) (buttonKey << 32 >>> 32));
      JButton button = (JButton) invoke(ReflectionAccess.method(3531373214271308722L, key), this, arguments);

      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-1290515220 - 18914, 1290515220 + 17534, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-1290515220 - 18913, -1290515220 - 6061, (int) key)));
      // The editor kit is set before setText because installing a kit gives JEditorPane a fresh
      // document. Text set earlier would be discarded and would not use the default style sheet
      // plus the two loaded ones.
      pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      arguments = ReflectionAccess.args(decryptString(-1290515220 - 18912, 1290515220 - 7986, (int) key), messageKey, new Object[0]);
      String text = (String) invoke(ReflectionAccess.method(3702704114342689345L, key), null, arguments);
      pane.setText(text);

      arguments = ReflectionAccess.args(decryptString(-1290515220 - 18911, 1290515220 + 3522, (int) key), messageKey, new Object[0]);
      String progressText = (String) invoke(ReflectionAccess.method(3702704114342689345L, key), null, arguments);
      // The progress text sits beside the animated default icon on the leading side. The label
      // starts hidden, with a scaled 14-pixel top border.
      JLabel label = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      label.setBorder(JBUI.Borders.emptyTop(14));
      label.setVisible(false);

      // The progress label is visible only while the reported state says so.
      PromptStep popupOwner = (PromptStep) ReflectionAccess.field(3501664869489385449L, key).get(this);
      // The Consumer is registered with the owning step and runs later, after this method has
      // returned, so it uses its own fixed key instead of the derived ones. A null state hides the
      // label.
      arguments = ReflectionAccess.args(ReflectionAccess.field(3490713769598103591L, key).get(null), popupKey, (Consumer<PopupState>) state -> {
        try {
          long stateKey = 118639065035686L;
          boolean visible = false;
          if (state != null) {
            Object[] stateArguments = ReflectionAccess.args(stateKey ^ 0x4151d2ba3792L);
            visible = (Boolean) invoke(ReflectionAccess.method(-1020946147211573400L, stateKey), state, stateArguments);
          }
          label.setVisible(visible);
        }
        catch (Throwable t) {
          // Consumer.accept cannot declare checked exceptions, so rethrow lets them escape
          // unchanged.
          throw rethrow(t);
        }
      });
      invoke(ReflectionAccess.method(3488350083007743226L, key), popupOwner, arguments);

      // In this two-element row, index 0 is the submit button built above and index 1 comes from
      // the instance lookup that receives secondButtonKey.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = button;
      arguments = ReflectionAccess.args(secondButtonKey);
      buttons[1] = (JButton) invoke(ReflectionAccess.method(3530030808591776241L, key), this, arguments);
      arguments = ReflectionAccess.args(buttonRowKey, buttons);
      Object buttonRow = invoke(ReflectionAccess.method(3506494530186132422L, key), null, arguments);
      arguments = ReflectionAccess.args(buttonRow, labelRowKey, label);
      // The button row and the progress label are combined into buttonPanel. That panel goes into
      // the final section, not directly into panel.
      JPanel buttonPanel = (JPanel) invoke(ReflectionAccess.method(3891433627103041521L, key), null, arguments);

      Object cardOwner = ReflectionAccess.field(3502274072553154636L, key).get(this);
      CardHost cardHost = (CardHost) ReflectionAccess.field(3501664869489385449L, key).get(this);
      // An empty JBPanel serves as the card content; the visible rows come from linkRow.
      JBPanel cardContent = new JBPanel();
      arguments = ReflectionAccess.args(linkRowKey, (PromptStep) ReflectionAccess.field(3501664869489385449L, key).get(this), button);
      Object linkRow = invoke(ReflectionAccess.method(3891476167657149082L, key), this, arguments);
      arguments = ReflectionAccess.args(cardOwner, cardKey, cardHost, cardContent, linkRow, null, null, false);
      CardPanel card = (CardPanel) invoke(ReflectionAccess.method(3598946564718821937L, key), null, arguments);

      // Each add uses nextLine().next(), which starts a new row, so the children stack vertically
      // in the order added. coverLine makes the message span the whole row.
      panel.add(pane, constraints.nextLine().next().coverLine());
      arguments = ReflectionAccess.args((char) (statusKey >>> 48), (char) (statusKey << 16 >>> 48), (int) (statusKey << 32 >>> 32),
                                        (PromptStep) ReflectionAccess.field(3501664869489385449L, key).get(this));
      JComponent statusComponent = (JComponent) invoke(ReflectionAccess.method(3891571084584150244L, key), null, arguments);
      panel.add(statusComponent, constraints.nextLine().next());
      panel.add(card, constraints.nextLine().next());

      CardHost sectionHost = (CardHost) ReflectionAccess.field(3501664869489385449L, key).get(this);
      arguments = ReflectionAccess.args(decryptString(-1290515220 - 18910, -1290515220 - 15338, (int) key), messageKey, new Object[0]);
      Object sectionTitle = invoke(ReflectionAccess.method(3702704114342689345L, key), null, arguments);
      arguments = ReflectionAccess.args(decryptString(-1290515220 - 18909, -1290515220 - 3416, (int) key), messageKey, new Object[0]);
      Object sectionHint = invoke(ReflectionAccess.method(3702704114342689345L, key), null, arguments);
      arguments = ReflectionAccess.args(sectionHost, sectionKey, buttonPanel, sectionTitle, false, sectionHint, false, null, false);
      CardPanel section = (CardPanel) invoke(ReflectionAccess.method(3503043619443859288L, key), this, arguments);
      // insetTop(16) separates the section from the card. weighty 1.0 is the only vertical weight
      // set in this method, so this row absorbs leftover height.
      panel.add(section, constraints.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      return panel;
    }
    catch (Throwable t) {
      // Every failure, checked or not, leaves through rethrow without being wrapped.
      throw rethrow(t);
    }
  }

  /**
   * Stacks statusLabel above panel in a new panel. Horizontally both are left-aligned in one
   * parallel group. Vertically they follow each other, and a trailing gap ranging from 0 to
   * Short.MAX_VALUE soaks up extra height, keeping both pinned to the top.
   */
  @NotNull
  private static JPanel layoutPair(@NotNull JComponent statusLabel, long key, @NotNull JComponent panel) {
    try {
      long panelKey = key ^ 0x13259b4c7689L;
      Object[] arguments = ReflectionAccess.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48), (int) (panelKey << 32 >>> 32));
      JBPanel p = (JBPanel) invoke(ReflectionAccess.method(-5629405902583274181L, key), null, arguments);
      // GroupLayout is tied to p at construction. setLayout has to install this same instance on
      // p, because a GroupLayout rejects laying out any other container.
      var layout = new GroupLayout(p);

      p.setLayout(layout);
      var horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      var vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(statusLabel).addComponent(panel);
      vertical.addComponent(statusLabel).addComponent(panel).addGap(0, 0, Short.MAX_VALUE);

      return p;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejoins the split key and passes a static field value plus valueKey to a lookup on parent. The
   * result is then wrapped as a StatusValue in a StatusBinding with its own derived key.
   */
  @NotNull
  private static JComponent createStatusComponent(char keyHigh, char keyMiddle, int keyLow, @NotNull PromptStep parent) {
    try {
      long key = toKey(keyHigh, keyMiddle, keyLow);
      long valueKey = key ^ 0x11b4a502bacfL;
      long bindingKey = key ^ 0x3b104b808bdbL;
      Object[] arguments = ReflectionAccess.args(ReflectionAccess.field(2530131108432580807L, key).get(null), valueKey);
      Object value = invoke(ReflectionAccess.method(2494113262905212708L, key), parent, arguments);
      return new StatusBinding(bindingKey, (StatusValue) value);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a GroupLayout panel of checkbox rows for parent. The submit button's enabled flag
   * follows a Boolean that parent pushes through the registered Consumer. An instance lookup with
   * rowKey always adds one row; a second row is added only when parent returns a non-null
   * StatusValue.
   */
  @NotNull
  private JComponent createLinkRow(long key, @NotNull PromptStep parent, @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x30c814f1e4c8L;
      long enabledKey = key ^ 0x3ebaa5e5cb92L;
      long rowKey = key ^ 0x51c955e1c6eeL;
      long statusKey = key ^ 0x3de9d1cbbb0cL;
      long statusRowKey = key ^ 0x7c0830cbe6ebL;
      Object[] arguments = ReflectionAccess.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48), (int) (panelKey << 32 >>> 32));
      JBPanel p = (JBPanel) invoke(ReflectionAccess.method(2567463854811707258L, key), null, arguments);
      var layout = new GroupLayout(p);
      var horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      var vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      p.setLayout(layout);

      arguments = ReflectionAccess.args(ReflectionAccess.field(2512758063103248825L, key).get(null), enabledKey,
                                        (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
      invoke(ReflectionAccess.method(2545226273047615425L, key), parent, arguments);

      arguments = ReflectionAccess.args(parent, layout, rowKey, horizontal, vertical);
      invoke(ReflectionAccess.method(2682806965378885222L, key), this, arguments);

      arguments = ReflectionAccess.args(ReflectionAccess.field(2511947092902397388L, key).get(null), statusKey);
      StatusValue status = (StatusValue) invoke(ReflectionAccess.method(2549022619467202279L, key), parent, arguments);

      // A null status leaves the panel holding only the first row.
      if (status != null) {
        arguments = ReflectionAccess.args(statusRowKey, parent, layout, horizontal, vertical, status);
        invoke(ReflectionAccess.method(2682987167790555551L, key), null, arguments);
      }

      return p;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Adds a checkbox with its status, plus a hint pane underneath, to the given groups. Selection
   * is bound in both directions: a Consumer pushes parent's Boolean into the checkbox, and the
   * action listener sends isSelected back to parent.
   */
  private void layoutCheckBoxRow(@NotNull PromptStep parent, @NotNull GroupLayout layout, long key,
                                 @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical) {
    try {
      long messageKey = key ^ 0x65351b3bdaa9L;
      long checkBoxKey = key ^ 0x685cb436fcb7L;
      long selectedKey = key ^ 0x6f73f0040d7cL;
      long setupKey = key ^ 0x5e59c19ed30L;
      long hintKey = key ^ 0x11a3060068c0L;
      long statusKey = key ^ 0x6c20842a7de2L;
      long bindingKey = key ^ 0x46846aa84cf6L;
      long offsetKey = key ^ 0x365cd3bb45f0L;

      Object[] arguments = ReflectionAccess.args(decryptString(-1628806890 - -30143, 1628806890 - 26528, (int) key), messageKey, new Object[0]);
      String title = (String) invoke(ReflectionAccess.method(-1821818014266609772L, key), null, arguments);
      arguments = ReflectionAccess.args(checkBoxKey, title + "");
      JCheckBox checkBox = (JCheckBox) invoke(ReflectionAccess.method(-1913103386670611260L, key), null, arguments);

      arguments = ReflectionAccess.args(ReflectionAccess.field(-2003734681179828393L, key).get(null), selectedKey,
                                        (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      invoke(ReflectionAccess.method(-1892598134406688465L, key), parent, arguments);
      // Action events come only from user clicks, not from the setSelected call in the Consumer
      // above, so a value coming from parent is not echoed back to it.
      checkBox.addActionListener(e -> {
        try {
          // The listener runs after this method returns, so it carries a fixed key of its own.
          long listenerKey = 5772546902894L;
          Object[] listenerArguments = ReflectionAccess.args(ReflectionAccess.field(-8607654377759169555L, listenerKey).get(null),
                                                             listenerKey ^ 0x72703cfbcd19L, Boolean.valueOf(checkBox.isSelected()));
          invoke(ReflectionAccess.method(-8572706160151639296L, listenerKey), parent, listenerArguments);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      arguments = ReflectionAccess.args((char) (setupKey >>> 48), (char) (setupKey << 16 >>> 48), (int) (setupKey << 32 >>> 32), checkBox);
      invoke(ReflectionAccess.method(-1957746408133603192L, key), this, arguments);

      arguments = ReflectionAccess.args(decryptString(-1628806890 - -30142, 1628806890 - 24652, (int) key), messageKey, new Object[0]);
      Object hint = invoke(ReflectionAccess.method(-1821818014266609772L, key), null, arguments);
      arguments = ReflectionAccess.args(hint, JBFont.medium(), (char) (hintKey >>> 48), (char) (hintKey << 16 >>> 48), (int) (hintKey << 32 >>> 32));
      JEditorPane pane = (JEditorPane) invoke(ReflectionAccess.method(-1952122431063928612L, key), null, arguments);
      // Links in the hint open through BrowserHyperlinkListener.
      pane.addHyperlinkListener(new BrowserHyperlinkListener());

      arguments = ReflectionAccess.args(ReflectionAccess.field(-2003567716760037172L, key).get(null), statusKey);
      Object statusValue = invoke(ReflectionAccess.method(-1895554367777998839L, key), parent, arguments);
      StatusBinding status = new StatusBinding(bindingKey, (StatusValue) statusValue);

      // ParallelGroup.addGroup returns the same parallel group, so group is horizontal itself. The
      // checkbox row and the hint row added to it therefore share one left edge.
      var group = horizontal
        .addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(status));
      var group1 = layout.createSequentialGroup();
      arguments = ReflectionAccess.args(checkBox, offsetKey);
      int offset = (Integer) invoke(ReflectionAccess.method(-2029712514281998944L, key), null, arguments);
      // The hint is indented to where the checkbox label text starts. For example, an offset of 28
      // at scale 1 and a pane left inset of 3 give a gap of 25, lining the hint text up under the
      // label.
      group.addGroup(group1.addGap(JBUI.scale(offset) - pane.getInsets().left).addComponent(pane));

      // Vertically the order is a scaled 14-pixel gap, then checkbox and status aligned on their
      // text baseline, then a 1-pixel gap, then the hint.
      vertical.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(status))
        .addGap(JBUI.scale(1))
        .addComponent(pane);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the horizontal distance from the checkbox's left edge to its label text, taken from
   * the text rectangle of a DarculaCheckBoxUI; any other UI gets a fixed 28. The caller scales the
   * result with JBUI.scale.
   */
  private static int checkBoxTextOffset(@NotNull JCheckBox checkBox, long key) {
    ButtonUI ui = checkBox.getUI();
    boolean useDarcula = ui instanceof DarculaCheckBoxUI;
    if (!useDarcula) {
      return 28;
    }

    return ((DarculaCheckBoxUI)ui).getTextRect(checkBox).x;
  }

  /**
   * Uses the same two-way checkbox binding as layoutCheckBoxRow, but adds no hint pane and takes
   * the status from the caller. The row sits below a scaled 3-pixel gap, baseline-aligned with its
   * status component.
   */
  private static void layoutCheckBoxWithStatus(long key, @NotNull PromptStep parent, @NotNull GroupLayout layout,
                                               @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
                                               @NotNull StatusValue status) {
    try {
      long messageKey = key ^ 0x48f47e11faacL;
      long checkBoxKey = key ^ 0x459dd11cdcb2L;
      long selectedKey = key ^ 0x42b2952e2d79L;
      long bindingKey = key ^ 0x6b450f826cf3L;

      Object[] arguments = ReflectionAccess.args(decryptString(-71302080 - -(char) -3438, -71302080 - -(char) -21082, (int) key),
                                                 messageKey, new Object[0]);
      String title = (String) invoke(ReflectionAccess.method(-4129035690630377583L, key), null, arguments);
      arguments = ReflectionAccess.args(checkBoxKey, title + "");
      JCheckBox checkBox = (JCheckBox) invoke(ReflectionAccess.method(-4218070362597038911L, key), null, arguments);

      arguments = ReflectionAccess.args(ReflectionAccess.field(-4307937551405517759L, key).get(null), selectedKey,
                                        (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      invoke(ReflectionAccess.method(-4199314425813569238L, key), parent, arguments);
      checkBox.addActionListener(e -> {
        try {
          long listenerKey = 24163757523747L;
          Object[] listenerArguments = ReflectionAccess.args(ReflectionAccess.field(55493429857595571L, listenerKey).get(null),
                                                             listenerKey ^ 0x62ca2a4f4554L, Boolean.valueOf(checkBox.isSelected()));
          invoke(ReflectionAccess.method(93081978490798925L, listenerKey), parent, listenerArguments);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      StatusBinding statusComponent = new StatusBinding(bindingKey, status);
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(statusComponent));
      vertical.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(statusComponent));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Packs the three key parts into the long key used for strings and lookups.
  private static long toKey(char high, char middle, int low) {
    // Places high in bits 48 to 63, middle in bits 32 to 47 and low, as an unsigned 32-bit value,
    // in bits 0 to 31. The shift pairs clear any sign extension. For example, high 1, middle 2 and
    // low -1 give 0x00010002FFFFFFFF.
    return (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
  }

  // Calls a looked-up method and throws the target's own exception if it fails.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the target's own exception instead of
      // InvocationTargetException. Exceptions raised by the reflective call itself, such as
      // IllegalAccessException, pass through as they are.
      throw e.getTargetException();
    }
  }

  /**
   * Picks the slot from the low 16 bits of id ^ key ^ 0x3109, and that slot has to be below 34.
   * The first call for a slot decodes and caches the string; later calls return the cached one
   * whatever seed they pass.
   */
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x3109) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      // The per-string shift is chosen by the low byte of the stored first character, which is
      // read before any character is changed.
      switch (chars[0] & 0xff) {
        case 0: shift = 99; break;
        case 1: shift = 118; break;
        case 2: shift = 13; break;
        case 3: shift = 124; break;
        case 4: shift = 204; break;
        case 5: shift = 171; break;
        case 6: shift = 188; break;
        case 7: shift = 201; break;
        case 8: shift = 190; break;
        case 9: shift = 43; break;
        case 10: shift = 142; break;
        case 11: shift = 114; break;
        case 12: shift = 25; break;
        case 13: shift = 153; break;
        case 14: shift = 199; break;
        case 15: shift = 178; break;
        case 16: shift = 179; break;
        case 17: shift = 115; break;
        case 18: shift = 78; break;
        case 19: shift = 229; break;
        case 20: shift = 192; break;
        case 21: shift = 134; break;
        case 22: shift = 96; break;
        case 23: shift = 8; break;
        case 24: shift = 177; break;
        case 25: shift = 68; break;
        case 26: shift = 202; break;
        case 27: shift = 137; break;
        case 28: shift = 191; break;
        case 29: shift = 95; break;
        case 30: shift = 33; break;
        case 31: shift = 245; break;
        case 32: shift = 140; break;
        case 33: shift = 213; break;
        case 34: shift = 164; break;
        case 35: shift = 28; break;
        case 36: shift = 128; break;
        case 37: shift = 24; break;
        case 38: shift = 108; break;
        case 39: shift = 225; break;
        case 40: shift = 237; break;
        case 41: shift = 146; break;
        case 42: shift = 239; break;
        case 43: shift = 53; break;
        case 44: shift = 80; break;
        case 45: shift = 40; break;
        case 46: shift = 161; break;
        case 47: shift = 104; break;
        case 48: shift = 66; break;
        case 49: shift = 52; break;
        case 50: shift = 224; break;
        case 51: shift = 120; break;
        case 52: shift = 81; break;
        case 53: shift = 189; break;
        case 54: shift = 165; break;
        case 55: shift = 141; break;
        case 56: shift = 147; break;
        case 57: shift = 176; break;
        case 58: shift = 55; break;
        case 59: shift = 89; break;
        case 60: shift = 249; break;
        case 61: shift = 57; break;
        case 62: shift = 20; break;
        case 63: shift = 56; break;
        case 64: shift = 233; break;
        case 65: shift = 250; break;
        case 66: shift = 73; break;
        case 67: shift = 15; break;
        case 68: shift = 12; break;
        case 69: shift = 19; break;
        case 70: shift = 79; break;
        case 71: shift = 77; break;
        case 72: shift = 195; break;
        case 73: shift = 197; break;
        case 74: shift = 103; break;
        case 75: shift = 221; break;
        case 76: shift = 168; break;
        case 77: shift = 45; break;
        case 78: shift = 38; break;
        case 79: shift = 210; break;
        case 80: shift = 2; break;
        case 81: shift = 251; break;
        case 82: shift = 157; break;
        case 83: shift = 67; break;
        case 84: shift = 30; break;
        case 85: shift = 9; break;
        case 86: shift = 150; break;
        case 87: shift = 84; break;
        case 88: shift = 248; break;
        case 89: shift = 241; break;
        case 90: shift = 74; break;
        case 91: shift = 48; break;
        case 92: shift = 200; break;
        case 93: shift = 217; break;
        case 94: shift = 27; break;
        case 95: shift = 173; break;
        case 96: shift = 36; break;
        case 97: shift = 156; break;
        case 98: shift = 113; break;
        case 99: shift = 70; break;
        case 100: shift = 85; break;
        case 101: shift = 65; break;
        case 102: shift = 145; break;
        case 103: shift = 51; break;
        case 104: shift = 194; break;
        case 105: shift = 160; break;
        case 106: shift = 35; break;
        case 107: shift = 144; break;
        case 108: shift = 49; break;
        case 109: shift = 60; break;
        case 110: shift = 151; break;
        case 111: shift = 231; break;
        case 112: shift = 5; break;
        case 113: shift = 234; break;
        case 114: shift = 4; break;
        case 115: shift = 58; break;
        case 116: shift = 236; break;
        case 117: shift = 214; break;
        case 118: shift = 175; break;
        case 119: shift = 181; break;
        case 120: shift = 105; break;
        case 121: shift = 148; break;
        case 122: shift = 63; break;
        case 123: shift = 111; break;
        case 124: shift = 212; break;
        case 125: shift = 162; break;
        case 126: shift = 123; break;
        case 127: shift = 90; break;
        case 128: shift = 243; break;
        case 129: shift = 183; break;
        case 130: shift = 32; break;
        case 131: shift = 92; break;
        case 132: shift = 26; break;
        case 133: shift = 246; break;
        case 134: shift = 209; break;
        case 135: shift = 152; break;
        case 136: shift = 109; break;
        case 137: shift = 107; break;
        case 138: shift = 17; break;
        case 139: shift = 244; break;
        case 140: shift = 230; break;
        case 141: shift = 155; break;
        case 142: shift = 21; break;
        case 143: shift = 1; break;
        case 144: shift = 64; break;
        case 145: shift = 252; break;
        case 146: shift = 127; break;
        case 147: shift = 139; break;
        case 148: shift = 119; break;
        case 149: shift = 44; break;
        case 150: shift = 158; break;
        case 151: shift = 125; break;
        case 152: shift = 203; break;
        case 153: shift = 50; break;
        case 154: shift = 208; break;
        case 155: shift = 16; break;
        case 156: shift = 193; break;
        case 157: shift = 169; break;
        case 158: shift = 37; break;
        case 159: shift = 219; break;
        case 160: shift = 133; break;
        case 161: shift = 186; break;
        case 162: shift = 46; break;
        case 163: shift = 254; break;
        case 164: shift = 247; break;
        case 165: shift = 129; break;
        case 166: shift = 94; break;
        case 167: shift = 172; break;
        case 168: shift = 180; break;
        case 169: shift = 98; break;
        case 170: shift = 159; break;
        case 171: shift = 116; break;
        case 172: shift = 34; break;
        case 173: shift = 143; break;
        case 174: shift = 185; break;
        case 175: shift = 207; break;
        case 176: shift = 7; break;
        case 177: shift = 101; break;
        case 178: shift = 6; break;
        case 179: shift = 10; break;
        case 180: shift = 215; break;
        case 181: shift = 47; break;
        case 182: shift = 227; break;
        case 183: shift = 131; break;
        case 184: shift = 122; break;
        case 185: shift = 102; break;
        case 186: shift = 238; break;
        case 187: shift = 93; break;
        case 188: shift = 3; break;
        case 189: shift = 206; break;
        case 190: shift = 166; break;
        case 191: shift = 121; break;
        case 192: shift = 163; break;
        case 193: shift = 253; break;
        case 194: shift = 62; break;
        case 195: shift = 97; break;
        case 196: shift = 71; break;
        case 197: shift = 23; break;
        case 198: shift = 242; break;
        case 199: shift = 132; break;
        case 200: shift = 211; break;
        case 201: shift = 54; break;
        case 202: shift = 22; break;
        case 203: shift = 86; break;
        case 204: shift = 187; break;
        case 205: shift = 170; break;
        case 206: shift = 69; break;
        case 207: shift = 41; break;
        case 208: shift = 82; break;
        case 209: shift = 184; break;
        case 210: shift = 42; break;
        case 211: shift = 39; break;
        case 212: shift = 87; break;
        case 213: shift = 216; break;
        case 214: shift = 182; break;
        case 215: shift = 196; break;
        case 216: shift = 154; break;
        case 217: shift = 29; break;
        case 218: shift = 205; break;
        case 219: shift = 167; break;
        case 220: shift = 91; break;
        case 221: shift = 88; break;
        case 222: shift = 226; break;
        case 223: shift = 174; break;
        case 224: shift = 232; break;
        case 225: shift = 255; break;
        case 226: shift = 117; break;
        case 227: shift = 100; break;
        case 228: shift = 136; break;
        case 229: shift = 106; break;
        case 230: shift = 72; break;
        case 231: shift = 112; break;
        case 232: shift = 220; break;
        case 233: shift = 83; break;
        case 234: shift = 126; break;
        case 235: shift = 223; break;
        case 236: shift = 11; break;
        case 237: shift = 240; break;
        case 238: shift = 61; break;
        case 239: shift = 110; break;
        case 240: shift = 235; break;
        case 241: shift = 135; break;
        case 242: shift = 75; break;
        case 243: shift = 138; break;
        case 244: shift = 0; break;
        case 245: shift = 228; break;
        case 246: shift = 18; break;
        case 247: shift = 149; break;
        case 248: shift = 14; break;
        case 249: shift = 59; break;
        case 250: shift = 218; break;
        case 251: shift = 198; break;
        case 252: shift = 130; break;
        case 253: shift = 222; break;
        case 254: shift = 31; break;
        default: shift = 76; break;
      }
      // The low byte of seed ^ key, minus the shift modulo 256, starts the even-position key, and
      // the next byte minus the shift starts the odd-position key. For example, mixed 0x1234 with
      // shift 0x10 gives 0x24 and 0x02, and a low byte of 0x05 gives 5 - 16 + 256 = 245.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep a running key. After a character is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with that decoded character, so each output
      // depends on every earlier output of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching the result mean later requests for this slot skip decoding.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  // Throws the given throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to the inferred T makes the compiler accept throwing a checked Throwable
    // undeclared, so it leaves unchanged. The RuntimeException return type is never actually
    // produced; it exists so callers can write throw rethrow(t).
    throw (T) thrown;
  }
}
