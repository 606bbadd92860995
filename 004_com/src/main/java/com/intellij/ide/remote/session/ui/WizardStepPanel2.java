/*
 * Builds a Swing wizard-step panel whose two main components come from static factory methods,
 * which are looked up through ReflectionAccess by a numeric id and a key. The constructor places
 * two components in a GroupLayout and then makes two reflective setup calls on the panel.
 * setupBackStep and populateItems each pass a Consumer to a registration method on an Item3 read
 * from a field. Each time that Consumer runs, it clears a container, gives it a fresh GroupLayout,
 * adds a back button or an item view, and revalidates it. Most methods take a long key, XOR it
 * with a constant, and split it into a high char, a middle char and a low int for the next call.
 * Most methods send every failure through rethrow, so checked exceptions escape without wrapping.
 */
package com.intellij.ide.remote.session.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.Controller;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.ide.about.Item3;
import com.intellij.ide.about.ItemNode;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Panel for one Item3 that also implements ParticipantsView; T is bounded by Item3, but the
 * constructor and all field reads here use Item3 directly.
 */
class WizardStepPanel2<T extends Item3> extends AbstractPanel<T> implements ParticipantsView {
    /**
     * Stored last in the constructor, after the header, the body and the Disposable exist.
     */
    private final @NotNull Controller controller;
    /**
     * Final and built by a static factory in the constructor, so every path through the
     * constructor that does not throw must assign it.
     */
    private final @NotNull JComponent header;
    private final @NotNull JComponent body;
    /**
     * Each panel gets its own instance from Disposer.newDisposable().
     */
    private final @NotNull Disposable disposable;

