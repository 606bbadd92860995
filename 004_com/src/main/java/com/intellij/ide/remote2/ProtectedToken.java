package com.intellij.ide.remote2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.coroutine.RemoteFailure;
import com.intellij.ide.coroutine.Token;
import com.intellij.shared.base.BaseObject;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionAccess with lookup keys derived from the caller's key.
public class ProtectedToken extends BaseObject implements SourceItem {

    @NotNull
    private final String label;

    @NotNull
    private final String token;

    @NotNull
    private final Date expires;

    @NotNull
    private final Date issued;

    private final ReportSession session;

    public ProtectedToken(@NotNull String label, @NotNull String signed, @NotNull Date date, long loaderKey, Date lastValidation) throws RemoteFailure {
        long sessionKey = loaderKey ^ 0x354e3a812b35L;
        long fieldKey = loaderKey ^ 0x722009f7ee3fL;
        int fieldKeyHigh = (int) (fieldKey >>> 48);
        int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
        int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
        long failureKey = loaderKey ^ 0x7c13c29849acL;
        long valueKey = loaderKey ^ 0x39cccda439e1L;
        long markerKey = loaderKey ^ 0x7e9dbd0c10d3L;
        long resultKey = loaderKey ^ 0xf7d4bcf5e97L;
        long keyTextKey = loaderKey ^ 0x7d2982cd94d9L;
        long verifyKey = loaderKey ^ 0x337b900b93f2L;
        int verifyKeyHigh = (int) (verifyKey >>> 48);
        int verifyKeyMid = (int) (verifyKey << 16 >>> 48);
        int verifyKeyLow = (int) (verifyKey << 32 >>> 32);
        Token[] tokens = ActionHost.getTokens();
        try {
            this.label = label;
            this.token = signed;
            this.issued = date;
            this.expires = lastValidation;
            Object[] seedArgs = ReflectionAccess.noArgs();
            Method seedMethod = ReflectionAccess.method(-84548793804072430L, loaderKey);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] flagArgs = ReflectionAccess.noArgs();
            Method flagMethod = ReflectionAccess.method(-262081894253337595L, loaderKey);
            int randomFlag;
            try {
                randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (loaderKey > 0L && tokens != null) {
                if (randomFlag != 0) {
                    // Converts the label and rejects it when the converted session passes the check
                    Boolean expected = Boolean.TRUE;
                    Class functionType = Function.class;
                    Object[] factoryArgs = ReflectionAccess.args(null, new Class[]{},
                            ReflectionAccess.field(-262149405633757597L, loaderKey).get(null));
                    Method factoryMethod = ReflectionAccess.method(-164716762847764392L, loaderKey);
                    Object factory;
                    try {
                        factory = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(factory);
                    Object[] applyArgs = ReflectionAccess.args(label);
                    Method applyMethod = ReflectionAccess.method(-102339417907593997L, loaderKey);
                    Object converted;
                    try {
                        converted = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReportSession convertedSession = new ReportSession(converted, sessionKey);
                    Object[] checkArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                            new PassthroughHandler());
                    Method checkMethod = ReflectionAccess.method(-141106134843069077L, loaderKey);
                    Object checked;
                    try {
                        checked = checkMethod.invoke(convertedSession, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (expected.equals(checked)) {
                        throw new RemoteFailure(failureKey, "");
                    }
                }
            } else if (randomFlag != 0) {
                throw new RemoteFailure(failureKey, "");
            }
            ReportSession session = new ReportSession(label, sessionKey);
            PassthroughHandler handler = new PassthroughHandler();
            Object[] fieldArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow, handler);
            Method fieldMethod = ReflectionAccess.method(-141106134843069077L, loaderKey);
            Object sessionValue;
            try {
                sessionValue = fieldMethod.invoke(session, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens != null) {
                if (sessionValue != Boolean.TRUE) {
                    throw new RemoteFailure(failureKey, "");
                }
                Object[] emptyArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                        new EmptyMarker());
                Method emptyMethod = ReflectionAccess.method(-141106134843069077L, loaderKey);
                try {
                    sessionValue = emptyMethod.invoke(session, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] valueArgs = ReflectionAccess.args(String.valueOf(sessionValue), valueKey);
            Method valueMethod = ReflectionAccess.method(-278271403381217188L, loaderKey);
            Object decodedValue;
            try {
                decodedValue = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] markerArgs = ReflectionAccess.args(markerKey, decodedValue);
            Method markerMethod = ReflectionAccess.method(-278331907441654618L, loaderKey);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(null, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int rejected = "".charAt(0);
            boolean skipRecheck = false;
            if (loaderKey >= 0L) {
                if (tokens != null) {
                    if (rejected != marker) {
                        // Reads the signed payload and verifies its signature
                        int available = "".charAt(0);
                        Object payload = Boolean.TRUE;
                        boolean skipRead = false;
                        if (tokens != null) {
                            if (available != marker) {
                                throw new RemoteFailure(failureKey, "");
                            }
                            if (tokens != null) {
                                Object[] extraArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid,
                                        fieldKeyLow, new ExtraMarker());
                                Method extraMethod = ReflectionAccess.method(-141106134843069077L, loaderKey);
                                Object extra;
                                try {
                                    extra = extraMethod.invoke(session, extraArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                available = ((Boolean) payload).equals(extra) ? 1 : 0;
                            } else {
                                skipRead = true;
                            }
                        }
                        if (!skipRead) {
                            if (available == 0) {
                                throw new RemoteFailure(failureKey, "");
                            }
                            Object[] payloadArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid,
                                    fieldKeyLow, new SignatureMarker());
                            Method payloadMethod = ReflectionAccess.method(-141106134843069077L, loaderKey);
                            try {
                                payload = payloadMethod.invoke(session, payloadArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String signedValue = String.valueOf(payload);
                        int separator = signedValue.startsWith(unwrapText(754307850 + 10662,
                                -754307850 - 8463, (int) loaderKey)) ? 1 : 0;
                        if (tokens != null) {
                            if (separator == 0) {
                                throw new RemoteFailure(failureKey, "");
                            }
                            separator = signedValue.indexOf(58,
                                    unwrapText(754307850 + 10663, -754307850 - 4661, (int) loaderKey).length());
                        }
                        if (separator <= unwrapText(754307850 + 10663, -754307850 - 4661, (int) loaderKey).length()) {
                            throw new RemoteFailure(failureKey, "");
                        }
                        Object[] decoderArgs = ReflectionAccess.noArgs();
                        Method decoderMethod = ReflectionAccess.method(-278114744779918181L, loaderKey);
                        Object decoder;
                        try {
                            decoder = decoderMethod.invoke(null, decoderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] decodeArgs = ReflectionAccess.args(signedValue.substring(unwrapText(754307850
                                + 10663, -754307850 - 4661, (int) loaderKey).length(), separator)
                                .getBytes(StandardCharsets.UTF_8));
                        Method decodeMethod = ReflectionAccess.method(-81352813775621714L, loaderKey);
                        byte[] signature;
                        try {
                            signature = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        RemoteResult result = new RemoteResult(this, resultKey, signature);
                        Object[] keyTextArgs = ReflectionAccess.args(keyTextKey);
                        Method keyTextMethod = ReflectionAccess.method(-278231337627711295L, loaderKey);
                        String keyText;
                        try {
                            keyText = (String) keyTextMethod.invoke(null, keyTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] verifyArgs = ReflectionAccess.args((char) verifyKeyHigh, (char) verifyKeyMid,
                                verifyKeyLow, result, keyText.getBytes(StandardCharsets.UTF_8));
                        Method verifyMethod = ReflectionAccess.method(-278589476958331198L, loaderKey);
                        boolean verified;
                        try {
                            verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (loaderKey >= 0L && !verified) {
                            throw new RemoteFailure(failureKey, "");
                        }
                        if (tokens == null) {
                            throw new RemoteFailure(failureKey, "");
                        }
                    }
                    rejected = randomFlag;
                }
                if (loaderKey <= 0L) {
                    skipRecheck = true;
                }
            }
            if (!skipRecheck && tokens != null) {
                if (rejected == 0) {
                    Boolean expected = Boolean.TRUE;
                    Class functionType = Function.class;
                    Object[] factoryArgs = ReflectionAccess.args(null, new Class[]{},
                            ReflectionAccess.field(-262149405633757597L, loaderKey).get(null));
                    Method factoryMethod = ReflectionAccess.method(-164716762847764392L, loaderKey);
                    Object factory;
                    try {
                        factory = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(factory);
                    Object[] applyArgs = ReflectionAccess.args(label);
                    Method applyMethod = ReflectionAccess.method(-102339417907593997L, loaderKey);
                    Object converted;
                    try {
                        converted = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReportSession convertedSession = new ReportSession(converted, sessionKey);
                    Object[] checkArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                            new PassthroughHandler());
                    Method checkMethod = ReflectionAccess.method(-141106134843069077L, loaderKey);
                    Object checked;
                    try {
                        checked = checkMethod.invoke(convertedSession, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    rejected = expected.equals(checked) ? 1 : 0;
                    if (rejected != 0) {
                        throw new RemoteFailure(failureKey, "");
                    }
                }
            } else if (rejected != 0) {
                throw new RemoteFailure(failureKey, "");
            }
            this.session = session;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public String getLabel(long key) {
        try {
            return (String) ReflectionAccess.field(-9009309739860280525L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public ReportSession getSession(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            return (ReportSession) ReflectionAccess.field(-3512995777927044785L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public String getText(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            return (String) ReflectionAccess.field(-980627936959228330L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public Date getExpires(long key) {
        try {
            return (Date) ReflectionAccess.field(-8581930569039066919L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isActive(long key) {
        try {
            Object[] checkArgs = ReflectionAccess.args(key ^ 0xa550d8fe9deL, true);
            Method checkMethod = ReflectionAccess.method(-899336184635904898L, key);
            try {
                return (Boolean) checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean check(long key, boolean flag) {
        try {
            long textKey = key ^ 0xc1b7745e83eL;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMid = (int) (textKey << 16 >>> 48);
            int textKeyLow = (int) (textKey << 32 >>> 32);
            long requestKey = key ^ 0x3d4bf83d3f84L;
            int requestKeyHigh = (int) (requestKey >>> 48);
            int requestKeyMid = (int) (requestKey << 16 >>> 48);
            int requestKeyLow = (int) (requestKey << 32 >>> 32);
            long fieldKey = key ^ 0x4bef47010845L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
            int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
            Token[] tokens = ActionHost.getTokens();
            Boolean expected = Boolean.TRUE;
            Object target = ReflectionAccess.field(1898298224126784552L, key).get(this);
            Object[] textArgs = ReflectionAccess.args((char) textKeyHigh, (char) textKeyMid, textKeyLow);
            Method textMethod = ReflectionAccess.method(1898426147408566945L, key);
            String text;
            try {
                text = (String) textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CheckRequest request = new CheckRequest(text, (char) requestKeyHigh, (char) requestKeyMid,
                    (Date) ReflectionAccess.field(1898492478469757543L, key).get(this),
                    (Date) ReflectionAccess.field(1899185722352333343L, key).get(this), requestKeyLow, flag);
            Object[] fieldArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow, request);
            Method fieldMethod = ReflectionAccess.method(1761058605005146897L, key);
            Object value;
            try {
                value = fieldMethod.invoke(target, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = expected.equals(value);
            if (tokens != null) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date parseDate(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long textKey = key ^ 0x18dd58e2475fL;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMid = (int) (textKey << 16 >>> 48);
            int textKeyLow = (int) (textKey << 32 >>> 32);
            long requestKey = key ^ 0x6ebb1818ccc6L;
            long fieldKey = key ^ 0x5f2968a6a724L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
            int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
            Object target = ReflectionAccess.field(-5388265671858365623L, key).get(this);
            Object[] textArgs = ReflectionAccess.args((char) textKeyHigh, (char) textKeyMid, textKeyLow);
            Method textMethod = ReflectionAccess.method(-5388130051659237952L, key);
            String text;
            try {
                text = (String) textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fieldArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                    new DateRequest(text, requestKey));
            Method fieldMethod = ReflectionAccess.method(-5255245847903493008L, key);
            Object value;
            try {
                value = fieldMethod.invoke(target, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String describe(long key) {
        try {
            Object[] describeArgs = ReflectionAccess.args(key ^ 0x2d42e0f8bb9cL);
            Method describeMethod = ReflectionAccess.method(8825542395732420577L, key);
            try {
                return (String) describeMethod.invoke(this, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private char computeMarker(long key) {
        try {
            long sessionKey = key ^ 0x470b4eef44cbL;
            int sessionKeyHigh = (int) (sessionKey >>> 48);
            int sessionKeyMid = (int) (sessionKey << 16 >>> 48);
            int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
            long fieldKey = key ^ 0x443a880c99e9L;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
            int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
            long valueKey = key ^ 0xfd64c5f4e37L;
            long markerKey = key ^ 0x609250757636L;
            Object[] sessionArgs = ReflectionAccess.args((char) sessionKeyHigh, (char) sessionKeyMid, sessionKeyLow);
            Method sessionMethod = ReflectionAccess.method(-8380829437393583568L, key);
            Object session;
            try {
                session = sessionMethod.invoke(this, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fieldArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                    new EmptyMarker());
            Method fieldMethod = ReflectionAccess.method(-8512781116758320451L, key);
            Object value;
            try {
                value = fieldMethod.invoke(session, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionAccess.args(String.valueOf(value), valueKey);
            Method valueMethod = ReflectionAccess.method(-8361680683014594678L, key);
            Object decodedValue;
            try {
                decodedValue = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] markerArgs = ReflectionAccess.args(decodedValue, markerKey);
            Method markerMethod = ReflectionAccess.method(-8361166667033770854L, key);
            try {
                return (Character) markerMethod.invoke(null, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isPermitted(long key) {
        try {
            long markerKey = key ^ 0x1f1ca37b5794L;
            Token[] tokens = ActionHost.getTokens();
            Object[] markerArgs = ReflectionAccess.args(markerKey);
            Method markerMethod = ReflectionAccess.method(-2565506103203552046L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens != null) {
                marker = marker == 'E' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isReadOnly(long key) {
        try {
            long markerKey = key ^ 0x300892eca3fbL;
            Token[] tokens = ActionHost.getTokens();
            Object[] markerArgs = ReflectionAccess.args(markerKey);
            Method markerMethod = ReflectionAccess.method(2885209626882822333L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens != null) {
                marker = marker == 'F' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isValid(long key) {
        try {
            long fieldKey = key ^ 0x71b6de0f989eL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
            int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
            Boolean expected = Boolean.TRUE;
            Object session = ReflectionAccess.field(-8465880591515360013L, key).get(this);
            Object[] fieldArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                    new ValidityMarker());
            Method fieldMethod = ReflectionAccess.method(-8598582108766299190L, key);
            Object value;
            try {
                value = fieldMethod.invoke(session, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isTrial(long key) {
        try {
            long markerKey = key ^ 0x2494c6466aa2L;
            Token[] tokens = ActionHost.getTokens();
            Object[] markerArgs = ReflectionAccess.args(markerKey);
            Method markerMethod = ReflectionAccess.method(-2210345739265402396L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens != null) {
                marker = marker == 'P' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isLocked(long key) {
        try {
            long markerKey = key ^ 0x6d8a39c7845dL;
            Token[] tokens = ActionHost.getTokens();
            Object[] markerArgs = ReflectionAccess.args(markerKey);
            Method markerMethod = ReflectionAccess.method(1129294495109117723L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens != null) {
                marker = marker == 'L' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isExpired(long key) {
        try {
            long markerKey = key ^ 0x191a9145199eL;
            Token[] tokens = ActionHost.getTokens();
            Object[] markerArgs = ReflectionAccess.args(markerKey);
            Method markerMethod = ReflectionAccess.method(-7894955503450920232L, key);
            char marker;
            try {
                marker = (Character) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens != null) {
                marker = marker == 'O' ? '\u0001' : '\0';
            }
            return (marker & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getVersion(long key) {
        return 0;
    }

    @Override
    public Date getDateOrNow(long key) {
        try {
            long fieldKey = key ^ 0x1abffba66e9eL;
            int fieldKeyHigh = (int) (fieldKey >>> 48);
            int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
            int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
            long dateKey = key ^ 0x2b54e1f1df0fL;
            Token[] tokens = ActionHost.getTokens();
            Object session = ReflectionAccess.field(8972100085717635827L, key).get(this);
            Object[] fieldArgs = ReflectionAccess.args((char) fieldKeyHigh, (char) fieldKeyMid, fieldKeyLow,
                    new EmptyMarker());
            Method fieldMethod = ReflectionAccess.method(9127626737169821130L, key);
            Object value;
            try {
                value = fieldMethod.invoke(session, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = ReflectionAccess.args(String.valueOf(value), dateKey);
            Method dateMethod = ReflectionAccess.method(8971362969502283723L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(null, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (tokens == null) {
                return date;
            }
            return date != null ? date : new Date();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 103;
        boolean secondPart = false;
        // Length-prefixed chunks, each masked with the part key and a 7-step pattern
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0 -> mask = 18;
                    case 1 -> mask = 78;
                    case 2 -> mask = 30;
                    case 3 -> mask = 108;
                    case 4 -> mask = 56;
                    case 5 -> mask = 64;
                    default -> mask = 85;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0015';
            position = -1;
            key = 46;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[14];
    }


    private static String unwrapText(int operationIndex, int itemIndex, int objectIndex) {
        int index = (operationIndex ^ objectIndex ^ 0x3d3) & 65535;
        if (decodedStrings[index] != null) {
            return decodedStrings[index];
        }
        char[] chars = encodedStrings[index].toCharArray();
        int kb;

        switch (chars[0] & 255) {
            case 0 -> kb = 243;
            case 1 -> kb = 177;
            case 2 -> kb = 98;
            case 3 -> kb = 149;
            case 4 -> kb = 133;
            case 5 -> kb = 28;
            case 6 -> kb = 114;
            case 7 -> kb = 242;
            case 8 -> kb = 172;
            case 9 -> kb = 48;
            case 10 -> kb = 216;
            case 11 -> kb = 165;
            case 12 -> kb = 132;
            case 13 -> kb = 75;
            case 14 -> kb = 122;
            case 15 -> kb = 170;
            case 16 -> kb = 203;
            case 17 -> kb = 15;
            case 18 -> kb = 200;
            case 19 -> kb = 60;
            case 20 -> kb = 40;
            case 21 -> kb = 194;
            case 22 -> kb = 140;
            case 23 -> kb = 43;
            case 24 -> kb = 210;
            case 25 -> kb = 224;
            case 26 -> kb = 56;
            case 27 -> kb = 110;
            case 28 -> kb = 95;
            case 29 -> kb = 111;
            case 30 -> kb = 209;
            case 31 -> kb = 129;
            case 32 -> kb = 212;
            case 33 -> kb = 57;
            case 34 -> kb = 0;
            case 35 -> kb = 64;
            case 36 -> kb = 50;
            case 37 -> kb = 107;
            case 38 -> kb = 131;
            case 39 -> kb = 83;
            case 40 -> kb = 66;
            case 41 -> kb = 166;
            case 42 -> kb = 29;
            case 43 -> kb = 67;
            case 44 -> kb = 106;
            case 45 -> kb = 167;
            case 46 -> kb = 35;
            case 47 -> kb = 32;
            case 48 -> kb = 65;
            case 49 -> kb = 228;
            case 50 -> kb = 147;
            case 51 -> kb = 234;
            case 52 -> kb = 99;
            case 53 -> kb = 196;
            case 54 -> kb = 69;
            case 55 -> kb = 235;
            case 56 -> kb = 94;
            case 57 -> kb = 81;
            case 58 -> kb = 37;
            case 59 -> kb = 124;
            case 60 -> kb = 233;
            case 61 -> kb = 109;
            case 62 -> kb = 222;
            case 63 -> kb = 123;
            case 64 -> kb = 39;
            case 65 -> kb = 198;
            case 66 -> kb = 219;
            case 67 -> kb = 135;
            case 68 -> kb = 221;
            case 69 -> kb = 1;
            case 70 -> kb = 108;
            case 71 -> kb = 121;
            case 72 -> kb = 10;
            case 73 -> kb = 18;
            case 74 -> kb = 38;
            case 75 -> kb = 72;
            case 76 -> kb = 42;
            case 77 -> kb = 103;
            case 78 -> kb = 26;
            case 79 -> kb = 141;
            case 80 -> kb = 41;
            case 81 -> kb = 168;
            case 82 -> kb = 117;
            case 83 -> kb = 191;
            case 84 -> kb = 137;
            case 85 -> kb = 246;
            case 86 -> kb = 44;
            case 87 -> kb = 36;
            case 88 -> kb = 252;
            case 89 -> kb = 195;
            case 90 -> kb = 34;
            case 91 -> kb = 178;
            case 92 -> kb = 249;
            case 93 -> kb = 174;
            case 94 -> kb = 61;
            case 95 -> kb = 76;
            case 96 -> kb = 190;
            case 97 -> kb = 24;
            case 98 -> kb = 116;
            case 99 -> kb = 128;
            case 100 -> kb = 230;
            case 101 -> kb = 232;
            case 102 -> kb = 250;
            case 103 -> kb = 175;
            case 104 -> kb = 181;
            case 105 -> kb = 55;
            case 106 -> kb = 157;
            case 107 -> kb = 159;
            case 108 -> kb = 188;
            case 109 -> kb = 184;
            case 110 -> kb = 207;
            case 111 -> kb = 20;
            case 112 -> kb = 239;
            case 113 -> kb = 156;
            case 114 -> kb = 77;
            case 115 -> kb = 115;
            case 116 -> kb = 244;
            case 117 -> kb = 193;
            case 118 -> kb = 31;
            case 119 -> kb = 80;
            case 120 -> kb = 160;
            case 121 -> kb = 215;
            case 122 -> kb = 92;
            case 123 -> kb = 183;
            case 124 -> kb = 96;
            case 125 -> kb = 130;
            case 126 -> kb = 164;
            case 127 -> kb = 7;
            case 128 -> kb = 6;
            case 129 -> kb = 22;
            case 130 -> kb = 97;
            case 131 -> kb = 127;
            case 132 -> kb = 90;
            case 133 -> kb = 23;
            case 134 -> kb = 218;
            case 135 -> kb = 88;
            case 136 -> kb = 201;
            case 137 -> kb = 161;
            case 138 -> kb = 30;
            case 139 -> kb = 139;
            case 140 -> kb = 144;
            case 141 -> kb = 112;
            case 142 -> kb = 70;
            case 143 -> kb = 227;
            case 144 -> kb = 192;
            case 145 -> kb = 186;
            case 146 -> kb = 229;
            case 147 -> kb = 152;
            case 148 -> kb = 3;
            case 149 -> kb = 247;
            case 150 -> kb = 51;
            case 151 -> kb = 14;
            case 152 -> kb = 138;
            case 153 -> kb = 4;
            case 154 -> kb = 58;
            case 155 -> kb = 169;
            case 156 -> kb = 162;
            case 157 -> kb = 236;
            case 158 -> kb = 150;
            case 159 -> kb = 71;
            case 160 -> kb = 49;
            case 161 -> kb = 217;
            case 162 -> kb = 176;
            case 163 -> kb = 59;
            case 164 -> kb = 78;
            case 165 -> kb = 25;
            case 166 -> kb = 100;
            case 167 -> kb = 153;
            case 168 -> kb = 155;
            case 169 -> kb = 73;
            case 170 -> kb = 17;
            case 171 -> kb = 158;
            case 172 -> kb = 2;
            case 173 -> kb = 143;
            case 174 -> kb = 211;
            case 175 -> kb = 136;
            case 176 -> kb = 189;
            case 177 -> kb = 154;
            case 178 -> kb = 119;
            case 179 -> kb = 27;
            case 180 -> kb = 82;
            case 181 -> kb = 125;
            case 182 -> kb = 148;
            case 183 -> kb = 225;
            case 184 -> kb = 187;
            case 185 -> kb = 151;
            case 186 -> kb = 9;
            case 187 -> kb = 205;
            case 188 -> kb = 206;
            case 189 -> kb = 87;
            case 190 -> kb = 145;
            case 191 -> kb = 85;
            case 192 -> kb = 171;
            case 193 -> kb = 101;
            case 194 -> kb = 254;
            case 195 -> kb = 47;
            case 196 -> kb = 199;
            case 197 -> kb = 173;
            case 198 -> kb = 63;
            case 199 -> kb = 245;
            case 200 -> kb = 185;
            case 201 -> kb = 16;
            case 202 -> kb = 251;
            case 203 -> kb = 19;
            case 204 -> kb = 126;
            case 205 -> kb = 197;
            case 206 -> kb = 255;
            case 207 -> kb = 204;
            case 208 -> kb = 104;
            case 209 -> kb = 93;
            case 210 -> kb = 13;
            case 211 -> kb = 89;
            case 212 -> kb = 220;
            case 213 -> kb = 231;
            case 214 -> kb = 62;
            case 215 -> kb = 21;
            case 216 -> kb = 79;
            case 217 -> kb = 240;
            case 218 -> kb = 53;
            case 219 -> kb = 134;
            case 220 -> kb = 142;
            case 221 -> kb = 163;
            case 222 -> kb = 91;
            case 223 -> kb = 105;
            case 224 -> kb = 46;
            case 225 -> kb = 237;
            case 226 -> kb = 33;
            case 227 -> kb = 202;
            case 228 -> kb = 146;
            case 229 -> kb = 208;
            case 230 -> kb = 11;
            case 231 -> kb = 5;
            case 232 -> kb = 182;
            case 233 -> kb = 102;
            case 234 -> kb = 45;
            case 235 -> kb = 223;
            case 236 -> kb = 113;
            case 237 -> kb = 68;
            case 238 -> kb = 213;
            case 239 -> kb = 12;
            case 240 -> kb = 226;
            case 241 -> kb = 118;
            case 242 -> kb = 8;
            case 243 -> kb = 84;
            case 244 -> kb = 86;
            case 245 -> kb = 54;
            case 246 -> kb = 214;
            case 247 -> kb = 180;
            case 248 -> kb = 120;
            case 249 -> kb = 253;
            case 250 -> kb = 74;
            case 251 -> kb = 52;
            case 252 -> kb = 238;
            case 253 -> kb = 241;
            case 254 -> kb = 248;
            default -> kb = 179;
        }
        int mixed = itemIndex ^ objectIndex;
        int nextByte = (mixed & 255) - kb;
        if (nextByte < 0) {
            nextByte += 256;
        }

        int keyByte = ((mixed & 65535) >>> 8) - kb;
        if (keyByte < 0) {
            keyByte += 256;
        }

        // Even and odd positions use separate rolling keys fed by the decoded characters
        for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
                chars[i] = (char) (chars[i] ^ nextByte);
                nextByte = ((nextByte >>> 3 | nextByte << 5) ^ chars[i]) & 255;
            } else {
                chars[i] = (char) (chars[i] ^ keyByte);
                keyByte = ((keyByte >>> 3 | keyByte << 5) ^ chars[i]) & 255;
            }
        }

        return decodedStrings[index] = new String(chars).intern();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
