/*
 * Builds a Swing status panel whose content, listeners and confirmation dialog are all reached
 * through methods and fields that ReflectionAccess resolves from numeric identifiers plus a
 * per-call long key. Each method derives further keys by XORing its own key with constants, and
 * passes them (sometimes split into two chars and an int) to the next reflective call. The content
 * panel subscribes three listeners to a PanelModel, and each one triggers a reflective call that
 * takes the panel and a split key, the same shape as layoutPanel. That layout routine rebuilds the
 * panel with a GroupLayout and, when flags are present and a value read from the model is true,
 * adds two buttons, one of which makes a reflective call shaped like showConfirmation. Strings
 * used by these calls come from a lazily filled cache built by unpack and decode.
 */
package com.intellij.ide.remote.session.ui;

import com.intellij.ide.coroutine.ErrorReportingApi;
import com.intellij.ide.remote.Flag;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.remote.Controller;
import com.intellij.ide.about.CardListener;
import com.intellij.ide.about.PanelModel;
import com.intellij.notice.content.NoticeMessage;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel subclass with a PanelModel type argument; all of its work past construction runs through
 * reflection keyed by longs, and every failure is rethrown unchecked through sneakyThrow.
 */
class RemoteStatus extends NotificationBasePanel<PanelModel> {

  /**
   * Controller handed to the constructor and kept unchanged for the panel's lifetime.
   */
  @NotNull private final Controller model;
  /**
   * Object obtained during construction by two chained reflective calls; it is cast to
   * ErrorReportingApi, so a result of another type fails with ClassCastException inside the
   * constructor.
   */
  @NotNull private final ErrorReportingApi session;

  /**
   * Masked string chunks filled once in the static initializer; decode reads an entry by slot and
   * never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decode first asks for it, then holds
   * the interned result returned on every later request.
   */
  private static final String[] decodedStrings;

  // Per-string offsets, picked by the first character of an encoded string.
  private static final int[] SHIFT_TABLE = {
      29, 52, 255, 59, 188, 107, 94, 64, 126, 186,
      236, 125, 132, 109, 96, 10, 223, 209, 249, 202,
      245, 75, 47, 155, 191, 165, 77, 217, 152, 53,
      102, 183, 120, 14, 215, 143, 253, 151, 148, 149,
      112, 108, 5, 7, 63, 13, 247, 250, 104, 43,
      98, 46, 12, 131, 163, 105, 66, 61, 147, 27,
      57, 124, 182, 9, 110, 210, 60, 21, 111, 56,
      31, 240, 70, 244, 36, 169, 45, 135, 123, 113,
      0, 99, 78, 33, 49, 171, 133, 81, 197, 1,
      156, 216, 226, 11, 40, 162, 50, 41, 185, 189,
      184, 220, 89, 200, 212, 20, 139, 140, 154, 237,
      16, 15, 127, 23, 138, 58, 32, 196, 144, 232,
      160, 167, 129, 235, 90, 103, 179, 204, 121, 180,
      100, 97, 214, 239, 192, 161, 243, 251, 134, 252,
      48, 80, 67, 38, 190, 213, 92, 248, 35, 62,
      181, 82, 234, 225, 198, 201, 55, 72, 73, 117,
      93, 228, 205, 84, 28, 65, 79, 3, 69, 25,
      54, 224, 130, 6, 146, 24, 173, 51, 238, 22,
      193, 175, 101, 208, 128, 218, 164, 203, 231, 85,
      145, 118, 227, 137, 254, 17, 187, 199, 136, 19,
      76, 222, 68, 174, 119, 159, 4, 114, 86, 241,
      142, 42, 37, 207, 39, 157, 83, 177, 30, 74,
      178, 158, 195, 116, 230, 44, 115, 2, 229, 95,
      153, 211, 172, 221, 8, 141, 122, 194, 233, 176,
      106, 26, 170, 246, 242, 87, 166, 18, 150, 219,
      88, 71, 168, 34, 206, 91
  };

  static {
    // Both unpack calls share this array: the first fills slots from zero and returns how many it
    // wrote, and the second appends from that count.
    String[] unpacked = new String[11];
    int count = unpack("", 13, 12, unpacked, 0);
    unpack("", 6, 7, unpacked, count);
    encodedStrings = unpacked;
    decodedStrings = new String[11];
  }

