/*
 * Builds a dialog whose Cancel button is disabled and then hidden, whose OK text follows a Boolean
 * handed to updateOkButtonText, and whose bottom row is rebuilt from an R3 component plus a box
 * holding an option button and the right-hand buttons. The constructor picks one of two titles
 * from a Boolean returned at run time, stores its three collaborators, and ends with a further
 * no-argument call on the dialog. OK, cancel and the option button's dismiss callback each hand an
 * exit code to a reflective call. closeDialog chooses between exiting at once, asking for
 * confirmation, a graceful exit or a disconnect, and then calls close. The strings passed to the
 * title and OK-text calls, to southPanel.add and to String.format come from a 13-slot table that
 * the static initializer fills and decodeString decodes on first use and caches.
 */
package com.intellij.ide.k.h;

import com.intellij.ide.coroutine.S.R;
import com.intellij.ide.about.P;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.n;

/**
 * Most methods follow one shape: derive keys from a local long by XOR, fetch a Method from n.d
 * with an id and that long, and invoke it. InvocationTargetException is unwrapped to its cause,
 * and any Throwable goes through rethrow, so checked exceptions from the callees escape without
 * being declared.
 */
public class RT extends DialogWrapper {
  /**
   * The three final fields are assigned after the title calls and before the constructor's last
   * call. Code reached from that last call sees them set, while code reached from the earlier
   * calls would see null.
   */
  private final P aboutPresenter;
  private final RN model;
  private final d presenter;

  /**
   * Holds the 13 entries produced by the static initializer. decodeString indexes it with a listId
   * masked to 0..65535, so only ids below 13 are usable.
   */
  private static final String[] encodedStrings;

  /**
   * A lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes
   * that index, and later calls return the cached string.
   */
  private static final String[] decodedStrings;

  static {
    // Sized for the chunks of both encoded parts together; a 14th chunk would throw
    // ArrayIndexOutOfBoundsException at count++.
    String[] strings = new String[13];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Holds the current chunk length as a char; '!' is 33, so the first chunk is 33 characters
    // long.
    char chunkLength = '!';
    // Starts at -1 because the loop increments before it reads, so the first substring begins at
    // 0; later the same increment skips the length character. Trace: the first chunk is
    // substring(0, 33), offset then becomes 33, charAt(33) supplies the next length, and the next
    // pass starts reading at 34.
    int offset = -1;
    int chunkKey = 48;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      // Every chunk decodes at least its first character
      do {
        int mask;
        // The mask cycles through seven values by position, so positions 0 and 7 share the first
        // mask and position 8 uses the case 1 mask. Each char is XORed with chunkKey combined with
        // that mask.
        switch (position % 7) {
          case (0) : mask = 115; break;
          case (1) : mask = 122; break;
          case (2) : mask = 100; break;
          case (3) : mask = 38; break;
          case (4) : mask = 60; break;
          case (5) : mask = 112; break;
          default: mask = 20; break;
        }
        chars[position] = (char)(chars[position] ^ (chunkKey ^ mask));
        position++;
      } while (position < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // When input remains, the character at offset becomes the next chunk length, and the loop's
      // increment then steps past it.
      if (offset < encodedLength) {
        chunkLength = encoded.charAt(offset);
        continue;
      }
      // secondPart ends the loop once the second encoded part is used up; without it the loop
      // would keep resetting to the second part.
      if (secondPart) {
        break;
      }
      // Switches to the second encoded part, with a first-chunk length of 16 and chunk key 27.
      // offset resets to -1 for the same reason as at the start.
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = '\u0010';
      offset = -1;
      chunkKey = 27;
      secondPart = true;
    }
    encodedStrings = strings;
    // Same size as encodedStrings, so each index has one cache slot.
    decodedStrings = new String[13];
  }

  RT(P aboutPresenter, final RN model, long rdHost) {
    // Derives two longs from rdHost by XOR with fixed constants. One goes to the main constructor,
    // and the other goes with the model into a new x that becomes the presenter.
    this(aboutPresenter, model, rdHost ^ 0x1f7e6305fd98L, new x(model, rdHost ^ 0xd4254f855e7L));
  }

