/*
 * Builds the settings panel for a remote session and the error messages its null checks produce. A
 * static initializer fills a table of encoded strings, and decode turns an entry into text on
 * first use and caches it. createContentPanel stacks four rows in a GridBag panel: an HTML intro,
 * a row panel, a configuration card of option checkboxes, and a progress card with a button row
 * above a hidden progress label. Most helper calls go through ReflectionAccess, which resolves a
 * Method from a long identifier and the caller's key. Every method rethrows failures unchecked
 * through sneakyThrow.
 */
package com.intellij.ide.remote.session.ui;

import com.intellij.ide.remote.RemoteBundle;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.setup.StatusLabel;
import com.intellij.ide.about.CardHost;
import com.intellij.ide.about.SessionListener2;
import com.intellij.ide.remote.setup.model.SessionStatus;
import com.intellij.ide.about.StatusValue;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Notification panel for a SessionListener2. The base class gets the session and a title, and its
 * content comes from the createContentPanel override. Each method takes a long key and derives
 * per-callee keys from it by XOR with fixed constants, so a callee always sees the caller's key
 * mixed with the same constant.
 */
class ConfigurablePanel extends NotificationBasePanel<SessionListener2> {
    /**
     * Raw entries filled once by the static initializer, 31 slots, indexed by the slot number that
     * decode computes.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache of decoded text, the same length as encodedStrings. A slot stays null
     * until decode first asks for it.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table from its packed segments.
    static {
        // Holds 31 entries, and count is the next free slot, advanced once per segment read.
        String[] strings = new String[31];
        int count = 0;
        String data = "";
        // The packed data is read as a run of segments, each a length character followed by that
        // many characters. After a segment is read, the character at the new offset gives the next
        // length, and the pre-increment on the next pass skips over it.
        int dataLength = "".length();
        // The first segment's length is given here rather than read from the data.
        char segmentLength = '\u001f';
        // Starts one before the data so the pre-increment in the loop lands on position 0.
        int offset = -1;

        // Labelled so the inner switch can restart the outer loop for the next segment of the
        // first block or leave both loops once the second block is used up.
        nextSegment:
        while (true) {
            // XOR key for the first block; the second block switches to 63 further down.
            int key = 25;
            ++offset;
            String segment = data.substring(offset, offset + segmentLength);
            // A mode of -1 marks the first block and 0 marks the second, and the switch after
            // decoding picks its path by this value.
            int mode = -1;

            while (true) {
                char[] chars = segment.toCharArray();
                int charIndex = 0;
                // the first character is always decoded, even for single-character segments
                do {
                    int mask;
                    // The mask cycles with period 7 over character positions and is combined with
                    // the block key before the XOR. With key 25, position 0 uses 25 ^ 84 = 77, and
                    // position 7 reuses mask 84, so it gets 77 again. With key 63, position 0 gets
                    // 63 ^ 84 = 107.
                    switch (charIndex % 7) {
                        case 0:
                            mask = 84;
                            break;
                        case 1:
                            mask = 90;
                            break;
                        case 2:
                            mask = 33;
                            break;
                        case 3:
                            mask = 101;
                            break;
                        case 4:
                            mask = 29;
                            break;
                        case 5:
                            mask = 104;
                            break;
                        default:
                            mask = 40;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);

                // Interned so equal decoded entries share one String instance.
                String decoded = new String(chars).intern();
                switch (mode) {
                    // Second-block path. It stores the entry, and if more data remains it reads
                    // the next length and breaks out of the switch to fetch the next segment with
                    // key 63.
                    case 0:
                        strings[count++] = decoded;
                        if ((offset += segmentLength) < dataLength) {
                            segmentLength = data.charAt(offset);
                            break;
                        }
                        // These are the only assignments of the two final fields, made once the
                        // second block is used up, so the arrays are published only after all
                        // segments are stored.
                        encodedStrings = strings;
                        decodedStrings = new String[31];
                        break nextSegment;
                    // First-block path. While data remains it restarts the outer loop with key 25;
                    // when the block ends it resets the cursor state for the second block.
                    default:
                        strings[count++] = decoded;
                        if ((offset += segmentLength) < dataLength) {
                            segmentLength = data.charAt(offset);
                            continue nextSegment;
                        }
                        // Resets data, length, starting segment size (26) and offset so the code
                        // below reads the second block from its start.
                        data = "";
                        dataLength = "".length();
                        segmentLength = '\u001a';
                        offset = -1;
                        break;
                }

                // Reached either after the first block ends or when a second-block segment leaves
                // more data. Both cases continue with the second block's key and mode.
                key = 63;
                ++offset;
                segment = data.substring(offset, offset + segmentLength);
                mode = 0;
            }
        }
    }

    /**
     * Packs the three parts into one long: keyHigh into bits 48 to 63, keyMiddle into bits 32 to
     * 47 (shifted up 48 and back down 16), and keyLow zero-extended into bits 0 to 31. For
     * example, 1, 2 and 3 give 0x0001000200000003. createContentPanel and the other helpers split
     * keys back the same way.
     */
    ConfigurablePanel(@NotNull char keyHigh, @NotNull SessionListener2 session, char keyMiddle, int keyLow) {
        this(session, (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32);
    }

    /**
     * requireSession runs inside the super argument list, so a null session fails before the base
     * class sees it. The title text comes from RemoteBundle with a decoded message key, and the
     * base class gets a second key derived by XOR.
     */
    private ConfigurablePanel(SessionListener2 session, long key) {
        // decode uses only the low 32 bits of the key through the int cast, so keys that differ
        // only in their upper bits pick the same string slot.
        super(requireSession(session), RemoteBundle.message(decode(-100268550 - 14127, -100268550 - 20734, (int) key),
                key ^ 0xcf97fd4e32aL), key ^ 0x8585fe57ee8L);
    }

    /**
     * Returns the session unchanged. throwFormattedError ends in a throw on every path, so the
     * return is reached only for a non-null session.
     */
    private static SessionListener2 requireSession(SessionListener2 session) {
        if (session == null) {
            // Code 0 is not among 1, 2, 5 and 8, so it takes the default branches of
            // throwFormattedError's switches.
            throwFormattedError(0);
        }
        return session;
    }

    /**
     * Assembles the full content. It creates the GridBag panel, resolves the button text and intro
     * text, and builds the action button, the HTML pane, the row panel, the progress label and its
     * status listener, the button stack, the configuration card and the progress card. It then
     * adds four rows in that order. Any throwable, including exceptions unwrapped from reflective
     * calls, leaves through sneakyThrow as an unchecked throw.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Split into char, char and int the same way the constructor packs them, so a callee
            // taking three parts can rebuild the same long.
            long panelKey = key ^ 0x34fa38fe59e9L;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMiddle = (int) (panelKey << 16 >>> 48);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            // One derived key shared by every message lookup in this method; only the decoded
            // message key changes between lookups.
            long messageKey = key ^ 0x5ad836c50f7cL;
            long buttonKey = key ^ 0x311e71c99b23L;
            int buttonKeyHigh = (int) (buttonKey >>> 48);
            int buttonKeyMiddle = (int) (buttonKey << 16 >>> 48);
            int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
            long rowKey = key ^ 0x19125a6844c2L;
            long statusKey = key ^ 0x509eddfad8a9L;
            long secondButtonKey = key ^ 0x11ee8f6393eaL;
            long buttonRowKey = key ^ 0x17446bc4aa00L;
            long stackKey = key ^ 0x7fb75c5aa555L;
            long optionsKey = key ^ 0x6baa1d023752L;
            long cardKey = key ^ 0x3c03693e8bd0L;
            long progressCardKey = key ^ 0x577b1295bbe4L;
            // Arguments for the panel factory: the layout to install plus the three key parts.
            Object[] panelArgs = ReflectionAccess.args(new GridBagLayout(), (char) panelKeyHigh, (char) panelKeyMiddle,
                    panelKeyLow);
            Method panelFactory = ReflectionAccess.method(3501752710543621545L, key);
            JBPanel panel;
            try {
                // Unwrapping InvocationTargetException makes the callee's own exception propagate
                // instead of the reflection wrapper; the outer catch then passes it on unchanged.
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Fill 1 is GridBagConstraints.BOTH, anchor 18 is NORTHWEST, and weightx 1.0 lets
            // every row take the full width.
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            Object[] buttonTextArgs = ReflectionAccess.args(decode(-1290515220 - 10832, -1290515220 - 844, (int) key),
                    messageKey, new Object[0]);
            // The same identifier is resolved for every text lookup in this method: the button
            // text, the intro, the progress text, and the progress title and detail.
            Method buttonTextMethod = ReflectionAccess.method(3702704114342689345L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The session is read back from a field by reflection. The same field identifier is
            // read again further down, once cast to SessionListener2 and twice to CardHost.
            SessionListener2 session = (SessionListener2) ReflectionAccess.field(3501664869489385449L, key).get(this);
            Object[] sessionArgs = ReflectionAccess.args(session);
            // Called statically with the session only; its result is ignored, so only a thrown
            // exception can affect what follows.
            Method checkSession = ReflectionAccess.method(3494936484320891937L, key);
            try {
                checkSession.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Runnable captures the session read above and calls proceed on it when the button
            // fires. The button factory is invoked on this, with the derived key split into its
            // three parts around the text and action.
            Object[] buttonArgs = ReflectionAccess.args((char) buttonKeyHigh, buttonText, (Runnable) () -> session.proceed(),
                    (char) buttonKeyMiddle, buttonKeyLow);
            Method buttonFactory = ReflectionAccess.method(3531373214271308722L, key);
            JButton actionButton;
            try {
                actionButton = (JButton) buttonFactory.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The HTML viewer gets an editor kit whose style sheet is the default one with two
            // loaded sheets added after it. Rules from the added sheets join the defaults rather
            // than replacing the sheet.
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1290515220 - 10829, 1290515220 - 5653,
                    (int) key)));
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1290515220 - 10830, 1290515220 + 16971,
                    (int) key)));
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] introArgs = ReflectionAccess.args(decode(-1290515220 - 10835, -1290515220 - -3863, (int) key),
                    messageKey, new Object[0]);
            Method introMethod = ReflectionAccess.method(3702704114342689345L, key);
            String intro;
            try {
                intro = (String) introMethod.invoke(null, introArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The intro is set as HTML through the kit above, and BrowserHyperlinkListener handles
            // clicks on its links.
            pane.setText(intro);
            pane.addHyperlinkListener(new BrowserHyperlinkListener());
            // The row factory is invoked on this with only its derived key.
            Object[] rowArgs = ReflectionAccess.args(rowKey);
            Method rowFactory = ReflectionAccess.method(3602766716592488273L, key);
            JPanel rowPanel;
            try {
                rowPanel = (JPanel) rowFactory.invoke(this, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] progressTextArgs = ReflectionAccess.args(decode(-1290515220 - 10836, -1290515220 - 18679, (int) key),
                    messageKey, new Object[0]);
            Method progressTextMethod = ReflectionAccess.method(3702704114342689345L, key);
            String progressText;
            try {
                progressText = (String) progressTextMethod.invoke(null, progressTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Alignment 10 is SwingConstants.LEADING. The label carries the default animated icon
            // and starts hidden, and only the status listener below changes its visibility.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
            // Leaves 14 pixels of space above the label when it becomes visible.
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            progressLabel.setVisible(false);
            SessionListener2 listenerSession = (SessionListener2) ReflectionAccess.field(3501664869489385449L, key)
                    .get(this);
            // Registers a Consumer of SessionStatus on the session, keyed by a static field read
            // by reflection. Each status update recomputes whether the progress label is shown.
            Object[] listenArgs = ReflectionAccess.args(ReflectionAccess.field(3490713769598103591L, key).get(null),
                    statusKey, (Consumer<SessionStatus>) status -> {
                try {
                    // The lambda derives its own keys from this fixed constant rather than from
                    // the method's key.
                    long lambdaKey = 83296416980051L;
                    long checkKey = lambdaKey ^ 0x6176e8b19867L;
                    Token[] flags = FlowFlags.current();
                    boolean visible = false;
                    // When the flag array is present and the status is null, no call is made and
                    // the label is hidden. Otherwise the resolved method is invoked on the status
                    // and its Boolean result, unboxed, decides visibility.
                    if (flags == null || status != null) {
                        Object[] checkArgs = ReflectionAccess.args(checkKey);
                        Method checkMethod = ReflectionAccess.method(6782982632950802589L, lambdaKey);
                        try {
                            visible = (Boolean) checkMethod.invoke(status, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    progressLabel.setVisible(visible);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method listenMethod = ReflectionAccess.method(3488350083007743226L, key);
            try {
                listenMethod.invoke(listenerSession, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The two buttons sit side by side in this order: the action button first, then the
            // button from the second factory.
            JComponent[] components = new JComponent[2];
            components[0] = actionButton;
            Object[] secondButtonArgs = ReflectionAccess.args(secondButtonKey);
            Method secondButtonFactory = ReflectionAccess.method(3530030808591776241L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] buttonRowArgs = ReflectionAccess.args(buttonRowKey, components);
            Method buttonRowFactory = ReflectionAccess.method(3506494530186132422L, key);
            Object buttonRow;
            try {
                buttonRow = buttonRowFactory.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Puts the button row above the progress label, so the label appears under the buttons
            // when shown.
            Object[] stackArgs = ReflectionAccess.args(stackKey, buttonRow, progressLabel);
            Method stackFactory = ReflectionAccess.method(3602838657737032543L, key);
            JPanel buttonsPanel;
            try {
                buttonsPanel = (JPanel) stackFactory.invoke(null, stackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card factory takes an owner field, the session cast to CardHost, an empty
            // JBPanel as content, and the options component built around the action button. The
            // two nulls and false fill its remaining parameters.
            Object cardOwner = ReflectionAccess.field(3502274072553154636L, key).get(this);
            CardHost cards = (CardHost) ReflectionAccess.field(3501664869489385449L, key).get(this);
            JBPanel cardContent = new JBPanel();
            // The action button is handed to the options factory so a session setting can enable
            // or disable it.
            Object[] optionsArgs = ReflectionAccess.args((SessionListener2) ReflectionAccess.field(3501664869489385449L,
                    key).get(this), optionsKey, actionButton);
            Method optionsFactory = ReflectionAccess.method(3602362400584355569L, key);
            Object options;
            try {
                options = optionsFactory.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cardArgs = ReflectionAccess.args(cardOwner, cardKey, cards, cardContent, options, null, null, false);
            Method cardFactory = ReflectionAccess.method(3598946564718821937L, key);
            CardPanel configurationCard;
            try {
                configurationCard = (CardPanel) cardFactory.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Rows are added top to bottom: the intro, then the row panel, each spanning the whole
            // line. The configuration card is added without coverLine.
            panel.add(pane, bag.nextLine().next().coverLine());
            panel.add(rowPanel, bag.nextLine().next().coverLine());
            panel.add(configurationCard, bag.nextLine().next());
            // The progress card takes the button stack as its body, with title and detail texts
            // resolved just below and two true flags among its settings.
            CardHost progressCards = (CardHost) ReflectionAccess.field(3501664869489385449L, key).get(this);
            Object[] progressTitleArgs = ReflectionAccess.args(decode(-1290515220 - 10833, 1290515220 - 10397, (int) key),
                    messageKey, new Object[0]);
            Method progressTitleMethod = ReflectionAccess.method(3702704114342689345L, key);
            Object progressTitle;
            try {
                progressTitle = progressTitleMethod.invoke(null, progressTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] progressDetailArgs = ReflectionAccess.args(decode(-1290515220 - 10834, 1290515220 - 7254, (int) key),
                    messageKey, new Object[0]);
            Method progressDetailMethod = ReflectionAccess.method(3702704114342689345L, key);
            Object progressDetail;
            try {
                progressDetail = progressDetailMethod.invoke(null, progressDetailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] progressCardArgs = ReflectionAccess.args(progressCards, progressCardKey, buttonsPanel, progressTitle,
                    true, progressDetail, true, null, false);
            Method progressCardFactory = ReflectionAccess.method(3503043619443859288L, key);
            CardPanel progressCard;
            try {
                progressCard = (CardPanel) progressCardFactory.invoke(this, progressCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last row gets a 16-pixel top inset and weighty 1.0, so it takes all spare
            // vertical space and the rows above keep their preferred heights.
            panel.add(progressCard, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            // Code 1 is one of 1, 2, 5 and 8, the codes throwFormattedError sends to its
            // IllegalStateException branch.
            if (key > 0L && panel == null) {
                Object[] errorArgs = ReflectionAccess.args(1);
                Method reportNull = ReflectionAccess.method(3602432347072396140L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JPanel createRowPanel(long key) {
        try {
            long panelKey = key ^ 0x47fe3686b331L;
            Object[] panelArgs = ReflectionAccess.args((char) (int) (panelKey >>> 48), (char) (int) (panelKey << 16 >>> 48),
                    (int) (panelKey << 32 >>> 32));
            Method panelFactory = ReflectionAccess.method(8383452853796315267L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // GroupLayout is built with the panel as its host and then installed on that same
            // panel; the layout accepts only the container it was created for.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            if (key > 0L && panel == null) {
                Object[] errorArgs = ReflectionAccess.args(2);
                Method reportNull = ReflectionAccess.method(8447750353789140910L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JPanel stackComponents(@NotNull long key, @NotNull JComponent top, @NotNull JComponent bottom) {
        try {
            long panelKey = key ^ 0x215b30b452a6L;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMiddle = (int) (panelKey << 16 >>> 48);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            // value is reused. It first holds the component to null-check, with top checked only
            // when the flag array is present, and then bottom. If the key is positive, it is
            // replaced by the new panel.
            Token[] flags = FlowFlags.current();
            Object value = top;
            if (flags != null) {
                if (value == null) {
                    // Codes 3 and 4 are parameter checks, which throwFormattedError reports as
                    // IllegalArgumentException.
                    Object[] errorArgs = ReflectionAccess.args(3);
                    Method reportNull = ReflectionAccess.method(-7734063104614801863L, key);
                    try {
                        reportNull.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                value = bottom;
            }
            if (key > 0L) {
                if (value == null) {
                    Object[] errorArgs = ReflectionAccess.args(4);
                    Method reportNull = ReflectionAccess.method(-7734063104614801863L, key);
                    try {
                        reportNull.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionAccess.args((char) panelKeyHigh, (char) panelKeyMiddle, panelKeyLow);
                Method panelFactory = ReflectionAccess.method(-7651783618587442924L, key);
                try {
                    value = panelFactory.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) value;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // Each component must be added to both groups, or GroupLayout has no position for it
            // on one axis.
            horizontal.addComponent(top).addComponent(bottom);
            // A gap of minimum 0, preferred 0 and maximum 32767 (Short.MAX_VALUE) stretches to
            // take any extra vertical room below the two components.
            vertical.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);
            if (key >= 0L && panel == null) {
                Object[] errorArgs = ReflectionAccess.args(5);
                Method reportNull = ReflectionAccess.method(-7734063104614801863L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createOptionsPanel(@NotNull SessionListener2 session, @NotNull long key, @NotNull JButton button) {
        try {
            long panelKey = key ^ 0x354671ecc0a1L;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMiddle = (int) (panelKey << 16 >>> 48);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            long enabledKey = key ^ 0x3b34c0f8effbL;
            long primaryOptionKey = key ^ 0x295bfa188b14L;
            long valueKey = key ^ 0x3867b4d69f65L;
            long secondaryOptionKey = key ^ 0x41c5838f13faL;
            // Code 6 checks the session and code 7 the button; both fall into the
            // IllegalArgumentException branch of throwFormattedError.
            if (session == null) {
                Object[] errorArgs = ReflectionAccess.args(6);
                Method reportNull = ReflectionAccess.method(480762043555793982L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object value = button;
            if (key > 0L) {
                if (value == null) {
                    Object[] errorArgs = ReflectionAccess.args(7);
                    Method reportNull = ReflectionAccess.method(480762043555793982L, key);
                    try {
                        reportNull.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionAccess.args((char) panelKeyHigh, (char) panelKeyMiddle, panelKeyLow);
                Method panelFactory = ReflectionAccess.method(560824922699059987L, key);
                try {
                    value = panelFactory.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) value;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // The session calls the Consumer with a Boolean for the keyed setting, and the
            // button's enabled state follows each value.
            Object[] enabledArgs = ReflectionAccess.args(ReflectionAccess.field(482356948631117176L, key).get(null),
                    enabledKey, (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method enabledListener = ReflectionAccess.method(521133606381532072L, key);
            try {
                enabledListener.invoke(session, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The layout and both groups are passed on, so the option method adds its rows to this
            // panel's layout.
            Object[] primaryArgs = ReflectionAccess.args(session, layout, horizontal, vertical, primaryOptionKey);
            Method primaryOption = ReflectionAccess.method(481002615334479082L, key);
            try {
                primaryOption.invoke(this, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionAccess.args(ReflectionAccess.field(482083835868033841L, key).get(null),
                    valueKey);
            Method valueGetter = ReflectionAccess.method(519874520746171022L, key);
            Object rawValue;
            try {
                rawValue = valueGetter.invoke(session, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null value skips the secondary row completely, so the panel then holds only the
            // primary option.
            StatusValue statusValue = (StatusValue) rawValue;
            if (key >= 0L && statusValue != null) {
                Object[] secondaryArgs = ReflectionAccess.args(session, layout, horizontal, vertical, secondaryOptionKey,
                        statusValue);
                Method secondaryOption = ReflectionAccess.method(480940286470499925L, key);
                try {
                    secondaryOption.invoke(null, secondaryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && panel == null) {
                Object[] errorArgs = ReflectionAccess.args(8);
                Method reportNull = ReflectionAccess.method(480762043555793982L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds one checkbox row with a StatusLabel beside it. The checkbox is kept in step with the
     * session both ways: a session listener sets the checkbox, and the checkbox's action listener
     * writes back to the session. The row goes into the given groups after a scaled 14-pixel gap.
     * Codes 9 to 12 cover null checks on its four object arguments.
     */
    private void addPrimaryOption(@NotNull SessionListener2 session, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, long key) {
        try {
            long textKey = key ^ 0x1829d1dfb33aL;
            long checkBoxKey = key ^ 0x15407ed29524L;
            long selectedKey = key ^ 0x126f3ae064efL;
            long setupKey = key ^ 0x78f956fd84a3L;
            int setupKeyHigh = (int) (setupKey >>> 48);
            int setupKeyMiddle = (int) (setupKey << 16 >>> 48);
            int setupKeyLow = (int) (setupKey << 32 >>> 32);
            long valueKey = key ^ 0x113c4ece1471L;
            long labelKey = key ^ 0x3b98a04c2565L;
            if (session == null) {
                Object[] errorArgs = ReflectionAccess.args(9);
                Method reportNull = ReflectionAccess.method(-8234783729353308374L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && layout == null) {
                Object[] errorArgs = ReflectionAccess.args(10);
                Method reportNull = ReflectionAccess.method(-8234783729353308374L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && horizontal == null) {
                Object[] errorArgs = ReflectionAccess.args(11);
                Method reportNull = ReflectionAccess.method(-8234783729353308374L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // value holds vertical for the null check, then is replaced by the checkbox text when
            // the key is positive.
            Object value = vertical;
            if (key > 0L) {
                if (value == null) {
                    Object[] errorArgs = ReflectionAccess.args(12);
                    Method reportNull = ReflectionAccess.method(-8234783729353308374L, key);
                    try {
                        reportNull.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Looks up the checkbox text with its own derived key; the result is cast to
                // String below.
                Object[] textArgs = ReflectionAccess.args(decode(1410182130 + (char) -3359, 1410313200 - (char) -867,
                        (int) key), textKey, new Object[0]);
                Method textMethod = ReflectionAccess.method(-8132120800143653369L, key);
                try {
                    value = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            Object[] checkBoxArgs = ReflectionAccess.args(checkBoxKey, text + "");
            Method checkBoxFactory = ReflectionAccess.method(-8295569457166504617L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Session-to-checkbox direction: each Boolean the session reports for the keyed
            // setting is applied with setSelected.
            Object[] selectedArgs = ReflectionAccess.args(ReflectionAccess.field(-8240034476285897108L, key).get(null),
                    selectedKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method selectedListener = ReflectionAccess.method(-8345353612079449924L, key);
            try {
                selectedListener.invoke(session, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Checkbox-to-session direction. The listener reads isSelected and sends it to the
            // session. setSelected fires item and change events but no action event, so updates
            // from the listener above do not echo back to the session.
            checkBox.addActionListener(event -> {
                try {
                    // The lambda uses a fixed key of its own, not the method's key.
                    long lambdaKey = 126268473597108L;
                    Object[] updateArgs = ReflectionAccess.args(ReflectionAccess.field(-2353494913979743073L,
                            lambdaKey).get(null), lambdaKey ^ 0x5e711e39ac3L, Boolean.valueOf(checkBox.isSelected()));
                    Method updateMethod = ReflectionAccess.method(-2387516116755571494L, lambdaKey);
                    try {
                        updateMethod.invoke(session, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The checkbox is passed to a further method invoked on this, together with the three
            // key parts.
            Object[] setupArgs = ReflectionAccess.args((char) setupKeyHigh, (char) setupKeyMiddle, setupKeyLow, checkBox);
            Method setupCheckBox = ReflectionAccess.method(-8266413056309708517L, key);
            try {
                setupCheckBox.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionAccess.args(ReflectionAccess.field(-8240453955664200805L, key).get(null),
                    valueKey);
            Method valueGetter = ReflectionAccess.method(-8348866372553240166L, key);
            Object rawValue;
            try {
                rawValue = valueGetter.invoke(session, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The status label starts from the value the session returns for this option; a null
            // value is passed on as it is.
            StatusLabel statusLabel = new StatusLabel(labelKey, (StatusValue) rawValue);
            // Checkbox and label share one horizontal sequence, and baseline alignment keeps their
            // text on the same line vertically.
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(statusLabel));
            // JBUI.scale adjusts the 14-pixel gap for the screen scale before the row is added.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(statusLabel));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like addPrimaryOption for the second option, with two differences: the StatusLabel
     * takes the statusValue the caller already fetched, and the gap above the row is a scaled 3
     * pixels. It is static and makes no call on this. Codes 13 to 17 cover its five object
     * arguments.
     */
    private static void addSecondaryOption(@NotNull SessionListener2 session, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
            @NotNull long key, @NotNull StatusValue statusValue) {
        try {
            long textKey = key ^ 0x70b7a8482bd4L;
            long checkBoxKey = key ^ 0x7dde07450dcaL;
            long selectedKey = key ^ 0x7af14377fc01L;
            long labelKey = key ^ 0x5306d9dbbd8bL;
            if (session == null) {
                Object[] errorArgs = ReflectionAccess.args(13);
                Method reportNull = ReflectionAccess.method(1537490323069820868L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && layout == null) {
                Object[] errorArgs = ReflectionAccess.args(14);
                Method reportNull = ReflectionAccess.method(1537490323069820868L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && horizontal == null) {
                Object[] errorArgs = ReflectionAccess.args(15);
                Method reportNull = ReflectionAccess.method(1537490323069820868L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && vertical == null) {
                Object[] errorArgs = ReflectionAccess.args(16);
                Method reportNull = ReflectionAccess.method(1537490323069820868L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // value holds statusValue for the code 17 check, then is replaced by the checkbox text
            // when the key is not negative.
            Object value = statusValue;
            if (key >= 0L) {
                if (value == null) {
                    Object[] errorArgs = ReflectionAccess.args(17);
                    Method reportNull = ReflectionAccess.method(1537490323069820868L, key);
                    try {
                        reportNull.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] textArgs = ReflectionAccess.args(decode(765055590 - (char) -13270, 765055590 - 31266,
                        (int) key), textKey, new Object[0]);
                Method textMethod = ReflectionAccess.method(1714340567087374057L, key);
                try {
                    value = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            Object[] checkBoxArgs = ReflectionAccess.args(checkBoxKey, text + "");
            Method checkBoxFactory = ReflectionAccess.method(1445197094256457145L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same two-way binding as the primary option: session values go to setSelected, and
            // user clicks go back to the session through the action listener below.
            Object[] selectedArgs = ReflectionAccess.args(ReflectionAccess.field(1534190073026333274L, key).get(null),
                    selectedKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method selectedListener = ReflectionAccess.method(1495530996474093650L, key);
            try {
                selectedListener.invoke(session, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkBox.addActionListener(event -> {
                try {
                    // The lambda uses a fixed key of its own, not the method's key.
                    long lambdaKey = 81062766629208L;
                    Object[] updateArgs = ReflectionAccess.args(ReflectionAccess.field(-3261755274614305365L,
                            lambdaKey).get(null), lambdaKey ^ 0x3e89df08972fL, Boolean.valueOf(checkBox.isSelected()));
                    Method updateMethod = ReflectionAccess.method(-3228537967292673738L, lambdaKey);
                    try {
                        updateMethod.invoke(session, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            StatusLabel statusLabel = new StatusLabel(labelKey, statusValue);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(statusLabel));
            // The smaller 3-pixel gap places this row just under the primary row.
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(statusLabel));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and throws the error for a failed null check, given a numeric code. Codes 1, 2, 5 and
     * 8 use one format, two arguments and IllegalStateException. Every other code uses the other
     * format, three arguments and IllegalArgumentException. When the flag array is present,
     * args[0] is picked per code from a decoded table, and args[1] and args[2] come from the
     * switches below. The method never returns normally.
     */
    private static void throwFormattedError(int argCount) {
        long key = 58146194659465L;
        Token[] flags = FlowFlags.current();
        String format;
        switch (argCount) {
            case 1:
            case 2:
            case 5:
            case 8:
                format = decode(927451320 - (char) -16230, 927451320 - 20357, (int) key);
                break;
            default:
                format = decode(927451320 - (char) -16231, 927451320 - (char) -29405, (int) key);
        }

        int argTotal;
        // Without a flag array the argument array's length equals the code itself, for example 12
        // slots for code 12. With flags it is 2 or 3, matching the number of format arguments.
        if (flags == null) {
            argTotal = argCount;
        } else {
            switch (argCount) {
                case 1:
                case 2:
                case 5:
                case 8:
                    argTotal = 2;
                    break;
                default:
                    argTotal = 3;
            }
        }

        Object[] args = new Object[argTotal];
        // Only filled when flags are present. Codes that share a case here, such as 10 and 14, get
        // the same first argument.
        if (flags != null) {
            switch (argCount) {
                case 1:
                case 2:
                case 5:
                case 8:
                    args[0] = decode(927451320 - (char) -16224, 927451320 - (char) -16587, (int) key);
                    break;
                case 3:
                    args[0] = decode(927451320 - (char) -16227, 927451320 - (char) -28529, (int) key);
                    break;
                case 4:
                    args[0] = decode(927451320 - (char) -16226, -927451320 - -(char) -14761, (int) key);
                    break;
                case 7:
                    args[0] = decode(927451320 - (char) -16205, 927451320 - 28154, (int) key);
                    break;
                case 10:
                case 14:
                    args[0] = decode(927451320 - (char) -16204, -927451320 - -28115, (int) key);
                    break;
                case 11:
                case 15:
                    args[0] = decode(927451320 - (char) -16207, -927451320 - -32332, (int) key);
                    break;
                case 12:
                case 16:
                    args[0] = decode(927451320 - (char) -16206, 927451320 - 32347, (int) key);
                    break;
                case 17:
                    args[0] = decode(927451320 - (char) -16201, 927451320 - 21878, (int) key);
                    break;
                default:
                    args[0] = decode(927451320 - (char) -16225, -927451320 - -31291, (int) key);
            }
        }

        // without flags the cases fall through to the next one
        switch (argCount) {
            // With flags, each code writes one args[1] entry and stops. Code 3 takes the default
            // entry, while code 8 takes its own entry. Without flags, the default case also runs
            // every case after it, so the last entry written remains.
            default:
                args[1] = decode(927451320 - (char) -16200, -927451320 - -(char) -28586, (int) key);
                if (flags != null) {
                    break;
                }
            case 1:
                args[1] = decode(927451320 - (char) -16203, 927451320 - 30605, (int) key);
                if (flags != null) {
                    break;
                }
            case 2:
                args[1] = decode(927451320 - (char) -16202, 927451320 - (char) -20680, (int) key);
                if (flags != null) {
                    break;
                }
            case 5:
                args[1] = decode(927451320 - (char) -16213, -927451320 - -(char) -20263, (int) key);
                if (flags != null) {
                    break;
                }
            case 8:
                args[1] = decode(927451320 - (char) -16212, -927451320 - -19953, (int) key);
        }

        // With flags, codes 1, 2, 5 and 8 write no args[2], which fits their two-slot array. Code
        // 3 writes the entry under case 3 and stops; code 13 writes the last entry.
        switch (argCount) {
            default:
                args[2] = decode(927451320 - (char) -16215, 927451320 - 27315, (int) key);
                if (flags != null) {
                    break;
                }
            case 1:
            case 2:
            case 5:
            case 8:
                if (flags != null) {
                    break;
                }
            case 3:
            case 4:
                args[2] = decode(927451320 - (char) -16214, 927451320 - (char) -18561, (int) key);
                if (flags != null) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decode(927451320 - (char) -16209, -927451320 - -29435, (int) key);
                if (flags != null) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = decode(927451320 - (char) -16208, 927451320 - 30101, (int) key);
                if (flags != null) {
                    break;
                }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                args[2] = decode(927451320 - (char) -16211, -927451320 - -(char) -20724, (int) key);
        }

        // String.format ignores arguments beyond those the format uses, so extra slots in the
        // array change nothing.
        String error = String.format(format, args);
        // The exception type depends only on the code: 1, 2, 5 and 8 give IllegalStateException,
        // and all others give IllegalArgumentException.
        switch (argCount) {
            case 1:
            case 2:
            case 5:
            case 8:
                throw new IllegalStateException(error);
            default:
                throw new IllegalArgumentException(error);
        }
    }

    // Decodes the string in the selected slot on first use and caches it.
    private static String decode(int id, int salt, int key) {
        // The slot comes from id, key and a constant, kept to 16 bits. For example, id 0x108d with
        // key 0x10 gives 0x109d, and XOR with 0x109c gives slot 1. Callers pass values whose
        // result falls within the 31 slots.
        int index = (id ^ key ^ 0x109c) & 0xffff;
        // The first request for a slot decodes and stores it, and later calls return the cached
        // String directly.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // The low byte of the first character picks a seed from this 256-way table, and 255
            // falls to the default. The first character is read before the loop below changes it.
            switch (chars[0] & 0xff) {
                case 0: seed = 172; break;
                case 1: seed = 178; break;
                case 2: seed = 63; break;
                case 3: seed = 69; break;
                case 4: seed = 152; break;
                case 5: seed = 198; break;
                case 6: seed = 156; break;
                case 7: seed = 111; break;
                case 8: seed = 86; break;
                case 9: seed = 40; break;
                case 10: seed = 250; break;
                case 11: seed = 205; break;
                case 12: seed = 184; break;
                case 13: seed = 222; break;
                case 14: seed = 33; break;
                case 15: seed = 153; break;
                case 16: seed = 105; break;
                case 17: seed = 165; break;
                case 18: seed = 161; break;
                case 19: seed = 235; break;
                case 20: seed = 129; break;
                case 21: seed = 97; break;
                case 22: seed = 79; break;
                case 23: seed = 210; break;
                case 24: seed = 46; break;
                case 25: seed = 145; break;
                case 26: seed = 136; break;
                case 27: seed = 101; break;
                case 28: seed = 19; break;
                case 29: seed = 39; break;
                case 30: seed = 88; break;
                case 31: seed = 188; break;
                case 32: seed = 83; break;
                case 33: seed = 110; break;
                case 34: seed = 57; break;
                case 35: seed = 13; break;
                case 36: seed = 221; break;
                case 37: seed = 50; break;
                case 38: seed = 226; break;
                case 39: seed = 4; break;
                case 40: seed = 183; break;
                case 41: seed = 23; break;
                case 42: seed = 37; break;
                case 43: seed = 80; break;
                case 44: seed = 72; break;
                case 45: seed = 82; break;
                case 46: seed = 126; break;
                case 47: seed = 113; break;
                case 48: seed = 185; break;
                case 49: seed = 114; break;
                case 50: seed = 200; break;
                case 51: seed = 0; break;
                case 52: seed = 35; break;
                case 53: seed = 219; break;
                case 54: seed = 41; break;
                case 55: seed = 123; break;
                case 56: seed = 248; break;
                case 57: seed = 84; break;
                case 58: seed = 231; break;
                case 59: seed = 176; break;
                case 60: seed = 109; break;
                case 61: seed = 197; break;
                case 62: seed = 181; break;
                case 63: seed = 230; break;
                case 64: seed = 104; break;
                case 65: seed = 1; break;
                case 66: seed = 245; break;
                case 67: seed = 155; break;
                case 68: seed = 75; break;
                case 69: seed = 107; break;
                case 70: seed = 207; break;
                case 71: seed = 128; break;
                case 72: seed = 143; break;
                case 73: seed = 15; break;
                case 74: seed = 191; break;
                case 75: seed = 131; break;
                case 76: seed = 32; break;
                case 77: seed = 140; break;
                case 78: seed = 233; break;
                case 79: seed = 117; break;
                case 80: seed = 36; break;
                case 81: seed = 67; break;
                case 82: seed = 71; break;
                case 83: seed = 108; break;
                case 84: seed = 214; break;
                case 85: seed = 236; break;
                case 86: seed = 242; break;
                case 87: seed = 168; break;
                case 88: seed = 38; break;
                case 89: seed = 171; break;
                case 90: seed = 18; break;
                case 91: seed = 170; break;
                case 92: seed = 64; break;
                case 93: seed = 175; break;
                case 94: seed = 187; break;
                case 95: seed = 26; break;
                case 96: seed = 31; break;
                case 97: seed = 125; break;
                case 98: seed = 73; break;
                case 99: seed = 202; break;
                case 100: seed = 186; break;
                case 101: seed = 76; break;
                case 102: seed = 192; break;
                case 103: seed = 102; break;
                case 104: seed = 25; break;
                case 105: seed = 28; break;
                case 106: seed = 246; break;
                case 107: seed = 130; break;
                case 108: seed = 157; break;
                case 109: seed = 255; break;
                case 110: seed = 173; break;
                case 111: seed = 112; break;
                case 112: seed = 195; break;
                case 113: seed = 194; break;
                case 114: seed = 45; break;
                case 115: seed = 203; break;
                case 116: seed = 53; break;
                case 117: seed = 59; break;
                case 118: seed = 174; break;
                case 119: seed = 179; break;
                case 120: seed = 119; break;
                case 121: seed = 232; break;
                case 122: seed = 70; break;
                case 123: seed = 77; break;
                case 124: seed = 141; break;
                case 125: seed = 49; break;
                case 126: seed = 54; break;
                case 127: seed = 251; break;
                case 128: seed = 3; break;
                case 129: seed = 237; break;
                case 130: seed = 180; break;
                case 131: seed = 121; break;
                case 132: seed = 52; break;
                case 133: seed = 127; break;
                case 134: seed = 116; break;
                case 135: seed = 241; break;
                case 136: seed = 135; break;
                case 137: seed = 120; break;
                case 138: seed = 29; break;
                case 139: seed = 74; break;
                case 140: seed = 43; break;
                case 141: seed = 27; break;
                case 142: seed = 89; break;
                case 143: seed = 48; break;
                case 144: seed = 239; break;
                case 145: seed = 118; break;
                case 146: seed = 10; break;
                case 147: seed = 22; break;
                case 148: seed = 220; break;
                case 149: seed = 227; break;
                case 150: seed = 124; break;
                case 151: seed = 92; break;
                case 152: seed = 216; break;
                case 153: seed = 99; break;
                case 154: seed = 2; break;
                case 155: seed = 177; break;
                case 156: seed = 5; break;
                case 157: seed = 12; break;
                case 158: seed = 229; break;
                case 159: seed = 169; break;
                case 160: seed = 122; break;
                case 161: seed = 47; break;
                case 162: seed = 58; break;
                case 163: seed = 21; break;
                case 164: seed = 24; break;
                case 165: seed = 16; break;
                case 166: seed = 93; break;
                case 167: seed = 65; break;
                case 168: seed = 90; break;
                case 169: seed = 94; break;
                case 170: seed = 189; break;
                case 171: seed = 217; break;
                case 172: seed = 20; break;
                case 173: seed = 199; break;
                case 174: seed = 208; break;
                case 175: seed = 44; break;
                case 176: seed = 254; break;
                case 177: seed = 91; break;
                case 178: seed = 149; break;
                case 179: seed = 252; break;
                case 180: seed = 14; break;
                case 181: seed = 158; break;
                case 182: seed = 138; break;
                case 183: seed = 103; break;
                case 184: seed = 234; break;
                case 185: seed = 240; break;
                case 186: seed = 30; break;
                case 187: seed = 17; break;
                case 188: seed = 218; break;
                case 189: seed = 56; break;
                case 190: seed = 55; break;
                case 191: seed = 146; break;
                case 192: seed = 134; break;
                case 193: seed = 60; break;
                case 194: seed = 106; break;
                case 195: seed = 132; break;
                case 196: seed = 51; break;
                case 197: seed = 209; break;
                case 198: seed = 204; break;
                case 199: seed = 98; break;
                case 200: seed = 247; break;
                case 201: seed = 137; break;
                case 202: seed = 196; break;
                case 203: seed = 148; break;
                case 204: seed = 115; break;
                case 205: seed = 144; break;
                case 206: seed = 160; break;
                case 207: seed = 68; break;
                case 208: seed = 166; break;
                case 209: seed = 244; break;
                case 210: seed = 154; break;
                case 211: seed = 87; break;
                case 212: seed = 162; break;
                case 213: seed = 190; break;
                case 214: seed = 159; break;
                case 215: seed = 96; break;
                case 216: seed = 150; break;
                case 217: seed = 85; break;
                case 218: seed = 81; break;
                case 219: seed = 6; break;
                case 220: seed = 164; break;
                case 221: seed = 78; break;
                case 222: seed = 201; break;
                case 223: seed = 151; break;
                case 224: seed = 215; break;
                case 225: seed = 147; break;
                case 226: seed = 42; break;
                case 227: seed = 95; break;
                case 228: seed = 212; break;
                case 229: seed = 61; break;
                case 230: seed = 243; break;
                case 231: seed = 206; break;
                case 232: seed = 238; break;
                case 233: seed = 142; break;
                case 234: seed = 11; break;
                case 235: seed = 249; break;
                case 236: seed = 9; break;
                case 237: seed = 211; break;
                case 238: seed = 193; break;
                case 239: seed = 66; break;
                case 240: seed = 224; break;
                case 241: seed = 167; break;
                case 242: seed = 225; break;
                case 243: seed = 228; break;
                case 244: seed = 213; break;
                case 245: seed = 34; break;
                case 246: seed = 133; break;
                case 247: seed = 163; break;
                case 248: seed = 182; break;
                case 249: seed = 62; break;
                case 250: seed = 7; break;
                case 251: seed = 223; break;
                case 252: seed = 100; break;
                case 253: seed = 253; break;
                case 254: seed = 139; break;
                default: seed = 8; break;
            }
            int mixed;
            // mixed combines salt and key. The even-position mask is its low byte minus the seed,
            // wrapped into 0 to 255: a low byte of 10 with seed 40 gives -30, which becomes 226.
            int evenMask = ((mixed = salt ^ key) & 0xff) - seed;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // The odd-position mask does the same with bits 8 to 15 of mixed.
            int oddMask = ((mixed & 0xffff) >>> 8) - seed;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions each keep their own running mask. After each character, its
            // mask is rotated right by 3 bits within a byte and XORed with the decoded character,
            // so every output depends on all earlier characters of the same parity.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenMask);
                    // A rotate of 6 gives 6 >>> 3 = 0 and 6 << 5 = 192, so the rotated mask is 192
                    // before the XOR with the new character.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching so repeated text shares a single instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked ones included, is thrown
        // without a throws clause. The RuntimeException return type lets callers write throw
        // sneakyThrow(t), which the compiler accepts as ending the path. The method itself never
        // returns.
        throw (T) thrown;
    }
}
