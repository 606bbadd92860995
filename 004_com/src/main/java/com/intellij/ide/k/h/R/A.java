/*
 * Builds a Swing panel with a labeled text field above a row area, a separator and a status area,
 * all wrapped in a LoadingDecorator, and keeps its controls in step with state pushed from the
 * owner x. The constructor lays out the components, fetches each text through one lookup method,
 * and registers two consumers with x: one passes a string to this panel and sets a flag, the other
 * sets two flags from a pair of states and asks for a refresh. F folds several boolean fields into
 * one loading flag and starts or stops the decorator, and x enables or disables each control from
 * those flags. k and R(long, String) each run one action under a boolean guard that a finally
 * block clears, and most calls go through Method and field handles from n.d and n.c, keyed by
 * values XOR-derived from the caller's key.
 */
package com.intellij.ide.remote.R;

import com.intellij.ide.coroutine.T;
import com.intellij.ide.remote.R6;
import com.intellij.ide.remote.Rd;
import com.intellij.ide.about.X;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.jetbrains.codeWithMe.model.n;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class A extends Z<X> {
  // Fields and methods of this class are read, written and invoked reflectively through n.c and n.d.
  @NotNull private final R6 m = new R6();
  /**
   * Holds the button built by the instance factory that receives the Runnable calling x.h(); like
   * the other buttons it is assigned once, in the constructor, before any listener is attached.
   */
  @NotNull private final JButton r;
  /**
   * The only button declared nullable; the enabling code in x null-checks one button handle before
   * changing it, so a null here leaves that step out rather than failing.
   */
  @Nullable private final JButton s;
  @NotNull private final JButton c;
  @NotNull private final JButton L;
  /**
   * The text field sized to 30 columns; the label, the empty-text hint, the document listener and
   * both layout groups all reach it by reading it back through the same field handle.
   */
  @NotNull private final JBTextField v;
  @NotNull private final JButton q;
  /**
   * Wraps the content panel; only the decorator's component is added to this panel, so everything
   * shown goes through it and can be covered by its loading overlay.
   */
  @NotNull private final LoadingDecorator z;

  /**
   * Seven boolean state flags; the shown code never names them directly but reads and writes them
   * through field handles, so renaming or reordering them depends on how n.c resolves its handles.
   */
  private boolean O;
  private boolean P;
  private boolean t;
  private boolean g;
  private boolean I;
  private boolean H;
  private boolean j;

  /**
   * Coded form of the 16 strings, filled once by the static block and indexed by decode.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache of decoded strings, same length and indexing as encryptedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Unpacks the string table: the first part is decoded with seed 122, the second with seed 72.
    String[] strings = new String[16];
    // Next free slot in strings; each decoded chunk takes one slot, so the two parts together must
    // not yield more than 16 chunks.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk, 24; every later chunk length is read from the packed text itself.
    char chunkLength = '\u0018';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and on
    // the first character after a length character for each later one.
    int offset = -1;
    int seed = 122;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 by position inside the chunk, so positions 0 and 7 share
        // salt 87 while positions 1 and 8 share 76.
        switch (index % 7) {
          case 0:
            salt = 87;
            break;
          case 1:
            salt = 76;
            break;
          case 2:
            salt = 107;
            break;
          case 3:
            salt = 32;
            break;
          case 4:
            salt = 80;
            break;
          case 5:
            salt = 79;
            break;
          default:
            salt = 71;
            break;
        }
        // Each character is XORed with seed ^ salt; with seed 122 at position 0 the mask is 122 ^
        // 87 = 45, and under seed 72 the same position uses 72 ^ 87 = 31.
        chars[index] = (char) (chars[index] ^ (seed ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets later comparisons of these texts by identity match other interned copies.
      strings[count++] = new String(chars).intern();
      // After a chunk, offset points at the character that holds the next chunk's length; the
      // loop's offset++ then steps past it to the chunk's first character.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The first time the packed text is used up the loop restarts on the second part with seed
      // 72, and the second time it ends, so exactly two parts are read.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0018';
      offset = -1;
      seed = 72;
      secondPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[16];
  }

  /**
   * Builds and lays out the whole panel, then subscribes to x; every step runs inside one try so
   * any failure, checked or not, leaves through rethrow.
   */
  A(@NotNull Rd rd, @NotNull X x, @NotNull Disposable disposable, long key) {
    // Each helper key is the constructor key XORed with its own constant, so one incoming long
    // yields a separate key for every reflective call below.
    super(key ^ 0x3aff965823f3L, x);
    long panelKey = key ^ 0x2cff637a79ecL;
    // Splits a 64-bit key into its top 16 bits, the next 16 bits and the low 32 bits, the form
    // taken by methods such as x(char, char, int); for 0x0001_0002_00000003 this gives 1, 2 and 3.
    int panelKeyHigh = (int) (panelKey >>> 48);
    int panelKeyMiddle = (int) (panelKey << 16 >>> 48);
    int panelKeyLow = (int) (panelKey << 32 >>> 32);
    long messageKey = key ^ 0x42dd6d412f79L;
    long fieldKey = key ^ 0x507dc68618b6L;
    long connectKey = key ^ 0x291b2a4dbb26L;
    int connectKeyHigh = (int) (connectKey >>> 48);
    int connectKeyMiddle = (int) (connectKey << 16 >>> 48);
    int connectKeyLow = (int) (connectKey << 32 >>> 32);
    long cancelKey = key ^ 0x9ebd4e7b3efL;
    long buttonKey = key ^ 0x4ee27ba542a7L;
    long submitKey = key ^ 0x60de6473c00aL;
    long rowKey = key ^ 0xf4130408a05L;
    long updateKey = key ^ 0x220dea6318e0L;
    int updateKeyHigh = (int) (updateKey >>> 48);
    int updateKeyMiddle = (int) (updateKey << 16 >>> 48);
    int updateKeyLow = (int) (updateKey << 32 >>> 32);
    long tokenListenerKey = key ^ 0x489b867ef8acL;
    long cardListenerKey = key ^ 0x1514bc9d6d1fL;
    // Read once here; later checks against null choose between the two paths that the
    // flag-handling methods below also distinguish.
    T[] flow = Z.R();
    try {
      // The content panel comes from a static factory that gets a GridBagLayout and the three key
      // parts; its result must be a JBPanel or the cast fails.
      Object[] panelArgs = n.a(new GridBagLayout(), (char) panelKeyHigh, (char) panelKeyMiddle, panelKeyLow);
      Method panelFactory = n.d(1197290702253497772L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        // Unwraps reflection's wrapper so the invoked method's own exception propagates unchanged;
        // each reflective call in this file repeats this pattern.
        throw ex.getTargetException();
      }
      // A one-by-one grid makes the single decorator component fill the whole panel.
      setLayout(new GridLayout(1, 1));
      // The 300 is the decorator's start delay in milliseconds, so the overlay shows only when
      // loading lasts longer than that.
      z = new LoadingDecorator(contentPanel, disposable, 300);
      // Reads the decorator back through its handle before the loading text is set; the cast only
      // succeeds if that handle resolves to a LoadingDecorator field.
      LoadingDecorator loadingDecorator = (LoadingDecorator) n.c(1296042790781227795L, key).get(this);
      // Every visible text is fetched through the same lookup method, taking a decoded string,
      // messageKey and an empty argument array.
      Object[] loadingTextArgs = n.a(decode(393210000 - 5626, -393210000 - -18872, (int) key), messageKey, new Object[0]);
      Method loadingTextMethod = n.d(1398294856287246916L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      loadingDecorator.setLoadingText(loadingText);
      // Adds the decorator's component, not contentPanel, because the decorator already contains
      // the content panel and a component can have only one parent.
      add(((LoadingDecorator) n.c(1296042790781227795L, key).get(this)).getComponent());

      // Replaces the GridBagLayout the factory was given; all placement below is done by this
      // GroupLayout.
      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // Both groups are installed empty and filled further down; GroupLayout reads them only when
      // it lays out, so filling them afterwards is enough.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] labelTextArgs = n.a(decode(393210000 - 5625, 393210000 - 20200, (int) key), messageKey, new Object[0]);
      Method labelTextMethod = n.d(1398294856287246916L, key);
      String labelText;
      try {
        labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel tokenLabel = new JLabel(labelText);
      v = new JBTextField(30);
      // A static method receives the text field, read back through its handle, together with
      // fieldKey before the hint text is set.
      Object[] fieldSetupArgs = n.a(n.c(1296056949464023433L, key).get(this), fieldKey);
      Method fieldSetupMethod = n.d(1195978842066119242L, key);
      try {
        fieldSetupMethod.invoke(null, fieldSetupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The empty text is the hint the field paints while it holds no text.
      StatusText emptyText = ((JBTextField) n.c(1296056949464023433L, key).get(this)).getEmptyText();
      Object[] emptyTextArgs = n.a(decode(393210000 - 5628, -393210000 - -25513, (int) key), messageKey, new Object[0]);
      Method emptyTextMethod = n.d(1398294856287246916L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Ties the label to the field so the label's mnemonic moves focus there and accessibility
      // tools read them as a pair.
      tokenLabel.setLabelFor((JBTextField) n.c(1296056949464023433L, key).get(this));
      Object[] connectTextArgs = n.a(decode(393210000 - 5627, 393210000 - 10363, (int) key), messageKey, new Object[0]);
      Method connectTextMethod = n.d(1398294856287246916L, key);
      Object connectText;
      try {
        connectText = connectTextMethod.invoke(null, connectTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      char connectKeyChar = (char) connectKeyHigh;
      // A static method receives x before the first button is built.
      Object[] ownerArgs = n.a(x);
      Method ownerMethod = n.d(1190527218061407268L, key);
      try {
        ownerMethod.invoke(null, ownerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The factory gets the key parts and a Runnable that calls x.h(); it is invoked on this,
      // unlike the static factories invoked with null.
      Object[] connectArgs = n.a(connectKeyChar, connectText, (Runnable) () -> x.h(), (char) connectKeyMiddle, connectKeyLow);
      Method connectFactory = n.d(1226365854170260407L, key);
      JButton connectButton;
      try {
        connectButton = (JButton) connectFactory.invoke(this, connectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      r = connectButton;
      ((JButton) n.c(1296164360359319160L, key).get(this)).setEnabled(false);
      // The factory for s takes only cancelKey, so it picks its own text.
      Object[] cancelArgs = n.a(cancelKey);
      Method cancelFactory = n.d(1222771640405334516L, key);
      JButton cancelButton;
      try {
        cancelButton = (JButton) cancelFactory.invoke(this, cancelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.s = cancelButton;
      Object[] backTextArgs = n.a(decode(393210000 - 5630, -393210000 - -25864, (int) key), messageKey, new Object[0]);
      Method backTextMethod = n.d(1398294856287246916L, key);
      Object backText;
      try {
        backText = backTextMethod.invoke(null, backTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The factories for c and L share one method and buttonKey and differ only in the text they
      // are given.
      Object[] backArgs = n.a(buttonKey, backText);
      Method backFactory = n.d(1241984257593912637L, key);
      JButton backButton;
      try {
        backButton = (JButton) backFactory.invoke(this, backArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.c = backButton;
      Object[] retryTextArgs = n.a(decode(393210000 - 5629, -393210000 - -6257, (int) key), messageKey, new Object[0]);
      Method retryTextMethod = n.d(1398294856287246916L, key);
      Object retryText;
      try {
        retryText = retryTextMethod.invoke(null, retryTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] retryArgs = n.a(buttonKey, retryText);
      Method retryFactory = n.d(1241984257593912637L, key);
      JButton retryButton;
      try {
        retryButton = (JButton) retryFactory.invoke(this, retryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      L = retryButton;
      ((JButton) n.c(1296261440632480879L, key).get(this)).setEnabled(false);
      Object[] submitArgs = n.a(submitKey);
      Method submitFactory = n.d(1296330050440478796L, key);
      JButton submitButton;
      try {
        submitButton = (JButton) submitFactory.invoke(null, submitArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      q = submitButton;
      // Both rows start with no components, so whatever fills them must add components after
      // construction.
      Object[] submitPanelArgs = n.a(rowKey, new JComponent[]{});
      Method submitPanelFactory = n.d(1201487170319948739L, key);
      JComponent submitPanel;
      try {
        submitPanel = (JComponent) submitPanelFactory.invoke(null, submitPanelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JSeparator buttonBarSeparator = new JSeparator(SwingConstants.HORIZONTAL);
      // Takes the separator colour from the theme's license dialog settings.
      buttonBarSeparator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] statusPanelArgs = n.a(rowKey, new JComponent[]{});
      Method statusPanelFactory = n.d(1201487170319948739L, key);
      JComponent statusPanel;
      try {
        statusPanel = (JComponent) statusPanelFactory.invoke(null, statusPanelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Horizontally the label comes first, then a gap of 4 scaled pixels, then one left-aligned
      // column holding the field, the button row, the separator and the status row.
      horizontalGroup
        .addComponent(tokenLabel)
        .addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent((JBTextField) n.c(1296056949464023433L, key).get(this))
          .addComponent(submitPanel)
          .addComponent(buttonBarSeparator)
          .addComponent(statusPanel));

      // Vertically the label and field share a baseline row, followed by the button row, separator
      // and status row, each preceded by an 8-pixel scaled gap.
      verticalGroup
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(tokenLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent((JBTextField) n.c(1296056949464023433L, key).get(this), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(JBUI.scale(8))
        .addComponent(submitPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(8))
        .addComponent(buttonBarSeparator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(8))
        .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);

      // Gives the two rows and the separator one common width so they line up under the field.
      layout.linkSize(SwingConstants.HORIZONTAL, submitPanel, buttonBarSeparator, statusPanel);

      // Runs an update on this panel with the split key parts and the text field, once all
      // components exist and before any listener is added.
      Object[] updateArgs = n.a((char) updateKeyHigh, (char) updateKeyMiddle, updateKeyLow, n.c(1296056949464023433L, key).get(this));
      Method updateMethod = n.d(1226272037758870872L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      ((JBTextField) n.c(1296056949464023433L, key).get(this)).getDocument().addDocumentListener(new D(this));
      ((JButton) n.c(1296445395515749164L, key).get(this)).addActionListener(event -> {
        try {
          // Listener keys are fixed constants, not derived from the constructor key, because the
          // lambda runs later with no access to it; the method is invoked on x.
          long listenerKey = 46004051568986L;
          Object[] args = n.a(listenerKey ^ 0x5ac07ea9b89aL);
          Method method = n.d(-1538243450338777373L, listenerKey);
          try {
            method.invoke(x, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          // Lambdas for Swing listeners cannot throw checked exceptions, so rethrow passes them
          // out unchanged.
          throw rethrow(t);
        }
      });
      ((JButton) n.c(1296261440632480879L, key).get(this)).addActionListener(event -> {
        try {
          long listenerKey = 103673236497021L;
          Object[] args = n.a(listenerKey ^ 0x660c2aa4a0efL);
          Method method = n.d(2414838686852365747L, listenerKey);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // Registers a Consumer with x together with a static value read through a handle and
      // tokenListenerKey; x then pushes values into it.
      Object[] tokenListenerArgs = n.a(n.c(1185199029980820268L, key).get(null), tokenListenerKey,
        (Consumer<com.intellij.ide.about.L>) activation -> {
          try {
            long listenerKey = 76964210023662L;
            long textKey = listenerKey ^ 0x51e2afd531b2L;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMiddle = (int) (textKey << 16 >>> 48);
            int textKeyLow = (int) (textKey << 32 >>> 32);
            long acceptKey = listenerKey ^ 0x3c4f3026ff5eL;
            long loadingKey = listenerKey ^ 0x34e983e0ea24L;
            int loadingKeyHigh = (int) (loadingKey >>> 48);
            int loadingKeyMiddle = (int) (loadingKey << 16 >>> 48);
            int loadingKeyLow = (int) (loadingKey << 32 >>> 32);
            long setTextKey = listenerKey ^ 0x4388180db415L;
            T[] listenerFlow = Z.R();
            // Defaults to the empty string, so a null activation or a null result still hands a
            // non-null string to the steps below.
            String token = "";
            // Without the flow value the consumer returns at once and changes nothing.
            if (listenerFlow == null) {
              return;
            }
            if (activation != null) {
              Object[] args = n.a((char) textKeyHigh, (char) textKeyMiddle, textKeyLow);
              Method method = n.d(2206351593105620612L, listenerKey);
              Object value;
              try {
                value = method.invoke(activation, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // The value is cast to String; a null result keeps the empty default.
              String possibleToken = (String) value;
              if (possibleToken != null) {
                token = possibleToken;
              }
            }
            // An object read from this panel decides from the string whether a flag is set, and
            // the result is stored before the loading update, so the update sees the new value.
            Object holder = n.c(2239950248748885582L, listenerKey).get(this);
            Object[] acceptArgs = n.a(acceptKey, token);
            Method acceptMethod = n.d(2239843898905673691L, listenerKey);
            boolean showToken;
            try {
              showToken = (Boolean) acceptMethod.invoke(holder, acceptArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            n.c(2239727038120286511L, listenerKey).setBoolean(this, showToken);
            Object[] loadingArgs = n.a((char) loadingKeyHigh, (char) loadingKeyMiddle, loadingKeyLow);
            Method loadingMethod = n.d(2239812042904660903L, listenerKey);
            try {
              loadingMethod.invoke(this, loadingArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The string is passed last to a method on this panel, after the flag and loading
            // state are already updated.
            Object[] setTextArgs = n.a(setTextKey, token);
            Method setTextMethod = n.d(2238950312384849840L, listenerKey);
            try {
              setTextMethod.invoke(this, setTextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method tokenListenerMethod = n.d(1183325124009764095L, key);
      try {
        tokenListenerMethod.invoke(x, tokenListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Registers a second Consumer with x, this one receiving a Pair whose two sides are cast to
      // com.intellij.ide.about.L.
      Object[] cardListenerArgs = n.a(n.c(1185741551204143138L, key).get(null), n.c(1185199029980820268L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long listenerKey = 37083709651469L;
            long stateKey = listenerKey ^ 0xb0d24befe39L;
            long refreshKey = listenerKey ^ 0x148804619273L;
            com.intellij.ide.about.L first = (com.intellij.ide.about.L) pair.first;
            T[] listenerFlow = Z.R();
            com.intellij.ide.about.L second = (com.intellij.ide.about.L) pair.second;
            // A missing side counts as inactive unless the flow token is absent.
            boolean firstActive = false;
            if (listenerFlow == null || first != null) {
              Object[] args = n.a(stateKey);
              Method method = n.d(4071136138887319235L, listenerKey);
              try {
                firstActive = (Boolean) method.invoke(first, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            // The first side's state is stored before the second is read, so the two flags are
            // written one at a time.
            n.c(4175265637155930863L, listenerKey).setBoolean(this, firstActive);
            boolean secondActive = false;
            if (listenerFlow == null || second != null) {
              Object[] args = n.a(stateKey);
              Method method = n.d(4071136138887319235L, listenerKey);
              try {
                secondActive = (Boolean) method.invoke(second, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            n.c(4175392427890690500L, listenerKey).setBoolean(this, secondActive);
            // Runs only after both flags are stored, so the refresh sees the pair as a whole.
            Object[] refreshArgs = n.a(refreshKey);
            Method refreshMethod = n.d(4175207945031060828L, listenerKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, cardListenerKey);
      Method cardListenerMethod = n.d(1197626681268927698L, key);
      try {
        cardListenerMethod.invoke(x, cardListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key > 0L && flow == null) {
        T.R(new int[1]);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets a flag, refreshes, then starts a request on x and clears the flag in a callback attached
   * to the returned object; the flag stays set until that callback runs.
   */
  private void R(long key) {
    try {
      long updateKey = key ^ 0xd7459fd2aecL;
      long requestKey = key ^ 0x24ce79d81832L;
      // Set before the update call so the refresh already sees the request as in progress.
      n.c(-9119903853303754261L, key).setBoolean(this, true);
      Object[] updateArgs = n.a(updateKey);
      Method updateMethod = n.d(-9120272491935451709L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      X owner = (X) n.c(-9220186404921888902L, key).get(this);
      Object[] requestArgs = n.a(requestKey);
      Method requestMethod = n.d(-9119969767907039537L, key);
      Object future;
      try {
        future = requestMethod.invoke(owner, requestArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The callback ignores both the result and the error, so success and failure both clear the
      // flag and refresh the same way.
      Object[] callbackArgs = n.a((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long listenerKey = 21350091145870L;
          long refreshKey = listenerKey ^ 0x2658c9afeaf0L;
          n.c(4716320970918318583L, listenerKey).setBoolean(this, false);
          Object[] refreshArgs = n.a(refreshKey);
          Method refreshMethod = n.d(4715940963501569503L, listenerKey);
          try {
            refreshMethod.invoke(this, refreshArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method callbackMethod = n.d(-9107458027407716258L, key);
      try {
        callbackMethod.invoke(future, callbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Combines several boolean fields into one busy value, stores it in the loading flag when it
   * changed, refreshes the controls and starts or stops the decorator.
   */
  private void F(long key) {
    try {
      long updateKey = key ^ 0x44241eb05eb4L;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMiddle = (int) (updateKey << 16 >>> 48);
      int updateKeyLow = (int) (updateKey << 32 >>> 32);
      T[] flow = Z.R();
      // Without the flow token only the first flag is considered.
      boolean busy = n.c(-6088143828547366756L, key).getBoolean(this);
      if (flow != null && !busy) {
        busy = n.c(-6088042326722716745L, key).getBoolean(this);
        if (!busy) {
          busy = n.c(-6087852157822813433L, key).getBoolean(this);
        }
      }
      boolean loading = n.c(-6088842824568969078L, key).getBoolean(this);
      // If the stored loading flag already matches busy nothing more happens, so repeated calls
      // with unchanged state do no work; otherwise the new value is stored and the controls
      // refreshed first.
      if (key > 0L && flow != null) {
        if (loading == busy) {
          return;
        }
        n.c(-6088842824568969078L, key).setBoolean(this, busy);
        Object[] args = n.a((char) updateKeyHigh, (char) updateKeyMiddle, updateKeyLow);
        Method method = n.d(-6087430862840144073L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        loading = busy;
      }
      // startLoading(false) shows the overlay without taking a snapshot of the content.
      if (loading) {
        ((LoadingDecorator) n.c(-6087083795224319639L, key).get(this)).startLoading(false);
        if (flow != null) {
          return;
        }
      }
      ((LoadingDecorator) n.c(-6087083795224319639L, key).get(this)).stopLoading();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets the enabled state of every control from two flags, one that allows the action and one
   * that blocks input.
   */
  private void x(char keyHigh, char keyMiddle, int keyLow) {
    try {
      // Reassembles the key from its three parts: high into bits 48 to 63, middle into bits 32 to
      // 47, and low shifted left then right by 32 to drop the sign extension, so a low of -1 adds
      // 0xFFFFFFFF, not all ones.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      T[] flow = Z.R();
      JButton firstButton = (JButton) n.c(-778402286871514442L, key).get(this);
      boolean firstEnabled = n.c(-778789349853514997L, key).getBoolean(this);
      if (flow != null) {
        // With the flow value present, the first and third buttons need the allowing flag set and
        // the blocking flag clear.
        firstEnabled = firstEnabled && !n.c(-777907147805477314L, key).getBoolean(this);
      }
      firstButton.setEnabled(firstEnabled);
      JButton secondButton = (JButton) n.c(-778120431138842654L, key).get(this);
      boolean secondEnabled = n.c(-777907147805477314L, key).getBoolean(this);
      if (flow != null) {
        // The second button, the field, the optional button and the last button are all enabled
        // exactly when the blocking flag is clear.
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);
      if (flow != null && n.c(-778065923454044634L, key).get(this) != null) {
        JButton optionalButton = (JButton) n.c(-778065923454044634L, key).get(this);
        optionalButton.setEnabled(!n.c(-777907147805477314L, key).getBoolean(this));
      }
      JBTextField field = (JBTextField) n.c(-778298870438550201L, key).get(this);
      boolean fieldEnabled = n.c(-777907147805477314L, key).getBoolean(this);
      if (flow != null) {
        fieldEnabled = !fieldEnabled;
      }
      field.setEnabled(fieldEnabled);
      JButton thirdButton = (JButton) n.c(-778182338017656671L, key).get(this);
      boolean thirdEnabled = n.c(-778789349853514997L, key).getBoolean(this);
      if (flow != null) {
        thirdEnabled = thirdEnabled && !n.c(-777907147805477314L, key).getBoolean(this);
      }
      thirdButton.setEnabled(thirdEnabled);
      JButton lastButton = (JButton) n.c(-779002348572537345L, key).get(this);
      boolean lastEnabled = n.c(-777907147805477314L, key).getBoolean(this);
      if (flow != null) {
        lastEnabled = !lastEnabled;
      }
      lastButton.setEnabled(lastEnabled);
      ((JButton) n.c(-779002348572537345L, key).get(this)).setVisible(true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Parses joinLink and hands the result to a method on x, guarded so the action cannot start
   * again while it is already running.
   */
  private void k(long key, @NotNull String joinLink) {
    try {
      long requestKey = key ^ 0x399f5049f177L;
      T[] flow = Z.R();
      boolean skip = n.c(-5405745326237041691L, key).getBoolean(this);
      if (flow != null) {
        // With the flow value present the call also returns when the key is not positive or when a
        // second flag is set.
        if (skip || key <= 0L) {
          return;
        }
        skip = n.c(-5405817133819405806L, key).getBoolean(this);
      }
      if (skip) {
        return;
      }
      // The guard is set before the request and cleared in finally, so a thrown exception cannot
      // leave it set.
      n.c(-5405745326237041691L, key).setBoolean(this, true);
      try {
        X owner = (X) n.c(-5361210202842686744L, key).get(this);
        // A static value read through a handle is passed first, ahead of the key and the parsed
        // value.
        Object target = n.c(-5370830470909176280L, key).get(null);
        Object[] parseArgs = n.a(joinLink);
        Method parseMethod = n.d(-5372352943027651239L, key);
        Object parsed;
        try {
          parsed = parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] requestArgs = n.a(target, requestKey, parsed);
        Method requestMethod = n.d(-5374506546096375954L, key);
        try {
          requestMethod.invoke(owner, requestArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } finally {
        n.c(-5405745326237041691L, key).setBoolean(this, false);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Puts text into the field under its own guard, skipping the call when the guard is already set.
   */
  private void R(long key, @NotNull String text) {
    try {
      T[] flow = Z.R();
      boolean skip = n.c(-6124362034332350999L, key).getBoolean(this);
      if (flow != null) {
        if (skip || key <= 0L) {
          return;
        }
        skip = n.c(-6124429727354870754L, key).getBoolean(this);
      }
      if (skip) {
        return;
      }
      // setText fires document events synchronously, so any code that reads this guard during
      // those events sees it set and can tell the change came from here.
      n.c(-6124362034332350999L, key).setBoolean(this, true);
      try {
        ((JBTextField) n.c(-6123881552083321994L, key).get(this)).setText(text);
      } finally {
        n.c(-6124362034332350999L, key).setBoolean(this, false);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void h(long key) {}

  /**
   * Invokes one method on x with a key derived from the given one, and does nothing else.
   */
  void O(long key) {
    try {
      long stopKey = key ^ 0x46fbe6f35568L;
      X owner = (X) n.c(-4320031991963194499L, key).get(this);
      Object[] args = n.a(stopKey);
      Method method = n.d(-4221915475703420640L, key);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns one of the 16 strings, decoding it on first use and serving the cached copy
   * afterwards.
   */
  private static String decode(int indexKey, int maskKey, int key) {
    // The index keeps only the low 16 bits of the mixed keys, and it must land in 0 to 15 or the
    // array access fails.
    int index = (indexKey ^ key ^ 0xffffc092) & 0xFFFF;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();

      int mask = 0;
      // The first character's low byte picks a mask from a 256-entry table, and the default covers
      // 255.
      switch (chars[0] & 0xFF) {
        case 0:
          mask = 236;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 239;
          break;
        case 4:
          mask = 133;
          break;
        case 5:
          mask = 230;
          break;
        case 6:
          mask = 49;
          break;
        case 7:
          mask = 140;
          break;
        case 8:
          mask = 126;
          break;
        case 9:
          mask = 185;
          break;
        case 10:
          mask = 250;
          break;
        case 11:
          mask = 225;
          break;
        case 12:
          mask = 255;
          break;
        case 13:
          mask = 63;
          break;
        case 14:
          mask = 38;
          break;
        case 15:
          mask = 203;
          break;
        case 16:
          mask = 152;
          break;
        case 17:
          mask = 224;
          break;
        case 18:
          mask = 70;
          break;
        case 19:
          mask = 247;
          break;
        case 20:
          mask = 246;
          break;
        case 21:
          mask = 42;
          break;
        case 22:
          mask = 71;
          break;
        case 23:
          mask = 209;
          break;
        case 24:
          mask = 98;
          break;
        case 25:
          mask = 150;
          break;
        case 26:
          mask = 27;
          break;
        case 27:
          mask = 129;
          break;
        case 28:
          mask = 73;
          break;
        case 29:
          mask = 4;
          break;
        case 30:
          mask = 102;
          break;
        case 31:
          mask = 41;
          break;
        case 32:
          mask = 91;
          break;
        case 33:
          mask = 93;
          break;
        case 34:
          mask = 222;
          break;
        case 35:
          mask = 99;
          break;
        case 36:
          mask = 60;
          break;
        case 37:
          mask = 207;
          break;
        case 38:
          mask = 51;
          break;
        case 39:
          mask = 14;
          break;
        case 40:
          mask = 180;
          break;
        case 41:
          mask = 118;
          break;
        case 42:
          mask = 228;
          break;
        case 43:
          mask = 240;
          break;
        case 44:
          mask = 233;
          break;
        case 45:
          mask = 68;
          break;
        case 46:
          mask = 229;
          break;
        case 47:
          mask = 162;
          break;
        case 48:
          mask = 220;
          break;
        case 49:
          mask = 11;
          break;
        case 50:
          mask = 171;
          break;
        case 51:
          mask = 110;
          break;
        case 52:
          mask = 111;
          break;
        case 53:
          mask = 253;
          break;
        case 54:
          mask = 158;
          break;
        case 55:
          mask = 57;
          break;
        case 56:
          mask = 210;
          break;
        case 57:
          mask = 182;
          break;
        case 58:
          mask = 116;
          break;
        case 59:
          mask = 26;
          break;
        case 60:
          mask = 30;
          break;
        case 61:
          mask = 86;
          break;
        case 62:
          mask = 76;
          break;
        case 63:
          mask = 46;
          break;
        case 64:
          mask = 127;
          break;
        case 65:
          mask = 131;
          break;
        case 66:
          mask = 213;
          break;
        case 67:
          mask = 135;
          break;
        case 68:
          mask = 198;
          break;
        case 69:
          mask = 181;
          break;
        case 70:
          mask = 190;
          break;
        case 71:
          mask = 138;
          break;
        case 72:
          mask = 156;
          break;
        case 73:
          mask = 81;
          break;
        case 74:
          mask = 153;
          break;
        case 75:
          mask = 67;
          break;
        case 76:
          mask = 166;
          break;
        case 77:
          mask = 105;
          break;
        case 78:
          mask = 165;
          break;
        case 79:
          mask = 187;
          break;
        case 80:
          mask = 175;
          break;
        case 81:
          mask = 123;
          break;
        case 82:
          mask = 85;
          break;
        case 83:
          mask = 130;
          break;
        case 84:
          mask = 197;
          break;
        case 85:
          mask = 184;
          break;
        case 86:
          mask = 163;
          break;
        case 87:
          mask = 139;
          break;
        case 88:
          mask = 96;
          break;
        case 89:
          mask = 64;
          break;
        case 90:
          mask = 89;
          break;
        case 91:
          mask = 217;
          break;
        case 92:
          mask = 132;
          break;
        case 93:
          mask = 65;
          break;
        case 94:
          mask = 168;
          break;
        case 95:
          mask = 137;
          break;
        case 96:
          mask = 80;
          break;
        case 97:
          mask = 61;
          break;
        case 98:
          mask = 97;
          break;
        case 99:
          mask = 115;
          break;
        case 100:
          mask = 79;
          break;
        case 101:
          mask = 119;
          break;
        case 102:
          mask = 39;
          break;
        case 103:
          mask = 178;
          break;
        case 104:
          mask = 8;
          break;
        case 105:
          mask = 24;
          break;
        case 106:
          mask = 82;
          break;
        case 107:
          mask = 206;
          break;
        case 108:
          mask = 176;
          break;
        case 109:
          mask = 201;
          break;
        case 110:
          mask = 214;
          break;
        case 111:
          mask = 95;
          break;
        case 112:
          mask = 248;
          break;
        case 113:
          mask = 50;
          break;
        case 114:
          mask = 55;
          break;
        case 115:
          mask = 128;
          break;
        case 116:
          mask = 75;
          break;
        case 117:
          mask = 212;
          break;
        case 118:
          mask = 53;
          break;
        case 119:
          mask = 232;
          break;
        case 120:
          mask = 28;
          break;
        case 121:
          mask = 58;
          break;
        case 122:
          mask = 144;
          break;
        case 123:
          mask = 215;
          break;
        case 124:
          mask = 234;
          break;
        case 125:
          mask = 249;
          break;
        case 126:
          mask = 241;
          break;
        case 127:
          mask = 59;
          break;
        case 128:
          mask = 125;
          break;
        case 129:
          mask = 196;
          break;
        case 130:
          mask = 243;
          break;
        case 131:
          mask = 242;
          break;
        case 132:
          mask = 122;
          break;
        case 133:
          mask = 161;
          break;
        case 134:
          mask = 19;
          break;
        case 135:
          mask = 47;
          break;
        case 136:
          mask = 172;
          break;
        case 137:
          mask = 48;
          break;
        case 138:
          mask = 205;
          break;
        case 139:
          mask = 22;
          break;
        case 140:
          mask = 36;
          break;
        case 141:
          mask = 15;
          break;
        case 142:
          mask = 109;
          break;
        case 143:
          mask = 199;
          break;
        case 144:
          mask = 114;
          break;
        case 145:
          mask = 32;
          break;
        case 146:
          mask = 157;
          break;
        case 147:
          mask = 159;
          break;
        case 148:
          mask = 200;
          break;
        case 149:
          mask = 219;
          break;
        case 150:
          mask = 235;
          break;
        case 151:
          mask = 211;
          break;
        case 152:
          mask = 245;
          break;
        case 153:
          mask = 146;
          break;
        case 154:
          mask = 31;
          break;
        case 155:
          mask = 164;
          break;
        case 156:
          mask = 221;
          break;
        case 157:
          mask = 244;
          break;
        case 158:
          mask = 45;
          break;
        case 159:
          mask = 106;
          break;
        case 160:
          mask = 74;
          break;
        case 161:
          mask = 238;
          break;
        case 162:
          mask = 54;
          break;
        case 163:
          mask = 1;
          break;
        case 164:
          mask = 62;
          break;
        case 165:
          mask = 66;
          break;
        case 166:
          mask = 33;
          break;
        case 167:
          mask = 174;
          break;
        case 168:
          mask = 231;
          break;
        case 169:
          mask = 149;
          break;
        case 170:
          mask = 141;
          break;
        case 171:
          mask = 108;
          break;
        case 172:
          mask = 40;
          break;
        case 173:
          mask = 37;
          break;
        case 174:
          mask = 194;
          break;
        case 175:
          mask = 13;
          break;
        case 176:
          mask = 84;
          break;
        case 177:
          mask = 34;
          break;
        case 178:
          mask = 218;
          break;
        case 179:
          mask = 151;
          break;
        case 180:
          mask = 17;
          break;
        case 181:
          mask = 170;
          break;
        case 182:
          mask = 193;
          break;
        case 183:
          mask = 227;
          break;
        case 184:
          mask = 252;
          break;
        case 185:
          mask = 237;
          break;
        case 186:
          mask = 254;
          break;
        case 187:
          mask = 186;
          break;
        case 188:
          mask = 121;
          break;
        case 189:
          mask = 191;
          break;
        case 190:
          mask = 103;
          break;
        case 191:
          mask = 69;
          break;
        case 192:
          mask = 192;
          break;
        case 193:
          mask = 52;
          break;
        case 194:
          mask = 44;
          break;
        case 195:
          mask = 29;
          break;
        case 196:
          mask = 9;
          break;
        case 197:
          mask = 183;
          break;
        case 198:
          mask = 94;
          break;
        case 199:
          mask = 18;
          break;
        case 200:
          mask = 87;
          break;
        case 201:
          mask = 167;
          break;
        case 202:
          mask = 202;
          break;
        case 203:
          mask = 12;
          break;
        case 204:
          mask = 179;
          break;
        case 205:
          mask = 43;
          break;
        case 206:
          mask = 90;
          break;
        case 207:
          mask = 107;
          break;
        case 208:
          mask = 113;
          break;
        case 209:
          mask = 0;
          break;
        case 210:
          mask = 188;
          break;
        case 211:
          mask = 124;
          break;
        case 212:
          mask = 78;
          break;
        case 213:
          mask = 7;
          break;
        case 214:
          mask = 5;
          break;
        case 215:
          mask = 3;
          break;
        case 216:
          mask = 16;
          break;
        case 217:
          mask = 208;
          break;
        case 218:
          mask = 173;
          break;
        case 219:
          mask = 226;
          break;
        case 220:
          mask = 35;
          break;
        case 221:
          mask = 92;
          break;
        case 222:
          mask = 155;
          break;
        case 223:
          mask = 25;
          break;
        case 224:
          mask = 195;
          break;
        case 225:
          mask = 20;
          break;
        case 226:
          mask = 21;
          break;
        case 227:
          mask = 223;
          break;
        case 228:
          mask = 169;
          break;
        case 229:
          mask = 2;
          break;
        case 230:
          mask = 56;
          break;
        case 231:
          mask = 204;
          break;
        case 232:
          mask = 143;
          break;
        case 233:
          mask = 177;
          break;
        case 234:
          mask = 145;
          break;
        case 235:
          mask = 154;
          break;
        case 236:
          mask = 216;
          break;
        case 237:
          mask = 88;
          break;
        case 238:
          mask = 100;
          break;
        case 239:
          mask = 72;
          break;
        case 240:
          mask = 148;
          break;
        case 241:
          mask = 189;
          break;
        case 242:
          mask = 77;
          break;
        case 243:
          mask = 134;
          break;
        case 244:
          mask = 142;
          break;
        case 245:
          mask = 101;
          break;
        case 246:
          mask = 10;
          break;
        case 247:
          mask = 112;
          break;
        case 248:
          mask = 147;
          break;
        case 249:
          mask = 23;
          break;
        case 250:
          mask = 136;
          break;
        case 251:
          mask = 120;
          break;
        case 252:
          mask = 117;
          break;
        case 253:
          mask = 160;
          break;
        case 254:
          mask = 6;
          break;
        default:
          mask = 251;
          break;
      }
      // The rolling keys come from the low byte and the second byte of maskKey ^ key, each minus
      // the mask; for 0x1234 and mask 30 that gives 52 - 30 = 22 and 18 - 30 = -12.
      int mixedKey = maskKey ^ key;
      int evenKey = (mixedKey & 0xFF) - mask;
      // Wrapping by 256 keeps the key in 0 to 255, so the -12 above becomes 244.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xFFFF) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions use separate keys, so each key advances only every other
        // character.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the key right by 3 within 8 bits, so 0x01 becomes 0x20 and 0x08 becomes 0x01,
          // then mixes in the decoded character; each step therefore depends on every earlier
          // character at the same parity.
          evenKey = (evenKey >>> 3 | evenKey << 5) & 0xFF;
          evenKey = (evenKey ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = (oddKey >>> 3 | oddKey << 5) & 0xFF;
          oddKey = (oddKey ^ chars[i]) & 0xFF;
        }
      }
      // The decoded text is interned and stored, so later calls for this index skip decoding.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The type variable is inferred as RuntimeException at each call site, so checked exceptions
    // pass undeclared; the RuntimeException return type lets callers write throw rethrow(t),
    // although the method never returns.
    throw (E) thrown;
  }
}
