/*
 * Wraps a ConnectionModel so that remote requests can run as computables and come back to callers
 * as CompletableFuture values. The constructor asks the connection for a collection of items and
 * keeps the first FileTarget, FacadeItem, BatchItem and ContentTarget it finds. Each public
 * operation first checks a mode from NotificationHelper and, where that check applies, that the
 * item it needs is present; otherwise it logs an error and returns a future failed with
 * EmptyResult. When the checks pass, the operation packs its remote steps into a
 * ThrowableComputable and passes it, with a key derived from its arguments, to a method resolved
 * through ReflectionAccess, and returns the future that call yields. Nearly every call to another
 * object goes through ReflectionAccess, with InvocationTargetException unwrapped so the underlying
 * exception surfaces, and the constructor and each instance method hand any throwable to rethrow
 * so checked exceptions escape undeclared.
 */
package com.intellij.ide.remote;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.coroutine.ComputeException;
import com.intellij.ide.remote.Connector;
import com.intellij.ide.coroutine.Item;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.NotFoundException;
import com.intellij.ide.coroutine.RemoteException;
import com.intellij.ide.coroutine.RemoteFailure;
import com.intellij.ide.remote.model.BatchItem;
import com.intellij.ide.remote2.BatchRequest;
import com.intellij.ide.remote.model.BatchResponse;
import com.intellij.ide.remote.model.CallbackEvent;
import com.intellij.ide.remote.model.CallbackRequest;
import com.intellij.ide.remote2.ContentTarget;
import com.intellij.ide.remote.model.FacadeItem;
import com.intellij.ide.remote.model.FeatureQuery;
import com.intellij.ide.remote2.FileTarget;
import com.intellij.ide.remote2.LicensedAssetResponse;
import com.intellij.ide.remote.model.StatusResponse;
import com.intellij.ide.remote2.TaskRunner;
import com.intellij.ide.coroutine.feedback.CardId;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.rpc.core.Response;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the items picked at construction and exposes asynchronous operations over them; every
 * instance field is final and is set once in the constructor.
 */
public class RemoteFacade {
  /**
   * Assigned only at the end of the static initializer, after both string passes finish, so it is
   * never read half-initialized by instance code.
   */
  private static final Logger LOG;
  /**
   * Taken from AppExecutorUtil in the constructor rather than passed in or created here.
   */
  @NotNull private final ExecutorService myExecutor;
  /**
   * Settings object supplied by the caller; a null value is rejected in the constructor with error
   * index 0.
   */
  @NotNull private final ClientSettings mySettings;
  /**
   * Connection the constructor queries for items; a null value is rejected with error index 1.
   */
  @NotNull private final ConnectionModel myConnection;
  /**
   * License key kept as given and passed, together with a ticket derived from the seed, to the
   * item lookup; a null value is rejected with error index 2.
   */
  @NotNull private final LicenseKey myKey;
  /**
   * First FacadeItem among the items the connection returned, or null when the collection holds
   * none.
   */
  @Nullable private final FacadeItem myFacade;
  /**
   * First FileTarget among the returned items, or null when there is none.
   */
  @Nullable private final FileTarget myFileOwner;
  /**
   * First BatchItem among the returned items, or null when there is none.
   */
  @Nullable private final BatchItem myBatch;
  /**
   * First ContentTarget among the returned items, or null when there is none.
   */
  @Nullable private final ContentTarget myBootstrap;
  /**
   * Table of strings filled once by the static initializer; decryptString reads an entry by slot
   * and derives the readable text from it.
   */
  private static final String[] encryptedMessages;
  /**
   * Cache parallel to encryptedMessages with 18 entries: a slot stays null until decryptString
   * first derives it, after which the interned result is returned directly.
   */
  private static final String[] messageCache;

