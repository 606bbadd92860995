/*
 * Builds a Swing panel that centers a header above a column of buttons, both filled in from the
 * presenter of type s. R_7 creates the outer panel and gets the two inner components through
 * Method objects returned by n.d, which are invoked with argument arrays from n.a. Each inner
 * builder returns an empty panel and subscribes a Consumer on the presenter; every published value
 * clears that panel and lays it out again. Text constants come from a table unpacked once in the
 * static initializer and decoded on demand, with results cached. Reflective
 * InvocationTargetException is unwrapped, and failures are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.remote.R;

import com.intellij.ide.coroutine.T;
import com.intellij.ide.about.RH;
import com.intellij.ide.about.s;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.n;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class G extends E<s> {

  /**
   * Ten unpacked entries, indexed by the first combined seed computed in decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache of decodeString results; an entry stays null until it is first requested.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each packed literal holds length-prefixed segments,
  // every segment is xor-masked with a pass key and a position-dependent mask.
  static {
    String[] strings = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\u0015';
    // Starts at -1 because it is incremented before each slice, which steps over the length char
    // that precedes every segment after the first.
    int position = -1;
    boolean secondPass = false;
    while (true) {
      int passKey = secondPass ? 8 : 35;
      position++;
      // For example, with a segment length of 21 the first slice covers chars 0 to 20, the char at
      // 21 gives the next length, and the next slice begins at 22.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars, so index 8 uses the same mask as index 1.
        switch (index % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 68;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 46;
            break;
          case 5:
            mask = 36;
            break;
          default:
            mask = 20;
            break;
        }
        // XOR with the combined pass key and mask restores the char in place; the same key applied
        // twice gives back the input.
        chars[index] = (char) (chars[index] ^ (passKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal strings share one instance.
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The loop ends only after the second packed literal has been consumed.
      if (secondPass) {
        break;
      }
      // continue with the second packed literal
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0012';
      position = -1;
      secondPass = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[10];
  }

  /**
   * The key is XOR-mixed with a fixed constant before it goes to E's constructor together with the
   * presenter.
   */
  G(@NotNull long key, @NotNull s presenter) {
    super(key ^ 0x46e357f7e942L, presenter);
  }

  @Override
  protected boolean S() {
    return true;
  }

  @Override
  @NotNull
  JPanel R_7(long key) {
    try {
      long packedArgs = key ^ 0x5eec6ceef7f3L;
      // Splits a 64-bit value into its top 16 bits, the next 16 bits and the low 32 bits; for
      // example, 0x0001000200000003 yields 1, 2 and 3.
      int argHigh = (int) (packedArgs >>> 48);
      int argMid = (int) (packedArgs << 16 >>> 48);
      int argLow = (int) (packedArgs << 32 >>> 32);
      long headerKey = key ^ 0x47bc95938d43L;
      long buttonsKey = key ^ 0x5a0ba7fb61aeL;
      // members are reached through the reflection handles resolved by n
      Object[] panelArgs = n.a((char) argHigh, (char) argMid, argLow);
      Method createPanel = n.d(3502139017693750337L, key);
      JBPanel panel;
      try {
        // Invoked with a null target, so the resolved method is static, and its result must be a
        // JBPanel or the cast fails.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the callee's own exception instead of the reflective wrapper, and
        // the outer catch passes it on unchecked.
        throw e.getTargetException();
      }
      // GroupLayout needs both a horizontal and a vertical group before layout, so each group is
      // set as soon as it exists and filled afterwards.
      final var layout = new GroupLayout(panel);
      panel.setLayout(layout);

      final var hGroup = layout.createSequentialGroup();
      final var vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      Object[] headerArgs = n.a(headerKey);
      Method headerMethod = n.d(3547315153104180748L, key);
      JComponent headerPanel;
      try {
        // Invoked on this with a key derived from the caller's key; the result becomes the upper
        // component.
        headerPanel = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = n.a(buttonsKey);
      Method buttonsMethod = n.d(3547410856489559099L, key);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent) buttonsMethod.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Gaps that can grow from 0 to Short.MAX_VALUE on both sides center the parallel group
      // horizontally, and CENTER alignment centers the two components relative to each other.
      hGroup.addGap(0, 0, Short.MAX_VALUE)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                      .addComponent(headerPanel)
                      .addComponent(buttonsPanel)
              )
              .addGap(0, 0, Short.MAX_VALUE);
      // Flexible gaps at the top and bottom center the stack vertically, with a fixed 40 scaled
      // pixels between header and buttons and 14 below the buttons.
      vGroup.addGap(0, 0, Short.MAX_VALUE)
              .addComponent(headerPanel)
              .addGap(JBUI.scale(40))
              .addComponent(buttonsPanel)
              .addGap(JBUI.scale(14))
              .addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int R_6(long key) {
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(long key) {
    try {
      long packedArgs = key ^ 0x1950f97d7ab0L;
      int argHigh = (int) (packedArgs >>> 48);
      int argMid = (int) (packedArgs << 16 >>> 48);
      int argLow = (int) (packedArgs << 32 >>> 32);
      long listenerKey = key ^ 0x1722486955eaL;
      // The same 16/16/32 split of a key-derived value supplies the arguments for creating the
      // panel.
      Object[] panelArgs = n.a((char) argHigh, (char) argMid, argLow);
      Method createPanel = n.d(-4766673876715804414L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The object read from this is cast to s, and the listener is subscribed on it further down.
      s presenter = (s) n.c(-4766165091539053910L, key).get(this);
      // rebuilds the header whenever the presenter publishes a new title
      Object[] listenerArgs = n.a(n.c(-4766818951133561730L, key).get(null), listenerKey, (Consumer<String>) title -> {
        try {
          // The lambda uses its own fixed key instead of the key passed to the enclosing method.
          long lambdaKey = 128571752473605L;
          long messageKey = lambdaKey ^ 0x2e84f4735978L;
          T[] tokens = Z.R();
          // The panel is cleared and given a fresh layout before the null checks, so a null token
          // array or a null title leaves it empty.
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          final var hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final var vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);
          if (tokens == null) {
            return;
          }
          if (title != null) {
            // A 48-pixel application icon, scaled for the panel's context, sits above the title.
            Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48);
            var stepLogo = new JLabel(icon);
            var stepTitle = new JLabel(title);
            // The first argument is a string from decodeString; casting a negative int to char
            // wraps it modulo 65536 before it is added to the int constant.
            Object[] messageArgs = n.a(decodeString(1906413150 + (char) -6460,
                    1906413150 + (char) -18119, (int) lambdaKey), messageKey, new Object[0]);
            Method messageMethod = n.d(7306757908861267013L, lambdaKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            var stepMessage = new JLabel(message);
            // The title is bold and enlarged by biggerOn(17) from the regular font so it stands
            // out from the message below.
            stepTitle.setFont(JBFont.regular().biggerOn(17).asBold());

            hGroup.addComponent(stepLogo).addComponent(stepTitle).addComponent(stepMessage);
            // Logo, title and message stack top to bottom with 8, 14 and 6 scaled pixels of
            // spacing.
            vGroup.addGap(JBUI.scale(8))
                    .addComponent(stepLogo)
                    .addGap(JBUI.scale(14))
                    .addComponent(stepTitle)
                    .addGap(JBUI.scale(6))
                    .addComponent(stepMessage);
          }
          // Swing does not lay out again after removeAll and add on its own, so revalidate is
          // required, and repaint clears what was drawn before.
          panel.revalidate();
          panel.repaint();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The panel returned below gets its content only from the subscribed listener.
      Method subscribeMethod = n.d(-4815935320498239047L, key);
      try {
        subscribeMethod.invoke(presenter, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(long key) {
    try {
      long packedArgs = key ^ 0x4e7cb15965dL;
      int argHigh = (int) (packedArgs >>> 48);
      int argMid = (int) (packedArgs << 16 >>> 48);
      int argLow = (int) (packedArgs << 32 >>> 32);
      long listenerKey = key ^ 0xa957a01b907L;
      Object[] panelArgs = n.a((char) argHigh, (char) argMid, argLow);
      Method createPanel = n.d(5851375388656174575L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      s presenter = (s) n.c(5851921591647764039L, key).get(this);
      // rebuilds the button column whenever the presenter publishes a new list of items
      Object[] listenerArgs = n.a(n.c(5854308769415188740L, key).get(null), listenerKey, (Consumer<List>) sections -> {
        try {
          long lambdaKey = 39572616131239L;
          long titleKey = lambdaKey ^ 0x7ed9ba9e61ecL;
          long subtitleKey = lambdaKey ^ 0x1a5dbdbe70e3L;
          long buttonKey = lambdaKey ^ 0x40174f491db9L;
          long firstButtonKey = lambdaKey ^ 0x5e5f1e240d3eL;
          long firstButtonArgs = lambdaKey ^ 0x1946b5493843L;
          int firstArgHigh = (int) (firstButtonArgs >>> 48);
          int firstArgMid = (int) (firstButtonArgs << 16 >>> 48);
          int firstArgLow = (int) (firstButtonArgs << 32 >>> 32);
          long spacerArgs = lambdaKey ^ 0x5e8880c04f65L;
          int spacerArgHigh = (int) (spacerArgs >>> 48);
          int spacerArgMid = (int) (spacerArgs << 16 >>> 48);
          int spacerArgLow = (int) (spacerArgs << 32 >>> 32);
          T[] tokens = Z.R();
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);

          final var hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final var vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);

          // Collects the item buttons so their widths can be linked at the end; the spacer is
          // never added, so it is left out of that link.
          ArrayList<JButton> buttons = new ArrayList<>();
          // With null tokens the panel stays cleared and empty, and linkSize is skipped.
          if (tokens == null) {
            return;
          }
          // A null list adds neither buttons nor the spacer, so linkSize then receives an empty
          // array.
          if (sections != null) {
            int i = 0;
            // Each pass reads the list size again; while i is below it, one button is built, i
            // advances and the loop continues, and once i reaches the size a 24-pixel gap closes
            // the column.
            while (true) {
              Object[] sizeArgs = n.d();
              Method sizeMethod = n.d(3730231891032721119L, lambdaKey);
              int size;
              try {
                size = (Integer) sizeMethod.invoke(sections, sizeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // For example, with three items, passes i = 0, 1 and 2 each add a button, 6-pixel
              // gaps follow the first two, and at i = 3 the 24-pixel gap is added.
              if (i < size) {
                Object[] getArgs = n.a(i);
                Method getMethod = n.d(3729585030542974762L, lambdaKey);
                Object element;
                try {
                  element = getMethod.invoke(sections, getArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // Each element must be an RH, or the cast throws and the rebuild stops part way.
                RH item = (RH) element;
                Object[] titleArgs = n.a(titleKey);
                Method titleMethod = n.d(3575291469266877881L, lambdaKey);
                String title;
                try {
                  title = (String) titleMethod.invoke(item, titleArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] subtitleArgs = n.a(subtitleKey);
                Method subtitleMethod = n.d(3574777407101704876L, lambdaKey);
                String subtitle;
                try {
                  subtitle = (String) subtitleMethod.invoke(item, subtitleArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The item is passed to a static method before its button is created.
                Object[] registerArgs = n.a(item);
                Method registerItem = n.d(3469638104683500679L, lambdaKey);
                try {
                  registerItem.invoke(null, registerArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The supplier delays item.R() until the button invokes it, so nothing about the
                // item runs while the layout is built.
                Object[] buttonArgs = n.a(title, buttonKey, subtitle,
                        (Supplier<CompletionStage>) () -> item.R());
                Method createButton = n.d(3575383077078430400L, lambdaKey);
                JButton jb;
                try {
                  jb = (JButton) createButton.invoke(this, buttonArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }

                if (tokens == null) {
                  break;
                }
                // Holds the index only for the first-button test; it is then replaced by 286
                // scaled pixels, which becomes both the preferred and the maximum width.
                int buttonWidth = i;
                if (tokens != null) {
                  // the first button gets extra setup
                  if (buttonWidth == 0) {
                    // The button at index 0 receives two more calls on this: one with a key and
                    // one with three values from the 16/16/32 split and the button itself.
                    Object[] firstArgs = n.a(jb, firstButtonKey);
                    Method firstButtonMethod = n.d(3463125246195818241L, lambdaKey);
                    try {
                      firstButtonMethod.invoke(this, firstArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] firstLayoutArgs = n.a((char) firstArgHigh, (char) firstArgMid, firstArgLow, jb);
                    Method firstButtonLayoutMethod = n.d(3578018234440779259L, lambdaKey);
                    try {
                      firstButtonLayoutMethod.invoke(this, firstLayoutArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  Object[] addArgs = n.a(jb);
                  Method addMethod = n.d(3529526053676858342L, lambdaKey);
                  try {
                    addMethod.invoke(buttons, addArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  buttonWidth = JBUI.scale(286);
                }
                final int buttonBaseHeight = JBUI.scale(46);

                // Minimum size stays at the default, while the preferred and maximum sizes are
                // pinned, so buttons neither stretch nor grow past the fixed width and height.
                hGroup.addComponent(jb, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
                vGroup.addComponent(jb, GroupLayout.DEFAULT_SIZE, buttonBaseHeight, buttonBaseHeight);
                if (tokens != null) {
                  Object[] sizeArgs1 = n.d();
                  Method sizeMethod1 = n.d(3730231891032721119L, lambdaKey);
                  int size1;
                  try {
                    size1 = (Integer) sizeMethod1.invoke(sections, sizeArgs1);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // The 6-pixel gap goes only between buttons; the last one is followed by the
                  // closing 24-pixel gap instead.
                  if (i < size1 - 1) {
                    vGroup.addGap(JBUI.scale(6));
                  }
                  i++;
                }
                if (tokens != null) {
                  continue;
                }
              }
              vGroup.addGap(JBUI.scale(24));
              break;
            }
            // After the buttons, a JButton from a static call is added to both groups with an
            // 8-pixel gap below it.
            Object[] spacerCreateArgs = n.a((char) spacerArgHigh, (char) spacerArgMid, spacerArgLow);
            Method createSpacer = n.d(3571463552535102556L, lambdaKey);
            JButton spacer;
            try {
              spacer = (JButton) createSpacer.invoke(null, spacerCreateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            hGroup.addComponent(spacer);
            vGroup.addComponent(spacer);
            vGroup.addGap(JBUI.scale(8));
          }
          // Passing an empty JButton array makes the result a JButton array, which linkSize
          // accepts as Component[].
          Object[] toArrayArgs = n.a(new JButton[0]);
          Method toArrayMethod = n.d(3571562888089217079L, lambdaKey);
          Object buttonArray;
          try {
            buttonArray = toArrayMethod.invoke(buttons, toArrayArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Linking horizontally gives every item button the width of the widest one.
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonArray);

          panel.revalidate();
          panel.repaint();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeMethod = n.d(5892751070888387924L, key);
      try {
        subscribeMethod.invoke(presenter, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the table entry chosen by the first seed, decoding it once and serving later calls
   * from the cache.
   */
  private static String decodeString(
          int seedHigh,
          int seedLow,
          int stringIndex) {
    // Masked to 16 bits; the result must be 0 to 9 because both arrays hold ten entries, otherwise
    // indexing throws.
    final int combinedSeed0 = (seedHigh ^ stringIndex ^ 0x1127) & 0xFFFF;
    if (decodedStrings[combinedSeed0] == null) {
      final String rawString = encodedStrings[combinedSeed0];
      final char[] chars = rawString.toCharArray();
      // The low byte of the first stored char selects the key from KEYS before any char is
      // changed.
      final int key = KEYS[chars[0] & 0xFF];
      final int combinedSeed1 = seedLow ^ stringIndex;
      // Each state is a byte of the second seed minus the key, wrapped into 0 to 255; for example,
      // 10 minus 20 gives -10, which becomes 246.
      int state0 = (combinedSeed1 & 0xFF) - key;
      if (state0 < 0) {
        state0 += 256;
      }
      int state1 = ((combinedSeed1 & 0xFFFF) >>> 8) - key;
      if (state1 < 0) {
        state1 += 256;
      }

      // Even positions use state0 and odd positions use state1; after each char is restored, its
      // state is rotated left by 5 within 8 bits and mixed with that char, so the chars must be
      // processed in order.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= state0;
          // Rotating 0x81 left by 5 within a byte gives 0x30.
          state0 = ((state0 << 5 | state0 >>> 3) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= state1;
          state1 = ((state1 << 5 | state1 >>> 3) ^ chars[i]) & 0xFF;
        }
      }
      // Stored interned so that later calls return the same instance.
      decodedStrings[combinedSeed0] = new String(chars).intern();
    }
    return decodedStrings[combinedSeed0];
  }

  // Rethrows any throwable without declaring it.
  private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
    // The cast to X is erased at run time, so checked throwables pass without a throws clause, and
    // the RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
    // sees that path end.
    throw (X) thrown;
  }

  /**
   * Looked up with the low byte of the first stored char in decodeString.
   */
  private static final int[] KEYS = {
          88, 124, 148, 34, 197, 94, 86, 147, 240, 22, 191, 201, 155, 180, 73, 67, 249, 194, 181, 165, 130, 113, 182, 75, 168,
          224, 158, 242, 31, 206, 131, 160, 40, 45, 192, 55, 115, 235, 63, 213, 209, 129, 79, 112, 81, 252, 7, 143, 167, 50, 117,
          228, 177, 161, 66, 196, 123, 222, 232, 6, 23, 68, 76, 248, 114, 58, 172, 245, 33, 244, 173, 225, 49, 118, 11, 36, 138,
          152, 37, 133, 140, 220, 98, 190, 169, 97, 139, 92, 16, 51, 253, 5, 146, 38, 127, 42, 8, 1, 217, 41, 171, 60, 151, 105,
          26, 95, 53, 142, 221, 3, 15, 187, 230, 166, 219, 125, 64, 134, 246, 119, 102, 193, 186, 122, 82, 156, 89, 96, 176,
          208, 137, 226, 175, 241, 74, 57, 70, 223, 99, 132, 164, 188, 20, 183, 135, 157, 17, 210, 251, 28, 61, 121, 87, 207,
          144, 170, 111, 84, 254, 120, 59, 162, 234, 189, 110, 109, 199, 178, 153, 126, 9, 13, 154, 185, 231, 72, 91, 203, 46,
          200, 255, 39, 237, 44, 0, 52, 205, 54, 104, 243, 18, 43, 24, 216, 69, 136, 12, 21, 238, 90, 198, 212, 10, 106, 77, 103,
          215, 149, 101, 30, 2, 174, 204, 141, 218, 250, 29, 32, 65, 14, 214, 202, 4, 150, 56, 145, 48, 78, 247, 116, 80, 239, 83,
          159, 25, 35, 229, 71, 93, 128, 107, 108, 236, 163, 19, 184, 85, 195, 27, 211, 179, 47, 62, 233, 100, 227,
  };
}
