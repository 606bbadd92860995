/*
 * Keeps a host, a session and a collection of items of four kinds (K, E, U, i), and tracks which
 * item is current. Nearly every step is a reflective call: a receiver, an argument array and a
 * Method chosen from a constant and the caller's key go to invoke, which surfaces the target's own
 * exception. The constructors build and narrow the item collection once, and it is final
 * afterwards. update swaps the current item, optionally refreshes it and then releases the
 * previous one by kind, while the getters read state and report null results through numbered
 * codes. Many branches turn on whether kj.R_20() returns null, and message strings are decoded on
 * demand from a table filled at class load.
 */
package com.intellij.ide.k.k;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * There are two ways to build an instance: from a single key, which creates the four default
 * items, or from an explicit host, session and item collection. The public methods, getTitle and
 * findHandler aside, take a long key or a char/char/int triple. The triple is packed into the same
 * 64-bit layout before use.
 */
public class RV {

    /**
     * Assigned once by the protected constructor, and only after its null check, which raises
     * failure code 1 for a null session.
     */
    @NotNull
    private final com.intellij.ide.coroutine.D session;

    /**
     * Holds one of three things: the caller's collection as given, a copy narrowed by the kind
     * filters, or the list returned when the constructor's last check is true.
     */
    @NotNull
    private final Collection<com.intellij.ide.k.a<?>> items;

    /**
     * Declared volatile, so a write from one thread is visible to reads on other threads without
     * locking.
     */
    @Nullable
    private volatile com.intellij.ide.k.a<?> currentDirectoryItem;

    /**
     * Stored from the constructor argument without a check; the key constructor also hands the
     * same host to the K, E and U items it builds, but not to the i item.
     */
    final kj host;

    /**
     * Filled by the static initializer with the unmasked chunks, indexed by the slot number that
     * decodeString derives from its arguments.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes
     * it, and from then on the interned result is returned directly.
     */
    private static final String[] decodedStrings;