    // Decodes the string table used by decryptString.
    static {
        // Sized 18 to match messageCache; count advances once per finished chunk across both
        // passes, so entries appear in chunk order.
        String[] decoded = new String[18];
        int count = 0;
        // Chunk source for the first pass; once it is used up the same variable is switched to the
        // second pass's source.
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is preset here instead of being read from data; every later
        // chunk is preceded in data by one char whose code is its length.
        char chunkLength = '0';
        // Starts at -1 so the increment before each substring lands on the first char of the
        // chunk, and for every later chunk steps over its length char.
        int offset = -1;
        chunks:
        while (true) {
            // Pass seed: 77 for the first pass, replaced by 106 for the second; it feeds the XOR
            // applied to every char of the chunk.
            int seed = 77;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // Stage -1 routes finished chunks to the default case of the switch (first pass);
            // stage 0 marks the second pass, whose end also publishes the tables and the logger.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int end = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int decodedOne;
                // A one-char chunk goes straight to the XOR step; a longer chunk enters the loop
                // with decodedOne set, which clears it and then also reaches the XOR step, so each
                // char is transformed once before end <= position ends the chunk.
                if (charCount <= 1) {
                    decodedOne = 0;
                } else {
                    decodedOne = 1;
                }
                while (true) {
                    if (decodedOne != 0) {
                        // All chars are transformed: the buffer becomes an interned string stored
                        // at decoded[count++].
                        if (end <= position) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                // Second pass: while data remains, read the next length and start
                                // the next chunk; when it is used up, publish decoded as
                                // encryptedMessages, allocate the empty cache, create LOG and
                                // leave the outer loop.
                                case 0:
                                    decoded[count++] = value;
                                    // offset now points at the next chunk's length char; comparing
                                    // it with dataLength decides whether another chunk follows.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Publishing only after the last chunk means encryptedMessages
                                    // is assigned exactly once, with every entry already filled.
                                    encryptedMessages = decoded;
                                    messageCache = new String[18];
                                    LOG = Logger.getInstance(RemoteFacade.class);
                                    break chunks;
                                // First pass: continue with the next chunk of the same data, or
                                // once it is exhausted switch to the second source with a preset
                                // chunk length of 16, reset offset to -1 and fall through to start
                                // the second pass.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Shared start of a second-pass chunk: seed 106, step past the length
                            // char, cut the chunk and mark stage 0; the break returns to the
                            // per-chunk loop, which reloads chars and seed from these values.
                            seed = 106;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decodedOne = 0;
                        continue;
                    }
                    // XOR step for the char at position: the key is the pass seed XOR a salt
                    // chosen by position % 7.
                    int xorSeed = currentSeed;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int outSeed = xorSeed;
                        char original = target[index];
                        int salt;
                        // The salt cycles with period 7 over the chunk; for example position 8
                        // gives 8 % 7 = 1, salt 14, and under seed 77 that char is XORed with 77 ^
                        // 14 = 67.
                        switch (position % 7) {
                            case 0:
                                salt = 60;
                                break;
                            case 1:
                                salt = 14;
                                break;
                            case 2:
                                salt = 5;
                                break;
                            case 3:
                                salt = 115;
                                break;
                            case 4:
                                salt = 92;
                                break;
                            case 5:
                                salt = 69;
                                break;
                            default:
                                salt = 65;
                                break;
                        }
                        // The XOR writes back into buffer, which is the chars array itself, so the
                        // string built at the end of the chunk is the transformed array.
                        out[outIndex] = (char) (original ^ (outSeed ^ salt));
                        position++;
                        // With the nonzero pass seeds used here, control returns after each char
                        // with decodedOne set, so the outer loop can test whether the chunk is
                        // finished.
                        if (currentSeed != 0) {
                            decodedOne = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        target = buffer;
                        index = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * Validates its arguments, then asks the connection for the items tied to the license key and
     * caches one of each kind. A null settings, connection or key reaches throwFormattedError with
     * 0, 1 or 2, which throws IllegalArgumentException before any field is assigned.
     */
    public RemoteFacade(@NotNull ClientSettings settings, @NotNull ConnectionModel connection, @NotNull
        long seed, @NotNull LicenseKey key) {
      try {
        // ticket is seed mixed with a fixed constant and is passed with the key to the item
        // lookup; seed itself also selects the lookup method.
        long ticket = seed ^ 0x15475f1f4557L;
        if (settings == null) throwFormattedError(0);
        if (connection == null) throwFormattedError(1);
        if (key == null) throwFormattedError(2);
        // The executor comes from AppExecutorUtil, not from the arguments.
        myExecutor = AppExecutorUtil.getAppExecutorService();
        mySettings = settings;
        myConnection = connection;
        myKey = key;
        // The lookup method is resolved by ReflectionAccess from a fixed id and seed and invoked
        // on connection with (key, ticket); its result must be a Collection for the cast below.
        Object[] lookupArgs = ReflectionAccess.args(key, ticket);
        Method lookup = ReflectionAccess.getMethod(3731124276787953892L, seed);
        Collection items;
        try {
            items = (Collection) lookup.invoke(connection, lookupArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Collection resources = items;
        // ContainerUtil.find returns the first element that passes the predicate, or null, so each
        // field holds the first item of its type in collection order and stays null when none is
        // present. Elements are cast to Item before the type test, so the collection must contain
        // only Item values.
        myFileOwner = (FileTarget) ContainerUtil.find(resources, given -> (Item) given instanceof FileTarget);
        myFacade = (FacadeItem) ContainerUtil.find(resources, given -> (Item) given instanceof FacadeItem);
        myBatch = (BatchItem) ContainerUtil.find(resources, given -> (Item) given instanceof BatchItem);
        myBootstrap = (ContentTarget) ContainerUtil.find(resources, given -> (Item) given instanceof ContentTarget);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Issues a batch request for params after three gates: mode and facade presence, a check
     * called on params, and a CardId match on a settings object. Rejections by the params check or
     * the state check come back as futures failed with IllegalStateException; a nonzero mode or a
     * null facade value gives a future failed with EmptyResult.
     */
    public CompletableFuture callRemote(List params, char version, char callId, int method) {
        try {
            // Packs the three arguments into one long: version in bits 48-63, callId in bits
            // 32-47, method in the low 32 bits. For version 1, callId 2 and method 3 the key is
            // 0x0001000200000003; a negative method such as -1 is cut to 0x00000000FFFFFFFF by the
            // shift pair, so it cannot disturb the upper fields.
            long key = (long) version << 48 | (long) callId << 48 >>> 16 | (long) method << 32 >>> 32;
            // Each derived key is the packed key XORed with its own constant, so all of them
            // change together whenever the arguments change.
            long formatKey = key ^ 0x22344c5d6719L;
            long stateKey = key ^ 0x5adc5a9d0f69L;
            // The state key is split back into char, char and int with the packing layout: bits
            // 48-63, bits 32-47 and the low 32 bits.
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 48);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long resultKey = key ^ 0x4ef1fa9b15ffL;
            long requestKey = key ^ 0x4855496fa8abL;
            long computeKey = key ^ 0x20518858df0cL;
            // A nonzero mode skips all work and lands on the EmptyResult failure after the
            // unavailable block.
            int mode = NotificationHelper.checkMode();
            unavailable:
            {
                // The nested labels act as exits: checked skips the params check, facadePresent
                // goes on to it, invocationFailed jumps to rethrowing a check failure, and
                // unavailable jumps to the EmptyResult failure.
                InvocationTargetException invocationFailure;
                IllegalStateException stateFailure;
                invocationFailed:
                {
                    Object value;
                    checked:
                    {
                        facadePresent:
                        {
                            IllegalStateException facadeFailure;
                            try {
                                if (mode != 0) {
                                    break unavailable;
                                }
                                // A null value here together with a non-positive method leads to
                                // the logged error and the EmptyResult failure.
                                value = (FacadeItem) ReflectionAccess.getField(6400062916234717588L, key).get(this);
                                if (method > 0) {
                                    break checked;
                                }
                                if (value != null) {
                                    break facadePresent;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    // throw passThrough(e) rethrows e itself and the nested catch
                                    // only raises the same object again, so an
                                    // IllegalStateException here leaves the method unchanged.
                                    throw passThrough(e);
                                } catch (IllegalStateException rethrown) {
                                    facadeFailure = rethrown;
                                    throw passThrough(facadeFailure);
                                }
                            }
                            // The message is taken from the string table by decryptString, with
                            // the slot chosen from the literal arithmetic and the low 32 bits of
                            // key; the logged exception is only logged, never thrown.
                            try {
                                ((Logger) ReflectionAccess.getField(6400273409560304591L, key).get(null))
                                        .error(new IllegalStateException(decryptString(-913557900 - -7040,
                                        913557900 + 8737, (int) key)));
                                break unavailable;
                            } catch (IllegalStateException e) {
                                facadeFailure = e;
                            }
                            throw passThrough(facadeFailure);
                        }
                        try {
                            // Calls a check method on params with one string from the table; the
                            // returned value is used below as the Boolean that decides whether
                            // params are accepted.
                            Object[] checkArgs = ReflectionAccess.args(decryptString(-913557900 - -7041,
                                    -913557900 - 4595, (int) key));
                            Method check = ReflectionAccess.getMethod(6350848351011702263L, key);
                            try {
                                value = check.invoke(params, checkArgs);
                            } catch (InvocationTargetException e) {
                                // A failure inside the check is carried past the rest of the block
                                // to the point where its target exception is thrown.
                                invocationFailure = e;
                                break invocationFailed;
                            }
                        } catch (IllegalStateException e) {
                            stateFailure = e;
                            throw passThrough(stateFailure);
                        }
                    }
                    try {
                        boolean accepted;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            // The cast requires the check to have returned a Boolean; a false
                            // answer turns into a failed future instead of an exception.
                            accepted = (Boolean) value;
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            break invocationFailed;
                        }
                        if (!accepted) {
                            // The message comes from a static formatting method resolved by id,
                            // called with a table string, formatKey and an empty argument array.
                            Object[] formatArgs = ReflectionAccess.args(decryptString(-913557900 - -7042,
                                    -913557900 - 8661, (int) key), formatKey, new Object[0]);
                            Method format = ReflectionAccess.getMethod(6559454555977650724L, key);
                            String message;
                            try {
                                message = (String) format.invoke(null, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failArgs = ReflectionAccess.args(new IllegalStateException(message));
                            Method failedFuture = ReflectionAccess.getMethod(6410786671301333463L, key);
                            try {
                                // The failed future is built by a static method resolved by id
                                // with the IllegalStateException as its only argument; the method
                                // returns here without scheduling anything.
                                return (CompletableFuture) failedFuture.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        stateFailure = e;
                        throw passThrough(stateFailure);
                    }
                    try {
                        // Reads a settings object from a field and asks it, with the state key
                        // split into char, char and int, for a CardId; the result must be the very
                        // instance held in a static field.
                        Object sessionSettings = ReflectionAccess.getField(6399654522831612304L, key).get(this);
                        Object[] stateArgs = ReflectionAccess.args((char) stateHigh, (char) stateMid, stateLow);
                        Method stateGetter = ReflectionAccess.getMethod(6623151605481336380L, key);
                        CardId state;
                        try {
                            state = (CardId) stateGetter.invoke(sessionSettings, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Identity comparison: an equal but distinct CardId counts as a mismatch
                        // and produces the failed future below.
                        if (state != (CardId) ReflectionAccess.getField(6571761422614968258L, key).get(null)) {
                            Object[] formatArgs = ReflectionAccess.args(decryptString(-913557900 - -7043,
                                    913557900 - 4926, (int) key), formatKey, new Object[0]);
                            Method format = ReflectionAccess.getMethod(6559454555977650724L, key);
                            String message;
                            try {
                                message = (String) format.invoke(null, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failArgs = ReflectionAccess.args(new IllegalStateException(message));
                            Method failedFuture = ReflectionAccess.getMethod(6410786671301333463L, key);
                            try {
                                return (CompletableFuture) failedFuture.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw passThrough(e);
                    }
                    // Once both checks pass, a RemoteResult is obtained from the settings object
                    // with resultKey and combined with a static TaskRunner, requestKey and params
                    // into the BatchRequest the computable sends.
                    Object settingsOwner = ReflectionAccess.getField(6399654522831612304L, key).get(this);
                    Object[] resultArgs = ReflectionAccess.args(resultKey);
                    Method resultGetter = ReflectionAccess.getMethod(6558200223671975736L, key);
                    RemoteResult result;
                    try {
                        result = (RemoteResult) resultGetter.invoke(settingsOwner, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    BatchRequest request = new BatchRequest(result,
                            (TaskRunner) ReflectionAccess.getField(6622934153902856856L, key).get(null), requestKey,
                            params);
                    // The computable does nothing until the scheduling method invokes it; it then
                    // sends the request through the object in a field, with a key split into char,
                    // char and int, and returns the Response produced by a lookup method on this
                    // with that same field value and findKey.
                    Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
                        // The lambda uses its own constant key, independent of the method's
                        // arguments, so its derived send and find keys are the same on every call.
                        long lambdaKey = 98642446922997L;
                        long sendKey = lambdaKey ^ 0xea2ab0573dfL;
                        int sendHigh = (int) (sendKey >>> 48);
                        int sendMid = (int) (sendKey << 16 >>> 48);
                        int sendLow = (int) (sendKey << 32 >>> 32);
                        long findKey = lambdaKey ^ 0x1af20a8fb609L;
                        Object facade = ReflectionAccess.getField(3909325382307563269L, lambdaKey).get(this);
                        Object[] sendArgs = ReflectionAccess.args(request, (char) sendHigh, (char) sendMid, sendLow);
                        Method send = ReflectionAccess.getMethod(3847177387476454619L, lambdaKey);
                        try {
                            send.invoke(facade, sendArgs);
                        } catch (InvocationTargetException sendFailure) {
                            throw sendFailure.getTargetException();
                        }
                        Object[] findArgs = ReflectionAccess.args(
                                ReflectionAccess.getField(3909325382307563269L, lambdaKey).get(this), findKey);
                        Method find = ReflectionAccess.getMethod(3909124483343373831L, lambdaKey);
                        try {
                            return (Response) find.invoke(this, findArgs);
                        } catch (InvocationTargetException findFailure) {
                            throw findFailure.getTargetException();
                        }
                    });
                    // Scheduling goes through a method on this resolved by id and invoked with
                    // computeKey and the computable; the future it returns is what the caller
                    // receives.
                    Method compute = ReflectionAccess.getMethod(6399756789469094563L, key);
                    try {
                        return (CompletableFuture) compute.invoke(this, computeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Throws the exception raised inside the params check; an IllegalStateException is
                // caught and thrown again unchanged, and anything else propagates to the outer
                // rethrow.
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalStateException e) {
                    stateFailure = e;
                }
                throw passThrough(stateFailure);
            }
            // Reached when the mode is nonzero or the facade value was null: the caller gets a
            // future failed with a new EmptyResult.
            Object[] failArgs = ReflectionAccess.args(new EmptyResult());
            Method failedFuture = ReflectionAccess.getMethod(6410786671301333463L, key);
            try {
                return (CompletableFuture) failedFuture.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Loads a target for the FileTarget-typed field, looks up its response and then hands the
     * field to a browsing step, all inside one scheduled computable. A zero flag from readMode
     * skips the presence check; a nonzero flag with a null field logs an error and returns a
     * future failed with EmptyResult.
     */
    public CompletableFuture getRemoteFuture(long mode) {
        try {
            // computeKey derives from mode alone, and mode also keys every field and method lookup
            // outside the computable.
            long computeKey = mode ^ 0x5be1cf8a0a9cL;
            int flag = NotificationHelper.readMode();
            RemoteFacade owner;
            ready:
            {
                present:
                {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        // With a zero flag the field is not checked here and is read unchecked
                        // inside the computable.
                        if (flag == 0) {
                            break ready;
                        }
                        if ((FileTarget) ReflectionAccess.getField(-8268262402344547540L, mode).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    // The logged exception carries a table message; only the returned failed
                    // future reports the problem to the caller.
                    try {
                        ((Logger) ReflectionAccess.getField(-8267995999223771553L, mode).get(null))
                                .error(new IllegalStateException(decryptString(-1906413150 - -4798, 1906413150 - 4695,
                                (int) mode)));
                        Object[] failArgs = ReflectionAccess.args(new EmptyResult());
                        Method failedFuture = ReflectionAccess.getMethod(-8257407970675309497L, mode);
                        try {
                            return (CompletableFuture) failedFuture.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                owner = this;
            }
            // The computable runs three steps in order: load the target obtained from the field's
            // own getter, look up the Response through a method on this, then call a browse step
            // with the split browse key and the field. The response is captured before browsing,
            // so it is returned only if browsing completes without throwing.
            Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
                long lambdaKey = 88385471611440L;
                long targetKey = lambdaKey ^ 0x75b68ecbaf76L;
                // Split into char, char and int with the packing layout: high 16 bits, next 16
                // bits, low 32 bits.
                int targetHigh = (int) (targetKey >>> 48);
                int targetMid = (int) (targetKey << 16 >>> 48);
                int targetLow = (int) (targetKey << 32 >>> 32);
                long loadKey = lambdaKey ^ 0x680756a82251L;
                long findKey = lambdaKey ^ 0x13262e2e00ccL;
                long browseKey = lambdaKey ^ 0xad1926dc0bfL;
                int browseHigh = (int) (browseKey >>> 48);
                int browseMid = (int) (browseKey << 16 >>> 48);
                int browseLow = (int) (browseKey << 32 >>> 32);
                // fileOwner and source are read from the same field id; the target getter runs on
                // source and the load runs on fileOwner.
                Object fileOwner = ReflectionAccess.getField(-9185820778611603736L, lambdaKey).get(this);
                Object source = ReflectionAccess.getField(-9185820778611603736L, lambdaKey).get(this);
                Object[] targetArgs = ReflectionAccess.args((char) targetHigh, (char) targetMid, targetLow);
                Method targetGetter = ReflectionAccess.getMethod(-8961310060894233626L, lambdaKey);
                Object loadTarget;
                try {
                    loadTarget = targetGetter.invoke(source, targetArgs);
                } catch (InvocationTargetException targetFailure) {
                    throw targetFailure.getTargetException();
                }
                Object[] loadArgs = ReflectionAccess.args(loadTarget, loadKey);
                Method load = ReflectionAccess.getMethod(-8957450190001622214L, lambdaKey);
                try {
                    load.invoke(fileOwner, loadArgs);
                } catch (InvocationTargetException loadFailure) {
                    throw loadFailure.getTargetException();
                }
                Object[] findArgs = ReflectionAccess.args(
                        ReflectionAccess.getField(-9185820778611603736L, lambdaKey).get(this), findKey);
                Method find = ReflectionAccess.getMethod(-9185925051552669502L, lambdaKey);
                Response response;
                try {
                    response = (Response) find.invoke(this, findArgs);
                } catch (InvocationTargetException findFailure) {
                    throw findFailure.getTargetException();
                }
                Response result = response;
                // The browse arguments (char, char, int, field value) have the same shape as the
                // parameters of openInBrowser.
                Object[] browseArgs = ReflectionAccess.args((char) browseHigh, (char) browseMid, browseLow,
                        ReflectionAccess.getField(-9185820778611603736L, lambdaKey).get(this));
                Method browse = ReflectionAccess.getMethod(-9185469557128376073L, lambdaKey);
                try {
                    browse.invoke(this, browseArgs);
                    return result;
                } catch (InvocationTargetException browseFailure) {
                    throw browseFailure.getTargetException();
                }
            });
            // The computable is scheduled through a method resolved from mode and invoked on
            // owner, which is this on both branches above.
            Method compute = ReflectionAccess.getMethod(-8268332574386817229L, mode);
            RemoteFacade receiver = owner;
            try {
                return (CompletableFuture) compute.invoke(receiver, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
   }

    /**
     * Builds a browser link for target and opens it, as a chain of four steps each resolved by id:
     * wrap target, map it to a Response, keep it only if the predicate accepts it, and pass what
     * remains to a consumer that builds and browses the link. Each step's result is the receiver
     * of the next.
     */
    private void openInBrowser(char first, char second, int third, FileTarget target) {
      try {
        // Same packing as callRemote: first in bits 48-63, second in bits 32-47, third in the low
        // 32 bits; all four chain steps are resolved with this key.
        long key = (long)first << 48 | (long)second << 48 >>> 16 | (long) third << 32 >>> 32;
        Object[] sourceArgs = ReflectionAccess.args(target);
        Method wrap = ReflectionAccess.getMethod(4833902188000850100L, key);
        Object optional;
        try {
            optional = wrap.invoke(null, sourceArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Maps a FileTarget to its Response through a no-argument getter; the getter is resolved
        // with a constant key, not with the caller's key.
        Object[] mapArgs = ReflectionAccess.args((Function<FileTarget, Response>) fileTarget -> {
            try {
                long lambdaKey = 27450038782182L;
                Object[] noArgs = ReflectionAccess.noArgs();
                Method getter = ReflectionAccess.getMethod(-8544519407862998313L, lambdaKey);
                try {
                    return (Response) getter.invoke(fileTarget, noArgs);
                } catch (InvocationTargetException getterFailure) {
                    throw getterFailure.getTargetException();
                }
            } catch (Throwable error) {
                throw rethrow(error);
            }
        });
        Method map = ReflectionAccess.getMethod(4833782980614830273L, key);
        Object mapped;
        try {
            mapped = map.invoke(optional, mapArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The predicate accepts only when the response's feature flags answer Boolean.TRUE to a
        // fresh FeatureQuery; a null or Boolean.FALSE answer rejects.
        Object[] filterArgs = ReflectionAccess.args((Predicate<Response>) response -> {
            try {
                long lambdaKey = 130883786137072L;
                long statusKey = lambdaKey ^ 0x5f622275918eL;
                int statusHigh = (int) (statusKey >>> 48);
                int statusMid = (int) (statusKey << 16 >>> 48);
                int statusLow = (int) (statusKey << 32 >>> 32);
                long queryKey = lambdaKey ^ 0x5c53e4964cacL;
                int queryHigh = (int) (queryKey >>> 48);
                int queryMid = (int) (queryKey << 16 >>> 48);
                int queryLow = (int) (queryKey << 32 >>> 32);
                int flag = NotificationHelper.readMode();
                boolean equals;
                rejected:
                {
                    Response candidate;
                    accepted:
                    {
                        IllegalStateException failure;
                        try {
                            candidate = response;
                            // With a zero flag the StatusResponse type test is skipped and the
                            // response is cast directly; with a nonzero flag a response of another
                            // type is rejected with false.
                            if (flag == 0) {
                                break accepted;
                            }
                            if (!(candidate instanceof StatusResponse)) {
                                break rejected;
                            }
                        } catch (IllegalStateException stateError) {
                            try {
                                throw passThrough(stateError);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            candidate = response;
                            break accepted;
                        } catch (IllegalStateException stateError) {
                            failure = stateError;
                        }
                        throw passThrough(failure);
                    }
                    StatusResponse status = (StatusResponse) candidate;
                    // Comparing as Boolean.TRUE.equals(answer) keeps a null answer from throwing
                    // and counts it as a rejection.
                    Boolean expected = Boolean.TRUE;
                    Object[] flagsArgs = ReflectionAccess.args((char) statusHigh, (char) statusMid, statusLow);
                    Method flagsGetter = ReflectionAccess.getMethod(6672593820737257609L, lambdaKey);
                    Object flags;
                    try {
                        flags = flagsGetter.invoke(status, flagsArgs);
                    } catch (InvocationTargetException flagsFailure) {
                        throw flagsFailure.getTargetException();
                    }
                    FeatureQuery query = new FeatureQuery();
                    try {
                        Object[] queryArgs = ReflectionAccess.args((char) queryHigh, (char) queryMid, queryLow, query);
                        Method queryMethod = ReflectionAccess.getMethod(6672538888120913912L, lambdaKey);
                        Object answer;
                        try {
                            answer = queryMethod.invoke(flags, queryArgs);
                        } catch (InvocationTargetException queryFailure) {
                            throw queryFailure.getTargetException();
                        }
                        // With a zero flag the comparison result is returned as is; otherwise true
                        // returns at once and false falls through to the final return false.
                        equals = expected.equals(answer);
                        if (flag == 0) {
                            return equals;
                        }
                        if (equals) {
                            return true;
                        }
                    } catch (IllegalStateException stateError) {
                        throw passThrough(stateError);
                    }
                }
                equals = false;
                return equals;
            } catch (Throwable error) {
                throw rethrow(error);
            }
        });
        Method filter = ReflectionAccess.getMethod(4833944267557642921L, key);
        Object filtered;
        try {
            filtered = filter.invoke(mapped, filterArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Builds the link from target, the outer parameter: its details give an int rendered in
        // decimal, a name comes from a field holder, and a builder reached through a static
        // service and its provider combines name, number text and the split url key into the URL.
        Object[] consumeArgs = ReflectionAccess.args((Consumer<Response>) response -> {
            try {
                long lambdaKey = 89608183397681L;
                long detailsKey = lambdaKey ^ 0x75b2e295d9a7L;
                long numberKey = lambdaKey ^ 0x227301e09f19L;
                int numberHigh = (int) (numberKey >>> 48);
                int numberMid = (int) (numberKey << 16 >>> 48);
                int numberLow = (int) (numberKey << 32 >>> 32);
                long nameKey = lambdaKey ^ 0x2a5325704c57L;
                long serviceKey = lambdaKey ^ 0x5c9301332d2eL;
                long providerKey = lambdaKey ^ 0x175ca4e0be1fL;
                long builderKey = lambdaKey ^ 0x603467d21373L;
                long urlKey = lambdaKey ^ 0x74353c227805L;
                int urlHigh = (int) (urlKey >>> 48);
                int urlMid = (int) (urlKey << 16 >>> 48);
                int urlLow = (int) (urlKey << 32 >>> 32);
                // flag is read once here and consulted only when deciding whether a null URL ends
                // the consumer.
                int flag = NotificationHelper.readMode();
                Object[] detailsArgs = ReflectionAccess.args(detailsKey);
                Method detailsGetter = ReflectionAccess.getMethod(-4846368903680066466L, lambdaKey);
                Object details;
                try {
                    details = detailsGetter.invoke(target, detailsArgs);
                } catch (InvocationTargetException detailsFailure) {
                    throw detailsFailure.getTargetException();
                }
                Object[] numberArgs = ReflectionAccess.args((char) numberHigh, (char) numberMid, numberLow);
                Method numberGetter = ReflectionAccess.getMethod(-4846184969161638667L, lambdaKey);
                int number;
                try {
                    number = (Integer) numberGetter.invoke(details, numberArgs);
                } catch (InvocationTargetException numberFailure) {
                    throw numberFailure.getTargetException();
                }
                // Integer.toString gives plain decimal with a leading minus for negatives, so 42
                // becomes "42" and -7 becomes "-7".
                String numberText = Integer.toString(number);
                Object holder = ReflectionAccess.getField(-4645488100748596488L, lambdaKey).get(this);
                Object[] nameArgs = ReflectionAccess.args(nameKey);
                Method nameGetter = ReflectionAccess.getMethod(-4846295497136079598L, lambdaKey);
                String name;
                try {
                    name = (String) nameGetter.invoke(holder, nameArgs);
                } catch (InvocationTargetException nameFailure) {
                    throw nameFailure.getTargetException();
                }
                String resolvedName = name;
                int currentFlag = flag;
                Object[] serviceArgs = ReflectionAccess.args(serviceKey);
                Method serviceGetter = ReflectionAccess.getMethod(-4880323427353167924L, lambdaKey);
                Object service;
                try {
                    service = serviceGetter.invoke(null, serviceArgs);
                } catch (InvocationTargetException serviceFailure) {
                    throw serviceFailure.getTargetException();
                }
                Object[] providerArgs = ReflectionAccess.args(providerKey);
                Method providerGetter = ReflectionAccess.getMethod(-4880664306263425485L, lambdaKey);
                Object provider;
                try {
                    provider = providerGetter.invoke(service, providerArgs);
                } catch (InvocationTargetException providerFailure) {
                    throw providerFailure.getTargetException();
                }
                Object[] builderArgs = ReflectionAccess.args(builderKey);
                Method builderGetter = ReflectionAccess.getMethod(-4880529144681892370L, lambdaKey);
                Object builder;
                try {
                    builder = builderGetter.invoke(provider, builderArgs);
                } catch (InvocationTargetException builderFailure) {
                    throw builderFailure.getTargetException();
                }
                // The URL builder receives the name, the number text, the high char, a null, the
                // mid char and the low int, in that order.
                Object[] urlArgs = ReflectionAccess.args(resolvedName, numberText, (char) urlHigh, null, (char) urlMid,
                        urlLow);
                Method urlBuilder = ReflectionAccess.getMethod(-4846263025224322357L, lambdaKey);
                String url;
                try {
                    url = (String) urlBuilder.invoke(builder, urlArgs);
                } catch (InvocationTargetException urlFailure) {
                    throw urlFailure.getTargetException();
                }
                String link;
                try {
                    link = url;
                    // With a nonzero flag a null URL ends the consumer without browsing; with a
                    // zero flag the URL goes to BrowserUtil.browse whatever its value.
                    if (currentFlag != 0) {
                        if (link == null) {
                            return;
                        }
                        link = url;
                    }
                } catch (IllegalStateException stateError) {
                    throw passThrough(stateError);
                }
                BrowserUtil.browse(link);
            } catch (Throwable error) {
                throw rethrow(error);
            }
        });
        // The last step runs the consumer against the filtered result; nothing is returned to the
        // caller.
        Method ifPresent = ReflectionAccess.getMethod(4834039587816669406L, key);
        try {
            ifPresent.invoke(filtered, consumeArgs);
            return;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Sends fullNames as a batch request through the FacadeItem-typed field and returns the future
     * of the resulting Response. It is the scheduling half of callRemote without the params and
     * state checks: a nonzero checkMode or a null field gives a future failed with EmptyResult,
     * the latter also logged.
     */
    public CompletableFuture loadItems(long buildId, List fullNames) {
      try {
        // All three keys are buildId XORed with fixed constants, and buildId also keys every field
        // and method lookup here.
        long resultKey = buildId ^ 0x6349a21439a0L;
        long requestKey = buildId ^ 0x65ed11e084f4L;
        long computeKey = buildId ^ 0xde9d0d7f353L;
        int mode = NotificationHelper.checkMode();
        unavailable:
        {
            present:
            {
                IllegalStateException failure;
                try {
                    if (mode != 0) {
                        break unavailable;
                    }
                    if ((FacadeItem) ReflectionAccess.getField(8398855862547711435L, buildId).get(this) != null) {
                        break present;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw passThrough(e);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                // The error is logged and control then breaks to the EmptyResult failure below, so
                // the caller sees only the failed future.
                try {
                    ((Logger) ReflectionAccess.getField(8398504643406559120L, buildId).get(null))
                            .error(new IllegalStateException(decryptString(-1861980420 + -(char) -3763,
                            1861980420 + (char) -2876, (int) buildId)));
                    break unavailable;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            // The RemoteResult comes from a settings object with resultKey; the BatchRequest pairs
            // it with a static TaskRunner, requestKey and the caller's list.
            Object settingsOwner = ReflectionAccess.getField(8398947609478596047L, buildId).get(this);
            Object[] resultArgs = ReflectionAccess.args(resultKey);
            Method resultGetter = ReflectionAccess.getMethod(8600826229921534823L, buildId);
            RemoteResult promise;
            try {
                promise = (RemoteResult) resultGetter.invoke(settingsOwner, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BatchRequest request = new BatchRequest(promise,
                    (TaskRunner) ReflectionAccess.getField(8625938892747232326L, buildId).get(null), requestKey,
                    fullNames);
            // Same shape as callRemote's computable: send the request through the facade field
            // with a split key, then return the Response found by a method on this with that field
            // and findKey.
            Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
                long lambdaKey = 59775780464400L;
                long sendKey = lambdaKey ^ 0x6149f52e603aL;
                int sendHigh = (int) (sendKey >>> 48);
                int sendMid = (int) (sendKey << 16 >>> 48);
                int sendLow = (int) (sendKey << 32 >>> 32);
                long findKey = lambdaKey ^ 0x751954a4a5ecL;
                Object facade = ReflectionAccess.getField(2712813298347627744L, lambdaKey).get(this);
                Object[] sendArgs = ReflectionAccess.args(request, (char) sendHigh, (char) sendMid, sendLow);
                Method send = ReflectionAccess.getMethod(2776052009736347454L, lambdaKey);
                try {
                    send.invoke(facade, sendArgs);
                } catch (InvocationTargetException sendFailure) {
                    throw sendFailure.getTargetException();
                }
                Object[] findArgs = ReflectionAccess.args(
                        ReflectionAccess.getField(2712813298347627744L, lambdaKey).get(this), findKey);
                Method find = ReflectionAccess.getMethod(2712697404768765410L, lambdaKey);
                try {
                    return (Response) find.invoke(this, findArgs);
                } catch (InvocationTargetException findFailure) {
                    throw findFailure.getTargetException();
                }
            });
            Method compute = ReflectionAccess.getMethod(8399122444437950204L, buildId);
            try {
                return (CompletableFuture) compute.invoke(this, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        // Reached only by breaking out of unavailable, since the scheduling path returns from
        // inside the block.
        Object[] failArgs = ReflectionAccess.args(new EmptyResult());
        Method failedFuture = ReflectionAccess.getMethod(8406141582712421768L, buildId);
        try {
            return (CompletableFuture) failedFuture.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Applies a licensed asset through the FacadeItem-typed field and returns a future of the
     * LicensedAssetResponse that follows. A null asset is reported to a static method with index 3
     * before anything else; when readMode returns zero the presence check is skipped.
     */
    public CompletableFuture resolveSource(@NotNull LicensedAssetResponse asset, long buildId) {
      try {
        long computeKey = buildId ^ 0x31186c68bd2aL;
        int flag = NotificationHelper.readMode();
        try {
            // The report method is resolved by id and receives only the argument index; any
            // IllegalStateException it raises leaves unchanged.
            if (asset == null) {
                Object[] errorArgs = ReflectionAccess.args(3);
                Method reportNull = ReflectionAccess.getMethod(4248305432387085816L, buildId);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
        Object result;
        InvocationTargetException invocationFailure;
        scheduled:
        {
            ready:
            {
                present:
                {
                    IllegalStateException failure;
                    try {
                        result = this;
                        if (buildId <= 0L) {
                            break scheduled;
                        }
                        // A zero flag skips the presence check and goes straight to scheduling,
                        // with result = this as the receiver.
                        if (flag == 0) {
                            break ready;
                        }
                        if ((FacadeItem) ReflectionAccess.getField(4249012218909313970L, buildId).get(result) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        ((Logger) ReflectionAccess.getField(4248098999670159849L, buildId).get(null))
                                .error(new IllegalStateException(decryptString(767283780 + 24978, -767283780 - 25099,
                                (int) buildId)));
                        Object[] failArgs = ReflectionAccess.args(new EmptyResult());
                        Method failedFuture = ReflectionAccess.getMethod(4238346617138836465L, buildId);
                        try {
                            return (CompletableFuture) failedFuture.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                result = this;
            }
            // The computable applies asset to the facade, placing it between the split char keys
            // and the int key, then returns the lookup result cast to LicensedAssetResponse.
            Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
                long lambdaKey = 121015745659228L;
                long applyKey = lambdaKey ^ 0x61d44247a6b4L;
                int applyHigh = (int) (applyKey >>> 48);
                int applyMid = (int) (applyKey << 16 >>> 48);
                int applyLow = (int) (applyKey << 32 >>> 32);
                long findKey = lambdaKey ^ 0x2d54da05c3a0L;
                Object facade = ReflectionAccess.getField(4893584443804365484L, lambdaKey).get(this);
                Object[] applyArgs = ReflectionAccess.args((char) applyHigh, (char) applyMid, asset, applyLow);
                Method apply = ReflectionAccess.getMethod(4627885742807712981L, lambdaKey);
                try {
                    apply.invoke(facade, applyArgs);
                } catch (InvocationTargetException applyFailure) {
                    throw applyFailure.getTargetException();
                }
                Object[] findArgs = ReflectionAccess.args(
                        ReflectionAccess.getField(4893584443804365484L, lambdaKey).get(this), findKey);
                Method find = ReflectionAccess.getMethod(4893503661671228334L, lambdaKey);
                Object found;
                try {
                    found = find.invoke(this, findArgs);
                } catch (InvocationTargetException findFailure) {
                    throw findFailure.getTargetException();
                }
                return (LicensedAssetResponse) found;
            });
            // result first holds the receiver and is then replaced by the scheduling method's
            // return value, which the final cast requires to be a CompletableFuture.
            Method compute = ReflectionAccess.getMethod(4248743472313614469L, buildId);
            Object receiver = result;
            try {
                result = compute.invoke(receiver, computeArgs);
            } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
            }
        }
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            return (CompletableFuture) result;
        } catch (InvocationTargetException e) {
            invocationFailure = e;
        }
        throw invocationFailure.getTargetException();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Loads target, trimmed, through a field object, confirms the resulting status or waits
     * briefly for a refresh, and returns a future of the Response found afterwards. A null target
     * is reported to a static method with index 4; the presence check uses the FileTarget-typed
     * field and is skipped when readMode returns zero.
     */
    public CompletableFuture browseLink(@NotNull char updateExtension, @NotNull String target, char ignore, int
            callId) {
      try {
        // Packing as in callRemote, with updateExtension in the high bits, ignore in bits 32-47
        // and callId in the low 32 bits.
        long key = (long) updateExtension << 48 | (long) ignore << 48 >>> 16 | (long) callId << 32 >>> 32;
        long computeKey = key ^ 0x60df6321d5e8L;
        int flag = NotificationHelper.readMode();
        try {
            if (target == null) {
                Object[] errorArgs = ReflectionAccess.args(4);
                Method reportNull = ReflectionAccess.getMethod(5924294610263346490L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
        Object result;
        InvocationTargetException invocationFailure;
        scheduled:
        {
            ready:
            {
                present:
                {
                    IllegalStateException failure;
                    try {
                        result = this;
                        if (updateExtension < '\0') {
                            break scheduled;
                        }
                        if (flag == 0) {
                            break ready;
                        }
                        if ((FileTarget) ReflectionAccess.getField(5923640989467202648L, key).get(result) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        ((Logger) ReflectionAccess.getField(5923946890176581931L, key).get(null))
                                .error(new IllegalStateException(decryptString(586538250 - (char) -32266,
                                -586538250 - -(char) -32643, (int) key)));
                        Object[] failArgs = ReflectionAccess.args(new EmptyResult());
                        Method failedFuture = ReflectionAccess.getMethod(5914334678231325491L, key);
                        try {
                            return (CompletableFuture) failedFuture.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                result = this;
            }
            Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
                long lambdaKey = 48036248849249L;
                long loadKey = lambdaKey ^ 0x13d5c1872b00L;
                long statusKey = lambdaKey ^ 0x3dbac6d471fL;
                int statusHigh = (int) (statusKey >>> 48);
                int statusMid = (int) (statusKey << 16 >>> 48);
                int statusLow = (int) (statusKey << 32 >>> 32);
                long queryKey = lambdaKey ^ 0xea6a8e9a3dL;
                int queryHigh = (int) (queryKey >>> 48);
                int queryMid = (int) (queryKey << 16 >>> 48);
                int queryLow = (int) (queryKey << 32 >>> 32);
                long waitKey = lambdaKey ^ 0x73be0e580e09L;
                long findKey = lambdaKey ^ 0x68f4b901099dL;
                Object loader = ReflectionAccess.getField(-8515159584110080071L, lambdaKey).get(this);
                // trim removes leading and trailing whitespace, so "  x " is loaded as "x".
                Object[] loadArgs = ReflectionAccess.args(target.trim(), loadKey);
                Method load = ReflectionAccess.getMethod(-8439247277907920277L, lambdaKey);
                try {
                    load.invoke(loader, loadArgs);
                } catch (InvocationTargetException loadFailure) {
                    throw loadFailure.getTargetException();
                }
                // innerMode is read once from checkMode and steers both the confirmation block and
                // the final check.
                int innerMode = NotificationHelper.checkMode();
                RemoteException pending = null;
                int currentMode = innerMode;
                // Any throwable inside this block, including a wait failure or a timeout, is
                // dropped by the catch at its end, leaving pending null.
                confirmed:
                {
                    try {
                        Object owner = ReflectionAccess.getField(-8515159584110080071L, lambdaKey).get(this);
                        Object[] statusArgs = ReflectionAccess.noArgs();
                        Method statusGetter = ReflectionAccess.getMethod(-8436095761314866864L, lambdaKey);
                        Response status;
                        try {
                            status = (Response) statusGetter.invoke(owner, statusArgs);
                        } catch (InvocationTargetException statusFailure) {
                            throw statusFailure.getTargetException();
                        }
                        Object outcome;
                        resolved:
                        {
                            Throwable waitFailure;
                            unconfirmed:
                            {
                                try {
                                    outcome = status;
                                    if (currentMode != 0) {
                                        break resolved;
                                    }
                                    // A status that is not a StatusResponse cannot be confirmed
                                    // and goes straight to the refresh wait.
                                    if (!(outcome instanceof StatusResponse)) {
                                        break unconfirmed;
                                    }
                                } catch (Throwable checkFailure) {
                                    throw passThrough(checkFailure);
                                }
                                StatusResponse statusResponse = (StatusResponse) status;
                                outcome = Boolean.TRUE;
                                if (currentMode != 0) {
                                    break resolved;
                                }
                                Object[] flagsArgs = ReflectionAccess.args((char) statusHigh, (char) statusMid,
                                        statusLow);
                                Method flagsGetter = ReflectionAccess.getMethod(-8500390349706226152L, lambdaKey);
                                Object flags;
                                try {
                                    flags = flagsGetter.invoke(statusResponse, flagsArgs);
                                } catch (InvocationTargetException flagsFailure) {
                                    throw flagsFailure.getTargetException();
                                }
                                // A fresh FeatureQuery is asked of the response's flags; a
                                // Boolean.TRUE answer ends the block with pending still null and
                                // skips the wait, while any other answer falls through to the
                                // refresh wait.
                                FeatureQuery query = new FeatureQuery();
                                try {
                                    Object[] queryArgs = ReflectionAccess.args((char) queryHigh, (char) queryMid,
                                            queryLow, query);
                                    Method queryMethod = ReflectionAccess.getMethod(-8500330451608168087L, lambdaKey);
                                    Object answer;
                                    try {
                                        answer = queryMethod.invoke(flags, queryArgs);
                                    } catch (InvocationTargetException queryFailure) {
                                        throw queryFailure.getTargetException();
                                    }
                                    if (((Boolean) outcome).equals(answer)) {
                                        break confirmed;
                                    }
                                } catch (Throwable queryError) {
                                    waitFailure = queryError;
                                    throw passThrough(waitFailure);
                                }
                            }
                            try {
                                // The refresh computable returns null on success and returns,
                                // instead of throwing, any RemoteException raised by the refresh,
                                // so the awaited value is either null or that exception.
                                Object[] waitArgs = ReflectionAccess.args(waitKey, (ThrowableComputable) () -> {
                                    long refreshKey = 30601898776198L;
                                    long refreshCallKey = refreshKey ^ 0x48ef1f9f81ceL;
                                    int refreshHigh = (int) (refreshCallKey >>> 48);
                                    int refreshMid = (int) (refreshCallKey << 16 >>> 48);
                                    int refreshLow = (int) (refreshCallKey << 32 >>> 32);
                                    try {
                                        Object refreshOwner = ReflectionAccess.getField(6067231728170816094L,
                                                refreshKey).get(this);
                                        Object[] refreshArgs = ReflectionAccess.args((char) refreshHigh,
                                                (char) refreshMid, refreshLow);
                                        Method refresh = ReflectionAccess.getMethod(6066910791742601362L, refreshKey);
                                        try {
                                            refresh.invoke(refreshOwner, refreshArgs);
                                            return null;
                                        } catch (InvocationTargetException refreshFailure) {
                                            throw refreshFailure.getTargetException();
                                        }
                                    } catch (RemoteException remoteFailure) {
                                        return remoteFailure;
                                    }
                                });
                                // The refresh computable is submitted through a method on this
                                // resolved by id together with waitKey, and the resulting future
                                // is awaited below.
                                Method submit = ReflectionAccess.getMethod(-8514667476222217306L, lambdaKey);
                                Object future;
                                try {
                                    future = submit.invoke(this, waitArgs);
                                } catch (InvocationTargetException submitFailure) {
                                    throw submitFailure.getTargetException();
                                }
                                // 5000L with TimeUnit.MILLISECONDS bounds the wait at five
                                // seconds; a timeout throws out of the await and is dropped by the
                                // catch around this block.
                                Object[] timeoutArgs = ReflectionAccess.args(5000L, TimeUnit.MILLISECONDS);
                                Method await = ReflectionAccess.getMethod(-8514695721157065458L, lambdaKey);
                                try {
                                    outcome = await.invoke(future, timeoutArgs);
                                    break resolved;
                                } catch (InvocationTargetException awaitFailure) {
                                    throw awaitFailure.getTargetException();
                                }
                            } catch (Throwable error) {
                                waitFailure = error;
                            }
                            throw passThrough(waitFailure);
                        }
                        // A RemoteException handed back by the refresh is held in pending and
                        // thrown after the block.
                        pending = (RemoteException) outcome;
                    } catch (Throwable ignored) {
                    }
                }
                // With a zero innerMode, a pending exception is thrown; otherwise the Response
                // found through the field and findKey is returned.
                RemoteException raised;
                checked:
                {
                    try {
                        raised = pending;
                        if (currentMode != 0) {
                            break checked;
                        }
                        if (raised != null) {
                            raised = pending;
                            break checked;
                        }
                    } catch (Throwable checkError) {
                        throw passThrough(checkError);
                    }
                    Object[] findArgs = ReflectionAccess.args(
                            ReflectionAccess.getField(-8515159584110080071L, lambdaKey).get(this), findKey);
                    Method find = ReflectionAccess.getMethod(-8515055620389836397L, lambdaKey);
                    try {
                        return (Response) find.invoke(this, findArgs);
                    } catch (InvocationTargetException findFailure) {
                        throw findFailure.getTargetException();
                    }
                }
                throw raised;
            });
            // Scheduled like the other operations; result ends up holding the returned future.
            Method compute = ReflectionAccess.getMethod(5923570973248464967L, key);
            Object receiver = result;
            try {
                result = compute.invoke(receiver, computeArgs);
            } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
            }
        }
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            return (CompletableFuture) result;
        } catch (InvocationTargetException e) {
            invocationFailure = e;
        }
        throw invocationFailure.getTargetException();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
   }

    /**
     * Acquires a licensed asset from the FacadeItem-typed field, sends a request built from a
     * settings RemoteResult, reads back a List and releases the asset whatever the outcome. The
     * presence check runs only when checkMode returns zero.
     */
    public CompletableFuture fetchList(long mode) {
      try {
        long computeKey = mode ^ 0x4fa7eaa9aabaL;
        int threshold = NotificationHelper.checkMode();
        RemoteFacade owner;
        ready:
        {
            present:
            {
                IllegalStateException failure;
                try {
                    owner = this;
                    if (threshold != 0) {
                        break ready;
                    }
                    if ((FacadeItem) ReflectionAccess.getField(3271857047576206370L, mode).get(owner) != null) {
                        break present;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw passThrough(e);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    ((Logger) ReflectionAccess.getField(3270802141535088249L, mode).get(null))
                            .error(new IllegalStateException(decryptString(-1417915260 - -(char) -12350,
                            1417915260 - (char) -12453, (int) mode)));
                    Object[] failArgs = ReflectionAccess.args(new EmptyResult());
                    Method failedFuture = ReflectionAccess.getMethod(3261133300462838881L, mode);
                    try {
                        return (CompletableFuture) failedFuture.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            owner = this;
        }
        // The computable keeps acquire and release paired: release runs in finally only once
        // acquire has returned, and it receives the acquired LicensedAssetResponse.
        Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
            long lambdaKey = 114229695332154L;
            long acquireKey = lambdaKey ^ 0x33fda3a5b15eL;
            long resultKey = lambdaKey ^ 0x514a1f7ef0a1L;
            long requestKey = lambdaKey ^ 0x31a1bce6da23L;
            long sendKey = lambdaKey ^ 0x30f07b6ef810L;
            int sendHigh = (int) (sendKey >>> 48);
            int sendMid = (int) (sendKey << 16 >>> 48);
            int sendLow = (int) (sendKey << 32 >>> 32);
            long listKey = lambdaKey ^ 0x357d6b3917a4L;
            long releaseKey = lambdaKey ^ 0x682042a658d2L;
            int releaseHigh = (int) (releaseKey >>> 48);
            int releaseMid = (int) (releaseKey << 16 >>> 48);
            int releaseLow = (int) (releaseKey << 32 >>> 32);
            // acquire runs on the facade field with acquireKey; if it throws, the try below is
            // never entered and nothing is released.
            Object facade = ReflectionAccess.getField(-4787457332420817718L, lambdaKey).get(this);
            Object[] acquireArgs = ReflectionAccess.args(acquireKey);
            Method acquire = ReflectionAccess.getMethod(-4704430898436597508L, lambdaKey);
            LicensedAssetResponse assetResponse;
            try {
                assetResponse = (LicensedAssetResponse) acquire.invoke(facade, acquireArgs);
            } catch (InvocationTargetException acquireFailure) {
                throw acquireFailure.getTargetException();
            }
            try {
                try {
                    Object sender = ReflectionAccess.getField(-4787457332420817718L, lambdaKey).get(this);
                    Object settings = ReflectionAccess.getField(-4787822995202880306L, lambdaKey).get(this);
                    Object[] resultArgs = ReflectionAccess.args(resultKey);
                    Method resultGetter = ReflectionAccess.getMethod(-4729492226822956442L, lambdaKey);
                    RemoteResult result;
                    try {
                        result = (RemoteResult) resultGetter.invoke(settings, resultArgs);
                    } catch (InvocationTargetException resultFailure) {
                        throw resultFailure.getTargetException();
                    }
                    // This BatchRequest uses the two-argument form, requestKey then the
                    // RemoteResult, unlike the four-argument form in callRemote and loadItems.
                    Object[] sendArgs = ReflectionAccess.args(new BatchRequest(requestKey, result), (char) sendHigh,
                            (char) sendMid, sendLow);
                    Method send = ReflectionAccess.getMethod(-4707153169843976428L, lambdaKey);
                    try {
                        send.invoke(sender, sendArgs);
                    } catch (InvocationTargetException sendFailure) {
                        throw sendFailure.getTargetException();
                    }
                    Object reader = ReflectionAccess.getField(-4787457332420817718L, lambdaKey).get(this);
                    Object[] listArgs = ReflectionAccess.args(listKey);
                    Method listGetter = ReflectionAccess.getMethod(-4730255118544415268L, lambdaKey);
                    try {
                        return (List) listGetter.invoke(reader, listArgs);
                    } catch (InvocationTargetException listFailure) {
                        throw listFailure.getTargetException();
                    }
                } catch (NotFoundException notFound) {
                    Object[] emptyArgs = ReflectionAccess.noArgs();
                    Method emptyList = ReflectionAccess.getMethod(-4704490393503290087L, lambdaKey);
                    try {
                        return (List) emptyList.invoke(null, emptyArgs);
                    } catch (InvocationTargetException emptyFailure) {
                        throw emptyFailure.getTargetException();
                    }
                }
            } finally {
                // Runs after a returned list, an empty list or any other failure; if release
                // itself throws, that exception replaces the result or the exception in flight.
                Object releaser = ReflectionAccess.getField(-4787457332420817718L, lambdaKey).get(this);
                Object[] releaseArgs = ReflectionAccess.args((char) releaseHigh, (char) releaseMid, assetResponse,
                        releaseLow);
                Method release = ReflectionAccess.getMethod(-4728915517580510541L, lambdaKey);
                try {
                    release.invoke(releaser, releaseArgs);
                } catch (InvocationTargetException releaseFailure) {
                    throw releaseFailure.getTargetException();
                }
            }
        });
        Method compute = ReflectionAccess.getMethod(3271565043807966997L, mode);
        RemoteFacade receiver = owner;
        try {
            return (CompletableFuture) compute.invoke(receiver, computeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Opens the BatchItem-typed field, sends a CallbackRequest for resourceName whose consumer
     * runs action on non-null events, and returns a future of the BatchResponse. A RemoteFailure
     * or other throwable during these steps closes the batch or not according to innerMode,
     * retryability and the failure's message, and is then rethrown.
     */
    public CompletableFuture runWithCallback(@NotNull long resourceId, @NotNull @Nullable String resourceName, @Nullable Runnable action) {
      try {
        long computeKey = resourceId ^ 0x14138221ca0L;
        int mode = NotificationHelper.checkMode();
        try {
            // resourceName is reported with index 5 when null, before the mode and presence
            // checks.
            if (resourceName == null) {
                Object[] errorArgs = ReflectionAccess.args(5);
                Method reportNull = ReflectionAccess.getMethod(-7242013527303404430L, resourceId);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
        Object result;
        InvocationTargetException invocationFailure;
        scheduled:
        {
            ready:
            {
                present:
                {
                    IllegalStateException failure;
                    try {
                        result = this;
                        if (resourceId <= 0L) {
                            break scheduled;
                        }
                        // A nonzero mode skips the presence check; a zero mode with a null field
                        // logs an error and returns a future failed with EmptyResult.
                        if (mode != 0) {
                            break ready;
                        }
                        if ((BatchItem) ReflectionAccess.getField(-7241951969599311331L, resourceId).get(result) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        ((Logger) ReflectionAccess.getField(-7242219410390083485L, resourceId).get(null))
                                .error(new IllegalStateException(decryptString(2046264840 - (char) -3156,
                                -2046264840 - -(char) -4029, (int) resourceId)));
                        Object[] failArgs = ReflectionAccess.args(new EmptyResult());
                        Method failedFuture = ReflectionAccess.getMethod(-7252042711421463941L, resourceId);
                        try {
                            return (CompletableFuture) failedFuture.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                result = this;
            }
            Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
                long lambdaKey = 87289695466766L;
                // Every key inside the computable derives from its constant lambdaKey, not from
                // resourceId.
                long openKey = lambdaKey ^ 0x25ba3e8c708aL;
                long requestKey = lambdaKey ^ 0x188f4e9ca174L;
                long sendKey = lambdaKey ^ 0x794c2d1dc95dL;
                long findKey = lambdaKey ^ 0xc2741c7f7f2L;
                long retryKey = lambdaKey ^ 0x393d65db230cL;
                long messageKey = lambdaKey ^ 0x355e50e0ea69L;
                int messageHigh = (int) (messageKey >>> 48);
                int messageMid = (int) (messageKey << 16 >>> 48);
                int messageLow = (int) (messageKey << 32 >>> 32);
                long closeKey = lambdaKey ^ 0x151abfdc5259L;
                int innerMode = NotificationHelper.checkMode();
                try {
                    Object batch = ReflectionAccess.getField(8627064143321194203L, lambdaKey).get(this);
                    Object[] openArgs = ReflectionAccess.args(openKey);
                    // open runs before send, and both act on the object from the same field id
                    // that the close paths below also use.
                    Method open = ReflectionAccess.getMethod(8401794299706881976L, lambdaKey);
                    try {
                        open.invoke(batch, openArgs);
                    } catch (InvocationTargetException openFailure) {
                        throw openFailure.getTargetException();
                    }
                    Object sender = ReflectionAccess.getField(8627064143321194203L, lambdaKey).get(this);
                    Object[] sendArgs = ReflectionAccess.args(new CallbackRequest(resourceName, requestKey,
                            (Consumer<CallbackEvent>) event -> {
                        try {
                            // Null events are dropped; with a zero callbackMode action is run
                            // directly, and with a nonzero one only when it is non-null.
                            int callbackMode = NotificationHelper.readMode();
                            Runnable callback;
                            invoke:
                            {
                                IllegalStateException callbackFailure;
                                try {
                                    if (event == null) {
                                        return;
                                    }
                                    callback = action;
                                    if (callbackMode == 0) {
                                        break invoke;
                                    }
                                } catch (IllegalStateException stateError) {
                                    try {
                                        throw passThrough(stateError);
                                    } catch (IllegalStateException rethrownError) {
                                        callbackFailure = rethrownError;
                                        throw passThrough(callbackFailure);
                                    }
                                }
                                try {
                                    if (callback == null) {
                                        return;
                                    }
                                    callback = action;
                                    break invoke;
                                } catch (IllegalStateException stateError) {
                                    callbackFailure = stateError;
                                }
                                throw passThrough(callbackFailure);
                            }
                            // Any throwable from action leaves the consumer through rethrow, so it
                            // reaches whatever invoked the consumer.
                            callback.run();
                        } catch (Throwable callbackError) {
                            throw rethrow(callbackError);
                        }
                    }), sendKey);
                    Method send = ReflectionAccess.getMethod(8401960694394085200L, lambdaKey);
                    try {
                        send.invoke(sender, sendArgs);
                    } catch (InvocationTargetException sendFailure) {
                        throw sendFailure.getTargetException();
                    }
                    Object[] findArgs = ReflectionAccess.args(
                            ReflectionAccess.getField(8627064143321194203L, lambdaKey).get(this), findKey);
                    Method find = ReflectionAccess.getMethod(8627514614692616188L, lambdaKey);
                    Object found;
                    try {
                        found = find.invoke(this, findArgs);
                    } catch (InvocationTargetException findFailure) {
                        throw findFailure.getTargetException();
                    }
                    return (BatchResponse) found;
                } catch (RemoteFailure remoteFailure) {
                    RemoteFailure rethrown;
                    done:
                    {
                        closed:
                        {
                            RemoteFailure closeFailure;
                            closing:
                            {
                                messageCheck:
                                {
                                    RemoteFailure retryFailure;
                                    try {
                                        rethrown = remoteFailure;
                                        if (innerMode != 0) {
                                            break messageCheck;
                                        }
                                        // Retryability comes from a method called on the failure
                                        // itself with retryKey; it must return a Boolean.
                                        Object[] retryArgs = ReflectionAccess.args(retryKey);
                                        Method retryable = ReflectionAccess.getMethod(8396415641725273501L, lambdaKey);
                                        RemoteFailure candidate = rethrown;
                                        boolean canRetry;
                                        try {
                                            canRetry = (Boolean) retryable.invoke(candidate, retryArgs);
                                        } catch (InvocationTargetException retryError) {
                                            throw retryError.getTargetException();
                                        }
                                        if (canRetry) {
                                            break closing;
                                        }
                                    } catch (RemoteFailure caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (RemoteFailure again) {
                                            retryFailure = again;
                                            throw passThrough(retryFailure);
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (RemoteFailure) null;
                                        }
                                        rethrown = remoteFailure;
                                        break messageCheck;
                                    } catch (RemoteFailure caught) {
                                        retryFailure = caught;
                                    }
                                    throw passThrough(retryFailure);
                                }
                                try {
                                    if (innerMode != 0) {
                                        break done;
                                    }
                                    // The message is read with the split message key; a non-null
                                    // message skips the close and goes straight to rethrowing.
                                    Object[] messageArgs = ReflectionAccess.args((char) messageHigh, (char) messageMid,
                                            messageLow);
                                    Method messageGetter = ReflectionAccess.getMethod(8396659832480340859L, lambdaKey);
                                    RemoteFailure source = rethrown;
                                    String message;
                                    try {
                                        message = (String) messageGetter.invoke(source, messageArgs);
                                    } catch (InvocationTargetException messageError) {
                                        throw messageError.getTargetException();
                                    }
                                    if (message != null) {
                                        break closed;
                                    }
                                } catch (RemoteFailure caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (RemoteFailure again) {
                                        closeFailure = again;
                                        throw passThrough(closeFailure);
                                    }
                                }
                            }
                            // Closing uses closeKey on the field object; if close throws, that
                            // exception leaves instead of remoteFailure.
                            try {
                                Object closer = ReflectionAccess.getField(8627064143321194203L, lambdaKey).get(this);
                                Object[] closeArgs = ReflectionAccess.args(closeKey);
                                Method close = ReflectionAccess.getMethod(8396540252917635798L, lambdaKey);
                                try {
                                    close.invoke(closer, closeArgs);
                                    break closed;
                                } catch (InvocationTargetException closeError) {
                                    throw closeError.getTargetException();
                                }
                            } catch (RemoteFailure caught) {
                                closeFailure = caught;
                            }
                            throw passThrough(closeFailure);
                        }
                        rethrown = remoteFailure;
                    }
                    throw rethrown;
                } catch (Throwable error) {
                    Object closer = ReflectionAccess.getField(8627064143321194203L, lambdaKey).get(this);
                    Object[] closeArgs = ReflectionAccess.args(closeKey);
                    Method close = ReflectionAccess.getMethod(8396540252917635798L, lambdaKey);
                    try {
                        close.invoke(closer, closeArgs);
                    } catch (InvocationTargetException closeError) {
                        throw closeError.getTargetException();
                    }
                    throw error;
                }
            });
            Method compute = ReflectionAccess.getMethod(-7242736030480473841L, resourceId);
            Object receiver = result;
            try {
                result = compute.invoke(receiver, computeArgs);
            } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
            }
        }
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            return (CompletableFuture) result;
        } catch (InvocationTargetException e) {
            invocationFailure = e;
        }
        throw invocationFailure.getTargetException();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
   }

    /**
     * Looks up a Response for the ContentTarget-typed field inside a scheduled computable, with no
     * request sent before the lookup. The presence check runs only when readMode returns nonzero;
     * a null field then logs an error and returns a future failed with EmptyResult.
     */
    public CompletableFuture fetchState(long mode) {
      try {
        long computeKey = mode ^ 0x17c47e5bde08L;
        int flag = NotificationHelper.readMode();
        RemoteFacade owner;
        ready:
        {
            present:
            {
                IllegalStateException failure;
                try {
                    owner = this;
                    if (flag == 0) {
                        break ready;
                    }
                    if ((ContentTarget) ReflectionAccess.getField(6473861152710141085L, mode).get(owner) != null) {
                        break present;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw passThrough(e);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    ((Logger) ReflectionAccess.getField(6473468529746860747L, mode).get(null))
                            .error(new IllegalStateException(decryptString(1066385520 - 28539,
                            -1066385520 - -(char) -25856, (int) mode)));
                    Object[] failArgs = ReflectionAccess.args(new EmptyResult());
                    Method failedFuture = ReflectionAccess.getMethod(6481672821431505107L, mode);
                    try {
                        return (CompletableFuture) failedFuture.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            owner = this;
        }
        // The lookup method on this receives the field value and a key derived from the lambda's
        // constant.
        Object[] computeArgs = ReflectionAccess.args(computeKey, (ThrowableComputable) () -> {
            long lambdaKey = 89337806837369L;
            Object[] findArgs = ReflectionAccess.args(
                    ReflectionAccess.getField(-3112311828503352956L, lambdaKey).get(this),
                    lambdaKey ^ 0x120462b05485L);
            Method find = ReflectionAccess.getMethod(-3113103381237255029L, lambdaKey);
            try {
                return (Response) find.invoke(this, findArgs);
            } catch (InvocationTargetException findFailure) {
                throw findFailure.getTargetException();
            }
        });
        Method compute = ReflectionAccess.getMethod(6473000262329967527L, mode);
        RemoteFacade receiver = owner;
        try {
            return (CompletableFuture) compute.invoke(receiver, computeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
   }

    /**
     * Registers addon on the connection, then asks the connection for a Connector and, when one is
     * present, returns the Response it yields for resultKey. Returns null when checkMode is zero
     * and no Connector is available.
     */
    @Nullable
    private Response findResult(Item addon, long mode) throws Exception {
      try {
        long registerKey = mode ^ 0x4112d1bc67fL;
        long connectorKey = mode ^ 0x1bfdc637ccd4L;
        long resultKey = mode ^ 0x663c50bd8612L;
        // Registration must come before the connector lookup; both run on the value of the same
        // field id and both pass the value of a second field, and registration also passes addon.
        Object connection = ReflectionAccess.getField(-9202517748698374655L, mode).get(this);
        Object[] registerArgs = ReflectionAccess.args(registerKey,
                ReflectionAccess.getField(-9202266824791665355L, mode).get(this), addon);
        Method register = ReflectionAccess.getMethod(-8978496499015426802L, mode);
        try {
            register.invoke(connection, registerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // flag is taken after registration; a nonzero flag skips the null test on the connector
        // and calls it directly.
        int flag = NotificationHelper.checkMode();
        Object source = ReflectionAccess.getField(-9202517748698374655L, mode).get(this);
        Object[] connectorArgs = ReflectionAccess.args(connectorKey,
                ReflectionAccess.getField(-9202266824791665355L, mode).get(this));
        Method connectorGetter = ReflectionAccess.getMethod(-8973984584225455959L, mode);
        Connector connector;
        int currentFlag;
        try {
            connector = (Connector) connectorGetter.invoke(source, connectorArgs);
            currentFlag = flag;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object value;
        InvocationTargetException invocationFailure;
        invoked:
        {
            ready:
            {
                present:
                {
                    Exception failure;
                    try {
                        value = connector;
                        if (mode <= 0L) {
                            break invoked;
                        }
                        if (currentFlag != 0) {
                            break ready;
                        }
                        if (value != null) {
                            break present;
                        }
                    } catch (Exception e) {
                        try {
                            throw passThrough(e);
                        } catch (Exception rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    // A missing Connector yields null rather than an exception, matching the
                    // @Nullable return.
                    try {
                        return null;
                    } catch (Exception e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                value = connector;
            }
            // The result getter is called on the connector with resultKey and must return a
            // Response or null for the cast below.
            Object[] resultArgs = ReflectionAccess.args(resultKey);
            Method resultGetter = ReflectionAccess.getMethod(-8973529819164245952L, mode);
            Object receiver = value;
            try {
                value = resultGetter.invoke(receiver, resultArgs);
            } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
            }
        }
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            return (Response) value;
        } catch (InvocationTargetException e) {
            invocationFailure = e;
        }
        throw invocationFailure.getTargetException();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
   }

    // Runs the computation on the executor and completes the returned future with its result or failure.
    private CompletableFuture computeAsync(long mode, ThrowableComputable computable) {
      // The future is created before submission and returned as soon as submit returns, so callers
      // may get it while the computation is still pending; if submit throws, no future is returned
      // and the exception propagates through rethrow.
      try {
        CompletableFuture future = new CompletableFuture<>();
        Object executor = ReflectionAccess.getField(-8656538561434932327L, mode).get(this);
        // The task does not let a computation failure escape: a result completes the future
        // normally, a ComputeException is first reported through a field object and then completes
        // it exceptionally, and any other throwable completes it exceptionally directly.
        Object[] taskArgs = ReflectionAccess.args((Runnable) () -> {
            try {
                long lambdaKey = 20433003520116L;
                long reportKey = lambdaKey ^ 0x5811d91c53a3L;
                try {
                    // compute runs first and its value becomes the single argument of the
                    // completing method; if completing itself throws, the catches below complete
                    // the future exceptionally with that error.
                    Object[] resultArgs = ReflectionAccess.args(computable.compute());
                    Method complete = ReflectionAccess.getMethod(-6783189309390957346L, lambdaKey);
                    try {
                        complete.invoke(future, resultArgs);
                    } catch (InvocationTargetException completeFailure) {
                        throw completeFailure.getTargetException();
                    }
                } catch (ComputeException computeFailure) {
                    Object reporter = ReflectionAccess.getField(-6719290194685635712L, lambdaKey).get(this);
                    Object[] reportArgs = ReflectionAccess.args(reportKey);
                    Method report = ReflectionAccess.getMethod(-6780383484434064281L, lambdaKey);
                    try {
                        report.invoke(reporter, reportArgs);
                    } catch (InvocationTargetException reportFailure) {
                        throw reportFailure.getTargetException();
                    }
                    Object[] failureArgs = ReflectionAccess.args(computeFailure);
                    Method completeExceptionally = ReflectionAccess.getMethod(-6717313294677862150L, lambdaKey);
                    try {
                        completeExceptionally.invoke(future, failureArgs);
                    } catch (InvocationTargetException failFailure) {
                        throw failFailure.getTargetException();
                    }
                } catch (Throwable error) {
                    Object[] failureArgs = ReflectionAccess.args(error);
                    Method completeExceptionally = ReflectionAccess.getMethod(-6717313294677862150L, lambdaKey);
                    try {
                        completeExceptionally.invoke(future, failureArgs);
                    } catch (InvocationTargetException failFailure) {
                        throw failFailure.getTargetException();
                    }
                }
            } catch (Throwable taskError) {
                throw rethrow(taskError);
            }
        });
        // submit is resolved from mode and invoked on the executor read from a field, with the
        // task as its only argument.
        Method submit = ReflectionAccess.getMethod(-8918060722691460808L, mode);
        try {
            submit.invoke(executor, taskArgs);
            return future;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
   }

    // Throws an IllegalArgumentException whose message is built from the encrypted string table.
    private static void throwFormattedError(int mode) {
        // local is a constant, so every call derives its strings from the same key bits; only mode
        // and flag change the message.
        long local = 9282258333553L;
        int flag = NotificationHelper.readMode();
        // The format string is the same table entry for every mode and is filled with three
        // arguments.
        String format = decryptString(833998410 + 5789, -833998410 - -2173, (int) local);
        Object[] args = new Object[3];

        // With a nonzero flag the first argument is chosen by mode: 1 through 5 each have their
        // own entry, and any other value, including 0, takes the default. With a zero flag args[0]
        // and args[2] stay null.
        if (flag != 0) {
            switch (mode) {
                case 1:
                    args[0] = decryptString(833998410 + 5791, 833998410 - 3794, (int) local);
                    break;
                case 2:
                    args[0] = decryptString(833998410 + 5790, -833998410 - 2838, (int) local);
                    break;
                case 3:
                    args[0] = decryptString(833998410 + 5793, -833998410 - -10266, (int) local);
                    break;
                case 4:
                    args[0] = decryptString(833998410 + 5792, -833998410 - -8036, (int) local);
                    break;
                case 5:
                    args[0] = decryptString(833998410 + 5795, -833998410 - -8067, (int) local);
                    break;
                default:
                    args[0] = decryptString(833998410 + 5788, 833998410 + 5076, (int) local);
                    break;
            }
        }
        // The second argument is the same entry for every mode.
        args[1] = decryptString(833998410 + 5794, 833998410 + 7595, (int) local);
        if (flag != 0) {
            // The third argument has its own entries only for modes 3, 4 and 5; modes 0, 1 and 2
            // share the default.
            switch (mode) {
                case 3:
                    args[2] = decryptString(833998410 + 5796, -833998410 - 4756, (int) local);
                    break;
                case 4:
                    args[2] = decryptString(833998410 + 5799, -833998410 - 12715, (int) local);
                    break;
                case 5:
                    args[2] = decryptString(833998410 + 5798, 833998410 + 698, (int) local);
                    break;
                default:
                    args[2] = decryptString(833998410 + 5797, 833998410 + 3069, (int) local);
                    break;
            }
        }
        // String.format throws if format and arguments disagree; otherwise the message goes into
        // an IllegalArgumentException, so the method never returns normally.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    // Returns the given throwable unchanged.
    private static Throwable passThrough(Throwable throwable) {
        // Callers write throw passThrough(e), which throws the very same exception object; its
        // static type is Throwable, so the enclosing catch of Throwable is what lets those throws
        // compile.
        return throwable;
    }

    /**
     * Returns the table string at a slot computed from ef_count and cipher, deriving it from
     * encryptedMessages on first use and caching the interned result. The slot is (ef_count ^
     * cipher ^ 0xb90) & 0xffff, so callers must pick ef_count and cipher that land inside the 18
     * entries; xor_constant and cipher together seed the two per-parity keys.
     */
    private static String decryptString(int ef_count, int xor_constant, int cipher) {
        int slot = (ef_count ^ cipher ^ 0xb90) & 0xffff;
        // Only the first request for a slot does the work; later calls with the same slot return
        // the cached string even if xor_constant differs.
        if (messageCache[slot] == null) {
            char[] message = encryptedMessages[slot].toCharArray();
            int shift;
            // The low byte of the first stored char selects shift from a fixed 256-way table; a
            // low byte of 255 takes the default 65.
            switch (message[0] & 0xff) {
                case 0: shift = 138; break;
                case 1: shift = 157; break;
                case 2: shift = 45; break;
                case 3: shift = 147; break;
                case 4: shift = 185; break;
                case 5: shift = 30; break;
                case 6: shift = 21; break;
                case 7: shift = 178; break;
                case 8: shift = 251; break;
                case 9: shift = 198; break;
                case 10: shift = 192; break;
                case 11: shift = 145; break;
                case 12: shift = 20; break;
                case 13: shift = 80; break;
                case 14: shift = 201; break;
                case 15: shift = 248; break;
                case 16: shift = 199; break;
                case 17: shift = 27; break;
                case 18: shift = 228; break;
                case 19: shift = 113; break;
                case 20: shift = 133; break;
                case 21: shift = 234; break;
                case 22: shift = 86; break;
                case 23: shift = 111; break;
                case 24: shift = 61; break;
                case 25: shift = 142; break;
                case 26: shift = 219; break;
                case 27: shift = 122; break;
                case 28: shift = 171; break;
                case 29: shift = 41; break;
                case 30: shift = 229; break;
                case 31: shift = 155; break;
                case 32: shift = 105; break;
                case 33: shift = 123; break;
                case 34: shift = 32; break;
                case 35: shift = 89; break;
                case 36: shift = 81; break;
                case 37: shift = 12; break;
                case 38: shift = 50; break;
                case 39: shift = 102; break;
                case 40: shift = 44; break;
                case 41: shift = 120; break;
                case 42: shift = 239; break;
                case 43: shift = 233; break;
                case 44: shift = 254; break;
                case 45: shift = 196; break;
                case 46: shift = 179; break;
                case 47: shift = 24; break;
                case 48: shift = 222; break;
                case 49: shift = 210; break;
                case 50: shift = 88; break;
                case 51: shift = 182; break;
                case 52: shift = 116; break;
                case 53: shift = 195; break;
                case 54: shift = 121; break;
                case 55: shift = 221; break;
                case 56: shift = 134; break;
                case 57: shift = 244; break;
                case 58: shift = 62; break;
                case 59: shift = 15; break;
                case 60: shift = 92; break;
                case 61: shift = 141; break;
                case 62: shift = 177; break;
                case 63: shift = 112; break;
                case 64: shift = 110; break;
                case 65: shift = 37; break;
                case 66: shift = 25; break;
                case 67: shift = 18; break;
                case 68: shift = 151; break;
                case 69: shift = 60; break;
                case 70: shift = 136; break;
                case 71: shift = 186; break;
                case 72: shift = 170; break;
                case 73: shift = 103; break;
                case 74: shift = 205; break;
                case 75: shift = 48; break;
                case 76: shift = 173; break;
                case 77: shift = 1; break;
                case 78: shift = 152; break;
                case 79: shift = 236; break;
                case 80: shift = 108; break;
                case 81: shift = 230; break;
                case 82: shift = 101; break;
                case 83: shift = 132; break;
                case 84: shift = 208; break;
                case 85: shift = 203; break;
                case 86: shift = 249; break;
                case 87: shift = 28; break;
                case 88: shift = 126; break;
                case 89: shift = 9; break;
                case 90: shift = 193; break;
                case 91: shift = 242; break;
                case 92: shift = 139; break;
                case 93: shift = 63; break;
                case 94: shift = 212; break;
                case 95: shift = 184; break;
                case 96: shift = 137; break;
                case 97: shift = 19; break;
                case 98: shift = 172; break;
                case 99: shift = 73; break;
                case 100: shift = 4; break;
                case 101: shift = 79; break;
                case 102: shift = 51; break;
                case 103: shift = 99; break;
                case 104: shift = 241; break;
                case 105: shift = 100; break;
                case 106: shift = 17; break;
                case 107: shift = 2; break;
                case 108: shift = 235; break;
                case 109: shift = 245; break;
                case 110: shift = 163; break;
                case 111: shift = 82; break;
                case 112: shift = 166; break;
                case 113: shift = 159; break;
                case 114: shift = 161; break;
                case 115: shift = 214; break;
                case 116: shift = 150; break;
                case 117: shift = 125; break;
                case 118: shift = 223; break;
                case 119: shift = 165; break;
                case 120: shift = 189; break;
                case 121: shift = 220; break;
                case 122: shift = 75; break;
                case 123: shift = 187; break;
                case 124: shift = 76; break;
                case 125: shift = 95; break;
                case 126: shift = 70; break;
                case 127: shift = 87; break;
                case 128: shift = 11; break;
                case 129: shift = 232; break;
                case 130: shift = 194; break;
                case 131: shift = 158; break;
                case 132: shift = 29; break;
                case 133: shift = 148; break;
                case 134: shift = 6; break;
                case 135: shift = 217; break;
                case 136: shift = 202; break;
                case 137: shift = 14; break;
                case 138: shift = 52; break;
                case 139: shift = 216; break;
                case 140: shift = 238; break;
                case 141: shift = 85; break;
                case 142: shift = 167; break;
                case 143: shift = 109; break;
                case 144: shift = 66; break;
                case 145: shift = 250; break;
                case 146: shift = 118; break;
                case 147: shift = 180; break;
                case 148: shift = 67; break;
                case 149: shift = 207; break;
                case 150: shift = 54; break;
                case 151: shift = 153; break;
                case 152: shift = 57; break;
                case 153: shift = 34; break;
                case 154: shift = 107; break;
                case 155: shift = 128; break;
                case 156: shift = 191; break;
                case 157: shift = 146; break;
                case 158: shift = 39; break;
                case 159: shift = 135; break;
                case 160: shift = 231; break;
                case 161: shift = 162; break;
                case 162: shift = 43; break;
                case 163: shift = 200; break;
                case 164: shift = 106; break;
                case 165: shift = 156; break;
                case 166: shift = 213; break;
                case 167: shift = 240; break;
                case 168: shift = 211; break;
                case 169: shift = 226; break;
                case 170: shift = 47; break;
                case 171: shift = 10; break;
                case 172: shift = 77; break;
                case 173: shift = 174; break;
                case 174: shift = 204; break;
                case 175: shift = 0; break;
                case 176: shift = 49; break;
                case 177: shift = 91; break;
                case 178: shift = 36; break;
                case 179: shift = 255; break;
                case 180: shift = 71; break;
                case 181: shift = 237; break;
                case 182: shift = 218; break;
                case 183: shift = 224; break;
                case 184: shift = 169; break;
                case 185: shift = 56; break;
                case 186: shift = 78; break;
                case 187: shift = 209; break;
                case 188: shift = 26; break;
                case 189: shift = 16; break;
                case 190: shift = 31; break;
                case 191: shift = 53; break;
                case 192: shift = 252; break;
                case 193: shift = 98; break;
                case 194: shift = 7; break;
                case 195: shift = 117; break;
                case 196: shift = 130; break;
                case 197: shift = 38; break;
                case 198: shift = 129; break;
                case 199: shift = 154; break;
                case 200: shift = 253; break;
                case 201: shift = 33; break;
                case 202: shift = 176; break;
                case 203: shift = 160; break;
                case 204: shift = 190; break;
                case 205: shift = 59; break;
                case 206: shift = 127; break;
                case 207: shift = 23; break;
                case 208: shift = 225; break;
                case 209: shift = 74; break;
                case 210: shift = 114; break;
                case 211: shift = 42; break;
                case 212: shift = 168; break;
                case 213: shift = 164; break;
                case 214: shift = 197; break;
                case 215: shift = 55; break;
                case 216: shift = 13; break;
                case 217: shift = 90; break;
                case 218: shift = 144; break;
                case 219: shift = 83; break;
                case 220: shift = 46; break;
                case 221: shift = 35; break;
                case 222: shift = 243; break;
                case 223: shift = 22; break;
                case 224: shift = 175; break;
                case 225: shift = 94; break;
                case 226: shift = 84; break;
                case 227: shift = 149; break;
                case 228: shift = 181; break;
                case 229: shift = 3; break;
                case 230: shift = 72; break;
                case 231: shift = 115; break;
                case 232: shift = 40; break;
                case 233: shift = 104; break;
                case 234: shift = 68; break;
                case 235: shift = 247; break;
                case 236: shift = 5; break;
                case 237: shift = 246; break;
                case 238: shift = 93; break;
                case 239: shift = 64; break;
                case 240: shift = 131; break;
                case 241: shift = 58; break;
                case 242: shift = 97; break;
                case 243: shift = 96; break;
                case 244: shift = 69; break;
                case 245: shift = 119; break;
                case 246: shift = 124; break;
                case 247: shift = 215; break;
                case 248: shift = 183; break;
                case 249: shift = 227; break;
                case 250: shift = 140; break;
                case 251: shift = 188; break;
                case 252: shift = 206; break;
                case 253: shift = 143; break;
                case 254: shift = 8; break;
                default: shift = 65; break;
            }
            int mask = shift;
            int mixed;
            // evenKey is the low byte of xor_constant ^ cipher minus shift, wrapped into 0-255: a
            // low byte of 10 with shift 20 gives -10, corrected to 246.
            int evenKey = ((mixed = xor_constant ^ cipher) & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey uses bits 8-15 of the same mixed value the same way: for mixed 0x1234 and
            // shift 0x10 it is 0x12 - 0x10 = 2.
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are XORed with separate running keys. After each char its key
            // is rotated right by 3 within 8 bits and XORed with the char just produced, so each
            // output depends on every earlier char of the same parity; for example a key of 1
            // rotates to 32 before that XOR.
            for (int i = 0; i < message.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = message[position];
                if (parity == 0) {
                    message[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ message[i]) & 0xff;
                } else {
                    message[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ message[i]) & 0xff;
                }
            }
            // intern makes repeated lookups of one slot return the same String instance.
            messageCache[slot] = new String(message).intern();
        }
        return messageCache[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked ones included, is
        // thrown as is; the RuntimeException return type only lets callers write throw rethrow(e),
        // and the method never returns normally.
        throw (T) throwable;
    }
}
