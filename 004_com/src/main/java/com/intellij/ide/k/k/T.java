/*
 * Completes a callback for an owner of type Q. The Application variant reads an error held in a
 * Ref, may fetch a replacement kX value when reuse is allowed, and turns the error into text. It
 * then either shows parts of the kX value, applies and installs it while notifying or expiring
 * earlier ERROR notifications, or passes a state object and an optional title/text pair to a kj
 * manager. The long variant only shows two parts of the stored kX value. Both reach their targets
 * through keyed lookups on n combined with a seed, call through invoke so target exceptions
 * surface unchanged, and rethrow every failure through sneakyThrow, while decryptString supplies
 * message keys from tables filled once by the static initializer.
 */
package com.intellij.ide.k.k;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.n;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the owner and the values passed at construction; neither R method names these fields
 * directly, each reads its state through n.c lookups keyed with a seed.
 */
class T implements com.intellij.ide.remote.RU {
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    final Q this$0;
    /**
     * Three entries produced by the static initializer, indexed by the slot that decryptString
     * computes.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache with the same length as encryptedStrings; a null entry means that slot has not
     * been decoded yet, and a filled entry is returned as is on later calls.
     */
    private static final String[] decryptedStrings;

    static {
        // Splits packed into chunks: the first chunk is 80 characters long ('P'), and each later
        // chunk's length is the character that follows the previous chunk. Each chunk becomes one
        // entry of strings, so packed may hold at most three chunks, the size of strings.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 'P';
        int offset = -1;
        while (true) {
            // offset starts at -1 and is advanced before use, so the first chunk starts at 0;
            // after a chunk, offset points at the length character, and this increment steps past
            // it.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles with period 7 over the chunk's positions and each character is
                // XORed with 31 ^ key; for index 0 and again for index 7 that mask is 31 ^ 23 = 8.
                switch (index % 7) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 14;
                        break;
                    case 4:
                        key = 80;
                        break;
                    case 5:
                        key = 83;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (31 ^ key));
                index++;
            } while (index < chars.length);
            // Entries are stored in the order their chunks appear in packed.
            strings[count++] = new String(chars).intern();
            // The loop ends once offset reaches or passes the end of packed; otherwise the
            // character at offset gives the next chunk length.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        encryptedStrings = strings;
        decryptedStrings = new String[3];
    }

    /**
     * Stores the owner and captured values without checks; they are read back later only through
     * the keyed lookups in the R methods.
     */
    T(Q owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
        this.this$0 = owner;
        this.val$errorRef = errorRef;
        this.val$allowOldTicketReuse = allowOldTicketReuse;
        this.val$serverUrl = serverUrl;
        this.val$newLicenseRef = newLicenseRef;
    }

    /**
     * Runs in a fixed order: it resets the owner's panel with false, builds errorText from the
     * stored error, reads the kX value from its Ref, then branches on the owner's check call. A
     * false check shows the two parts of the kX value, or does nothing when it is null. A true
     * check applies the value, refreshes the manager and resolves a title, then either installs a
     * non-null value with notification handling or, for a null value, lets an s handler end the
     * call or activates the manager. Every Throwable leaves through sneakyThrow.
     */
    @Override
    public void R(Application application) {
        try {
            // fields and methods are resolved by key; each derived key travels with its call
            long seed = 27812692343065L;
            // Each key is seed XOR a constant and travels as an extra argument to the call it
            // belongs to; changing seed changes every key together with every lookup that uses
            // seed.
            long fetchKey = seed ^ 0x6c58381c9adfL;
            long errorTextKey = seed ^ 0x5e9a7039bbcdL;
            long messageKey = seed ^ 0x432020748464L;
            long detailsKey = seed ^ 0x6dd16f94fe26L;
            long formatKey = seed ^ 0x4b942811b50L;
            long checkKey = seed ^ 0x6156456c79f1L;
            long applyPacked = seed ^ 0x168fcb6a5ef1L;
            // applyPacked is split into bits 63..48, bits 47..32 and bits 31..0; for a value
            // 0x0001000200000003 the parts are 1, 2 and 3. The << 16 >>> 48 step clears the top 16
            // bits before shifting down.
            int applyKeyHigh = (int) (applyPacked >>> 48);
            int applyKeyMid = (int) (applyPacked << 16 >>> 48);
            int applyKeyLow = (int) (applyPacked << 32 >>> 32);
            long refreshKey = seed ^ 0x7e9976bb2edfL;
            long installKey = seed ^ 0xa04d6e3218cL;
            long notifyKey = seed ^ 0x7179994c40bcL;
            long expirePacked = seed ^ 0x6afbacd8d51aL;
            // Same three-way split as the apply key, used for the expire call further down.
            int expireKeyHigh = (int) (expirePacked >>> 48);
            int expireKeyMid = (int) (expirePacked << 16 >>> 48);
            int expireKeyLow = (int) (expirePacked << 32 >>> 32);
            long stateCheckKey = seed ^ 0x3213ea85e0aL;
            long stateKey = seed ^ 0x2bb5a884bec5L;
            long activateKey = seed ^ 0x645b914bf0f1L;
            long firstPartKey = seed ^ 0x1bbb97f6958L;
            long secondPartKey = seed ^ 0x1d6fb5914ee7L;
            long showKey = seed ^ 0x5e99731dd6d2L;

            // The panel reset happens before any branch, so it runs even on every early return
            // below.
            Object owner = n.c(-4986962382156346334L, seed).get(this);
            Object panel = n.c(-4957621150386399979L, seed).get(owner);
            Object[] panelArgs = n.a(false);
            invoke(n.d(-5147467513707818130L, seed), panel, panelArgs);
            // error may be null; then neither the reuse path nor any errorText branch matches and
            // errorText stays null.
            m error = (m) ((Ref) n.c(-4986292745958662299L, seed).get(this)).get();
            String errorText = null;

            // Only b and H errors can lead to a fetch; other error types and a null error skip it.
            boolean reuseTicket = n.c(-4986216508675874629L, seed).getBoolean(this);
            if (reuseTicket && (error instanceof b || error instanceof H)) {
                kX fetched = null;
                String fetchError = null;
                try {
                    Object fetchTarget = n.c(-4986962382156346334L, seed).get(this);
                    // The value read from this is passed together with fetchKey to the fetch
                    // method on the owner.
                    Object[] fetchArgs = n.a(n.c(-4986142401303175520L, seed).get(this), fetchKey);
                    fetched = (kX) invoke(n.d(-4960164328488602844L, seed), fetchTarget, fetchArgs);
                } catch (Rp e) {
                    Object[] noArgs = n.d();
                    fetchError = (String) invoke(n.d(-4986079909031582697L, seed), e, noArgs);
                } catch (RA e) {
                    fetchError = e.getMessage();
                }
                ((Ref) n.c(-4986589133597741682L, seed).get(this)).set(fetched);
                // Only b errors fold fetchError into errorText here; an H error with a failed
                // fetch falls through to the H branch below, which does not use fetchError.
                if (fetched == null && error instanceof b) {
                    Object[] describeArgs = n.a(error, errorTextKey, fetchError);
                    errorText = (String) invoke(n.d(-4960670056181306823L, seed), null, describeArgs);
                }
            }

            // errorText is already set only when the b branch above ran with a failed fetch. The p
            // and d messages come from decryptString with fixed arguments and an empty varargs
            // array; an error of any other type leaves errorText null.
            if (errorText == null) {
                if (error instanceof b) {
                    Object[] describeArgs = n.a(error, errorTextKey, null);
                    errorText = (String) invoke(n.d(-4960670056181306823L, seed), null, describeArgs);
                } else if (error instanceof p) {
                    Object[] messageArgs = n.a(decryptString(1515824550 + (char) -14349,
                            -1515824550 + -(char) -23218, (int) seed), messageKey, new Object[0]);
                    Object message = invoke(n.d(-5153599848469728935L, seed), null, messageArgs);
                    Object[] describeArgs = n.a(error, errorTextKey, message);
                    errorText = (String) invoke(n.d(-4960670056181306823L, seed), null, describeArgs);
                } else if (error instanceof d) {
                    Object[] messageArgs = n.a(decryptString(1515824550 + (char) -14350,
                            -1515824550 + -(char) -14400, (int) seed), messageKey, new Object[0]);
                    Object message = invoke(n.d(-5153599848469728935L, seed), null, messageArgs);
                    Object[] describeArgs = n.a(error, errorTextKey, message);
                    errorText = (String) invoke(n.d(-4960670056181306823L, seed), null, describeArgs);
                } else if (error instanceof H) {
                    // H errors combine getMessage with details taken from the error itself, joined
                    // by the format call.
                    H failure = (H) error;
                    String message = failure.getMessage();
                    Object[] detailsArgs = n.a(detailsKey);
                    Object details = invoke(n.d(-4956526640318953584L, seed), failure, detailsArgs);
                    Object[] formatArgs = n.a(message, formatKey, details);
                    errorText = (String) invoke(n.d(-4986491107560666324L, seed), null, formatArgs);
                }
            }

            // Read back from the Ref rather than from fetched, so when no fetch happened this is
            // whatever the Ref already held.
            kX license = (kX) ((Ref) n.c(-4986589133597741682L, seed).get(this)).get();

            Q checkTarget = (Q) n.c(-4986962382156346334L, seed).get(this);
            Object[] checkArgs = n.a(checkKey);
            // The check result selects between the show-only branch and the apply branch.
            boolean checked = (Boolean) invoke(n.d(-4986415009856102214L, seed), checkTarget, checkArgs);
            if (!checked) {
                // With a false check and no kX value there is nothing to show, so the call ends
                // without touching notifications or the manager.
                if (license == null) {
                    return;
                }
                // Shows the two parts read from the kX value on the owner and returns; errorText
                // is not used on this path.
                Object showTarget = n.c(-4986962382156346334L, seed).get(this);
                Object[] firstArgs = n.a(firstPartKey);
                Object first = invoke(n.d(-4960497191895209325L, seed), license, firstArgs);
                Object[] secondArgs = n.a(secondPartKey);
                Object second = invoke(n.d(-4959810888607724334L, seed), license, secondArgs);
                Object[] showArgs = n.a(first, second, showKey);
                invoke(n.d(-4958996406619134879L, seed), showTarget, showArgs);
                return;
            }

            // Apply runs whether or not license is null; narrowing the high and mid parts to char
            // keeps all 16 bits of each.
            Object applyTarget = n.c(-4986962382156346334L, seed).get(this);
            Object[] applyArgs = n.a((char) applyKeyHigh, (char) applyKeyMid, license, applyKeyLow);
            invoke(n.d(-5146501827263537965L, seed), applyTarget, applyArgs);
            Q refreshOwner = (Q) n.c(-4986962382156346334L, seed).get(this);
            Object refreshTarget = n.c(-4957429873558927621L, seed).get(refreshOwner);
            Object[] refreshArgs = n.a(refreshKey);
            invoke(n.d(-5119017753675531264L, seed), refreshTarget, refreshArgs);
            // title is resolved before the branch because both the notification path and the
            // null-license activation use it.
            Object[] titleArgs = n.a(decryptString(1515824550 + (char) -14347,
                    1515824550 + (char) -30729, (int) seed), messageKey, new Object[0]);
            String title = (String) invoke(n.d(-5153599848469728935L, seed), null, titleArgs);

            if (license != null) {
                Object installTarget = n.c(-4986962382156346334L, seed).get(this);
                Object[] installArgs = n.a(installKey, license);
                invoke(n.d(-4959118867074715430L, seed), installTarget, installArgs);
                // Notifications created or expired here are always of type ERROR.
                NotificationType type = NotificationType.ERROR;
                // H errors never produce a notification here even with errorText set, and they
                // also skip expiry because error is not null; a non-null error of another type
                // without errorText does neither.
                if (errorText != null && !(error instanceof H)) {
                    Object[] notifyArgs = n.a(title, notifyKey, errorText, type);
                    invoke(n.d(-4909610210790736659L, seed), null, notifyArgs);
                } else if (error == null) {
                    // drop earlier error notifications carrying the same title
                    Object[] expireArgs = n.a((char) expireKeyHigh, (char) expireKeyMid,
                            (Predicate<Notification>) notification -> matches(type, title, notification),
                            expireKeyLow);
                    // Each existing notification is tested by matches with the ERROR type and the
                    // title captured in the lambda.
                    invoke(n.d(-4952112247624332907L, seed), null, expireArgs);
                }
                // The code below is reached only when license is null.
                return;
            }

            Q stateOwner = (Q) n.c(-4986962382156346334L, seed).get(this);
            // The same owner field is read twice, once for the instanceof test and once for the
            // cast; a true result from the handler ends the call before activation.
            if (n.c(-4957520629891944406L, seed).get(stateOwner) instanceof com.intellij.ide.k.s) {
                Q handlerOwner = (Q) n.c(-4986962382156346334L, seed).get(this);
                com.intellij.ide.k.s handler = (com.intellij.ide.k.s) n.c(-4957520629891944406L, seed)
                        .get(handlerOwner);
                Object[] handlerArgs = n.a(stateCheckKey);
                boolean handled = (Boolean) invoke(n.d(-4986350749625005900L, seed), handler, handlerArgs);
                if (handled) {
                    return;
                }
            }
            Q managerOwner = (Q) n.c(-4986962382156346334L, seed).get(this);
            kj manager = (kj) n.c(-4957429873558927621L, seed).get(managerOwner);
            Object ownerForState = n.c(-4986962382156346334L, seed).get(this);
            Object stateSource = n.c(-4957520629891944406L, seed).get(ownerForState);
            Object[] stateArgs = n.a(stateKey);
            // state comes from a call on the same owner field that was tested against s above.
            com.intellij.ide.k.q state = (com.intellij.ide.k.q) invoke(n.d(-5126364850005910996L, seed),
                    stateSource, stateArgs);
            // notice pairs title with errorText and is null without errorText, so activation
            // receives both texts or none.
            com.jetbrains.k.R.z notice = errorText != null ? new com.jetbrains.k.R.z<>(title, errorText) : null;
            Object[] activateArgs = n.a(application, activateKey, state, notice);
            // Activation gets the application, the state and the optional notice, in that order
            // after the key.
            invoke(n.d(-4968782776738966567L, seed), manager, activateArgs);
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resets the panel like the other R, then shows the two parts of the stored kX value. For a
     * non-negative seed a null value ends the call and the owner receives the show call; for a
     * negative seed the kX value itself stays the target and the null check is skipped.
     */
    @Override
    public void R(long seed) {
        try {
            // Keys come from the seed passed in, XORed with constants of their own, rather than
            // from a fixed seed.
            long firstPartKey = seed ^ 0x224dc95c565fL;
            long secondPartKey = seed ^ 0x3e99c5b271e0L;
            long showKey = seed ^ 0x7d6f033ee9d5L;
            Object owner = n.c(-8805131193017765083L, seed).get(this);
            Object panel = n.c(-8919979245562598894L, seed).get(owner);
            Object[] panelArgs = n.a(false);
            invoke(n.d(-8676283191889875863L, seed), panel, panelArgs);
            kX license = (kX) ((Ref) n.c(-8805891405655944567L, seed).get(this)).get();
            Object showTarget = license;
            // For seed 5 the owner is the show target; for seed -1 the kX value is.
            if (seed >= 0L) {
                if (showTarget == null) {
                    return;
                }
                showTarget = n.c(-8805131193017765083L, seed).get(this);
            }
            Object[] firstArgs = n.a(firstPartKey);
            Object first = invoke(n.d(-8921659571397700204L, seed), license, firstArgs);
            Object[] secondArgs = n.a(secondPartKey);
            Object second = invoke(n.d(-8922732915678301227L, seed), license, secondArgs);
            Object[] showArgs = n.a(first, second, showKey);
            invoke(n.d(-8923538528635970714L, seed), showTarget, showArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true only for a notification of exactly the given type whose title the comparison
     * call accepts against title; a type mismatch returns false before any reflective call.
     */
    private static boolean matches(NotificationType type, String title, Notification notification) {
        try {
            // This fixed seed serves only the lookup of the comparison method.
            long seed = 54071676183249L;
            if (type != notification.getType()) {
                return false;
            }
            Object[] compareArgs = n.a(title, notification.getTitle());
            return (Boolean) invoke(n.d(2540339492765967905L, seed), null, compareArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // reflective call that rethrows what the target threw
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            // Unwrapping lets callers catch the target's own exception types, as the Rp and RA
            // handlers in R do; other reflection failures propagate as thrown.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Maps index and seed to a slot, decodes that table entry on first use and returns the cached
     * interned string afterwards. The & 0xffff mask keeps 16 bits, and the slot must fall below 3,
     * the length of both tables.
     */
    private static String decryptString(int index, int salt, int seed) {
        int slot = (index ^ seed ^ 0xffffd480) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // shift is chosen by the low byte of the first character through a 256-entry table;
            // chars[0] itself is decoded below along with the rest.
            switch (chars[0] & 0xff) {
                case 0: shift = 243; break;
                case 1: shift = 143; break;
                case 2: shift = 158; break;
                case 3: shift = 100; break;
                case 4: shift = 209; break;
                case 5: shift = 10; break;
                case 6: shift = 135; break;
                case 7: shift = 207; break;
                case 8: shift = 25; break;
                case 9: shift = 235; break;
                case 10: shift = 8; break;
                case 11: shift = 204; break;
                case 12: shift = 34; break;
                case 13: shift = 253; break;
                case 14: shift = 5; break;
                case 15: shift = 91; break;
                case 16: shift = 165; break;
                case 17: shift = 75; break;
                case 18: shift = 246; break;
                case 19: shift = 104; break;
                case 20: shift = 126; break;
                case 21: shift = 115; break;
                case 22: shift = 101; break;
                case 23: shift = 11; break;
                case 24: shift = 231; break;
                case 25: shift = 245; break;
                case 26: shift = 144; break;
                case 27: shift = 98; break;
                case 28: shift = 56; break;
                case 29: shift = 240; break;
                case 30: shift = 65; break;
                case 31: shift = 51; break;
                case 32: shift = 1; break;
                case 33: shift = 52; break;
                case 34: shift = 80; break;
                case 35: shift = 130; break;
                case 36: shift = 189; break;
                case 37: shift = 208; break;
                case 38: shift = 81; break;
                case 39: shift = 97; break;
                case 40: shift = 44; break;
                case 41: shift = 170; break;
                case 42: shift = 53; break;
                case 43: shift = 212; break;
                case 44: shift = 131; break;
                case 45: shift = 57; break;
                case 46: shift = 38; break;
                case 47: shift = 88; break;
                case 48: shift = 146; break;
                case 49: shift = 60; break;
                case 50: shift = 198; break;
                case 51: shift = 35; break;
                case 52: shift = 228; break;
                case 53: shift = 164; break;
                case 54: shift = 213; break;
                case 55: shift = 48; break;
                case 56: shift = 188; break;
                case 57: shift = 232; break;
                case 58: shift = 224; break;
                case 59: shift = 41; break;
                case 60: shift = 18; break;
                case 61: shift = 157; break;
                case 62: shift = 109; break;
                case 63: shift = 149; break;
                case 64: shift = 125; break;
                case 65: shift = 58; break;
                case 66: shift = 145; break;
                case 67: shift = 86; break;
                case 68: shift = 124; break;
                case 69: shift = 92; break;
                case 70: shift = 237; break;
                case 71: shift = 151; break;
                case 72: shift = 215; break;
                case 73: shift = 181; break;
                case 74: shift = 40; break;
                case 75: shift = 72; break;
                case 76: shift = 119; break;
                case 77: shift = 195; break;
                case 78: shift = 136; break;
                case 79: shift = 192; break;
                case 80: shift = 147; break;
                case 81: shift = 15; break;
                case 82: shift = 127; break;
                case 83: shift = 154; break;
                case 84: shift = 45; break;
                case 85: shift = 161; break;
                case 86: shift = 242; break;
                case 87: shift = 107; break;
                case 88: shift = 226; break;
                case 89: shift = 69; break;
                case 90: shift = 255; break;
                case 91: shift = 179; break;
                case 92: shift = 249; break;
                case 93: shift = 201; break;
                case 94: shift = 217; break;
                case 95: shift = 61; break;
                case 96: shift = 55; break;
                case 97: shift = 177; break;
                case 98: shift = 247; break;
                case 99: shift = 4; break;
                case 100: shift = 205; break;
                case 101: shift = 39; break;
                case 102: shift = 117; break;
                case 103: shift = 95; break;
                case 104: shift = 13; break;
                case 105: shift = 162; break;
                case 106: shift = 182; break;
                case 107: shift = 236; break;
                case 108: shift = 105; break;
                case 109: shift = 196; break;
                case 110: shift = 68; break;
                case 111: shift = 219; break;
                case 112: shift = 77; break;
                case 113: shift = 114; break;
                case 114: shift = 94; break;
                case 115: shift = 43; break;
                case 116: shift = 229; break;
                case 117: shift = 187; break;
                case 118: shift = 66; break;
                case 119: shift = 21; break;
                case 120: shift = 150; break;
                case 121: shift = 248; break;
                case 122: shift = 82; break;
                case 123: shift = 79; break;
                case 124: shift = 225; break;
                case 125: shift = 7; break;
                case 126: shift = 59; break;
                case 127: shift = 252; break;
                case 128: shift = 163; break;
                case 129: shift = 89; break;
                case 130: shift = 173; break;
                case 131: shift = 156; break;
                case 132: shift = 230; break;
                case 133: shift = 87; break;
                case 134: shift = 218; break;
                case 135: shift = 180; break;
                case 136: shift = 49; break;
                case 137: shift = 223; break;
                case 138: shift = 239; break;
                case 139: shift = 112; break;
                case 140: shift = 33; break;
                case 141: shift = 9; break;
                case 142: shift = 64; break;
                case 143: shift = 85; break;
                case 144: shift = 140; break;
                case 145: shift = 197; break;
                case 146: shift = 70; break;
                case 147: shift = 251; break;
                case 148: shift = 62; break;
                case 149: shift = 120; break;
                case 150: shift = 47; break;
                case 151: shift = 234; break;
                case 152: shift = 183; break;
                case 153: shift = 137; break;
                case 154: shift = 90; break;
                case 155: shift = 96; break;
                case 156: shift = 19; break;
                case 157: shift = 28; break;
                case 158: shift = 250; break;
                case 159: shift = 241; break;
                case 160: shift = 30; break;
                case 161: shift = 169; break;
                case 162: shift = 42; break;
                case 163: shift = 199; break;
                case 164: shift = 152; break;
                case 165: shift = 121; break;
                case 166: shift = 142; break;
                case 167: shift = 27; break;
                case 168: shift = 16; break;
                case 169: shift = 71; break;
                case 170: shift = 102; break;
                case 171: shift = 118; break;
                case 172: shift = 36; break;
                case 173: shift = 132; break;
                case 174: shift = 50; break;
                case 175: shift = 138; break;
                case 176: shift = 54; break;
                case 177: shift = 133; break;
                case 178: shift = 26; break;
                case 179: shift = 14; break;
                case 180: shift = 190; break;
                case 181: shift = 113; break;
                case 182: shift = 93; break;
                case 183: shift = 99; break;
                case 184: shift = 174; break;
                case 185: shift = 168; break;
                case 186: shift = 185; break;
                case 187: shift = 141; break;
                case 188: shift = 2; break;
                case 189: shift = 153; break;
                case 190: shift = 166; break;
                case 191: shift = 6; break;
                case 192: shift = 12; break;
                case 193: shift = 32; break;
                case 194: shift = 129; break;
                case 195: shift = 46; break;
                case 196: shift = 0; break;
                case 197: shift = 211; break;
                case 198: shift = 110; break;
                case 199: shift = 29; break;
                case 200: shift = 23; break;
                case 201: shift = 238; break;
                case 202: shift = 78; break;
                case 203: shift = 193; break;
                case 204: shift = 254; break;
                case 205: shift = 233; break;
                case 206: shift = 76; break;
                case 207: shift = 116; break;
                case 208: shift = 31; break;
                case 209: shift = 83; break;
                case 210: shift = 222; break;
                case 211: shift = 134; break;
                case 212: shift = 186; break;
                case 213: shift = 24; break;
                case 214: shift = 63; break;
                case 215: shift = 191; break;
                case 216: shift = 175; break;
                case 217: shift = 111; break;
                case 218: shift = 160; break;
                case 219: shift = 178; break;
                case 220: shift = 171; break;
                case 221: shift = 172; break;
                case 222: shift = 220; break;
                case 223: shift = 22; break;
                case 224: shift = 214; break;
                case 225: shift = 106; break;
                case 226: shift = 148; break;
                case 227: shift = 155; break;
                case 228: shift = 184; break;
                case 229: shift = 103; break;
                case 230: shift = 73; break;
                case 231: shift = 244; break;
                case 232: shift = 128; break;
                case 233: shift = 221; break;
                case 234: shift = 123; break;
                case 235: shift = 167; break;
                case 236: shift = 108; break;
                case 237: shift = 37; break;
                case 238: shift = 206; break;
                case 239: shift = 159; break;
                case 240: shift = 17; break;
                case 241: shift = 122; break;
                case 242: shift = 3; break;
                case 243: shift = 194; break;
                case 244: shift = 74; break;
                case 245: shift = 216; break;
                case 246: shift = 20; break;
                case 247: shift = 203; break;
                case 248: shift = 84; break;
                case 249: shift = 202; break;
                case 250: shift = 67; break;
                case 251: shift = 227; break;
                case 252: shift = 139; break;
                case 253: shift = 200; break;
                case 254: shift = 176; break;
                default: shift = 210; break;
            }
            // Example: mixed 0x1234 gives even byte 0x34 = 52 and odd byte 0x12 = 18; with shift
            // 60 they become 52 - 60 + 256 = 248 and 18 - 60 + 256 = 214, so both keys stay in
            // 0..255.
            int mixed = salt ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd ones oddKey; after each character the key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so each key
            // depends on all earlier characters of its parity. Example: key 0x01 rotates to 0x20,
            // and with decoded 'A' (0x41) the next key is 0x61.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Later calls that map to this slot return the cached string without decoding again.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    /**
     * The unchecked cast to E is erased, so any Throwable, checked ones included, leaves without
     * wrapping; the RuntimeException return type only lets callers write throw sneakyThrow(...),
     * and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