    /**
     * Packed table filled by the static initializer; decodeString reads an entry by index and
     * stores the decoded form in decodedStrings.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length as the packed table (11); a null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] decodedStrings;


    /**
     * The throws clause covers the static field read inside the super call, which runs before the
     * try block; every failure after that leaves through rethrow instead.
     */
    WizardStepPanel2(final @NotNull long key, final @NotNull Item3 item, final @NotNull Controller controller) throws IllegalAccessException {
        // Passes the key XORed with a constant, split three ways: bits 48 to 63 as the first char,
        // bits 32 to 47 as the second char, and bits 0 to 31 as the int. For example, a value of
        // 0x0001000200000003 yields 1, 2 and 3. The PanelOwner comes from a static field read with
        // get(null).
        super((char) ((key ^ 0xfa1fe9714daL) >>> 48), (char) ((key ^ 0xfa1fe9714daL) << 16 >>> 48), (PanelOwner) ReflectionAccess.field(-7788587112720957163L, key).get(null), (int) ((key ^ 0xfa1fe9714daL) << 32 >>> 32), item);
        long headerKey = key ^ 0x238c7f0c7433L;
        long bodyKey = key ^ 0x384c260602cL;
        // The same three-way split applied to bodyKey; each of the two upper parts already fits in
        // 16 bits, so the later casts to char lose nothing.
        int bodyHigh = (int) (bodyKey >>> 48);
        int bodyMid = (int) (bodyKey << 16 >>> 48);
        int bodyLow = (int) (bodyKey << 32 >>> 32);
        // The back-step key is split the same way, because the setup call below takes char, char
        // and int.
        long backStepKey = key ^ 0x55e2098ad0c7L;
        int backStepHigh = (int) (backStepKey >>> 48);
        int backStepMid = (int) (backStepKey << 16 >>> 48);
        int backStepLow = (int) (backStepKey << 32 >>> 32);
        // Kept as a whole long, because the second setup call takes a single long argument.
        long itemsKey = key ^ 0x6265dca8d267L;

        try {
            // Header arguments come from the whole derived long, unlike the body, whose key is
            // passed in three parts.
            Object[] headerArgs = ReflectionAccess.args(headerKey);
            Method headerFactory = ReflectionAccess.method(-7889688061100791429L, key);
            JComponent createdHeader;
            try {
                // The factory is static, so the target is null. Unwrapping
                // InvocationTargetException on the next lines lets the factory's own exception,
                // not the reflective wrapper, reach the outer catch.
                createdHeader = (JComponent) headerFactory.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Assigned only after the factory returns; if it throws, construction ends through
            // rethrow before this line.
            this.header = createdHeader;
            Object[] bodyArgs = ReflectionAccess.args((char) bodyHigh, (char) bodyMid, bodyLow);
            Method bodyFactory = ReflectionAccess.method(-7889524813220978506L, key);
            JComponent createdBody;
            try {
                createdBody = (JComponent) bodyFactory.invoke(null, bodyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.body = createdBody;
            // Created before the reflective setup calls below, so it exists for the rest of
            // construction.
            this.disposable = Disposer.newDisposable();
            this.controller = controller;
            ((JComponent) ReflectionAccess.field(-7889666623082993845L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) ReflectionAccess.field(-7889557435256988298L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
            // The panel itself hosts the layout. Both groups are created empty and attached now,
            // and components are added to them only after both setup calls return.
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            // Reflective setup call on this instance, with the derived key split into char, char
            // and int. It runs after the groups are attached and before any component is added to
            // them.
            Object[] backStepArgs = ReflectionAccess.args((char) backStepHigh, (char) backStepMid, backStepLow);
            Method backStepSetup = ReflectionAccess.method(-7888775246069436921L, key);
            try {
                backStepSetup.invoke(this, backStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Second reflective setup call on this instance; any exception it throws is unwrapped
            // the same way as for the factories.
            Object[] itemsArgs = ReflectionAccess.args(itemsKey);
            Method itemsSetup = ReflectionAccess.method(-7888895103020483783L, key);
            try {
                itemsSetup.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Horizontal axis: a scaled 4-pixel gap, both components stacked in a LEADING-aligned
            // parallel group, then another scaled 4-pixel gap. JBUI.scale adjusts the gap for the
            // screen scale factor. Each component is read again from its field on every use rather
            // than kept in a local.
            horizontal.addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JComponent) ReflectionAccess.field(-7889666623082993845L, key).get(this)).addComponent((JComponent) ReflectionAccess.field(-7889557435256988298L, key).get(this))).addGap(JBUI.scale(4));
            // Vertical axis: the first component uses DEFAULT_SIZE (-1) for minimum and preferred
            // and PREFERRED_SIZE (-2) as maximum, so it never grows past its preferred height. The
            // second is added with default sizing, which follows its own minimum, preferred and
            // maximum sizes.
            vertical.addComponent((JComponent) ReflectionAccess.field(-7889666623082993845L, key).get(this), -1, -1, -2).addComponent((JComponent) ReflectionAccess.field(-7889557435256988298L, key).get(this));
        } catch (Throwable t) {
            // Every Throwable, including unwrapped targets and reflective access failures, is
            // rethrown unchanged. The throw keyword only tells the compiler that the block ends
            // here.
            throw rethrow(t);
        }
    }

    /**
     * Left empty, so this override does nothing with the key it receives.
     */
    @Override
    void handleEvent(final long key) {
    }

    /**
     * Disposes the Disposable stored in a field, read reflectively with a fixed id and key, before
     * super.removeNotify runs. If disposal throws, super.removeNotify is skipped and the Throwable
     * is rethrown.
     */
    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionAccess.field(-1185125142568084789L, 61515068402785L).get(this));
            super.removeNotify();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to an Item3 read from a field of this panel, calling a method looked up by id with
     * one argument derived as the key XOR a constant.
     */
    @Override
    public void invokeAction(final long key) {
        try {
            long actionKey = key ^ 0x1b9da6c9b570L;
            // The field read and the method lookup both take the incoming key, while the call
            // argument uses the XORed actionKey.
            Item3 target = (Item3) ReflectionAccess.field(4608890364881670279L, key).get(this);
            Object[] actionArgs = ReflectionAccess.args(actionKey);
            Method action = ReflectionAccess.method(4524620860663836960L, key);

            try {
                // Invoked on the field's Item3, not on this panel; any exception from the target
                // method is unwrapped and rethrown as is.
                action.invoke(target, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a JBPanel with a static factory and returns it. It hides the panel first only when
     * the key is positive and Flags.getTokens() returns non-null; a zero or negative key, or a
     * null token array, leaves the visibility the factory set.
     */
    private static @NotNull JComponent createPanel(final long key) {
        try {
            // Derives a second key and splits it into char, char and int for the factory, matching
            // the constructor's pattern.
            long panelKey = key ^ 0x3f1c0a9f20a8L;
            int panelHigh = (int) (panelKey >>> 48);
            int panelMid = (int) (panelKey << 16 >>> 48);
            int panelLow = (int) (panelKey << 32 >>> 32);
            // Read before the factory call; its only use here is the null test below.
            Token[] tokens = Flags.getTokens();
            Object[] panelArgs = ReflectionAccess.args((char) panelHigh, (char) panelMid, panelLow);
            Method panelFactory = ReflectionAccess.method(-1746982063269334246L, key);
            JBPanel panel;
            try {
                // The result is cast to JBPanel, so a factory returning any other type fails here
                // with ClassCastException, which leaves through rethrow.
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (key > 0L && tokens != null) {
                panel.setVisible(false);
            }

            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Registers a Consumer of Runnable on an Item3 read from a field. Each time it is fed, the
     * Consumer rebuilds a back-button container; a null Runnable means there is no back action.
     * The three parameters carry one long key in parts.
     */
    private void setupBackStep(final char keyHigh, final char keyMid, final int keyLow) {
        try {
            // Rebuilds the long from its parts: keyHigh goes to bits 48 to 63, keyMid is shifted
            // into bits 32 to 47, and keyLow is masked to its low 32 bits so its sign is not
            // extended. For example, keyLow = -1 gives 0x00000000FFFFFFFF, and the parts 1, 2 and
            // 3 give 0x0001000200000003.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long callbackKey = key ^ 0x4700cd0dab06L;
            // The target Item3 is read through ReflectionAccess with the reassembled key, not with
            // any of the three parts.
            Item3 target = (Item3) ReflectionAccess.field(4843478718218660934L, key).get(this);
            // The arguments are a static field's value, the derived callback key and the Consumer.
            // The lambda uses this for its field reads and for the button factory, so it captures
            // the panel.
            Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(4839280213854406819L, key).get(null), callbackKey, (Consumer<Runnable>) backAction -> {
                try {
                    // The lambda uses a fixed key instead of the method's key, so every run reads
                    // the same field and looks up the same methods.
                    long lambdaKey = 98017391718874L;
                    long textKey = lambdaKey ^ 0x34ef6018ca7L;
                    long buttonKey = lambdaKey ^ 0xf71e0e5e179L;
                    // Read on each run, so the token array's null state when the callback fires,
                    // not at registration, decides visibility.
                    Token[] tokens = Flags.getTokens();
                    ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).removeAll();
                    // Clearing the container and giving it a new GroupLayout on every run means a
                    // repeated call replaces the old button instead of adding a second one.
                    GroupLayout layout = new GroupLayout((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this));
                    ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).setLayout(layout);
                    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);

                    // Three cases: tokens present with no back action hides the empty container;
                    // tokens present with an action shows it with a button; tokens null still
                    // builds the button but then hides the container.
                    if (tokens != null && backAction == null) {
                        ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).setVisible(false);
                    } else {
                        if (tokens != null) {
                            ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).setVisible(true);
                        }

                        // Button text comes from a static lookup whose arguments are a
                        // string-table entry, a derived key and an empty Object array.
                        Object[] textArgs = ReflectionAccess.args(decodeString(-1943112750 - -(char) -15062, 1943112750 - (char) -14299, (int) lambdaKey), textKey, new Object[0]);
                        Method textLookup = ReflectionAccess.method(-5712257227738220134L, lambdaKey);
                        Object text;
                        try {
                            text = textLookup.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // The button factory is an instance method invoked on this panel, taking
                        // the derived key and the looked-up text; its result is cast to JButton.
                        Object[] buttonArgs = ReflectionAccess.args(buttonKey, text);
                        Method buttonFactory = ReflectionAccess.method(-5556831120634179869L, lambdaKey);
                        JButton button;
                        try {
                            button = (JButton) buttonFactory.invoke(this, buttonArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // Sets a client property, whose name is a string-table entry, to a
                        // JBColor, which holds one color for light themes and another for dark
                        // themes.
                        button.putClientProperty(decodeString(-1943112750 - -(char) -15061, -1943112750 - -(char) -13138, (int) lambdaKey), new JBColor(671088640, 872415231));
                        button.setIcon(AllIcons.Actions.Back);
                        // The listener runs the Runnable captured for this run, so each rebuild
                        // wires the new button to the latest back action.
                        button.addActionListener(event -> backAction.run());
                        // The button is the only member of each group. After the branches,
                        // revalidate and repaint make Swing lay out and redraw the container,
                        // because its children changed.
                        horizontal.addComponent(button);
                        vertical.addComponent(button);
                        // Only in the tokens-null case is the container hidden after the button
                        // has been added.
                        if (tokens == null) {
                            ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).setVisible(false);
                        }
                    }

                    ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).revalidate();
                    ((JComponent) ReflectionAccess.field(-5606596796272293896L, lambdaKey).get(this)).repaint();
                } catch (Throwable t) {
                    // Failures inside the callback are rethrown to whatever invoked the Consumer,
                    // not to setupBackStep's caller.
                    throw rethrow(t);
                }
            });
            // The registration method is looked up with the reassembled key; nothing is rebuilt by
            // this method itself, only when the Consumer is called.
            Method register = ReflectionAccess.method(4883604542800197461L, key);

            try {
                // Invoked on the target Item3 with the static value, the derived key and the
                // Consumer, in that order; its exceptions are unwrapped before rethrow.
                register.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reassembles the key, derives a second key with a constant, and returns the JBPanel that a
     * static factory builds from that key's three parts. No visibility rule is applied here,
     * unlike in createPanel.
     */
    private static @NotNull JComponent createHostPanel(final char keyHigh, final char keyMid, final int keyLow) {
        try {
            // Same reassembly as in setupBackStep: high char to the top 16 bits, middle char below
            // it, low int masked to 32 bits.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long panelKey = key ^ 0x1f14b7f334b7L;
            int panelHigh = (int) (panelKey >>> 48);
            int panelMid = (int) (panelKey << 16 >>> 48);
            int panelLow = (int) (panelKey << 32 >>> 32);
            try {
                Object[] panelArgs = ReflectionAccess.args((char) panelHigh, (char) panelMid, panelLow);
                Method panelFactory = ReflectionAccess.method(-874163311661930747L, key);
                JBPanel panel;
                try {
                    panel = (JBPanel) panelFactory.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                return panel;
            } catch (IllegalArgumentException e) {
                // passThrough returns the same exception, so it is rethrown unchanged, and the
                // outer catch then sends it through rethrow.
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Registers a Consumer of ItemNode on an Item3 read from a field. The Consumer replaces a
     * container's contents with a view built for the node, or leaves the container empty when the
     * node is null.
     */
    private void populateItems(final long key) {
        try {
            long callbackKey = key ^ 0x7087182fa9a6L;
            Item3 target = (Item3) ReflectionAccess.field(4726327408598478566L, key).get(this);
            // The arguments follow the same pattern as setupBackStep: a static field's value, a
            // derived key, then the Consumer.
            Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(4723475397806427582L, key).get(null), callbackKey, (Consumer<ItemNode>) node -> {
                try {
                    // A fixed key inside the lambda, so every callback run uses the same field ids
                    // and method lookups regardless of the key given to populateItems.
                    long lambdaKey = 37156413779179L;
                    long viewKey = lambdaKey ^ 0x52e20546ce2aL;
                    int viewHigh = (int) (viewKey >>> 48);
                    int viewMid = (int) (viewKey << 16 >>> 48);
                    int viewLow = (int) (viewKey << 32 >>> 32);
                    long expandKey = lambdaKey ^ 0x36aee360134bL;
                    int expandHigh = (int) (expandKey >>> 48);
                    int expandMid = (int) (expandKey << 16 >>> 48);
                    int expandLow = (int) (expandKey << 32 >>> 32);
                    // Fetched per callback run; a null result stops the rebuild below.
                    Token[] tokens = Flags.getTokens();
                    ((JComponent) ReflectionAccess.field(3386929385008701684L, lambdaKey).get(this)).removeAll();
                    // A new GroupLayout on each run after removeAll, so each node replaces the
                    // previous view rather than adding to it.
                    GroupLayout layout = new GroupLayout((JComponent) ReflectionAccess.field(3386929385008701684L, lambdaKey).get(this));
                    ((JComponent) ReflectionAccess.field(3386929385008701684L, lambdaKey).get(this)).setLayout(layout);
                    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

                    try {
                        layout.setHorizontalGroup(horizontal);
                        layout.setVerticalGroup(vertical);
                        // With no tokens the callback returns here: the container has already been
                        // emptied and given a fresh layout, and the revalidate and repaint at the
                        // end are skipped.
                        if (tokens == null) {
                            return;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }

                    // A null node leaves the container empty, but the steps after this block still
                    // revalidate and repaint it.
                    if (node != null) {
                        // The view arguments are the node, the split view key (char, char), a
                        // field of this panel, the low int, and a second field, in that order. The
                        // factory is static and its result is cast to Flags.
                        Object[] viewArgs = ReflectionAccess.args(node, (char) viewHigh, (char) viewMid, ReflectionAccess.field(3388956707980292950L, lambdaKey).get(this), viewLow, ReflectionAccess.field(3388818873578723905L, lambdaKey).get(this));
                        Method viewFactory = ReflectionAccess.method(3433471330942951426L, lambdaKey);
                        Flags view;
                        try {
                            view = (Flags) viewFactory.invoke(null, viewArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (tokens != null) {
                            // Only views that are ExtendedFlags get the extra call with the split
                            // expand key and true; other Flags views are added as created.
                            if (view instanceof ExtendedFlags) {
                                ExtendedFlags extended = (ExtendedFlags) view;
                                Object[] expandArgs = ReflectionAccess.args((char) expandHigh, (char) expandMid, expandLow, true);
                                Method expand = ReflectionAccess.method(3388433767431242730L, lambdaKey);
                                try {
                                    expand.invoke(extended, expandArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }

                            // A maximum of 32767 (Short.MAX_VALUE) lets the view stretch across
                            // the container's width; minimum and preferred use DEFAULT_SIZE.
                            horizontal.addComponent(view, -1, -1, 32767);
                        }

                        // Same sizing on the vertical axis, so the single view can fill the
                        // container on both axes as far as its own sizes allow.
                        vertical.addComponent(view, -1, -1, 32767);
                    }

                    ((JComponent) ReflectionAccess.field(3386929385008701684L, lambdaKey).get(this)).revalidate();
                    ((JComponent) ReflectionAccess.field(3386929385008701684L, lambdaKey).get(this)).repaint();
                } catch (Throwable t) {
                    // Any failure in this callback propagates to the code that invoked the
                    // Consumer.
                    throw rethrow(t);
                }
            });
            // The registration method is looked up with populateItems' own key, unlike the
            // lambda's fixed key.
            Method register = ReflectionAccess.method(4712519974285276661L, key);

            try {
                // Invoked on the target Item3; its exceptions are unwrapped before rethrow.
                register.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Identity helper: it returns its argument, so a catch block can write throw passThrough(e)
     * and still throw the original IllegalArgumentException.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes the string table entry selected by i and k once and caches it.
    private static String decodeString(int i, int j, int k) {
        // The index uses only the low 16 bits of i XOR k XOR a constant, so j never affects which
        // entry is chosen. Both tables hold 11 entries, so an index of 11 or more throws
        // ArrayIndexOutOfBoundsException.
        int idx = (i ^ k ^ 0xffff8926) & 0xffff;
        // Each index is decoded once; later calls skip straight to returning the cached interned
        // String.
        if (decodedStrings[idx] == null) {
            // toCharArray returns a new array, so the work below never alters the entry stored in
            // encodedStrings.
            char[] chars = encodedStrings[idx].toCharArray();
            int key2;
            // The low byte of the first char picks one of the switch's byte values, and 255 falls
            // to default. The chosen value only feeds the two starting keys computed below.
            switch (chars[0] & 255) {
                case 0:
                    key2 = 185;
                    break;
                case 1:
                    key2 = 51;
                    break;
                case 2:
                    key2 = 52;
                    break;
                case 3:
                    key2 = 209;
                    break;
                case 4:
                    key2 = 131;
                    break;
                case 5:
                    key2 = 188;
                    break;
                case 6:
                    key2 = 0;
                    break;
                case 7:
                    key2 = 132;
                    break;
                case 8:
                    key2 = 115;
                    break;
                case 9:
                    key2 = 179;
                    break;
                case 10:
                    key2 = 183;
                    break;
                case 11:
                    key2 = 207;
                    break;
                case 12:
                    key2 = 58;
                    break;
                case 13:
                    key2 = 226;
                    break;
                case 14:
                    key2 = 229;
                    break;
                case 15:
                    key2 = 217;
                    break;
                case 16:
                    key2 = 33;
                    break;
                case 17:
                    key2 = 243;
                    break;
                case 18:
                    key2 = 189;
                    break;
                case 19:
                    key2 = 62;
                    break;
                case 20:
                    key2 = 248;
                    break;
                case 21:
                    key2 = 1;
                    break;
                case 22:
                    key2 = 27;
                    break;
                case 23:
                    key2 = 34;
                    break;
                case 24:
                    key2 = 112;
                    break;
                case 25:
                    key2 = 215;
                    break;
                case 26:
                    key2 = 200;
                    break;
                case 27:
                    key2 = 53;
                    break;
                case 28:
                    key2 = 216;
                    break;
                case 29:
                    key2 = 170;
                    break;
                case 30:
                    key2 = 147;
                    break;
                case 31:
                    key2 = 59;
                    break;
                case 32:
                    key2 = 97;
                    break;
                case 33:
                    key2 = 96;
                    break;
                case 34:
                    key2 = 74;
                    break;
                case 35:
                    key2 = 71;
                    break;
                case 36:
                    key2 = 194;
                    break;
                case 37:
                    key2 = 174;
                    break;
                case 38:
                    key2 = 219;
                    break;
                case 39:
                    key2 = 168;
                    break;
                case 40:
                    key2 = 31;
                    break;
                case 41:
                    key2 = 171;
                    break;
                case 42:
                    key2 = 5;
                    break;
                case 43:
                    key2 = 87;
                    break;
                case 44:
                    key2 = 105;
                    break;
                case 45:
                    key2 = 210;
                    break;
                case 46:
                    key2 = 204;
                    break;
                case 47:
                    key2 = 66;
                    break;
                case 48:
                    key2 = 181;
                    break;
                case 49:
                    key2 = 7;
                    break;
                case 50:
                    key2 = 253;
                    break;
                case 51:
                    key2 = 92;
                    break;
                case 52:
                    key2 = 104;
                    break;
                case 53:
                    key2 = 193;
                    break;
                case 54:
                    key2 = 211;
                    break;
                case 55:
                    key2 = 16;
                    break;
                case 56:
                    key2 = 23;
                    break;
                case 57:
                    key2 = 46;
                    break;
                case 58:
                    key2 = 152;
                    break;
                case 59:
                    key2 = 37;
                    break;
                case 60:
                    key2 = 177;
                    break;
                case 61:
                    key2 = 184;
                    break;
                case 62:
                    key2 = 129;
                    break;
                case 63:
                    key2 = 116;
                    break;
                case 64:
                    key2 = 195;
                    break;
                case 65:
                    key2 = 25;
                    break;
                case 66:
                    key2 = 45;
                    break;
                case 67:
                    key2 = 124;
                    break;
                case 68:
                    key2 = 158;
                    break;
                case 69:
                    key2 = 24;
                    break;
                case 70:
                    key2 = 30;
                    break;
                case 71:
                    key2 = 145;
                    break;
                case 72:
                    key2 = 157;
                    break;
                case 73:
                    key2 = 50;
                    break;
                case 74:
                    key2 = 156;
                    break;
                case 75:
                    key2 = 55;
                    break;
                case 76:
                    key2 = 120;
                    break;
                case 77:
                    key2 = 83;
                    break;
                case 78:
                    key2 = 201;
                    break;
                case 79:
                    key2 = 167;
                    break;
                case 80:
                    key2 = 151;
                    break;
                case 81:
                    key2 = 161;
                    break;
                case 82:
                    key2 = 237;
                    break;
                case 83:
                    key2 = 242;
                    break;
                case 84:
                    key2 = 136;
                    break;
                case 85:
                    key2 = 234;
                    break;
                case 86:
                    key2 = 241;
                    break;
                case 87:
                    key2 = 60;
                    break;
                case 88:
                    key2 = 54;
                    break;
                case 89:
                    key2 = 164;
                    break;
                case 90:
                    key2 = 224;
                    break;
                case 91:
                    key2 = 159;
                    break;
                case 92:
                    key2 = 205;
                    break;
                case 93:
                    key2 = 232;
                    break;
                case 94:
                    key2 = 233;
                    break;
                case 95:
                    key2 = 41;
                    break;
                case 96:
                    key2 = 220;
                    break;
                case 97:
                    key2 = 26;
                    break;
                case 98:
                    key2 = 40;
                    break;
                case 99:
                    key2 = 95;
                    break;
                case 100:
                    key2 = 178;
                    break;
                case 101:
                    key2 = 154;
                    break;
                case 102:
                    key2 = 202;
                    break;
                case 103:
                    key2 = 28;
                    break;
                case 104:
                    key2 = 88;
                    break;
                case 105:
                    key2 = 35;
                    break;
                case 106:
                    key2 = 103;
                    break;
                case 107:
                    key2 = 44;
                    break;
                case 108:
                    key2 = 70;
                    break;
                case 109:
                    key2 = 84;
                    break;
                case 110:
                    key2 = 228;
                    break;
                case 111:
                    key2 = 197;
                    break;
                case 112:
                    key2 = 117;
                    break;
                case 113:
                    key2 = 245;
                    break;
                case 114:
                    key2 = 148;
                    break;
                case 115:
                    key2 = 93;
                    break;
                case 116:
                    key2 = 114;
                    break;
                case 117:
                    key2 = 240;
                    break;
                case 118:
                    key2 = 13;
                    break;
                case 119:
                    key2 = 191;
                    break;
                case 120:
                    key2 = 175;
                    break;
                case 121:
                    key2 = 43;
                    break;
                case 122:
                    key2 = 139;
                    break;
                case 123:
                    key2 = 121;
                    break;
                case 124:
                    key2 = 29;
                    break;
                case 125:
                    key2 = 165;
                    break;
                case 126:
                    key2 = 221;
                    break;
                case 127:
                    key2 = 8;
                    break;
                case 128:
                    key2 = 9;
                    break;
                case 129:
                    key2 = 39;
                    break;
                case 130:
                    key2 = 214;
                    break;
                case 131:
                    key2 = 246;
                    break;
                case 132:
                    key2 = 223;
                    break;
                case 133:
                    key2 = 249;
                    break;
                case 134:
                    key2 = 239;
                    break;
                case 135:
                    key2 = 255;
                    break;
                case 136:
                    key2 = 4;
                    break;
                case 137:
                    key2 = 213;
                    break;
                case 138:
                    key2 = 208;
                    break;
                case 139:
                    key2 = 143;
                    break;
                case 140:
                    key2 = 230;
                    break;
                case 141:
                    key2 = 82;
                    break;
                case 142:
                    key2 = 113;
                    break;
                case 143:
                    key2 = 251;
                    break;
                case 144:
                    key2 = 20;
                    break;
                case 145:
                    key2 = 247;
                    break;
                case 146:
                    key2 = 90;
                    break;
                case 147:
                    key2 = 160;
                    break;
                case 148:
                    key2 = 173;
                    break;
                case 149:
                    key2 = 225;
                    break;
                case 150:
                    key2 = 172;
                    break;
                case 151:
                    key2 = 81;
                    break;
                case 152:
                    key2 = 123;
                    break;
                case 153:
                    key2 = 110;
                    break;
                case 154:
                    key2 = 10;
                    break;
                case 155:
                    key2 = 122;
                    break;
                case 156:
                    key2 = 32;
                    break;
                case 157:
                    key2 = 22;
                    break;
                case 158:
                    key2 = 137;
                    break;
                case 159:
                    key2 = 206;
                    break;
                case 160:
                    key2 = 222;
                    break;
                case 161:
                    key2 = 38;
                    break;
                case 162:
                    key2 = 125;
                    break;
                case 163:
                    key2 = 187;
                    break;
                case 164:
                    key2 = 140;
                    break;
                case 165:
                    key2 = 166;
                    break;
                case 166:
                    key2 = 89;
                    break;
                case 167:
                    key2 = 102;
                    break;
                case 168:
                    key2 = 18;
                    break;
                case 169:
                    key2 = 57;
                    break;
                case 170:
                    key2 = 17;
                    break;
                case 171:
                    key2 = 128;
                    break;
                case 172:
                    key2 = 192;
                    break;
                case 173:
                    key2 = 6;
                    break;
                case 174:
                    key2 = 250;
                    break;
                case 175:
                    key2 = 199;
                    break;
                case 176:
                    key2 = 127;
                    break;
                case 177:
                    key2 = 36;
                    break;
                case 178:
                    key2 = 238;
                    break;
                case 179:
                    key2 = 85;
                    break;
                case 180:
                    key2 = 119;
                    break;
                case 181:
                    key2 = 130;
                    break;
                case 182:
                    key2 = 146;
                    break;
                case 183:
                    key2 = 42;
                    break;
                case 184:
                    key2 = 77;
                    break;
                case 185:
                    key2 = 155;
                    break;
                case 186:
                    key2 = 180;
                    break;
                case 187:
                    key2 = 94;
                    break;
                case 188:
                    key2 = 100;
                    break;
                case 189:
                    key2 = 126;
                    break;
                case 190:
                    key2 = 101;
                    break;
                case 191:
                    key2 = 190;
                    break;
                case 192:
                    key2 = 252;
                    break;
                case 193:
                    key2 = 15;
                    break;
                case 194:
                    key2 = 162;
                    break;
                case 195:
                    key2 = 99;
                    break;
                case 196:
                    key2 = 231;
                    break;
                case 197:
                    key2 = 19;
                    break;
                case 198:
                    key2 = 169;
                    break;
                case 199:
                    key2 = 235;
                    break;
                case 200:
                    key2 = 218;
                    break;
                case 201:
                    key2 = 79;
                    break;
                case 202:
                    key2 = 78;
                    break;
                case 203:
                    key2 = 153;
                    break;
                case 204:
                    key2 = 75;
                    break;
                case 205:
                    key2 = 236;
                    break;
                case 206:
                    key2 = 106;
                    break;
                case 207:
                    key2 = 72;
                    break;
                case 208:
                    key2 = 111;
                    break;
                case 209:
                    key2 = 56;
                    break;
                case 210:
                    key2 = 182;
                    break;
                case 211:
                    key2 = 76;
                    break;
                case 212:
                    key2 = 68;
                    break;
                case 213:
                    key2 = 48;
                    break;
                case 214:
                    key2 = 135;
                    break;
                case 215:
                    key2 = 198;
                    break;
                case 216:
                    key2 = 64;
                    break;
                case 217:
                    key2 = 133;
                    break;
                case 218:
                    key2 = 14;
                    break;
                case 219:
                    key2 = 118;
                    break;
                case 220:
                    key2 = 142;
                    break;
                case 221:
                    key2 = 138;
                    break;
                case 222:
                    key2 = 11;
                    break;
                case 223:
                    key2 = 47;
                    break;
                case 224:
                    key2 = 91;
                    break;
                case 225:
                    key2 = 107;
                    break;
                case 226:
                    key2 = 212;
                    break;
                case 227:
                    key2 = 2;
                    break;
                case 228:
                    key2 = 108;
                    break;
                case 229:
                    key2 = 163;
                    break;
                case 230:
                    key2 = 244;
                    break;
                case 231:
                    key2 = 80;
                    break;
                case 232:
                    key2 = 150;
                    break;
                case 233:
                    key2 = 12;
                    break;
                case 234:
                    key2 = 134;
                    break;
                case 235:
                    key2 = 3;
                    break;
                case 236:
                    key2 = 186;
                    break;
                case 237:
                    key2 = 176;
                    break;
                case 238:
                    key2 = 227;
                    break;
                case 239:
                    key2 = 144;
                    break;
                case 240:
                    key2 = 69;
                    break;
                case 241:
                    key2 = 98;
                    break;
                case 242:
                    key2 = 196;
                    break;
                case 243:
                    key2 = 203;
                    break;
                case 244:
                    key2 = 109;
                    break;
                case 245:
                    key2 = 141;
                    break;
                case 246:
                    key2 = 149;
                    break;
                case 247:
                    key2 = 63;
                    break;
                case 248:
                    key2 = 67;
                    break;
                case 249:
                    key2 = 49;
                    break;
                case 250:
                    key2 = 86;
                    break;
                case 251:
                    key2 = 21;
                    break;
                case 252:
                    key2 = 254;
                    break;
                case 253:
                    key2 = 65;
                    break;
                case 254:
                    key2 = 73;
                    break;
                default:
                    key2 = 61;
            }

            int keyC = key2;
            // Even-position key: the low byte of j XOR k minus the switch value, wrapped into 0 to
            // 255. For example, 10 minus 20 gives -10, which becomes 246.
            int seed = (j ^ k) & 255;
            int evenKey = seed - keyC;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Odd-position key: the same subtraction and wrap applied to bits 8 to 15 of j XOR k.
            seed = ((j ^ k) & '\uffff') >>> 8;
            int oddKey = seed - keyC;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Positions alternate between the two running keys, so each key advances only on its
            // own even or odd positions.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char)(chars[pos] ^ evenKey);
                    // Rotates the key right by 3 within 8 bits once the mask on the next line
                    // applies; for example, 1 becomes 32 as bit 0 moves to bit 5. Mixing in the
                    // just-decoded char then makes each step depend on the previous output.
                    evenKey = evenKey >>> 3 | evenKey << 5;
                    evenKey = (evenKey ^ chars[pos]) & 255;
                } else {
                    chars[pos] = (char)(chars[pos] ^ oddKey);
                    oddKey = oddKey >>> 3 | oddKey << 5;
                    oddKey = (oddKey ^ chars[pos]) & 255;
                }
            }

            // Interning makes equal results share one String instance, and storing it fills the
            // cache slot checked above.
            decodedStrings[idx] = (new String(chars)).intern();
        }

        // Returns the cached value whether it was decoded on this call or an earlier one.
        return decodedStrings[idx];
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so the Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(t), although the method
        // never returns normally.
        throw (E) thrown;
    }

    // Unpacks the two packed string tables; each chunk is prefixed by its length.
    static {
        // Holds the unpacked entries in order; its eleven slots match the size given to
        // decodedStrings.
        String[] array = new String[11];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk of the first pass; later chunk lengths are read from the
        // character that follows each chunk.
        int chunkLength = 11;
        // Starts at -1 because the loop increments it before every substring, which also steps
        // over the length character between chunks.
        int next = -1;
        // Base XOR value for the first pass; the second pass switches to a different value.
        int key = 97;
        // Marks the second pass; once that pass runs out of packed text, the loop ends.
        boolean lastPart = false;

        while (true) {
            next++;
            // Copies exactly chunkLength characters starting just after the previous length
            // character.
            char[] chars = packed.substring(next, next + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // Each character is XORed with the key XOR a mask that cycles through seven values
                // by position; the position restarts at 0 for every chunk.
                switch (pos % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 23;
                }

                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);

            // Entries from both passes go into the same array, so the second pass continues at the
            // index where the first stopped.
            array[index++] = new String(chars).intern();
            // If packed text remains after this chunk, the next length is read from the following
            // char and the loop continues in the same pass.
            if ((next += chunkLength) < packedLength) {
                chunkLength = packed.charAt(next);
                continue;
            }

            // Reaching the end of the second pass's text stops the loop; reaching the end of the
            // first pass's text falls through to the reset.
            if (lastPart) {
                break;
            }

            // Resets for the second pass: new packed text, a first chunk length of 18, next back
            // to -1 and a different key.
            packed = "";
            packedLength = "".length();
            chunkLength = 18;
            next = -1;
            key = 23;
            lastPart = true;
        }

        // Published only after both passes finish, so decodeString sees the complete table.
        encodedStrings = array;
        // Starts as an all-null cache of the same size, filled one slot at a time by decodeString.
        decodedStrings = new String[11];
    }
}
