package com.intellij.ide.about;

import com.intellij.common.values.EntryValue;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.coroutine.ErrorReportingApi;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.events.ModelEvent;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.ide.coroutine.remote.RemoteBuilder;
import com.intellij.ide.coroutine.remote.RemoteConfig;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class SessionHandler extends RemoteModelProxy implements EdtTask {
    private static final Logger LOGGER;
    @NotNull
    private final Token sessionContext;
    private final Map<LicenseKey, ItemNode> handlers;
    private final ConnectionModel dispatcher;
    private final ClientSettings client;
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decodes the packed string table.
    static {
        String[] table = new String[10];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '+';
        int position = -1;
        outer: while (true) {
            int seed = 45;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int keySeed = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] targetCopy = target;
                        int seedCopy = keySeed;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(target).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    encryptedStrings = table;
                                    decryptedStrings = new String[10];
                                    LOGGER = Logger.getInstance(SessionHandler.class);
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 35;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorSeed = keySeed;
                    char[] buffer = target;
                    int charIndex = index;
                    while (true) {
                        char[] out = buffer;
                        int outIndex = charIndex;
                        int outSeed = xorSeed;
                        char current = buffer[charIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 90;
                                break;
                            case 1:
                                mask = 3;
                                break;
                            case 2:
                                mask = 13;
                                break;
                            case 3:
                                mask = 114;
                                break;
                            case 4:
                                mask = 62;
                                break;
                            case 5:
                                mask = 27;
                                break;
                            default:
                                mask = 113;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (outSeed ^ mask));
                        index++;
                        if (keySeed != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSeed = keySeed;
                        buffer = target;
                        charIndex = keySeed;
                    }
                }
            }
        }
    }

    SessionHandler(@NotNull char keyHigh, @NotNull Token token, @NotNull ClientSettings clientSettings,
            @NotNull ConnectionModel connectionModel, char keyMiddle, @NotNull Map map, int keyLow) throws IllegalAccessException {
        // Java 17 runs no statement before super(): the arguments are checked and the key is packed in its arguments
        super((char) ((requireArguments(token, clientSettings, connectionModel, map, keyHigh, keyMiddle, keyLow)
                ^ 0x31705ce818eaL) >>> 48),
                (char) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x31705ce818eaL) << 16 >>> 48),
                (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x31705ce818eaL) << 32 >>> 32),
                (PanelOwner) ReflectionAccess.fromServer(-7593091076889266817L, packKey(keyHigh, keyMiddle, keyLow)).get(null));
        long key = packKey(keyHigh, keyMiddle, keyLow);
        long firstCallKey = key ^ 0x37e9aaf72c62L;
        long secondCallKey = key ^ 0x5184745b0a7bL;
        try {
            this.sessionContext = token;
            this.handlers = map;
            this.dispatcher = connectionModel;
            this.client = clientSettings;
            Object[] firstArgs = ReflectionAccess.emptyArray(firstCallKey);
            Method firstMethod = ReflectionAccess.lookupMethod(-7556234770277551311L, key);
            try {
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionAccess.emptyArray(secondCallKey);
            Method secondMethod = ReflectionAccess.lookupMethod(-7556719608216094816L, key);
            try {
                secondMethod.invoke(this, secondArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void sync(long key) {
        try {
            long argsKey = key ^ 0x7d8ad632628eL;
            Object syncTarget = ReflectionAccess.fromServer(-7452400380005588786L, key).get(this);
            Object[] args = ReflectionAccess.emptyArray(null, argsKey);
            Method method = ReflectionAccess.lookupMethod(-7334697706798996618L, key);
            try {
                method.invoke(syncTarget, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void forward(char keyHigh, char keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long callKey = key ^ 0x3cf6f790d740L;
            Object[] args = ReflectionAccess.emptyArray((char) (int) (callKey >>> 48), (char) (int) (callKey << 16 >>> 48),
                    (int) (callKey << 32 >>> 32), ReflectionAccess.fromServer(3115896204380689248L, key).get(this),
                    true, null);
            Method method = ReflectionAccess.lookupMethod(2997461912896371399L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void connect(long key) {
        try {
            long checkKey = key ^ 0x5515791c7d17L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long resetKey = key ^ 0x5b1281a90a37L;
            long attachKey = key ^ 0x10cef931d12eL;
            int attachHigh = (int) (attachKey >>> 48);
            int attachMiddle = (int) (attachKey << 16 >>> 48);
            int attachLow = (int) (attachKey << 32 >>> 32);
            String[] flowKeys = StringTable.keys();
            ConnectionModel model;
            resolved: {
                IllegalStateException failure;
                try {
                    model = (ConnectionModel) ReflectionAccess.fromServer(-372975092409515106L, key).get(this);
                    if (flowKeys != null) {
                        break resolved;
                    }
                    Object[] checkArgs = ReflectionAccess.emptyArray((char) checkHigh, (char) checkMiddle, checkLow);
                    Method checkMethod = ReflectionAccess.lookupMethod(-372031865195997355L, key);
                    ConnectionModel checkTarget = model;
                    boolean ready;
                    try {
                        ready = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!ready) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    Object resetTarget = ReflectionAccess.fromServer(-373065424807624049L, key).get(this);
                    Object[] resetArgs = ReflectionAccess.emptyArray(resetKey);
                    Method resetMethod = ReflectionAccess.lookupMethod(-544022795947571725L, key);
                    try {
                        resetMethod.invoke(resetTarget, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    model = (ConnectionModel) ReflectionAccess.fromServer(-372975092409515106L, key).get(this);
                    break resolved;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw passThrough(failure);
            }
            Object[] attachArgs = ReflectionAccess.emptyArray((char) attachHigh, (char) attachMiddle, attachLow);
            Method attachMethod = ReflectionAccess.lookupMethod(-371954908184840869L, key);
            ConnectionModel attachTarget = model;
            try {
                attachMethod.invoke(attachTarget, attachArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void openUrl(long key) {
        try {
            Object executorTarget = ReflectionAccess.fromServer(-6461000169848889605L, key).get(this);
            Object[] args = ReflectionAccess.emptyArray((Runnable) () -> {
                try {
                    long lambdaKey = 57540368324632L;
                    long urlKey = lambdaKey ^ 0x689193a2aebdL;
                    try {
                        Object[] urlArgs = ReflectionAccess.emptyArray(urlKey);
                        Method urlMethod = ReflectionAccess.lookupMethod(-2773720124831769660L, lambdaKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception failure) {
                        ((Logger) ReflectionAccess.fromServer(-2653325686794792838L, lambdaKey).get(null)).error(failure);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method = ReflectionAccess.lookupMethod(-6405045457374403328L, key);
            try {
                method.invoke(executorTarget, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void lookupItem(long key) {
        try {
            long currentKey = key ^ 0x50d6a9012270L;
            Object source = ReflectionAccess.fromServer(-4951728704665583093L, key).get(this);
            Object[] args = ReflectionAccess.emptyArray(currentKey);
            Method method = ReflectionAccess.lookupMethod(-5115007274552525478L, key);
            LicenseKey license;
            try {
                license = (LicenseKey) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = license;
                InvocationTargetException invocationFailure;
                if (key >= 0L) {
                    if (result == null) {
                        return;
                    }
                    Object handlerMap = ReflectionAccess.fromServer(-4952218053974208662L, key).get(this);
                    Object[] containsArgs = ReflectionAccess.emptyArray(license);
                    Method containsMethod = ReflectionAccess.lookupMethod(-5063655948290161262L, key);
                    try {
                        result = containsMethod.invoke(handlerMap, containsArgs);
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                    }
                }
                boolean known;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    known = (Boolean) result;
                } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                }
                if (known) {
                    return;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                }
            }
            try {
                throw new IllegalStateException(decryptString(-1640865330 + -(char) -4082, 1640865330 + (char) -7493, (int) key));
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void refreshState(long key) {
        try {
            long queryKey = key ^ 0x54a32c73cb61L;
            int queryHigh = (int) (queryKey >>> 48);
            int queryMiddle = (int) (queryKey << 16 >>> 48);
            int queryLow = (int) (queryKey << 32 >>> 32);
            long updateKey = key ^ 0x1108502d81bL;
            long stateQueryKey = key ^ 0x408e8c75d1f7L;
            long bindKey = key ^ 0xea8d05ee0f0L;
            int bindHigh = (int) (bindKey >>> 48);
            int bindMiddle = (int) (bindKey << 16 >>> 48);
            int bindLow = (int) (bindKey << 32 >>> 32);
            long selectionKey = key ^ 0x36bb77ad0469L;
            long pairListenerKey = key ^ 0x7b82eb6fe177L;
            long eventListenerKey = key ^ 0x260dd18c74c4L;
            long fallbackKey = key ^ 0x7753c5997ef0L;
            int fallbackHigh = (int) (fallbackKey >>> 48);
            int fallbackMiddle = (int) (fallbackKey << 16 >>> 48);
            int fallbackLow = (int) (fallbackKey << 32 >>> 32);
            long configKey = key ^ 0x5a8e5313ff04L;
            int configHigh = (int) (configKey >>> 48);
            int configMiddle = (int) (configKey << 16 >>> 48);
            int configLow = (int) (configKey << 32 >>> 32);
            long nodeKey = key ^ 0x255ea5a2045aL;
            long configUpdateKey = key ^ 0x1108502d81bL;
            long builderListenerKey = key ^ 0x260dd18c74c4L;
            long finishKey = key ^ 0x166f93c9c90cL;
            int finishHigh = (int) (finishKey >>> 48);
            int finishMiddle = (int) (finishKey << 16 >>> 48);
            int finishLow = (int) (finishKey << 32 >>> 32);
            Object firstProperty = ReflectionAccess.fromServer(-7200524073825157452L, key).get(null);
            Object stateSource = ReflectionAccess.fromServer(-7106964643811039997L, key).get(this);
            Object[] queryArgs = ReflectionAccess.emptyArray((char) queryHigh, (char) queryMiddle, queryLow);
            Method queryMethod = ReflectionAccess.lookupMethod(-6925930172035421644L, key);
            Object queried;
            try {
                queried = queryMethod.invoke(stateSource, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = ReflectionAccess.emptyArray(queried);
            Method convertMethod = ReflectionAccess.lookupMethod(-7197409740349713355L, key);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = ReflectionAccess.emptyArray(firstProperty, updateKey, converted);
            Method updateMethod = ReflectionAccess.lookupMethod(-6986298345251076640L, key);
            try {
                updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] flowKeys = StringTable.keys();
            Object secondProperty = ReflectionAccess.fromServer(-7197517741364512140L, key).get(null);
            Object stateSourceAgain = ReflectionAccess.fromServer(-7106964643811039997L, key).get(this);
            Object[] stateQueryArgs = ReflectionAccess.emptyArray(stateQueryKey);
            Method stateQueryMethod = ReflectionAccess.lookupMethod(-6986378091069949136L, key);
            Object stateQueried;
            try {
                stateQueried = stateQueryMethod.invoke(stateSourceAgain, stateQueryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateConvertArgs = ReflectionAccess.emptyArray(stateQueried);
            Method stateConvertMethod = ReflectionAccess.lookupMethod(-7197409740349713355L, key);
            Object stateConverted;
            try {
                stateConverted = stateConvertMethod.invoke(null, stateConvertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateUpdateArgs = ReflectionAccess.emptyArray(secondProperty, updateKey, stateConverted);
            Method stateUpdateMethod = ReflectionAccess.lookupMethod(-6986298345251076640L, key);
            try {
                stateUpdateMethod.invoke(this, stateUpdateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] flowKeysCopy = flowKeys;
            Object[] bindArgs = ReflectionAccess.emptyArray((char) bindHigh, (char) bindMiddle, bindLow,
                    ReflectionAccess.fromServer(-7106960902332919000L, key).get(null),
                    ReflectionAccess.fromServer(-7106716711761124017L, key).get(null),
                    (Function<LicenseKey, ItemNode>) license -> {
                try {
                    long factoryKey = 103254308484750L;
                    long refreshKey = factoryKey ^ 0x48feec574a73L;
                    String[] factoryFlowKeys = StringTable.keys();
                    Object nodeSourceMap = ReflectionAccess.fromServer(-739326670779383407L, factoryKey).get(this);
                    Object[] createArgs = ReflectionAccess.emptyArray(license);
                    Method createMethod = ReflectionAccess.lookupMethod(-631502994955751432L, factoryKey);
                    Object created;
                    try {
                        created = createMethod.invoke(nodeSourceMap, createArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                    ItemNode createdNode = (ItemNode) created;
                    String[] factoryFlowKeysCopy = factoryFlowKeys;
                    ItemNode result;
                    refreshed: {
                        try {
                            result = createdNode;
                            if (factoryFlowKeysCopy != null) {
                                return result;
                            }
                            if (!(result instanceof ContainerNode)) {
                                break refreshed;
                            }
                        } catch (IllegalStateException failure) {
                            throw passThrough(failure);
                        }
                        ContainerNode createdContainer = (ContainerNode) createdNode;
                        Object[] refreshArgs = ReflectionAccess.emptyArray(refreshKey);
                        Method refreshMethod = ReflectionAccess.lookupMethod(-740013579098279938L, factoryKey);
                        try {
                            refreshMethod.invoke(createdContainer, refreshArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                    }
                    result = createdNode;
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method bindMethod = ReflectionAccess.lookupMethod(-7135673434479466759L, key);
            try {
                bindMethod.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object selectionSource = ReflectionAccess.fromServer(-7107090778100227054L, key).get(this);
            Object[] selectionArgs = ReflectionAccess.emptyArray(selectionKey);
            Method selectionMethod = ReflectionAccess.lookupMethod(-6982073013836588221L, key);
            LicenseKey selected;
            try {
                selected = (LicenseKey) selectionMethod.invoke(selectionSource, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object candidates;
            candidatesReady: {
                candidatesQueried: {
                    IllegalStateException stateFailure;
                    selectionHandled: {
                        Object selectedNode;
                        nodeResolved: {
                            IllegalStateException nodeFailure;
                            try {
                                selectedNode = selected;
                                if (flowKeysCopy != null) {
                                    break nodeResolved;
                                }
                                if (selectedNode == null) {
                                    break selectionHandled;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    nodeFailure = rethrown;
                                    throw passThrough(nodeFailure);
                                }
                            }
                            try {
                                Object nodeMap = ReflectionAccess.fromServer(-7106880842190067341L, key).get(this);
                                Object[] nodeArgs = ReflectionAccess.emptyArray(selected);
                                Method nodeMethod = ReflectionAccess.lookupMethod(-6927001770009606374L, key);
                                try {
                                    selectedNode = (Object) nodeMethod.invoke(nodeMap, nodeArgs);
                                    break nodeResolved;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                nodeFailure = caught;
                            }
                            throw passThrough(nodeFailure);
                        }
                        ContainerNode container = (ContainerNode) selectedNode;
                        try {
                            Object[] pairListenerArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7197606255479546806L,
                                    key).get(null),
                                    ReflectionAccess.fromServer(-7199166691172128617L, key).get(null),
                                    (Consumer<Pair>) pair -> {
                                try {
                                    long pairKey = 131894678158276L;
                                    long checkKey = pairKey ^ 0x5d420299bff0L;
                                    long valueKey = pairKey ^ 0x63e810c35698L;
                                    int valueHigh = (int) (valueKey >>> 48);
                                    int valueMiddle = (int) (valueKey << 16 >>> 48);
                                    int valueLow = (int) (valueKey << 32 >>> 32);
                                    long flagKey = pairKey ^ 0xc525103db3L;
                                    EntryState first = (EntryState) pair.first;
                                    String[] pairFlowKeys = StringTable.keys();
                                    EntryValue second = (EntryValue) pair.second;
                                    String[] pairFlowKeysCopy = pairFlowKeys;
                                    StringTable flagProperty;
                                    boolean present;
                                    decided: {
                                        IllegalStateException outerFailure;
                                        markedPresent: {
                                            IllegalStateException middleFailure;
                                            failed: {
                                                checkSecond: {
                                                    Object value;
                                                    valueRead: {
                                                        IllegalStateException innerFailure;
                                                        try {
                                                            flagProperty = (StringTable) ReflectionAccess.fromServer(8764700976415814618L,
                                                                    pairKey).get(null);
                                                            value = first;
                                                            if (pairFlowKeysCopy != null) {
                                                                break valueRead;
                                                            }
                                                            Object[] checkArgs = ReflectionAccess.emptyArray(checkKey);
                                                            Method checkMethod = ReflectionAccess.lookupMethod(8770411663494287114L,
                                                                    pairKey);
                                                            Object checkTarget = value;
                                                            boolean skipValue;
                                                            try {
                                                                skipValue = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                                                            } catch (InvocationTargetException invocationFailure) {
                                                                throw invocationFailure.getTargetException();
                                                            }
                                                            if (skipValue) {
                                                                break checkSecond;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw passThrough(caught);
                                                            } catch (IllegalStateException rethrown) {
                                                                innerFailure = rethrown;
                                                                throw passThrough(innerFailure);
                                                            }
                                                        }
                                                        try {
                                                            Object[] valueArgs = ReflectionAccess.emptyArray((char) valueHigh,
                                                                    (char) valueMiddle, valueLow);
                                                            Method valueMethod = ReflectionAccess.lookupMethod(8769840117083478446L,
                                                                    pairKey);
                                                            try {
                                                                value = (Object) valueMethod.invoke(first, valueArgs);
                                                                break valueRead;
                                                            } catch (InvocationTargetException invocationFailure) {
                                                                throw invocationFailure.getTargetException();
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            innerFailure = caught;
                                                        }
                                                        throw passThrough(innerFailure);
                                                    }
                                                    try {
                                                        if (value != null) {
                                                            break markedPresent;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        middleFailure = caught;
                                                        break failed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (second != null) {
                                                            break markedPresent;
                                                        }
                                                        present = false;
                                                        break decided;
                                                    } catch (IllegalStateException caught) {
                                                        middleFailure = caught;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    outerFailure = caught;
                                                    throw passThrough(outerFailure);
                                                }
                                            }
                                            try {
                                                throw passThrough(middleFailure);
                                            } catch (IllegalStateException caught) {
                                                outerFailure = caught;
                                                throw passThrough(outerFailure);
                                            }
                                        }
                                        try {
                                            present = true;
                                            break decided;
                                        } catch (IllegalStateException caught) {
                                            outerFailure = caught;
                                        }
                                        throw passThrough(outerFailure);
                                    }
                                    Object[] flagArgs = ReflectionAccess.emptyArray(flagProperty, flagKey, Boolean.valueOf(present));
                                    Method flagMethod = ReflectionAccess.lookupMethod(8837099850143883336L, pairKey);
                                    try {
                                        flagMethod.invoke(this, flagArgs);
                                        return;
                                    } catch (InvocationTargetException invocationFailure) {
                                        throw invocationFailure.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            }, pairListenerKey);
                            Method pairListenerMethod = ReflectionAccess.lookupMethod(-7136308161914146630L, key);
                            try {
                                pairListenerMethod.invoke(container, pairListenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] eventListenerArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7202922555637164494L,
                                    key).get(null), eventListenerKey, (Consumer<ModelEvent>) event -> {
                                try {
                                    long eventKey = 109825502486080L;
                                    Object[] forwardArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(2028310723090421278L,
                                            eventKey).get(null), eventKey ^ 0x14d284705837L, event);
                                    Method forwardMethod = ReflectionAccess.lookupMethod(2244969001146615244L, eventKey);
                                    try {
                                        forwardMethod.invoke(this, forwardArgs);
                                        return;
                                    } catch (InvocationTargetException invocationFailure) {
                                        throw invocationFailure.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                            Method eventListenerMethod = ReflectionAccess.lookupMethod(-7204513141427328873L, key);
                            try {
                                eventListenerMethod.invoke(container, eventListenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            candidates = flowKeysCopy;
                            if (key < 0L) {
                                break candidatesReady;
                            }
                            if (candidates == null) {
                                break candidatesQueried;
                            }
                        } catch (IllegalStateException caught) {
                            stateFailure = caught;
                            throw passThrough(stateFailure);
                        }
                    }
                    try {
                        Object[] trueFlagArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7202811834748217742L,
                                key).get(null), updateKey, Boolean.valueOf(true));
                        Method trueFlagMethod = ReflectionAccess.lookupMethod(-6986298345251076640L, key);
                        try {
                            trueFlagMethod.invoke(this, trueFlagArgs);
                            break candidatesQueried;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        stateFailure = caught;
                    }
                    throw passThrough(stateFailure);
                }
                Object candidateSource = ReflectionAccess.fromServer(-7106880842190067341L, key).get(this);
                Object[] candidateArgs = ReflectionAccess.noArgs();
                Method candidateMethod = ReflectionAccess.lookupMethod(-6945588588690534482L, key);
                try {
                    candidates = candidateMethod.invoke(candidateSource, candidateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] listArgs = ReflectionAccess.emptyArray(candidates);
            Method listMethod = ReflectionAccess.lookupMethod(-7106765540605004211L, key);
            List list;
            try {
                list = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List licenses = list;
            Object[] listUpdateArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7108830083471267128L,
                    key).get(null), updateKey, licenses);
            Method listUpdateMethod = ReflectionAccess.lookupMethod(-6986298345251076640L, key);
            try {
                listUpdateMethod.invoke(this, listUpdateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object fallbackSource = ReflectionAccess.fromServer(-7107090778100227054L, key).get(this);
            Object[] fallbackArgs = ReflectionAccess.emptyArray((char) fallbackHigh, (char) fallbackMiddle, fallbackLow);
            Method fallbackMethod = ReflectionAccess.lookupMethod(-7190610864270605912L, key);
            LicenseKey chosen;
            try {
                chosen = (LicenseKey) fallbackMethod.invoke(fallbackSource, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseKey effective;
            try {
                effective = chosen;
                if (key > 0L && flowKeysCopy == null) {
                    if (effective == null) {
                        chosen = selected;
                    }
                    effective = chosen;
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            chosenUpdated: {
                chosenResolved: {
                    Object firstCandidate;
                    candidatePicked: {
                        IllegalStateException pickFailure;
                        IllegalStateException pickRethrow;
                        pickFailed: {
                            try {
                                if (key <= 0L) {
                                    break chosenUpdated;
                                }
                                if (effective != null) {
                                    break chosenResolved;
                                }
                                firstCandidate = licenses;
                                if (flowKeysCopy != null) {
                                    break candidatePicked;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    pickFailure = rethrown;
                                    break pickFailed;
                                }
                            }
                            try {
                                try {
                                    Object[] emptyArgs = ReflectionAccess.noArgs();
                                    Method emptyMethod = ReflectionAccess.lookupMethod(-6975681894619179168L, key);
                                    Object candidateList = firstCandidate;
                                    boolean empty;
                                    try {
                                        empty = (Boolean) emptyMethod.invoke(candidateList, emptyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (empty) {
                                        break chosenResolved;
                                    }
                                } catch (IllegalStateException caught) {
                                    pickFailure = caught;
                                    break pickFailed;
                                }
                                Object[] getArgs = ReflectionAccess.emptyArray(0);
                                Method getMethod = ReflectionAccess.lookupMethod(-6986930140618394655L, key);
                                try {
                                    firstCandidate = (Object) getMethod.invoke(licenses, getArgs);
                                    break candidatePicked;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                pickRethrow = caught;
                                throw passThrough(pickRethrow);
                            }
                        }
                        try {
                            throw passThrough(pickFailure);
                        } catch (IllegalStateException caught) {
                            pickRethrow = caught;
                        }
                        throw passThrough(pickRethrow);
                    }
                    chosen = (LicenseKey) firstCandidate;
                }
                Object[] chosenArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7106716711761124017L,
                        key).get(null), updateKey, chosen);
                Method chosenMethod = ReflectionAccess.lookupMethod(-6986298345251076640L, key);
                try {
                    chosenMethod.invoke(this, chosenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object configSource = ReflectionAccess.fromServer(-7107090778100227054L, key).get(this);
            Object[] configArgs = ReflectionAccess.emptyArray((char) configHigh, (char) configMiddle, configLow);
            Method configMethod = ReflectionAccess.lookupMethod(-7108901590320130340L, key);
            RemoteConfig config;
            try {
                config = (RemoteConfig) configMethod.invoke(configSource, configArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RemoteConfig configCopy = config;
            Object[] nodeLookupArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7106960902332919000L,
                    key).get(null), nodeKey);
            Method nodeLookupMethod = ReflectionAccess.lookupMethod(-6926187471388853013L, key);
            Object nodeFound;
            try {
                nodeFound = nodeLookupMethod.invoke(this, nodeLookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemNode node = (ItemNode) nodeFound;
            builderRegistered: {
                configApplied: {
                    try {
                        if (flowKeysCopy != null) {
                            return;
                        }
                        if (key < 0L) {
                            break builderRegistered;
                        }
                        if (!(node instanceof ContainerNode)) {
                            break configApplied;
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    ContainerNode configContainer = (ContainerNode) node;
                    Object[] configApplyArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7134973366794545466L,
                            key).get(null), configUpdateKey, configCopy);
                    Method configApplyMethod = ReflectionAccess.lookupMethod(-7204120812135981566L, key);
                    try {
                        configApplyMethod.invoke(configContainer, configApplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] builderArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-7202764809657301637L,
                        key).get(null), builderListenerKey, (Consumer<RemoteBuilder>) builder -> {
                    try {
                        long builderKey = 93386730107352L;
                        long setupKey = builderKey ^ 0x71c1c6451741L;
                        Object[] setupArgs = ReflectionAccess.emptyArray((char) (int) (setupKey >>> 48),
                                (char) (int) (setupKey << 16 >>> 48),
                                ReflectionAccess.fromServer(-909963440288572162L, builderKey).get(null),
                                (int) (setupKey << 32 >>> 32), (Supplier<PanelOwner>) () -> {
                            try {
                                return (PanelOwner) ReflectionAccess.fromServer(6873870439270218884L,
                                        45076506500588L).get(null);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method setupMethod = ReflectionAccess.lookupMethod(-882933238668784893L, builderKey);
                        try {
                            setupMethod.invoke(builder, setupArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        Object nodeMap = ReflectionAccess.fromServer(-942541736506947897L, builderKey).get(this);
                        Object[] valuesArgs = ReflectionAccess.noArgs();
                        Method valuesMethod = ReflectionAccess.lookupMethod(-1117508348714897184L, builderKey);
                        Collection collection;
                        try {
                            collection = (Collection) valuesMethod.invoke(nodeMap, valuesArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        collection.forEach((Consumer<ItemNode>) item -> {
                            try {
                                long itemKey = 128639976277647L;
                                Object[] attachArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(353991405003398552L,
                                        itemKey).get(null), itemKey ^ 0x3cf6e7740f8L, builder);
                                Method attachMethod = ReflectionAccess.lookupMethod(353198962164319969L, itemKey);
                                try {
                                    attachMethod.invoke(item, attachArgs);
                                    return;
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method builderMethod = ReflectionAccess.lookupMethod(-6924197304405784686L, key);
                try {
                    builderMethod.invoke(this, builderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] finishArgs = ReflectionAccess.emptyArray((char) finishHigh, (char) finishMiddle, finishLow, this,
                    ReflectionAccess.fromServer(-7106964643811039997L, key).get(this));
            Method finishMethod = ReflectionAccess.lookupMethod(-7107242371541240802L, key);
            try {
                finishMethod.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void openLink(long key) {
        try {
            long apiKey = key ^ 0x25f675d28b31L;
            long selectionKey = key ^ 0x30ab4c021229L;
            long compareKey = key ^ 0x15c225b87b3dL;
            long linkKey = key ^ 0x5f2c48dfd701L;
            String[] flowKeys = StringTable.keys();
            Object apiSource = ReflectionAccess.fromServer(-8418474142384434413L, key).get(this);
            Object[] apiArgs = ReflectionAccess.emptyArray(apiKey);
            Method apiMethod = ReflectionAccess.lookupMethod(-8544921656277120227L, key);
            ErrorReportingApi api;
            try {
                api = (ErrorReportingApi) apiMethod.invoke(apiSource, apiArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ErrorReportingApi errorReportingApi = api;
            String[] flowKeysCopy = flowKeys;
            Object[] selectionArgs = ReflectionAccess.emptyArray(ReflectionAccess.fromServer(-8418130160648883396L,
                    key).get(null), selectionKey);
            Method selectionMethod = ReflectionAccess.lookupMethod(-8533713517042521448L, key);
            Object selectedValue;
            try {
                selectedValue = selectionMethod.invoke(this, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseKey selected = (LicenseKey) selectedValue;
            boolean changed;
            try {
                Object[] compareArgs = ReflectionAccess.emptyArray(compareKey, selected);
                Method compareMethod = ReflectionAccess.lookupMethod(-8418788485223575761L, key);
                try {
                    changed = (Boolean) compareMethod.invoke(this, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flowKeysCopy == null) {
                    changed = !changed;
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            Object[] linkArgs = ReflectionAccess.emptyArray(selected, linkKey, changed);
            Method linkMethod = ReflectionAccess.lookupMethod(-8545009675750629447L, key);
            String url;
            try {
                url = (String) linkMethod.invoke(errorReportingApi, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean isSameLicense(@NotNull long key, @NotNull LicenseKey licenseKey) {
        try {
            long currentKey = key ^ 0x368cbbb56927L;
            String[] flowKeys = StringTable.keys();
            LicenseKey checked;
            resolved: {
                verified: {
                    IllegalStateException failure;
                    try {
                        checked = licenseKey;
                        if (flowKeys != null) {
                            break resolved;
                        }
                        if (checked != null) {
                            break verified;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = ReflectionAccess.emptyArray(4);
                        Method reportMethod = ReflectionAccess.lookupMethod(-1146216551722064519L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break verified;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                checked = licenseKey;
            }
            Object currentSource = ReflectionAccess.fromServer(-1148265483351766692L, key).get(this);
            Object[] currentArgs = ReflectionAccess.emptyArray(currentKey);
            Method currentMethod = ReflectionAccess.lookupMethod(-984967109505862131L, key);
            LicenseKey current;
            try {
                current = (LicenseKey) currentMethod.invoke(currentSource, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return checked.equals(current);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws for a null argument at the given position.
    private static long packKey(char keyHigh, char keyMiddle, int keyLow) {
        return (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    }

    private static long requireArguments(Token token, ClientSettings clientSettings, ConnectionModel connectionModel,
            Map map, char keyHigh, char keyMiddle, int keyLow) {
        if (token == null) {
            reportNullArgument(0);
        }
        if (clientSettings == null) {
            reportNullArgument(1);
        }
        if (connectionModel == null) {
            reportNullArgument(2);
        }
        if (map == null) {
            reportNullArgument(3);
        }
        return packKey(keyHigh, keyMiddle, keyLow);
    }

    private static void reportNullArgument(int position) {
        long key = 126766613967078L;
        String[] flowKeys = StringTable.keys();
        String format;
        Object[] formatArgs;
        messageChosen: {
            IllegalStateException messageFailure;
            caseFour: {
                IllegalStateException caseFourFailure;
                caseThreeFailed: {
                    caseThree: {
                        IllegalStateException caseThreeFailure;
                        caseTwoFailed: {
                            caseTwo: {
                                IllegalStateException caseTwoFailure;
                                caseOneFailed: {
                                    caseOne: {
                                        IllegalStateException caseOneFailure;
                                        defaultFailed: {
                                            try {
                                                format = decryptString(-654170370 + -(char) -21076, -654170370 + -(char) -4844, (int) key);
                                                formatArgs = new Object[3];
                                                if (flowKeys != null) {
                                                    break messageChosen;
                                                }
                                                switch (position) {
                                                    case 1:
                                                        break caseOne;
                                                    case 2:
                                                        break caseTwo;
                                                    case 3:
                                                        break caseThree;
                                                    case 4:
                                                        break caseFour;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalStateException caught) {
                                                try {
                                                    throw passThrough(caught);
                                                } catch (IllegalStateException rethrown) {
                                                    caseOneFailure = rethrown;
                                                    break defaultFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decryptString(-654170370 + -(char) -21075, 654170370 + (char) -446,
                                                            (int) key);
                                                    if (flowKeys != null) {
                                                        break caseOne;
                                                    }
                                                    break messageChosen;
                                                } catch (IllegalStateException caught) {
                                                    caseOneFailure = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                caseTwoFailure = caught;
                                                break caseOneFailed;
                                            }
                                        }
                                        try {
                                            throw passThrough(caseOneFailure);
                                        } catch (IllegalStateException caught) {
                                            caseTwoFailure = caught;
                                            break caseOneFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decryptString(-654170370 + -(char) -21074, 654301440 - (char) -1713, (int) key);
                                            if (flowKeys != null) {
                                                break caseTwo;
                                            }
                                            break messageChosen;
                                        } catch (IllegalStateException caught) {
                                            caseTwoFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        caseThreeFailure = caught;
                                        break caseTwoFailed;
                                    }
                                }
                                try {
                                    throw passThrough(caseTwoFailure);
                                } catch (IllegalStateException caught) {
                                    caseThreeFailure = caught;
                                    break caseTwoFailed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decryptString(-654170370 + -(char) -21081, -654170370 + -(char) -19179, (int) key);
                                    if (flowKeys != null) {
                                        break caseThree;
                                    }
                                    break messageChosen;
                                } catch (IllegalStateException caught) {
                                    caseThreeFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                caseFourFailure = caught;
                                break caseThreeFailed;
                            }
                        }
                        try {
                            throw passThrough(caseThreeFailure);
                        } catch (IllegalStateException caught) {
                            caseFourFailure = caught;
                            break caseThreeFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decryptString(-654170370 + -(char) -21080, 654301440 - (char) -4484, (int) key);
                            if (flowKeys != null) {
                                break caseFour;
                            }
                            break messageChosen;
                        } catch (IllegalStateException caught) {
                            caseFourFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        messageFailure = caught;
                        throw passThrough(messageFailure);
                    }
                }
                try {
                    throw passThrough(caseFourFailure);
                } catch (IllegalStateException caught) {
                    messageFailure = caught;
                    throw passThrough(messageFailure);
                }
            }
            try {
                formatArgs[0] = decryptString(-654170370 + -(char) -21079, -654170370 + -(char) -7191, (int) key);
                break messageChosen;
            } catch (IllegalStateException caught) {
                messageFailure = caught;
            }
            throw passThrough(messageFailure);
        }
        detailChosen: {
            IllegalStateException detailFailure;
            detailFour: {
                IllegalStateException detailFourFailure;
                detailFailed: {
                    try {
                        formatArgs[1] = decryptString(-654170370 + -(char) -21078, 654301440 - (char) -737, (int) key);
                        if (flowKeys != null) {
                            break detailChosen;
                        }
                        switch (position) {
                            case 4:
                                break detailFour;
                            default:
                                break;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            detailFourFailure = rethrown;
                            break detailFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decryptString(-654170370 + -(char) -21085, 654170370 + (char) -1734, (int) key);
                            if (flowKeys != null) {
                                break detailFour;
                            }
                            break detailChosen;
                        } catch (IllegalStateException caught) {
                            detailFourFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        detailFailure = caught;
                        throw passThrough(detailFailure);
                    }
                }
                try {
                    throw passThrough(detailFourFailure);
                } catch (IllegalStateException caught) {
                    detailFailure = caught;
                    throw passThrough(detailFailure);
                }
            }
            try {
                formatArgs[2] = decryptString(-654170370 + -(char) -21084, -654170370 + -(char) -17179, (int) key);
                break detailChosen;
            } catch (IllegalStateException caught) {
                detailFailure = caught;
            }
            throw passThrough(detailFailure);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    // Decodes one string table entry on first use and caches it.
    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffc9b5) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 200;
                    break;
                case 1:
                    shift = 239;
                    break;
                case 2:
                    shift = 108;
                    break;
                case 3:
                    shift = 161;
                    break;
                case 4:
                    shift = 134;
                    break;
                case 5:
                    shift = 7;
                    break;
                case 6:
                    shift = 110;
                    break;
                case 7:
                    shift = 59;
                    break;
                case 8:
                    shift = 138;
                    break;
                case 9:
                    shift = 154;
                    break;
                case 10:
                    shift = 203;
                    break;
                case 11:
                    shift = 198;
                    break;
                case 12:
                    shift = 114;
                    break;
                case 13:
                    shift = 119;
                    break;
                case 14:
                    shift = 51;
                    break;
                case 15:
                    shift = 100;
                    break;
                case 16:
                    shift = 130;
                    break;
                case 17:
                    shift = 211;
                    break;
                case 18:
                    shift = 155;
                    break;
                case 19:
                    shift = 80;
                    break;
                case 20:
                    shift = 235;
                    break;
                case 21:
                    shift = 33;
                    break;
                case 22:
                    shift = 113;
                    break;
                case 23:
                    shift = 220;
                    break;
                case 24:
                    shift = 128;
                    break;
                case 25:
                    shift = 42;
                    break;
                case 26:
                    shift = 245;
                    break;
                case 27:
                    shift = 89;
                    break;
                case 28:
                    shift = 247;
                    break;
                case 29:
                    shift = 223;
                    break;
                case 30:
                    shift = 204;
                    break;
                case 31:
                    shift = 175;
                    break;
                case 32:
                    shift = 131;
                    break;
                case 33:
                    shift = 166;
                    break;
                case 34:
                    shift = 5;
                    break;
                case 35:
                    shift = 150;
                    break;
                case 36:
                    shift = 3;
                    break;
                case 37:
                    shift = 26;
                    break;
                case 38:
                    shift = 137;
                    break;
                case 39:
                    shift = 126;
                    break;
                case 40:
                    shift = 185;
                    break;
                case 41:
                    shift = 183;
                    break;
                case 42:
                    shift = 124;
                    break;
                case 43:
                    shift = 88;
                    break;
                case 44:
                    shift = 227;
                    break;
                case 45:
                    shift = 222;
                    break;
                case 46:
                    shift = 117;
                    break;
                case 47:
                    shift = 87;
                    break;
                case 48:
                    shift = 219;
                    break;
                case 49:
                    shift = 6;
                    break;
                case 50:
                    shift = 246;
                    break;
                case 51:
                    shift = 244;
                    break;
                case 52:
                    shift = 28;
                    break;
                case 53:
                    shift = 15;
                    break;
                case 54:
                    shift = 224;
                    break;
                case 55:
                    shift = 142;
                    break;
                case 56:
                    shift = 208;
                    break;
                case 57:
                    shift = 45;
                    break;
                case 58:
                    shift = 106;
                    break;
                case 59:
                    shift = 2;
                    break;
                case 60:
                    shift = 157;
                    break;
                case 61:
                    shift = 67;
                    break;
                case 62:
                    shift = 218;
                    break;
                case 63:
                    shift = 125;
                    break;
                case 64:
                    shift = 56;
                    break;
                case 65:
                    shift = 238;
                    break;
                case 66:
                    shift = 49;
                    break;
                case 67:
                    shift = 158;
                    break;
                case 68:
                    shift = 104;
                    break;
                case 69:
                    shift = 69;
                    break;
                case 70:
                    shift = 242;
                    break;
                case 71:
                    shift = 132;
                    break;
                case 72:
                    shift = 167;
                    break;
                case 73:
                    shift = 58;
                    break;
                case 74:
                    shift = 68;
                    break;
                case 75:
                    shift = 73;
                    break;
                case 76:
                    shift = 94;
                    break;
                case 77:
                    shift = 121;
                    break;
                case 78:
                    shift = 109;
                    break;
                case 79:
                    shift = 176;
                    break;
                case 80:
                    shift = 129;
                    break;
                case 81:
                    shift = 84;
                    break;
                case 82:
                    shift = 202;
                    break;
                case 83:
                    shift = 41;
                    break;
                case 84:
                    shift = 179;
                    break;
                case 85:
                    shift = 123;
                    break;
                case 86:
                    shift = 148;
                    break;
                case 87:
                    shift = 169;
                    break;
                case 88:
                    shift = 240;
                    break;
                case 89:
                    shift = 30;
                    break;
                case 90:
                    shift = 78;
                    break;
                case 91:
                    shift = 92;
                    break;
                case 92:
                    shift = 215;
                    break;
                case 93:
                    shift = 35;
                    break;
                case 94:
                    shift = 120;
                    break;
                case 95:
                    shift = 79;
                    break;
                case 96:
                    shift = 24;
                    break;
                case 97:
                    shift = 27;
                    break;
                case 98:
                    shift = 34;
                    break;
                case 99:
                    shift = 25;
                    break;
                case 100:
                    shift = 60;
                    break;
                case 101:
                    shift = 196;
                    break;
                case 102:
                    shift = 50;
                    break;
                case 103:
                    shift = 230;
                    break;
                case 104:
                    shift = 156;
                    break;
                case 105:
                    shift = 164;
                    break;
                case 106:
                    shift = 201;
                    break;
                case 107:
                    shift = 105;
                    break;
                case 108:
                    shift = 210;
                    break;
                case 109:
                    shift = 255;
                    break;
                case 110:
                    shift = 17;
                    break;
                case 111:
                    shift = 52;
                    break;
                case 112:
                    shift = 226;
                    break;
                case 113:
                    shift = 4;
                    break;
                case 114:
                    shift = 85;
                    break;
                case 115:
                    shift = 213;
                    break;
                case 116:
                    shift = 144;
                    break;
                case 117:
                    shift = 190;
                    break;
                case 118:
                    shift = 254;
                    break;
                case 119:
                    shift = 241;
                    break;
                case 120:
                    shift = 47;
                    break;
                case 121:
                    shift = 205;
                    break;
                case 122:
                    shift = 250;
                    break;
                case 123:
                    shift = 225;
                    break;
                case 124:
                    shift = 36;
                    break;
                case 125:
                    shift = 168;
                    break;
                case 126:
                    shift = 115;
                    break;
                case 127:
                    shift = 237;
                    break;
                case 128:
                    shift = 182;
                    break;
                case 129:
                    shift = 98;
                    break;
                case 130:
                    shift = 95;
                    break;
                case 131:
                    shift = 233;
                    break;
                case 132:
                    shift = 14;
                    break;
                case 133:
                    shift = 48;
                    break;
                case 134:
                    shift = 152;
                    break;
                case 135:
                    shift = 192;
                    break;
                case 136:
                    shift = 70;
                    break;
                case 137:
                    shift = 31;
                    break;
                case 138:
                    shift = 9;
                    break;
                case 139:
                    shift = 187;
                    break;
                case 140:
                    shift = 228;
                    break;
                case 141:
                    shift = 212;
                    break;
                case 142:
                    shift = 236;
                    break;
                case 143:
                    shift = 12;
                    break;
                case 144:
                    shift = 234;
                    break;
                case 145:
                    shift = 146;
                    break;
                case 146:
                    shift = 55;
                    break;
                case 147:
                    shift = 16;
                    break;
                case 148:
                    shift = 253;
                    break;
                case 149:
                    shift = 74;
                    break;
                case 150:
                    shift = 20;
                    break;
                case 151:
                    shift = 1;
                    break;
                case 152:
                    shift = 102;
                    break;
                case 153:
                    shift = 96;
                    break;
                case 154:
                    shift = 189;
                    break;
                case 155:
                    shift = 136;
                    break;
                case 156:
                    shift = 173;
                    break;
                case 157:
                    shift = 32;
                    break;
                case 158:
                    shift = 86;
                    break;
                case 159:
                    shift = 172;
                    break;
                case 160:
                    shift = 122;
                    break;
                case 161:
                    shift = 40;
                    break;
                case 162:
                    shift = 99;
                    break;
                case 163:
                    shift = 160;
                    break;
                case 164:
                    shift = 91;
                    break;
                case 165:
                    shift = 65;
                    break;
                case 166:
                    shift = 37;
                    break;
                case 167:
                    shift = 18;
                    break;
                case 168:
                    shift = 77;
                    break;
                case 169:
                    shift = 221;
                    break;
                case 170:
                    shift = 46;
                    break;
                case 171:
                    shift = 153;
                    break;
                case 172:
                    shift = 149;
                    break;
                case 173:
                    shift = 162;
                    break;
                case 174:
                    shift = 178;
                    break;
                case 175:
                    shift = 209;
                    break;
                case 176:
                    shift = 90;
                    break;
                case 177:
                    shift = 139;
                    break;
                case 178:
                    shift = 194;
                    break;
                case 179:
                    shift = 163;
                    break;
                case 180:
                    shift = 206;
                    break;
                case 181:
                    shift = 199;
                    break;
                case 182:
                    shift = 207;
                    break;
                case 183:
                    shift = 72;
                    break;
                case 184:
                    shift = 112;
                    break;
                case 185:
                    shift = 252;
                    break;
                case 186:
                    shift = 39;
                    break;
                case 187:
                    shift = 143;
                    break;
                case 188:
                    shift = 107;
                    break;
                case 189:
                    shift = 116;
                    break;
                case 190:
                    shift = 19;
                    break;
                case 191:
                    shift = 248;
                    break;
                case 192:
                    shift = 81;
                    break;
                case 193:
                    shift = 216;
                    break;
                case 194:
                    shift = 64;
                    break;
                case 195:
                    shift = 57;
                    break;
                case 196:
                    shift = 43;
                    break;
                case 197:
                    shift = 165;
                    break;
                case 198:
                    shift = 11;
                    break;
                case 199:
                    shift = 249;
                    break;
                case 200:
                    shift = 217;
                    break;
                case 201:
                    shift = 195;
                    break;
                case 202:
                    shift = 29;
                    break;
                case 203:
                    shift = 133;
                    break;
                case 204:
                    shift = 174;
                    break;
                case 205:
                    shift = 101;
                    break;
                case 206:
                    shift = 181;
                    break;
                case 207:
                    shift = 97;
                    break;
                case 208:
                    shift = 8;
                    break;
                case 209:
                    shift = 82;
                    break;
                case 210:
                    shift = 10;
                    break;
                case 211:
                    shift = 180;
                    break;
                case 212:
                    shift = 214;
                    break;
                case 213:
                    shift = 66;
                    break;
                case 214:
                    shift = 23;
                    break;
                case 215:
                    shift = 145;
                    break;
                case 216:
                    shift = 63;
                    break;
                case 217:
                    shift = 251;
                    break;
                case 218:
                    shift = 177;
                    break;
                case 219:
                    shift = 83;
                    break;
                case 220:
                    shift = 193;
                    break;
                case 221:
                    shift = 184;
                    break;
                case 222:
                    shift = 0;
                    break;
                case 223:
                    shift = 44;
                    break;
                case 224:
                    shift = 232;
                    break;
                case 225:
                    shift = 13;
                    break;
                case 226:
                    shift = 53;
                    break;
                case 227:
                    shift = 197;
                    break;
                case 228:
                    shift = 75;
                    break;
                case 229:
                    shift = 171;
                    break;
                case 230:
                    shift = 22;
                    break;
                case 231:
                    shift = 186;
                    break;
                case 232:
                    shift = 159;
                    break;
                case 233:
                    shift = 71;
                    break;
                case 234:
                    shift = 62;
                    break;
                case 235:
                    shift = 188;
                    break;
                case 236:
                    shift = 229;
                    break;
                case 237:
                    shift = 118;
                    break;
                case 238:
                    shift = 147;
                    break;
                case 239:
                    shift = 231;
                    break;
                case 240:
                    shift = 61;
                    break;
                case 241:
                    shift = 38;
                    break;
                case 242:
                    shift = 140;
                    break;
                case 243:
                    shift = 111;
                    break;
                case 244:
                    shift = 76;
                    break;
                case 245:
                    shift = 135;
                    break;
                case 246:
                    shift = 21;
                    break;
                case 247:
                    shift = 151;
                    break;
                case 248:
                    shift = 141;
                    break;
                case 249:
                    shift = 127;
                    break;
                case 250:
                    shift = 243;
                    break;
                case 251:
                    shift = 103;
                    break;
                case 252:
                    shift = 54;
                    break;
                case 253:
                    shift = 93;
                    break;
                case 254:
                    shift = 170;
                    break;
                default:
                    shift = 191;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
