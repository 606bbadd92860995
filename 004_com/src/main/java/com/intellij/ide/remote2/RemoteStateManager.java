package com.intellij.ide.remote2;

import com.intellij.entry.state.EntryState;
import com.intellij.ide.coroutine.Item;
import com.intellij.ide.coroutine.Listener;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Connector2;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.PluginStatus;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Members are reached through ReflectionTable by numeric ids and a key.
final class RemoteStateManager extends AbstractSession implements ConnectionModel {
    @NotNull
    private final PluginStatus listener;
    private final Listener handler;
    private final LicenseKey licenseKey;
    final EntryRegistry owner;
    private final Map<LicenseKey, LicensingCallback> states;

    RemoteStateManager(char keyHigh, @NotNull EntryRegistry entries, char keyMid,
            @NotNull @NlsContexts.DetailedDescription LicenseKey licenseKey, PluginStatus listener, int keyLow,
            @NlsContexts.DetailedDescription Listener handler, String instance) {
        super(entries, instance);
        this.states = new HashMap<>();
        this.owner = entries;
        // The key arrives split into two chars and an int.
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long stateKeyArg = key ^ 0x5180fae7779fL;
        Token[] tokens = EntryRegistry.tokens();
        this.licenseKey = licenseKey;
        this.listener = listener;
        this.handler = handler;
        try {
            Object callbacks = ReflectionTable.field(-7581215935564045612L, key).get(entries);
            Object[] iteratorArgs = ReflectionTable.noArgs();
            Method iteratorMethod = ReflectionTable.method(-7604550276971559563L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(callbacks, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = ReflectionTable.noArgs();
                Method hasNextMethod = ReflectionTable.method(-7617398560196997344L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = ReflectionTable.noArgs();
                Method nextMethod = ReflectionTable.method(-7617278639635043793L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                LicensingCallback callback = (LicensingCallback) next;
                Object stateMap = ReflectionTable.field(-7709690010185961236L, key).get(this);
                Object[] stateKeyArgs = ReflectionTable.args(stateKeyArg);
                Method stateKeyMethod = ReflectionTable.method(-7579565083124750255L, key);
                Object stateKey;
                try {
                    stateKey = stateKeyMethod.invoke(callback, stateKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] putArgs = ReflectionTable.args(stateKey, callback);
                Method putMethod = ReflectionTable.method(-7585013897668443725L, key);
                try {
                    putMethod.invoke(stateMap, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (tokens != null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public LicenseKey findKey(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long fallbackArg = key ^ 0x41e8b2347a99L;
            Token[] tokens = EntryRegistry.tokens();
            LicenseKey current = (LicenseKey) ReflectionTable.field(-2122760637079757410L, key).get(this);
            if (tokens == null) {
                return current;
            }
            if (current != null) {
                return current;
            }
            Object[] fallbackArgs = ReflectionTable.args(fallbackArg);
            Method fallbackMethod = ReflectionTable.method(-2122674196783857327L, key);
            try {
                return (LicenseKey) fallbackMethod.invoke(this, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public PluginStatus getOrCreateListener(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            return (PluginStatus) ReflectionTable.field(7169438621692184322L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public LicenseKey findByHash(long hash) {
        return null;
    }

    @Override
    public Collection getValues(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object source = ReflectionTable.field(4479077911459814341L, key).get(this);
            Object[] valuesArgs = ReflectionTable.noArgs();
            Method valuesMethod = ReflectionTable.method(4453064860746165758L, key);
            Object values;
            try {
                values = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionTable.args(values);
            Method wrapMethod = ReflectionTable.method(4452944523545952561L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Connector2 connect(long key, LicenseKey licenseKey) {
        try {
            long itemArg = key ^ 0x2ee9ec294e0aL;
            long stateArg = key ^ 0x66aabe5c13d2L;
            long flagArg = key ^ 0x413332442bf2L;
            long connectorKey = key ^ 0x65e56521d7baL;
            Object stateMap = ReflectionTable.field(5493536292909099473L, key).get(this);
            Object[] lookupArgs = ReflectionTable.args(licenseKey);
            Method lookupMethod = ReflectionTable.method(5736026881196267358L, key);
            Object found;
            try {
                found = lookupMethod.invoke(stateMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicensingCallback callback = (LicensingCallback) found;
            if (callback != null) {
                Object[] itemArgs = ReflectionTable.args(itemArg);
                Method itemMethod = ReflectionTable.method(5751072221673150758L, key);
                Item item;
                try {
                    item = (Item) itemMethod.invoke(callback, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] stateArgs = ReflectionTable.args(stateArg);
                Method stateMethod = ReflectionTable.method(5748298819765155802L, key);
                Object state;
                try {
                    state = stateMethod.invoke(callback, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] flagArgs = ReflectionTable.args(flagArg);
                Method flagMethod = ReflectionTable.method(5748185878021664152L, key);
                boolean flag;
                try {
                    flag = (Boolean) flagMethod.invoke(state, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new Connector2(licenseKey, connectorKey, item, true, flag);
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean containsState(long key, LicenseKey licenseKey) {
        try {
            long checkArg = key ^ 0x53f2497e59cbL;
            Token[] tokens = EntryRegistry.tokens();
            Object stateMap = ReflectionTable.field(-1554045802062442621L, key).get(this);
            Object[] lookupArgs = ReflectionTable.args(licenseKey);
            Method lookupMethod = ReflectionTable.method(-1600911219257364212L, key);
            Object found;
            try {
                found = lookupMethod.invoke(stateMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicensingCallback callback = (LicensingCallback) found;
            Object[] checkArgs = tokens;
            if (key > 0L) {
                if (tokens != null && callback == null) {
                    return false;
                }
                checkArgs = ReflectionTable.args(checkArg);
            }
            Method checkMethod = ReflectionTable.method(-1615432731848737459L, key);
            boolean contained;
            try {
                contained = (Boolean) checkMethod.invoke(callback, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return contained;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Collection collectStates(LicenseKey licenseKey, long key) {
        try {
            long statesArg = key ^ 0x3e4dffbe90acL;
            Token[] tokens = EntryRegistry.tokens();
            Object holders = ReflectionTable.field(8492574128601698358L, key).get(this);
            Object[] lookupArgs = ReflectionTable.args(licenseKey);
            Method lookupMethod = ReflectionTable.method(8538032168757210809L, key);
            Object found;
            try {
                found = lookupMethod.invoke(holders, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ListenerHolder holder = (ListenerHolder) found;
            Collection collection;
            if (key > 0L && tokens != null && holder == null) {
                Object[] emptyArgs = ReflectionTable.noArgs();
                Method emptyMethod = ReflectionTable.method(8521704119323747820L, key);
                try {
                    collection = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] statesArgs = tokens;
                if (key > 0L) {
                    statesArgs = ReflectionTable.args(statesArg);
                }
                Method statesMethod = ReflectionTable.method(8509935392745759145L, key);
                try {
                    collection = (Collection) statesMethod.invoke(holder, statesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return collection;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getNameOf(LicenseKey licenseKey) {
        try {
            long key = 37511017421456L;
            long sourceArg = key ^ 0x1c0e3838076aL;
            long nameKey = key ^ 0x58334c105492L;
            int nameKeyHigh = (int) (nameKey >>> 48);
            int nameKeyMid = (int) (nameKey << 16 >>> 48);
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long fallbackArg = key ^ 0x60aaeb84d985L;
            Token[] tokens = EntryRegistry.tokens();
            String name = null;
            Object stateMap = ReflectionTable.field(6378377468779445609L, key).get(this);
            Object[] lookupArgs = ReflectionTable.args(licenseKey);
            Method lookupMethod = ReflectionTable.method(6566825132112708582L, key);
            Object found;
            try {
                found = lookupMethod.invoke(stateMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicensingCallback callback = (LicensingCallback) found;
            if (tokens == null || callback != null) {
                Object[] sourceArgs = ReflectionTable.args(sourceArg);
                Method sourceMethod = ReflectionTable.method(6592836606498055010L, key);
                Object source;
                try {
                    source = sourceMethod.invoke(callback, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = ReflectionTable.args((char) nameKeyHigh, (char) nameKeyMid, nameKeyLow);
                Method nameMethod = ReflectionTable.method(6593129642094575864L, key);
                try {
                    name = (String) nameMethod.invoke(source, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (tokens == null) {
                return name;
            }
            if (name != null) {
                return name;
            }
            Object[] fallbackArgs = ReflectionTable.args(fallbackArg);
            Method fallbackMethod = ReflectionTable.method(6563617444293000208L, key);
            try {
                return (String) fallbackMethod.invoke(licenseKey, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Connector2 addConnector(long key, LicenseKey licenseKey, Item item) {
        try {
            long actionArg = key ^ 0x8a542a0bf30L;
            long acceptArg = key ^ 0x5b556238e9bbL;
            long attachKey = key ^ 0x69cf23eb2fa1L;
            int attachKeyHigh = (int) (attachKey >>> 48);
            int attachKeyMid = (int) (attachKey << 16 >>> 48);
            int attachKeyLow = (int) (attachKey << 32 >>> 32);
            long notifyArg = key ^ 0x15b8a8c98574L;
            long refreshArg = key ^ 0x20870888d345L;
            long connectArg = key ^ 0x1feceb2c0aabL;
            Token[] tokens = EntryRegistry.tokens();
            Object stateMap = ReflectionTable.field(5086791366130541434L, key).get(this);
            Object[] lookupArgs = ReflectionTable.args(licenseKey);
            Method lookupMethod = ReflectionTable.method(4985882682545642997L, key);
            Object found;
            try {
                found = lookupMethod.invoke(stateMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicensingCallback callback = (LicensingCallback) found;
            Object[] connectArgs = tokens;
            if (callback == null || key >= 0L) {
                if (callback != null && tokens != null) {
                    Object actions = ReflectionTable.field(5086689238361502112L, key).get(this);
                    Object[] actionArgs = ReflectionTable.args(callback, item, actionArg, null);
                    Method actionMethod = ReflectionTable.method(5002486428783512516L, key);
                    RemoteAction action;
                    try {
                        action = (RemoteAction) actionMethod.invoke(actions, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = ReflectionTable.args(acceptArg);
                    Method acceptMethod = ReflectionTable.method(4994564574638946229L, key);
                    boolean accepted;
                    try {
                        accepted = (Boolean) acceptMethod.invoke(action, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (accepted) {
                        Object[] attachArgs = ReflectionTable.args((char) attachKeyHigh, (char) attachKeyMid, item,
                                attachKeyLow, true);
                        Method attachMethod = ReflectionTable.method(5081519512932908586L, key);
                        try {
                            attachMethod.invoke(callback, attachArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object notifyTarget = ReflectionTable.field(5086689238361502112L, key).get(this);
                        Object[] notifyArgs = ReflectionTable.args(true, null, notifyArg);
                        Method notifyMethod = ReflectionTable.method(4999919530390193914L, key);
                        try {
                            notifyMethod.invoke(notifyTarget, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object refreshTarget = ReflectionTable.field(5086689238361502112L, key).get(this);
                        Object[] refreshArgs = ReflectionTable.args(refreshArg);
                        Method refreshMethod = ReflectionTable.method(5003435860867383706L, key);
                        try {
                            refreshMethod.invoke(refreshTarget, refreshArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                connectArgs = ReflectionTable.args(connectArg, licenseKey);
            }
            Method connectMethod = ReflectionTable.method(5086436040911647769L, key);
            try {
                return (Connector2) connectMethod.invoke(this, connectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void disposeState(LicenseKey licenseKey, long key) {
        try {
            long itemsArg = key ^ 0x542df8ce2d3fL;
            long releaseArg = key ^ 0x3b41fef2169fL;
            long prepareArg = key ^ 0xfe660887da7L;
            long stateArg = key ^ 0x3f7f0792aa37L;
            long disposeArg = key ^ 0x12cab3881e73L;
            long finishArg = key ^ 0x324dbb00cd36L;
            Token[] tokens = EntryRegistry.tokens();
            Object[] itemsArgs = ReflectionTable.args(licenseKey, itemsArg);
            Method itemsMethod = ReflectionTable.method(6405628775692797880L, key);
            Collection items;
            try {
                items = (Collection) itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] iteratorArgs = ReflectionTable.noArgs();
                Method iteratorMethod = ReflectionTable.method(6606001878029892398L, key);
                Object iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                scan:
                while (true) {
                    Object[] hasNextArgs = ReflectionTable.noArgs();
                    Method hasNextMethod = ReflectionTable.method(6605873107832537797L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object current = null;
                    // Once every item has been released, the items are walked again from the start.
                    boolean restart;
                    if (hasNext) {
                        Object[] nextArgs = ReflectionTable.noArgs();
                        Method nextMethod = ReflectionTable.method(6605843485652756426L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        restart = false;
                    } else {
                        restart = true;
                    }
                    while (true) {
                        Object pending = null;
                        boolean checkPending;
                        if (!restart) {
                            Item item = (Item) current;
                            boolean released;
                            try {
                                Object[] releaseArgs = ReflectionTable.args(releaseArg);
                                Method releaseMethod = ReflectionTable.method(6565432868990997745L, key);
                                try {
                                    releaseMethod.invoke(item, releaseArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                released = true;
                            } catch (Throwable ignored) {
                                released = false;
                            }
                            if (released && key <= 0L) {
                                pending = tokens;
                                checkPending = true;
                            } else if (released && tokens == null) {
                                checkPending = false;
                            } else if (tokens == null) {
                                restart = true;
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            Object[] restartArgs = ReflectionTable.noArgs();
                            Method restartMethod = ReflectionTable.method(6606001878029892398L, key);
                            try {
                                current = (Iterator) restartMethod.invoke(items, restartArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (key <= 0L) {
                                restart = false;
                                continue;
                            }
                            iterator = current;
                            checkPending = false;
                        }
                        while (true) {
                            if (!checkPending) {
                                Object[] moreArgs = ReflectionTable.noArgs();
                                Method moreMethod = ReflectionTable.method(6605873107832537797L, key);
                                try {
                                    pending = moreMethod.invoke(iterator, moreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                checkPending = true;
                                continue;
                            }
                            boolean more = (Boolean) pending;
                            if (!more) {
                                break;
                            }
                            Object[] takeArgs = ReflectionTable.noArgs();
                            Method takeMethod = ReflectionTable.method(6605843485652756426L, key);
                            Object taken;
                            try {
                                taken = takeMethod.invoke(iterator, takeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Item candidate = (Item) taken;
                            Object[] prepareArgs = ReflectionTable.args(prepareArg);
                            Method prepareMethod = ReflectionTable.method(6568210893348589442L, key);
                            try {
                                prepareMethod.invoke(candidate, prepareArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] stateGetArgs = ReflectionTable.noArgs();
                            Method stateGetMethod = ReflectionTable.method(6606182111388870106L, key);
                            EntryState state;
                            try {
                                state = (EntryState) stateGetMethod.invoke(candidate, stateGetArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (tokens == null) {
                                return;
                            }
                            Object[] validArgs = tokens;
                            if (key > 0L) {
                                if (state == null) {
                                    checkPending = false;
                                    continue;
                                }
                                validArgs = ReflectionTable.args(stateArg);
                            }
                            Method validMethod = ReflectionTable.method(6590616939920199539L, key);
                            boolean valid;
                            try {
                                valid = (Boolean) validMethod.invoke(state, validArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!valid) {
                                Object[] disposeArgs = ReflectionTable.args(disposeArg, licenseKey, candidate);
                                Method disposeMethod = ReflectionTable.method(6405548718606329448L, key);
                                try {
                                    disposeMethod.invoke(this, disposeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key > 0L) {
                                    break;
                                }
                                return;
                            }
                            checkPending = false;
                        }
                        break scan;
                    }
                }
            } catch (Throwable failure) {
                Object finisher = ReflectionTable.field(6405418446894329811L, key).get(this);
                Object[] finishArgs = ReflectionTable.args(finishArg);
                Method finishMethod = ReflectionTable.method(6565356197451112425L, key);
                try {
                    finishMethod.invoke(finisher, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            Object finisher = ReflectionTable.field(6405418446894329811L, key).get(this);
            Object[] finishArgs = ReflectionTable.args(finishArg);
            Method finishMethod = ReflectionTable.method(6565356197451112425L, key);
            try {
                finishMethod.invoke(finisher, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void runAsync(boolean toastEnabled, long key) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] submitArgs = ReflectionTable.args((Runnable) () -> applyChange(toastEnabled));
            Method submitMethod = ReflectionTable.method(5313870404966972602L, key);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void applyChange(boolean toastEnabled) {
        try {
            long key = 117815377972322L;
            long sessionArg = key ^ 0x6951d83bde50L;
            long beginArg = key ^ 0x2128aa6fc67L;
            long skipArg = key ^ 0x545600dc8229L;
            long filterArg = key ^ 0x39ca749f0d95L;
            long collectArg = key ^ 0x5d9badf50d94L;
            long emptyArg = key ^ 0x787571d822fL;
            long finishArg = key ^ 0x79e1abb60bd6L;
            Token[] tokens = EntryRegistry.tokens();
            Object registry = ReflectionTable.field(-3569489064061011647L, key).get(this);
            Object[] sessionArgs = ReflectionTable.args(sessionArg);
            Method sessionMethod = ReflectionTable.method(-3633656730949800799L, key);
            Object session;
            try {
                session = sessionMethod.invoke(registry, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] beginArgs = ReflectionTable.args(beginArg);
            Method beginMethod = ReflectionTable.method(-3633430215076845027L, key);
            try {
                beginMethod.invoke(session, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean handled = toastEnabled;
            if (tokens != null && handled) {
                Object target = ReflectionTable.field(-3569489064061011647L, key).get(this);
                Object[] skipArgs = ReflectionTable.args(skipArg);
                Method skipMethod = ReflectionTable.method(-3626500583231092815L, key);
                try {
                    skipMethod.invoke(target, skipArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            try {
                if (tokens != null) {
                    EntryRegistry entries = (EntryRegistry) ReflectionTable.field(-3569489064061011647L, key).get(this);
                    Object filterSource = ReflectionTable.field(-3569489064061011647L, key).get(this);
                    Object[] filterArgs = ReflectionTable.args(false,
                            (Predicate<EntryState>) RemoteStateManager::isKnownType, filterArg);
                    Method filterMethod = ReflectionTable.method(-3638235457572794853L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(filterSource, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] collectArgs = ReflectionTable.args(filtered, collectArg);
                    Method collectMethod = ReflectionTable.method(-3637747472884426505L, key);
                    Object collected;
                    try {
                        collected = collectMethod.invoke(entries, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] checkArgs = ReflectionTable.noArgs();
                    Method checkMethod = ReflectionTable.method(-3625478700878594498L, key);
                    try {
                        handled = (Boolean) checkMethod.invoke(collected, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!handled) {
                    Object target = ReflectionTable.field(-3569489064061011647L, key).get(this);
                    Object[] emptyArgs = ReflectionTable.args(emptyArg);
                    Method emptyMethod = ReflectionTable.method(-3633341402561334279L, key);
                    try {
                        emptyMethod.invoke(target, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                Object target = ReflectionTable.field(-3569489064061011647L, key).get(this);
                Object[] finishArgs = ReflectionTable.args(finishArg,
                        ReflectionTable.field(-3570127541466718525L, key).get(this));
                Method finishMethod = ReflectionTable.method(-3573424885528578967L, key);
                try {
                    finishMethod.invoke(target, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            EntryRegistry entries = (EntryRegistry) ReflectionTable.field(-3569489064061011647L, key).get(this);
            Object[] finishArgs = ReflectionTable.args(finishArg,
                    ReflectionTable.field(-3570127541466718525L, key).get(this));
            Method finishMethod = ReflectionTable.method(-3573424885528578967L, key);
            try {
                finishMethod.invoke(entries, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean isKnownType(EntryState state) {
        try {
            long key = 67694058336862L;
            long checkArg = key ^ 0x7853ed353942L;
            Token[] tokens = EntryRegistry.tokens();
            boolean known = state instanceof BuildInfo;
            if (tokens == null) {
                return known;
            }
            if (!known) {
                return true;
            }
            BuildInfo info = (BuildInfo) state;
            Object[] checkArgs = ReflectionTable.args(checkArg);
            Method checkMethod = ReflectionTable.method(-899506628739571939L, key);
            try {
                known = (Boolean) checkMethod.invoke(info, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return known;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
