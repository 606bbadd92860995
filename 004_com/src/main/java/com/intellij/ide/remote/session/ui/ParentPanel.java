package com.intellij.ide.remote.session.ui;

import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.CardId;
import com.intellij.ide.about.CardHost;
import com.intellij.ide.about.CardListener;
import com.intellij.ide.about.RemoteSession;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

class ParentPanel extends NotificationBasePanel<RemoteSession> {

  private static final long K1 = 0x247e86b193bL;
  private static final long K2 = 0x34fa38fe59e9L;
  private static final long K3 = 0x3db727d51c74L;
  private static final long K4 = 0x5ad836c50f7cL;
  private static final long K5 = 0x3ebad1417b8cL;
  private static final long K6 = 0xccffb2c2875L;
  private static final long K7 = 0x6993f03b0a64L;
  private static final long K8 = 0xd11e7194d1aL;
  private static final long K9 = 0x11ee8f6393eaL;
  private static final long K10 = 0x17446bc4aa00L;
  private static final long K11 = 0x4249882c583cL;
  private static final long K12 = 0x577b1295bbe4L;
  private static final long K13 = 0x36abe94e301bL;
  private static final long K14 = 0x3c03693e8bd0L;
  private JButton actionButton;
  private static final String[] decodeStorage;
  private static final String[] decodeCache;