    // The string table is stored as length-prefixed chunks, each masked with its own key.
    static {
        // Both loops write into this one array through the shared counter, so the first source
        // fills the low slots and the second continues where it stopped; together they may yield
        // at most 15 chunks.
        String[] strings = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first chunk's length is fixed here; each later length is the char that directly
        // follows the previous chunk.
        int chunkLength = 3;
        // Starting at -1 lets the increment at the loop top land on index 0 for the first chunk,
        // and step over the length char for every later chunk.
        int position = -1;
        while (true) {
            position++;
            // Chunks from the first source are unmasked with key 83.
            strings[count++] = unmask(data.substring(position, position + chunkLength), 83);
            position += chunkLength;
            // The loop stops once the position reaches the end of the data, so no length char is
            // read past the last chunk.
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        data = "";
        dataLength = data.length();
        // The second source starts with a chunk length of 10 ('\n') and unmasks with key 101, so
        // its chunks differ in masking from the first source's.
        chunkLength = '\n';
        position = -1;
        while (true) {
            position++;
            strings[count++] = unmask(data.substring(position, position + chunkLength), 101);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        encodedStrings = strings;
        // Same size as the table, so any slot index valid for encodedStrings is valid for the
        // cache too.
        decodedStrings = new String[15];
    }

    /**
     * Builds the default item set from one key. Each item receives the key XORed with its own
     * constant, so the four items and the delegated constructor all see different values.
     */
    RV(long key, @NotNull kj host, @NotNull com.intellij.ide.coroutine.D session) {
        // requireSession is evaluated before List.of, so a null session raises failure code 0
        // before any item is constructed. E takes its value split into bits 48-63, bits 32-47 and
        // bits 0-31. For example, 0x0001000200000003 splits into 1, 2 and 3.
        this(host, requireSession(session),
                List.of(new K(key ^ 0x679191a4b3b8L, session, host),
                        new E((char) ((key ^ 0x400d9abe61ecL) >>> 48), (char) ((key ^ 0x400d9abe61ecL) << 16 >>> 48),
                                host, session, (int) ((key ^ 0x400d9abe61ecL) << 32 >>> 32)),
                        new U(key ^ 0x4a3b6b98209cL, session, host),
                        new i(key ^ 0x73602e650d0cL, session)),
                key ^ 0x2d4ffebf3241L);
    }

    /**
     * Validates and stores its arguments, then narrows the item collection through up to three
     * reflective checks on an object obtained from the session. Any throwable, checked or not,
     * leaves through sneakyThrow unchanged.
     */
    protected RV(@NotNull kj host, @NotNull com.intellij.ide.coroutine.D session, Collection items, long key) {
        try {
            // Each step's method is chosen with its own derived key. The last key is also split
            // into high, middle and low parts, using the same 16/16/32-bit layout as the key
            // constructor.
            long directoryKey = key ^ 0x5250c9a6755cL;
            long firstCheckKey = key ^ 0x6c830692d7ceL;
            long secondCheckKey = key ^ 0x5635d29baccdL;
            long replaceCheckKey = key ^ 0x62a07eb56a43L;
            int replaceCheckHigh = (int) (replaceCheckKey >>> 48);
            int replaceCheckMiddle = (int) (replaceCheckKey << 16 >>> 48);
            int replaceCheckLow = (int) (replaceCheckKey << 32 >>> 32);
            // Whether this is null decides which filtering stages run below and how the two kind
            // predicates behave.
            com.intellij.ide.coroutine.T[] flags = kj.R_20();
            // The null checks come before any field assignment, so a null session or collection
            // raises failure code 1 or 2 through fail, as an IllegalArgumentException.
            if (session == null) {
                fail(1);
            }
            if (items == null) {
                fail(2);
            }
            this.host = host;
            this.session = session;
            // The object fetched from the session is the receiver of each check. It is fetched
            // again before each later check rather than reused.
            Object directory = invoke(session, com.jetbrains.codeWithMe.model.n.a(directoryKey),
                    com.jetbrains.codeWithMe.model.n.d(8305209120680284597L, key));
            boolean matches = (Boolean) invoke(directory, com.jetbrains.codeWithMe.model.n.a(firstCheckKey),
                    com.jetbrains.codeWithMe.model.n.d(8112959438121586195L, key));
            // With flags null this whole block is skipped, so K items are never filtered out and
            // matches keeps the first check's result for the E stage below.
            if (flags != null) {
                if (!matches) {
                    // Narrowing is three chained reflective calls. The first is on the collection,
                    // the second passes the kind predicate, and the third turns the result into a
                    // List that replaces items.
                    Object stream = invoke(items, com.jetbrains.codeWithMe.model.n.d(),
                            com.jetbrains.codeWithMe.model.n.d(8113226050503480293L, key));
                    Object filtered = invoke(stream,
                            com.jetbrains.codeWithMe.model.n.a((Predicate<com.intellij.ide.k.a>) RV::isNotKindK),
                            com.jetbrains.codeWithMe.model.n.d(8113046427367017233L, key));
                    items = (List) invoke(filtered, com.jetbrains.codeWithMe.model.n.d(),
                            com.jetbrains.codeWithMe.model.n.d(8113136128928581499L, key));
                }
                // After the K pass the object is fetched again, and the second check alone decides
                // whether E items are dropped next.
                directory = invoke(session, com.jetbrains.codeWithMe.model.n.a(directoryKey),
                        com.jetbrains.codeWithMe.model.n.d(8305209120680284597L, key));
                matches = (Boolean) invoke(directory, com.jetbrains.codeWithMe.model.n.a(secondCheckKey),
                        com.jetbrains.codeWithMe.model.n.d(8113357847694661378L, key));
            }
            // Example: with flags non-null and both checks false, the default set [K, E, U, i] is
            // narrowed to [U, i]; with the second check true it stays [E, U, i].
            if (!matches) {
                Object stream = invoke(items, com.jetbrains.codeWithMe.model.n.d(),
                        com.jetbrains.codeWithMe.model.n.d(8113226050503480293L, key));
                Object filtered = invoke(stream,
                        com.jetbrains.codeWithMe.model.n.a((Predicate<com.intellij.ide.k.a>) RV::isNotKindE),
                        com.jetbrains.codeWithMe.model.n.d(8113046427367017233L, key));
                items = (List) invoke(filtered, com.jetbrains.codeWithMe.model.n.d(),
                        com.jetbrains.codeWithMe.model.n.d(8113136128928581499L, key));
            }
            directory = invoke(session, com.jetbrains.codeWithMe.model.n.a(directoryKey),
                    com.jetbrains.codeWithMe.model.n.d(8305209120680284597L, key));
            // This static check receives the split key parts and the freshly fetched object. When
            // it is true, the narrowed items are discarded in favour of a list returned by a
            // reflective static call.
            boolean replaceItems = (Boolean) invoke(null,
                    com.jetbrains.codeWithMe.model.n.a((char) replaceCheckHigh, (char) replaceCheckMiddle, directory,
                            replaceCheckLow),
                    com.jetbrains.codeWithMe.model.n.d(8113256863578332631L, key));
            Collection result;
            if (replaceItems) {
                result = (List) invoke(null, com.jetbrains.codeWithMe.model.n.d(),
                        com.jetbrains.codeWithMe.model.n.d(8290086378521321635L, key));
            } else {
                result = items;
            }
            this.items = result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public com.intellij.ide.k.q getKey(long key) {
        try {
            Object target = com.jetbrains.codeWithMe.model.n.c(-2121111498350475914L, key).get(this);
            com.intellij.ide.k.q lc = (com.intellij.ide.k.q) invoke(target,
                    com.jetbrains.codeWithMe.model.n.a(key ^ 0x60284a90e756L),
                    com.jetbrains.codeWithMe.model.n.d(-2213460076288736321L, key));

            // A null is reported only for a non-negative key; for a negative key the null is
            // returned as is. The reflective static call receives code 3, one of the codes 3 to 8
            // that fail formats as an IllegalStateException.
            if (key >= 0 && lc == null) {
                invoke(null, com.jetbrains.codeWithMe.model.n.a(3),
                        com.jetbrains.codeWithMe.model.n.d(-2120472372341990635L, key));
            }

            return lc;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getName(long key) {
        try {
            Object licenseKey = invoke(this, com.jetbrains.codeWithMe.model.n.a(key ^ 0x697e10c1cf03L),
                    com.jetbrains.codeWithMe.model.n.d(3338224272354283725L, key));
            String name = (String) invoke(licenseKey, com.jetbrains.codeWithMe.model.n.a(key ^ 0x791f0a2aac9cL),
                    com.jetbrains.codeWithMe.model.n.d(3319081455523088649L, key));

            // Same guard as getKey, here with code 4: a null name is reported only when the key is
            // non-negative.
            if (key >= 0 && name == null) {
                invoke(null, com.jetbrains.codeWithMe.model.n.a(4),
                        com.jetbrains.codeWithMe.model.n.d(3283679255598683158L, key));
            }

            return name;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getTitle() {
        try {
            long key = 99601616481049L;
            Object licenseKey = invoke(this, com.jetbrains.codeWithMe.model.n.a(key ^ 0x8400949cb93L),
                    com.jetbrains.codeWithMe.model.n.d(3081483006901982301L, key));
            String title = (String) invoke(licenseKey, com.jetbrains.codeWithMe.model.n.a(key ^ 0x21baec78da7fL),
                    com.jetbrains.codeWithMe.model.n.d(3068767764574923578L, key));

            // Unlike getName, a null title is reported with code 5 without any key condition.
            if (title == null) {
                invoke(null, com.jetbrains.codeWithMe.model.n.a(5),
                        com.jetbrains.codeWithMe.model.n.d(2954812003854536838L, key));
            }

            return title;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Date getDate(char address, char tag, int value) {
        try {
            // address fills bits 48-63, tag fills bits 32-47, and value fills bits 0-31,
            // zero-extended by the shifts. Example: address 1, tag 2 and value -1 pack to
            // 0x00010002FFFFFFFF.
            long key = ((long) address << 48) | ((long) tag << 48) >>> 16 | ((long) value << 32) >>> 32;
            // Reverses the packing on the key XORed with a constant: bits 48-63 go into hi, bits
            // 32-47 into lo, and the low 32 bits into med.
            int hi = (int) ((key ^ 0x14c8fbd28134L) >>> 48);
            int lo = (int) ((key ^ 0x14c8fbd28134L) << 16 >>> 48);
            int med = (int) ((key ^ 0x14c8fbd28134L) << 32 >>> 32);

            Object licenseKey = invoke(this, com.jetbrains.codeWithMe.model.n.a((char) hi, (char) lo, med),
                    com.jetbrains.codeWithMe.model.n.d(-1784308603388493400L, key));
            Date date = (Date) invoke(licenseKey, com.jetbrains.codeWithMe.model.n.a(key ^ 0xbd529be9dbaL),
                    com.jetbrains.codeWithMe.model.n.d(-1959704127671526695L, key));

            // char is unsigned, so this test means tag is nonzero. With a zero tag a null date is
            // returned unreported; otherwise code 6 is passed on.
            if (tag > '\0' && date == null) {
                invoke(null, com.jetbrains.codeWithMe.model.n.a(6),
                        com.jetbrains.codeWithMe.model.n.d(-1959642443127677622L, key));
            }

            return date;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public com.intellij.ide.coroutine.D getSession(char address, char tag, int value) {
        try {
            long key = ((long) address << 48) | ((long) tag << 48) >>> 16 | ((long) value << 32) >>> 32;
            com.intellij.ide.coroutine.D descriptor = (com.intellij.ide.coroutine.D) com.jetbrains.codeWithMe.model.n
                    .c(7348531626329915933L, key).get(this);
            // Code 7 is reported whenever the result is null, whatever the arguments.
            if (descriptor == null) {
                invoke(null, com.jetbrains.codeWithMe.model.n.a(7),
                        com.jetbrains.codeWithMe.model.n.d(7348158650852711550L, key));
            }
            return descriptor;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public com.intellij.R.O.R findHandler(char address, char tag, int value) {
        try {
            long key = ((long) address << 48) | ((long) tag << 48) >>> 16 | ((long) value << 32) >>> 32;
            com.intellij.ide.coroutine.T[] flags = kj.R_20();
            com.intellij.ide.k.a directory = (com.intellij.ide.k.a) invoke(this,
                    com.jetbrains.codeWithMe.model.n.a(key ^ 0x2dd84b5ea0f9L),
                    com.jetbrains.codeWithMe.model.n.d(-6828325070716913707L, key));
            // For a non-negative value, the array returned by kj.R_20() itself serves as the
            // argument array of the final call.
            Object[] arguments = flags;

            // A negative value switches to the array from n.d(). The one exception is a null item
            // with flags non-null, which returns null without any call.
            if (value < 0) {
                if (arguments != null && directory == null) {
                    return null;
                }
                arguments = com.jetbrains.codeWithMe.model.n.d();
            }

            return (com.intellij.R.O.R) invoke(directory, arguments,
                    com.jetbrains.codeWithMe.model.n.d(-6807523203199770639L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Makes target the current item, may refresh it, and then releases the previously current item
     * according to its kind.
     */
    public void update(@Nullable char address, char tag, @Nullable com.intellij.ide.k.a target, int value, boolean deep) {
        try {
            long key = ((long) address << 48) | ((long) tag << 48) >>> 16 | ((long) value << 32) >>> 32;
            long refreshKey = key ^ 0x19ae3fd91d6fL;
            long reporterKey = key ^ 0x68b9db6d680cL;
            long sourceKey = key ^ 0x7c4cbfcc8ba8L;
            long reportKey = key ^ 0x72f2fb67a594L;
            long releaseKey = key ^ 0x444371bb6ea6L;
            // uKey and eKey are built with the same constant, so the U, E and i releases below
            // receive identical split parts.
            long uKey = key ^ 0x215e96b28ccaL;
            int uHigh = (int) (uKey >>> 48);
            int uMiddle = (int) (uKey << 16 >>> 48);
            int uLow = (int) (uKey << 32 >>> 32);
            long eKey = key ^ 0x215e96b28ccaL;
            int eHigh = (int) (eKey >>> 48);
            int eMiddle = (int) (eKey << 16 >>> 48);
            int eLow = (int) (eKey << 32 >>> 32);
            com.intellij.ide.coroutine.T[] flags = kj.R_20();
            // The previous value is read before the new one is written, so the release steps below
            // act on the item being replaced, never on target.
            com.intellij.ide.k.a directory = (com.intellij.ide.k.a) com.jetbrains.codeWithMe.model.n
                    .c(7582667254196633899L, key).get(this);
            com.jetbrains.codeWithMe.model.n.c(7582667254196633899L, key).set(this, target);

            // With flags non-null and deep true, a zero tag returns right after storing target,
            // which skips both refresh and release. A nonzero tag refreshes only when target is a
            // V.
            boolean refresh = deep;
            if (flags != null && deep) {
                if (tag <= '\0') {
                    return;
                }
                refresh = target instanceof com.intellij.ide.coroutine.V;
            }

            if (refresh) {
                // The handler is obtained from target and handed back to it, together with
                // refreshKey, in the call made on target as a V.
                com.intellij.R.O.R handler = (com.intellij.R.O.R) invoke(target, com.jetbrains.codeWithMe.model.n.d(),
                        com.jetbrains.codeWithMe.model.n.d(7674033316604711944L, key));
                try {
                    com.intellij.ide.coroutine.V group = (com.intellij.ide.coroutine.V) target;
                    invoke(group, com.jetbrains.codeWithMe.model.n.a(handler, refreshKey),
                            com.jetbrains.codeWithMe.model.n.d(7582765147287135918L, key));
                } catch (RG e) {
                    Logger logger = (Logger) com.jetbrains.codeWithMe.model.n.c(7708789329010962614L, key).get(null);
                    String message = e.getMessage();
                    // With flags non-null, a missing exception message is replaced by a decoded
                    // default, so the logged text does not end in null.
                    if (flags != null) {
                        message = message == null
                                ? decodeString(125958270 + (char) -9778, -125958270 + -(char) -15425, (int) key)
                                : e.getMessage();
                    }
                    logger.error(decodeString(125958270 + (char) -9777, 125958270 + (char) -309, (int) key) + message, e);
                    // The reporter is reached through an owner read from this instance. The report
                    // call receives a source object from this instance, reportKey and the caught
                    // exception.
                    Object owner = com.jetbrains.codeWithMe.model.n.c(7582812637199036492L, key).get(this);
                    Object reporter = invoke(owner, com.jetbrains.codeWithMe.model.n.a(reporterKey),
                            com.jetbrains.codeWithMe.model.n.d(7662622193484867616L, key));
                    Object source = invoke(this, com.jetbrains.codeWithMe.model.n.a(sourceKey),
                            com.jetbrains.codeWithMe.model.n.d(7708144388354790502L, key));
                    invoke(reporter, com.jetbrains.codeWithMe.model.n.a(source, reportKey, e),
                            com.jetbrains.codeWithMe.model.n.d(7582890397270013366L, key));
                }
            }

            // tag >= '\0' holds for every char, so with flags non-null, choosing the item that is
            // already current ends here and that item is not released.
            if (tag >= '\0' && flags != null && directory == target) {
                return;
            }

            // release the previously current item according to its kind
            boolean matches = directory instanceof Q;
            // Release checks run in the order Q, U, E, i. The first kind that matches gets its
            // release call, and update returns right after it.
            if (tag >= '\0' && flags != null) {
                if (matches) {
                    invoke((Q) directory, com.jetbrains.codeWithMe.model.n.a(releaseKey),
                            com.jetbrains.codeWithMe.model.n.d(7689133989505345940L, key));
                    return;
                }
                matches = directory instanceof U;
            }

            // This needs a nonzero tag. With a zero tag the block is skipped while matches still
            // holds the false Q result, so U and E items get no release and only the i check
            // follows.
            if (tag > '\0' && flags != null) {
                if (matches) {
                    // The U and E releases both pass the split parts with null in the third
                    // position, while the Q release passes only releaseKey.
                    invoke((U) directory, com.jetbrains.codeWithMe.model.n.a((char) uHigh, (char) uMiddle, null, uLow),
                            com.jetbrains.codeWithMe.model.n.d(7658315205433306795L, key));
                    return;
                }
                matches = directory instanceof E;
            }

            if (flags != null) {
                if (matches) {
                    invoke((E) directory, com.jetbrains.codeWithMe.model.n.a((char) eHigh, (char) eMiddle, null, eLow),
                            com.jetbrains.codeWithMe.model.n.d(7685608318380150504L, key));
                    return;
                }
                // address is a char and is never negative, so this return is not taken and the i
                // check follows.
                if (address < '\0') {
                    return;
                }
                matches = directory instanceof i;
            }

            if (!matches) {
                return;
            }
            invoke((i) directory, com.jetbrains.codeWithMe.model.n.a((char) eHigh, (char) eMiddle, null, eLow),
                    com.jetbrains.codeWithMe.model.n.d(7685608318380150504L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public com.intellij.ide.k.a getCurrentItem(long key) {
        try {
            return (com.intellij.ide.k.a) com.jetbrains.codeWithMe.model.n.c(160814000732301867L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Collection getItems(long key) {
        try {
            Collection items = (Collection) com.jetbrains.codeWithMe.model.n.c(-1911363983756302855L, key).get(this);
            // Same guard as getKey: a null collection is reported with code 8 only when the key is
            // non-negative.
            if (key >= 0 && items == null) {
                invoke(null, com.jetbrains.codeWithMe.model.n.a(8),
                        com.jetbrains.codeWithMe.model.n.d(-1910655759979799300L, key));
            }
            return items;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Walks the collection returned by a reflective call on this instance, driving the iterator
     * entirely through reflective calls. It returns null once hasNext is false, so an empty
     * collection yields null straight away.
     */
    public com.intellij.ide.k.a findItemOf(Class type, long key) {
        try {
            com.intellij.ide.coroutine.T[] flags = kj.R_20();
            Object items = invoke(this, com.jetbrains.codeWithMe.model.n.a(key ^ 0x2c1e10ffd862L),
                    com.jetbrains.codeWithMe.model.n.d(4528175314767178087L, key));
            Iterator iterator = (Iterator) invoke(items, com.jetbrains.codeWithMe.model.n.d(),
                    com.jetbrains.codeWithMe.model.n.d(4493604839745887967L, key));
            while (true) {
                boolean hasNext = (Boolean) invoke(iterator, com.jetbrains.codeWithMe.model.n.d(),
                        com.jetbrains.codeWithMe.model.n.d(4493889743551293236L, key));
                if (!hasNext) {
                    return null;
                }
                com.intellij.ide.k.a item = (com.intellij.ide.k.a) invoke(iterator, com.jetbrains.codeWithMe.model.n.d(),
                        com.jetbrains.codeWithMe.model.n.d(4494009518168359483L, key));
                if (key < 0L) {
                    Object result = type;
                    return (com.intellij.ide.k.a) result;
                }
                // With flags non-null, items whose class is not assignable to type are skipped:
                // for items [K, E] and type E, the loop passes K and returns the E. With flags
                // null the first item is returned through type.cast.
                if (flags == null || type.isAssignableFrom(item.getClass())) {
                    return (com.intellij.ide.k.a) type.cast(item);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the session unchanged so the check can sit inside the this(...) argument list; for
     * null it throws IllegalArgumentException through fail(0).
     */
    private static com.intellij.ide.coroutine.D requireSession(com.intellij.ide.coroutine.D session) {
        if (session == null) {
            fail(0);
        }
        return session;
    }

    /**
     * With flags non-null this returns true for anything other than an E, which lets the
     * constructor's filter drop E items. With flags null it returns true only for E items.
     */
    private static boolean isNotKindE(com.intellij.ide.k.a item) {
        com.intellij.ide.coroutine.T[] flags = kj.R_20();
        boolean result = item instanceof E;
        if (flags != null) {
            result = !result;
        }
        return result;
    }

    /**
     * Mirror of isNotKindE for K: with flags non-null it keeps everything except K items, and with
     * flags null it keeps only K items.
     */
    private static boolean isNotKindK(com.intellij.ide.k.a item) {
        com.intellij.ide.coroutine.T[] flags = kj.R_20();
        boolean result = item instanceof K;
        if (flags != null) {
            result = !result;
        }
        return result;
    }

    /**
     * Never returns normally. It builds a format string and an argument array from decoded strings
     * according to the code, then throws IllegalStateException for codes 3 to 8 and
     * IllegalArgumentException for any other code.
     */
    private static void fail(int code) {
        long key = 85593403138333L;
        com.intellij.ide.coroutine.T[] flags = kj.R_20();
        String message;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Codes 3 to 8 share one format string; every other code, including 0, 1 and 2,
                // uses a second one.
                message = decodeString(1000064100 + 21516, 1000064100 + (char) -23850, (int) key);
                break;
            default:
                message = decodeString(1000064100 + 21517, -1000064100 - 20207, (int) key);
                break;
        }
        // With flags non-null the array holds 2 arguments for codes 3 to 8 and 3 otherwise. With
        // flags null its length is the code value itself.
        int size = code;
        if (flags != null) {
            switch (code) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] arrobject = new Object[size];
        // Slot 0 is filled only when flags is non-null. Code 2 has its own string, codes 3 to 8
        // share one, and every remaining code shares a third.
        if (flags != null) {
            switch (code) {
                case 2:
                    arrobject[0] = decodeString(1000064100 + 21522, -1000064100 - 25045, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    arrobject[0] = decodeString(1000064100 + 21521, -1000064100 - 24948, (int) key);
                    break;
                default:
                    arrobject[0] = decodeString(1000064100 + 21523, 1000064100 + (char) -22852, (int) key);
                    break;
            }
        }
        // without flags each assignment falls through to the next one
        switch (code) {
            // Slot 1 gets a string chosen per code, and codes outside 3 to 8 enter at default. For
            // example, code 6 with flags non-null stores the case-6 string and breaks.
            default:
                arrobject[1] = decodeString(1000064100 + 21520, -1000064100 + -(char) -26374, (int) key);
                if (flags != null) {
                    break;
                }
            case 3:
                arrobject[1] = decodeString(1000064100 + 21527, -1000064100 + -(char) -20733, (int) key);
                if (flags != null) {
                    break;
                }
            case 4:
                arrobject[1] = decodeString(1000064100 + 21526, -1000064100 - 18275, (int) key);
                if (flags != null) {
                    break;
                }
            case 5:
                arrobject[1] = decodeString(1000064100 + 21525, 1000064100 + 15945, (int) key);
                if (flags != null) {
                    break;
                }
            case 6:
                arrobject[1] = decodeString(1000064100 + 21524, -1000064100 + -(char) -24499, (int) key);
                if (flags != null) {
                    break;
                }
            case 7:
                arrobject[1] = decodeString(1000064100 + 21531, -1000064100 + -(char) -27409, (int) key);
                if (flags != null) {
                    break;
                }
            case 8:
                arrobject[1] = decodeString(1000064100 + 21530, 1000064100 + 21019, (int) key);
        }
        // Slot 2 is written only for codes outside 3 to 8, matching the length-3 array chosen
        // above when flags is non-null.
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                arrobject[2] = decodeString(1000064100 + 21529, -1000064100 - 25574, (int) key);
                break;
        }
        // Example: code 1 with flags non-null formats the second message with three arguments and
        // ends in IllegalArgumentException. Code 7 formats the first message with two arguments
        // and ends in IllegalStateException.
        String formatted = String.format(message, arrobject);
        RuntimeException exception;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                exception = new IllegalStateException(formatted);
                break;
            default:
                exception = new IllegalArgumentException(formatted);
                break;
        }
        throw exception;
    }

    /**
     * XORs each char with the key combined with a mask that repeats every seven positions. The
     * result is then interned, so equal strings share one instance.
     */
    private static String unmask(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // The do-while touches index 0 before testing the length, so chunk must hold at least one
        // char.
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 65;
                    break;
            }
            // Example with key 83: position 0 is XORed with 83 ^ 1 = 82, position 5 with 83 ^ 83 =
            // 0 and so stays unchanged, and position 7 starts the cycle again at 82.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Maps its arguments to a table slot, decodes that slot on first use and caches the result. A
     * later call that hits the same slot gets the cached string even if its tag differs.
     */
    private static String decodeString(int address, int tag, int value) {
        // Only the low 16 bits of address ^ value ^ 0xffffb96e form the slot, and that slot must
        // fall inside the 15-entry table.
        int version = (address ^ value ^ 0xffffb96e) & 0xffff;

        if (decodedStrings[version] == null) {
            char[] encoded = encodedStrings[version].toCharArray();

            int k = 0;
            // The starting byte k comes from a fixed 256-entry lookup keyed by the low byte of the
            // first encoded char; that char is itself decoded in the loop below.
            switch (encoded[0] & 0xff) {
                case 0:
                    k = 4;
                    break;
                case 1:
                    k = 75;
                    break;
                case 2:
                    k = 245;
                    break;
                case 3:
                    k = 93;
                    break;
                case 4:
                    k = 115;
                    break;
                case 5:
                    k = 78;
                    break;
                case 6:
                    k = 128;
                    break;
                case 7:
                    k = 91;
                    break;
                case 8:
                    k = 98;
                    break;
                case 9:
                    k = 215;
                    break;
                case 10:
                    k = 223;
                    break;
                case 11:
                    k = 207;
                    break;
                case 12:
                    k = 96;
                    break;
                case 13:
                    k = 199;
                    break;
                case 14:
                    k = 174;
                    break;
                case 15:
                    k = 178;
                    break;
                case 16:
                    k = 66;
                    break;
                case 17:
                    k = 7;
                    break;
                case 18:
                    k = 212;
                    break;
                case 19:
                    k = 122;
                    break;
                case 20:
                    k = 89;
                    break;
                case 21:
                    k = 37;
                    break;
                case 22:
                    k = 23;
                    break;
                case 23:
                    k = 45;
                    break;
                case 24:
                    k = 56;
                    break;
                case 25:
                    k = 246;
                    break;
                case 26:
                    k = 147;
                    break;
                case 27:
                    k = 146;
                    break;
                case 28:
                    k = 144;
                    break;
                case 29:
                    k = 187;
                    break;
                case 30:
                    k = 77;
                    break;
                case 31:
                    k = 208;
                    break;
                case 32:
                    k = 221;
                    break;
                case 33:
                    k = 216;
                    break;
                case 34:
                    k = 32;
                    break;
                case 35:
                    k = 120;
                    break;
                case 36:
                    k = 138;
                    break;
                case 37:
                    k = 9;
                    break;
                case 38:
                    k = 24;
                    break;
                case 39:
                    k = 68;
                    break;
                case 40:
                    k = 123;
                    break;
                case 41:
                    k = 154;
                    break;
                case 42:
                    k = 5;
                    break;
                case 43:
                    k = 108;
                    break;
                case 44:
                    k = 222;
                    break;
                case 45:
                    k = 127;
                    break;
                case 46:
                    k = 139;
                    break;
                case 47:
                    k = 206;
                    break;
                case 48:
                    k = 243;
                    break;
                case 49:
                    k = 90;
                    break;
                case 50:
                    k = 21;
                    break;
                case 51:
                    k = 117;
                    break;
                case 52:
                    k = 200;
                    break;
                case 53:
                    k = 110;
                    break;
                case 54:
                    k = 55;
                    break;
                case 55:
                    k = 40;
                    break;
                case 56:
                    k = 242;
                    break;
                case 57:
                    k = 58;
                    break;
                case 58:
                    k = 13;
                    break;
                case 59:
                    k = 236;
                    break;
                case 60:
                    k = 230;
                    break;
                case 61:
                    k = 131;
                    break;
                case 62:
                    k = 1;
                    break;
                case 63:
                    k = 63;
                    break;
                case 64:
                    k = 155;
                    break;
                case 65:
                    k = 250;
                    break;
                case 66:
                    k = 158;
                    break;
                case 67:
                    k = 219;
                    break;
                case 68:
                    k = 181;
                    break;
                case 69:
                    k = 164;
                    break;
                case 70:
                    k = 235;
                    break;
                case 71:
                    k = 203;
                    break;
                case 72:
                    k = 150;
                    break;
                case 73:
                    k = 34;
                    break;
                case 74:
                    k = 69;
                    break;
                case 75:
                    k = 54;
                    break;
                case 76:
                    k = 88;
                    break;
                case 77:
                    k = 170;
                    break;
                case 78:
                    k = 41;
                    break;
                case 79:
                    k = 15;
                    break;
                case 80:
                    k = 153;
                    break;
                case 81:
                    k = 86;
                    break;
                case 82:
                    k = 42;
                    break;
                case 83:
                    k = 247;
                    break;
                case 84:
                    k = 172;
                    break;
                case 85:
                    k = 36;
                    break;
                case 86:
                    k = 84;
                    break;
                case 87:
                    k = 71;
                    break;
                case 88:
                    k = 102;
                    break;
                case 89:
                    k = 14;
                    break;
                case 90:
                    k = 162;
                    break;
                case 91:
                    k = 213;
                    break;
                case 92:
                    k = 12;
                    break;
                case 93:
                    k = 31;
                    break;
                case 94:
                    k = 72;
                    break;
                case 95:
                    k = 205;
                    break;
                case 96:
                    k = 142;
                    break;
                case 97:
                    k = 228;
                    break;
                case 98:
                    k = 252;
                    break;
                case 99:
                    k = 157;
                    break;
                case 100:
                    k = 60;
                    break;
                case 101:
                    k = 119;
                    break;
                case 102:
                    k = 18;
                    break;
                case 103:
                    k = 159;
                    break;
                case 104:
                    k = 239;
                    break;
                case 105:
                    k = 217;
                    break;
                case 106:
                    k = 46;
                    break;
                case 107:
                    k = 67;
                    break;
                case 108:
                    k = 2;
                    break;
                case 109:
                    k = 10;
                    break;
                case 110:
                    k = 176;
                    break;
                case 111:
                    k = 3;
                    break;
                case 112:
                    k = 251;
                    break;
                case 113:
                    k = 51;
                    break;
                case 114:
                    k = 143;
                    break;
                case 115:
                    k = 253;
                    break;
                case 116:
                    k = 182;
                    break;
                case 117:
                    k = 175;
                    break;
                case 118:
                    k = 133;
                    break;
                case 119:
                    k = 202;
                    break;
                case 120:
                    k = 180;
                    break;
                case 121:
                    k = 38;
                    break;
                case 122:
                    k = 104;
                    break;
                case 123:
                    k = 211;
                    break;
                case 124:
                    k = 238;
                    break;
                case 125:
                    k = 161;
                    break;
                case 126:
                    k = 237;
                    break;
                case 127:
                    k = 255;
                    break;
                case 128:
                    k = 33;
                    break;
                case 129:
                    k = 114;
                    break;
                case 130:
                    k = 124;
                    break;
                case 131:
                    k = 137;
                    break;
                case 132:
                    k = 248;
                    break;
                case 133:
                    k = 184;
                    break;
                case 134:
                    k = 28;
                    break;
                case 135:
                    k = 106;
                    break;
                case 136:
                    k = 231;
                    break;
                case 137:
                    k = 92;
                    break;
                case 138:
                    k = 135;
                    break;
                case 139:
                    k = 201;
                    break;
                case 140:
                    k = 44;
                    break;
                case 141:
                    k = 125;
                    break;
                case 142:
                    k = 94;
                    break;
                case 143:
                    k = 195;
                    break;
                case 144:
                    k = 140;
                    break;
                case 145:
                    k = 19;
                    break;
                case 146:
                    k = 73;
                    break;
                case 147:
                    k = 85;
                    break;
                case 148:
                    k = 148;
                    break;
                case 149:
                    k = 59;
                    break;
                case 150:
                    k = 209;
                    break;
                case 151:
                    k = 76;
                    break;
                case 152:
                    k = 134;
                    break;
                case 153:
                    k = 111;
                    break;
                case 154:
                    k = 241;
                    break;
                case 155:
                    k = 105;
                    break;
                case 156:
                    k = 25;
                    break;
                case 157:
                    k = 6;
                    break;
                case 158:
                    k = 16;
                    break;
                case 159:
                    k = 145;
                    break;
                case 160:
                    k = 186;
                    break;
                case 161:
                    k = 196;
                    break;
                case 162:
                    k = 65;
                    break;
                case 163:
                    k = 194;
                    break;
                case 164:
                    k = 27;
                    break;
                case 165:
                    k = 95;
                    break;
                case 166:
                    k = 151;
                    break;
                case 167:
                    k = 193;
                    break;
                case 168:
                    k = 22;
                    break;
                case 169:
                    k = 132;
                    break;
                case 170:
                    k = 165;
                    break;
                case 171:
                    k = 177;
                    break;
                case 172:
                    k = 112;
                    break;
                case 173:
                    k = 100;
                    break;
                case 174:
                    k = 218;
                    break;
                case 175:
                    k = 80;
                    break;
                case 176:
                    k = 171;
                    break;
                case 177:
                    k = 30;
                    break;
                case 178:
                    k = 107;
                    break;
                case 179:
                    k = 168;
                    break;
                case 180:
                    k = 0;
                    break;
                case 181:
                    k = 118;
                    break;
                case 182:
                    k = 39;
                    break;
                case 183:
                    k = 121;
                    break;
                case 184:
                    k = 240;
                    break;
                case 185:
                    k = 116;
                    break;
                case 186:
                    k = 192;
                    break;
                case 187:
                    k = 57;
                    break;
                case 188:
                    k = 234;
                    break;
                case 189:
                    k = 74;
                    break;
                case 190:
                    k = 166;
                    break;
                case 191:
                    k = 210;
                    break;
                case 192:
                    k = 97;
                    break;
                case 193:
                    k = 99;
                    break;
                case 194:
                    k = 49;
                    break;
                case 195:
                    k = 101;
                    break;
                case 196:
                    k = 52;
                    break;
                case 197:
                    k = 11;
                    break;
                case 198:
                    k = 81;
                    break;
                case 199:
                    k = 156;
                    break;
                case 200:
                    k = 190;
                    break;
                case 201:
                    k = 87;
                    break;
                case 202:
                    k = 103;
                    break;
                case 203:
                    k = 130;
                    break;
                case 204:
                    k = 233;
                    break;
                case 205:
                    k = 79;
                    break;
                case 206:
                    k = 61;
                    break;
                case 207:
                    k = 82;
                    break;
                case 208:
                    k = 129;
                    break;
                case 209:
                    k = 214;
                    break;
                case 210:
                    k = 17;
                    break;
                case 211:
                    k = 160;
                    break;
                case 212:
                    k = 8;
                    break;
                case 213:
                    k = 204;
                    break;
                case 214:
                    k = 141;
                    break;
                case 215:
                    k = 163;
                    break;
                case 216:
                    k = 254;
                    break;
                case 217:
                    k = 20;
                    break;
                case 218:
                    k = 26;
                    break;
                case 219:
                    k = 224;
                    break;
                case 220:
                    k = 136;
                    break;
                case 221:
                    k = 64;
                    break;
                case 222:
                    k = 191;
                    break;
                case 223:
                    k = 179;
                    break;
                case 224:
                    k = 189;
                    break;
                case 225:
                    k = 50;
                    break;
                case 226:
                    k = 227;
                    break;
                case 227:
                    k = 173;
                    break;
                case 228:
                    k = 198;
                    break;
                case 229:
                    k = 244;
                    break;
                case 230:
                    k = 188;
                    break;
                case 231:
                    k = 167;
                    break;
                case 232:
                    k = 229;
                    break;
                case 233:
                    k = 109;
                    break;
                case 234:
                    k = 152;
                    break;
                case 235:
                    k = 53;
                    break;
                case 236:
                    k = 185;
                    break;
                case 237:
                    k = 62;
                    break;
                case 238:
                    k = 35;
                    break;
                case 239:
                    k = 149;
                    break;
                case 240:
                    k = 232;
                    break;
                case 241:
                    k = 113;
                    break;
                case 242:
                    k = 126;
                    break;
                case 243:
                    k = 226;
                    break;
                case 244:
                    k = 183;
                    break;
                case 245:
                    k = 249;
                    break;
                case 246:
                    k = 29;
                    break;
                case 247:
                    k = 70;
                    break;
                case 248:
                    k = 83;
                    break;
                case 249:
                    k = 169;
                    break;
                case 250:
                    k = 48;
                    break;
                case 251:
                    k = 197;
                    break;
                case 252:
                    k = 43;
                    break;
                case 253:
                    k = 220;
                    break;
                case 254:
                    k = 47;
                    break;
                case 255:
                    k = 225;
            }

            // k1 and k2 are the low byte and the second byte of tag ^ value, each minus k and
            // wrapped into 0..255. Example: seed 0x1234 with k 0x10 gives k1 0x24 and k2 0x02, and
            // a low byte 0x05 with k 0x10 gives -11, wrapped to 245.
            int seed = tag ^ value;
            int k1 = (seed & 0xff) - k;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((seed & 0xffff) >>> 8) - k;
            if (k2 < 0) {
                k2 += 256;
            }
            // Even positions use k1 and odd positions k2. After each char the key is rotated right
            // three bits within a byte and XORed with the decoded char, masked to 0..255, so each
            // output depends on every earlier char of the same parity. Example: k1 0x24 rotates to
            // 0x84 before that XOR.
            for (int i = 0; i < encoded.length; ++i) {
                if (i % 2 == 0) {
                    encoded[i] = (char) (encoded[i] ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ encoded[i]) & 0xff;
                } else {
                    encoded[i] = (char) (encoded[i] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ encoded[i]) & 0xff;
                }
            }
            // Interned so that every caller reading this slot shares one String instance.
            decodedStrings[version] = new String(encoded).intern();
        }
        return decodedStrings[version];
    }

    // Reflective call that rethrows the exception thrown by the target itself.
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            // Callers pass null as the receiver for static targets. Reflective errors other than
            // InvocationTargetException, such as IllegalAccessException, propagate unchanged.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each throw sneakyThrow(t) site, T is inferred as RuntimeException, so checked
        // exceptions escape undeclared. The RuntimeException return type lets callers write throw
        // so the compiler sees that path end.
        throw (T) thrown;
    }
}
