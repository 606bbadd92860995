package com.intellij.ide.remote2;

import com.intellij.ide.Prefs;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.AccountState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.config.xml.ProjectConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountSyncClient {
    @NotNull
    private final SyncContext context;
    @NotNull
    private final Map<@NotNull String, @NotNull String> settings;
    @NotNull
    private volatile AccountState cachedState;
    private static final Charset charset;
    private static final byte[] keyBytes;
    private static final String[] strings;
    private static final String[] decodedStrings;

    public AccountSyncClient(@NotNull char keyHigh, @NotNull SyncContext context, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long stateKey = key ^ 0x4c4bf30ca889L;
            if (context == null) {
                fail(0);
            }
            Object initialState = ReflectionAccess.field(-6795594948087011417L, key).get(null);
            ReflectionAccess.field(-6806556470580196147L, key).set(this, initialState);
            this.context = context;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] settingsArgs = ReflectionAccess.args(decodeString(1858572600 + 1196, -1858572600 - 13955, (int) key),
                    build.getProductCode(), decodeString(1858572600 + 1197, 1858572600 + 18354, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method settingsCall = ReflectionAccess.method(-6795397508167012050L, key);
            Map map;
            try {
                map = (Map) settingsCall.invoke(null, settingsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            settings = map;
            Object[] loadArgs = ReflectionAccess.args(stateKey);
            Method loadCall = ReflectionAccess.method(-6795502352784604474L, key);
            Object loadedState;
            try {
                loadedState = loadCall.invoke(null, loadArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ReflectionAccess.field(-6806556470580196147L, key).set(this, loadedState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static AccountState loadState(long key) {
        try {
            long readKey = key ^ 0x6f988816c0eL;
            long parseKey = key ^ 0x463ae30ef216L;
            long wrapKey = key ^ 0x66482c131f0cL;
            long fallbackKey = key ^ 0x253a0fc10ee7L;
            long defaultKey = key ^ 0x4f86c62a8276L;
            long resolveKey = key ^ 0x2c7545c6e321L;
            Object[] readArgs = ReflectionAccess.args(readKey);
            Method readCall = ReflectionAccess.method(665011213543797621L, key);
            String raw;
            try {
                raw = (String) readCall.invoke(null, readArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String stored = raw;
            Object source = stored;
            IllegalArgumentException failure;
            parse: {
                if (key >= 0L) {
                    if (source != null) {
                        Object[] parseArgs = ReflectionAccess.args(parseKey, stored);
                        Method parseCall = ReflectionAccess.method(665109247682362844L, key);
                        AccountState parsed;
                        try {
                            parsed = (AccountState) parseCall.invoke(null, parseArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            source = parsed;
                            if (key <= 0L) {
                                break parse;
                            }
                            if (source != null) {
                                return new StoredAccountState(parsed, wrapKey);
                            }
                        } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] fallbackArgs = ReflectionAccess.args(fallbackKey);
                        Method fallbackCall = ReflectionAccess.method(665192474028672439L, key);
                        try {
                            source = fallbackCall.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw passThrough(failure);
                    }
                }
            }
            try {
                Object[] defaultArgs = ReflectionAccess.args(defaultKey);
                Method defaultCall = ReflectionAccess.method(665227159110901196L, key);
                Object defaults;
                try {
                    defaults = defaultCall.invoke(null, defaultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] resolveArgs = ReflectionAccess.args(source, defaults, resolveKey);
                Method resolveCall = ReflectionAccess.method(665333912834492791L, key);
                AccountState resolved;
                try {
                    resolved = (AccountState) resolveCall.invoke(null, resolveArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key >= 0L && resolved == null) {
                    Object[] failArgs = ReflectionAccess.args(1);
                    Method failCall = ReflectionAccess.method(649297570082224333L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return resolved;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public SyncContext getContext(long key) {
        try {
            try {
                SyncContext current = (SyncContext) ReflectionAccess.field(6799754433934041652L, key).get(this);
                if (key > 0L && current == null) {
                    Object[] failArgs = ReflectionAccess.args(2);
                    Method failCall = ReflectionAccess.method(6801538164522561452L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return current;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean hasValue(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                Object holder = ReflectionAccess.field(-3458467695453520570L, key).get(this);
                Object[] valueArgs = ReflectionAccess.noArgs();
                Method valueCall = ReflectionAccess.method(-3294099697695085115L, key);
                try {
                    return (String) valueCall.invoke(holder, valueArgs) != null;
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public AccountState getCachedState(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                AccountState state = (AccountState) ReflectionAccess.field(-5094292318193691638L,
                        key).get(this);
                if (state == null) {
                    Object[] failArgs = ReflectionAccess.args(3);
                    Method failCall = ReflectionAccess.method(-5094494580918400893L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return state;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void applyState(@NotNull AccountState state, long key) {
        try {
            long dataKey = key ^ 0x255012b2e650L;
            long publishKey = key ^ 0x42a92f672844L;
            Token[] tokens = ActionHost.activeTokens();
            AccountState current;
            store: {
                check: {
                    IllegalArgumentException failure;
                    try {
                        current = state;
                        if (tokens == null) {
                            break store;
                        }
                        if (current != null) {
                            break check;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] failArgs = ReflectionAccess.args(4);
                        Method failCall = ReflectionAccess.method(991054710214982671L, key);
                        try {
                            failCall.invoke(null, failArgs);
                            break check;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                ReflectionAccess.field(991116313301868678L, key).set(this, state);
                current = state;
            }
            Object[] dataArgs = ReflectionAccess.args(dataKey, current);
            Method dataCall = ReflectionAccess.method(1006598325246176940L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataCall.invoke(null, dataArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] publishArgs = ReflectionAccess.args(publishKey, data);
            Method publishCall = ReflectionAccess.method(1006680139684263361L, key);
            try {
                publishCall.invoke(null, publishArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public FeedbackFuture resolveEntry(long key) {
        try {
            long nameKey = key ^ 0x5f6bfb70b508L;
            long awaitKey = key ^ 0x390d97038985L;
            Object holder = ReflectionAccess.field(6381724602764080599L, key).get(this);
            Object[] nameArgs = ReflectionAccess.args(nameKey);
            Method nameCall = ReflectionAccess.method(6422346755637927193L, key);
            String name;
            try {
                name = (String) nameCall.invoke(holder, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object pending;
            InvocationTargetException invocationFailure;
            start: {
                request: {
                    FeedbackFuture immediate;
                    IllegalArgumentException failure;
                    try {
                        pending = name;
                        if (key <= 0L) {
                            break start;
                        }
                        if (pending != null) {
                            break request;
                        }
                        Object[] emptyArgs = ReflectionAccess.args(null);
                        Method emptyCall = ReflectionAccess.method(6499924952301448694L, key);
                        try {
                            immediate = (FeedbackFuture) emptyCall.invoke(null, emptyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (immediate != null) {
                            return immediate;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] failArgs = ReflectionAccess.args(6);
                        Method failCall = ReflectionAccess.method(6382085272476789086L, key);
                        try {
                            failCall.invoke(null, failArgs);
                            return immediate;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                Object[] supplyArgs = ReflectionAccess.args((Supplier<FeedbackFuture>) () -> {
                    try {
                        long seed = 11312895502344L;
                        long configKey = seed ^ 0x723ba75f6b3eL;
                        long lookupKey = seed ^ 0x3312afe8dd61L;
                        try {
                            Object service = ReflectionAccess.field(3109887977240975169L, seed).get(this);
                            Object[] configArgs = ReflectionAccess.args(configKey);
                            Method configCall = ReflectionAccess.method(3092428476811623521L, seed);
                            Object config;
                            try {
                                config = configCall.invoke(null, configArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] lookupArgs = ReflectionAccess.args(lookupKey, config, name);
                            Method lookupCall = ReflectionAccess.method(3110750853342018409L, seed);
                            try {
                                return (FeedbackFuture) lookupCall.invoke(service, lookupArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable error) {
                            Object[] fallbackArgs = ReflectionAccess.args(null);
                            Method fallbackCall = ReflectionAccess.method(3004766395050778225L, seed);
                            try {
                                return (FeedbackFuture) fallbackCall.invoke(null, fallbackArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyCall = ReflectionAccess.method(6500242821430300170L, key);
                try {
                    pending = supplyCall.invoke(null, supplyArgs);
                } catch (InvocationTargetException ex) {
                    invocationFailure = ex;
                    throw invocationFailure.getTargetException();
                }
            }
            CompletableFuture future;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                future = (CompletableFuture) pending;
            } catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
            }
            try {
                Object[] awaitArgs = ReflectionAccess.args(awaitKey, future, (Supplier<String>) () -> null);
                Method awaitCall = ReflectionAccess.method(6381608231015047514L, key);
                FeedbackFuture result;
                try {
                    result = (FeedbackFuture) awaitCall.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key >= 0L && result == null) {
                    Object[] failArgs = ReflectionAccess.args(7);
                    Method failCall = ReflectionAccess.method(6382085272476789086L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture loadListAsync(long key) {
        try {
            try {
                Object[] supplyArgs = ReflectionAccess.args((Supplier<List>) () -> {
                    try {
                        long seed = 21643640682079L;
                        long sourceKey = seed ^ 0x3d3981e63bf4L;
                        long listKey = seed ^ 0x52bc60ea8cefL;
                        int listHigh = (int) (listKey >>> 48);
                        int listMid = (int) (listKey << 16 >>> 48);
                        int listLow = (int) (listKey << 32 >>> 32);
                        try {
                            Object[] sourceArgs = ReflectionAccess.args(sourceKey);
                            Method sourceCall = ReflectionAccess.method(-5409076201685140766L, seed);
                            Object source;
                            try {
                                source = sourceCall.invoke(null, sourceArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] listArgs = ReflectionAccess.args((char) listHigh, (char) listMid, listLow);
                            Method listCall = ReflectionAccess.method(-5368514997759828310L, seed);
                            try {
                                return (List) listCall.invoke(source, listArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable error) {
                            Object[] emptyArgs = ReflectionAccess.noArgs();
                            Method emptyCall = ReflectionAccess.method(-5200744274947890052L, seed);
                            try {
                                return (List) emptyCall.invoke(null, emptyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyCall = ReflectionAccess.method(-7246360986060976304L, key);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) supplyCall.invoke(null, supplyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key > 0L && future == null) {
                    Object[] failArgs = ReflectionAccess.args(5);
                    Method failCall = ReflectionAccess.method(-7364518133973915644L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public FeedbackFuture createEntry(@Nullable String name, @NotNull long key, @NotNull FeedbackContext feedbackContext, Map map) {
        try {
            long timeoutKey = key ^ 0x2de5fa9d8dd9L;
            try {
                if (feedbackContext == null) {
                    Object[] failArgs = ReflectionAccess.args(8);
                    Method failCall = ReflectionAccess.method(6687190505834753282L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Object[] supplyArgs = ReflectionAccess.args((Supplier<EntryResult>) () -> {
                try {
                    long seed = 86195112153025L;
                    long configKey = seed ^ 0x60f2116f026aL;
                    long ownerKey = seed ^ 0x3616874bccf7L;
                    long firstFieldKey = seed ^ 0x38b1d2bc4afL;
                    long secondFieldKey = seed ^ 0x5f3de48993e0L;
                    long thirdFieldKey = seed ^ 0x331f58fb93eL;
                    long modeKey = seed ^ 0x4c286a744252L;
                    int modeHigh = (int) (modeKey >>> 48);
                    int modeMid = (int) (modeKey << 16 >>> 48);
                    int modeLow = (int) (modeKey << 32 >>> 32);
                    long settingsKey = seed ^ 0x459cca898107L;
                    long requestKey = seed ^ 0x7160976f9a31L;
                    long startKey = seed ^ 0x2be268763ea9L;
                    long errorKey = seed ^ 0x4dea0953576L;
                    int errorHigh = (int) (errorKey >>> 48);
                    int errorMid = (int) (errorKey << 16 >>> 48);
                    int errorLow = (int) (errorKey << 32 >>> 32);
                    long resultKey = seed ^ 0x6213d2ad9d39L;
                    try {
                        Object[] configArgs = ReflectionAccess.args(configKey);
                        Method configCall = ReflectionAccess.method(-8254741798111378564L, seed);
                        ProjectConfig loaded;
                        try {
                            loaded = (ProjectConfig) configCall.invoke(null, configArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ProjectConfig config = loaded;
                        Object service = ReflectionAccess.field(-8295121928039927672L, seed).get(this);
                        Object[] ownerArgs = ReflectionAccess.args(ownerKey);
                        Method ownerCall = ReflectionAccess.method(-8276552347979867224L, seed);
                        Object owner;
                        try {
                            owner = ownerCall.invoke(null, ownerArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] firstArgs = ReflectionAccess.args(firstFieldKey);
                        Method firstCall = ReflectionAccess.method(-8295167033347035927L, seed);
                        Object first;
                        try {
                            first = firstCall.invoke(config, firstArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] secondArgs = ReflectionAccess.args(secondFieldKey);
                        Method secondCall = ReflectionAccess.method(-8254777463305637296L, seed);
                        Object second;
                        try {
                            second = secondCall.invoke(config, secondArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] thirdArgs = ReflectionAccess.args(thirdFieldKey);
                        Method thirdCall = ReflectionAccess.method(-8295494372873308165L, seed);
                        Object third;
                        try {
                            third = thirdCall.invoke(config, thirdArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] modeArgs = ReflectionAccess.args((char) modeHigh, (char) modeMid, modeLow);
                        Method modeCall = ReflectionAccess.method(-8295594660224182435L, seed);
                        Object mode;
                        try {
                            mode = modeCall.invoke(config, modeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Consumer consumer = (Consumer<RemoteEntry>) this::applyEntry;
                        Object[] settingsArgs = ReflectionAccess.args(map, settingsKey);
                        Method settingsCall = ReflectionAccess.method(-8295381323692389662L, seed);
                        Object mergedSettings;
                        try {
                            mergedSettings = settingsCall.invoke(this, settingsArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] requestArgs = ReflectionAccess.args(owner, first, requestKey, second, third, true, mode, name, consumer,
                                feedbackContext, mergedSettings);
                        Method requestCall = ReflectionAccess.method(-8295421124723766478L, seed);
                        EntryResult created;
                        try {
                            created = (EntryResult) requestCall.invoke(service, requestArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        EntryResult result = created;
                        Object[] startArgs = ReflectionAccess.args(startKey);
                        Method startCall = ReflectionAccess.method(-8294765025824924496L, seed);
                        try {
                            startCall.invoke(result, startArgs);
                            return result;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable error) {
                        Object[] errorArgs = ReflectionAccess.args((char) errorHigh, (char) errorMid, error, errorLow);
                        Method errorCall = ReflectionAccess.method(-8295322522556071270L, seed);
                        EntryStatus status;
                        try {
                            status = (EntryStatus) errorCall.invoke(null, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return new EntryResult<>(status, resultKey, null);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyCall = ReflectionAccess.method(6803131991353772630L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyCall.invoke(null, supplyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                Object[] awaitArgs = ReflectionAccess.args(timeoutKey, future, (Supplier<EntryStatus>) EntryStatus::defaultStatus);
                Method awaitCall = ReflectionAccess.method(6686739576666612998L, key);
                Object awaited;
                try {
                    awaited = awaitCall.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] mapArgs = ReflectionAccess.args(awaited, (Function<EntryStatus, EntryStatus>) status -> {
                    try {
                        long seed = 119322780774129L;
                        Object[] stateArgs = ReflectionAccess.args(seed ^ 0x1c0a0638f47aL,
                                (Function<RemoteEntry, AccountState>) entry -> {
                            try {
                                long entrySeed = 103599356553464L;
                                long entryStateKey = entrySeed ^ 0x21f5ab494fadL;
                                Token[] tokens = ActionHost.activeTokens();
                                RemoteEntry current;
                                try {
                                    current = entry;
                                    if (tokens != null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = entry;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                                Object[] entryArgs = ReflectionAccess.args(entryStateKey);
                                Method entryCall = ReflectionAccess.method(-6061948710972838561L, entrySeed);
                                RemoteEntry target = current;
                                try {
                                    return (AccountState) entryCall.invoke(target, entryArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method convertCall = ReflectionAccess.method(3309922664683386077L, seed);
                        try {
                            return (EntryStatus) convertCall.invoke(status, stateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method mapCall = ReflectionAccess.method(6778478560672143170L, key);
                FeedbackFuture result;
                try {
                    result = (FeedbackFuture) mapCall.invoke(null, mapArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] failArgs = ReflectionAccess.args(9);
                    Method failCall = ReflectionAccess.method(6687190505834753282L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public FeedbackFuture createEntryWith(@Nullable String name, @NotNull char keyHigh, @NotNull FeedbackContext feedbackContext, Map map, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long timeoutKey = key ^ 0x6086c1ae43e4L;
            try {
                if (feedbackContext == null) {
                    Object[] failArgs = ReflectionAccess.args(10);
                    Method failCall = ReflectionAccess.method(1481052448610936130L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Object[] supplyArgs = ReflectionAccess.args((Supplier<EntryResult>) () -> {
                try {
                    long seed = 77306668570692L;
                    long configKey = seed ^ 0x68d990e155efL;
                    long ownerKey = seed ^ 0x3e3d06c59b72L;
                    long firstFieldKey = seed ^ 0xba09ca5932aL;
                    long secondFieldKey = seed ^ 0x57166507c465L;
                    long thirdFieldKey = seed ^ 0xb1a7401eebbL;
                    long modeKey = seed ^ 0x4403ebfa15d7L;
                    int modeHigh = (int) (modeKey >>> 48);
                    int modeMid = (int) (modeKey << 16 >>> 48);
                    int modeLow = (int) (modeKey << 32 >>> 32);
                    long settingsKey = seed ^ 0x4db74b07d682L;
                    long requestKey = seed ^ 0x794b16e1cdb4L;
                    long stateKey = seed ^ 0x4c143769d34cL;
                    long errorKey = seed ^ 0xcf5211b62f3L;
                    int errorHigh = (int) (errorKey >>> 48);
                    int errorMid = (int) (errorKey << 16 >>> 48);
                    int errorLow = (int) (errorKey << 32 >>> 32);
                    long resultKey = seed ^ 0x6a385323cabcL;
                    try {
                        Object[] configArgs = ReflectionAccess.args(configKey);
                        Method configCall = ReflectionAccess.method(-2669424865210084103L, seed);
                        ProjectConfig loaded;
                        try {
                            loaded = (ProjectConfig) configCall.invoke(null, configArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ProjectConfig config = loaded;
                        Object service = ReflectionAccess.field(-2637765066284456179L, seed).get(this);
                        Object[] ownerArgs = ReflectionAccess.args(ownerKey);
                        Method ownerCall = ReflectionAccess.method(-2691235758694314963L, seed);
                        Object owner;
                        try {
                            owner = ownerCall.invoke(null, ownerArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] firstArgs = ReflectionAccess.args(firstFieldKey);
                        Method firstCall = ReflectionAccess.method(-2637792562225611924L, seed);
                        Object first;
                        try {
                            first = firstCall.invoke(config, firstArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] secondArgs = ReflectionAccess.args(secondFieldKey);
                        Method secondCall = ReflectionAccess.method(-2669460805299591723L, seed);
                        Object second;
                        try {
                            second = secondCall.invoke(config, secondArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] thirdArgs = ReflectionAccess.args(thirdFieldKey);
                        Method thirdCall = ReflectionAccess.method(-2637574488150237058L, seed);
                        Object third;
                        try {
                            third = thirdCall.invoke(config, thirdArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] modeArgs = ReflectionAccess.args((char) modeHigh, (char) modeMid, modeLow);
                        Method modeCall = ReflectionAccess.method(-2637657269214674728L, seed);
                        Object mode;
                        try {
                            mode = modeCall.invoke(config, modeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Consumer consumer = (Consumer<RemoteEntry>) this::applyEntry;
                        Object[] settingsArgs = ReflectionAccess.args(map, settingsKey);
                        Method settingsCall = ReflectionAccess.method(-2637444134546596505L, seed);
                        Object mergedSettings;
                        try {
                            mergedSettings = settingsCall.invoke(this, settingsArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] requestArgs = ReflectionAccess.args(owner, first, requestKey, second, third, false, mode, name, consumer,
                                feedbackContext, mergedSettings);
                        Method requestCall = ReflectionAccess.method(-2637501501993395017L, seed);
                        Object request;
                        try {
                            request = requestCall.invoke(service, requestArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] stateArgs = ReflectionAccess.args(stateKey,
                                (Function<RemoteEntry, AccountState>) entry -> {
                            try {
                                long entrySeed = 84754213866670L;
                                long entryStateKey = entrySeed ^ 0x32d9d15e6bfbL;
                                Token[] tokens = ActionHost.activeTokens();
                                RemoteEntry current;
                                try {
                                    current = entry;
                                    if (tokens != null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = entry;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                                Object[] entryArgs = ReflectionAccess.args(entryStateKey);
                                Method entryCall = ReflectionAccess.method(-8103749312061339383L, entrySeed);
                                RemoteEntry target = current;
                                try {
                                    return (AccountState) entryCall.invoke(target, entryArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method stateCall = ReflectionAccess.method(-2637316932077089260L, seed);
                        try {
                            return (EntryResult) stateCall.invoke(request, stateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable error) {
                        Object[] errorArgs = ReflectionAccess.args((char) errorHigh, (char) errorMid, error, errorLow);
                        Method errorCall = ReflectionAccess.method(-2637965656540981985L, seed);
                        EntryStatus status;
                        try {
                            status = (EntryStatus) errorCall.invoke(null, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return new EntryResult<>(status, resultKey, null);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyCall = ReflectionAccess.method(1597081936398156310L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyCall.invoke(null, supplyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                Object[] awaitArgs = ReflectionAccess.args(future, (Supplier<EntryResult>) () -> {
                    try {
                        long seed = 8275084532513L;
                        long resultKey = seed ^ 0x2bf1bede49d9L;
                        Object[] defaultArgs = ReflectionAccess.noArgs();
                        Method defaultCall = ReflectionAccess.method(6454644066638348611L, seed);
                        EntryStatus status;
                        try {
                            status = (EntryStatus) defaultCall.invoke(null, defaultArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return new EntryResult<>(status, resultKey, null);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, timeoutKey);
                Method awaitCall = ReflectionAccess.method(1594478290553345819L, key);
                FeedbackFuture result;
                try {
                    result = (FeedbackFuture) awaitCall.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (keyHigh >= '\0' && result == null) {
                    Object[] failArgs = ReflectionAccess.args(11);
                    Method failCall = ReflectionAccess.method(1481052448610936130L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void applyEntry(RemoteEntry entry) {
        try {
            long seed = 58231481304220L;
            long stateKey = seed ^ 0x4b3aa353e3c9L;
            long applyKey = seed ^ 0x55322e868c86L;
            try {
                if (entry != null) {
                    Object[] stateArgs = ReflectionAccess.args(stateKey);
                    Method stateCall = ReflectionAccess.method(557262234997817659L, seed);
                    Object state;
                    try {
                        state = stateCall.invoke(entry, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] applyArgs = ReflectionAccess.args(applyKey, state);
                    Method applyCall = ReflectionAccess.method(555135510193276656L, seed);
                    try {
                        applyCall.invoke(this, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void publishState(long key, AccountState state) {
        try {
            long storeKey = key ^ 0x7061989e86c4L;
            long nameKey = key ^ 0x18d4f08df373L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            long valueKey = key ^ 0x78b5a882669dL;
            long saveKey = key ^ 0x2c4ed2a016f6L;
            long flagKey = key ^ 0xb8a9d99db1bL;
            long tokenKey = key ^ 0x6c28ba871805L;
            long notifyKey = key ^ 0x616ef5a1fdcL;
            Token[] tokens = ActionHost.activeTokens();
            AccountState current;
            apply: {
                IllegalArgumentException failure;
                try {
                    current = state;
                    if (tokens == null) {
                        break apply;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw passThrough(ex);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw passThrough(failure);
                    }
                }
                try {
                    Object[] applyArgs = ReflectionAccess.args(state, storeKey);
                    Method applyCall = ReflectionAccess.method(-8414606289056451610L, key);
                    try {
                        applyCall.invoke(this, applyArgs);
                        current = state;
                        break apply;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw passThrough(failure);
            }
            Object[] idArgs = ReflectionAccess.noArgs();
            Method idCall = ReflectionAccess.method(-8553079666736302399L, key);
            AccountState source = current;
            Object id;
            try {
                id = idCall.invoke(source, idArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] nameArgs = ReflectionAccess.args((char) nameHigh, (char) nameMid, nameLow);
            Method nameCall = ReflectionAccess.method(-8538840683284937364L, key);
            Object stateName;
            try {
                stateName = nameCall.invoke(state, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] valueArgs = ReflectionAccess.args(valueKey);
            Method valueCall = ReflectionAccess.method(-8451596759018467700L, key);
            Object value;
            try {
                value = valueCall.invoke(state, valueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] saveArgs = ReflectionAccess.args(saveKey, id, stateName, value);
            Method saveCall = ReflectionAccess.method(-8414655689930237121L, key);
            try {
                saveCall.invoke(null, saveArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] flagArgs = ReflectionAccess.args(flagKey);
            Method flagCall = ReflectionAccess.method(-8443515245731762980L, key);
            boolean enabled;
            try {
                enabled = (Boolean) flagCall.invoke(null, flagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (enabled) {
                Object[] tokenArgs = ReflectionAccess.args(tokenKey);
                Method tokenCall = ReflectionAccess.method(-8543703389808311577L, key);
                Token token;
                try {
                    token = (Token) tokenCall.invoke(null, tokenArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Token target;
                Object[] notifyArgs;
                prepare: {
                    try {
                        target = token;
                        notifyArgs = tokens;
                        if (key < 0L) {
                            break prepare;
                        }
                        if (notifyArgs != null) {
                            if (target == null) {
                                return;
                            }
                            target = token;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    notifyArgs = ReflectionAccess.args(notifyKey);
                }
                Method notifyCall = ReflectionAccess.method(-8505363498797019901L, key);
                Token receiver = target;
                Object[] callArgs = notifyArgs;
                try {
                    notifyCall.invoke(receiver, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void clearStoredPrefs(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long nameKey = key ^ 0x602e0f86644dL;
            long resetKey = key ^ 0x68fa3f9a8414L;
            long firstPrefKey = key ^ 0x5184f72dfc1fL;
            long secondPrefKey = key ^ 0xdeee79efb4dL;
            int secondHigh = (int) (secondPrefKey >>> 48);
            int secondMid = (int) (secondPrefKey << 16 >>> 48);
            int secondLow = (int) (secondPrefKey << 32 >>> 32);
            long thirdPrefKey = key ^ 0x73675fbc65c9L;
            long notifyKey = key ^ 0x4234150867b5L;
            Object holder = ReflectionAccess.field(-8514811614994013038L, key).get(this);
            Object[] nameArgs = ReflectionAccess.args(nameKey);
            Method nameCall = ReflectionAccess.method(-8618204010524406692L, key);
            String name;
            try {
                name = (String) nameCall.invoke(holder, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String previousName = name;
            Object[] resetArgs = ReflectionAccess.args(ReflectionAccess.field(-8507795134332366856L,
                    key).get(null), resetKey);
            Method resetCall = ReflectionAccess.method(-8509190091480911562L, key);
            try {
                resetCall.invoke(this, resetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstArgs = ReflectionAccess.args(firstPrefKey);
            Method firstCall = ReflectionAccess.method(-8507456699913337563L, key);
            String firstPref;
            try {
                firstPref = (String) firstCall.invoke(null, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.remove(firstPref);
            Object[] secondArgs = ReflectionAccess.args((char) secondHigh, (char) secondMid, secondLow);
            Method secondCall = ReflectionAccess.method(-8507532437153937356L, key);
            String secondPref;
            try {
                secondPref = (String) secondCall.invoke(null, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.remove(secondPref);
            Object[] thirdArgs = ReflectionAccess.args(thirdPrefKey);
            Method thirdCall = ReflectionAccess.method(-8507322398552296728L, key);
            String thirdPref;
            try {
                thirdPref = (String) thirdCall.invoke(null, thirdArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.remove(thirdPref);
            Object service = ReflectionAccess.field(-8508713990029150845L, key).get(this);
            Object[] notifyArgs = ReflectionAccess.args(notifyKey, previousName);
            Method notifyCall = ReflectionAccess.method(-8507376014798981099L, key);
            try {
                notifyCall.invoke(service, notifyArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readPref(long key) {
        try {
            long nameKey = key ^ 0x6b9feed4757cL;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            long decodeKey = key ^ 0x567a18df7696L;
            Object[] nameArgs = ReflectionAccess.args((char) nameHigh, (char) nameMid, nameLow);
            Method nameCall = ReflectionAccess.method(566972120653432325L, key);
            String prefName;
            try {
                prefName = (String) nameCall.invoke(null, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = ReflectionAccess.args(Prefs.get(prefName, null), decodeKey);
            Method decodeCall = ReflectionAccess.method(563919526578869291L, key);
            try {
                return (String) decodeCall.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readDefaultPref(long key) {
        try {
            long nameKey = key ^ 0x5d49378cfebfL;
            long decodeKey = key ^ 0x3cc6d134fa07L;
            Object[] nameArgs = ReflectionAccess.args(nameKey);
            Method nameCall = ReflectionAccess.method(-8408363468947257467L, key);
            String prefName;
            try {
                prefName = (String) nameCall.invoke(null, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = ReflectionAccess.args(Prefs.get(prefName, null), decodeKey);
            Method decodeCall = ReflectionAccess.method(-8412130992058771270L, key);
            try {
                return (String) decodeCall.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readStoredValue(long key) {
        try {
            long nameKey = key ^ 0x36d5d1b68911L;
            long decodeKey = key ^ 0x75b99f9f147fL;
            Object[] nameArgs = ReflectionAccess.args(nameKey);
            Method nameCall = ReflectionAccess.method(7293490435733462576L, key);
            String prefName;
            try {
                prefName = (String) nameCall.invoke(null, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = ReflectionAccess.args(Prefs.get(prefName, null), decodeKey);
            Method decodeCall = ReflectionAccess.method(7294232782952445634L, key);
            try {
                return (String) decodeCall.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void storePrefs(long key, String first, String second, String third) {
        try {
            long firstNameKey = key ^ 0x65518289e839L;
            long encodeKey = key ^ 0x39450184282dL;
            long secondNameKey = key ^ 0x393b923aef6bL;
            int secondHigh = (int) (secondNameKey >>> 48);
            int secondMid = (int) (secondNameKey << 16 >>> 48);
            int secondLow = (int) (secondNameKey << 32 >>> 32);
            long thirdNameKey = key ^ 0x47b22a1871efL;
            Token[] tokens = ActionHost.activeTokens();
            Object[] firstNameArgs = ReflectionAccess.args(firstNameKey);
            Method firstNameCall = ReflectionAccess.method(-7077048503444041469L, key);
            String firstName;
            try {
                firstName = (String) firstNameCall.invoke(null, firstNameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstEncodeArgs = ReflectionAccess.args(encodeKey, first);
            Method firstEncodeCall = ReflectionAccess.method(-7078273583712423760L, key);
            String firstEncoded;
            try {
                firstEncoded = (String) firstEncodeCall.invoke(null, firstEncodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.put(firstName, firstEncoded);
            Token[] flow = tokens;
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            failed: {
                IllegalArgumentException cause;
                handled: {
                    String pending;
                    Token[] flowCheck;
                    afterSecond: {
                        checkFlow: {
                            secondDone: {
                                IllegalArgumentException secondFailure;
                                try {
                                    pending = second;
                                    flowCheck = flow;
                                    if (key < 0L) {
                                        break afterSecond;
                                    }
                                    if (flowCheck == null) {
                                        break checkFlow;
                                    }
                                    if (pending == null) {
                                        break secondDone;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException inner) {
                                        secondFailure = inner;
                                        throw passThrough(secondFailure);
                                    }
                                }
                                try {
                                    Object[] secondNameArgs = ReflectionAccess.args((char) secondHigh, (char) secondMid, secondLow);
                                    Method secondNameCall = ReflectionAccess.method(-7077098368283468782L, key);
                                    String secondName;
                                    try {
                                        secondName = (String) secondNameCall.invoke(null, secondNameArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] secondEncodeArgs = ReflectionAccess.args(encodeKey, second);
                                    Method secondEncodeCall = ReflectionAccess.method(-7078273583712423760L, key);
                                    String secondEncoded;
                                    try {
                                        secondEncoded = (String) secondEncodeCall.invoke(null, secondEncodeArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Prefs.put(secondName, secondEncoded);
                                    break secondDone;
                                } catch (IllegalArgumentException ex) {
                                    secondFailure = ex;
                                }
                                throw passThrough(secondFailure);
                            }
                            pending = third;
                        }
                        try {
                            flowCheck = flow;
                        } catch (IllegalArgumentException ex) {
                            cause = ex;
                            break handled;
                        }
                    }
                    removeEntry: {
                        resolveName: {
                            try {
                                if (flowCheck == null) {
                                    break removeEntry;
                                }
                                if (pending == null) {
                                    break resolveName;
                                }
                            } catch (IllegalArgumentException ex) {
                                cause = ex;
                                break handled;
                            }
                            try {
                                try {
                                    Object[] thirdNameArgs = ReflectionAccess.args(thirdNameKey);
                                    Method thirdNameCall = ReflectionAccess.method(-7076879532666067250L, key);
                                    String thirdName;
                                    try {
                                        thirdName = (String) thirdNameCall.invoke(null, thirdNameArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] thirdEncodeArgs = ReflectionAccess.args(encodeKey, third);
                                    Method thirdEncodeCall = ReflectionAccess.method(-7078273583712423760L, key);
                                    String thirdEncoded;
                                    try {
                                        thirdEncoded = (String) thirdEncodeCall.invoke(null, thirdEncodeArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Prefs.put(thirdName, thirdEncoded);
                                    if (flow != null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                    break failed;
                                }
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                                throw passThrough(rethrown);
                            }
                        }
                        try {
                            Object[] thirdNameArgs = ReflectionAccess.args(thirdNameKey);
                            Method thirdNameCall = ReflectionAccess.method(-7076879532666067250L, key);
                            try {
                                pending = (String) thirdNameCall.invoke(null, thirdNameArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            rethrown = ex;
                            throw passThrough(rethrown);
                        }
                    }
                    Prefs.remove(pending);
                    return;
                }
                try {
                    throw passThrough(cause);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw passThrough(rethrown);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeHost(long key) {
        return decodeString(1819120530 - 20972, 1819120530 - (char) -29431, (int) key);
    }

    private static String decodeTag(char keyHigh, char keyMid, int keyLow) {
        return decodeString(2094891810 + (char) -15405, -2094891810 + -(char) -31411,
                (int) ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32));
    }

    private static String decodeLabel(long key) {
        return decodeString(-990102780 - -(char) -25230, -990102780 - -19984, (int) key);
    }

    private static String encodeText(long key, String text) {
        try {
            long maskKey = key ^ 0x4b31c4fbd26bL;
            Token[] tokens = ActionHost.activeTokens();
            IllegalArgumentException failure;
            try {
                String value = text;
                if (tokens == null) {
                    return value;
                }
                if (value == null) {
                    value = null;
                    return value;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                Object[] encoderArgs = ReflectionAccess.noArgs();
                Method encoderCall = ReflectionAccess.method(-5339757409165302995L, key);
                Object encoder;
                try {
                    encoder = encoderCall.invoke(null, encoderArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] maskArgs = ReflectionAccess.args(maskKey,
                        text.getBytes((Charset) ReflectionAccess.field(-5341616326008241773L, key).get(null)));
                Method maskCall = ReflectionAccess.method(-5341648911825254111L, key);
                byte[] masked;
                try {
                    masked = (byte[]) maskCall.invoke(null, maskArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] encodeArgs = ReflectionAccess.args(masked);
                Method encodeCall = ReflectionAccess.method(-5340536815354291283L, key);
                byte[] encoded;
                try {
                    encoded = (byte[]) encodeCall.invoke(encoder, encodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                return new String(encoded, (Charset) ReflectionAccess.field(-5341616326008241773L, key).get(null));
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static String decodeText(String text, long key) {
        try {
            long maskKey = key ^ 0x76aaa14e16c7L;
            try {
                if (text != null) {
                    Object[] decoderArgs = ReflectionAccess.noArgs();
                    Method decoderCall = ReflectionAccess.method(8123464423844716788L, key);
                    Object decoder;
                    try {
                        decoder = decoderCall.invoke(null, decoderArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] decodeArgs = ReflectionAccess.args(text.getBytes((Charset) ReflectionAccess.field(8174870996053902655L,
                            key).get(null)));
                    Method decodeCall = ReflectionAccess.method(8345427544074124448L, key);
                    byte[] decoded;
                    try {
                        decoded = (byte[]) decodeCall.invoke(decoder, decodeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] maskArgs = ReflectionAccess.args(maskKey, decoded);
                    Method maskCall = ReflectionAccess.method(8174766727099846029L, key);
                    byte[] plain;
                    try {
                        plain = (byte[]) maskCall.invoke(null, maskArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return new String(plain,
                            (Charset) ReflectionAccess.field(8174870996053902655L, key).get(null));
                }
                return null;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static byte[] xorWithKey(long key, byte[] data) {
        try {
            byte[] mask = (byte[]) ReflectionAccess.field(7458759414088545265L, key).get(null);
            int index = 0;
            byte[] result;
            try {
                for (; index < data.length; index++) {
                    result = data;
                    if (key <= 0L) {
                        return result;
                    }
                    result[index] ^= mask[index % mask.length];
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            result = data;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Map mergeSettings(Map map, long key) {
        try {
            Token[] tokens = ActionHost.activeTokens();
            Map merged;
            useDefaults: {
                combine: {
                    IllegalArgumentException failure;
                    try {
                        merged = map;
                        if (key <= 0L || tokens == null) {
                            break useDefaults;
                        }
                        Object[] emptyArgs = ReflectionAccess.noArgs();
                        Method emptyCall = ReflectionAccess.method(1108267658687237694L, key);
                        Map candidate = merged;
                        boolean empty;
                        try {
                            empty = (Boolean) emptyCall.invoke(candidate, emptyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!empty) {
                            break combine;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        merged = (Map) ReflectionAccess.field(1001083175975138433L, key).get(this);
                        break useDefaults;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                HashMap combined = new HashMap<>(map);
                try {
                    Object[] putArgs = ReflectionAccess.args(ReflectionAccess.field(1001083175975138433L,
                            key).get(this));
                    Method putCall = ReflectionAccess.method(1001137404725141659L, key);
                    try {
                        putCall.invoke(combined, putArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionAccess.args(combined);
                    Method wrapCall = ReflectionAccess.method(905182293338441200L, key);
                    Map wrapped;
                    try {
                        wrapped = (Map) wrapCall.invoke(null, wrapArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (key >= 0L && wrapped == null) {
                        Object[] failArgs = ReflectionAccess.args(13);
                        Method failCall = ReflectionAccess.method(997817108518566935L, key);
                        try {
                            failCall.invoke(null, failArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    return wrapped;
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
            }
            try {
                if (key >= 0L && merged == null) {
                    Object[] failArgs = ReflectionAccess.args(12);
                    Method failCall = ReflectionAccess.method(997817108518566935L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return merged;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws the exception that reports the failed argument or result check with the given number.
    private static void fail(int check) {
        long seed = 11781471649547L;
        String template;
        chooseTemplate: {
            try {
                switch (check) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        template = decodeString(376301970 + (char) -24854, -376433040 - -(char) -5532, (int) seed);
                        break chooseTemplate;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            template = decodeString(376301970 + (char) -24853, 376433040 - (char) -5657, (int) seed);
        }
        int argCount;
        try {
            switch (check) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 12:
                case 13:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
        }
        Object[] formatArgs;
        firstArgument: {
            resultCases: {
                caseFour: {
                    try {
                        formatArgs = new Object[argCount];
                        switch (check) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                                break resultCases;
                            case 4:
                                break caseFour;
                            case 8:
                            case 10:
                                break;
                            default:
                                formatArgs[0] = decodeString(376301970 + (char) -24864, 376301970 + (char) -26690, (int) seed);
                                break firstArgument;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    formatArgs[0] = decodeString(376301970 + (char) -24865, 376301970 + (char) -706, (int) seed);
                    break firstArgument;
                }
                formatArgs[0] = decodeString(376301970 + (char) -24866, 376301970 + (char) -5788, (int) seed);
                break firstArgument;
            }
            formatArgs[0] = decodeString(376301970 + (char) -24863, 376433040 - (char) -4931, (int) seed);
        }
        secondArgument: {
            caseOne: {
                caseTwo: {
                    caseThree: {
                        caseFive: {
                            caseSixOrSeven: {
                                caseNine: {
                                    caseEleven: {
                                        try {
                                            switch (check) {
                                                case 1:
                                                    break caseOne;
                                                case 2:
                                                    break caseTwo;
                                                case 3:
                                                    break caseThree;
                                                case 5:
                                                    break caseFive;
                                                case 6:
                                                case 7:
                                                    break caseSixOrSeven;
                                                case 9:
                                                    break caseNine;
                                                case 11:
                                                    break caseEleven;
                                                case 12:
                                                case 13:
                                                    break;
                                                default:
                                                    formatArgs[1] = decodeString(376301970 + (char) -24860, 376301970 + (char) -13319,
                                                            (int) seed);
                                                    break secondArgument;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            throw passThrough(ex);
                                        }
                                        formatArgs[1] = decodeString(376301970 + (char) -24868, -376301970 + -(char) -26797, (int) seed);
                                        break secondArgument;
                                    }
                                    formatArgs[1] = decodeString(376301970 + (char) -24873, 376301970 + (char) -19663, (int) seed);
                                    break secondArgument;
                                }
                                formatArgs[1] = decodeString(376301970 + (char) -24874, 376301970 + (char) -24048, (int) seed);
                                break secondArgument;
                            }
                            formatArgs[1] = decodeString(376301970 + (char) -24871, 376301970 + (char) -20643, (int) seed);
                            break secondArgument;
                        }
                        formatArgs[1] = decodeString(376301970 + (char) -24872, 376301970 + (char) -21670, (int) seed);
                        break secondArgument;
                    }
                    formatArgs[1] = decodeString(376301970 + (char) -24861, -376301970 + -(char) -1442, (int) seed);
                    break secondArgument;
                }
                formatArgs[1] = decodeString(376301970 + (char) -24862, -376301970 + -(char) -9075, (int) seed);
                break secondArgument;
            }
            formatArgs[1] = decodeString(376301970 + (char) -24859, 376433040 - (char) -3106, (int) seed);
        }
        thirdArgument: {
            caseFour: {
                caseEight: {
                    try {
                        switch (check) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                                break thirdArgument;
                            case 4:
                                break caseFour;
                            case 8:
                                break caseEight;
                            case 10:
                                break;
                            default:
                                formatArgs[2] = decodeString(376301970 + (char) -24867, 376433040 - (char) -5413, (int) seed);
                                break thirdArgument;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    formatArgs[2] = decodeString(376301970 + (char) -24880, 376301970 + (char) -19069, (int) seed);
                    break thirdArgument;
                }
                formatArgs[2] = decodeString(376301970 + (char) -24869, 376301970 + (char) -23553, (int) seed);
                break thirdArgument;
            }
            formatArgs[2] = decodeString(376301970 + (char) -24870, -376301970 + -(char) -25575, (int) seed);
        }
        RuntimeException error;
        build: {
            String message;
            try {
                message = String.format(template, formatArgs);
                switch (check) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        error = new IllegalArgumentException(message);
                        break build;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            error = new IllegalStateException(message);
        }
        throw error;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException failure) {
        return failure;
    }

    // Lazily decodes an entry of the string table and caches it.
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x3771) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = strings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 254;
                    break;
                case 1:
                    offset = 225;
                    break;
                case 2:
                    offset = 102;
                    break;
                case 3:
                    offset = 253;
                    break;
                case 4:
                    offset = 201;
                    break;
                case 5:
                    offset = 135;
                    break;
                case 6:
                    offset = 141;
                    break;
                case 7:
                    offset = 178;
                    break;
                case 8:
                    offset = 79;
                    break;
                case 9:
                    offset = 149;
                    break;
                case 10:
                    offset = 108;
                    break;
                case 11:
                    offset = 175;
                    break;
                case 12:
                    offset = 209;
                    break;
                case 13:
                    offset = 217;
                    break;
                case 14:
                    offset = 93;
                    break;
                case 15:
                    offset = 168;
                    break;
                case 16:
                    offset = 67;
                    break;
                case 17:
                    offset = 54;
                    break;
                case 18:
                    offset = 77;
                    break;
                case 19:
                    offset = 78;
                    break;
                case 20:
                    offset = 152;
                    break;
                case 21:
                    offset = 176;
                    break;
                case 22:
                    offset = 76;
                    break;
                case 23:
                    offset = 23;
                    break;
                case 24:
                    offset = 140;
                    break;
                case 25:
                    offset = 69;
                    break;
                case 26:
                    offset = 101;
                    break;
                case 27:
                    offset = 122;
                    break;
                case 28:
                    offset = 162;
                    break;
                case 29:
                    offset = 6;
                    break;
                case 30:
                    offset = 130;
                    break;
                case 31:
                    offset = 71;
                    break;
                case 32:
                    offset = 96;
                    break;
                case 33:
                    offset = 204;
                    break;
                case 34:
                    offset = 52;
                    break;
                case 35:
                    offset = 120;
                    break;
                case 36:
                    offset = 4;
                    break;
                case 37:
                    offset = 31;
                    break;
                case 38:
                    offset = 186;
                    break;
                case 39:
                    offset = 85;
                    break;
                case 40:
                    offset = 220;
                    break;
                case 41:
                    offset = 17;
                    break;
                case 42:
                    offset = 222;
                    break;
                case 43:
                    offset = 63;
                    break;
                case 44:
                    offset = 218;
                    break;
                case 45:
                    offset = 235;
                    break;
                case 46:
                    offset = 147;
                    break;
                case 47:
                    offset = 2;
                    break;
                case 48:
                    offset = 20;
                    break;
                case 49:
                    offset = 29;
                    break;
                case 50:
                    offset = 128;
                    break;
                case 51:
                    offset = 75;
                    break;
                case 52:
                    offset = 84;
                    break;
                case 53:
                    offset = 3;
                    break;
                case 54:
                    offset = 230;
                    break;
                case 55:
                    offset = 45;
                    break;
                case 56:
                    offset = 38;
                    break;
                case 57:
                    offset = 100;
                    break;
                case 58:
                    offset = 202;
                    break;
                case 59:
                    offset = 13;
                    break;
                case 60:
                    offset = 194;
                    break;
                case 61:
                    offset = 195;
                    break;
                case 62:
                    offset = 21;
                    break;
                case 63:
                    offset = 231;
                    break;
                case 64:
                    offset = 72;
                    break;
                case 65:
                    offset = 62;
                    break;
                case 66:
                    offset = 139;
                    break;
                case 67:
                    offset = 44;
                    break;
                case 68:
                    offset = 184;
                    break;
                case 69:
                    offset = 125;
                    break;
                case 70:
                    offset = 143;
                    break;
                case 71:
                    offset = 48;
                    break;
                case 72:
                    offset = 58;
                    break;
                case 73:
                    offset = 36;
                    break;
                case 74:
                    offset = 137;
                    break;
                case 75:
                    offset = 183;
                    break;
                case 76:
                    offset = 169;
                    break;
                case 77:
                    offset = 133;
                    break;
                case 78:
                    offset = 236;
                    break;
                case 79:
                    offset = 146;
                    break;
                case 80:
                    offset = 104;
                    break;
                case 81:
                    offset = 240;
                    break;
                case 82:
                    offset = 205;
                    break;
                case 83:
                    offset = 35;
                    break;
                case 84:
                    offset = 212;
                    break;
                case 85:
                    offset = 241;
                    break;
                case 86:
                    offset = 224;
                    break;
                case 87:
                    offset = 191;
                    break;
                case 88:
                    offset = 53;
                    break;
                case 89:
                    offset = 99;
                    break;
                case 90:
                    offset = 11;
                    break;
                case 91:
                    offset = 82;
                    break;
                case 92:
                    offset = 234;
                    break;
                case 93:
                    offset = 239;
                    break;
                case 94:
                    offset = 180;
                    break;
                case 95:
                    offset = 25;
                    break;
                case 96:
                    offset = 129;
                    break;
                case 97:
                    offset = 229;
                    break;
                case 98:
                    offset = 179;
                    break;
                case 99:
                    offset = 155;
                    break;
                case 100:
                    offset = 174;
                    break;
                case 101:
                    offset = 83;
                    break;
                case 102:
                    offset = 166;
                    break;
                case 103:
                    offset = 233;
                    break;
                case 104:
                    offset = 119;
                    break;
                case 105:
                    offset = 161;
                    break;
                case 106:
                    offset = 237;
                    break;
                case 107:
                    offset = 182;
                    break;
                case 108:
                    offset = 226;
                    break;
                case 109:
                    offset = 5;
                    break;
                case 110:
                    offset = 193;
                    break;
                case 111:
                    offset = 115;
                    break;
                case 112:
                    offset = 151;
                    break;
                case 113:
                    offset = 157;
                    break;
                case 114:
                    offset = 206;
                    break;
                case 115:
                    offset = 18;
                    break;
                case 116:
                    offset = 68;
                    break;
                case 117:
                    offset = 228;
                    break;
                case 118:
                    offset = 136;
                    break;
                case 119:
                    offset = 30;
                    break;
                case 120:
                    offset = 158;
                    break;
                case 121:
                    offset = 215;
                    break;
                case 122:
                    offset = 189;
                    break;
                case 123:
                    offset = 244;
                    break;
                case 124:
                    offset = 90;
                    break;
                case 125:
                    offset = 181;
                    break;
                case 126:
                    offset = 185;
                    break;
                case 127:
                    offset = 148;
                    break;
                case 128:
                    offset = 43;
                    break;
                case 129:
                    offset = 145;
                    break;
                case 130:
                    offset = 10;
                    break;
                case 131:
                    offset = 117;
                    break;
                case 132:
                    offset = 232;
                    break;
                case 133:
                    offset = 114;
                    break;
                case 134:
                    offset = 87;
                    break;
                case 135:
                    offset = 219;
                    break;
                case 136:
                    offset = 246;
                    break;
                case 137:
                    offset = 126;
                    break;
                case 138:
                    offset = 37;
                    break;
                case 139:
                    offset = 70;
                    break;
                case 140:
                    offset = 80;
                    break;
                case 141:
                    offset = 51;
                    break;
                case 142:
                    offset = 32;
                    break;
                case 143:
                    offset = 34;
                    break;
                case 144:
                    offset = 81;
                    break;
                case 145:
                    offset = 164;
                    break;
                case 146:
                    offset = 142;
                    break;
                case 147:
                    offset = 187;
                    break;
                case 148:
                    offset = 216;
                    break;
                case 149:
                    offset = 213;
                    break;
                case 150:
                    offset = 57;
                    break;
                case 151:
                    offset = 200;
                    break;
                case 152:
                    offset = 14;
                    break;
                case 153:
                    offset = 55;
                    break;
                case 154:
                    offset = 24;
                    break;
                case 155:
                    offset = 123;
                    break;
                case 156:
                    offset = 249;
                    break;
                case 157:
                    offset = 65;
                    break;
                case 158:
                    offset = 190;
                    break;
                case 159:
                    offset = 121;
                    break;
                case 160:
                    offset = 47;
                    break;
                case 161:
                    offset = 160;
                    break;
                case 162:
                    offset = 172;
                    break;
                case 163:
                    offset = 173;
                    break;
                case 164:
                    offset = 39;
                    break;
                case 165:
                    offset = 138;
                    break;
                case 166:
                    offset = 227;
                    break;
                case 167:
                    offset = 59;
                    break;
                case 168:
                    offset = 106;
                    break;
                case 169:
                    offset = 163;
                    break;
                case 170:
                    offset = 134;
                    break;
                case 171:
                    offset = 28;
                    break;
                case 172:
                    offset = 1;
                    break;
                case 173:
                    offset = 188;
                    break;
                case 174:
                    offset = 16;
                    break;
                case 175:
                    offset = 110;
                    break;
                case 176:
                    offset = 127;
                    break;
                case 177:
                    offset = 12;
                    break;
                case 178:
                    offset = 171;
                    break;
                case 179:
                    offset = 19;
                    break;
                case 180:
                    offset = 113;
                    break;
                case 181:
                    offset = 97;
                    break;
                case 182:
                    offset = 22;
                    break;
                case 183:
                    offset = 111;
                    break;
                case 184:
                    offset = 0;
                    break;
                case 185:
                    offset = 199;
                    break;
                case 186:
                    offset = 98;
                    break;
                case 187:
                    offset = 208;
                    break;
                case 188:
                    offset = 94;
                    break;
                case 189:
                    offset = 61;
                    break;
                case 190:
                    offset = 251;
                    break;
                case 191:
                    offset = 207;
                    break;
                case 192:
                    offset = 56;
                    break;
                case 193:
                    offset = 245;
                    break;
                case 194:
                    offset = 92;
                    break;
                case 195:
                    offset = 248;
                    break;
                case 196:
                    offset = 192;
                    break;
                case 197:
                    offset = 242;
                    break;
                case 198:
                    offset = 153;
                    break;
                case 199:
                    offset = 116;
                    break;
                case 200:
                    offset = 42;
                    break;
                case 201:
                    offset = 89;
                    break;
                case 202:
                    offset = 105;
                    break;
                case 203:
                    offset = 154;
                    break;
                case 204:
                    offset = 95;
                    break;
                case 205:
                    offset = 221;
                    break;
                case 206:
                    offset = 91;
                    break;
                case 207:
                    offset = 144;
                    break;
                case 208:
                    offset = 214;
                    break;
                case 209:
                    offset = 170;
                    break;
                case 210:
                    offset = 88;
                    break;
                case 211:
                    offset = 73;
                    break;
                case 212:
                    offset = 49;
                    break;
                case 213:
                    offset = 203;
                    break;
                case 214:
                    offset = 64;
                    break;
                case 215:
                    offset = 74;
                    break;
                case 216:
                    offset = 252;
                    break;
                case 217:
                    offset = 198;
                    break;
                case 218:
                    offset = 15;
                    break;
                case 219:
                    offset = 50;
                    break;
                case 220:
                    offset = 9;
                    break;
                case 221:
                    offset = 243;
                    break;
                case 222:
                    offset = 27;
                    break;
                case 223:
                    offset = 156;
                    break;
                case 224:
                    offset = 159;
                    break;
                case 225:
                    offset = 60;
                    break;
                case 226:
                    offset = 40;
                    break;
                case 227:
                    offset = 177;
                    break;
                case 228:
                    offset = 8;
                    break;
                case 229:
                    offset = 131;
                    break;
                case 230:
                    offset = 107;
                    break;
                case 231:
                    offset = 112;
                    break;
                case 232:
                    offset = 150;
                    break;
                case 233:
                    offset = 118;
                    break;
                case 234:
                    offset = 41;
                    break;
                case 235:
                    offset = 167;
                    break;
                case 236:
                    offset = 33;
                    break;
                case 237:
                    offset = 124;
                    break;
                case 238:
                    offset = 250;
                    break;
                case 239:
                    offset = 132;
                    break;
                case 240:
                    offset = 223;
                    break;
                case 241:
                    offset = 247;
                    break;
                case 242:
                    offset = 211;
                    break;
                case 243:
                    offset = 238;
                    break;
                case 244:
                    offset = 210;
                    break;
                case 245:
                    offset = 255;
                    break;
                case 246:
                    offset = 109;
                    break;
                case 247:
                    offset = 7;
                    break;
                case 248:
                    offset = 103;
                    break;
                case 249:
                    offset = 66;
                    break;
                case 250:
                    offset = 86;
                    break;
                case 251:
                    offset = 165;
                    break;
                case 252:
                    offset = 46;
                    break;
                case 253:
                    offset = 26;
                    break;
                case 254:
                    offset = 197;
                    break;
                default:
                    offset = 196;
                    break;
            }
            int base = offset;
            int combined;
            int evenMask = ((combined = salt ^ key) & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((combined & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char ch = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (ch ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (ch ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the string table used by decodeString and derives the key bytes.
    static {
        try {
            long seed = 136183180235012L;
            String[] table = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0007';
            int offset = -1;
            unpack: while (true) {
                int salt = 26;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int mode = -1;
                while (true) {
                    int currentMode = mode;
                    int modeCopy = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int xorSalt = salt;
                    int decoding;
                    if (charCount <= 1) {
                        decoding = 0;
                    } else {
                        decoding = 1;
                    }
                    while (true) {
                        if (decoding != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int saltCopy = xorSalt;
                            limit = limitCopy;
                            if (limitCopy <= index) {
                                String value = new String(buffer).intern();
                                int limitSnapshot = limit;
                                switch (currentMode) {
                                    case 0:
                                        table[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        strings = table;
                                        decodedStrings = new String[25];
                                        charset = StandardCharsets.UTF_8;
                                        keyBytes = decodeString(-1642831380 - -(char) -15228, -1642831380 - -(char) -12580, (int) seed)
                                                .getBytes((Charset) ReflectionAccess.field(1304860082326971990L,
                                                seed).get(null));
                                        break unpack;
                                    default:
                                        table[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue unpack;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0019';
                                        offset = -1;
                                        break;
                                }
                                salt = 105;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                mode = 0;
                                break;
                            }
                            decoding = 0;
                            continue;
                        }
                        int step = xorSalt;
                        char[] target = buffer;
                        int position = index;
                        while (true) {
                            char[] dest = target;
                            int slot = position;
                            int mask = step;
                            char ch = target[position];
                            int rotor;
                            switch (index % 7) {
                                case 0:
                                    rotor = 11;
                                    break;
                                case 1:
                                    rotor = 22;
                                    break;
                                case 2:
                                    rotor = 7;
                                    break;
                                case 3:
                                    rotor = 85;
                                    break;
                                case 4:
                                    rotor = 44;
                                    break;
                                case 5:
                                    rotor = 104;
                                    break;
                                default:
                                    rotor = 84;
                                    break;
                            }
                            dest[slot] = (char) (ch ^ (mask ^ rotor));
                            index++;
                            if (xorSalt != 0) {
                                decoding = 1;
                                break;
                            }
                            step = xorSalt;
                            target = buffer;
                            position = xorSalt;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