  /**
   * The key is never stored; each collaborator gets its own value made by XORing it with a fixed
   * constant, so the same incoming key always yields the same derived keys.
   */
  RemoteStatus(@NotNull long key, @NotNull PanelModel panelModel, @NotNull Controller model) {
    super(key ^ 0x797d47bea53fL, panelModel);
    long providerKey = key ^ 0x2105615d1263L;
    long sessionKey = key ^ 0x6acac48e8152L;
    this.model = model;
    ErrorReportingApi resolved;
    try {
      Object[] providerArgs = ReflectionAccess.args(providerKey);
      // The provider is fetched by a static call (null target), and the session getter is then
      // invoked on that provider, so the second call depends on the first succeeding.
      Method providerGetter = ReflectionAccess.method(-9004694407064663935L, key);
      Object provider = call(providerGetter, null, providerArgs);
      Object[] sessionArgs = ReflectionAccess.args(sessionKey);
      Method sessionGetter = ReflectionAccess.method(-9004639340460818050L, key);
      resolved = (ErrorReportingApi) call(sessionGetter, provider, sessionArgs);
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor unchanged as thrown, and session is
      // therefore never left unassigned.
      throw sneakyThrow(thrown);
    }
    this.session = resolved;
  }

  /**
   * Creates the content panel through a static factory and subscribes three listeners to the
   * PanelModel read from a field of this; it returns the panel before any listener has fired, so
   * the first layout depends on those subscriptions.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x5eec6ceef7f3L;
      // Splits the 64-bit key into its top 16 bits, the next 16 bits and the low 32 bits; for
      // example 0x0001000200000003 gives 1, 2 and 3.
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 48);
      int panelLow = (int) (panelKey << 32 >>> 32);
      long listenerKey = key ^ 0x509eddfad8a9L;
      Object[] panelArgs = ReflectionAccess.args((char) panelHigh, (char) panelMiddle, panelLow);
      Method panelFactory = ReflectionAccess.method(3502139017693750337L, key);
      JBPanel panel = (JBPanel) call(panelFactory, null, panelArgs);

      // Every watched state value lays the panel out again when it changes.
      PanelModel cardModel = (PanelModel) ReflectionAccess.field(3501664869489385449L, key).get(this);
      // Each subscription passes the same three-part argument shape: a value read from a static
      // field, the shared listenerKey and a Consumer callback.
      Object[] cardArgs = ReflectionAccess.args(ReflectionAccess.field(3490713769598103591L, key).get(null), listenerKey,
          (Consumer<CardListener>) listener -> {
            try {
              // The callback uses a fixed constant instead of the enclosing key, so the key it
              // derives does not depend on the key this method was called with.
              long cardLambdaKey = 25122042632207L;
              long cardLayoutKey = cardLambdaKey ^ 0x3021e688a5b0L;
              Object[] cardLayoutArgs = ReflectionAccess.args(panel, (char) (int) (cardLayoutKey >>> 48),
                  (char) (int) (cardLayoutKey << 16 >>> 48), (int) (cardLayoutKey << 32 >>> 32));
              Method cardLayout = ReflectionAccess.method(6626822757512939851L, cardLambdaKey);
              // Invoked on this with the panel plus the split key, the same parameter list as
              // layoutPanel.
              call(cardLayout, this, cardLayoutArgs);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method cardSubscribe = ReflectionAccess.method(3488350083007743226L, key);
      // The same method identifier is used for all three subscriptions; only the static field
      // argument and the callback differ.
      call(cardSubscribe, cardModel, cardArgs);

      // The model field is read again for each subscription instead of reusing cardModel, so each
      // call sees the field's current value.
      PanelModel keyModel = (PanelModel) ReflectionAccess.field(3501664869489385449L, key).get(this);
      Object[] keyArgs = ReflectionAccess.args(ReflectionAccess.field(3493640121100265711L, key).get(null), listenerKey,
          (Consumer<LicenseKey>) licenseKey -> {
            try {
              long keyLambdaKey = 53196474283790L;
              long keyLayoutKey = keyLambdaKey ^ 0x16990c160ab1L;
              Object[] keyLayoutArgs = ReflectionAccess.args(panel, (char) (int) (keyLayoutKey >>> 48),
                  (char) (int) (keyLayoutKey << 16 >>> 48), (int) (keyLayoutKey << 32 >>> 32));
              Method keyLayout = ReflectionAccess.method(-795427904940530102L, keyLambdaKey);
              call(keyLayout, this, keyLayoutArgs);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method keySubscribe = ReflectionAccess.method(3488350083007743226L, key);
      call(keySubscribe, keyModel, keyArgs);

      PanelModel flagModel = (PanelModel) ReflectionAccess.field(3501664869489385449L, key).get(this);
      Object[] flagArgs = ReflectionAccess.args(ReflectionAccess.field(3593875247419502017L, key).get(null), listenerKey,
          (Consumer<Boolean>) flag -> {
            try {
              long flagLambdaKey = 78532266399723L;
              long flagLayoutKey = flagLambdaKey ^ 0x61947f326a54L;
              Object[] flagLayoutArgs = ReflectionAccess.args(panel, (char) (int) (flagLayoutKey >>> 48),
                  (char) (int) (flagLayoutKey << 16 >>> 48), (int) (flagLayoutKey << 32 >>> 32));
              Method flagLayout = ReflectionAccess.method(-7776760507038284113L, flagLambdaKey);
              call(flagLayout, this, flagLayoutArgs);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method flagSubscribe = ReflectionAccess.method(3488350083007743226L, key);
      call(flagSubscribe, flagModel, flagArgs);
      // The returned panel is the one every subscribed callback lays out again later.
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the panel's layout from current model values; the panel is cleared only when flags
   * are present and a message exists, so without flags new components are added to whatever the
   * panel already holds.
   */
  private void layoutPanel(@NotNull JPanel panel, char keyHigh, char keyMiddle, int keyLow) {
    try {
      // Reverses the split done by callers: keyHigh fills bits 48 to 63, keyMiddle bits 32 to 47,
      // and keyLow is zero-extended into bits 0 to 31; chars 1 and 2 with int 3 give back
      // 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x7586d2256789L;
      long messageKey = key ^ 0x32e5c756d0e3L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 48);
      int messageLow = (int) (messageKey << 32 >>> 32);
      long binderKey = key ^ 0x71c648bf3835L;
      long bindKey = key ^ 0x7824c98de168L;
      long titleKey = key ^ 0x5bf399049340L;
      long linkKey = key ^ 0x7ecc1420e749L;
      long textKey = key ^ 0x3a00e1adbcb3L;
      long columnKey = key ^ 0x5661693b3228L;
      long cancelTextKey = key ^ 0x445891f8303L;
      long buttonKey = key ^ 0x70ac5bd0ad1cL;
      long confirmTextKey = key ^ 0x1b8994ce3d0cL;
      // Whether this is null chooses between two paths below: the full rebuild with clearing and
      // buttons, or a single message component with no clearing and no revalidation.
      Flag[] flags = Flags.current();

      // Without flags the panel itself stands in for the card listener.
      Object listenerValue = panel;
      if (flags != null) {
        PanelModel cardModel = (PanelModel) ReflectionAccess.field(-61273660906745769L, key).get(this);
        Object[] cardArgs = ReflectionAccess.args(ReflectionAccess.field(-13607664579477607L, key).get(null), stateKey);
        Method cardGetter = ReflectionAccess.method(-10490448256048542L, key);
        listenerValue = call(cardGetter, cardModel, cardArgs);
      }
      CardListener cardListener = (CardListener) listenerValue;

      PanelModel keyModel = (PanelModel) ReflectionAccess.field(-61273660906745769L, key).get(this);
      Object[] keyArgs = ReflectionAccess.args(ReflectionAccess.field(-16394382264883375L, key).get(null), stateKey);
      Method keyGetter = ReflectionAccess.method(-10490448256048542L, key);
      // The same getter identifier and stateKey are used for all three reads; the static field
      // passed as the first argument chooses which value comes back.
      LicenseKey licenseKey = (LicenseKey) call(keyGetter, keyModel, keyArgs);

      PanelModel activeModel = (PanelModel) ReflectionAccess.field(-61273660906745769L, key).get(this);
      Object[] activeArgs = ReflectionAccess.args(ReflectionAccess.field(-117616732722175361L, key).get(null), stateKey);
      Method activeGetter = ReflectionAccess.method(-10490448256048542L, key);
      // Read on both paths but used only when flags are present, as the condition that decides
      // whether the buttons are built.
      Boolean isActive = (Boolean) call(activeGetter, activeModel, activeArgs);

      Object[] messageArgs = ReflectionAccess.args((char) messageHigh, (char) messageMiddle, messageLow);
      Method messageGetter = ReflectionAccess.method(-13534907000250411L, key);
      // The message is fetched from whichever object was chosen as the card listener above.
      NoticeMessage message = (NoticeMessage) call(messageGetter, cardListener, messageArgs);
      // A null message with flags present leaves the existing components untouched; otherwise the
      // old components are removed before the new layout is installed.
      if (flags != null) {
        if (message == null) {
          return;
        }
        panel.removeAll();
      }

      // One leading-aligned parallel group handles horizontal placement and one sequential group
      // handles vertical placement, so components stack top to bottom, all starting at the left
      // edge.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);

      // The binder is created around the Controller read from a field of this, and each following
      // reflective call is made on the object returned by the previous one, ending with the
      // message component.
      PanelBinder binder = new PanelBinder((Controller) ReflectionAccess.field(-123420201168944400L, key).get(this), binderKey);
      Object[] bindArgs = ReflectionAccess.args(bindKey, licenseKey);
      Method bindMethod = ReflectionAccess.method(-90742613100249078L, key);
      Object bound = call(bindMethod, binder, bindArgs);
      // The title font is the regular IDE font enlarged by 7 points.
      Object[] titleArgs = ReflectionAccess.args(JBFont.regular().biggerOn(7.0F), titleKey);
      Method titleMethod = ReflectionAccess.method(-123329129704507419L, key);
      Object titled = call(titleMethod, bound, titleArgs);
      Object[] linkArgs = ReflectionAccess.args(linkKey);
      Method linkMethod = ReflectionAccess.method(-123824934948936224L, key);
      Object linked = call(linkMethod, titled, linkArgs);
      Object[] textArgs = ReflectionAccess.args(textKey);
      Method textMethod = ReflectionAccess.method(-123746963338401174L, key);
      Object texted = call(textMethod, linked, textArgs);
      // The column step is the only one that takes the message, and its result must be a
      // JComponent because it goes straight into the layout.
      Object[] columnArgs = ReflectionAccess.args(message, columnKey, true);
      Method columnMethod = ReflectionAccess.method(-90790557894119922L, key);
      JComponent messageComponent = (JComponent) call(columnMethod, texted, columnArgs);

      parallelGroup.addComponent(messageComponent);
      // The scaled 18-pixel gap separates the message from the button row that may follow.
      sequentialGroup.addComponent(messageComponent).addGap(JBUI.scale(18));
      // This early return skips revalidate and repaint, leaving the container to refresh on its
      // own.
      if (flags == null) {
        return;
      }
      // The Boolean is unboxed here, so the buttons appear only when the model reports true.
      if (isActive) {
        Object cancelTextSource = ReflectionAccess.field(-123185209732968173L, key).get(this);
        Object[] cancelTextArgs = ReflectionAccess.args(licenseKey, cancelTextKey);
        Method cancelTextMethod = ReflectionAccess.method(-27608620022242601L, key);
        Object cancelText = call(cancelTextMethod, cancelTextSource, cancelTextArgs);
        Object[] cancelButtonArgs = ReflectionAccess.args(buttonKey, cancelText);
        Method cancelButtonFactory = ReflectionAccess.method(-106023345476681082L, key);
        // Both buttons come from the same factory on this with the same buttonKey; only their text
        // differs.
        JButton cancel = (JButton) call(cancelButtonFactory, this, cancelButtonArgs);
        cancel.addActionListener(event -> {
          try {
            long cancelLambdaKey = 66447847998841L;
            long cancelActionKey = cancelLambdaKey ^ 0x65c18f95305bL;
            // At click time the model is read from a field of this with the callback's own
            // constant key, not one captured from the layout pass.
            PanelModel cancelModel = (PanelModel) ReflectionAccess.field(5179233552995543185L, cancelLambdaKey).get(this);
            Object[] cancelActionArgs = ReflectionAccess.args(cancelActionKey);
            Method cancelAction = ReflectionAccess.method(5084170917057373900L, cancelLambdaKey);
            call(cancelAction, cancelModel, cancelActionArgs);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        Object confirmTextSource = ReflectionAccess.field(-123185209732968173L, key).get(this);
        Object[] confirmTextArgs = ReflectionAccess.args(confirmTextKey, licenseKey);
        Method confirmTextMethod = ReflectionAccess.method(-28047608807199464L, key);
        Object confirmText = call(confirmTextMethod, confirmTextSource, confirmTextArgs);
        Object[] confirmButtonArgs = ReflectionAccess.args(buttonKey, confirmText);
        Method confirmButtonFactory = ReflectionAccess.method(-106023345476681082L, key);
        JButton confirm = (JButton) call(confirmButtonFactory, this, confirmButtonArgs);
        confirm.addActionListener(event -> {
          try {
            long confirmLambdaKey = 102014118875099L;
            Object[] confirmActionArgs = ReflectionAccess.args(licenseKey, confirmLambdaKey ^ 0x3bd5e7e4bcc9L);
            Method confirmAction = ReflectionAccess.method(5488919830447502061L, confirmLambdaKey);
            // The click passes the captured license key and a derived key to a method on this
            // whose arguments match showConfirmation.
            call(confirmAction, this, confirmActionArgs);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        // Horizontally the buttons sit in one row 16 scaled pixels apart; vertically they share a
        // baseline-aligned row below the message.
        parallelGroup.addGroup(layout.createSequentialGroup().addComponent(cancel).addGap(JBUI.scale(16)).addComponent(confirm));
        sequentialGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancel).addComponent(confirm));
      }
      // Revalidation is needed because components were swapped after the panel may already have
      // been shown; repaint then clears leftover drawing from removed components.
      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a yes/no dialog for the given license key and, if the user agrees, calls a method on the
   * model; all the dialog's text comes from reflective getters, with fallbacks used only when
   * flags are present.
   */
  private void showConfirmation(@Nullable LicenseKey target, long key) {
    try {
      long verbKey = key ^ 0x3463fe756924L;
      long yesKey = key ^ 0x81a9249212L;
      int yesHigh = (int) (yesKey >>> 48);
      int yesMiddle = (int) (yesKey << 16 >>> 48);
      int yesLow = (int) (yesKey << 32 >>> 32);
      long noKey = key ^ 0xcb212f157ebL;
      long titleKey = key ^ 0x3d11d1a5c3beL;
      long messageKey = key ^ 0x6222e2ade499L;
      long fallbackYesKey = key ^ 0x5a6cb89e33a1L;
      long fallbackNoKey = key ^ 0x3d766164ce6fL;
      long confirmKey = key ^ 0x56a3502b88d4L;
      Flag[] flags = Flags.current();

      PanelModel verbModel = (PanelModel) ReflectionAccess.field(-1041723447396212998L, key).get(this);
      Object[] verbArgs = ReflectionAccess.args(ReflectionAccess.field(-1042306813688074194L, key).get(null), verbKey);
      Method verbGetter = ReflectionAccess.method(-1047092294916117297L, key);
      // The verb is read from the model and used only as an extra argument for building the
      // message.
      String verb = (String) call(verbGetter, verbModel, verbArgs);

      Object yesSource = ReflectionAccess.field(-1087871847777116226L, key).get(this);
      Object[] yesArgs = ReflectionAccess.args((char) yesHigh, (char) yesMiddle, target, yesLow);
      Method yesGetter = ReflectionAccess.method(-1087663041874537086L, key);
      // The yes text getter takes its key split into two chars and an int, with the target placed
      // between the chars and the int.
      String yesCandidate = (String) call(yesGetter, yesSource, yesArgs);

      Object noSource = ReflectionAccess.field(-1087871847777116226L, key).get(this);
      Object[] noArgs = ReflectionAccess.args(target, noKey);
      Method noGetter = ReflectionAccess.method(-1087748883893697228L, key);
      String noCandidate = (String) call(noGetter, noSource, noArgs);

      Object titleSource = ReflectionAccess.field(-1087871847777116226L, key).get(this);
      Object[] titleArgs = ReflectionAccess.args(target, titleKey);
      Method titleGetter = ReflectionAccess.method(-1066833229832759602L, key);
      String title = (String) call(titleGetter, titleSource, titleArgs);

      Object messageSource = ReflectionAccess.field(-1087871847777116226L, key).get(this);
      Object[] messageArgs = ReflectionAccess.args(target, messageKey, verb);
      Method messageGetter = ReflectionAccess.method(-1066862542488799415L, key);
      String message = (String) call(messageGetter, messageSource, messageArgs);

      // Title and message come from the same source field as the button texts, each read afresh.
      MessageDialogBuilder.YesNo builder = MessageDialogBuilder.yesNo(title, message);
      String yesText = yesCandidate;
      // Without flags a null yes text goes to the builder unchanged; with flags a fallback getter
      // replaces it.
      if (flags != null && yesText == null) {
        Object fallbackYesSource = ReflectionAccess.field(-1087871847777116226L, key).get(this);
        Object[] fallbackYesArgs = ReflectionAccess.args(fallbackYesKey, target);
        Method fallbackYesGetter = ReflectionAccess.method(-1067041691721047115L, key);
        yesText = (String) call(fallbackYesGetter, fallbackYesSource, fallbackYesArgs);
      }

      MessageDialogBuilder.YesNo withYes = builder.yesText(yesText);
      String noText = noCandidate;
      if (flags != null && noText == null) {
        // The fallback no text comes from a static method whose first argument is a string
        // produced by decode from this method's key.
        Object[] fallbackNoArgs = ReflectionAccess.args(decode(-457827510 - 14492, 457827510 + 30415, (int) key),
            fallbackNoKey, new Object[0]);
        Method fallbackNoGetter = ReflectionAccess.method(-976785890546009262L, key);
        noText = (String) call(fallbackNoGetter, null, fallbackNoArgs);
      }

      MessageDialogBuilder.YesNo confirmation = withYes.noText(noText);
      // The dialog opens only for a non-negative key; a key with the sign bit set returns without
      // showing anything, and ask blocks until the user answers, returning true only for the yes
      // choice.
      if (key >= 0L && confirmation.ask(this)) {
        PanelModel confirmModel = (PanelModel) ReflectionAccess.field(-1041723447396212998L, key).get(this);
        Object[] confirmArgs = ReflectionAccess.args(confirmKey);
        Method confirmAction = ReflectionAccess.method(-1088648973077907697L, key);
        call(confirmAction, confirmModel, confirmArgs);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes a resolved method and rethrows whatever the target itself threw.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Reflection wraps exceptions thrown by the target in InvocationTargetException; unwrapping
      // lets callers see the target's own exception, while access and argument errors pass through
      // as they are.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Splits a packed string into length-prefixed chunks and unmasks each one.
  private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
    // The first chunk's length is given by the caller; every later chunk is preceded by one char
    // whose numeric value is that chunk's length.
    int packedLength = packed.length();
    int length = firstLength;
    int position = 0;
    while (true) {
      char[] chars = packed.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven, and positions 0 and 6 use the same value, so only six
        // distinct masks occur.
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 22;
            break;
          case 3:
            mask = 31;
            break;
          case 4:
            mask = 75;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 93;
            break;
        }
        // Each char is XORed with the caller's key combined with the position mask, counting
        // positions from the start of its own chunk.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        // The loop body runs before the length test, so every chunk must hold at least one char.
        index++;
      } while (index < chars.length);
      // The write position moves forward with each chunk, and the returned count is the next free
      // slot for a following call.
      target[count++] = new String(chars).intern();
      position += length;
      // The loop ends only when the position reaches or passes the end, so the chunk lengths must
      // add up exactly to the packed length.
      if (position >= packedLength) {
        return count;
      }
      length = packed.charAt(position);
      position++;
    }
  }

  /**
   * Returns the cached string for a slot, filling it on first use by unmasking its chars with two
   * running byte keys, one for even positions and one for odd ones.
   */
  private static String decode(int index, int seed, int key) {
    // The slot comes from XORing the index, the key and a constant, keeping the low 16 bits; it
    // must fall inside encodedStrings or the lookup throws.
    int slot = (index ^ key ^ 0x11bc) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first masked char chooses a table offset that is subtracted from both
      // starting keys.
      int offset = SHIFT_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The even key starts from the low byte of seed XOR key and the odd key from the next byte,
      // each minus the offset and wrapped into 0 to 255; a byte of 10 with offset 20 gives 246.
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ even);
          // After each char its key is rotated right by three bits within one byte and XORed with
          // the char just produced, so every later char depends on all the earlier ones at the
          // same parity; 0x01 rotates to 0x20.
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching mean later calls for the same slot return the identical String
      // without recomputing.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased at run time, so any Throwable passes through; callers write
    // throw before the call only to satisfy the compiler, since this method never returns.
    throw (T) thrown;
  }
}
