package com.intellij.ide.coroutine.feedback;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.remote.ConnectionInfoPanel;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.config.xml.ConfigItem;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
    private static final Logger LOG;

    private final ClientSettings owner;
    private RemoteSession session;
    private PanelState state;
    private final String text;
    private final Runnable onAccept;
    private final @Nullable ConsentRecord consentRecord;
    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    // Decrypts the string table read by decodeString.
    static {
        String[] table = new String[39];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        int index = -1;
        int seed = 41;
        boolean lastPart = false;
        while (true) {
            String chunk = data.substring(++index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            table[count++] = new String(chars).intern();
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            index = -1;
            seed = 19;
            lastPart = true;
        }
        decodedStrings = table;
        decodedCache = new String[39];
        LOG = Logger.getInstance(ConsentPanel.class);
    }

    public ConsentPanel(@NotNull ClientSettings owner, @NotNull Runnable onAccept, long key, @NotNull @NlsSafe FeedbackConfig feedbackConfig, @NotNull @NlsSafe String text) {
        long consentKey = key ^ 0x738e951612cL;
        long recordKey = key ^ 0x486451b93248L;
        long listenerKey = key ^ 0x44c07ae811b0L;
        long layoutKey = key ^ 0x4cdf61ba92dbL;
        try {
            this.text = text;
            this.owner = owner;
            this.onAccept = onAccept;
            Consent consent;
            if (feedbackConfig == (FeedbackConfig) ReflectionAccess.field(5323912295145142627L, key).get(null)) {
                consent = null;
            } else {
                consent = (Consent) invoke(ReflectionAccess.method(5197946486332652509L, key), null, ReflectionAccess.args(consentKey));
            }
            consentRecord = consent != null ? new ConsentRecord(consent, recordKey) : null;
            invoke(ReflectionAccess.method(5471897481092460368L, key), ReflectionAccess.field(5331426382130026785L, key).get(this),
                    ReflectionAccess.args(listenerKey, new CloseListener(this)));
            invoke(ReflectionAccess.method(5323976098239174149L, key), this, ReflectionAccess.args(feedbackConfig, layoutKey));
            setBackground(JBColor.background());
            invoke(ReflectionAccess.method(5471897481092460368L, key), owner, ReflectionAccess.args(listenerKey, new AcceptListener(this)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void dispose() {
        try {
            long key = 98919484033383L;
            long checkKey = key ^ 0x275fa9703de4L;
            long stopKey = key ^ 0x3d18721722f7L;
            Object stateValue = ReflectionAccess.field(786650469767418628L, key).get(this);
            if ((Boolean) invoke(ReflectionAccess.method(787148940556932016L, key), null, ReflectionAccess.args(stateValue, checkKey))) {
                invoke(ReflectionAccess.method(786243479812375116L, key), ReflectionAccess.field(786650469767418628L, key).get(this),
                        ReflectionAccess.args((char) (stopKey >>> 48), (char) (stopKey << 16 >>> 48), (int) (stopKey << 32 >>> 32)));
            }

            RemoteSession currentSession = (RemoteSession) ReflectionAccess.field(786851877591563955L, key).get(this);
            if ((Boolean) invoke(ReflectionAccess.method(787148940556932016L, key), null, ReflectionAccess.args(currentSession, checkKey))) {
                currentSession = (RemoteSession) ReflectionAccess.field(786851877591563955L, key).get(this);
                invoke(ReflectionAccess.method(789447700287194044L, key), currentSession,
                        ReflectionAccess.args((char) (stopKey >>> 48), (char) (stopKey << 16 >>> 48), (int) (stopKey << 32 >>> 32)));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void buildLayout(FeedbackConfig feedbackConfig, long key) {
        try {
            long separatorKey = key ^ 0x3eaf4e15ffa8L;
            long titleKey = key ^ 0x35e2b9a40808L;
            long listenerKey = key ^ 0x6a1e0c292a9bL;
            long firstCardKey = key ^ 0x2b6fd039c7fL;
            long secondCardKey = key ^ 0x45febeaf9b29L;
            long inputKey = key ^ 0x49438de2ba0fL;
            long cardNameKey = key ^ 0x24862ca97f13L;
            long switchKey = key ^ 0x81f1b52836bL;

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;

            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            c.weightx = 1.0;
            c.insets = JBInsets.emptyInsets();

            c.fill = GridBagConstraints.HORIZONTAL;
            JComponent separator = (JComponent) invoke(ReflectionAccess.method(-2655887034364100559L, key), this, ReflectionAccess.args(separatorKey));
            add(separator, c);

            c.fill = GridBagConstraints.NONE;
            Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
            Icon iconSuccess = AllIcons.General.SuccessLogin;
            JLabel viewerLabel = new JLabel();
            if (icon != null) {
                c.gridy++;
                c.insets = JBUI.insetsBottom(24);
                viewerLabel.setIcon(icon);
                add(viewerLabel, c);
            }
            c.gridy++;
            c.insets = JBInsets.emptyInsets();

            String content = (String) invoke(ReflectionAccess.method(-2655569315384376505L, key), feedbackConfig,
                    ReflectionAccess.args(titleKey, ReflectionAccess.field(-2655985382398620784L, key).get(this)));
            JLabel title = new JLabel(content);
            title.setFont(JBFont.h1());
            add(title, c);

            invoke(ReflectionAccess.method(-2747557764134962830L, key), ReflectionAccess.field(-2655359256106431494L, key).get(this),
                    ReflectionAccess.args((CardStateListener) cardId -> {
                        try {
                            long stateKey = 29952223028343L;
                            Icon newIcon = cardId == (CardId) ReflectionAccess.field(2675407919608351185L, stateKey).get(null) ? iconSuccess : icon;
                            viewerLabel.setIcon(newIcon);
                            String newText = cardId == (CardId) ReflectionAccess.field(2675407919608351185L, stateKey).get(null)
                                    ? IdeBundle.message(decodeString(-878824350 + -(char) -16697, 878824350 + (char) -9961, (int) stateKey),
                                    new Object[]{(String) ReflectionAccess.field(2880141934774581068L, stateKey).get(this)})
                                    : content;
                            title.setText(newText);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, listenerKey));

            JComponent firstCard = (JComponent) invoke(ReflectionAccess.method(-2655736230510029044L, key), this, ReflectionAccess.args(firstCardKey));

            JComponent secondCard = (JComponent) invoke(ReflectionAccess.method(-2655799816153727639L, key), this, ReflectionAccess.args(secondCardKey));

            JComponent inputCard = (JComponent) invoke(ReflectionAccess.method(-2649451459261758803L, key), this,
                    ReflectionAccess.args((char) (inputKey >>> 48), (char) (inputKey << 16 >>> 48), (int) (inputKey << 32 >>> 32)));

            CardLayout layout = new CardLayout();
            JPanel cardPanel = new JPanel(layout);
            cardPanel.setOpaque(false);
            cardPanel.add(((CardId) ReflectionAccess.field(-2739070365034225744L, key).get(null)).name(), firstCard);
            cardPanel.add(((CardId) ReflectionAccess.field(-2739121120749538035L, key).get(null)).name(), secondCard);
            cardPanel.add(decodeString(1458284820 + (char) -8117, 1458415890 - (char) -2391, (int) key), inputCard);
            String card = (String) invoke(ReflectionAccess.method(-2649454211980209296L, key), feedbackConfig,
                    ReflectionAccess.args(ReflectionAccess.field(-2655359256106431494L, key).get(this),
                            (char) (cardNameKey >>> 48), (char) (cardNameKey << 16 >>> 48), (int) (cardNameKey << 32 >>> 32)));
            layout.show(cardPanel, card);

            if (feedbackConfig == (FeedbackConfig) ReflectionAccess.field(-2668069833595936844L, key).get(null)) {
                invoke(ReflectionAccess.method(-2798044767116296821L, key), ReflectionAccess.field(-2655359256106431494L, key).get(this),
                        ReflectionAccess.args(switchKey, new FinishListener(this)));
            } else {
                LinkListener linkListener = new LinkListener(this, layout, cardPanel);
                invoke(ReflectionAccess.method(-2798044767116296821L, key), ReflectionAccess.field(-2655359256106431494L, key).get(this),
                        ReflectionAccess.args(switchKey, linkListener));
                invoke(ReflectionAccess.method(-2747557764134962830L, key), ReflectionAccess.field(-2655359256106431494L, key).get(this),
                        ReflectionAccess.args(linkListener, listenerKey));
            }

            c.gridy++;
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
            add(cardPanel, c);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private JComponent createActionLinkBox(long key) {
        try {
            long listenerKey = key ^ 0x36b055477cc3L;
            JBBox result = JBBox.createHorizontalBox();
            result.setMinimumSize(new Dimension(0, 75));
            result.setPreferredSize(new Dimension(0, 75));

            result.setOpaque(false);
            ActionLink linkButton = new ActionLink(IdeBundle.message(decodeString(419030790 - 28688, -419030790 - -(char) -32337,
                    (int) key), new Object[0]), event -> {
                try {
                    long linkKey = 50927725430402L;
                    long checkKey = linkKey ^ 0x50f95d3ef201L;
                    long stopKey = linkKey ^ 0x4abe8659ed12L;
                    RemoteSession currentSession = (RemoteSession) ReflectionAccess.field(-4247454942194863786L, linkKey).get(this);
                    if (!(Boolean) invoke(ReflectionAccess.method(-4248596026346808235L, linkKey), null, ReflectionAccess.args(currentSession, checkKey))) {
                        return;
                    }
                    currentSession = (RemoteSession) ReflectionAccess.field(-4247454942194863786L, linkKey).get(this);
                    invoke(ReflectionAccess.method(-4246374213112247207L, linkKey), currentSession,
                            ReflectionAccess.args((char) (stopKey >>> 48), (char) (stopKey << 16 >>> 48), (int) (stopKey << 32 >>> 32)));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            linkButton.setVisible(false);
            linkButton.setBorder(JBUI.Borders.empty(12));
            linkButton.setAlignmentX(Component.LEFT_ALIGNMENT);
            linkButton.setAlignmentY(Component.TOP_ALIGNMENT);

            invoke(ReflectionAccess.method(2775175821008142883L, key), ReflectionAccess.field(2634177505232090194L, key).get(this),
                    ReflectionAccess.args(listenerKey, new ButtonListener(this, linkButton)));

            result.add(linkButton);
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private JComponent createButtonPanel(long key) {
        try {
            long buttonKey = key ^ 0x422ef07840e5L;
            long infoKey = key ^ 0x570476054fabL;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;

            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            c.weightx = 1.0;
            c.insets = JBUI.insetsTop(22);

            if ((ConsentRecord) ReflectionAccess.field(4617017046406212872L, key).get(this) != null) {
                panel.add((ConsentRecord) ReflectionAccess.field(4617017046406212872L, key).get(this), c);
            } else {
                panel.add(Box.createVerticalStrut(40), c);
            }
            c.gridy++;
            c.insets = JBUI.insetsTop(26);
            JButton button = (JButton) invoke(ReflectionAccess.method(4616951405891401060L, key), null, ReflectionAccess.args(
                    (char) (buttonKey >>> 48),
                    IdeBundle.message(decodeString(-398321730 - -(char) -1354, -398190660 + -(char) -24798, (int) key), new Object[0]),
                    (ActionListener) event -> {
                        try {
                            long acceptKey = 139245046300470L;
                            invoke(ReflectionAccess.method(8980214655697510249L, acceptKey), this, ReflectionAccess.args(acceptKey ^ 0x781432dd074eL));
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    },
                    (char) (buttonKey << 16 >>> 48),
                    (int) (buttonKey << 32 >>> 32)));
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            panel.add(button, c);

            c.gridy++;
            c.weighty = 1.0;
            c.insets = JBInsets.emptyInsets();
            panel.add(Box.createGlue(), c);

            c.gridy++;
            c.weighty = 0;
            c.anchor = GridBagConstraints.WEST;
            c.insets = JBUI.insets(0, 20, 20, 0);
            ConnectionInfoPanel connectionInfoPanel = new ConnectionInfoPanel(infoKey, (ClientSettings) ReflectionAccess.field(4615909440058855635L, key).get(this));
            connectionInfoPanel.setOpaque(false);
            panel.add(connectionInfoPanel, c);
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    void runHandler(long key) {
        try {
            long recordKey = key ^ 0x211b3a5b4cc2L;
            if ((ConsentRecord) ReflectionAccess.field(8928652828238157554L, key).get(this) != null) {
                invoke(ReflectionAccess.method(8928902219653729265L, key), ReflectionAccess.field(8928652828238157554L, key).get(this),
                        ReflectionAccess.args(recordKey));
            }
            ((Runnable) ReflectionAccess.field(8929005529169708235L, key).get(this)).run();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private JComponent createInputPanel(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long buttonKey = key ^ 0x4e93c33561c3L;
            long listenerKey = key ^ 0x415c96b03964L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);

            GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());

            JEditorPane textPane = new JEditorPane();
            textPane.setEditable(false);
            textPane.setContentType(decodeString(-619830030 - -3681, -619830030 - -20163, (int) key));
            textPane.setOpaque(false);
            textPane.addHyperlinkListener(new PaneLinkListener(this, textPane));
            textPane.setAlignmentX(Component.CENTER_ALIGNMENT);

            JBTextField inputField = new JBTextField();
            invoke(ReflectionAccess.method(7004533368996880988L, key), null, ReflectionAccess.args(inputField));
            inputField.setAlignmentX(0.5f);
            inputField.getEmptyText().setText(IdeBundle.message(decodeString(-619830030 - -3682, 619830030 + 7465, (int) key), new Object[0]));
            inputField.setOpaque(false);
            inputField.addKeyListener(new FieldKeyListener(this, inputField));
            inputField.getDocument().addDocumentListener(new DocumentChangeListener(this, inputField));

            JButton button = (JButton) invoke(ReflectionAccess.method(7004426089064338498L, key), null, ReflectionAccess.args(
                    (char) (buttonKey >>> 48),
                    IdeBundle.message(decodeString(-619830030 - -3683, -619830030 - -23104, (int) key), new Object[0]),
                    (ActionListener) event -> {
                        try {
                            long submitKey = 45537850945534L;
                            invoke(ReflectionAccess.method(-1411829334496655263L, submitKey), this, ReflectionAccess.args(submitKey ^ 0x30b83e764823L, inputField));
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    },
                    (char) (buttonKey << 16 >>> 48),
                    (int) (buttonKey << 32 >>> 32)));
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));

            invoke(ReflectionAccess.method(7143852880863610756L, key), ReflectionAccess.field(7001142011228697077L, key).get(this),
                    ReflectionAccess.args(listenerKey, new ValidationListener(this, textPane, inputField, button)));

            invoke(ReflectionAccess.method(7143852880863610756L, key), ReflectionAccess.field(7001142011228697077L, key).get(this),
                    ReflectionAccess.args(listenerKey, new FieldListener(this, inputField)));

            panel.add(textPane, gridBag.nextLine().next().insets(20, 120, 0, 120));
            panel.add(inputField, gridBag.nextLine().next().insets(22, 150, 0, 150));
            panel.add(button, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
            panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void updateInputState(long key, JTextComponent inputField) {
        try {
            long checkKey = key ^ 0x677a70de935eL;
            long hintKey = key ^ 0x2884e76ca549L;
            long submitKey = key ^ 0x4bc4d49fa0c9L;
            long serviceKey = key ^ 0x1f743d1fa35bL;
            long notifyKey = key ^ 0x5fda07c99fe4L;
            RemoteSession currentSession = (RemoteSession) ReflectionAccess.field(-6606440110644850679L, key).get(this);
            if (!(Boolean) invoke(ReflectionAccess.method(-6604876369499898614L, key), null, ReflectionAccess.args(currentSession, checkKey))) {
                invoke(ReflectionAccess.method(-6606388695675860244L, key), null, ReflectionAccess.args(
                        (char) (hintKey >>> 48), (char) (hintKey << 16 >>> 48), inputField,
                        IdeBundle.message(decodeString(-1524868380 - 25781, -1524868380 + -(char) -29442, (int) key), new Object[0]),
                        (int) (hintKey << 32 >>> 32)));
                return;
            }
            currentSession = (RemoteSession) ReflectionAccess.field(-6606440110644850679L, key).get(this);
            invoke(ReflectionAccess.method(-6606307110723419140L, key), currentSession, ReflectionAccess.args(submitKey, inputField.getText().trim()));
            Object service = invoke(ReflectionAccess.method(-6463079393686976354L, key), null, ReflectionAccess.args(serviceKey));
            invoke(ReflectionAccess.method(-6606279140863177829L, key), service, ReflectionAccess.args(notifyKey));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void applyLabelProperties(char keyHigh, char keyMid, JComponent component, @Nls @Nullable String hint, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            String firstProperty = decodeString(1115143560 - 27169, -1115143560 - -(char) -22686, (int) key);
            String firstValue = hint != null ? decodeString(1115143560 - 27168, -1115143560 - -(char) -32649, (int) key) : null;
            component.putClientProperty(firstProperty, firstValue);
            component.putClientProperty(decodeString(1115143560 - 27167, 1115143560 - (char) -31085, (int) key), hint);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private JComponent createLinksPanel(long key) {
        try {
            long buttonPanelKey = key ^ 0x226bef885b7fL;
            long toggleKey = key ^ 0xaa9e6511f14L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);

            GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);

            JComponent buttonPanel = (JComponent) invoke(ReflectionAccess.method(5141675857308008232L, key), this, ReflectionAccess.args(buttonPanelKey));

            JLabel descriptionLabel = new JLabel(IdeBundle.message(decodeString(-1410444270 - -(char) -16104, 1410444270 - (char) -15908,
                    (int) key), new Object[0]));
            descriptionLabel.setForeground((Color) ReflectionAccess.field(5141428275666604465L, key).get(null));

            ActionLink errorLink = new ActionLink(IdeBundle.message(decodeString(-1410444270 - -(char) -16103, 1410313200 + (char) -178,
                    (int) key), new Object[0]), event -> {
                try {
                    long browseKey = 74060407255416L;
                    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                    invoke(ReflectionAccess.method(3471347668537312552L, browseKey), executor, ReflectionAccess.args((Runnable) () -> {
                        try {
                            long reportKey = 102201068096938L;
                            long urlKey = reportKey ^ 0x3730c87b0fL;
                            try {
                                String link = (String) invoke(ReflectionAccess.method(879236123894091382L, reportKey), null, ReflectionAccess.args(urlKey));
                                BrowserUtil.browse(link);
                            } catch (IOException err) {
                                ((Logger) ReflectionAccess.field(1026667671300887358L, reportKey).get(null))
                                        .error(decodeString(-1973652060 - 6491, 1973652060 + 11319, (int) reportKey), err);
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            ActionLink downloadLink = new ActionLink(IdeBundle.message(decodeString(-1410444270 - -(char) -16102,
                    1410444270 - (char) -5935, (int) key), new Object[0]),
                    event -> BrowserUtil.browse(decodeString(-1361817300 - 24281, -1361817300 + -(char) -31484,
                            (int) 50000647398321L)));

            JLabel gotLinkLabel = new JLabel(IdeBundle.message(decodeString(-1410444270 - -(char) -16101, -1410313200 + -(char) -7906,
                    (int) key), new Object[0]), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            ActionLink returnLink = new ActionLink(IdeBundle.message(decodeString(-1410444270 - -(char) -16100,
                    -1410444270 - -(char) -5920, (int) key), new Object[0]), event -> {
                try {
                    long returnKey = 124186563121982L;
                    long checkKey = returnKey ^ 0xe5aba3e27bdL;
                    long stopKey = returnKey ^ 0x141d615938aeL;
                    long serviceKey = returnKey ^ 0x7654f7ff17b8L;
                    long resetKey = returnKey ^ 0x358c7fc0eb8eL;
                    long showKey = returnKey ^ 0xa886c6c7abcL;
                    Object operation = ReflectionAccess.field(1203472007626197341L, returnKey).get(this);
                    if ((Boolean) invoke(ReflectionAccess.method(1204056283179026921L, returnKey), null, ReflectionAccess.args(operation, checkKey))) {
                        invoke(ReflectionAccess.method(1202572436434917397L, returnKey), ReflectionAccess.field(1203472007626197341L, returnKey).get(this),
                                ReflectionAccess.args((char) (stopKey >>> 48), (char) (stopKey << 16 >>> 48), (int) (stopKey << 32 >>> 32)));
                    }
                    Object service = invoke(ReflectionAccess.method(1345994269022010493L, returnKey), null, ReflectionAccess.args(serviceKey));
                    invoke(ReflectionAccess.method(1344422211709357927L, returnKey), service,
                            ReflectionAccess.args((char) (resetKey >>> 48), (char) (resetKey << 16 >>> 48), (int) (resetKey << 32 >>> 32)));
                    invoke(ReflectionAccess.method(1255638898128768482L, returnKey), ReflectionAccess.field(1203434810357104751L, returnKey).get(this),
                            ReflectionAccess.args(true, null, showKey));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            JBBox note = JBBox.createHorizontalBox();
            note.add(gotLinkLabel);
            note.add(Box.createHorizontalStrut(5));
            note.add(returnLink);
            note.setVisible(false);

            invoke(ReflectionAccess.method(4995718685707985396L, key), ReflectionAccess.field(5141217852341655429L, key).get(this),
                    ReflectionAccess.args(toggleKey, new ToggleListener(this, note)));

            JBBox status = JBBox.createHorizontalBox();
            status.add(descriptionLabel);
            status.add(Box.createHorizontalStrut(5));
            status.add(errorLink);
            status.setBorder(JBUI.Borders.empty());

            panel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
            panel.add(buttonPanel, gridBag.next().insets(JBUI.insetsTop(32)));
            panel.add(Box.createHorizontalGlue(), gridBag.next());
            panel.add(status, gridBag.nextLine().next().coverLine(3).insetTop(22));
            panel.add(note, gridBag.nextLine().next().coverLine(3).insetTop(25));
            panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
            panel.add(downloadLink, gridBag.nextLine().next().coverLine(3).insetBottom(16));

            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isOperationEnabled(RemoteOperation operation, long key) {
        try {
            long stateKey = key ^ 0x54ab20267242L;
            if (operation == null) {
                return false;
            }
            boolean result = (Boolean) invoke(ReflectionAccess.method(3880138710703648834L, key), operation, ReflectionAccess.args(stateKey));
            return !result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createListPanel(long key) {
        try {
            long backKey = key ^ 0x270d5c5c1cccL;
            long itemsKey = key ^ 0xf7da4fa1440L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            panel.setBorder(JBUI.Borders.empty());

            GridBag gridBag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());

            JButton back = (JButton) invoke(ReflectionAccess.method(2034450503148104013L, key), null, ReflectionAccess.args(
                    (char) (backKey >>> 48),
                    IdeBundle.message(decodeString(1147648920 - 27976, -1147648920 - -23933, (int) key), new Object[0]),
                    (ActionListener) event -> {
                        try {
                            long actionKey = 47687196225182L;
                            invoke(ReflectionAccess.method(3245839473204456510L, actionKey), this, ReflectionAccess.args(null, actionKey ^ 0x29d73d40595aL, event));
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    },
                    (char) (backKey << 16 >>> 48),
                    (int) (backKey << 32 >>> 32)));
            back.setPreferredSize(new JBDimension(230, 38));
            back.setMinimumSize(new JBDimension(230, 38));
            panel.add(back, gridBag.nextLine().next());

            invoke(ReflectionAccess.method(2033963815535362510L, key), this, ReflectionAccess.args(itemsKey, (Consumer<List>) list -> {
                try {
                    long listKey = 89833492206289L;
                    long separatorKey = listKey ^ 0x3b2df54d1a42L;
                    long boxKey = listKey ^ 0x710b56560ed8L;
                    boolean empty = (Boolean) invoke(ReflectionAccess.method(6020259188446288861L, listKey), list, ReflectionAccess.noArgs());
                    if (!empty) {
                        JComponent separator = (JComponent) invoke(ReflectionAccess.method(5862015558441884130L, listKey), null, ReflectionAccess.args(separatorKey));
                        panel.add(separator, gridBag.nextLine().next().insets(5, 0, 5, 0));

                        JBBox box = (JBBox) invoke(ReflectionAccess.method(5862235285387646175L, listKey), null, ReflectionAccess.args(boxKey));
                        list.forEach((Consumer<Pair>) pair -> {
                            try {
                                long pairKey = 12711048032518L;
                                long itemButtonKey = pairKey ^ 0x2058d5716a07L;
                                if (box.getComponentCount() > 0) {
                                    box.add(Box.createHorizontalGlue());
                                }
                                JComponent result = (JComponent) invoke(ReflectionAccess.method(-5578851183914904945L, pairKey), this, ReflectionAccess.args(
                                        (char) (itemButtonKey >>> 48), (char) (itemButtonKey << 16 >>> 48),
                                        (ConfigItem) pair.first, (Image) pair.second, (int) (itemButtonKey << 32 >>> 32)));
                                box.add(result);
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        panel.add(box, gridBag.nextLine().next());
                        revalidate();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }));

            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBBox createEmptyBox(long key) {
        return new ConsentBox(0);
    }

    private JComponent createIconButton(char keyHigh, char keyMid, ConfigItem item, Image image, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long nameKey = key ^ 0x79c4c859297fL;
            JButton something = new IconButton(this);
            AccessibleContext accessibleContext = something.getAccessibleContext();
            String accessibleName = (String) invoke(ReflectionAccess.method(-2840251147817715701L, key), item, ReflectionAccess.args(nameKey));
            accessibleContext.setAccessibleName(accessibleName);
            Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
            something.setIcon(icon);
            something.setOpaque(false);
            something.setCursor(Cursor.getPredefinedCursor(12));
            something.setContentAreaFilled(false);
            something.addActionListener(event -> {
                try {
                    long clickKey = 12322148022242L;
                    invoke(ReflectionAccess.method(8392362962357040450L, clickKey), this, ReflectionAccess.args(item, clickKey ^ 0x9bcce650026L, event));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Dimension preferredSize = something.getPreferredSize();
            preferredSize.width = 30;
            something.setPreferredSize(preferredSize);
            return something;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void fetchItems(long key, Consumer consumer) {
        try {
            long requestKey = key ^ 0x5e8ede1c6df3L;
            Object client = ReflectionAccess.field(605289345666701498L, key).get(this);
            Object future = invoke(ReflectionAccess.method(610725771885395799L, key), client, ReflectionAccess.args(requestKey));
            Object timedFuture = invoke(ReflectionAccess.method(610360878982026019L, key), future, ReflectionAccess.args(5000L, TimeUnit.MILLISECONDS));
            Object recoveredFuture = invoke(ReflectionAccess.method(610287404425473018L, key), timedFuture,
                    ReflectionAccess.args((Function<Throwable, List>) error -> {
                        try {
                            long fallbackKey = 139351529731844L;
                            return (List) invoke(ReflectionAccess.method(-5293889342299986649L, fallbackKey), null, ReflectionAccess.noArgs());
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }));
            Object mappedFuture = invoke(ReflectionAccess.method(610504165292915361L, key), recoveredFuture,
                    ReflectionAccess.args((Function<List, List>) list -> ContainerUtil.map(list, item -> pairWithImage((ConfigItem) item)),
                            AppExecutorUtil.getAppExecutorService()));
            invoke(ReflectionAccess.method(686332782828013557L, key), mappedFuture, ReflectionAccess.args(consumer, EdtExecutorService.getInstance()));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Pair pairWithImage(ConfigItem item) {
        try {
            long key = 25906391076771L;
            Image icon = (Image) invoke(ReflectionAccess.method(-3731702981100050719L, key), null, ReflectionAccess.args(item, key ^ 0x480a63115317L));
            return new Pair(item, icon);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Image loadIcon(ConfigItem item, long key) {
        try {
            long darkKey = key ^ 0x7282cd6ccf4fL;
            long lightKey = key ^ 0x7ec86175f6fdL;
            String iconPath;
            if (UIUtil.isUnderDarcula()) {
                iconPath = (String) invoke(ReflectionAccess.method(-6980356870782663705L, key), item, ReflectionAccess.args(darkKey));
            } else {
                iconPath = (String) invoke(ReflectionAccess.method(-6980437413202234125L, key), item,
                        ReflectionAccess.args((char) (lightKey >>> 48), (char) (lightKey << 16 >>> 48), (int) (lightKey << 32 >>> 32)));
            }
            try {
                if (iconPath.equals(decodeString(-1372696110 + -(char) -31614, -1372696110 - 32036, (int) key))) {
                    String iconData = decodeString(-1372696110 + -(char) -31615, 1372696110 + (char) -30264, (int) key);
                    return SVGLoader.load(new ByteArrayInputStream(iconData.getBytes(StandardCharsets.UTF_8)), 1.0f);
                }
                return SVGLoader.load(new URL(iconPath), 1.0f);
            } catch (IOException e) {
                ((Logger) ReflectionAccess.field(-6980166312635547104L, key).get(null))
                        .warn(decodeString(-1372696110 + -(char) -31616, 1372696110 + 26117, (int) key) + iconPath, e);
            } catch (Exception e) {
                ((Logger) ReflectionAccess.field(-6980166312635547104L, key).get(null))
                        .error(decodeString(-1372696110 + -(char) -31617, -1372696110 - 28471, (int) key), e);
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void handleAction(ConfigItem item, long key, ActionEvent e) {
        try {
            long selectKey = key ^ 0x353b11d28eebL;
            long idKey = key ^ 0x2fbc00ded96cL;
            long loggerKey = key ^ 0x42eaf207342L;
            long eventKey = key ^ 0x412776bc8e66L;
            invoke(ReflectionAccess.method(8525494389500235539L, key), ReflectionAccess.field(8379237305406432405L, key).get(this),
                    ReflectionAccess.args(item, selectKey));
            String refinedItemId;
            if (item == null) {
                refinedItemId = decodeString(925092060 + 23880, -925092060 + -(char) -19759, (int) key);
            } else {
                refinedItemId = (String) invoke(ReflectionAccess.method(8546976684222457289L, key), item, ReflectionAccess.args(idKey));
            }
            Object usageLogger = invoke(ReflectionAccess.method(8527456846718163079L, key), null, ReflectionAccess.args(loggerKey));
            invoke(ReflectionAccess.method(8525525504153403046L, key), usageLogger, ReflectionAccess.args(eventKey,
                    ReflectionAccess.field(8379336518729225425L, key).get(null),
                    ReflectionAccess.field(8379430094419099894L, key).get(null),
                    refinedItemId,
                    FusInputEvent.from(e)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createSeparator(long key) {
        SeparatorWithText separator = new SeparatorWithText();
        separator.setCaption(IdeBundle.message(decodeString(136968150 - (char) -8604, -136968150 - -(char) -31112, (int) key),
                new Object[0]));
        separator.setCaptionCentered(true);
        separator.setFont(JBFont.regular());
        return separator;
    }

    private void showPopup(@NotNull @Nls String text, @NotNull JComponent c, long key) {
        try {
            JPanel panel = new JPanel();
            panel.add(new JLabel(text));
            panel.setBackground(JBColor.background());
            panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
            Popup popup = (Popup) invoke(ReflectionAccess.method(2215270376662567133L, key), null, ReflectionAccess.args(c, panel));
            popup.show();
            new Alarm(this).addRequest(popup::hide, 3000);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Popup createPopup(JComponent c, JComponent contentComponent) {
        Dimension preferredSize = contentComponent.getPreferredSize();
        int x = c.getSize().width / 2 - preferredSize.width / 2;
        int y = -preferredSize.height - 5;
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, c);
        return PopupFactory.getSharedInstance().getPopup(c, contentComponent, point.x, point.y);
    }

    // Calls a reflectively resolved member and rethrows what its body threw.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String decodeString(int startIndex, int endIndex, int keyComponent) {
        int index = (startIndex ^ keyComponent ^ 0x51f4) & 0xFFFF;

        if (decodedCache[index] == null) {
            char[] charArray = decodedStrings[index].toCharArray();

            int code;
            switch (charArray[0] & 0xFF) {
                case 0:
                    code = 122;
                    break;
                case 1:
                    code = 216;
                    break;
                case 2:
                    code = 223;
                    break;
                case 3:
                    code = 106;
                    break;
                case 4:
                    code = 56;
                    break;
                case 5:
                    code = 76;
                    break;
                case 6:
                    code = 20;
                    break;
                case 7:
                    code = 23;
                    break;
                case 8:
                    code = 179;
                    break;
                case 9:
                    code = 98;
                    break;
                case 10:
                    code = 178;
                    break;
                case 11:
                    code = 94;
                    break;
                case 12:
                    code = 236;
                    break;
                case 13:
                    code = 185;
                    break;
                case 14:
                    code = 107;
                    break;
                case 15:
                    code = 219;
                    break;
                case 16:
                    code = 190;
                    break;
                case 17:
                    code = 237;
                    break;
                case 18:
                    code = 59;
                    break;
                case 19:
                    code = 243;
                    break;
                case 20:
                    code = 30;
                    break;
                case 21:
                    code = 61;
                    break;
                case 22:
                    code = 137;
                    break;
                case 23:
                    code = 25;
                    break;
                case 24:
                    code = 12;
                    break;
                case 25:
                    code = 169;
                    break;
                case 26:
                    code = 200;
                    break;
                case 27:
                    code = 22;
                    break;
                case 28:
                    code = 157;
                    break;
                case 29:
                    code = 85;
                    break;
                case 30:
                    code = 158;
                    break;
                case 31:
                    code = 86;
                    break;
                case 32:
                    code = 69;
                    break;
                case 33:
                    code = 156;
                    break;
                case 34:
                    code = 244;
                    break;
                case 35:
                    code = 74;
                    break;
                case 36:
                    code = 72;
                    break;
                case 37:
                    code = 204;
                    break;
                case 38:
                    code = 215;
                    break;
                case 39:
                    code = 42;
                    break;
                case 40:
                    code = 9;
                    break;
                case 41:
                    code = 70;
                    break;
                case 42:
                    code = 208;
                    break;
                case 43:
                    code = 92;
                    break;
                case 44:
                    code = 113;
                    break;
                case 45:
                    code = 152;
                    break;
                case 46:
                    code = 105;
                    break;
                case 47:
                    code = 197;
                    break;
                case 48:
                    code = 214;
                    break;
                case 49:
                    code = 53;
                    break;
                case 50:
                    code = 6;
                    break;
                case 51:
                    code = 199;
                    break;
                case 52:
                    code = 229;
                    break;
                case 53:
                    code = 102;
                    break;
                case 54:
                    code = 255;
                    break;
                case 55:
                    code = 50;
                    break;
                case 56:
                    code = 83;
                    break;
                case 57:
                    code = 203;
                    break;
                case 58:
                    code = 139;
                    break;
                case 59:
                    code = 38;
                    break;
                case 60:
                    code = 95;
                    break;
                case 61:
                    code = 145;
                    break;
                case 62:
                    code = 129;
                    break;
                case 63:
                    code = 210;
                    break;
                case 64:
                    code = 160;
                    break;
                case 65:
                    code = 146;
                    break;
                case 66:
                    code = 44;
                    break;
                case 67:
                    code = 192;
                    break;
                case 68:
                    code = 88;
                    break;
                case 69:
                    code = 108;
                    break;
                case 70:
                    code = 41;
                    break;
                case 71:
                    code = 29;
                    break;
                case 72:
                    code = 252;
                    break;
                case 73:
                    code = 245;
                    break;
                case 74:
                    code = 196;
                    break;
                case 75:
                    code = 249;
                    break;
                case 76:
                    code = 138;
                    break;
                case 77:
                    code = 115;
                    break;
                case 78:
                    code = 40;
                    break;
                case 79:
                    code = 166;
                    break;
                case 80:
                    code = 165;
                    break;
                case 81:
                    code = 117;
                    break;
                case 82:
                    code = 15;
                    break;
                case 83:
                    code = 238;
                    break;
                case 84:
                    code = 167;
                    break;
                case 85:
                    code = 232;
                    break;
                case 86:
                    code = 17;
                    break;
                case 87:
                    code = 174;
                    break;
                case 88:
                    code = 14;
                    break;
                case 89:
                    code = 173;
                    break;
                case 90:
                    code = 184;
                    break;
                case 91:
                    code = 231;
                    break;
                case 92:
                    code = 2;
                    break;
                case 93:
                    code = 141;
                    break;
                case 94:
                    code = 175;
                    break;
                case 95:
                    code = 7;
                    break;
                case 96:
                    code = 101;
                    break;
                case 97:
                    code = 11;
                    break;
                case 98:
                    code = 153;
                    break;
                case 99:
                    code = 58;
                    break;
                case 100:
                    code = 140;
                    break;
                case 101:
                    code = 37;
                    break;
                case 102:
                    code = 206;
                    break;
                case 103:
                    code = 126;
                    break;
                case 104:
                    code = 65;
                    break;
                case 105:
                    code = 54;
                    break;
                case 106:
                    code = 66;
                    break;
                case 107:
                    code = 63;
                    break;
                case 108:
                    code = 159;
                    break;
                case 109:
                    code = 31;
                    break;
                case 110:
                    code = 132;
                    break;
                case 111:
                    code = 112;
                    break;
                case 112:
                    code = 189;
                    break;
                case 113:
                    code = 62;
                    break;
                case 114:
                    code = 227;
                    break;
                case 115:
                    code = 100;
                    break;
                case 116:
                    code = 161;
                    break;
                case 117:
                    code = 99;
                    break;
                case 118:
                    code = 46;
                    break;
                case 119:
                    code = 225;
                    break;
                case 120:
                    code = 220;
                    break;
                case 121:
                    code = 49;
                    break;
                case 122:
                    code = 164;
                    break;
                case 123:
                    code = 109;
                    break;
                case 124:
                    code = 212;
                    break;
                case 125:
                    code = 193;
                    break;
                case 126:
                    code = 19;
                    break;
                case 127:
                    code = 1;
                    break;
                case 128:
                    code = 79;
                    break;
                case 129:
                    code = 28;
                    break;
                case 130:
                    code = 96;
                    break;
                case 131:
                    code = 201;
                    break;
                case 132:
                    code = 163;
                    break;
                case 133:
                    code = 168;
                    break;
                case 134:
                    code = 110;
                    break;
                case 135:
                    code = 47;
                    break;
                case 136:
                    code = 228;
                    break;
                case 137:
                    code = 10;
                    break;
                case 138:
                    code = 240;
                    break;
                case 139:
                    code = 124;
                    break;
                case 140:
                    code = 60;
                    break;
                case 141:
                    code = 75;
                    break;
                case 142:
                    code = 142;
                    break;
                case 143:
                    code = 36;
                    break;
                case 144:
                    code = 239;
                    break;
                case 145:
                    code = 33;
                    break;
                case 146:
                    code = 67;
                    break;
                case 147:
                    code = 202;
                    break;
                case 148:
                    code = 21;
                    break;
                case 149:
                    code = 148;
                    break;
                case 150:
                    code = 111;
                    break;
                case 151:
                    code = 162;
                    break;
                case 152:
                    code = 35;
                    break;
                case 153:
                    code = 230;
                    break;
                case 154:
                    code = 16;
                    break;
                case 155:
                    code = 43;
                    break;
                case 156:
                    code = 226;
                    break;
                case 157:
                    code = 121;
                    break;
                case 158:
                    code = 81;
                    break;
                case 159:
                    code = 198;
                    break;
                case 160:
                    code = 13;
                    break;
                case 161:
                    code = 68;
                    break;
                case 162:
                    code = 143;
                    break;
                case 163:
                    code = 182;
                    break;
                case 164:
                    code = 73;
                    break;
                case 165:
                    code = 194;
                    break;
                case 166:
                    code = 48;
                    break;
                case 167:
                    code = 127;
                    break;
                case 168:
                    code = 114;
                    break;
                case 169:
                    code = 253;
                    break;
                case 170:
                    code = 119;
                    break;
                case 171:
                    code = 39;
                    break;
                case 172:
                    code = 217;
                    break;
                case 173:
                    code = 222;
                    break;
                case 174:
                    code = 241;
                    break;
                case 175:
                    code = 150;
                    break;
                case 176:
                    code = 52;
                    break;
                case 177:
                    code = 131;
                    break;
                case 178:
                    code = 170;
                    break;
                case 179:
                    code = 135;
                    break;
                case 180:
                    code = 172;
                    break;
                case 181:
                    code = 4;
                    break;
                case 182:
                    code = 134;
                    break;
                case 183:
                    code = 51;
                    break;
                case 184:
                    code = 120;
                    break;
                case 185:
                    code = 0;
                    break;
                case 186:
                    code = 125;
                    break;
                case 187:
                    code = 90;
                    break;
                case 188:
                    code = 149;
                    break;
                case 189:
                    code = 91;
                    break;
                case 190:
                    code = 3;
                    break;
                case 191:
                    code = 82;
                    break;
                case 192:
                    code = 104;
                    break;
                case 193:
                    code = 5;
                    break;
                case 194:
                    code = 254;
                    break;
                case 195:
                    code = 93;
                    break;
                case 196:
                    code = 144;
                    break;
                case 197:
                    code = 171;
                    break;
                case 198:
                    code = 80;
                    break;
                case 199:
                    code = 78;
                    break;
                case 200:
                    code = 26;
                    break;
                case 201:
                    code = 130;
                    break;
                case 202:
                    code = 247;
                    break;
                case 203:
                    code = 180;
                    break;
                case 204:
                    code = 211;
                    break;
                case 205:
                    code = 103;
                    break;
                case 206:
                    code = 32;
                    break;
                case 207:
                    code = 250;
                    break;
                case 208:
                    code = 89;
                    break;
                case 209:
                    code = 181;
                    break;
                case 210:
                    code = 213;
                    break;
                case 211:
                    code = 24;
                    break;
                case 212:
                    code = 176;
                    break;
                case 213:
                    code = 77;
                    break;
                case 214:
                    code = 224;
                    break;
                case 215:
                    code = 147;
                    break;
                case 216:
                    code = 116;
                    break;
                case 217:
                    code = 155;
                    break;
                case 218:
                    code = 248;
                    break;
                case 219:
                    code = 246;
                    break;
                case 220:
                    code = 87;
                    break;
                case 221:
                    code = 123;
                    break;
                case 222:
                    code = 45;
                    break;
                case 223:
                    code = 57;
                    break;
                case 224:
                    code = 151;
                    break;
                case 225:
                    code = 84;
                    break;
                case 226:
                    code = 242;
                    break;
                case 227:
                    code = 188;
                    break;
                case 228:
                    code = 118;
                    break;
                case 229:
                    code = 234;
                    break;
                case 230:
                    code = 209;
                    break;
                case 231:
                    code = 183;
                    break;
                case 232:
                    code = 27;
                    break;
                case 233:
                    code = 8;
                    break;
                case 234:
                    code = 233;
                    break;
                case 235:
                    code = 64;
                    break;
                case 236:
                    code = 187;
                    break;
                case 237:
                    code = 133;
                    break;
                case 238:
                    code = 128;
                    break;
                case 239:
                    code = 154;
                    break;
                case 240:
                    code = 207;
                    break;
                case 241:
                    code = 71;
                    break;
                case 242:
                    code = 251;
                    break;
                case 243:
                    code = 55;
                    break;
                case 244:
                    code = 97;
                    break;
                case 245:
                    code = 235;
                    break;
                case 246:
                    code = 177;
                    break;
                case 247:
                    code = 221;
                    break;
                case 248:
                    code = 218;
                    break;
                case 249:
                    code = 186;
                    break;
                case 250:
                    code = 191;
                    break;
                case 251:
                    code = 205;
                    break;
                case 252:
                    code = 18;
                    break;
                case 253:
                    code = 34;
                    break;
                case 254:
                    code = 136;
                    break;
                default:
                    code = 195;
                    break;
            }

            int outerKey = endIndex ^ keyComponent;
            int key1 = (outerKey & 0xFF) - code;
            if (key1 < 0) key1 += 256;
            int key2 = ((outerKey & 0xFFFF) >>> 8) - code;
            if (key2 < 0) key2 += 256;

            for (int i = 0; i < charArray.length; ++i) {
                charArray[i] = i % 2 == 0 ? (char) (charArray[i] ^ key1) : (char) (charArray[i] ^ key2);
                if ((i % 2) == 0) {
                    key1 = (charArray[i] ^ (key1 >>> 3 | key1 << 5)) & 0xFF;
                } else {
                    key2 = (charArray[i] ^ (key2 >>> 3 | key2 << 5)) & 0xFF;
                }
            }

            decodedCache[index] = new String(charArray).intern();
        }

        return decodedCache[index];
    }
}
