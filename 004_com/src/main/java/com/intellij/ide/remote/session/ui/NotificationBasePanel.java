package com.intellij.ide.remote.session.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.remote.session.SessionContext;
import com.intellij.ide.remote.session.model.BannerAction;
import com.intellij.ide.remote.session.model.BannerMessage;
import com.intellij.ide.about.ItemNode;
import com.intellij.ide.remote.session.model.StateKey;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class NotificationBasePanel<T extends ItemNode> extends BasePanel<T>
{
   @NlsContexts.DialogTitle
   @Nullable
   private final String title;
   private JLabel messageLabel;
   private static final String[] encryptedStrings;
   private static final String[] decryptedCache;
   
   // Unpacks the length-prefixed string table; every chunk is masked with the block key and a 7-step pattern.
   static
   {
      String[] strings = new String[17];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0005';
      int position = -1;
      int key = 105;
      boolean secondBlock = false;
      while (true)
      {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do
         {
            int mask;
            switch (index % 7)
            {
               case 0:
                  mask = 68;
                  break;
               case 1:
                  mask = 126;
                  break;
               case 2:
                  mask = 118;
                  break;
               case 3:
                  mask = 62;
                  break;
               case 4:
                  mask = 36;
                  break;
               case 5:
                  mask = 59;
                  break;
               default:
                  mask = 124;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         }
         while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < packedLength)
         {
            chunkLength = packed.charAt(position);
            continue;
         }
         if (secondBlock)
         {
            break;
         }
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0006';
         position = -1;
         key = 38;
         secondBlock = true;
      }
      encryptedStrings = strings;
      decryptedCache = new String[17];
   }
   
   NotificationBasePanel(long key, @NotNull ItemNode model)
   {
      this(model, null, key ^ 0xb5e05c087fcL);
   }
   
   NotificationBasePanel(@NotNull ItemNode model, @NlsContexts.DialogTitle @Nullable String title, long key)
   {
      super((char) ((key ^ 0x657c6d72e595L) >>> 48), model, (char) ((key ^ 0x657c6d72e595L) << 16 >>> 48),
            (int) ((key ^ 0x657c6d72e595L) << 32 >>> 32));
      this.title = title;
      setLayout(new BorderLayout());
   }
   
   @NotNull
   static JBFont createTitleFont(long key)
   {
      return JBFont.regular().biggerOn(7.0F).asBold();
   }
   
   void setTitleVisible(char keyHigh, char keyMiddle, int keyLow, boolean visible)
   {
      JLabel label = this.messageLabel;
      label.setVisible(visible && this.messageLabel.getText() != null);
   }
   
   @Override
   final void initPanel(long key)
   {
      this.messageLabel = this.createTitleLabel(key ^ 0x44cc9f9d41b6L);
      add(this.messageLabel, decryptString(-749196120 - -(char) -17077, 749196120 - (char) -23586, (int) key));
      JPanel content = this.createContentPanel(key ^ 0x13359fb35aaeL);
      add(content, decryptString(-749196120 - -(char) -17078, 749196120 - (char) -16591, (int) key));
      long bannerKey = key ^ 0x56c004667cecL;
      JPanel bannerPanel = this.createBannerPanel((char) (bannerKey >>> 48), (char) (bannerKey << 16 >>> 48),
                                                  (int) (bannerKey << 32 >>> 32), content);
      if (bannerPanel != null)
      {
         add(bannerPanel, decryptString(-749196120 - -(char) -17079, 749196120 - (char) -17993, (int) key));
      }
   }
   
   @NotNull
   JLabel createTitleLabel(long key)
   {
      JLabel label = new JLabel(this.title);
      label.setFont(createTitleFont(key ^ 0x682b93b7df73L));
      label.setBorder(JBUI.Borders.empty(24, getSideInset(key ^ 0x79db419e124L), 20, 0));
      label.setVisible(false);
      return label;
   }
   
   @NotNull
   abstract JPanel createContentPanel(long key);
   
   protected boolean isFullWidth()
   {
      return false;
   }
   
   @Nullable
   JPanel createBannerPanel(char keyHigh, char keyMiddle, int keyLow, @Nullable JPanel content)
   {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long containerKey = key ^ 0x1b19f73bd1b1L;
      JBPanel container = createBannerContainer((char) (containerKey >>> 48), (char) (containerKey << 16 >>> 48),
                                                (int) (containerKey << 32 >>> 32));
      // Shows the error message if there is one, else the info message, else clears the banner.
      model.subscribeWithId(StateKey.ERROR, StateKey.INFO, (Consumer<Pair>) pair ->
      {
         long bannerKey = 51326282318414L ^ 0x5fdd2487f103L;
         BannerMessage error = (BannerMessage) pair.first;
         BannerMessage info = (BannerMessage) pair.second;
         if (error != null)
         {
            showBanner(error, container, content, bannerKey, StateKey.ERROR, EditorNotificationPanel.Status.Error);
         }
         else if (info != null)
         {
            showBanner(info, container, content, bannerKey, StateKey.INFO, EditorNotificationPanel.Status.Info);
         }
         else
         {
            showBanner(null, container, content, bannerKey, null, null);
         }
      }, key ^ 0x48e47ccc6b58L);
      container.setBorder(JBUI.Borders.empty(1));
      return container;
   }
   
   private void showBanner(@NlsSafe @Nullable BannerMessage message, @NotNull JPanel panel,
                           @Nullable JComponent component, long key, @Nullable StateKey kind,
                           @Nullable EditorNotificationPanel.Status status)
   {
      panel.removeAll();
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      int sideInset = isFullWidth() ? 0 : getSideInset(key ^ 0x21a477777b70L);
      if (component != null)
      {
         component.setBorder(JBUI.Borders.empty(0, sideInset));
      }
      
      if (message != null && kind != null && status != null)
      {
         int textWidth = switch (panelSize)
         {
            case LARGE -> 450;
            case SMALL -> 320;
         };
         int bannerWidth = JBUI.scale(switch (panelSize)
         {
            case LARGE -> 660;
            case SMALL -> 480;
         });
         String text = message.getText();
         String html = HtmlChunk.raw(text)
            .wrapWith(HtmlChunk.div(decryptString(-1884655530 - -(char) -15940, 1884655530 - (char) -18049, (int) key)
                                    + textWidth
                                    + decryptString(-1884655530 - -(char) -15937, -1884655530 - -(char) -16191,
                                                    (int) key)))
            .wrapWith(HtmlChunk.html()).toString();
         InlineBanner banner = new MessageBanner(this, html, status);
         for (BannerAction action : message.getActions())
         {
            banner.addAction(action.getText(), () ->
            {
               long contextKey = 114466668432037L ^ 0x3b6543dcd093L;
               action.getHandler().perform((SessionContext) model.dispatchObject(StateKey.CONTEXT, contextKey));
            });
         }
         styleBanner(banner, key ^ 0x39b85e42b9ffL);
         
         boolean closable = message.isClosable();
         if (closable)
         {
            // Closing the banner clears the message stored under its key.
            banner.setCloseAction(() -> model.dispatchVoid(kind, 54918553302698L ^ 0x46c282bc30ddL, null));
         }
         banner.showCloseButton(closable);
         horizontal.addComponent(banner, bannerWidth, bannerWidth, bannerWidth);
         vertical.addComponent(banner);
         
         if (component != null && isBannerEnabled())
         {
            // Keeps the content below the banner, which lies on top of it.
            component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(), sideInset, 0,
                                                                                   sideInset), new Insets(0, 0, 0, 0))));
         }
         
         if (AccessibleAnnouncerUtil.isAnnouncingAvailable())
         {
            AccessibleAnnouncerUtil.announce(banner,
                                             IdeBundle.message(decryptString(-1884655530 - -(char) -15938,
                                                                             -1884655530 - -(char) -17050, (int) key))
                                             + decryptString(-1884655530 - -(char) -15935,
                                                             -1884655530 - -(char) -20404, (int) key)
                                             + text, false);
         }
      }
      revalidate();
      repaint();
   }
   
   private static String decryptString(int selector, int seed, int key)
   {
      int index = (selector ^ key ^ 0xffff815c) & 0xffff;
      if (decryptedCache[index] == null)
      {
         char[] chars = encryptedStrings[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff)
         {
            case 0: shift = 234; break;
            case 1: shift = 8; break;
            case 2: shift = 5; break;
            case 3: shift = 119; break;
            case 4: shift = 242; break;
            case 5: shift = 150; break;
            case 6: shift = 253; break;
            case 7: shift = 66; break;
            case 8: shift = 221; break;
            case 9: shift = 138; break;
            case 10: shift = 54; break;
            case 11: shift = 144; break;
            case 12: shift = 172; break;
            case 13: shift = 37; break;
            case 14: shift = 145; break;
            case 15: shift = 176; break;
            case 16: shift = 159; break;
            case 17: shift = 146; break;
            case 18: shift = 200; break;
            case 19: shift = 61; break;
            case 20: shift = 84; break;
            case 21: shift = 33; break;
            case 22: shift = 152; break;
            case 23: shift = 153; break;
            case 24: shift = 13; break;
            case 25: shift = 148; break;
            case 26: shift = 229; break;
            case 27: shift = 112; break;
            case 28: shift = 182; break;
            case 29: shift = 208; break;
            case 30: shift = 218; break;
            case 31: shift = 46; break;
            case 32: shift = 51; break;
            case 33: shift = 53; break;
            case 34: shift = 142; break;
            case 35: shift = 49; break;
            case 36: shift = 141; break;
            case 37: shift = 19; break;
            case 38: shift = 136; break;
            case 39: shift = 216; break;
            case 40: shift = 250; break;
            case 41: shift = 34; break;
            case 42: shift = 132; break;
            case 43: shift = 78; break;
            case 44: shift = 190; break;
            case 45: shift = 230; break;
            case 46: shift = 241; break;
            case 47: shift = 195; break;
            case 48: shift = 199; break;
            case 49: shift = 40; break;
            case 50: shift = 71; break;
            case 51: shift = 27; break;
            case 52: shift = 126; break;
            case 53: shift = 165; break;
            case 54: shift = 174; break;
            case 55: shift = 254; break;
            case 56: shift = 168; break;
            case 57: shift = 59; break;
            case 58: shift = 89; break;
            case 59: shift = 149; break;
            case 60: shift = 56; break;
            case 61: shift = 203; break;
            case 62: shift = 95; break;
            case 63: shift = 175; break;
            case 64: shift = 116; break;
            case 65: shift = 28; break;
            case 66: shift = 140; break;
            case 67: shift = 227; break;
            case 68: shift = 248; break;
            case 69: shift = 39; break;
            case 70: shift = 12; break;
            case 71: shift = 194; break;
            case 72: shift = 58; break;
            case 73: shift = 151; break;
            case 74: shift = 117; break;
            case 75: shift = 45; break;
            case 76: shift = 104; break;
            case 77: shift = 76; break;
            case 78: shift = 220; break;
            case 79: shift = 244; break;
            case 80: shift = 32; break;
            case 81: shift = 204; break;
            case 82: shift = 11; break;
            case 83: shift = 235; break;
            case 84: shift = 113; break;
            case 85: shift = 147; break;
            case 86: shift = 80; break;
            case 87: shift = 22; break;
            case 88: shift = 111; break;
            case 89: shift = 246; break;
            case 90: shift = 23; break;
            case 91: shift = 158; break;
            case 92: shift = 189; break;
            case 93: shift = 125; break;
            case 94: shift = 6; break;
            case 95: shift = 62; break;
            case 96: shift = 48; break;
            case 97: shift = 207; break;
            case 98: shift = 134; break;
            case 99: shift = 130; break;
            case 100: shift = 251; break;
            case 101: shift = 187; break;
            case 102: shift = 239; break;
            case 103: shift = 238; break;
            case 104: shift = 92; break;
            case 105: shift = 129; break;
            case 106: shift = 164; break;
            case 107: shift = 25; break;
            case 108: shift = 128; break;
            case 109: shift = 243; break;
            case 110: shift = 211; break;
            case 111: shift = 240; break;
            case 112: shift = 236; break;
            case 113: shift = 75; break;
            case 114: shift = 108; break;
            case 115: shift = 29; break;
            case 116: shift = 74; break;
            case 117: shift = 185; break;
            case 118: shift = 198; break;
            case 119: shift = 0; break;
            case 120: shift = 171; break;
            case 121: shift = 21; break;
            case 122: shift = 100; break;
            case 123: shift = 214; break;
            case 124: shift = 154; break;
            case 125: shift = 188; break;
            case 126: shift = 219; break;
            case 127: shift = 2; break;
            case 128: shift = 120; break;
            case 129: shift = 10; break;
            case 130: shift = 87; break;
            case 131: shift = 57; break;
            case 132: shift = 255; break;
            case 133: shift = 167; break;
            case 134: shift = 102; break;
            case 135: shift = 109; break;
            case 136: shift = 41; break;
            case 137: shift = 137; break;
            case 138: shift = 122; break;
            case 139: shift = 121; break;
            case 140: shift = 9; break;
            case 141: shift = 67; break;
            case 142: shift = 127; break;
            case 143: shift = 160; break;
            case 144: shift = 233; break;
            case 145: shift = 4; break;
            case 146: shift = 93; break;
            case 147: shift = 139; break;
            case 148: shift = 209; break;
            case 149: shift = 232; break;
            case 150: shift = 157; break;
            case 151: shift = 180; break;
            case 152: shift = 193; break;
            case 153: shift = 82; break;
            case 154: shift = 52; break;
            case 155: shift = 17; break;
            case 156: shift = 69; break;
            case 157: shift = 162; break;
            case 158: shift = 60; break;
            case 159: shift = 202; break;
            case 160: shift = 30; break;
            case 161: shift = 166; break;
            case 162: shift = 155; break;
            case 163: shift = 18; break;
            case 164: shift = 101; break;
            case 165: shift = 14; break;
            case 166: shift = 224; break;
            case 167: shift = 249; break;
            case 168: shift = 118; break;
            case 169: shift = 79; break;
            case 170: shift = 35; break;
            case 171: shift = 191; break;
            case 172: shift = 24; break;
            case 173: shift = 99; break;
            case 174: shift = 90; break;
            case 175: shift = 43; break;
            case 176: shift = 85; break;
            case 177: shift = 245; break;
            case 178: shift = 88; break;
            case 179: shift = 106; break;
            case 180: shift = 72; break;
            case 181: shift = 38; break;
            case 182: shift = 222; break;
            case 183: shift = 42; break;
            case 184: shift = 114; break;
            case 185: shift = 225; break;
            case 186: shift = 123; break;
            case 187: shift = 94; break;
            case 188: shift = 107; break;
            case 189: shift = 196; break;
            case 190: shift = 184; break;
            case 191: shift = 205; break;
            case 192: shift = 26; break;
            case 193: shift = 177; break;
            case 194: shift = 206; break;
            case 195: shift = 81; break;
            case 196: shift = 201; break;
            case 197: shift = 63; break;
            case 198: shift = 16; break;
            case 199: shift = 44; break;
            case 200: shift = 192; break;
            case 201: shift = 210; break;
            case 202: shift = 86; break;
            case 203: shift = 163; break;
            case 204: shift = 83; break;
            case 205: shift = 91; break;
            case 206: shift = 143; break;
            case 207: shift = 247; break;
            case 208: shift = 237; break;
            case 209: shift = 15; break;
            case 210: shift = 103; break;
            case 211: shift = 36; break;
            case 212: shift = 169; break;
            case 213: shift = 115; break;
            case 214: shift = 213; break;
            case 215: shift = 223; break;
            case 216: shift = 179; break;
            case 217: shift = 183; break;
            case 218: shift = 110; break;
            case 219: shift = 3; break;
            case 220: shift = 212; break;
            case 221: shift = 181; break;
            case 222: shift = 96; break;
            case 223: shift = 161; break;
            case 224: shift = 47; break;
            case 225: shift = 73; break;
            case 226: shift = 7; break;
            case 227: shift = 178; break;
            case 228: shift = 1; break;
            case 229: shift = 50; break;
            case 230: shift = 70; break;
            case 231: shift = 215; break;
            case 232: shift = 252; break;
            case 233: shift = 20; break;
            case 234: shift = 156; break;
            case 235: shift = 64; break;
            case 236: shift = 173; break;
            case 237: shift = 65; break;
            case 238: shift = 217; break;
            case 239: shift = 98; break;
            case 240: shift = 197; break;
            case 241: shift = 226; break;
            case 242: shift = 135; break;
            case 243: shift = 55; break;
            case 244: shift = 124; break;
            case 245: shift = 170; break;
            case 246: shift = 68; break;
            case 247: shift = 131; break;
            case 248: shift = 31; break;
            case 249: shift = 77; break;
            case 250: shift = 133; break;
            case 251: shift = 231; break;
            case 252: shift = 97; break;
            case 253: shift = 228; break;
            case 254: shift = 186; break;
            default: shift = 105; break;
         }
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0)
         {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0)
         {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; i++)
         {
            if (i % 2 == 0)
            {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            }
            else
            {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         decryptedCache[index] = new String(chars).intern();
      }
      return decryptedCache[index];
   }
}
