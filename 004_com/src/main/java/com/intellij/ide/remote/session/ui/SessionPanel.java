package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.ActionHandler;
import com.intellij.ide.about.ActionItem;
import com.intellij.ide.about.CommandItem;
import com.intellij.ide.about.Item2;
import com.intellij.ide.about.LinkItem;
import com.intellij.ide.about.Node2;
import com.intellij.ide.about.PerpetualTrial;
import com.intellij.ide.about.Presenter2;
import com.intellij.ide.about.ToggleItem;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class SessionPanel extends NotificationBasePanel<Presenter2> {
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    // Unpacks the two chunked string tables into ENCRYPTED_STRINGS.
    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char partLength = '\u001f';
        int index = -1;
        int key = 83;
        boolean secondTable = false;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + partLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0: mask = 118; break;
                    case 1: mask = 81; break;
                    case 2: mask = 17; break;
                    case 3: mask = 37; break;
                    case 4: mask = 64; break;
                    case 5: mask = 108; break;
                    default: mask = 3; break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            index += partLength;
            if (index < length) {
                partLength = data.charAt(index);
                continue;
            }
            if (secondTable) {
                break;
            }
            data = "";
            length = ""
                    .length();
            partLength = '\u0006';
            index = -1;
            key = 100;
            secondTable = true;
        }
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[17];
    }

    SessionPanel(@NotNull Presenter2 presenter, long key) {
        super(key ^ 0x7fbf1dd69f60L, presenter);
    }

    @Override
    protected boolean isBannerEnabled() {
        return true;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x5eec6ceef7f3L;
            long infoKey = key ^ 0x223ac28d90cdL;
            long buttonsKey = key ^ 0x2d77dedb4f0cL;
            // members are resolved reflectively from the encoded key pairs
            Object[] panelArgs = ReflectiveAccess.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48),
                    (int) (panelKey << 32 >>> 32));
            Method createPanel = ReflectiveAccess.method(3502139017693750337L, key);
            JBPanel root;
            try {
                root = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(root);
            root.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] infoArgs = ReflectiveAccess.args((char) (infoKey >>> 48), (char) (infoKey << 16 >>> 48),
                    (int) (infoKey << 32 >>> 32));
            Method createInfo = ReflectiveAccess.method(3546846118929508149L, key);
            JComponent info;
            try {
                info = (JComponent) createInfo.invoke(this, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonsArgs = ReflectiveAccess.args(buttonsKey);
            Method createButtons = ReflectiveAccess.method(3547455448772676974L, key);
            JComponent buttons;
            try {
                buttons = (JComponent) createButtons.invoke(this, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontal.addGap(0, 0, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(info).addComponent(buttons))
                .addGap(0, 0, Short.MAX_VALUE);
            vertical.addGap(0, 0, Short.MAX_VALUE)
                .addComponent(info)
                .addGap(JBUI.scale(40))
                .addComponent(buttons)
                .addGap(JBUI.scale(14))
                .addGap(0, 0, Short.MAX_VALUE);
            return root;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    int getColumnCount(long key) {
        return 0;
    }

    @NotNull
    private JComponent createInfoPanel(char keyHigh, char keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long panelKey = key ^ 0x7cd6ae63673eL;
            long subscribeKey = key ^ 0x2f2b2594ddd7L;
            Object[] panelArgs = ReflectiveAccess.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48),
                    (int) (panelKey << 32 >>> 32));
            Method createPanel = ReflectiveAccess.method(-6892975990697986932L, key);
            JBPanel infoPanel;
            try {
                infoPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Presenter2 presenter = (Presenter2) ReflectiveAccess.field(-6893520505414054108L, key).get(this);
            Object[] subscribeArgs = ReflectiveAccess.args(ReflectiveAccess.field(-6893112253553614352L, key).get(null),
                    ReflectiveAccess.field(-6776326033983747131L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 61174057200049L;
                    long titleKey = lambdaKey ^ 0x64180db884bfL;
                    long messageKey = lambdaKey ^ 0x6dc8b423d4ccL;
                    infoPanel.removeAll();
                    GroupLayout infoRootLayout = new GroupLayout(infoPanel);
                    infoPanel.setLayout(infoRootLayout);
                    GroupLayout.ParallelGroup horizontal = infoRootLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vertical = infoRootLayout.createSequentialGroup();
                    infoRootLayout.setHorizontalGroup(horizontal);
                    infoRootLayout.setVerticalGroup(vertical);
                    String error = (String) pair.first;
                    Item2 main = (Item2) pair.second;
                    if (error != null && main != null) {
                        JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
                        boolean trial = main instanceof PerpetualTrial;
                        String title;
                        if (trial) {
                            title = error;
                        } else {
                            Object[] titleArgs = ReflectiveAccess.args(titleKey, main);
                            Method titleMethod = ReflectiveAccess.method(-1546639599535449587L, lambdaKey);
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        JLabel headerLabel = new JLabel(title);
                        JLabel nameLabel;
                        if (trial) {
                            Object[] messageArgs = ReflectiveAccess.args(lookupText(838061580 - (char) -2779,
                                    -837930510 + -(char) -5055, (int) lambdaKey), messageKey, new Object[0]);
                            Method messageMethod = ReflectiveAccess.method(-1670111061008506383L, lambdaKey);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            nameLabel = new JLabel(message);
                        } else {
                            nameLabel = null;
                        }
                        JBFont font = JBFont.regular();
                        float size = trial ? 17.0F : 11.0F;
                        headerLabel.setFont(font.biggerOn(size).asBold());
                        horizontal.addComponent(iconLabel)
                            .addComponent(headerLabel);
                        if (nameLabel != null) {
                            horizontal.addComponent(nameLabel);
                        }
                        vertical.addGap(JBUI.scale(8))
                            .addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(headerLabel);
                        if (nameLabel != null) {
                            vertical.addGap(JBUI.scale(6))
                                .addComponent(nameLabel);
                        }
                    }
                    infoPanel.revalidate();
                    infoPanel.repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, subscribeKey);
            Method subscribe = ReflectiveAccess.method(-6893065853452301286L, key);
            try {
                subscribe.invoke(presenter, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return infoPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    private static String titleOf(long key, Item2 item) {
        try {
            long formatKey = key ^ 0x9d0b99b5073L;
            long countKey = key ^ 0x20d2526db9faL;
            if (item instanceof ActionItem) {
                Object[] formatArgs = ReflectiveAccess.args(lookupText(1011467190 + (char) -26458,
                        1011467190 + 26165, (int) key), formatKey, new Object[0]);
                Method format = ReflectiveAccess.method(7813172296345691470L, key);
                try {
                    return (String) format.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!(item instanceof LinkItem)) {
                return lookupText(1011467190 + (char) -26456, 1011467190 + 29576, (int) key);
            }
            LinkItem link = (LinkItem) item;
            String pattern = lookupText(1011467190 + (char) -26457, -1011467190 - 31388, (int) key);
            Object[] params = new Object[1];
            Object[] countArgs = ReflectiveAccess.args(countKey);
            Method countMethod = ReflectiveAccess.method(7942564975133756039L, key);
            int count;
            try {
                count = (Integer) countMethod.invoke(link, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            params[0] = count;
            Object[] formatArgs = ReflectiveAccess.args(pattern, formatKey, params);
            Method format = ReflectiveAccess.method(7813172296345691470L, key);
            try {
                return (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createButtonsPanel(long key) {
        try {
            long panelKey = key ^ 0x739bb235b8ffL;
            long subscribeKey = key ^ 0x7de9032197a5L;
            Object[] panelArgs = ReflectiveAccess.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48),
                    (int) (panelKey << 32 >>> 32));
            Method createPanel = ReflectiveAccess.method(9193594609722239821L, key);
            JBPanel buttonsPanel;
            try {
                buttonsPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Presenter2 presenter = (Presenter2) ReflectiveAccess.field(9193048411102400741L, key).get(this);
            Object[] subscribeArgs = ReflectiveAccess.args(ReflectiveAccess.field(9187703856559353480L, key).get(null),
                    subscribeKey, (Consumer<List>) items -> {
                try {
                    long lambdaKey = 113407482135324L;
                    long buttonKey = lambdaKey ^ 0x227c6ea34b08L;
                    long focusKey = lambdaKey ^ 0x1a86152e3c85L;
                    long defaultKey = lambdaKey ^ 0x5d9fbe4309f8L;
                    long extraKey = lambdaKey ^ 0x1a518bca7edeL;
                    buttonsPanel.removeAll();
                    GroupLayout root = new GroupLayout(buttonsPanel);
                    buttonsPanel.setLayout(root);
                    GroupLayout.ParallelGroup horizontal = root.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vertical = root.createSequentialGroup();
                    root.setHorizontalGroup(horizontal);
                    root.setVerticalGroup(vertical);
                    List<JButton> buttons = new ArrayList<>();
                    if (items != null) {
                        int index = 0;
                        while (true) {
                            Method sizeMethod = ReflectiveAccess.method(179922970940864356L, lambdaKey);
                            int size;
                            try {
                                size = (Integer) sizeMethod.invoke(items, ReflectiveAccess.noArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (index >= size) {
                                vertical.addGap(JBUI.scale(24));
                                break;
                            }
                            Method getMethod = ReflectiveAccess.method(178280356677086865L, lambdaKey);
                            Object item;
                            try {
                                item = getMethod.invoke(items, ReflectiveAccess.args(index));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] buttonArgs = ReflectiveAccess.args((Node2) item, (char) (buttonKey >>> 48),
                                    (char) (buttonKey << 16 >>> 48), (int) (buttonKey << 32 >>> 32));
                            Method createButtonMethod = ReflectiveAccess.method(12179259671677950L, lambdaKey);
                            JButton button;
                            try {
                                button = (JButton) createButtonMethod.invoke(this, buttonArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // the first button gets two extra setup calls
                            if (index == 0) {
                                Method firstSetup = ReflectiveAccess.method(122787725533933242L, lambdaKey);
                                try {
                                    firstSetup.invoke(this, ReflectiveAccess.args(button, focusKey));
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] defaultArgs = ReflectiveAccess.args((char) (defaultKey >>> 48),
                                        (char) (defaultKey << 16 >>> 48), (int) (defaultKey << 32 >>> 32), button);
                                Method secondSetup = ReflectiveAccess.method(8136908097762368L, lambdaKey);
                                try {
                                    secondSetup.invoke(this, defaultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Method addMethod = ReflectiveAccess.method(90109272157784669L, lambdaKey);
                            try {
                                addMethod.invoke(buttons, ReflectiveAccess.args(button));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            int width = JBUI.scale(286);
                            int height = JBUI.scale(46);
                            horizontal.addComponent(button, -1, width, width);
                            vertical.addComponent(button, -1, height, height);
                            Method sizeAgain = ReflectiveAccess.method(179922970940864356L, lambdaKey);
                            int currentSize;
                            try {
                                currentSize = (Integer) sizeAgain.invoke(items, ReflectiveAccess.noArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (index < currentSize - 1) {
                                vertical.addGap(JBUI.scale(6));
                            }
                            index++;
                        }
                        Object[] extraArgs = ReflectiveAccess.args((char) (extraKey >>> 48), (char) (extraKey << 16 >>> 48),
                                (int) (extraKey << 32 >>> 32));
                        Method createExtra = ReflectiveAccess.method(12147355911861735L, lambdaKey);
                        JButton extraButton;
                        try {
                            extraButton = (JButton) createExtra.invoke(null, extraArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        horizontal.addComponent(extraButton);
                        vertical.addComponent(extraButton);
                        vertical.addGap(JBUI.scale(8));
                    }
                    Method toArrayMethod = ReflectiveAccess.method(12377610928298380L, lambdaKey);
                    Object buttonArray;
                    try {
                        buttonArray = toArrayMethod.invoke(buttons, ReflectiveAccess.args(new JButton[0]));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    root.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonArray);
                    buttonsPanel.revalidate();
                    buttonsPanel.repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method subscribe = ReflectiveAccess.method(9179803462382832630L, key);
            try {
                subscribe.invoke(presenter, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return buttonsPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JButton createButton(@NotNull Node2 node, char keyHigh, char keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long textKey = key ^ 0x7287534c602fL;
            long actionButtonKey = key ^ 0x130c412618b7L;
            long commandKey = key ^ 0x7ee38ecf15a6L;
            long commandButtonKey = key ^ 0x26b22ae0670aL;
            long toggleKey = key ^ 0x27f099981838L;
            Method textMethod = ReflectiveAccess.method(5416885553484066303L, key);
            String text;
            try {
                text = (String) textMethod.invoke(node, ReflectiveAccess.args(textKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (node instanceof ActionHandler) {
                ActionHandler handler = (ActionHandler) node;
                Method createActionButton = ReflectiveAccess.method(5416765973468313389L, key);
                JButton result;
                try {
                    result = (JButton) createActionButton.invoke(this, ReflectiveAccess.args(actionButtonKey, text));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                result.addActionListener(event -> {
                    try {
                        long lambdaKey = 104940092129330L;
                        Method perform = ReflectiveAccess.method(218678971724542654L, lambdaKey);
                        try {
                            perform.invoke(handler, ReflectiveAccess.args(lambdaKey ^ 0x63432e52b5cL));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                return result;
            }
            if (node instanceof CommandItem) {
                CommandItem commandItem = (CommandItem) node;
                Method commandMethod = ReflectiveAccess.method(5417075672512917942L, key);
                String command;
                try {
                    command = (String) commandMethod.invoke(commandItem, ReflectiveAccess.args(commandKey));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Method prepare = ReflectiveAccess.method(5374421479343042100L, key);
                try {
                    prepare.invoke(null, ReflectiveAccess.args(commandItem));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] commandButtonArgs = ReflectiveAccess.args(text, commandButtonKey, command,
                        (Supplier<CompletionStage>) () -> commandItem.execute());
                Method createCommandButton = ReflectiveAccess.method(5417031360044501107L, key);
                JButton b;
                try {
                    b = (JButton) createCommandButton.invoke(this, commandButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return b;
            }
            if (!(node instanceof ToggleItem)) {
                throw new IllegalArgumentException(lookupText(-770429460 + -(char) -19289, -770429460 + -(char) -18535,
                        (int) key) + String.valueOf(node));
            }
            ToggleItem toggle = (ToggleItem) node;
            Object[] toggleArgs = ReflectiveAccess.args((char) (toggleKey >>> 48), (char) (toggleKey << 16 >>> 48), text,
                    ReflectiveAccess.field(5372748579449344601L, key).get(this), (int) (toggleKey << 32 >>> 32));
            Method createToggleButton = ReflectiveAccess.method(5383401859550491195L, key);
            JButton toggleButton;
            try {
                toggleButton = (JButton) createToggleButton.invoke(null, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            toggleButton.addActionListener(event -> {
                try {
                    long lambdaKey = 19136011976557L;
                    Method toggleMethod = ReflectiveAccess.method(4348025873937495268L, lambdaKey);
                    try {
                        toggleMethod.invoke(toggle, ReflectiveAccess.args(lambdaKey ^ 0x3100a23e22bdL));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            return toggleButton;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes and caches the string stored in the slot selected by the first and third arguments.
    private static String lookupText(int slotKey, int valueKey, int key) {
        int slot = (slotKey ^ key ^ 0x3152) & 0xffff;
        if (DECRYPTED_STRINGS[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 225; break;
                case 1: offset = 152; break;
                case 2: offset = 34; break;
                case 3: offset = 57; break;
                case 4: offset = 181; break;
                case 5: offset = 237; break;
                case 6: offset = 167; break;
                case 7: offset = 179; break;
                case 8: offset = 131; break;
                case 9: offset = 123; break;
                case 10: offset = 183; break;
                case 11: offset = 147; break;
                case 12: offset = 121; break;
                case 13: offset = 13; break;
                case 14: offset = 243; break;
                case 15: offset = 102; break;
                case 16: offset = 43; break;
                case 17: offset = 241; break;
                case 18: offset = 103; break;
                case 19: offset = 20; break;
                case 20: offset = 44; break;
                case 21: offset = 79; break;
                case 22: offset = 227; break;
                case 23: offset = 24; break;
                case 24: offset = 61; break;
                case 25: offset = 47; break;
                case 26: offset = 23; break;
                case 27: offset = 188; break;
                case 28: offset = 119; break;
                case 29: offset = 72; break;
                case 30: offset = 113; break;
                case 31: offset = 12; break;
                case 32: offset = 137; break;
                case 33: offset = 217; break;
                case 34: offset = 111; break;
                case 35: offset = 83; break;
                case 36: offset = 252; break;
                case 37: offset = 53; break;
                case 38: offset = 3; break;
                case 39: offset = 107; break;
                case 40: offset = 213; break;
                case 41: offset = 194; break;
                case 42: offset = 254; break;
                case 43: offset = 109; break;
                case 44: offset = 169; break;
                case 45: offset = 0; break;
                case 46: offset = 81; break;
                case 47: offset = 138; break;
                case 48: offset = 39; break;
                case 49: offset = 255; break;
                case 50: offset = 4; break;
                case 51: offset = 87; break;
                case 52: offset = 48; break;
                case 53: offset = 143; break;
                case 54: offset = 84; break;
                case 55: offset = 195; break;
                case 56: offset = 180; break;
                case 57: offset = 90; break;
                case 58: offset = 8; break;
                case 59: offset = 132; break;
                case 60: offset = 56; break;
                case 61: offset = 145; break;
                case 62: offset = 26; break;
                case 63: offset = 37; break;
                case 64: offset = 157; break;
                case 65: offset = 196; break;
                case 66: offset = 235; break;
                case 67: offset = 54; break;
                case 68: offset = 203; break;
                case 69: offset = 162; break;
                case 70: offset = 68; break;
                case 71: offset = 207; break;
                case 72: offset = 163; break;
                case 73: offset = 82; break;
                case 74: offset = 248; break;
                case 75: offset = 114; break;
                case 76: offset = 2; break;
                case 77: offset = 198; break;
                case 78: offset = 173; break;
                case 79: offset = 164; break;
                case 80: offset = 220; break;
                case 81: offset = 239; break;
                case 82: offset = 33; break;
                case 83: offset = 124; break;
                case 84: offset = 127; break;
                case 85: offset = 226; break;
                case 86: offset = 94; break;
                case 87: offset = 77; break;
                case 88: offset = 245; break;
                case 89: offset = 59; break;
                case 90: offset = 175; break;
                case 91: offset = 40; break;
                case 92: offset = 148; break;
                case 93: offset = 45; break;
                case 94: offset = 70; break;
                case 95: offset = 232; break;
                case 96: offset = 156; break;
                case 97: offset = 97; break;
                case 98: offset = 86; break;
                case 99: offset = 216; break;
                case 100: offset = 118; break;
                case 101: offset = 7; break;
                case 102: offset = 116; break;
                case 103: offset = 135; break;
                case 104: offset = 202; break;
                case 105: offset = 93; break;
                case 106: offset = 139; break;
                case 107: offset = 27; break;
                case 108: offset = 98; break;
                case 109: offset = 155; break;
                case 110: offset = 35; break;
                case 111: offset = 238; break;
                case 112: offset = 91; break;
                case 113: offset = 46; break;
                case 114: offset = 192; break;
                case 115: offset = 19; break;
                case 116: offset = 69; break;
                case 117: offset = 176; break;
                case 118: offset = 110; break;
                case 119: offset = 18; break;
                case 120: offset = 178; break;
                case 121: offset = 41; break;
                case 122: offset = 186; break;
                case 123: offset = 76; break;
                case 124: offset = 64; break;
                case 125: offset = 211; break;
                case 126: offset = 62; break;
                case 127: offset = 120; break;
                case 128: offset = 101; break;
                case 129: offset = 234; break;
                case 130: offset = 5; break;
                case 131: offset = 233; break;
                case 132: offset = 67; break;
                case 133: offset = 151; break;
                case 134: offset = 88; break;
                case 135: offset = 25; break;
                case 136: offset = 32; break;
                case 137: offset = 1; break;
                case 138: offset = 170; break;
                case 139: offset = 15; break;
                case 140: offset = 182; break;
                case 141: offset = 251; break;
                case 142: offset = 38; break;
                case 143: offset = 100; break;
                case 144: offset = 85; break;
                case 145: offset = 75; break;
                case 146: offset = 42; break;
                case 147: offset = 125; break;
                case 148: offset = 240; break;
                case 149: offset = 214; break;
                case 150: offset = 236; break;
                case 151: offset = 63; break;
                case 152: offset = 229; break;
                case 153: offset = 161; break;
                case 154: offset = 105; break;
                case 155: offset = 28; break;
                case 156: offset = 126; break;
                case 157: offset = 52; break;
                case 158: offset = 55; break;
                case 159: offset = 78; break;
                case 160: offset = 212; break;
                case 161: offset = 95; break;
                case 162: offset = 205; break;
                case 163: offset = 177; break;
                case 164: offset = 130; break;
                case 165: offset = 89; break;
                case 166: offset = 189; break;
                case 167: offset = 134; break;
                case 168: offset = 106; break;
                case 169: offset = 168; break;
                case 170: offset = 117; break;
                case 171: offset = 71; break;
                case 172: offset = 16; break;
                case 173: offset = 199; break;
                case 174: offset = 136; break;
                case 175: offset = 242; break;
                case 176: offset = 122; break;
                case 177: offset = 108; break;
                case 178: offset = 30; break;
                case 179: offset = 9; break;
                case 180: offset = 246; break;
                case 181: offset = 191; break;
                case 182: offset = 50; break;
                case 183: offset = 185; break;
                case 184: offset = 17; break;
                case 185: offset = 253; break;
                case 186: offset = 172; break;
                case 187: offset = 165; break;
                case 188: offset = 206; break;
                case 189: offset = 187; break;
                case 190: offset = 11; break;
                case 191: offset = 14; break;
                case 192: offset = 74; break;
                case 193: offset = 209; break;
                case 194: offset = 158; break;
                case 195: offset = 51; break;
                case 196: offset = 133; break;
                case 197: offset = 197; break;
                case 198: offset = 171; break;
                case 199: offset = 222; break;
                case 200: offset = 6; break;
                case 201: offset = 150; break;
                case 202: offset = 22; break;
                case 203: offset = 49; break;
                case 204: offset = 36; break;
                case 205: offset = 159; break;
                case 206: offset = 215; break;
                case 207: offset = 166; break;
                case 208: offset = 73; break;
                case 209: offset = 129; break;
                case 210: offset = 104; break;
                case 211: offset = 31; break;
                case 212: offset = 58; break;
                case 213: offset = 96; break;
                case 214: offset = 153; break;
                case 215: offset = 200; break;
                case 216: offset = 65; break;
                case 217: offset = 115; break;
                case 218: offset = 231; break;
                case 219: offset = 112; break;
                case 220: offset = 190; break;
                case 221: offset = 80; break;
                case 222: offset = 149; break;
                case 223: offset = 208; break;
                case 224: offset = 128; break;
                case 225: offset = 250; break;
                case 226: offset = 10; break;
                case 227: offset = 230; break;
                case 228: offset = 99; break;
                case 229: offset = 60; break;
                case 230: offset = 247; break;
                case 231: offset = 66; break;
                case 232: offset = 224; break;
                case 233: offset = 210; break;
                case 234: offset = 29; break;
                case 235: offset = 219; break;
                case 236: offset = 193; break;
                case 237: offset = 218; break;
                case 238: offset = 140; break;
                case 239: offset = 174; break;
                case 240: offset = 244; break;
                case 241: offset = 221; break;
                case 242: offset = 249; break;
                case 243: offset = 92; break;
                case 244: offset = 142; break;
                case 245: offset = 21; break;
                case 246: offset = 146; break;
                case 247: offset = 228; break;
                case 248: offset = 141; break;
                case 249: offset = 201; break;
                case 250: offset = 160; break;
                case 251: offset = 204; break;
                case 252: offset = 184; break;
                case 253: offset = 144; break;
                case 254: offset = 154; break;
                default: offset = 223; break;
            }
            int mixed = valueKey ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
