/*
 * Builds one remote licensing session and drives its reconnect step. Nearly every member access
 * goes through ReflectionAccess handles looked up by a numeric id plus a long key, and message
 * texts are read through decryptString from a table the static initializer fills. The constructor
 * checks its arguments, forwards a split key to SessionBase, compares the client key with one read
 * from the ConnectionModel, creates a RemoteFacade, loads options, seeds a map entry per option
 * with false, computes the enabled flag and refreshes three properties. onReconnect checks a gate,
 * gathers names whose entries read true, sends one of two requests under a lock on the connection
 * model and attaches a response handler.
 */
package com.intellij.ide.licensing.remote.session;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.licensing.events.SessionEvent;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.ide.remote.RemoteFacade;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.ide.licensing.settings.ClientStatus;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.requests.outcome.RequestResult;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class ApplicationSession extends SessionBase implements RemoteSession {
    /**
     * Assigned inside the static initializer, in the same final step that publishes encodedStrings
     * and decodedStrings, so it becomes non-null only after both string tables have been unpacked.
     */
    private static final Logger LOGGER;

    /**
     * True when the client key passed to the constructor equals the LicenseKey returned by a call
     * on the ConnectionModel; it is computed once during construction and never changes
     * afterwards.
     */
    private final boolean licenseMatches;
    /**
     * Copied from the Boolean that a call on the ConnectionModel returns for the client key during
     * construction; a null return fails at unboxing before this field is assigned.
     */
    private final boolean tipsEnabled;
    /**
     * Kept from the constructor argument, which requireArguments has already rejected if null, so
     * it is non-null for the life of the session.
     */
    private final @NotNull Executor executor;
    /**
     * Declared non-final and never assigned by a plain assignment in this class; the constructor
     * stores its new RemoteFacade through a field handle obtained from ReflectionAccess instead.
     */
    private @NotNull RemoteFacade facade;
    /**
     * Kept from the constructor argument after the null check in requireArguments.
     */
    private final @NotNull ApplicationInfoEx appInfo;
    /**
     * A LinkedHashMap, so iterating it yields names in the order they were first added, and
     * putting an existing name again changes its value but keeps its original position.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * Holds the raw List returned by the reflective loader call in the constructor, stored as the
     * same object without copying.
     */
    private final List<RemoteOption> options;
    /**
     * Set from the Boolean returned by a static call that receives the split enabled key, the
     * client key and the connection model.
     */
    private final boolean enabled;
    /**
     * Entries unpacked by the static initializer, one per chunk of packed text; decryptString
     * picks an entry by slot and decodes it a second time before use.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache, created with 22 empty entries; a slot stays null until decryptString first
     * decodes it, after which that interned string is returned on every later call.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table used by decryptString.
    static {
        // Collects unpacked entries in order; count advances once per finished chunk, and the
        // filled array is what becomes encodedStrings.
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The chunk length is kept as a char and used as an int, so every length, including those
        // read from the packed text, is the numeric code of that character.
        char chunkLength = '5';
        // Each pass increments offset before cutting a chunk, which first moves it from -1 to 0
        // and afterwards steps over the single length character that precedes every following
        // chunk.
        int offset = -1;
        chunks:
        while (true) {
            // Seed mixed into every character of the first table; the second table is decoded with
            // 116 instead, set once the first table runs out.
            int seed = 56;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // stage -1 marks the first table and 0 the second; the switch further down uses it to
            // decide whether the last chunk loads the second table or publishes the result.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] target = chars;
                int currentSeed = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    // When decoding is set the loop first checks whether every character is done;
                    // otherwise it XORs the character at position, and the two steps alternate
                    // until position reaches limit.
                    if (decoding != 0) {
                        if (limit <= position) {
                            // Interning gives one shared String instance per distinct entry value.
                            String value = new String(target).intern();
                            // In stage 0 the last chunk publishes the arrays and leaves the outer
                            // loop; in any other stage the last chunk switches to the second table
                            // and restarts reading at offset -1.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // After the entry offset points at the next length character;
                                    // if text remains, that character becomes the length of the
                                    // next chunk and the outer loop continues.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Published only after every chunk of both tables is stored,
                                    // with decodedStrings sized to the same 22 slots so each
                                    // encoded entry has one cache slot.
                                    encodedStrings = decoded;
                                    decodedStrings = new String[22];
                                    LOGGER = Logger.getInstance(ApplicationSession.class);
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    // Switches to the second table: new packed text, its length, a
                                    // fixed first chunk length of 21 and offset -1 so the next
                                    // increment starts reading at index 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // The second table is decoded with seed 116 instead of 56; its first
                            // chunk is cut here and stage becomes 0 so that its last chunk
                            // publishes the result.
                            seed = 116;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mask = currentSeed;
                    char[] buffer = target;
                    int slot = position;
                    while (true) {
                        char original = buffer[slot];
                        int salt;
                        // The salt repeats every 7 positions, so position 8 uses the same salt as
                        // position 1 and position 14 the same as position 0.
                        switch (position % 7) {
                            case 0:
                                salt = 127;
                                break;
                            case 1:
                                salt = 38;
                                break;
                            case 2:
                                salt = 43;
                                break;
                            case 3:
                                salt = 104;
                                break;
                            case 4:
                                salt = 5;
                                break;
                            case 5:
                                salt = 30;
                                break;
                            default:
                                salt = 96;
                                break;
                        }
                        // Each character is XORed with seed ^ salt; for example position 1 with
                        // seed 56 uses 56 ^ 38 = 30, so that character is XORed with 30.
                        buffer[slot] = (char) (original ^ (mask ^ salt));
                        position++;
                        // Both seeds used here are non-zero, so after each character control
                        // returns to the end check before the next position is processed.
                        if (currentSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        mask = currentSeed;
                        buffer = target;
                        slot = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * The session key arrives split into keyHigh, keyMid and keyLow in packKey's layout. Null
     * checks, key transformation and the call to SessionBase all run inside the super arguments.
     * The body then fills the final fields in order: licenseMatches, tipsEnabled, executor, the
     * facade, appInfo and options; the per-option seeding reads a list field of this only after
     * options is assigned, the enabled call follows, and the refresh call comes last, when every
     * final field already has its value.
     */
    public ApplicationSession(@NotNull char keyHigh,
            @NotNull Token token,
            @NotNull LicenseKey clientKey,
            @NotNull ConnectionModel connectionModel,
            @NotNull ClientSettings clientSettings,
            @NotNull Executor executor,
            @NotNull char keyMid,
            @NotNull ApplicationInfoEx appInfo,
            int keyLow,
            @NotNull PanelOwner panelOwner) {
        // Java 17 runs no statement before super(): the key is packed and the arguments checked in its arguments
        super(requireArguments(token, clientKey, connectionModel, clientSettings, executor, appInfo, panelOwner), clientKey,
                (char) ((packKey(keyHigh, keyMid, keyLow) ^ 0x4464806c2b80L) >>> 48), connectionModel,
                (char) ((packKey(keyHigh, keyMid, keyLow) ^ 0x4464806c2b80L) << 16 >>> 48), clientSettings, panelOwner,
                (int) ((packKey(keyHigh, keyMid, keyLow) ^ 0x4464806c2b80L) << 32 >>> 32));
        // Packed again for the body because a value computed inside the super arguments cannot be
        // kept in a local; for example keyHigh 0x0001, keyMid 0x0002 and keyLow 3 give
        // 0x0001000200000003.
        long key = packKey(keyHigh, keyMid, keyLow);
        // Each callee gets its own key, derived from the session key by XOR with a fixed constant,
        // so one session key yields a distinct key for every call site below.
        long licenseLookupKey = key ^ 0x25680037488fL;
        long tipsLookupKey = key ^ 0x20fe58b33af0L;
        long facadeKey = key ^ 0x71060737e012L;
        long optionsKey = key ^ 0x61356a6e52b3L;
        long enabledKey = key ^ 0x370c17d1321dL;
        // The enabled key is passed on split the way packKey joins it: bits 48 to 63 as one part,
        // bits 32 to 47 as another and the low 32 bits as an int; 0x0001000200000003 splits to 1,
        // 2 and 3.
        int enabledKeyHigh = (int) (enabledKey >>> 48);
        int enabledKeyMid = (int) (enabledKey << 16 >>> 48);
        int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
        long refreshKey = key ^ 0x698b7c4e13ceL;
        try {
            // Every reflective step in this class has the same shape: build the argument array
            // with ReflectionAccess.args, obtain a Method from ReflectionAccess by id and key,
            // invoke it, and unwrap any InvocationTargetException.
            Object[] licenseArgs = ReflectionAccess.args(licenseLookupKey);
            Method licenseMethod = ReflectionAccess.method(-3171481618964047963L, key);
            LicenseKey connectionKey;
            try {
                // Invoked on connectionModel with only the derived key; the result is cast to
                // LicenseKey, so a return value of another type fails here with ClassCastException
                // and construction stops.
                connectionKey = (LicenseKey) licenseMethod.invoke(connectionModel, licenseArgs);
            } catch (InvocationTargetException invocation) {
                // Rethrowing the target exception instead of the wrapper lets callers see the
                // exception the invoked method itself threw; the outer catch then passes it on
                // unchanged through sneakyThrow.
                throw invocation.getTargetException();
            }
            // Uses equals on the client key, so the match follows the key type's own equality
            // rather than object identity.
            this.licenseMatches = clientKey.equals(connectionKey);
            // The client key travels with the derived key, so the Boolean returned below is asked
            // for this particular client.
            Object[] tipsArgs = ReflectionAccess.args(tipsLookupKey, clientKey);
            Method tipsMethod = ReflectionAccess.method(-3436171138879443922L, key);
            boolean tipsValue;
            try {
                // The Boolean result is unboxed on assignment; a null return throws
                // NullPointerException here and aborts construction before tipsEnabled is set.
                tipsValue = (Boolean) tipsMethod.invoke(connectionModel, tipsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            this.tipsEnabled = tipsValue;
            this.executor = executor;
            // Built from the settings, the connection model, the client key and its own derived
            // key, so the facade never sees the session key itself.
            RemoteFacade remoteFacade = new RemoteFacade(clientSettings, connectionModel, facadeKey, clientKey);
            // Stored through a field handle from ReflectionAccess on this instance rather than by
            // a plain assignment.
            ReflectionAccess.field(-3342889732519376503L, key).set(this, remoteFacade);
            this.appInfo = appInfo;
            // Invoked on this with a long, a LicenseKey and a ConnectionModel, the same parameter
            // types in the same order as loadOptions; the returned raw List is stored without
            // copying.
            Object[] optionsArgs = ReflectionAccess.args(optionsKey, clientKey, connectionModel);
            Method optionsMethod = ReflectionAccess.method(-3343631011367039761L, key);
            List loaded;
            try {
                loaded = (List) optionsMethod.invoke(this, optionsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Assigned before the forEach below, which reads a list field of this through
            // ReflectionAccess and walks it element by element.
            this.options = loaded;
            ((List) ReflectionAccess.field(-3343701891730951077L, key).get(this))
                    .forEach((Consumer<RemoteOption>) option -> {
                // The lambda body is wrapped because Consumer.accept cannot throw checked
                // exceptions; any Throwable from its reflective calls leaves through sneakyThrow
                // unchanged.
                try {
                    // The lambda uses its own fixed key rather than the constructor's, so the
                    // handles it obtains do not depend on the session key passed in.
                    long optionKey = 88949139087160L;
                    // The map object is read again for each element, through a field handle on
                    // this.
                    Object flagsMap = ReflectionAccess.field(-7194366966933502072L, optionKey).get(this);
                    Object[] nameArgs = ReflectionAccess.noArgs();
                    Method nameMethod = ReflectionAccess.method(-7194488834340261965L, optionKey);
                    Object optionName;
                    try {
                        // A no-argument call on the option supplies the key under which the value
                        // is stored.
                        optionName = nameMethod.invoke(option, nameArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // Each option's result is paired with Boolean false and handed to a
                    // two-argument call on the map object, so each option name is stored with
                    // false as its value.
                    Object[] putArgs = ReflectionAccess.args(optionName, Boolean.valueOf(false));
                    Method putMethod = ReflectionAccess.method(-7020604133575865954L, optionKey);
                    try {
                        putMethod.invoke(flagsMap, putArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    // Rethrows whatever the element's reflective calls raised, so one failing
                    // option stops the forEach and, through the outer catch, the constructor.
                    throw sneakyThrow(undeclared);
                }
            });
            // Method.invoke passes arguments by position, so the two chars, the client key, the
            // connection model and the int must keep exactly this order to fit the callee's
            // parameters.
            Object[] enabledArgs = ReflectionAccess.args((char) enabledKeyHigh, clientKey, connectionModel,
                    (char) enabledKeyMid, enabledKeyLow);
            Method enabledMethod = ReflectionAccess.method(-3171187627617090812L, key);
            boolean enabledValue;
            try {
                // A null receiver works only for a static method, since Method.invoke ignores the
                // target for static methods; the Boolean result is unboxed, so a null return
                // throws NullPointerException.
                enabledValue = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            this.enabled = enabledValue;
            // Runs last with its own derived key; its single long argument matches the parameter
            // shape of refreshState, and it is invoked on this.
            Object[] refreshArgs = ReflectionAccess.args(refreshKey);
            Method refreshMethod = ReflectionAccess.method(-3343375248605946490L, key);
            try {
                // Construction finishes only after this call returns; any exception it raises
                // propagates out of the constructor.
                refreshMethod.invoke(this, refreshArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves the constructor unchanged through sneakyThrow,
            // so callers may receive checked exceptions that the constructor does not declare.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Pushes three session properties in order, each through the same setter handle on this with a
     * property, a key derived from the argument and a value. The first value comes from a static
     * call given an instance field; the second is an Integer or null derived from a boolean field;
     * the third is a Boolean combining two boolean fields.
     */
    private void refreshState(long key) {
        try {
            // One derived key is shared by all three setter calls below.
            long propertyKey = key ^ 0x7b488ed68733L;
            // The results traced in the comments below assume flowGuard returned null; a non-null
            // array takes the labelled breaks that skip parts of each step.
            String[] guard = SessionProperty.flowGuard();
            // The first property is a static field, so it is read with a null target.
            Object firstProperty = ReflectionAccess.field(-4443088507177137341L, key).get(null);
            Object[] firstArgs = ReflectionAccess.args(ReflectionAccess.field(-4443186603948693611L,
                    key).get(this));
            Method firstMethod = ReflectionAccess.method(-4325545012879010834L, key);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The setter receives property, key and value in that order and is invoked on this;
            // the same argument order is used for all three updates.
            Object[] setArgs = ReflectionAccess.args(firstProperty, propertyKey, firstValue);
            Method setMethod = ReflectionAccess.method(-4601600251688822072L, key);
            String[] guardCopy;
            try {
                setMethod.invoke(this, setArgs);
                // The guard is copied only after the first update has succeeded; the later steps
                // read only this copy.
                guardCopy = guard;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            SessionProperty secondProperty;
            Integer secondValue;
            secondDone: {
                int flag;
                try {
                    secondProperty = (SessionProperty) ReflectionAccess.field(-4330742258315236833L, key).get(null);
                    // The boolean field becomes 1 or 0 so that one int variable can carry both the
                    // flag and the value later sent.
                    flag = ReflectionAccess.field(-4443684989438457021L, key).getBoolean(this) ? 1 : 0;
                    // With a null guard the value sent is null when the field is false and 30 when
                    // it is true; with a non-null guard it stays 1 or 0. For example, a true field
                    // and a null guard send Integer 30.
                    if (guardCopy == null) {
                        if (flag == 0) {
                            secondValue = null;
                            break secondDone;
                        }
                        flag = 30;
                    }
                } catch (IllegalStateException caught) {
                    throw passThrough(caught);
                }
                // Autoboxed to Integer here; the null case skips this assignment through the
                // labelled break above.
                secondValue = flag;
            }
            SessionProperty thirdProperty;
            boolean thirdValue;
            // With a null guardCopy the value becomes the logical OR of two boolean fields, and
            // with a non-null one the first field alone; for example false then true gives true.
            thirdDone: {
                useTrue: {
                    IllegalStateException failure;
                    IllegalStateException rethrown;
                    failed: {
                        try {
                            Object[] secondArgs = ReflectionAccess.args(secondProperty, propertyKey, secondValue);
                            Method secondMethod = ReflectionAccess.method(-4601600251688822072L, key);
                            try {
                                secondMethod.invoke(this, secondArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            // Read from the same boolean field as the second step, so the second
                            // and third properties share one source value.
                            thirdProperty = (SessionProperty) ReflectionAccess.field(-4443081593557363519L, key).get(null);
                            thirdValue = ReflectionAccess.field(-4443684989438457021L, key).getBoolean(this);
                            // A non-null guard uses the first field's value unchanged and skips
                            // the second field entirely.
                            if (guardCopy != null) {
                                break thirdDone;
                            }
                            // A true first field settles the result as true without reading the
                            // second field.
                            if (thirdValue) {
                                break useTrue;
                            }
                        } catch (IllegalStateException caught) {
                            // An IllegalStateException from these reads goes through passThrough,
                            // which returns it unchanged, so the exception thrown further down is
                            // the same object.
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException inner) {
                                failure = inner;
                                break failed;
                            }
                        }
                        try {
                            try {
                                // Read only when the first field is false; its value alone then
                                // decides the result.
                                thirdValue = ReflectionAccess.field(-4443610145812464013L, key).getBoolean(this);
                                if (guardCopy != null) {
                                    break thirdDone;
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                                break failed;
                            }
                            if (thirdValue) {
                                break useTrue;
                            }
                        } catch (IllegalStateException caught) {
                            rethrown = caught;
                            throw passThrough(rethrown);
                        }
                        // Both fields false gives false.
                        thirdValue = false;
                        break thirdDone;
                    }
                    try {
                        throw passThrough(failure);
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                    }
                    throw passThrough(rethrown);
                }
                // Reached only when one of the two field reads returned true while guardCopy was
                // null.
                thirdValue = true;
            }
            // The boolean is boxed explicitly so the argument array holds a Boolean object
            // alongside the property and key.
            Object[] thirdArgs = ReflectionAccess.args(thirdProperty, propertyKey, Boolean.valueOf(thirdValue));
            Method thirdMethod = ReflectionAccess.method(-4601600251688822072L, key);
            try {
                // Same setter id and key as the first two updates; returning here ends the refresh
                // after all three properties are pushed.
                thirdMethod.invoke(this, thirdArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Any Throwable from the three updates leaves unchanged through sneakyThrow, so it
            // reaches the constructor that invoked this method.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the stage obtained by attaching a response handler to the chosen request. The gate
     * check, the name list and the status comparison all run synchronously before any request is
     * made, and a blocked gate throws IllegalStateException instead of returning a stage.
     */
    @Override
    public CompletionStage<Void> onReconnect() {
        try {
            // A fixed key, unlike setFlag, hasFlag and isEnabled, which take theirs from the
            // caller; every step below derives its own key from it.
            long key = 119959383218836L;
            long gateKey = key ^ 0x3e6422ac00a2L;
            long checkKey = key ^ 0x47ad25855ea0L;
            long propertyKey = key ^ 0x1a2a020cdce3L;
            long statusKey = key ^ 0x790737dfb7c8L;
            // Split the same way as the constructor's enabled key, since the status call takes two
            // chars and an int.
            int statusKeyHigh = (int) (statusKey >>> 48);
            int statusKeyMid = (int) (statusKey << 16 >>> 48);
            int statusKeyLow = (int) (statusKey << 32 >>> 32);
            long resumeKey = key ^ 0x6ef5b6321560L;
            long updateKey = key ^ 0x38fda96fecafL;
            // The gate comes from a call on this given a static field value and gateKey.
            Object[] gateArgs = ReflectionAccess.args(ReflectionAccess.field(-7427980892635743668L,
                    key).get(null), gateKey);
            Method gateMethod = ReflectionAccess.method(-7270738296889329645L, key);
            Object gateResult;
            try {
                gateResult = gateMethod.invoke(this, gateArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // A result that is not a LicenseGate fails at this cast with ClassCastException.
            LicenseGate gate = (LicenseGate) gateResult;
            Object[] checkArgs = ReflectionAccess.args(checkKey);
            Method checkMethod = ReflectionAccess.method(-7429012904967803302L, key);
            boolean blocked;
            try {
                // Unboxed to boolean; a null result throws NullPointerException here.
                blocked = (Boolean) checkMethod.invoke(gate, checkArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // A blocked gate is logged at error level and then thrown with the same message, so no
            // names are collected and no request is made.
            if (blocked) {
                // The message text comes from the string table; the arithmetic arguments only
                // select the slot and the decoding key.
                String errorMessage = decryptString(946718610 - (char) -13250, -946718610 - -(char) -5068, (int) key);
                ((Logger) ReflectionAccess.field(-7384133679587599054L, key).get(null)).error(errorMessage);
                throw new IllegalStateException(errorMessage);
            }
            // The map is read through a field handle on this; the following chain turns it into
            // the list of names whose entry reads true.
            Object flagMap = ReflectionAccess.field(-7384702033826823644L, key).get(this);
            Object[] entrySetArgs = ReflectionAccess.noArgs();
            Method entrySetMethod = ReflectionAccess.method(-7263504233085236343L, key);
            Object entries;
            try {
                // The chain runs as separate reflective calls, each invoked on the previous call's
                // result: the map gives a view, the view a stream, the stream is filtered, mapped
                // and collected.
                entries = entrySetMethod.invoke(flagMap, entrySetArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] streamArgs = ReflectionAccess.noArgs();
            Method streamMethod = ReflectionAccess.method(-7430488615554665916L, key);
            Object entryStream;
            try {
                entryStream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The predicate reads a Boolean from each entry and unboxes it, so an entry whose
            // value is null throws NullPointerException inside the stream; only entries reading
            // true pass.
            Object[] filterArgs = ReflectionAccess.args((Predicate<Map.Entry>) entry -> {
                try {
                    // Fixed key for the per-entry lookup, independent of the outer key, since the
                    // lambda cannot derive it from variables that change.
                    long entryKey = 20307355388510L;
                    Object[] entryArgs = ReflectionAccess.noArgs();
                    Method entryMethod = ReflectionAccess.method(5474236021532507370L, entryKey);
                    Object entryValue;
                    try {
                        entryValue = entryMethod.invoke(entry, entryArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    return (Boolean) entryValue;
                } catch (Throwable undeclared) {
                    // Predicate.test cannot throw checked exceptions, so reflective failures leave
                    // through sneakyThrow.
                    throw sneakyThrow(undeclared);
                }
            });
            Method filterMethod = ReflectionAccess.method(-7457018661436562683L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(entryStream, filterArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Each kept entry is mapped to a String read from it; these become the names handed to
            // the update request.
            Object[] mapArgs = ReflectionAccess.args((Function<Map.Entry, String>) entry -> {
                try {
                    long entryKey = 103712716759805L;
                    Object[] entryArgs = ReflectionAccess.noArgs();
                    Method entryMethod = ReflectionAccess.method(2545999356882765930L, entryKey);
                    Object entryValue;
                    try {
                        entryValue = entryMethod.invoke(entry, entryArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    return (String) entryValue;
                } catch (Throwable undeclared) {
                    // Same reason as the predicate: Function.apply cannot declare checked
                    // exceptions.
                    throw sneakyThrow(undeclared);
                }
            });
            Method mapMethod = ReflectionAccess.method(-7449393014197253305L, key);
            Object names;
            try {
                names = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] listArgs = ReflectionAccess.noArgs();
            Method listMethod = ReflectionAccess.method(-7456927553399885969L, key);
            List enabledNames;
            try {
                // The collected result is cast to a raw List; for entries a=false, b=true and
                // c=true it holds b and c, in the order the stream yields them.
                enabledNames = (List) listMethod.invoke(names, listArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Computed in one guarded block, so an IllegalStateException from any of its calls is
            // rethrown unchanged.
            boolean statusMatches;
            try {
                // A property on this is set from a static no-argument call first, before the gate
                // is asked for its status.
                Object property = ReflectionAccess.field(-7429553982222296910L, key).get(null);
                Object[] valueArgs = ReflectionAccess.noArgs();
                Method valueMethod = ReflectionAccess.method(-7427261824657880912L, key);
                Object value;
                try {
                    value = valueMethod.invoke(null, valueArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] setArgs = ReflectionAccess.args(property, propertyKey, value);
                Method setMethod = ReflectionAccess.method(-7209218944058064616L, key);
                try {
                    setMethod.invoke(this, setArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // The status call receives the split status key as two chars and an int, invoked
                // on the gate.
                Object[] statusArgs = ReflectionAccess.args((char) statusKeyHigh, (char) statusKeyMid, statusKeyLow);
                Method statusMethod = ReflectionAccess.method(-7429635432743700226L, key);
                Object status;
                try {
                    status = statusMethod.invoke(gate, statusArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Compares by reference with a ClientStatus held in a static field; a distinct
                // object that is equal by value would not count as a match.
                statusMatches = status == (ClientStatus) ReflectionAccess.field(-7222662550182847089L, key)
                        .get(null);
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            // Copied into an effectively final local so the response handler lambda below can read
            // it.
            boolean resume = statusMatches;
            CompletableFuture future;
            // The lock is the ConnectionModel read from a field of this; choosing the request and
            // attaching the handler happen under it, but the request itself completes later, after
            // the lock is released.
            synchronized ((ConnectionModel) ReflectionAccess.field(-7429313014668355060L, key)
                    .get(this)) {
                CompletableFuture request;
                // A matching status sends the request that takes only resumeKey; otherwise the one
                // that also receives the list of enabled names.
                if (resume) {
                    Object remote = ReflectionAccess.field(-7384316148936506985L, key).get(this);
                    Object[] resumeArgs = ReflectionAccess.args(resumeKey);
                    Method resumeMethod = ReflectionAccess.method(-7489346880017615089L, key);
                    try {
                        request = (CompletableFuture) resumeMethod.invoke(remote, resumeArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } else {
                    Object remote = ReflectionAccess.field(-7384316148936506985L, key).get(this);
                    // The list passed here is the one built above, so names whose entry read false
                    // are not sent.
                    Object[] updateArgs = ReflectionAccess.args(updateKey, enabledNames);
                    Method updateMethod = ReflectionAccess.method(-7487358633813404359L, key);
                    try {
                        request = (CompletableFuture) updateMethod.invoke(remote, updateArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                // Held in its own local so the handler is attached to exactly the request chosen
                // above.
                CompletableFuture pending = request;
                // The handler takes a RequestResult and a Throwable and returns null on each path
                // that completes normally; the second argument passed with it is read from a field
                // of this.
                Object[] handleArgs = ReflectionAccess.args((BiFunction<RequestResult, Throwable, Void>) (response, error) -> {
                    try {
                        // Fixed key for the handler's own lookups, so they do not depend on
                        // onReconnect's locals.
                        long handlerKey = 88136580006476L;
                        long eventKey = handlerKey ^ 0x540331c925d3L;
                        long valueKey = handlerKey ^ 0x2718dfeb443bL;
                        long notifyKey = handlerKey ^ 0x633beec92edbL;
                        // The notify key is split into two chars and an int for the notify call.
                        int notifyHigh = (int) (notifyKey >>> 48);
                        int notifyMid = (int) (notifyKey << 16 >>> 48);
                        int notifyLow = (int) (notifyKey << 32 >>> 32);
                        long errorKey = handlerKey ^ 0x6136eb24d84fL;
                        // The error key is split the same way for the call that builds the error
                        // value.
                        int errorHigh = (int) (errorKey >>> 48);
                        int errorMid = (int) (errorKey << 16 >>> 48);
                        int errorLow = (int) (errorKey << 32 >>> 32);
                        // With a non-null guard the handler jumps straight to recording the error
                        // value, even when the request succeeded.
                        String[] handlerGuard = SessionProperty.flowGuard();
                        reportError: {
                            IllegalStateException failure;
                            clearResponse: {
                                IllegalStateException pendingFailure;
                                IllegalStateException rethrown;
                                failed: {
                                    try {
                                        if (handlerGuard != null) {
                                            break reportError;
                                        }
                                        // A failed request first resets the response property,
                                        // then records the error value below.
                                        if (error != null) {
                                            break clearResponse;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalStateException inner) {
                                            pendingFailure = inner;
                                            break failed;
                                        }
                                    }
                                    SessionEvent event;
                                    eventChosen: {
                                        useFallback: {
                                            try {
                                                try {
                                                    // The event depends on resume: one static
                                                    // SessionEvent field when the status matched,
                                                    // another otherwise.
                                                    if (!resume) {
                                                        break useFallback;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    pendingFailure = caught;
                                                    break failed;
                                                }
                                                event = (SessionEvent) ReflectionAccess.field(56731445905549067L,
                                                        handlerKey).get(null);
                                                break eventChosen;
                                            } catch (IllegalStateException caught) {
                                                rethrown = caught;
                                                throw passThrough(rethrown);
                                            }
                                        }
                                        event = (SessionEvent) ReflectionAccess.field(13868761705139943L,
                                                handlerKey).get(null);
                                    }
                                    try {
                                        // On success the event is sent first, then the response
                                        // property is set, then the notify call runs, in that
                                        // order.
                                        Object[] eventArgs = ReflectionAccess.args(event, eventKey);
                                        Method eventMethod = ReflectionAccess.method(15544056644618950L, handlerKey);
                                        try {
                                            eventMethod.invoke(this, eventArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        // The response property's value comes from a static call
                                        // given the response itself.
                                        Object property = ReflectionAccess.field(17118531144024170L, handlerKey).get(null);
                                        Object[] valueArgs = ReflectionAccess.args(response);
                                        Method valueMethod = ReflectionAccess.method(17328242477058069L, handlerKey);
                                        Object value;
                                        try {
                                            value = valueMethod.invoke(null, valueArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object[] setArgs = ReflectionAccess.args(property, valueKey, value);
                                        Method setMethod = ReflectionAccess.method(228426443506358720L, handlerKey);
                                        try {
                                            setMethod.invoke(this, setArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        // The notify call gets the split notify key around the
                                        // static field that is also used for the error property,
                                        // with null as its last argument.
                                        Object[] notifyArgs = ReflectionAccess.args((char) notifyHigh, (char) notifyMid,
                                                ReflectionAccess.field(16751268794913608L, handlerKey).get(null),
                                                notifyLow, null);
                                        Method notifyMethod = ReflectionAccess.method(15671953610490541L, handlerKey);
                                        try {
                                            notifyMethod.invoke(this, notifyArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        if (handlerGuard != null) {
                                            break clearResponse;
                                        }
                                        // Success ends here with null and does not reach the error
                                        // setter below.
                                        return null;
                                    } catch (IllegalStateException caught) {
                                        failure = caught;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    throw passThrough(pendingFailure);
                                } catch (IllegalStateException caught) {
                                    rethrown = caught;
                                }
                                throw passThrough(rethrown);
                            }
                            // Error path: the response property is reset using the same static
                            // call given null instead of a response.
                            try {
                                Object property = ReflectionAccess.field(17118531144024170L, handlerKey).get(null);
                                Object[] valueArgs = ReflectionAccess.args(null);
                                Method valueMethod = ReflectionAccess.method(17328242477058069L, handlerKey);
                                Object value;
                                try {
                                    value = valueMethod.invoke(null, valueArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] setArgs = ReflectionAccess.args(property, valueKey, value);
                                Method setMethod = ReflectionAccess.method(228426443506358720L, handlerKey);
                                try {
                                    setMethod.invoke(this, setArgs);
                                    // After the reset, control continues to the error recording
                                    // below.
                                    break reportError;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        // The error property receives a value built by a static call from the
                        // Throwable and the split error key; on the guard path this Throwable may
                        // be null.
                        Object errorProperty = ReflectionAccess.field(16751268794913608L, handlerKey).get(null);
                        Object[] errorArgs = ReflectionAccess.args(error, (char) errorHigh, (char) errorMid, errorLow);
                        Method errorMethod = ReflectionAccess.method(15711033294574441L, handlerKey);
                        Object errorValue;
                        try {
                            errorValue = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] setErrorArgs = ReflectionAccess.args(errorProperty, valueKey, errorValue);
                        Method setErrorMethod = ReflectionAccess.method(228426443506358720L, handlerKey);
                        try {
                            // The handler completes with null after recording the error value.
                            setErrorMethod.invoke(this, setErrorArgs);
                            return null;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        // BiFunction.apply cannot declare checked exceptions, so handler failures
                        // leave through sneakyThrow.
                        throw sneakyThrow(undeclared);
                    }
                }, ReflectionAccess.field(-7384176773132179646L, key).get(this));
                // Attached while still holding the lock; the resulting future is what onReconnect
                // returns.
                Method handleMethod = ReflectionAccess.method(-7427148056085270901L, key);
                try {
                    future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            // Returned after the lock is released, so a caller waiting on this stage does not hold
            // the connection model.
            return future;
        } catch (Throwable undeclared) {
            // Any Throwable from the synchronous part, including the blocked-gate
            // IllegalStateException, leaves unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Repacks the three key parts, then passes the name and the boxed value to a call on an object
     * read from a field of this.
     */
    @Override
    public void setFlag(char keyHigh, String name, boolean value, char keyMid, int keyLow) {
        try {
            // Same packing as packKey, written inline: keyHigh 1, keyMid 2 and keyLow 3 give
            // 0x0001000200000003.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object remote = ReflectionAccess.field(6836787927461594433L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(name, Boolean.valueOf(value));
            Method method = ReflectionAccess.method(6654229551390559063L, key);
            try {
                // The call's return value, if any, is ignored.
                method.invoke(remote, callArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Asks the object held in a field of this for the value stored under name, and reports true
     * only for Boolean.TRUE.
     */
    @Override
    public boolean hasFlag(String name, long key) {
        try {
            Boolean expected = Boolean.TRUE;
            Object remote = ReflectionAccess.field(-2243007151189804161L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(name);
            Method method = ReflectionAccess.method(-2126477560860427591L, key);
            Object value;
            try {
                value = method.invoke(remote, callArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Calling equals on the constant treats null, Boolean false and any non-Boolean result
            // as false, and cannot throw on a null value.
            return expected.equals(value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads a boolean field of this through a handle chosen by the caller's key; getBoolean throws
     * on a field of another type, and that exception is passed on unchanged.
     */
    @Override
    public boolean isEnabled(long key) {
        try {
            return ReflectionAccess.field(7579158994390779464L, key).getBoolean(this);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds two RemoteOption values, then picks the list to return. With neither of two boolean
     * fields set it returns a static no-argument call's list; with only the second set, a static
     * call's list built from both options; with the first set it reads the application info, where
     * a subscription form id yields a new list and none yields the static no-argument list. The
     * new list holds both options when subscription tips are available and only the second option
     * otherwise.
     */
    @NotNull
    private List loadOptions(@NotNull long key, @NotNull LicenseKey clientKey, @NotNull ConnectionModel connectionModel) {
        try {
            // One message key is shared by both formatting calls below.
            long messageKey = key ^ 0x5ead2747bd44L;
            String[] guard = SessionProperty.flowGuard();
            try {
                // A null client key is reported through a static call with index 8, in the range
                // throwFormatted formats; the next check uses index 9 and runs only for a positive
                // key.
                if (clientKey == null) {
                    Object[] callArgs = ReflectionAccess.args(8);
                    Method method = ReflectionAccess.method(-8995863769666907127L, key);
                    try {
                        method.invoke(null, callArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            try {
                if (key > 0L && connectionModel == null) {
                    Object[] callArgs = ReflectionAccess.args(9);
                    Method method = ReflectionAccess.method(-8995863769666907127L, key);
                    try {
                        method.invoke(null, callArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            // Identifiers and message patterns for the two options come from the string table; the
            // int arguments only select the slot and the decoding key.
            String primaryId = decryptString(-1567203990 - -(char) -31602, 1567203990 - (char) -29791, (int) key);
            String primaryMessage = decryptString(-1567203990 - -(char) -31599, 1567203990 - 29841, (int) key);
            Object[] messageParams = new Object[1];
            // The gateway string is read from the connection model for this client key and becomes
            // the only format argument of the first message.
            Object[] gatewayArgs = ReflectionAccess.args(clientKey);
            Method gatewayMethod = ReflectionAccess.method(-9127691095900723784L, key);
            String gateway;
            try {
                gateway = (String) gatewayMethod.invoke(connectionModel, gatewayArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            messageParams[0] = gateway;
            // The formatter is a static call taking the pattern, messageKey and an Object array of
            // format arguments.
            Object[] primaryArgs = ReflectionAccess.args(primaryMessage, messageKey, messageParams);
            Method primaryMethod = ReflectionAccess.method(-9125803904166573959L, key);
            String primaryText;
            try {
                primaryText = (String) primaryMethod.invoke(null, primaryArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            RemoteOption primary = new RemoteOption(primaryId, primaryText);
            String secondaryId = decryptString(-1567203990 - -(char) -31600, -1567203990 - -18034, (int) key);
            // The second message takes no arguments, so an empty array is passed.
            Object[] secondaryArgs = ReflectionAccess.args(decryptString(-1567203990 - -(char) -31597, -1567203990 - -26316,
                    (int) key), messageKey, new Object[0]);
            Method secondaryMethod = ReflectionAccess.method(-9125803904166573959L, key);
            String secondaryText;
            try {
                secondaryText = (String) secondaryMethod.invoke(null, secondaryArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            RemoteOption secondary = new RemoteOption(secondaryId, secondaryText);
            IllegalStateException failure;
            IllegalStateException rethrown;
            failed: {
                Object target;
                readSubscription: {
                    readAppInfo: {
                        boolean flag;
                        flagRead: {
                            flagSet: {
                                IllegalStateException defaultsFailure;
                                IllegalStateException defaultsRethrown;
                                defaultsFailed: {
                                    IllegalStateException secondFailure;
                                    secondFailed: {
                                        IllegalStateException firstFailure;
                                        firstFailed: {
                                            try {
                                                // First boolean field; with a null guard a true
                                                // value leads to the application info branch and
                                                // false falls through to the second field.
                                                flag = ReflectionAccess.field(-8995424904142042562L, key)
                                                        .getBoolean(this);
                                                if (guard != null) {
                                                    break flagRead;
                                                }
                                                if (flag) {
                                                    break flagSet;
                                                }
                                            } catch (IllegalStateException caught) {
                                                try {
                                                    throw passThrough(caught);
                                                } catch (IllegalStateException inner) {
                                                    firstFailure = inner;
                                                    break firstFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    // Second boolean field, read only when the first is
                                                    // false; a negative key or a non-null guard uses its
                                                    // value directly as the resolution flag.
                                                    flag = ReflectionAccess.field(-8995895572768030962L, key)
                                                            .getBoolean(this);
                                                    if (key < 0L || guard != null) {
                                                        break flagRead;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    firstFailure = caught;
                                                    break firstFailed;
                                                }
                                                if (flag) {
                                                    break flagSet;
                                                }
                                            } catch (IllegalStateException caught) {
                                                secondFailure = caught;
                                                break secondFailed;
                                            }
                                            try {
                                                List defaults;
                                                try {
                                                    // Neither field set: the static no-argument call's
                                                    // list is returned when non-null; a null result is
                                                    // reported with index 10 and, if that call returns,
                                                    // null is returned.
                                                    Object[] callArgs = ReflectionAccess.noArgs();
                                                    Method method = ReflectionAccess.method(-9100321519858314726L,
                                                            key);
                                                    try {
                                                        defaults = (List) method.invoke(null, callArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                    }
                                                    if (defaults != null) {
                                                        return defaults;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    defaultsFailure = caught;
                                                    break defaultsFailed;
                                                }
                                                Object[] callArgs = ReflectionAccess.args(10);
                                                Method method = ReflectionAccess.method(-8995863769666907127L,
                                                        key);
                                                try {
                                                    method.invoke(null, callArgs);
                                                    return defaults;
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            } catch (IllegalStateException caught) {
                                                defaultsRethrown = caught;
                                                throw passThrough(defaultsRethrown);
                                            }
                                        }
                                        try {
                                            throw passThrough(firstFailure);
                                        } catch (IllegalStateException caught) {
                                            secondFailure = caught;
                                        }
                                    }
                                    try {
                                        throw passThrough(secondFailure);
                                    } catch (IllegalStateException caught) {
                                        defaultsFailure = caught;
                                    }
                                }
                                try {
                                    throw passThrough(defaultsFailure);
                                } catch (IllegalStateException caught) {
                                    defaultsRethrown = caught;
                                }
                                throw passThrough(defaultsRethrown);
                            }
                            try {
                                // target starts as this and is replaced below by the object read
                                // through the application info field handle.
                                target = this;
                                // A key of zero or less skips both the guard check and the field
                                // reread below.
                                if (key <= 0L) {
                                    break readSubscription;
                                }
                                if (guard != null) {
                                    break readAppInfo;
                                }
                                // The first field is read again, and this value decides the
                                // resolution step.
                                flag = ReflectionAccess.field(-8995424904142042562L, key).getBoolean(target);
                            } catch (IllegalStateException caught) {
                                throw passThrough(caught);
                            }
                        }
                        skipResolution: {
                            List resolved;
                            IllegalStateException resolveFailure;
                            try {
                                // A true flag skips the static resolution and continues to the
                                // application info read.
                                if (flag) {
                                    break skipResolution;
                                }
                                // The static resolver receives both options; a non-null list it
                                // returns is passed back as is, and a null one is reported with
                                // index 11.
                                Object[] callArgs = ReflectionAccess.args(primary, secondary);
                                Method method = ReflectionAccess.method(-8995512685657116342L, key);
                                try {
                                    resolved = (List) method.invoke(null, callArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (resolved != null) {
                                    return resolved;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException inner) {
                                    resolveFailure = inner;
                                    throw passThrough(resolveFailure);
                                }
                            }
                            try {
                                Object[] callArgs = ReflectionAccess.args(11);
                                Method method = ReflectionAccess.method(-8995863769666907127L, key);
                                try {
                                    method.invoke(null, callArgs);
                                    return resolved;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                resolveFailure = caught;
                            }
                            throw passThrough(resolveFailure);
                        }
                        target = this;
                    }
                    try {
                        // Reads the application info object from a field of this; it is cast to
                        // ApplicationInfoEx below.
                        target = ReflectionAccess.field(-8995745058471724692L, key).get(target);
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break failed;
                    }
                }
                buildList: {
                    List fallback;
                    try {
                        // getSubscriptionFormId decides the branch for a non-negative key:
                        // non-null goes on to build a new list, null falls back to the static
                        // no-argument list.
                        Object subscriptionFormId = ((ApplicationInfoEx) target).getSubscriptionFormId();
                        InvocationTargetException captured;
                        if (key >= 0L) {
                            if (subscriptionFormId != null) {
                                break buildList;
                            }
                            Object[] callArgs = ReflectionAccess.noArgs();
                            Method method = ReflectionAccess.method(-9100321519858314726L, key);
                            try {
                                subscriptionFormId = method.invoke(null, callArgs);
                            } catch (InvocationTargetException invocation) {
                                captured = invocation;
                                throw captured.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            fallback = (List) subscriptionFormId;
                        } catch (InvocationTargetException invocation) {
                            captured = invocation;
                            throw captured.getTargetException();
                        }
                        if (fallback != null) {
                            return fallback;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break failed;
                    }
                    try {
                        // A null fallback list is reported with index 12 before being returned.
                        Object[] callArgs = ReflectionAccess.args(12);
                        Method method = ReflectionAccess.method(-8995863769666907127L, key);
                        try {
                            method.invoke(null, callArgs);
                            return fallback;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                        throw passThrough(rethrown);
                    }
                }
                // A new ArrayList is made on each call that gets this far, so each caller receives
                // its own list.
                ArrayList result = new ArrayList<>();
                listFilled: {
                    addSecondary: {
                        IllegalStateException addFailure;
                        try {
                            // Tips availability on the application info decides whether the first
                            // option is included.
                            boolean tipsAvailable = ((ApplicationInfoEx) ReflectionAccess.field(-8995745058471724692L,
                                    key).get(this)).areSubscriptionTipsAvailable();
                            // A negative key or a non-null guard returns the list empty.
                            if (key < 0L || guard != null) {
                                break listFilled;
                            }
                            // Without tips only the second option is added; with tips the first
                            // option is added, then the second, giving primary followed by
                            // secondary.
                            if (!tipsAvailable) {
                                break addSecondary;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException inner) {
                                addFailure = inner;
                                throw passThrough(addFailure);
                            }
                        }
                        try {
                            Object[] callArgs = ReflectionAccess.args(primary);
                            Method method = ReflectionAccess.method(-9126671566187907843L, key);
                            try {
                                method.invoke(result, callArgs);
                                break addSecondary;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            addFailure = caught;
                        }
                        throw passThrough(addFailure);
                    }
                    // The second option is added on both paths, so every non-empty list built here
                    // ends with it.
                    Object[] callArgs = ReflectionAccess.args(secondary);
                    Method method = ReflectionAccess.method(-9126671566187907843L, key);
                    try {
                        ((Boolean) method.invoke(result, callArgs)).booleanValue();
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                try {
                    // Reported with index 13 only for a positive key and a null list.
                    if (key > 0L && result == null) {
                        Object[] callArgs = ReflectionAccess.args(13);
                        Method method = ReflectionAccess.method(-8995863769666907127L, key);
                        try {
                            method.invoke(null, callArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    return result;
                } catch (IllegalStateException caught) {
                    throw passThrough(caught);
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalStateException caught) {
                rethrown = caught;
            }
            throw passThrough(rethrown);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Joins the key parts into one long: keyHigh in bits 48 to 63, keyMid in bits 32 to 47 and the
     * 32 bits of keyLow in bits 0 to 31.
     */
    private static long packKey(char keyHigh, char keyMid, int keyLow) {
        // The <<32>>>32 clears sign extension, so keyLow -1 contributes 0xFFFFFFFF and casting the
        // low 32 bits back to int gives -1 again.
        return (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    }

    /**
     * Checks the constructor's object arguments in declaration order, so the first null one
     * decides the reported index 0 to 6, and returns token so the call can sit inside super's
     * argument list.
     */
    private static Token requireArguments(Token token, LicenseKey clientKey, ConnectionModel connectionModel,
            ClientSettings clientSettings, Executor executor, ApplicationInfoEx appInfo, PanelOwner panelOwner) {
        if (token == null) {
            throwFormatted(0);
        }

        if (clientKey == null) {
            throwFormatted(1);
        }

        if (connectionModel == null) {
            throwFormatted(2);
        }

        if (clientSettings == null) {
            throwFormatted(3);
        }

        if (executor == null) {
            throwFormatted(4);
        }

        if (appInfo == null) {
            throwFormatted(5);
        }

        if (panelOwner == null) {
            throwFormatted(6);
        }
        // Reached only when every argument is non-null, since every path through throwFormatted
        // ends in a throw.
        return token;
    }

    // Builds the message for a failed null check and throws it.
    private static void throwFormatted(int index) {
        // Fixed key for the string table lookups in this method.
        long key = 79103165825402L;
        // The results traced below assume flowGuard returned null; a non-null result takes
        // labelled breaks that skip the index cases.
        String[] guard = SessionProperty.flowGuard();
        String format;
        // Indexes 10 to 13 use one pattern, every other index the other.
        formatChosen: {
            try {
                switch (index) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        format = decryptString(-1541776410 - 31527, -1541776410 + -(char) -18158, (int) key);
                        break formatChosen;
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            format = decryptString(-1541776410 - 31530, -1541776410 + -(char) -21271, (int) key);
        }
        int size;
        // The parameter array gets 3 slots for indexes 0 to 9 and 2 for 10 to 13, matching how
        // many of the three arguments below are filled.
        sizeChosen: {
            IllegalStateException failure;
            try {
                size = index;
                // With a non-null guard the array size is the index itself.
                if (guard != null) {
                    break sizeChosen;
                }
                switch (size) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        size = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalStateException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                size = 3;
                break sizeChosen;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        Object[] params;
        // The first argument is chosen by index through nested labels: each case breaks out to the
        // block holding its own entry, indexes 2 and 9 share one, and 0 or any unlisted index
        // falls through the default to the first entry.
        firstArgDone: {
            IllegalStateException lastFailure;
            resultCase: {
                IllegalStateException failureEight;
                failedEight: {
                    caseEight: {
                        IllegalStateException failureSeven;
                        failedSeven: {
                            caseSeven: {
                                IllegalStateException failureSix;
                                failedSix: {
                                    caseSix: {
                                        IllegalStateException failureFive;
                                        failedFive: {
                                            caseFive: {
                                                IllegalStateException failureFour;
                                                failedFour: {
                                                    caseFour: {
                                                        IllegalStateException failureThree;
                                                        failedThree: {
                                                            caseThree: {
                                                                IllegalStateException failureTwo;
                                                                failedTwo: {
                                                                    caseTwoOrNine: {
                                                                        IllegalStateException failureOne;
                                                                        failedOne: {
                                                                            caseOne: {
                                                                                IllegalStateException failureDefault;
                                                                                failedDefault: {
                                                                                    try {
                                                                                        // Sized from the count chosen above.
                                                                                        params = new Object[size];
                                                                                        if (guard != null) {
                                                                                            break firstArgDone;
                                                                                        }
                                                                                        switch (index) {
                                                                                            case 1:
                                                                                                break caseOne;
                                                                                            case 2:
                                                                                            case 9:
                                                                                                break caseTwoOrNine;
                                                                                            case 3:
                                                                                                break caseThree;
                                                                                            case 4:
                                                                                                break caseFour;
                                                                                            case 5:
                                                                                                break caseFive;
                                                                                            case 6:
                                                                                                break caseSix;
                                                                                            case 7:
                                                                                                break caseSeven;
                                                                                            case 8:
                                                                                                break caseEight;
                                                                                            case 10:
                                                                                            case 11:
                                                                                            case 12:
                                                                                            case 13:
                                                                                                break resultCase;
                                                                                            default:
                                                                                                break;
                                                                                        }
                                                                                    } catch (IllegalStateException caught) {
                                                                                        try {
                                                                                            throw passThrough(caught);
                                                                                        } catch (IllegalStateException inner) {
                                                                                            failureDefault = inner;
                                                                                            break failedDefault;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            // Entry for index 0 and any index outside 1 to 13.
                                                                                            params[0] = decryptString(-1541776410 - 31529,
                                                                                                    1541776410 + 28287, (int) key);
                                                                                            if (guard != null) {
                                                                                                break caseOne;
                                                                                            }
                                                                                            break firstArgDone;
                                                                                        } catch (IllegalStateException caught) {
                                                                                            failureDefault = caught;
                                                                                        }
                                                                                    } catch (IllegalStateException caught) {
                                                                                        failureOne = caught;
                                                                                        break failedOne;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw passThrough(failureDefault);
                                                                                } catch (IllegalStateException caught) {
                                                                                    failureOne = caught;
                                                                                    break failedOne;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    // Entry for index 1.
                                                                                    params[0] = decryptString(-1541776410 - 31540,
                                                                                            -1541776410 + -(char) -22712, (int) key);
                                                                                    if (guard != null) {
                                                                                        break caseTwoOrNine;
                                                                                    }
                                                                                    break firstArgDone;
                                                                                } catch (IllegalStateException caught) {
                                                                                    failureOne = caught;
                                                                                }
                                                                            } catch (IllegalStateException caught) {
                                                                                failureTwo = caught;
                                                                                break failedTwo;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(failureOne);
                                                                        } catch (IllegalStateException caught) {
                                                                            failureTwo = caught;
                                                                            break failedTwo;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            // Entry shared by indexes 2 and 9.
                                                                            params[0] = decryptString(-1541776410 - 31539,
                                                                                    -1541776410 - 32422, (int) key);
                                                                            if (guard != null) {
                                                                                break caseThree;
                                                                            }
                                                                            break firstArgDone;
                                                                        } catch (IllegalStateException caught) {
                                                                            failureTwo = caught;
                                                                        }
                                                                    } catch (IllegalStateException caught) {
                                                                        failureThree = caught;
                                                                        break failedThree;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(failureTwo);
                                                                } catch (IllegalStateException caught) {
                                                                    failureThree = caught;
                                                                    break failedThree;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    // Entry for index 3.
                                                                    params[0] = decryptString(-1541776410 - 31542,
                                                                            -1541776410 + -(char) -32003, (int) key);
                                                                    if (guard != null) {
                                                                        break caseFour;
                                                                    }
                                                                    break firstArgDone;
                                                                } catch (IllegalStateException caught) {
                                                                    failureThree = caught;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                failureFour = caught;
                                                                break failedFour;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(failureThree);
                                                        } catch (IllegalStateException caught) {
                                                            failureFour = caught;
                                                            break failedFour;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            // Entry for index 4.
                                                            params[0] = decryptString(-1541776410 - 31541, 1541776410 + (char) -30819,
                                                                    (int) key);
                                                            if (guard != null) {
                                                                break caseFive;
                                                            }
                                                            break firstArgDone;
                                                        } catch (IllegalStateException caught) {
                                                            failureFour = caught;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        failureFive = caught;
                                                        break failedFive;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(failureFour);
                                                } catch (IllegalStateException caught) {
                                                    failureFive = caught;
                                                    break failedFive;
                                                }
                                            }
                                            try {
                                                try {
                                                    // Entry for index 5.
                                                    params[0] = decryptString(-1541776410 - 31536, -1541776410 + -(char) -12577,
                                                            (int) key);
                                                    if (guard != null) {
                                                        break caseSix;
                                                    }
                                                    break firstArgDone;
                                                } catch (IllegalStateException caught) {
                                                    failureFive = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                failureSix = caught;
                                                break failedSix;
                                            }
                                        }
                                        try {
                                            throw passThrough(failureFive);
                                        } catch (IllegalStateException caught) {
                                            failureSix = caught;
                                            break failedSix;
                                        }
                                    }
                                    try {
                                        try {
                                            // Entry for index 6.
                                            params[0] = decryptString(-1541776410 - 31535, 1541776410 + (char) -10975, (int) key);
                                            if (guard != null) {
                                                break caseSeven;
                                            }
                                            break firstArgDone;
                                        } catch (IllegalStateException caught) {
                                            failureSix = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        failureSeven = caught;
                                        break failedSeven;
                                    }
                                }
                                try {
                                    throw passThrough(failureSix);
                                } catch (IllegalStateException caught) {
                                    failureSeven = caught;
                                    break failedSeven;
                                }
                            }
                            try {
                                try {
                                    // Entry for index 7.
                                    params[0] = decryptString(-1541776410 - 31538, 1541776410 + (char) -20491, (int) key);
                                    if (guard != null) {
                                        break caseEight;
                                    }
                                    break firstArgDone;
                                } catch (IllegalStateException caught) {
                                    failureSeven = caught;
                                }
                            } catch (IllegalStateException caught) {
                                failureEight = caught;
                                break failedEight;
                            }
                        }
                        try {
                            throw passThrough(failureSeven);
                        } catch (IllegalStateException caught) {
                            failureEight = caught;
                            break failedEight;
                        }
                    }
                    try {
                        try {
                            // Entry for index 8.
                            params[0] = decryptString(-1541776410 - 31537, -1541776410 + -(char) -26948, (int) key);
                            if (guard != null) {
                                break resultCase;
                            }
                            break firstArgDone;
                        } catch (IllegalStateException caught) {
                            failureEight = caught;
                        }
                    } catch (IllegalStateException caught) {
                        lastFailure = caught;
                        throw passThrough(lastFailure);
                    }
                }
                try {
                    throw passThrough(failureEight);
                } catch (IllegalStateException caught) {
                    lastFailure = caught;
                    throw passThrough(lastFailure);
                }
            }
            try {
                // Entry shared by indexes 10 to 13.
                params[0] = decryptString(-1541776410 - 31548, -1541776410 + -(char) -12048, (int) key);
                break firstArgDone;
            } catch (IllegalStateException caught) {
                lastFailure = caught;
            }
            throw passThrough(lastFailure);
        }
        // Second argument: one entry for indexes 10 to 13, another for every other index.
        secondArgDone: {
            IllegalStateException failure;
            try {
                switch (index) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        params[1] = decryptString(-1541776410 - 31547, -1541776410 + -(char) -19430, (int) key);
                        if (guard != null) {
                            break;
                        }
                        break secondArgDone;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalStateException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                params[1] = decryptString(-1541776410 - 31550, 1541776410 + (char) -30825, (int) key);
                break secondArgDone;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        // Third argument: index 7 takes one entry, 8 and 9 share another, 10 to 13 leave it out
        // because their array has two slots, and any other index takes a third.
        thirdArgDone: {
            IllegalStateException failure;
            IllegalStateException rethrown;
            thirdArgFailed: {
                methodNameCase: {
                    IllegalStateException early;
                    earlyFailure: {
                        try {
                            switch (index) {
                                case 7:
                                    break;
                                case 8:
                                case 9:
                                    break methodNameCase;
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                    break thirdArgDone;
                                default:
                                    params[2] = decryptString(-1541776410 - 31549, -1541776410 + -(char) -22549, (int) key);
                                    if (guard != null) {
                                        break;
                                    }
                                    break thirdArgDone;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException inner) {
                                early = inner;
                                break earlyFailure;
                            }
                        }
                        try {
                            try {
                                params[2] = decryptString(-1541776410 - 31544, -1541776410 - 27344, (int) key);
                                if (guard != null) {
                                    break methodNameCase;
                                }
                                break thirdArgDone;
                            } catch (IllegalStateException caught) {
                                early = caught;
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                            break thirdArgFailed;
                        }
                    }
                    try {
                        throw passThrough(early);
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break thirdArgFailed;
                    }
                }
                try {
                    try {
                        params[2] = decryptString(-1541776410 - 31543, -1541776410 - 29640, (int) key);
                        break thirdArgDone;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                } catch (IllegalStateException caught) {
                    rethrown = caught;
                    throw passThrough(rethrown);
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalStateException caught) {
                rethrown = caught;
            }
            throw passThrough(rethrown);
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                // String.format fills the chosen pattern with the two or three arguments.
                message = String.format(format, params);
                switch (index) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        // Indexes 10 to 13 throw IllegalStateException and every other index
                        // IllegalArgumentException; for example index 3, a null ClientSettings in
                        // requireArguments, gives three arguments and IllegalArgumentException,
                        // while index 11 gives two arguments and IllegalStateException.
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so each throw passThrough(e) rethrows the very same
     * exception object with its original stack trace.
     */
    private static IllegalStateException passThrough(IllegalStateException exception) {
        return exception;
    }

    // Decodes one entry of the string table and caches it.
    private static String decryptString(int slotKey, int cipherKey, int seed) {
        // The slot mixes the two ints by XOR with a constant and keeps 16 bits; it must fall
        // within the 22 entries or the array reads below throw ArrayIndexOutOfBoundsException.
        int slot = (slotKey ^ seed ^ 0x61c0) & 0xffff;
        // Decoding happens only while the cache slot is null; later calls return the cached
        // string.
        if (decodedStrings[slot] == null) {
            // Works on a copy of the entry's characters, since the loop below overwrites them in
            // place.
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character picks a shift from a fixed 256-entry
            // table.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 199;
                    break;
                case 1:
                    shift = 67;
                    break;
                case 2:
                    shift = 211;
                    break;
                case 3:
                    shift = 72;
                    break;
                case 4:
                    shift = 225;
                    break;
                case 5:
                    shift = 207;
                    break;
                case 6:
                    shift = 147;
                    break;
                case 7:
                    shift = 11;
                    break;
                case 8:
                    shift = 55;
                    break;
                case 9:
                    shift = 130;
                    break;
                case 10:
                    shift = 110;
                    break;
                case 11:
                    shift = 187;
                    break;
                case 12:
                    shift = 244;
                    break;
                case 13:
                    shift = 129;
                    break;
                case 14:
                    shift = 217;
                    break;
                case 15:
                    shift = 113;
                    break;
                case 16:
                    shift = 206;
                    break;
                case 17:
                    shift = 222;
                    break;
                case 18:
                    shift = 250;
                    break;
                case 19:
                    shift = 220;
                    break;
                case 20:
                    shift = 84;
                    break;
                case 21:
                    shift = 234;
                    break;
                case 22:
                    shift = 48;
                    break;
                case 23:
                    shift = 213;
                    break;
                case 24:
                    shift = 23;
                    break;
                case 25:
                    shift = 131;
                    break;
                case 26:
                    shift = 214;
                    break;
                case 27:
                    shift = 115;
                    break;
                case 28:
                    shift = 94;
                    break;
                case 29:
                    shift = 100;
                    break;
                case 30:
                    shift = 51;
                    break;
                case 31:
                    shift = 33;
                    break;
                case 32:
                    shift = 121;
                    break;
                case 33:
                    shift = 57;
                    break;
                case 34:
                    shift = 223;
                    break;
                case 35:
                    shift = 116;
                    break;
                case 36:
                    shift = 204;
                    break;
                case 37:
                    shift = 195;
                    break;
                case 38:
                    shift = 245;
                    break;
                case 39:
                    shift = 50;
                    break;
                case 40:
                    shift = 40;
                    break;
                case 41:
                    shift = 182;
                    break;
                case 42:
                    shift = 138;
                    break;
                case 43:
                    shift = 91;
                    break;
                case 44:
                    shift = 53;
                    break;
                case 45:
                    shift = 230;
                    break;
                case 46:
                    shift = 140;
                    break;
                case 47:
                    shift = 90;
                    break;
                case 48:
                    shift = 146;
                    break;
                case 49:
                    shift = 253;
                    break;
                case 50:
                    shift = 59;
                    break;
                case 51:
                    shift = 160;
                    break;
                case 52:
                    shift = 107;
                    break;
                case 53:
                    shift = 180;
                    break;
                case 54:
                    shift = 28;
                    break;
                case 55:
                    shift = 186;
                    break;
                case 56:
                    shift = 202;
                    break;
                case 57:
                    shift = 97;
                    break;
                case 58:
                    shift = 174;
                    break;
                case 59:
                    shift = 176;
                    break;
                case 60:
                    shift = 45;
                    break;
                case 61:
                    shift = 118;
                    break;
                case 62:
                    shift = 52;
                    break;
                case 63:
                    shift = 148;
                    break;
                case 64:
                    shift = 125;
                    break;
                case 65:
                    shift = 7;
                    break;
                case 66:
                    shift = 86;
                    break;
                case 67:
                    shift = 108;
                    break;
                case 68:
                    shift = 38;
                    break;
                case 69:
                    shift = 70;
                    break;
                case 70:
                    shift = 139;
                    break;
                case 71:
                    shift = 22;
                    break;
                case 72:
                    shift = 2;
                    break;
                case 73:
                    shift = 226;
                    break;
                case 74:
                    shift = 27;
                    break;
                case 75:
                    shift = 46;
                    break;
                case 76:
                    shift = 135;
                    break;
                case 77:
                    shift = 17;
                    break;
                case 78:
                    shift = 114;
                    break;
                case 79:
                    shift = 172;
                    break;
                case 80:
                    shift = 19;
                    break;
                case 81:
                    shift = 0;
                    break;
                case 82:
                    shift = 208;
                    break;
                case 83:
                    shift = 120;
                    break;
                case 84:
                    shift = 8;
                    break;
                case 85:
                    shift = 127;
                    break;
                case 86:
                    shift = 189;
                    break;
                case 87:
                    shift = 71;
                    break;
                case 88:
                    shift = 216;
                    break;
                case 89:
                    shift = 128;
                    break;
                case 90:
                    shift = 54;
                    break;
                case 91:
                    shift = 149;
                    break;
                case 92:
                    shift = 179;
                    break;
                case 93:
                    shift = 6;
                    break;
                case 94:
                    shift = 3;
                    break;
                case 95:
                    shift = 191;
                    break;
                case 96:
                    shift = 141;
                    break;
                case 97:
                    shift = 37;
                    break;
                case 98:
                    shift = 205;
                    break;
                case 99:
                    shift = 252;
                    break;
                case 100:
                    shift = 92;
                    break;
                case 101:
                    shift = 47;
                    break;
                case 102:
                    shift = 101;
                    break;
                case 103:
                    shift = 65;
                    break;
                case 104:
                    shift = 64;
                    break;
                case 105:
                    shift = 156;
                    break;
                case 106:
                    shift = 42;
                    break;
                case 107:
                    shift = 154;
                    break;
                case 108:
                    shift = 9;
                    break;
                case 109:
                    shift = 104;
                    break;
                case 110:
                    shift = 119;
                    break;
                case 111:
                    shift = 153;
                    break;
                case 112:
                    shift = 152;
                    break;
                case 113:
                    shift = 157;
                    break;
                case 114:
                    shift = 98;
                    break;
                case 115:
                    shift = 150;
                    break;
                case 116:
                    shift = 134;
                    break;
                case 117:
                    shift = 201;
                    break;
                case 118:
                    shift = 124;
                    break;
                case 119:
                    shift = 117;
                    break;
                case 120:
                    shift = 227;
                    break;
                case 121:
                    shift = 221;
                    break;
                case 122:
                    shift = 161;
                    break;
                case 123:
                    shift = 247;
                    break;
                case 124:
                    shift = 44;
                    break;
                case 125:
                    shift = 170;
                    break;
                case 126:
                    shift = 145;
                    break;
                case 127:
                    shift = 32;
                    break;
                case 128:
                    shift = 12;
                    break;
                case 129:
                    shift = 241;
                    break;
                case 130:
                    shift = 159;
                    break;
                case 131:
                    shift = 229;
                    break;
                case 132:
                    shift = 243;
                    break;
                case 133:
                    shift = 246;
                    break;
                case 134:
                    shift = 171;
                    break;
                case 135:
                    shift = 25;
                    break;
                case 136:
                    shift = 79;
                    break;
                case 137:
                    shift = 166;
                    break;
                case 138:
                    shift = 224;
                    break;
                case 139:
                    shift = 144;
                    break;
                case 140:
                    shift = 109;
                    break;
                case 141:
                    shift = 78;
                    break;
                case 142:
                    shift = 56;
                    break;
                case 143:
                    shift = 168;
                    break;
                case 144:
                    shift = 137;
                    break;
                case 145:
                    shift = 123;
                    break;
                case 146:
                    shift = 66;
                    break;
                case 147:
                    shift = 102;
                    break;
                case 148:
                    shift = 34;
                    break;
                case 149:
                    shift = 49;
                    break;
                case 150:
                    shift = 95;
                    break;
                case 151:
                    shift = 142;
                    break;
                case 152:
                    shift = 181;
                    break;
                case 153:
                    shift = 81;
                    break;
                case 154:
                    shift = 212;
                    break;
                case 155:
                    shift = 196;
                    break;
                case 156:
                    shift = 88;
                    break;
                case 157:
                    shift = 36;
                    break;
                case 158:
                    shift = 77;
                    break;
                case 159:
                    shift = 133;
                    break;
                case 160:
                    shift = 89;
                    break;
                case 161:
                    shift = 155;
                    break;
                case 162:
                    shift = 74;
                    break;
                case 163:
                    shift = 164;
                    break;
                case 164:
                    shift = 197;
                    break;
                case 165:
                    shift = 68;
                    break;
                case 166:
                    shift = 112;
                    break;
                case 167:
                    shift = 82;
                    break;
                case 168:
                    shift = 60;
                    break;
                case 169:
                    shift = 173;
                    break;
                case 170:
                    shift = 76;
                    break;
                case 171:
                    shift = 21;
                    break;
                case 172:
                    shift = 162;
                    break;
                case 173:
                    shift = 58;
                    break;
                case 174:
                    shift = 106;
                    break;
                case 175:
                    shift = 39;
                    break;
                case 176:
                    shift = 5;
                    break;
                case 177:
                    shift = 248;
                    break;
                case 178:
                    shift = 251;
                    break;
                case 179:
                    shift = 73;
                    break;
                case 180:
                    shift = 178;
                    break;
                case 181:
                    shift = 240;
                    break;
                case 182:
                    shift = 203;
                    break;
                case 183:
                    shift = 249;
                    break;
                case 184:
                    shift = 219;
                    break;
                case 185:
                    shift = 254;
                    break;
                case 186:
                    shift = 236;
                    break;
                case 187:
                    shift = 69;
                    break;
                case 188:
                    shift = 169;
                    break;
                case 189:
                    shift = 163;
                    break;
                case 190:
                    shift = 122;
                    break;
                case 191:
                    shift = 103;
                    break;
                case 192:
                    shift = 143;
                    break;
                case 193:
                    shift = 136;
                    break;
                case 194:
                    shift = 96;
                    break;
                case 195:
                    shift = 83;
                    break;
                case 196:
                    shift = 111;
                    break;
                case 197:
                    shift = 235;
                    break;
                case 198:
                    shift = 233;
                    break;
                case 199:
                    shift = 185;
                    break;
                case 200:
                    shift = 188;
                    break;
                case 201:
                    shift = 255;
                    break;
                case 202:
                    shift = 177;
                    break;
                case 203:
                    shift = 62;
                    break;
                case 204:
                    shift = 126;
                    break;
                case 205:
                    shift = 175;
                    break;
                case 206:
                    shift = 14;
                    break;
                case 207:
                    shift = 239;
                    break;
                case 208:
                    shift = 16;
                    break;
                case 209:
                    shift = 4;
                    break;
                case 210:
                    shift = 231;
                    break;
                case 211:
                    shift = 15;
                    break;
                case 212:
                    shift = 105;
                    break;
                case 213:
                    shift = 61;
                    break;
                case 214:
                    shift = 151;
                    break;
                case 215:
                    shift = 237;
                    break;
                case 216:
                    shift = 194;
                    break;
                case 217:
                    shift = 200;
                    break;
                case 218:
                    shift = 167;
                    break;
                case 219:
                    shift = 20;
                    break;
                case 220:
                    shift = 242;
                    break;
                case 221:
                    shift = 238;
                    break;
                case 222:
                    shift = 218;
                    break;
                case 223:
                    shift = 35;
                    break;
                case 224:
                    shift = 13;
                    break;
                case 225:
                    shift = 198;
                    break;
                case 226:
                    shift = 80;
                    break;
                case 227:
                    shift = 228;
                    break;
                case 228:
                    shift = 184;
                    break;
                case 229:
                    shift = 75;
                    break;
                case 230:
                    shift = 10;
                    break;
                case 231:
                    shift = 209;
                    break;
                case 232:
                    shift = 193;
                    break;
                case 233:
                    shift = 183;
                    break;
                case 234:
                    shift = 24;
                    break;
                case 235:
                    shift = 132;
                    break;
                case 236:
                    shift = 190;
                    break;
                case 237:
                    shift = 18;
                    break;
                case 238:
                    shift = 99;
                    break;
                case 239:
                    shift = 30;
                    break;
                case 240:
                    shift = 85;
                    break;
                case 241:
                    shift = 26;
                    break;
                case 242:
                    shift = 31;
                    break;
                case 243:
                    shift = 210;
                    break;
                case 244:
                    shift = 87;
                    break;
                case 245:
                    shift = 1;
                    break;
                case 246:
                    shift = 192;
                    break;
                case 247:
                    shift = 93;
                    break;
                case 248:
                    shift = 43;
                    break;
                case 249:
                    shift = 158;
                    break;
                case 250:
                    shift = 29;
                    break;
                case 251:
                    shift = 63;
                    break;
                case 252:
                    shift = 232;
                    break;
                case 253:
                    shift = 41;
                    break;
                case 254:
                    shift = 215;
                    break;
                // The switch value is masked to 0 to 255, so the default stands for 255 alone.
                default:
                    shift = 165;
                    break;
            }

            // The per-call key and the seed are mixed; each of the two low bytes, less the shift,
            // starts one of two key streams.
            int mixed = cipherKey ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            // Wraps a negative difference back into 0 to 255; for example a low byte of 16 with
            // shift 32 gives 16 - 32 + 256 = 240.
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses bits 8 to 15 of the mixed value for the odd-position stream.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys, each updated after its own
            // characters only.
            for (int index = 0; index < chars.length; index++) {
                char original = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (original ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the decoded
                    // character, so each output depends on all earlier ones of the same parity;
                    // for example key 1 rotates to 32.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }

            // Interned and cached in the slot, so repeated lookups return the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call sites, lets any
        // Throwable leave without a throws clause; callers write throw sneakyThrow(e) only to end
        // their path, since this method always throws and never returns.
        throw (T) thrown;
    }
}
