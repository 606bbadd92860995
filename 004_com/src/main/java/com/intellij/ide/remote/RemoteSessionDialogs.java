/*
 * Runs a modal consent-and-account flow for a remote connection. handle derives one sub-key per
 * step from a single long, gets each step as a Method from ReflectionAccess.resolve, calls it
 * through invoke, and branches on the results and on NotificationHelper.checkMode(). The static
 * helpers build and size dialogs, compute a flag over the connection's license keys, show a
 * two-button confirmation and pass calls on to further resolved methods. Text shown to the user
 * comes from decodeString, which decodes entries of a static table on first use and caches them in
 * a parallel array. Each helper that calls a resolved method, apart from invoke itself, catches
 * Throwable and rethrows it unchanged through sneakyThrow, so checked exceptions from the called
 * bodies escape without throws clauses.
 */
package com.intellij.ide.remote;

import com.intellij.connection.state.RConnection;
import com.intellij.ide.coroutine.Connector2;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.stats.EventOptions;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Implements RemoteActionHandler through handle, the only instance method; every other member is
 * static, so an instance carries no state and the only shared state is the two string arrays set
 * up by the static initializer.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class RemoteSessionDialogs implements RemoteActionHandler {
    /**
     * Holds the entries built by the static initializer; decodeString reads an entry only while
     * the matching decodedStrings slot is still null.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings: a slot stays null until decodeString first decodes that
     * index, then holds the interned result returned on every later call for it.
     */
    private static final String[] decodedStrings;

    /**
     * Drives the whole flow from one long: each call into resolved code gets its own sub-key,
     * either the raw key or key XOR a constant. The consent dialog created near the start is
     * closed by the same resolved call at three exits: the accepted token in mode 0, the end of
     * the positive-key mode-0 branch, and the end of the method. The early returns after the
     * policy check, after a status match and in mode 0 with a non-positive key leave that close
     * call out.
     */
    @Override
    public void handle(final ConnectionModel connection,
                       final long key) {
        // Any Throwable from the steps below, including checked exceptions passed up by invoke,
        // reaches the catch at the end and is rethrown unchanged.
        try {
            // XOR with a fixed constant gives each later call a distinct sub-key while all of them
            // still depend on the caller's key; changing key changes every sub-key together.
            final long tokenKey = key ^ 0x30771110A410L;
            final long dialogKey = key ^ 0x3B70AD99EFEDL;
            // A 64-bit sub-key is passed as three parts: the top 16 bits as a char, bits 32 to 47
            // as a char, and the low 32 bits as an int. For dialogKey 0x0000_1234_89AB_CDEF this
            // gives 0x0000, 0x1234 and 0x89ABCDEF, which as an int is negative.
            final char dialogKeyHigh = (char) (int) (dialogKey >>> 48);
            // Shifting left by 16 first drops the top char, so the unsigned shift right by 48
            // leaves only bits 32 to 47.
            final char dialogKeyMid = (char) (int) (dialogKey << 16 >>> 48);
            // The left-then-right shift by 32 clears the upper half; the int cast then keeps the
            // low 32 bits, sign bit included.
            final int dialogKeyLow = (int) (dialogKey << 32 >>> 32);
            // tokenKey, acceptKey, entryKey, showKey, policyKey, resultKey, connectionKey and
            // noticeKey are passed whole as one long; only the dialog, close, fallback and confirm
            // keys are split into parts.
            final long acceptKey = key ^ 0x59398A9709E4L;
            final long closeKey = key ^ 0x69706A57EF82L;
            // closeKey is split the same way because the close call takes (char, char, int); the
            // three parts are reused unchanged by each close call below.
            final char closeKeyHigh = (char) (int) (closeKey >>> 48);
            final char closeKeyMid = (char) (int) (closeKey << 16 >>> 48);
            final int closeKeyLow = (int) (closeKey << 32 >>> 32);
            final long fallbackKey = key ^ 0x582F25C79E08L;
            // Split into the same three parts for the fallback call, which runs only when mode is
            // 0 and the token's answer was false.
            final char fallbackKeyHigh = (char) (int) (fallbackKey >>> 48);
            final char fallbackKeyMid = (char) (int) (fallbackKey << 16 >>> 48);
            final int fallbackKeyLow = (int) (fallbackKey << 32 >>> 32);
            final long entryKey = key ^ 0x5FF67FE7E84CL;
            final long showKey = key ^ 0x5B0A89BECAE2L;
            final long policyKey = key ^ 0x7824398F79DAL;
            final long resultKey = key ^ 0xC0523D79B76L;
            final long connectionKey = key ^ 0x7D005F1CAE0AL;
            final long confirmKey = key ^ 0x3FE07FAFABAFL;
            // Split for the confirmation call, which runs only when mode is 0 and the policy call
            // returned false.
            final char confirmKeyHigh = (char) (int) (confirmKey >>> 48);
            final char confirmKeyMid = (char) (int) (confirmKey << 16 >>> 48);
            final int confirmKeyLow = (int) (confirmKey << 32 >>> 32);
            final long noticeKey = key ^ 0x790BD310DBD8L;
            // The mode is read once and steers every branch below; the code treats 0 as one case
            // and any other value as the other, except in the non-positive-key branch, where the
            // policy result is compared with the mode directly.
            final int mode = NotificationHelper.checkMode();
            // Resolved static call (null target) returning the Token whose answer decides whether
            // the flow starts as accepted.
            final Token token = (Token) invoke(ReflectionAccess.resolve(3853945860181950194L, key), null,
                    ReflectionAccess.args(tokenKey));
            // The consent dialog is created before any decision so each closing path acts on the
            // same instance; the arguments have the same shape as createConsentDialog's parameters
            // (connection, char, char, int).
            final ConsentDialog consentDialog = (ConsentDialog) invoke(ReflectionAccess.resolve(4023996921165715987L, key), null,
                    ReflectionAccess.args(connection, dialogKeyHigh, dialogKeyMid, dialogKeyLow));
            // The token is the target here, so this is an instance call on the object obtained
            // just above; the Boolean result is unboxed, so a null result would throw
            // NullPointerException.
            boolean accepted = (Boolean) invoke(ReflectionAccess.resolve(3856678013198003954L, key), token,
                    ReflectionAccess.args(acceptKey));
            // In mode 0 an accepted token closes the consent dialog and ends the call at once; a
            // rejected token gets a second chance through the fallback call, whose answer replaces
            // accepted.
            if (mode == 0) {
                if (accepted) {
                    invoke(ReflectionAccess.resolve(4024081449676337150L, key), consentDialog,
                            ReflectionAccess.args(closeKeyHigh, closeKeyMid, closeKeyLow));
                    return;
                }
                // Reached only in mode 0 after a false answer; a true fallback result then enters
                // the accepted block just as a first-time yes would in another mode.
                accepted = (Boolean) invoke(ReflectionAccess.resolve(4015949911795100727L, key), null,
                        ReflectionAccess.args(fallbackKeyHigh, fallbackKeyMid, fallbackKeyLow));
            }
            // Reached with accepted true: an AccountEntry is obtained and shown, and the policy
            // result is turned into 1 or 0 so it can be compared with the int mode and status
            // values.
            if (accepted) {
                // The arguments (connection, long) match createDialog's parameters; the entry is
                // then the target of the show and result calls.
                final AccountEntry accountEntry = (AccountEntry) invoke(ReflectionAccess.resolve(4024166586756551337L, key), null,
                        ReflectionAccess.args(connection, entryKey));
                // Invoked on the entry itself with showKey; the entry's exit code and result are
                // read after this call returns.
                invoke(ReflectionAccess.resolve(4024234502014594655L, key), accountEntry,
                        ReflectionAccess.args(showKey));
                // The same resolved id and policyKey are used again after the accepted block, so
                // the policy question is asked twice when control falls through to there.
                final int policy = ((Boolean) invoke(ReflectionAccess.resolve(4023708413351916373L, key), null,
                        ReflectionAccess.args(connection, policyKey))) ? 1 : 0;
                final int status;
                final int expected;
                // Chooses what to compare: for a non-positive key the policy flag is compared with
                // mode, for a positive key in a non-zero mode with 3, and for a positive key in
                // mode 0 the entry's exit code is compared with 3. Example: key 5, mode 0, policy
                // 0 and exit code 3 ends the call at the match below without closing the consent
                // dialog.
                if (key <= 0L) {
                    status = policy;
                    expected = mode;
                } else if (mode != 0) {
                    status = policy;
                    expected = 3;
                } else {
                    // In this branch a set policy flag ends the call before the entry's exit code
                    // is read.
                    if (policy != 0) {
                        return;
                    }
                    // The exit code is read directly from the shown entry, not through a resolved
                    // call, and 3 is the value this branch counts as a match.
                    status = accountEntry.getExitCode();
                    expected = 3;
                }
                // A match ends handle immediately; none of the result, license or notice steps run
                // and the consent dialog is not closed here.
                if (status == expected) {
                    return;
                }
                // Fetched from the entry after it has been shown; it is used only in the
                // positive-key, mode-0 branch below, where null skips the key-entry updates.
                final EntryResult result = (EntryResult) invoke(ReflectionAccess.resolve(4023800509424962391L, key), accountEntry,
                        ReflectionAccess.args(resultKey));
                // Reachable only with key > 0 and mode 0 when the exit code differed from 3; this
                // branch ends by closing the consent dialog and returning, so the license steps
                // after the accepted block are skipped.
                if (key > 0L && mode == 0) {
                    if (result != null) {
                        // Reads a source from the connection with connectionKey, then a static
                        // call turns it into the object the mapping call runs on; the lambda below
                        // is typed to take LicenseKey elements from it.
                        final Object source = invoke(ReflectionAccess.resolve(3853386027621970208L, key), connection,
                                ReflectionAccess.args(connectionKey));
                        final Object stream = invoke(ReflectionAccess.resolve(3861026637153519156L, key), null,
                                ReflectionAccess.args(source));
                        // Each LicenseKey candidate is turned into a KeyEntry by a call on the
                        // consent dialog; the lambda resolves with its own fixed lambdaKey rather
                        // than the outer key, and passes the candidate plus lambdaKey XOR a
                        // constant.
                        final Object mapped = invoke(ReflectionAccess.resolve(3861110085652401729L, key), stream,
                                ReflectionAccess.args((Function<LicenseKey, KeyEntry>) candidate -> {
                                    try {
                                        // Fixed key for this lambda; the key passed on is that
                                        // value XOR a constant, following the same pattern as the
                                        // outer sub-keys.
                                        final long lambdaKey = 47127916960604L;
                                        return (KeyEntry) invoke(ReflectionAccess.resolve(-2844882569459605313L, lambdaKey), consentDialog,
                                                ReflectionAccess.args(candidate, lambdaKey ^ 0x4F78A741975BL));
                                    } catch (final Throwable throwable) {
                                        // Function.apply declares no checked exceptions, so
                                        // sneakyThrow rethrows whatever invoke raises without
                                        // wrapping it.
                                        throw sneakyThrow(throwable);
                                    }
                                }));
                        // Passes a Consumer to a call on the mapped object; the Consumer hands
                        // each KeyEntry it receives the entry result, which it may capture because
                        // result is effectively final.
                        invoke(ReflectionAccess.resolve(3861153112548996702L, key), mapped,
                                ReflectionAccess.args((Consumer<KeyEntry>) keyEntry -> {
                                    try {
                                        // As in the mapping lambda, a fixed key resolves the call
                                        // and a derived one goes with the arguments; result is
                                        // passed first, the derived key second.
                                        final long lambdaKey = 136678029669893L;
                                        invoke(ReflectionAccess.resolve(3881476308720172404L, lambdaKey), keyEntry,
                                                ReflectionAccess.args(result, lambdaKey ^ 0x390AE075134L));
                                    } catch (final Throwable throwable) {
                                        throw sneakyThrow(throwable);
                                    }
                                }));
                    }
                    // Closes the consent dialog whether or not result was null.
                    invoke(ReflectionAccess.resolve(4024081449676337150L, key), consentDialog,
                            ReflectionAccess.args(closeKeyHigh, closeKeyMid, closeKeyLow));
                    return;
                }
                // Reached in mode 0 only with a non-positive key; that case returns without the
                // license steps or the final close.
                if (mode == 0) {
                    return;
                }
            }
            // Reached when accepted ended up false in any mode, or after the accepted block in a
            // non-zero mode when the status did not match. The LicenseKey comes from the same
            // resolved call and key that supplied the source above.
            final LicenseKey licenseKey = (LicenseKey) invoke(ReflectionAccess.resolve(3853386027621970208L, key), connection,
                    ReflectionAccess.args(connectionKey));
            // Second policy call with identical arguments; its answer is taken as granted,
            // independent of the one read inside the accepted block.
            boolean granted = (Boolean) invoke(ReflectionAccess.resolve(4023708413351916373L, key), null,
                    ReflectionAccess.args(connection, policyKey));
            // In a non-zero mode the block always runs and the notice shows exactly when the
            // policy call returned true; in mode 0 it runs only for a false policy result, and
            // then the confirmation answer decides. Example: mode 0, policy false, confirmation
            // true shows the notice.
            if (mode != 0 || !granted) {
                if (mode == 0) {
                    // The confirmation call takes the two confirm chars around the licenseKey with
                    // the int last, the same interleaving of key parts used by other calls in this
                    // class.
                    granted = (Boolean) invoke(ReflectionAccess.resolve(4016057149811072132L, key), null,
                            ReflectionAccess.args(confirmKeyHigh, confirmKeyMid, licenseKey, confirmKeyLow));
                }
                if (granted) {
                    // The notice text comes from a call on the connection with the license key as
                    // argument; NoticeDialog gets its own derived noticeKey.
                    final String text = (String) invoke(ReflectionAccess.resolve(3847714631037669774L, key), connection,
                            ReflectionAccess.args(licenseKey));
                    new NoticeDialog(text, noticeKey).show();
                }
            }
            // Final close for every path that reaches the end, whether or not a notice was shown.
            invoke(ReflectionAccess.resolve(4024081449676337150L, key), consentDialog,
                    ReflectionAccess.args(closeKeyHigh, closeKeyMid, closeKeyLow));
        } catch (final Throwable throwable) {
            // sneakyThrow only returns in type; it rethrows the original Throwable, so the
            // surrounding throw never runs but satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Computes one boolean from the connection's license keys by chaining three resolved calls
     * with the same id, each given a lambda: LicenseKey to Connector2, Connector2 to RConnection,
     * RConnection to a Boolean flag, and then a final call that also receives Boolean false. Its
     * parameters (connection, long) have the same shape as the arguments of handle's policy call.
     */
    private static boolean checkPolicy(final ConnectionModel connection,
                                       final long key)
    {
        try {
            // The first call reads the source from the connection with key XOR a constant; the
            // static call after it converts that source into the object the mapping calls operate
            // on.
            final Object source = invoke(ReflectionAccess.resolve(5522400544180865274L, key), connection,
                    ReflectionAccess.args(key ^ 0x5246693D7D0L));
            final Object stream = invoke(ReflectionAccess.resolve(5498727337129426926L, key), null,
                    ReflectionAccess.args(source));
            // Same resolved id as the two mapping calls after it; each result is the target of the
            // next, so the data flow fixes the order of the three steps.
            final Object connectors = invoke(ReflectionAccess.resolve(5498634622175688603L, key), stream,
                    ReflectionAccess.args((Function<LicenseKey, Connector2>) (licenseKey) -> {
                        try {
                            // Each lambda resolves with a fixed key of its own instead of the
                            // method's key, and derives the key it passes on from it by XOR.
                            final long lambdaKey = 81848408776918L;
                            return (Connector2)
                                    invoke(ReflectionAccess.resolve(-6819565130486898045L, lambdaKey), connection,
                                            ReflectionAccess.args(lambdaKey ^ 0x12C9E1EEEEFEL, licenseKey));
                        } catch (final Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }));
            // Second mapping step: each Connector2 is turned into an RConnection by a call on the
            // connector itself.
            final Object connections = invoke(ReflectionAccess.resolve(5498634622175688603L, key), connectors,
                    ReflectionAccess.args((Function<Connector2, RConnection>) (connector2) -> {
                        try {
                            final long lambdaKey = 687156637504L;
                            return (RConnection)
                                    invoke(ReflectionAccess.resolve(3372032800292122108L, lambdaKey), connector2,
                                            ReflectionAccess.args(lambdaKey ^ 0x25E75B8A2BAEL));
                        } catch (final Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }));
            // Third mapping step yields one Boolean per RConnection; the final call receives this
            // object as its target.
            final Object flags = invoke(ReflectionAccess.resolve(5498634622175688603L, key), connections,
                    ReflectionAccess.args((Function<RConnection, Boolean>) (rConnection) -> {
                        try {
                            final long lambdaKey = 26375401035210L;
                            final long checkKey = lambdaKey ^ 0x7D1D6FE4250DL;
                            // The mode is read inside the lambda, so each invocation of it reads
                            // the mode afresh rather than using one value for the whole chain.
                            final int mode = NotificationHelper.checkMode();
                            try {
                                final boolean enabled = (Boolean) invoke(ReflectionAccess.resolve(-3148911887795945399L, lambdaKey), rConnection,
                                        ReflectionAccess.args(checkKey));
                                // Mode 0 inverts the flag and any other mode keeps it: mode 0 with
                                // enabled true yields false, mode 2 with enabled true yields true.
                                return (mode == 0) != enabled;
                            } catch (final IllegalStateException illegalStateException) {
                                throw unwrapState(illegalStateException);
                            }
                        } catch (final Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }));
            // The final call runs on the flags object with Boolean false as its only argument, and
            // its result is unboxed, so a null return would throw NullPointerException.
            return (Boolean) invoke(ReflectionAccess.resolve(5682300396304158328L, key), flags,
                    ReflectionAccess.args(Boolean.valueOf(false)));
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Builds the account dialog with a derived key, sizes it to its packed content but at least
     * 670 pixels wide, and makes it modal and fixed in size. The width floor is a raw pixel count,
     * not passed through JBUI.scale. Example: a packed size of 520 by 300 becomes 670 by 300,
     * while 720 by 300 stays as it is.
     */
    private static AccountEntry createDialog(final ConnectionModel connection,
                                             final long key)
    {
        final AccountEntry accountEntry;
        final Dimension size;
        accountEntry = new AccountEntry(connection, key ^ 0x3BD6AEFCF7FAL);
        // pack must run before getSize, or the size read next would not reflect the laid-out
        // content.
        accountEntry.pack();
        size = accountEntry.getSize();
        accountEntry.setSize(Math.max(size.width, 670), size.height);
        accountEntry.setModal(true);
        accountEntry.setResizable(false);
        return accountEntry;
    }
    
    /**
     * Rebuilds the 64-bit key from its three parts, creates a modal ConsentDialog titled by a
     * resolved call, and computes a preferred size of at least JBUI.scale(800) by JBUI.scale(540).
     * A non-positive keyLow returns the dialog before that size is used; otherwise sizeMode
     * chooses between setting the size and minimum directly or passing the width to a resolved
     * static call.
     */
    @NotNull
    private static ConsentDialog createConsentDialog(final ConnectionModel connection, final char keyHigh, final char keyMid, final int keyLow) {
        try {
            // Inverse of the split in handle: the high char goes to bits 48 to 63, the mid char to
            // bits 32 to 47, and keyLow is sign-extended and then cut back to its low 32 bits. For
            // 0x0000, 0x1234 and 0x89ABCDEF the result is 0x0000_1234_89AB_CDEF; without the final
            // shifts the negative int would set all upper bits.
            final long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // The dialog receives key XOR a constant and the connection; it is made modal before
            // the title is set and before packing.
            final ConsentDialog consentDialog = new ConsentDialog(key ^ 0x5FFC87A92203L, connection);
            consentDialog.setModal(true);
            // The title comes from a resolved static call given a table string from decodeString,
            // a derived key and an empty argument array.
            consentDialog.setTitle((String)
                    invoke(ReflectionAccess.resolve(-2701698399314701406L, key), null,
                            ReflectionAccess.args(decodeString(978044340 - (char) -4927, -978044340 - -(char) -5455, (int) key),
                                    key ^ 0x5C80BF9BE69FL, new Object[0]))
            );
            // Packing first means the preferred size read next reflects the laid-out content.
            consentDialog.pack();
            // sizeMode is read after packing, but it matters only when keyLow is positive, because
            // the early return comes first.
            final int mode = NotificationHelper.sizeMode();
            final Dimension preferredSize = consentDialog.getPreferredSize();
            // JBUI.scale applies the IDE's UI scale factor, so with a factor of 1.5 the floors
            // become 1200 by 810; smaller preferred sizes are raised to them and larger ones kept.
            preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
            preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
            // keyLow is the low part of the rebuilt key; zero or a negative value returns the
            // packed dialog without the enlarged size being applied.
            if (keyLow <= 0) {
                return consentDialog;
            }
            int width = preferredSize.width;
            // For a non-zero size mode the clamped size is set directly and the minimum is fixed
            // by JBDimension, which scales 800 by 540 the same way JBUI.scale does.
            if (mode != 0) {
                consentDialog.setSize(width, preferredSize.height);
                consentDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                if (consentDialog != null) {
                    return consentDialog;
                }
                width = 0;
            }
            // In size mode 0 only the width goes to a resolved static call; the clamped height is
            // not used.
            invoke(ReflectionAccess.resolve(-2867454107526231553L, key), null, ReflectionAccess.args(width));
            return consentDialog;
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Returns text for a connection from a resolved static call that takes a split textKey with
     * the connection placed between its parts. For a non-negative key a null text also triggers a
     * second resolved call with argument 1, and the null is still returned.
     */
    @Nls
    @NotNull
    static String resolveText(final long key,
                              final ConnectionModel connection) {
        try {
            // Split into the three parts like the sub-keys in handle, but passed interleaved as
            // (char, connection, char, int).
            final long textKey = key ^ 0x1B654720B95BL;
            final String s = (String)
                    invoke(ReflectionAccess.resolve(5171514791678620398L, key), null,
                            ReflectionAccess.args((char) (int) (textKey >>> 48), connection,
                                    (char) (int) (textKey << 16 >>> 48), (int) (textKey << 32 >>> 32)));
            // Non-negative keys include zero, so key 0 with a null text also makes the second
            // call; negative keys skip it.
            if (key >= 0L && s == null) {
                invoke(ReflectionAccess.resolve(5076048033838634938L, key), null, ReflectionAccess.args(1));
            }
            return s;
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Shows a two-button message dialog over component and reports whether the confirm button was
     * chosen. Message, title and both button labels come from one resolved method called four
     * times with different table strings and the same messageKey.
     */
    private static boolean showConfirm(final char keyHigh, final Component component, final char keyMid, final int keyLow) {
        try {
            // Same reassembly as in createConsentDialog: high char into the top 16 bits, mid char
            // into bits 32 to 47, keyLow into the low 32 bits.
            final long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            final long messageKey = key ^ 0x39A25E3D3723L;
            final String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            final String message = (String)
                    invoke(ReflectionAccess.resolve(810022020283482654L, key), null,
                            ReflectionAccess.args(decodeString(-605281260 - 6854, 605281260 - 21660, (int) key), messageKey, new Object[0]));
            final String title = (String)
                    invoke(ReflectionAccess.resolve(810022020283482654L, key), null,
                            ReflectionAccess.args(decodeString(-605281260 - 6855, 605281260 - 6773, (int) key), messageKey, new Object[]{}));
            final String confirmButton = (String)
                    invoke(ReflectionAccess.resolve(810022020283482654L, key), null,
                            ReflectionAccess.args(decodeString(-605281260 - 6856, 605281260 - 4113, (int) key), messageKey, new Object[0]));
            final String otherButton = (String)
                    invoke(ReflectionAccess.resolve(810022020283482654L, key), null,
                            ReflectionAccess.args(decodeString(-605281260 - 6857, -605281260 - -1391, (int) key), messageKey, new Object[0]));
            // Buttons are listed other first, confirm second; show receives no project, with
            // component as parent, and returns the label of the chosen button. The result is true
            // only when it equals the confirm label, so any other returned value, null included,
            // reads as false.
            return confirmButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{
                    otherButton,
                    confirmButton
            }).show(
                    null,
                    component
            ));
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Obtains the EventOptions for a connection from a resolved static call, passing the
     * connection followed by the three parts of handlerKey, split like the sub-keys in handle.
     */
    static EventOptions getHandler(final long key,
                                   final ConnectionModel connection) {
        try {
            final long handlerKey = key ^ 0x5DAB5B5C12A0L;
            return (EventOptions)
                    invoke(ReflectionAccess.resolve(3615787727737286636L, key), null,
                            ReflectionAccess.args(connection, (char) (int) (handlerKey >>> 48),
                                    (char) (int) (handlerKey << 16 >>> 48), (int) (handlerKey << 32 >>> 32)));
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Passes the connection and key XOR a constant to a resolved static call; nothing is returned,
     * and exceptions from the called body pass through unchanged.
     */
    static void dispatchEvent(final ConnectionModel connection,
                              final long key) {
        try {
            invoke(ReflectionAccess.resolve(5837408781190112223L, key), null,
                    ReflectionAccess.args(connection, key ^ 0x1961F7366690L));
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Like dispatchEvent but splits actionKey and places its high char before the connection, so
     * the argument order differs from getHandler's.
     */
    static void dispatchAction(final long key,
                               final ConnectionModel connection) {
        try {
            final long actionKey = key ^ 0x195ABF677C98L;
            invoke(ReflectionAccess.resolve(8467485164090870040L, key), null,
                    ReflectionAccess.args((char) (int) (actionKey >>> 48), connection,
                            (char) (int) (actionKey << 16 >>> 48), (int) (actionKey << 32 >>> 32)));
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Builds a message by formatting a decoded pattern with two arguments and throws it as an
     * IllegalStateException; it never returns normally.
     */
    private static void throwError(final int i) {
        final long l;
        final int mode;
        final String s;
        final Object[] format;
        // The key here is a fixed constant, so the table slots chosen below depend only on the
        // literal ids passed with it.
        l = 43586062270572L;
        mode = NotificationHelper.checkMode();
        // The pattern and the first argument are decoded in every mode; String.format fills the
        // pattern from the two-element array.
        s = decodeString(734123070 + 28474, 734123070 + 21167, (int) l);
        format = new Object[2];
        format[0] = decodeString(734123070 + 28477, 734123070 + 25518, (int) l);
        // Only in mode 0 is the second argument filled: i equal to 1 picks one entry and any other
        // i a different one; in other modes that element stays null.
        if (mode == 0) {
            switch (i) {
                case 1: {
                    format[1] = decodeString(734123070 + 28471, 734123070 + (char) -32277, (int) l);
                    break;
                }
                default: {
                    format[1] = decodeString(734123070 + 28476, -734123070 - 20741, (int) l);
                    break;
                }
            }
        }
        // The throw is unconditional, so callers can rely on throwError never returning.
        throw new IllegalStateException(String.format(s, format));
    }
    
    /**
     * Returns its argument as is, so the throw in checkPolicy's lambda rethrows the same instance
     * that was caught.
     */
    private static IllegalStateException unwrapState(final IllegalStateException ex) {
        return ex;
    }

    // Invokes a reflectively resolved method and rethrows the exception raised by its body.
    private static Object invoke(final Method method, final Object target, final Object[] arguments) throws Throwable {
        // Only InvocationTargetException is unwrapped; other reflective failures, such as
        // IllegalAccessException or IllegalArgumentException, leave with their own type.
        try {
            return method.invoke(target, arguments);
        } catch (final InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
        }
    }
    
    // Decodes the table entry selected by id and key once and caches the result.
    private static String decodeString(final int id, final int salt, final int key) {
        // XOR of id, key and a constant, masked to 16 bits, selects the slot in both arrays; the
        // same three inputs select the same slot each time, which is what lets the cache work.
        final int index = (id ^ key ^ 0x311) & 0xFFFF;
        // A null slot means not yet decoded; after the first decode for a slot, later calls skip
        // straight to the cached return.
        if (RemoteSessionDialogs.decodedStrings[index] == null) {
            final char[] charArray = RemoteSessionDialogs.encryptedStrings[index].toCharArray();
            int n3;
            // The low byte of the first stored character picks a starting value from this fixed
            // switch of 255 cases plus a default, so all 256 byte values are covered; the first
            // character is then decoded like the rest.
            switch (charArray[0] & 0xFF) {
                case 0: {
                    n3 = 29;
                    break;
                }
                case 1: {
                    n3 = 44;
                    break;
                }
                case 2: {
                    n3 = 7;
                    break;
                }
                case 3: {
                    n3 = 28;
                    break;
                }
                case 4: {
                    n3 = 219;
                    break;
                }
                case 5: {
                    n3 = 114;
                    break;
                }
                case 6: {
                    n3 = 198;
                    break;
                }
                case 7: {
                    n3 = 97;
                    break;
                }
                case 8: {
                    n3 = 32;
                    break;
                }
                case 9: {
                    n3 = 155;
                    break;
                }
                case 10: {
                    n3 = 138;
                    break;
                }
                case 11: {
                    n3 = 66;
                    break;
                }
                case 12: {
                    n3 = 124;
                    break;
                }
                case 13: {
                    n3 = 134;
                    break;
                }
                case 14: {
                    n3 = 199;
                    break;
                }
                case 15: {
                    n3 = 130;
                    break;
                }
                case 16: {
                    n3 = 154;
                    break;
                }
                case 17: {
                    n3 = 112;
                    break;
                }
                case 18: {
                    n3 = 206;
                    break;
                }
                case 19: {
                    n3 = 75;
                    break;
                }
                case 20: {
                    n3 = 210;
                    break;
                }
                case 21: {
                    n3 = 236;
                    break;
                }
                case 22: {
                    n3 = 101;
                    break;
                }
                case 23: {
                    n3 = 144;
                    break;
                }
                case 24: {
                    n3 = 221;
                    break;
                }
                case 25: {
                    n3 = 149;
                    break;
                }
                case 26: {
                    n3 = 105;
                    break;
                }
                case 27: {
                    n3 = 137;
                    break;
                }
                case 28: {
                    n3 = 89;
                    break;
                }
                case 29: {
                    n3 = 148;
                    break;
                }
                case 30: {
                    n3 = 107;
                    break;
                }
                case 31: {
                    n3 = 230;
                    break;
                }
                case 32: {
                    n3 = 90;
                    break;
                }
                case 33: {
                    n3 = 208;
                    break;
                }
                case 34: {
                    n3 = 115;
                    break;
                }
                case 35: {
                    n3 = 147;
                    break;
                }
                case 36: {
                    n3 = 65;
                    break;
                }
                case 37: {
                    n3 = 164;
                    break;
                }
                case 38: {
                    n3 = 13;
                    break;
                }
                case 39: {
                    n3 = 80;
                    break;
                }
                case 40: {
                    n3 = 33;
                    break;
                }
                case 41: {
                    n3 = 126;
                    break;
                }
                case 42: {
                    n3 = 209;
                    break;
                }
                case 43: {
                    n3 = 15;
                    break;
                }
                case 44: {
                    n3 = 186;
                    break;
                }
                case 45: {
                    n3 = 136;
                    break;
                }
                case 46: {
                    n3 = 217;
                    break;
                }
                case 47: {
                    n3 = 163;
                    break;
                }
                case 48: {
                    n3 = 48;
                    break;
                }
                case 49: {
                    n3 = 87;
                    break;
                }
                case 50: {
                    n3 = 17;
                    break;
                }
                case 51: {
                    n3 = 36;
                    break;
                }
                case 52: {
                    n3 = 16;
                    break;
                }
                case 53: {
                    n3 = 21;
                    break;
                }
                case 54: {
                    n3 = 100;
                    break;
                }
                case 55: {
                    n3 = 229;
                    break;
                }
                case 56: {
                    n3 = 180;
                    break;
                }
                case 57: {
                    n3 = 238;
                    break;
                }
                case 58: {
                    n3 = 169;
                    break;
                }
                case 59: {
                    n3 = 125;
                    break;
                }
                case 60: {
                    n3 = 60;
                    break;
                }
                case 61: {
                    n3 = 139;
                    break;
                }
                case 62: {
                    n3 = 239;
                    break;
                }
                case 63: {
                    n3 = 120;
                    break;
                }
                case 64: {
                    n3 = 92;
                    break;
                }
                case 65: {
                    n3 = 4;
                    break;
                }
                case 66: {
                    n3 = 252;
                    break;
                }
                case 67: {
                    n3 = 175;
                    break;
                }
                case 68: {
                    n3 = 151;
                    break;
                }
                case 69: {
                    n3 = 212;
                    break;
                }
                case 70: {
                    n3 = 168;
                    break;
                }
                case 71: {
                    n3 = 73;
                    break;
                }
                case 72: {
                    n3 = 191;
                    break;
                }
                case 73: {
                    n3 = 47;
                    break;
                }
                case 74: {
                    n3 = 203;
                    break;
                }
                case 75: {
                    n3 = 245;
                    break;
                }
                case 76: {
                    n3 = 93;
                    break;
                }
                case 77: {
                    n3 = 31;
                    break;
                }
                case 78: {
                    n3 = 95;
                    break;
                }
                case 79: {
                    n3 = 27;
                    break;
                }
                case 80: {
                    n3 = 81;
                    break;
                }
                case 81: {
                    n3 = 243;
                    break;
                }
                case 82: {
                    n3 = 69;
                    break;
                }
                case 83: {
                    n3 = 247;
                    break;
                }
                case 84: {
                    n3 = 135;
                    break;
                }
                case 85: {
                    n3 = 194;
                    break;
                }
                case 86: {
                    n3 = 43;
                    break;
                }
                case 87: {
                    n3 = 106;
                    break;
                }
                case 88: {
                    n3 = 242;
                    break;
                }
                case 89: {
                    n3 = 46;
                    break;
                }
                case 90: {
                    n3 = 223;
                    break;
                }
                case 91: {
                    n3 = 160;
                    break;
                }
                case 92: {
                    n3 = 3;
                    break;
                }
                case 93: {
                    n3 = 77;
                    break;
                }
                case 94: {
                    n3 = 146;
                    break;
                }
                case 95: {
                    n3 = 94;
                    break;
                }
                case 96: {
                    n3 = 34;
                    break;
                }
                case 97: {
                    n3 = 58;
                    break;
                }
                case 98: {
                    n3 = 215;
                    break;
                }
                case 99: {
                    n3 = 38;
                    break;
                }
                case 100: {
                    n3 = 150;
                    break;
                }
                case 101: {
                    n3 = 158;
                    break;
                }
                case 102: {
                    n3 = 71;
                    break;
                }
                case 103: {
                    n3 = 9;
                    break;
                }
                case 104: {
                    n3 = 152;
                    break;
                }
                case 105: {
                    n3 = 228;
                    break;
                }
                case 106: {
                    n3 = 51;
                    break;
                }
                case 107: {
                    n3 = 211;
                    break;
                }
                case 108: {
                    n3 = 14;
                    break;
                }
                case 109: {
                    n3 = 224;
                    break;
                }
                case 110: {
                    n3 = 11;
                    break;
                }
                case 111: {
                    n3 = 30;
                    break;
                }
                case 112: {
                    n3 = 234;
                    break;
                }
                case 113: {
                    n3 = 226;
                    break;
                }
                case 114: {
                    n3 = 167;
                    break;
                }
                case 115: {
                    n3 = 54;
                    break;
                }
                case 116: {
                    n3 = 253;
                    break;
                }
                case 117: {
                    n3 = 118;
                    break;
                }
                case 118: {
                    n3 = 108;
                    break;
                }
                case 119: {
                    n3 = 1;
                    break;
                }
                case 120: {
                    n3 = 91;
                    break;
                }
                case 121: {
                    n3 = 153;
                    break;
                }
                case 122: {
                    n3 = 82;
                    break;
                }
                case 123: {
                    n3 = 240;
                    break;
                }
                case 124: {
                    n3 = 62;
                    break;
                }
                case 125: {
                    n3 = 222;
                    break;
                }
                case 126: {
                    n3 = 25;
                    break;
                }
                case 127: {
                    n3 = 218;
                    break;
                }
                case 128: {
                    n3 = 182;
                    break;
                }
                case 129: {
                    n3 = 45;
                    break;
                }
                case 130: {
                    n3 = 197;
                    break;
                }
                case 131: {
                    n3 = 159;
                    break;
                }
                case 132: {
                    n3 = 185;
                    break;
                }
                case 133: {
                    n3 = 232;
                    break;
                }
                case 134: {
                    n3 = 181;
                    break;
                }
                case 135: {
                    n3 = 227;
                    break;
                }
                case 136: {
                    n3 = 176;
                    break;
                }
                case 137: {
                    n3 = 24;
                    break;
                }
                case 138: {
                    n3 = 250;
                    break;
                }
                case 139: {
                    n3 = 192;
                    break;
                }
                case 140: {
                    n3 = 40;
                    break;
                }
                case 141: {
                    n3 = 53;
                    break;
                }
                case 142: {
                    n3 = 74;
                    break;
                }
                case 143: {
                    n3 = 109;
                    break;
                }
                case 144: {
                    n3 = 5;
                    break;
                }
                case 145: {
                    n3 = 111;
                    break;
                }
                case 146: {
                    n3 = 174;
                    break;
                }
                case 147: {
                    n3 = 161;
                    break;
                }
                case 148: {
                    n3 = 237;
                    break;
                }
                case 149: {
                    n3 = 145;
                    break;
                }
                case 150: {
                    n3 = 19;
                    break;
                }
                case 151: {
                    n3 = 140;
                    break;
                }
                case 152: {
                    n3 = 41;
                    break;
                }
                case 153: {
                    n3 = 0;
                    break;
                }
                case 154: {
                    n3 = 216;
                    break;
                }
                case 155: {
                    n3 = 184;
                    break;
                }
                case 156: {
                    n3 = 141;
                    break;
                }
                case 157: {
                    n3 = 177;
                    break;
                }
                case 158: {
                    n3 = 233;
                    break;
                }
                case 159: {
                    n3 = 254;
                    break;
                }
                case 160: {
                    n3 = 231;
                    break;
                }
                case 161: {
                    n3 = 117;
                    break;
                }
                case 162: {
                    n3 = 248;
                    break;
                }
                case 163: {
                    n3 = 220;
                    break;
                }
                case 164: {
                    n3 = 173;
                    break;
                }
                case 165: {
                    n3 = 131;
                    break;
                }
                case 166: {
                    n3 = 55;
                    break;
                }
                case 167: {
                    n3 = 235;
                    break;
                }
                case 168: {
                    n3 = 8;
                    break;
                }
                case 169: {
                    n3 = 121;
                    break;
                }
                case 170: {
                    n3 = 183;
                    break;
                }
                case 171: {
                    n3 = 72;
                    break;
                }
                case 172: {
                    n3 = 113;
                    break;
                }
                case 173: {
                    n3 = 83;
                    break;
                }
                case 174: {
                    n3 = 49;
                    break;
                }
                case 175: {
                    n3 = 214;
                    break;
                }
                case 176: {
                    n3 = 156;
                    break;
                }
                case 177: {
                    n3 = 88;
                    break;
                }
                case 178: {
                    n3 = 26;
                    break;
                }
                case 179: {
                    n3 = 241;
                    break;
                }
                case 180: {
                    n3 = 127;
                    break;
                }
                case 181: {
                    n3 = 61;
                    break;
                }
                case 182: {
                    n3 = 202;
                    break;
                }
                case 183: {
                    n3 = 35;
                    break;
                }
                case 184: {
                    n3 = 79;
                    break;
                }
                case 185: {
                    n3 = 200;
                    break;
                }
                case 186: {
                    n3 = 188;
                    break;
                }
                case 187: {
                    n3 = 189;
                    break;
                }
                case 188: {
                    n3 = 122;
                    break;
                }
                case 189: {
                    n3 = 22;
                    break;
                }
                case 190: {
                    n3 = 84;
                    break;
                }
                case 191: {
                    n3 = 207;
                    break;
                }
                case 192: {
                    n3 = 10;
                    break;
                }
                case 193: {
                    n3 = 196;
                    break;
                }
                case 194: {
                    n3 = 123;
                    break;
                }
                case 195: {
                    n3 = 170;
                    break;
                }
                case 196: {
                    n3 = 59;
                    break;
                }
                case 197: {
                    n3 = 171;
                    break;
                }
                case 198: {
                    n3 = 6;
                    break;
                }
                case 199: {
                    n3 = 116;
                    break;
                }
                case 200: {
                    n3 = 143;
                    break;
                }
                case 201: {
                    n3 = 165;
                    break;
                }
                case 202: {
                    n3 = 68;
                    break;
                }
                case 203: {
                    n3 = 64;
                    break;
                }
                case 204: {
                    n3 = 78;
                    break;
                }
                case 205: {
                    n3 = 195;
                    break;
                }
                case 206: {
                    n3 = 50;
                    break;
                }
                case 207: {
                    n3 = 142;
                    break;
                }
                case 208: {
                    n3 = 70;
                    break;
                }
                case 209: {
                    n3 = 42;
                    break;
                }
                case 210: {
                    n3 = 178;
                    break;
                }
                case 211: {
                    n3 = 110;
                    break;
                }
                case 212: {
                    n3 = 205;
                    break;
                }
                case 213: {
                    n3 = 213;
                    break;
                }
                case 214: {
                    n3 = 132;
                    break;
                }
                case 215: {
                    n3 = 128;
                    break;
                }
                case 216: {
                    n3 = 12;
                    break;
                }
                case 217: {
                    n3 = 102;
                    break;
                }
                case 218: {
                    n3 = 52;
                    break;
                }
                case 219: {
                    n3 = 37;
                    break;
                }
                case 220: {
                    n3 = 23;
                    break;
                }
                case 221: {
                    n3 = 244;
                    break;
                }
                case 222: {
                    n3 = 225;
                    break;
                }
                case 223: {
                    n3 = 86;
                    break;
                }
                case 224: {
                    n3 = 162;
                    break;
                }
                case 225: {
                    n3 = 166;
                    break;
                }
                case 226: {
                    n3 = 98;
                    break;
                }
                case 227: {
                    n3 = 76;
                    break;
                }
                case 228: {
                    n3 = 39;
                    break;
                }
                case 229: {
                    n3 = 204;
                    break;
                }
                case 230: {
                    n3 = 67;
                    break;
                }
                case 231: {
                    n3 = 57;
                    break;
                }
                case 232: {
                    n3 = 18;
                    break;
                }
                case 233: {
                    n3 = 249;
                    break;
                }
                case 234: {
                    n3 = 190;
                    break;
                }
                case 235: {
                    n3 = 193;
                    break;
                }
                case 236: {
                    n3 = 103;
                    break;
                }
                case 237: {
                    n3 = 157;
                    break;
                }
                case 238: {
                    n3 = 179;
                    break;
                }
                case 239: {
                    n3 = 246;
                    break;
                }
                case 240: {
                    n3 = 96;
                    break;
                }
                case 241: {
                    n3 = 251;
                    break;
                }
                case 242: {
                    n3 = 129;
                    break;
                }
                case 243: {
                    n3 = 172;
                    break;
                }
                case 244: {
                    n3 = 201;
                    break;
                }
                case 245: {
                    n3 = 255;
                    break;
                }
                case 246: {
                    n3 = 56;
                    break;
                }
                case 247: {
                    n3 = 104;
                    break;
                }
                case 248: {
                    n3 = 119;
                    break;
                }
                case 249: {
                    n3 = 20;
                    break;
                }
                case 250: {
                    n3 = 187;
                    break;
                }
                case 251: {
                    n3 = 85;
                    break;
                }
                case 252: {
                    n3 = 2;
                    break;
                }
                case 253: {
                    n3 = 133;
                    break;
                }
                case 254: {
                    n3 = 63;
                    break;
                }
                default: {
                    n3 = 99;
                    break;
                }
            }
            // salt XOR key supplies two bytes: the low byte seeds the even-position key and the
            // next byte the odd-position key, each reduced by the table value modulo 256. Example:
            // bytes 0x10 and 0x80 with a table value of 0x20 give 0xF0 and 0x60.
            final int mixed = salt ^ key;
            int n4 = (mixed & 0xFF) - n3;
            // Adding 256 once is enough because both operands lie in 0 to 255, so the difference
            // is never below -255.
            if (n4 < 0) {
                n4 += 256;
            }
            // Masking with 0xFFFF and then shifting right by 8 keeps bits 8 to 15 of mixed, so the
            // odd chain starts from the second byte.
            int n5 = ((mixed & 0xFFFF) >>> 8) - n3;
            if (n5 < 0) {
                n5 += 256;
            }
            // even and odd positions use separate rolling keys
            for (int n6 = 0; n6 < charArray.length; n6++) {
                if (n6 % 2 == 0) {
                    charArray[n6] = (char) (charArray[n6] ^ n4);
                    // The key is rotated right by 3 within 8 bits and mixed with the character
                    // just produced, so each output depends on all earlier ones of the same
                    // parity. Example: key 0x81 rotates to 0x30, and with output 0x41 the next key
                    // is 0x71.
                    n4 = ((n4 >>> 3 | n4 << 5) ^ charArray[n6]) & 0xFF;
                } else {
                    charArray[n6] = (char) (charArray[n6] ^ n5);
                    // Odd positions use n5 with the same rotate-and-mix update, independent of the
                    // even chain.
                    n5 = ((n5 >>> 3 | n5 << 5) ^ charArray[n6]) & 0xFF;
                }
            }
            // Interning makes every caller share one String instance per decoded entry.
            RemoteSessionDialogs.decodedStrings[index] = new String(charArray).intern();
        }
        // Returns the cached slot, whether it was filled just now or by an earlier call with the
        // same index.
        return RemoteSessionDialogs.decodedStrings[index];
    }
    
     /**
      * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is thrown
      * as is without a throws clause; the RuntimeException return type lets callers write throw
      * sneakyThrow(t) so the compiler treats the path as ending there.
      */
     private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }

     static {
        // Fills the nine-slot table from two sources of length-prefixed segments, then allocates
        // the decode cache with the same length.
        String[] encryptedStringsArray = new String[9];
        int encryptedStringsArrayInitializerIndex = 0;
        String encryptedStringsArrayInitializerSource = "";
        int sourceLength = "".length();
        // Length of the first segment of the first source; each later length is read from the
        // character just after the previous segment.
        char segmentLength = '\u0015';
        int position = -1;
        // Key for the first source; the second source gets its own first length and key at the
        // switch-over below.
        int segmentKey = 61;
        boolean secondSource = false;
        // each source holds length-prefixed segments, every segment xor-masked with the source key
        while (true) {
            // position starts at -1 and is advanced once before each segment, which skips the
            // length character read at the end of the previous pass.
            position++;
            final char[] segment = encryptedStringsArrayInitializerSource.substring(position, position + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                final int mask;
                // Each character is XORed with the source key XOR a mask picked by its position
                // modulo 7; for source key 61 the first position uses 61 XOR 67, which is 126.
                switch (charIndex % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                segment[charIndex] = (char) (segment[charIndex] ^ (segmentKey ^ mask));
                charIndex++;
            } while (charIndex < segment.length);
            // Each segment becomes one interned entry, stored in order of appearance across both
            // sources.
            encryptedStringsArray[encryptedStringsArrayInitializerIndex++] = new String(segment).intern();
            // After a segment, position sits on the next length character if any remains;
            // otherwise the current source is finished.
            if ((position += segmentLength) < sourceLength) {
                // The length is read from the source itself, so each segment declares its own
                // size.
                segmentLength = encryptedStringsArrayInitializerSource.charAt(position);
                continue;
            }
            // The flag limits the loop to two sources: the first exhaustion switches to the
            // second, and the second exhaustion ends the loop.
            if (secondSource) {
                break;
            }
            // Switch-over: the second source restarts at position -1 with its own first length and
            // key 25.
            encryptedStringsArrayInitializerSource = "";
            sourceLength = "".length();
            segmentLength = '\u0013';
            position = -1;
            segmentKey = 25;
            secondSource = true;
        }
        // decodedStrings gets the same length as the table, keeping the two arrays parallel slot
        // for slot.
        encryptedStrings = encryptedStringsArray;
        decodedStrings = new String[9];
     }
}