  RT(P aboutPresenter,
     final RN model,
     long rdHost,
     d presenter) {
    super(true);
    // instanceKey goes to the first call and titleKey to whichever title call runs. rdHost itself
    // is passed with an id to each n.d lookup.
    long instanceKey = rdHost ^ 0x6d2df8d9bd09L;
    long titleKey = rdHost ^ 0x3aaafbcb106bL;
    try {
      Object[] instanceArguments = n.a(instanceKey);
      Method instanceMethod = n.d(3198305661728483307L, rdHost);
      Object instance;
      try {
        // A static call (null receiver) whose result is the receiver of the Boolean call below.
        // Unwrapping InvocationTargetException rethrows the callee's own failure instead of the
        // reflection wrapper.
        instance = instanceMethod.invoke(null, instanceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArguments = n.d();
      Method flagMethod = n.d(3419751385710488623L, rdHost);
      boolean useFirstTitle;
      try {
        // Unboxing means a null result here would throw NullPointerException.
        useFirstTitle = (Boolean) flagMethod.invoke(instance, flagArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches use the same title Method id and titleKey and differ only in their
      // decodeString ids. The Boolean therefore only chooses which table entry becomes the title
      // argument.
      if (useFirstTitle) {
        Object[] titleArguments = n.a(decodeString(2115600870 + (char) -25188,
            2115600870 + (char) -9961, (int) rdHost), titleKey, new Object[0]);
        Method titleMethod = n.d(3203684091103536470L, rdHost);
        try {
          title = (String) titleMethod.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArguments = n.a(decodeString(2115600870 + (char) -25187,
            -2115600870 + -(char) -20337, (int) rdHost), titleKey, new Object[0]);
        Method titleMethod = n.d(3203684091103536470L, rdHost);
        try {
          title = (String) titleMethod.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);

      this.aboutPresenter = aboutPresenter;
      this.model = model;
      this.presenter = presenter;

      // Cancel is disabled before the buttons are laid out; init later hides its button as well.
      getCancelAction().setEnabled(false);

      Object[] initArguments = n.d();
      Method initMethod = n.d(3419689979969564058L, rdHost);
      try {
        // Invoked on this dialog with no arguments as the last constructor step, after setTitle,
        // the fields and the disabled Cancel action are in place.
        initMethod.invoke(this, initArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow throws thrown unchanged, so checked exceptions from the invoked methods leave the
      // constructor unwrapped; the throw keyword only satisfies the compiler.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long rdHost = 53560487720649L;
      long listenKey = rdHost ^ 0x609beb36dc61L;
      // super.init() must run first. DialogWrapper.init creates the panels and buttons, so
      // createCenterPanel and createSouthPanel run inside it, and getButton below can find the
      // Cancel button only after it.
      super.init();

      Object connectionModel = n.c(3795226592466909426L, rdHost).get(this);
      // The receiver is a field of this dialog read through n.c. It gets a static value, listenKey
      // and updateOkButtonText as a Consumer<Boolean>, so each Boolean the callee passes to that
      // consumer resets the OK label.
      Object[] arguments = n.a(n.c(3796321568764788439L, rdHost).get(null), listenKey,
                               (Consumer<Boolean>) this::updateOkButtonText);
      Method method = n.d(3792360663149281330L, rdHost);
      try {
        method.invoke(connectionModel, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hide the cancel button
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long rdHost = 26116248866069L;
      // Passes a field of this dialog and a derived key to a static call before super.show(). For
      // a modal dialog show does not return until the dialog closes, so the call must come first.
      Object[] arguments = n.a(n.c(-8110687544356834997L, rdHost).get(this), rdHost ^ 0x1bcc4583b8e1L);
      Method method = n.d(-8109954926439760466L, rdHost);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null leaves the content pane without DialogWrapper's default border;
    // createSouthPanel sets its own border instead.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long rdHost = 44889861993792L;
      // super.doCancelAction() is not called, so the dialog closes only if the reflective call
      // closes it. That call receives CANCEL_EXIT_CODE and a derived long, the same (int, long)
      // shape closeDialog takes.
      Object[] arguments = n.a(DialogWrapper.CANCEL_EXIT_CODE, rdHost ^ 0x37334be06660L);
      Method method = n.d(3974640967697664870L, rdHost);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long rdHost = 52190863954225L;
      // Works like doCancelAction but passes OK_EXIT_CODE; super.doOKAction() is skipped, so
      // closing depends on the invoked method.
      Object[] arguments = n.a(DialogWrapper.OK_EXIT_CODE, rdHost ^ 0x3097564f4211L);
      Method method = n.d(1394362450412482327L, rdHost);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                                    @NotNull List<? extends JButton> rightButtons,
                                    boolean addHelpToOptions) {
    try {
      long rdHost = 50648497304474L;
      long buttonKey = rdHost ^ 0x4e36b5813d58L;
      // buttonKey is split into bits 48-63, bits 32-47 and bits 0-31 for the callee's char, char
      // and int parameters. Both XOR operands fit in 48 bits, so the high part is 0 here;
      // createOptionButton puts the same long back together.
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long panelKey = rdHost ^ 0x40bd96f24d65L;
      // flowFlag comes from f.k(). It picks between the two null-check paths below and decides
      // whether the button loop stops early.
      int flowFlag = f.k();

      List<? extends JButton> checkedButtons = leftButtons;
      // With flowFlag 0 both lists are checked, leftButtons with argument 0 and rightButtons with
      // argument 1; otherwise only leftButtons is checked, with argument 1. The same error Method
      // id serves all three checks in this method.
      if (flowFlag == 0) {
        if (checkedButtons == null) {
          Object[] errorArguments = n.a(0);
          Method errorMethod = n.d(-5622533403955430993L, rdHost);
          try {
            errorMethod.invoke(null, errorArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedButtons = rightButtons;
      }

      if (checkedButtons == null) {
        Object[] errorArguments = n.a(1);
        Method errorMethod = n.d(-5622533403955430993L, rdHost);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // super builds the standard row first, including the right-hand JButtons that are moved into
      // the new box below.
      JPanel southPanel = super.createSouthPanel(leftButtons, rightButtons, addHelpToOptions);
      JBBox myRightButtonsBar = JBBox.createHorizontalBox();
      // The three key parts go to a method invoked on this dialog, and its JComponent result
      // becomes the first item in the box.
      Object[] optionArguments = n.a((char) buttonKeyHigh, (char) buttonKeyMiddle, buttonKeyLow);
      Method optionMethod = n.d(-5622520336555519853L, rdHost);
      JComponent optionButton;
      try {
        optionButton = (JComponent) optionMethod.invoke(this, optionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      myRightButtonsBar.add(optionButton);
      // A 20-pixel gap separates that first component from the right-hand buttons.
      myRightButtonsBar.add(Box.createHorizontalStrut(20));
      Object[] iteratorArguments = n.d();
      Method iteratorMethod = n.d(-5550659506458516998L, rdHost);
      Iterator iterator;
      try {
        // rightButtons is walked through reflective iterator, hasNext and next calls, and the
        // hasNext and next Methods are fetched again on each pass.
        iterator = (Iterator) iteratorMethod.invoke(rightButtons, iteratorArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArguments = n.d();
        Method hasNextMethod = n.d(-5564552376745661521L, rdHost);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArguments = n.d();
          Method nextMethod = n.d(-5564531413823795552L, rdHost);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton rightButton = (JButton) next;
          // Adding a Swing component to a new container removes it from its old parent, so each
          // right button leaves the panel that super built.
          myRightButtonsBar.add(rightButton);
          // With a nonzero flowFlag the loop breaks after the first button. That also skips the
          // rebuild below, so the panel super built is returned.
          if (flowFlag != 0) {
            break;
          }
          continue;
        }
        // Reached once the iterator is empty. The old contents are cleared, and the panel is
        // refilled with an R3 built from panelKey and a P field, plus the button box, each added
        // with a decoded constraint string.
        southPanel.removeAll();
        southPanel.add(new R3(panelKey, (P) n.c(-5622668421638144607L, rdHost).get(this)),
                       decodeString(-2052031920 - -1724, 2052031920 - 26927, (int) rdHost));
        southPanel.add(myRightButtonsBar, decodeString(-2052031920 - -1725, -2052031920 - -15532, (int) rdHost));
        // createDefaultBorder supplies the border for the rebuilt panel.
        southPanel.setBorder(createDefaultBorder());
        break;
      }

      // Argument 2 marks a null panel from super.createSouthPanel.
      if (southPanel == null) {
        Object[] errorArguments = n.a(2);
        Method errorMethod = n.d(-5622533403955430993L, rdHost);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return southPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long rdHost = 6532344250819L;
      // A static call builds the center panel from three fields of this dialog and a derived key.
      // Its result is cast to JPanel, so any other component type would throw ClassCastException.
      Object[] arguments = n.a(n.c(261612557889703928L, rdHost).get(this),
                               n.c(263212736406584733L, rdHost).get(this),
                               rdHost ^ 0x3ccdaeb49681L,
                               n.c(264426257179682999L, rdHost).get(this));
      Method method = n.d(264488434430209423L, rdHost);
      try {
        return (JPanel) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createOptionButton(char keyHigh, char keyMiddle, int keyLow) {
    try {
      // Rebuilds the long that createSouthPanel split. keyHigh fills bits 48-63, and keyMiddle,
      // shifted left 48 and then right 16, lands in bits 32-47. keyLow is sign-extended to long,
      // and the shift pair clears it above bit 31. Example: parts 0, 2 and 3 give
      // 0x0000000200000003.
      long rdHost = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long taskLookupKey = rdHost ^ 0x33582af114f4L;
      long taskSetupKey = rdHost ^ 0x4508bcab685bL;
      // taskSetupKey and actionKey are split the same way because their callees take separate char
      // and int parts instead of a long.
      int taskSetupKeyHigh = (int) (taskSetupKey >>> 48);
      int taskSetupKeyMiddle = (int) (taskSetupKey << 16 >>> 48);
      int taskSetupKeyLow = (int) (taskSetupKey << 32 >>> 32);
      long wrapKey = rdHost ^ 0x78a1bae44a33L;
      long actionKey = rdHost ^ 0x29cb4338ffbaL;
      int actionKeyHigh = (int) (actionKey >>> 48);
      int actionKeyMiddle = (int) (actionKey << 16 >>> 48);
      int actionKeyLow = (int) (actionKey << 32 >>> 32);

      Object source = n.c(-8313632908162989831L, rdHost).get(this);
      Object[] taskArguments = n.a(n.c(-8312319348704127531L, rdHost).get(null), taskLookupKey);
      Method taskMethod = n.d(-8311397369312866017L, rdHost);
      Object taskValue;
      try {
        // The Ri comes from a method invoked on a field of this dialog with a static value and
        // taskLookupKey. The cast below fails with ClassCastException if that method returns
        // another type.
        taskValue = taskMethod.invoke(source, taskArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ri task = (Ri) taskValue;

      // The Supplier defers creating the dismiss Runnable until the callee asks for it. dismiss
      // then makes its own reflective call with OK_EXIT_CODE.
      Object[] setupArguments = n.a((char) taskSetupKeyHigh, (char) taskSetupKeyMiddle,
                                    n.c(-8312128904147419639L, rdHost).get(null), taskSetupKeyLow,
                                    (Supplier<Runnable>) this::createDismissRunnable);
      Method setupMethod = n.d(-8312232946892442599L, rdHost);
      try {
        setupMethod.invoke(task, setupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The task is configured above before a static call wraps it into an R.O.
      Object[] wrapArguments = n.a(task, wrapKey);
      Method wrapMethod = n.d(-8311956194401805724L, rdHost);
      com.intellij.ide.k.h.R.O option;
      try {
        option = (com.intellij.ide.k.h.R.O) wrapMethod.invoke(null, wrapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // startConnection is attached to the option. The option, not the task, is returned and
      // becomes the first item in createSouthPanel's button box.
      Object[] actionArguments = n.a((char) actionKeyHigh, (char) actionKeyMiddle,
                                     (Runnable) this::startConnection, actionKeyLow);
      Method actionMethod = n.d(-8312061567372426812L, rdHost);
      try {
        actionMethod.invoke(option, actionArguments);
        return option;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void closeDialog(int exitCode, long rdHost) {
    try {
      // exitCode is used only by close at the end. rdHost derives every key here, goes with an id
      // to each lookup, and its sign decides whether the graceful-or-disconnect step runs.
      long stateKey = rdHost ^ 0x4c9eed67c916L;
      long confirmKey = rdHost ^ 0x4c2a0b95ff17L;
      long gracefulKey = rdHost ^ 0x1ba737208a01L;
      long exitKey = rdHost ^ 0x46d1bb2e4cd8L;
      long disconnectKey = rdHost ^ 0x6126353ca154L;
      long finishKey = rdHost ^ 0x47e07a35585eL;
      int finishKeyHigh = (int) (finishKey >>> 48);
      int finishKeyMiddle = (int) (finishKey << 16 >>> 48);
      int finishKeyLow = (int) (finishKey << 32 >>> 32);
      int flowFlag = f.k();

      // A nonzero flowFlag forces the direct exit; otherwise a Boolean read through a field of
      // this dialog decides it.
      boolean exitDirectly = flowFlag != 0;
      if (!exitDirectly) {
        Object appState = n.c(5855371297984634139L, rdHost).get(this);
        Object[] stateArguments = n.a(n.c(5856387109436234558L, rdHost).get(null), stateKey);
        Method stateMethod = n.d(5856231914623159549L, rdHost);
        Object state;
        try {
          state = stateMethod.invoke(appState, stateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unboxing means a null state result would throw NullPointerException.
        exitDirectly = (Boolean) state;
      }

      // Direct exit: a second state value is fetched with a different static argument. It is cast
      // to R and passed with the model field and a static target to the exit call, and no
      // confirmation is asked.
      if (exitDirectly) {
        Object modelValue = n.c(5855810392490979198L, rdHost).get(this);
        Object exitTarget = n.c(5959344944101748985L, rdHost).get(null);
        Object appState = n.c(5855371297984634139L, rdHost).get(this);
        Object[] appStateArguments = n.a(n.c(5856506738120645502L, rdHost).get(null), stateKey);
        Method appStateMethod = n.d(5856231914623159549L, rdHost);
        Object exitState;
        try {
          exitState = appStateMethod.invoke(appState, appStateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exitArguments = n.a(modelValue, exitTarget, (R) exitState, exitKey);
        Method exitMethod = n.d(5856149452739234296L, rdHost);
        try {
          exitMethod.invoke(null, exitArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // The confirm call receives the model field and the root pane. A false result returns
        // before finish and close, so the dialog stays open.
        Object[] confirmArguments = n.a(confirmKey, n.c(5855810392490979198L, rdHost).get(this), getRootPane());
        Method confirmMethod = n.d(5856317639280912620L, rdHost);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!confirmed) {
          return;
        }

        RN connectionModel = (RN) n.c(5855810392490979198L, rdHost).get(this);
        // Only a positive rdHost runs the graceful check; otherwise the code goes straight to the
        // finish step.
        if (rdHost > 0L) {
          Object[] gracefulArguments = n.a(gracefulKey);
          Method gracefulMethod = n.d(5855770427341061843L, rdHost);
          boolean graceful;
          try {
            graceful = (Boolean) gracefulMethod.invoke(connectionModel, gracefulArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // A true result repeats the direct-exit sequence. A false result instead makes a static
          // disconnect call with the model and the same static target.
          if (graceful) {
            Object modelValue = n.c(5855810392490979198L, rdHost).get(this);
            Object exitTarget = n.c(5959344944101748985L, rdHost).get(null);
            Object appState = n.c(5855371297984634139L, rdHost).get(this);
            Object[] appStateArguments = n.a(n.c(5856506738120645502L, rdHost).get(null), stateKey);
            Method appStateMethod = n.d(5856231914623159549L, rdHost);
            Object exitState;
            try {
              exitState = appStateMethod.invoke(appState, appStateArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] exitArguments = n.a(modelValue, exitTarget, (R) exitState, exitKey);
            Method exitMethod = n.d(5856149452739234296L, rdHost);
            try {
              exitMethod.invoke(null, exitArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            connectionModel = (RN) n.c(5855810392490979198L, rdHost).get(this);
            Object[] disconnectArguments = n.a(disconnectKey, connectionModel,
                                               n.c(5959344944101748985L, rdHost).get(null));
            Method disconnectMethod = n.d(5856221702538214097L, rdHost);
            try {
              disconnectMethod.invoke(null, disconnectArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      // Each path that neither returns early nor throws reaches this finish call and then
      // close(exitCode), so the dialog closes with the code its caller passed.
      Object[] finishArguments = n.a((char) finishKeyHigh, n.c(5855810392490979198L, rdHost).get(this),
                                     (char) finishKeyMiddle, finishKeyLow);
      Method finishMethod = n.d(5856036717325512158L, rdHost);
      try {
        finishMethod.invoke(null, finishArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      close(exitCode);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void startConnection() {
    try {
      long rdHost = 105266039532106L;
      long taskKey = rdHost ^ 0x591bb0e0aeccL;
      long launchKey = rdHost ^ 0x22cc5b1882b2L;
      int launchKeyHigh = (int) (launchKey >>> 48);
      int launchKeyMiddle = (int) (launchKey << 16 >>> 48);
      int launchKeyLow = (int) (launchKey << 32 >>> 32);
      long runKey = rdHost ^ 0x62076d25aeaaL;
      int runKeyHigh = (int) (runKey >>> 48);
      int runKeyMiddle = (int) (runKey << 16 >>> 48);
      int runKeyLow = (int) (runKey << 32 >>> 32);

      // Three steps in order. A static call creates the task from taskKey, a static call builds a
      // launch value from a field of this dialog, and the run call on the task gets the split
      // runKey, a static target and that launch value.
      Object[] taskArguments = n.a(taskKey);
      Method taskMethod = n.d(-6063602224224074487L, rdHost);
      Object task;
      try {
        task = taskMethod.invoke(null, taskArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // runTarget is read before the launch call, and both are arguments to the final run call.
      Object runTarget = n.c(-6063647220405139053L, rdHost).get(null);
      Object[] launchArguments = n.a((char) launchKeyHigh, n.c(-6329750512607976335L, rdHost).get(this),
                                     (char) launchKeyMiddle, launchKeyLow);
      Method launchMethod = n.d(-6328099730417965961L, rdHost);
      Object launch;
      try {
        launch = launchMethod.invoke(null, launchArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] runArguments = n.a((char) runKeyHigh, (char) runKeyMiddle, runTarget, runKeyLow, launch);
      Method runMethod = n.d(-6327878671595539830L, rdHost);
      try {
        runMethod.invoke(task, runArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Runnable createDismissRunnable() {
    // Returns a method reference; nothing runs until the receiver calls run.
    return this::dismiss;
  }

  private void dismiss() {
    try {
      long rdHost = 39918249896506L;
      // Has the same argument shape as doOKAction but looks up a different Method id.
      Object[] arguments = n.a(DialogWrapper.OK_EXIT_CODE, rdHost ^ 0x3baec6bdb91aL);
      Method method = n.d(-1706074280069409764L, rdHost);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateOkButtonText(Boolean validOrConnected) {
    try {
      long rdHost = 8131740962407L;
      long connectedKey = rdHost ^ 0x322910fd746L;
      long textKey = rdHost ^ 0x5d0ed459331aL;
      long modelTextKey = rdHost ^ 0x658fbc0df29bL;
      int modelTextKeyHigh = (int) (modelTextKey >>> 48);
      int modelTextKeyMiddle = (int) (modelTextKey << 16 >>> 48);
      int modelTextKeyLow = (int) (modelTextKey << 32 >>> 32);
      int flowFlag = f.k();

      // Unboxing validOrConnected throws NullPointerException if the consumer is called with null.
      boolean useDefaultText = validOrConnected;
      // With flowFlag 0, a false input is checked again: the model field is asked for a Boolean
      // that can still select the default text.
      if (flowFlag == 0 && !useDefaultText) {
        RN connectionModel = (RN) n.c(865566354379928121L, rdHost).get(this);
        Object[] connectedArguments = n.a(connectedKey);
        Method connectedMethod = n.d(866090428964397972L, rdHost);
        try {
          useDefaultText = (Boolean) connectedMethod.invoke(connectionModel, connectedArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String value;
      // True selects text from a static call given a decoded string, textKey and an empty varargs
      // array. False asks a static call for text derived from the model field.
      if (useDefaultText) {
        Object[] textArguments = n.a(decodeString(1367846520 + (char) -29057, 1367846520 + 21361, (int) rdHost),
                                     textKey, new Object[0]);
        Method textMethod = n.d(1082168003591259687L, rdHost);
        try {
          value = (String) textMethod.invoke(null, textArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        RN connectionModel = (RN) n.c(865566354379928121L, rdHost).get(this);
        Object[] textArguments = n.a((char) modelTextKeyHigh, connectionModel, (char) modelTextKeyMiddle,
                                     modelTextKeyLow);
        Method textMethod = n.d(865983773614012718L, rdHost);
        try {
          value = (String) textMethod.invoke(null, textArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Runs after either branch, so the OK label is reset on each Boolean received.
      setOKButtonText(value);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwError(int kind) {
    long rdHost = 55783420762294L;
    int flowFlag = f.k();
    String format;
    // kind picks the format and the exception: 2 gives IllegalStateException, and any other value
    // gives IllegalArgumentException.
    switch (kind) {
      case (2) : {
        // Worked index: rdHost's low 32 bits are 385521846, whose low 16 bits are 0x98B6.
        // 385476870 + (char) -16098 is 385526308, whose low 16 bits are 0xAA24. XOR gives 0x3292,
        // and with 0x3294 listId is 6; the default branch's -16095 gives listId 5.
        format = decodeString(385476870 + (char) -16098, -385607940 - -(char) -90, (int) rdHost);
        break;
      }
      default: {
        format = decodeString(385476870 + (char) -16095, 385476870 + (char) -26406, (int) rdHost);
      }
    }

    int argumentCount;
    // A nonzero flowFlag uses kind itself as the slot count. Otherwise kind 2 gets 2 slots and the
    // rest get 3, matching the writes below: kind 2 fills args[0] and args[1], and other kinds
    // fill args[0] to args[2].
    if (flowFlag != 0) {
      argumentCount = kind;
    } else if (kind == 2) {
      argumentCount = 2;
    } else {
      argumentCount = 3;
    }
    Object[] args = new Object[argumentCount];

    if (flowFlag == 0) {
      switch (kind) {
        case (1) : {
          args[0] = decodeString(385476870 + (char) -16092, -385476870 + -(char) -3890, (int) rdHost);
          break;
        }
        case (2) : {
          args[0] = decodeString(385476870 + (char) -16091, 385476870 + (char) -1626, (int) rdHost);
          break;
        }
        default: {
          args[0] = decodeString(385476870 + (char) -16097, 385607940 - (char) -5362, (int) rdHost);
        }
      }
    }

    // For a kind other than 2 with a nonzero flowFlag, args[1] is written twice and the second
    // string wins.
    if (kind != 2) {
      args[1] = decodeString(385476870 + (char) -16094, -385476870 + -(char) -7650, (int) rdHost);
    }
    if (kind == 2 || flowFlag != 0) {
      args[1] = decodeString(385476870 + (char) -16093, -385476870 + -(char) -6465, (int) rdHost);
    }

    if (kind != 2) {
      args[2] = decodeString(385476870 + (char) -16088, 385476870 + (char) -11939, (int) rdHost);
    }

    // String.format fills the chosen format from args, and any slot left unfilled prints as null.
    final String message = String.format(format, args);
    switch (kind) {
      case (2) : throw new IllegalStateException(message);
      default: throw new IllegalArgumentException(message);
    }
  }

  /**
   * The cast to T is erased, so the throw passes t through unchanged whatever its type. The
   * RuntimeException return type lets callers write throw rethrow(t), and the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  private static String decodeString(int fromId, int toId, int hostId) {
    // listId keeps the low 16 bits of fromId ^ hostId ^ 0x3294, so only hostId's low 16 bits
    // affect it. Ids of 13 or more would overrun the 13-slot arrays.
    int listId = (fromId ^ hostId ^ 0x3294) & 0xffff;
    if (decodedStrings[listId] == null) {
      char[] data = encodedStrings[listId].toCharArray();
      int key;
      // The first character's low byte selects a starting key from a fixed table with one case per
      // byte value; the default covers 255.
      switch (data[0] & 0xFF) {
        case (0) : key = 15; break;
        case (1) : key = 133; break;
        case (2) : key = 196; break;
        case (3) : key = 101; break;
        case (4) : key = 5; break;
        case (5) : key = 62; break;
        case (6) : key = 232; break;
        case (7) : key = 25; break;
        case (8) : key = 35; break;
        case (9) : key = 63; break;
        case (10) : key = 163; break;
        case (11) : key = 118; break;
        case (12) : key = 186; break;
        case (13) : key = 86; break;
        case (14) : key = 208; break;
        case (15) : key = 181; break;
        case (16) : key = 123; break;
        case (17) : key = 46; break;
        case (18) : key = 184; break;
        case (19) : key = 128; break;
        case (20) : key = 177; break;
        case (21) : key = 83; break;
        case (22) : key = 199; break;
        case (23) : key = 190; break;
        case (24) : key = 31; break;
        case (25) : key = 240; break;
        case (26) : key = 39; break;
        case (27) : key = 120; break;
        case (28) : key = 202; break;
        case (29) : key = 111; break;
        case (30) : key = 48; break;
        case (31) : key = 156; break;
        case (32) : key = 244; break;
        case (33) : key = 67; break;
        case (34) : key = 95; break;
        case (35) : key = 121; break;
        case (36) : key = 22; break;
        case (37) : key = 36; break;
        case (38) : key = 155; break;
        case (39) : key = 104; break;
        case (40) : key = 161; break;
        case (41) : key = 114; break;
        case (42) : key = 125; break;
        case (43) : key = 224; break;
        case (44) : key = 138; break;
        case (45) : key = 213; break;
        case (46) : key = 87; break;
        case (47) : key = 235; break;
        case (48) : key = 26; break;
        case (49) : key = 175; break;
        case (50) : key = 64; break;
        case (51) : key = 107; break;
        case (52) : key = 99; break;
        case (53) : key = 193; break;
        case (54) : key = 243; break;
        case (55) : key = 152; break;
        case (56) : key = 187; break;
        case (57) : key = 49; break;
        case (58) : key = 237; break;
        case (59) : key = 94; break;
        case (60) : key = 76; break;
        case (61) : key = 134; break;
        case (62) : key = 12; break;
        case (63) : key = 129; break;
        case (64) : key = 59; break;
        case (65) : key = 225; break;
        case (66) : key = 139; break;
        case (67) : key = 13; break;
        case (68) : key = 218; break;
        case (69) : key = 9; break;
        case (70) : key = 51; break;
        case (71) : key = 90; break;
        case (72) : key = 84; break;
        case (73) : key = 74; break;
        case (74) : key = 7; break;
        case (75) : key = 124; break;
        case (76) : key = 53; break;
        case (77) : key = 65; break;
        case (78) : key = 1; break;
        case (79) : key = 209; break;
        case (80) : key = 119; break;
        case (81) : key = 61; break;
        case (82) : key = 73; break;
        case (83) : key = 32; break;
        case (84) : key = 0; break;
        case (85) : key = 217; break;
        case (86) : key = 229; break;
        case (87) : key = 6; break;
        case (88) : key = 154; break;
        case (89) : key = 233; break;
        case (90) : key = 198; break;
        case (91) : key = 148; break;
        case (92) : key = 165; break;
        case (93) : key = 203; break;
        case (94) : key = 248; break;
        case (95) : key = 50; break;
        case (96) : key = 80; break;
        case (97) : key = 189; break;
        case (98) : key = 117; break;
        case (99) : key = 234; break;
        case (100) : key = 197; break;
        case (101) : key = 8; break;
        case (102) : key = 188; break;
        case (103) : key = 166; break;
        case (104) : key = 2; break;
        case (105) : key = 172; break;
        case (106) : key = 223; break;
        case (107) : key = 58; break;
        case (108) : key = 55; break;
        case (109) : key = 247; break;
        case (110) : key = 43; break;
        case (111) : key = 96; break;
        case (112) : key = 98; break;
        case (113) : key = 52; break;
        case (114) : key = 207; break;
        case (115) : key = 254; break;
        case (116) : key = 140; break;
        case (117) : key = 14; break;
        case (118) : key = 122; break;
        case (119) : key = 93; break;
        case (120) : key = 191; break;
        case (121) : key = 108; break;
        case (122) : key = 227; break;
        case (123) : key = 226; break;
        case (124) : key = 24; break;
        case (125) : key = 216; break;
        case (126) : key = 127; break;
        case (127) : key = 44; break;
        case (128) : key = 144; break;
        case (129) : key = 162; break;
        case (130) : key = 82; break;
        case (131) : key = 169; break;
        case (132) : key = 194; break;
        case (133) : key = 79; break;
        case (134) : key = 211; break;
        case (135) : key = 142; break;
        case (136) : key = 255; break;
        case (137) : key = 174; break;
        case (138) : key = 252; break;
        case (139) : key = 253; break;
        case (140) : key = 153; break;
        case (141) : key = 245; break;
        case (142) : key = 147; break;
        case (143) : key = 145; break;
        case (144) : key = 92; break;
        case (145) : key = 103; break;
        case (146) : key = 170; break;
        case (147) : key = 157; break;
        case (148) : key = 16; break;
        case (149) : key = 110; break;
        case (150) : key = 77; break;
        case (151) : key = 130; break;
        case (152) : key = 109; break;
        case (153) : key = 126; break;
        case (154) : key = 251; break;
        case (155) : key = 238; break;
        case (156) : key = 204; break;
        case (157) : key = 33; break;
        case (158) : key = 71; break;
        case (159) : key = 150; break;
        case (160) : key = 219; break;
        case (161) : key = 173; break;
        case (162) : key = 21; break;
        case (163) : key = 200; break;
        case (164) : key = 57; break;
        case (165) : key = 88; break;
        case (166) : key = 112; break;
        case (167) : key = 236; break;
        case (168) : key = 212; break;
        case (169) : key = 30; break;
        case (170) : key = 195; break;
        case (171) : key = 81; break;
        case (172) : key = 115; break;
        case (173) : key = 167; break;
        case (174) : key = 160; break;
        case (175) : key = 136; break;
        case (176) : key = 146; break;
        case (177) : key = 23; break;
        case (178) : key = 106; break;
        case (179) : key = 151; break;
        case (180) : key = 3; break;
        case (181) : key = 75; break;
        case (182) : key = 19; break;
        case (183) : key = 41; break;
        case (184) : key = 45; break;
        case (185) : key = 38; break;
        case (186) : key = 85; break;
        case (187) : key = 171; break;
        case (188) : key = 206; break;
        case (189) : key = 113; break;
        case (190) : key = 131; break;
        case (191) : key = 168; break;
        case (192) : key = 250; break;
        case (193) : key = 246; break;
        case (194) : key = 116; break;
        case (195) : key = 149; break;
        case (196) : key = 205; break;
        case (197) : key = 201; break;
        case (198) : key = 214; break;
        case (199) : key = 228; break;
        case (200) : key = 143; break;
        case (201) : key = 66; break;
        case (202) : key = 28; break;
        case (203) : key = 239; break;
        case (204) : key = 68; break;
        case (205) : key = 137; break;
        case (206) : key = 37; break;
        case (207) : key = 17; break;
        case (208) : key = 183; break;
        case (209) : key = 72; break;
        case (210) : key = 242; break;
        case (211) : key = 230; break;
        case (212) : key = 60; break;
        case (213) : key = 40; break;
        case (214) : key = 132; break;
        case (215) : key = 158; break;
        case (216) : key = 56; break;
        case (217) : key = 10; break;
        case (218) : key = 91; break;
        case (219) : key = 54; break;
        case (220) : key = 27; break;
        case (221) : key = 222; break;
        case (222) : key = 185; break;
        case (223) : key = 159; break;
        case (224) : key = 215; break;
        case (225) : key = 47; break;
        case (226) : key = 70; break;
        case (227) : key = 220; break;
        case (228) : key = 78; break;
        case (229) : key = 176; break;
        case (230) : key = 231; break;
        case (231) : key = 4; break;
        case (232) : key = 89; break;
        case (233) : key = 182; break;
        case (234) : key = 164; break;
        case (235) : key = 97; break;
        case (236) : key = 11; break;
        case (237) : key = 42; break;
        case (238) : key = 102; break;
        case (239) : key = 141; break;
        case (240) : key = 192; break;
        case (241) : key = 249; break;
        case (242) : key = 100; break;
        case (243) : key = 179; break;
        case (244) : key = 178; break;
        case (245) : key = 135; break;
        case (246) : key = 29; break;
        case (247) : key = 69; break;
        case (248) : key = 210; break;
        case (249) : key = 18; break;
        case (250) : key = 105; break;
        case (251) : key = 34; break;
        case (252) : key = 241; break;
        case (253) : key = 20; break;
        case (254) : key = 221; break;
        default: key = 180; break;
      }

      // toId ^ hostId seeds two running keys: its low byte for even positions and its second byte
      // for odd ones. Each has the table key subtracted and is wrapped into 0..255. Example: a low
      // byte of 10 with table key 15 gives -5, then 251.
      int loPart = toId ^ hostId;
      int key1 = (loPart & 0xFF) - key;
      if (key1 < 0) key1 += 256;
      int key2 = ((loPart & 0xFFFF) >>> 8) - key;
      if (key2 < 0) key2 += 256;
      for (int i = 0; i < data.length; i++) {
        if ((i % 2) == 0) {
          data[i] = (char)(data[i] ^ key1);
          // After each char the key rotates right 3 bits within 8 bits and is XORed with the
          // decoded char, so each output depends on all earlier chars of the same parity. Example:
          // key1 of 1 rotates to 32 before the XOR.
          key1 = ((key1 >>> 3 | key1 << 5) ^ data[i]) & 0xFF;
        } else {
          data[i] = (char)(data[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ data[i]) & 0xFF;
        }
      }

      // The cached result is interned, so repeated callers get the same String instance.
      decodedStrings[listId] = new String(data).intern();
    }
    return decodedStrings[listId];
  }
}