  // Builds the encrypted string table; entries are decrypted lazily by decode().
  static {
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '\u000f';
    int position = -1;
    int seed = 8;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 100; break;
          case 1: mask = 89; break;
          case 2: mask = 16; break;
          case 3: mask = 46; break;
          case 4: mask = 42; break;
          case 5: mask = 70; break;
          default: mask = 75; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
              .length();
      chunkLength = '\u0006';
      position = -1;
      seed = 92;
      lastBlock = true;
    }
    decodeStorage = strings;
    decodeCache = new String[16];
  }

  ParentPanel(@NotNull RemoteSession component, long key) {
    super(key ^ K1, component);
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ K2;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      long htmlKey = key ^ K3;
      int htmlKeyHigh = (int) (htmlKey >>> 48);
      int htmlKeyMid = (int) (htmlKey << 16 >>> 48);
      int htmlKeyLow = (int) (htmlKey << 32 >>> 32);
      long messageKey = key ^ K4;

      JBPanel panel = (JBPanel) invoke(ReflectionAccess.method(3501752710543621545L, key), null,
              ReflectionAccess.args(new GridBagLayout(), (char) panelKeyHigh, (char) panelKeyMid, panelKeyLow));
      GridBag gridBag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      JPanel contentPanel = (JPanel) invoke(ReflectionAccess.method(3548232351549119225L, key), this,
              ReflectionAccess.args((char) htmlKeyHigh, (char) htmlKeyMid, htmlKeyLow));
      Token[] tokens = Flags.getTokens();
      Object title = invoke(ReflectionAccess.method(3702704114342689345L, key), null,
              ReflectionAccess.args(decode(-1290515220 - 5260, 1290515220 - 10916, (int) key), messageKey, new Object[0]));
      Object description = invoke(ReflectionAccess.method(3702704114342689345L, key), null,
              ReflectionAccess.args(decode(-1290515220 - 5259, 1290515220 - 3940, (int) key), messageKey, new Object[0]));
      RemoteSession remoteSession = (RemoteSession) ReflectionAccess.field(3501664869489385449L, key).get(this);
      invoke(ReflectionAccess.method(3494936484320891937L, key), null, ReflectionAccess.args(remoteSession));
      Object button = invoke(ReflectionAccess.method(3597409592336184806L, key), this,
              ReflectionAccess.args(title, description, (Supplier<CompletionStage>) () -> remoteSession.runAction(), key ^ K5));
      ReflectionAccess.field(3547753760532408362L, key).set(this, button);

      AccessSettingsPanel accessSettingsPanel = new AccessSettingsPanel(this, key ^ K6,
              (RemoteSession) ReflectionAccess.field(3501664869489385449L, key).get(this));
      invoke(ReflectionAccess.method(3892006957772246115L, key), null,
              ReflectionAccess.args((RemoteSession) ReflectionAccess.field(3501664869489385449L, key).get(this), key ^ K7,
                      ReflectionAccess.field(3547753760532408362L, key).get(this)));

      JBPanel cardPanel = (JBPanel) invoke(ReflectionAccess.method(3501752710543621545L, key), null,
              ReflectionAccess.args(new BorderLayout(), (char) panelKeyHigh, (char) panelKeyMid, panelKeyLow));
      panel.add(cardPanel, gridBag.nextLine());

      RemoteSession session = (RemoteSession) ReflectionAccess.field(3501664869489385449L, key).get(this);
      invoke(ReflectionAccess.method(3502616449167678679L, key), session,
              ReflectionAccess.args(ReflectionAccess.field(3494774697314620121L, key).get(null),
                      ReflectionAccess.field(3535901988016170884L, key).get(null),
                      (Consumer<Pair>) pair -> {
                        try {
                          long lambdaKey = 501143498444L;
                          long cardKey = lambdaKey ^ 0x1469a1c9c390L;
                          int cardKeyHigh = (int) (cardKey >>> 48);
                          int cardKeyMid = (int) (cardKey << 16 >>> 48);
                          int cardKeyLow = (int) (cardKey << 32 >>> 32);
                          cardPanel.removeAll();
                          CardListener cardListener = (CardListener) pair.first;
                          Boolean areSettingsEnabled = (Boolean) pair.second;
                          Token[] lambdaTokens = Flags.getTokens();
                          CardId cardId = (CardId) invoke(ReflectionAccess.method(-1388009603967382362L, lambdaKey), cardListener,
                                  ReflectionAccess.args((char) cardKeyHigh, (char) cardKeyMid, cardKeyLow));
                          if (lambdaTokens == null) {
                            return;
                          }
                          if (cardId != null) {
                            // The access settings card shows its own panel; any other card shows the content only when enabled.
                            JPanel child = cardId == (CardId) ReflectionAccess.field(-1181088679395720342L, lambdaKey).get(null)
                                    ? accessSettingsPanel
                                    : areSettingsEnabled.booleanValue() ? contentPanel : null;
                            if (child != null) {
                              cardPanel.add(child, decode(-1367715450 - -(char) -27870, -1367715450 - -(char) -21491, (int) lambdaKey));
                            }
                          }
                          revalidate();
                          repaint();
                        } catch (Throwable t) {
                          throw rethrow(t);
                        }
                      }, key ^ K8));

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) ReflectionAccess.field(3547753760532408362L, key).get(this);
      buttons[1] = (JButton) invoke(ReflectionAccess.method(3530030808591776241L, key), this, ReflectionAccess.args(key ^ K9));
      JComponent buttonsComponent = (JComponent) invoke(ReflectionAccess.method(3506494530186132422L, key), null,
              ReflectionAccess.args(key ^ K10, buttons));
      panel.add(buttonsComponent, gridBag.nextLine().insetTop(22));

      panel.add(Box.createVerticalGlue(), gridBag.nextLine().weighty(1.0).fillCell());

      Object owner = this;
      Object host = tokens;
      if (key >= 0L) {
        if (tokens != null) {
          RemoteSession checkedSession = (RemoteSession) ReflectionAccess.field(3501664869489385449L, key).get(this);
          boolean enabled = (Boolean) invoke(ReflectionAccess.method(3891380015245497212L, key), checkedSession,
                  ReflectionAccess.args(key ^ K11));
          if (enabled) {
            CardHost cardHost = (CardHost) ReflectionAccess.field(3501664869489385449L, key).get(this);
            Object firstText = invoke(ReflectionAccess.method(3702704114342689345L, key), null,
                    ReflectionAccess.args(decode(-1290515220 - 5258, -1290515220 - 16813, (int) key), messageKey, new Object[0]));
            Object secondText = invoke(ReflectionAccess.method(3702704114342689345L, key), null,
                    ReflectionAccess.args(decode(-1290515220 - 5257, 1290515220 + 3181, (int) key), messageKey, new Object[0]));
            return (ContentWrapperPanel) invoke(ReflectionAccess.method(3503043619443859288L, key), this,
                    ReflectionAccess.args(cardHost, key ^ K12, panel, firstText, false, secondText, false, null, true));
          }
        }
        owner = ReflectionAccess.field(3502274072553154636L, key).get(this);
        host = ReflectionAccess.field(3501664869489385449L, key).get(this);
      }
      CardHost cardHost = (CardHost) host;
      Object status = invoke(ReflectionAccess.method(3892142153733363316L, key), null,
              ReflectionAccess.args(key ^ K13, (RemoteSession) ReflectionAccess.field(3501664869489385449L, key).get(this)));
      return (ContentWrapperPanel) invoke(ReflectionAccess.method(3598946564718821937L, key), null,
              ReflectionAccess.args(owner, key ^ K14, cardHost, panel, panel, status, null, false));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createWrapper(@NotNull long key, @NotNull RemoteSession component) {
    try {
      long panelKey = key ^ 0x684785a0c7e8L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      long componentKey = key ^ 0x77458a11e6a5L;
      JBPanel panel = (JBPanel) invoke(ReflectionAccess.method(36361168681817178L, key), null,
              ReflectionAccess.args((char) panelKeyHigh, (char) panelKeyMid, panelKeyLow));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      JComponent returnValue = (JComponent) invoke(ReflectionAccess.method(439434875056336425L, key), null,
              ReflectionAccess.args(component, componentKey));
      horizontalGroup.addComponent(returnValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(returnValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x94d1f2b459dL;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      long listenerKey = key ^ 0x6d29fa2fc4ddL;
      JPanel panel = (JBPanel) invoke(ReflectionAccess.method(3237107636761764317L, key), null,
              ReflectionAccess.args(new BorderLayout(), (char) panelKeyHigh, (char) panelKeyMid, panelKeyLow));
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();

      RemoteSession remoteSession = (RemoteSession) ReflectionAccess.field(3237054669728777117L, key).get(this);
      invoke(ReflectionAccess.method(3178739089548810382L, key), remoteSession,
              ReflectionAccess.args(ReflectionAccess.field(3237984094538427721L, key).get(null), listenerKey,
                      (Consumer<String>) text -> {
                        try {
                          long lambdaKey = 135246812672824L;
                          long providerKey = lambdaKey ^ 0x76ed1cfa6327L;
                          long formatterKey = lambdaKey ^ 0x3d22b929f016L;
                          long formatKey = lambdaKey ^ 0x8b91fa50690L;
                          int formatKeyHigh = (int) (formatKey >>> 48);
                          int formatKeyMid = (int) (formatKey << 16 >>> 48);
                          int formatKeyLow = (int) (formatKey << 32 >>> 32);
                          Object provider = invoke(ReflectionAccess.method(-987218723363243579L, lambdaKey), null,
                                  ReflectionAccess.args(providerKey));
                          Object formatter = invoke(ReflectionAccess.method(-987044979946540998L, lambdaKey), provider,
                                  ReflectionAccess.args(formatterKey));
                          String html = (String) invoke(ReflectionAccess.method(-632022377101728341L, lambdaKey), formatter,
                                  ReflectionAccess.args((char) formatKeyHigh, text, (char) formatKeyMid, formatKeyLow));
                          editorPane.setText(html);
                        } catch (Throwable t) {
                          throw rethrow(t);
                        }
                      }));
      panel.add(editorPane, decode(-1799328960 - -(char) -18224, -1799328960 - -(char) -6723, (int) key));
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the method reflectively and rethrows whatever the called method threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String decode(int id1, int id2, int id3) {
    int index = (id1 ^ id3 ^ 0xa61) & 0xffff;
    if (decodeCache[index] == null) {
      char[] decodeCurrent = decodeStorage[index].toCharArray();
      int delta;
      switch (decodeCurrent[0] & 0xff) {
        case 0: delta = 171; break;
        case 1: delta = 155; break;
        case 2: delta = 1; break;
        case 3: delta = 245; break;
        case 4: delta = 69; break;
        case 5: delta = 118; break;
        case 6: delta = 55; break;
        case 7: delta = 23; break;
        case 8: delta = 232; break;
        case 9: delta = 193; break;
        case 10: delta = 18; break;
        case 11: delta = 7; break;
        case 12: delta = 8; break;
        case 13: delta = 125; break;
        case 14: delta = 188; break;
        case 15: delta = 104; break;
        case 16: delta = 161; break;
        case 17: delta = 37; break;
        case 18: delta = 5; break;
        case 19: delta = 181; break;
        case 20: delta = 180; break;
        case 21: delta = 213; break;
        case 22: delta = 254; break;
        case 23: delta = 77; break;
        case 24: delta = 139; break;
        case 25: delta = 94; break;
        case 26: delta = 17; break;
        case 27: delta = 223; break;
        case 28: delta = 38; break;
        case 29: delta = 40; break;
        case 30: delta = 249; break;
        case 31: delta = 107; break;
        case 32: delta = 19; break;
        case 33: delta = 31; break;
        case 34: delta = 192; break;
        case 35: delta = 177; break;
        case 36: delta = 114; break;
        case 37: delta = 209; break;
        case 38: delta = 57; break;
        case 39: delta = 244; break;
        case 40: delta = 98; break;
        case 41: delta = 143; break;
        case 42: delta = 132; break;
        case 43: delta = 33; break;
        case 44: delta = 166; break;
        case 45: delta = 206; break;
        case 46: delta = 163; break;
        case 47: delta = 149; break;
        case 48: delta = 246; break;
        case 49: delta = 74; break;
        case 50: delta = 162; break;
        case 51: delta = 54; break;
        case 52: delta = 144; break;
        case 53: delta = 101; break;
        case 54: delta = 129; break;
        case 55: delta = 78; break;
        case 56: delta = 197; break;
        case 57: delta = 253; break;
        case 58: delta = 182; break;
        case 59: delta = 84; break;
        case 60: delta = 3; break;
        case 61: delta = 75; break;
        case 62: delta = 56; break;
        case 63: delta = 72; break;
        case 64: delta = 24; break;
        case 65: delta = 93; break;
        case 66: delta = 167; break;
        case 67: delta = 194; break;
        case 68: delta = 152; break;
        case 69: delta = 134; break;
        case 70: delta = 59; break;
        case 71: delta = 136; break;
        case 72: delta = 230; break;
        case 73: delta = 47; break;
        case 74: delta = 67; break;
        case 75: delta = 120; break;
        case 76: delta = 208; break;
        case 77: delta = 239; break;
        case 78: delta = 186; break;
        case 79: delta = 32; break;
        case 80: delta = 50; break;
        case 81: delta = 91; break;
        case 82: delta = 172; break;
        case 83: delta = 102; break;
        case 84: delta = 86; break;
        case 85: delta = 189; break;
        case 86: delta = 128; break;
        case 87: delta = 4; break;
        case 88: delta = 115; break;
        case 89: delta = 190; break;
        case 90: delta = 175; break;
        case 91: delta = 219; break;
        case 92: delta = 135; break;
        case 93: delta = 185; break;
        case 94: delta = 201; break;
        case 95: delta = 82; break;
        case 96: delta = 41; break;
        case 97: delta = 243; break;
        case 98: delta = 60; break;
        case 99: delta = 126; break;
        case 100: delta = 179; break;
        case 101: delta = 146; break;
        case 102: delta = 145; break;
        case 103: delta = 237; break;
        case 104: delta = 178; break;
        case 105: delta = 251; break;
        case 106: delta = 241; break;
        case 107: delta = 210; break;
        case 108: delta = 200; break;
        case 109: delta = 137; break;
        case 110: delta = 62; break;
        case 111: delta = 65; break;
        case 112: delta = 165; break;
        case 113: delta = 30; break;
        case 114: delta = 151; break;
        case 115: delta = 70; break;
        case 116: delta = 157; break;
        case 117: delta = 121; break;
        case 118: delta = 22; break;
        case 119: delta = 247; break;
        case 120: delta = 164; break;
        case 121: delta = 233; break;
        case 122: delta = 6; break;
        case 123: delta = 255; break;
        case 124: delta = 85; break;
        case 125: delta = 212; break;
        case 126: delta = 26; break;
        case 127: delta = 108; break;
        case 128: delta = 158; break;
        case 129: delta = 222; break;
        case 130: delta = 173; break;
        case 131: delta = 21; break;
        case 132: delta = 220; break;
        case 133: delta = 58; break;
        case 134: delta = 187; break;
        case 135: delta = 71; break;
        case 136: delta = 229; break;
        case 137: delta = 66; break;
        case 138: delta = 27; break;
        case 139: delta = 225; break;
        case 140: delta = 159; break;
        case 141: delta = 11; break;
        case 142: delta = 14; break;
        case 143: delta = 92; break;
        case 144: delta = 42; break;
        case 145: delta = 198; break;
        case 146: delta = 142; break;
        case 147: delta = 12; break;
        case 148: delta = 83; break;
        case 149: delta = 29; break;
        case 150: delta = 9; break;
        case 151: delta = 20; break;
        case 152: delta = 150; break;
        case 153: delta = 89; break;
        case 154: delta = 95; break;
        case 155: delta = 217; break;
        case 156: delta = 248; break;
        case 157: delta = 113; break;
        case 158: delta = 117; break;
        case 159: delta = 99; break;
        case 160: delta = 96; break;
        case 161: delta = 224; break;
        case 162: delta = 250; break;
        case 163: delta = 46; break;
        case 164: delta = 183; break;
        case 165: delta = 100; break;
        case 166: delta = 106; break;
        case 167: delta = 64; break;
        case 168: delta = 61; break;
        case 169: delta = 221; break;
        case 170: delta = 81; break;
        case 171: delta = 45; break;
        case 172: delta = 80; break;
        case 173: delta = 53; break;
        case 174: delta = 90; break;
        case 175: delta = 141; break;
        case 176: delta = 2; break;
        case 177: delta = 168; break;
        case 178: delta = 231; break;
        case 179: delta = 235; break;
        case 180: delta = 88; break;
        case 181: delta = 154; break;
        case 182: delta = 116; break;
        case 183: delta = 240; break;
        case 184: delta = 228; break;
        case 185: delta = 103; break;
        case 186: delta = 205; break;
        case 187: delta = 112; break;
        case 188: delta = 97; break;
        case 189: delta = 35; break;
        case 190: delta = 170; break;
        case 191: delta = 119; break;
        case 192: delta = 207; break;
        case 193: delta = 68; break;
        case 194: delta = 218; break;
        case 195: delta = 191; break;
        case 196: delta = 43; break;
        case 197: delta = 140; break;
        case 198: delta = 79; break;
        case 199: delta = 234; break;
        case 200: delta = 10; break;
        case 201: delta = 52; break;
        case 202: delta = 15; break;
        case 203: delta = 169; break;
        case 204: delta = 51; break;
        case 205: delta = 203; break;
        case 206: delta = 131; break;
        case 207: delta = 111; break;
        case 208: delta = 39; break;
        case 209: delta = 123; break;
        case 210: delta = 109; break;
        case 211: delta = 216; break;
        case 212: delta = 214; break;
        case 213: delta = 211; break;
        case 214: delta = 49; break;
        case 215: delta = 227; break;
        case 216: delta = 147; break;
        case 217: delta = 133; break;
        case 218: delta = 148; break;
        case 219: delta = 28; break;
        case 220: delta = 127; break;
        case 221: delta = 174; break;
        case 222: delta = 87; break;
        case 223: delta = 236; break;
        case 224: delta = 44; break;
        case 225: delta = 122; break;
        case 226: delta = 13; break;
        case 227: delta = 215; break;
        case 228: delta = 25; break;
        case 229: delta = 160; break;
        case 230: delta = 252; break;
        case 231: delta = 238; break;
        case 232: delta = 199; break;
        case 233: delta = 63; break;
        case 234: delta = 176; break;
        case 235: delta = 242; break;
        case 236: delta = 195; break;
        case 237: delta = 105; break;
        case 238: delta = 196; break;
        case 239: delta = 16; break;
        case 240: delta = 204; break;
        case 241: delta = 110; break;
        case 242: delta = 34; break;
        case 243: delta = 36; break;
        case 244: delta = 48; break;
        case 245: delta = 130; break;
        case 246: delta = 73; break;
        case 247: delta = 124; break;
        case 248: delta = 184; break;
        case 249: delta = 226; break;
        case 250: delta = 138; break;
        case 251: delta = 156; break;
        case 252: delta = 0; break;
        case 253: delta = 76; break;
        case 254: delta = 202; break;
        default: delta = 153; break;
      }
      int seed = id2 ^ id3;
      int evenKey = (seed & 0xff) - delta;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - delta;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int ie = 0; ie < decodeCurrent.length; ie++) {
        if (ie % 2 == 0) {
          decodeCurrent[ie] = (char) (decodeCurrent[ie] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ decodeCurrent[ie]) & 0xff;
        } else {
          decodeCurrent[ie] = (char) (decodeCurrent[ie] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ decodeCurrent[ie]) & 0xff;
        }
      }
      decodeCache[index] = new String(decodeCurrent).intern();
    }
    return decodeCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
