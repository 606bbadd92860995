package com.intellij.ide.k.h.k;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.n;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class K extends Y implements H {

    @NotNull
    private static final D<@NotNull Boolean> g;

    @NotNull
    private static final D<@NotNull Boolean> j;

    @Nullable
    private RY t;

    private static final String[] a;
    private static final String[] b;

    // Decodes the packed string table that a(int, int, int) reads from.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0019';
        int offset = -1;
        int key = 86;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 21;
            lastPart = true;
        }
        a = decoded;
        b = new String[11];
        g = new D<>();
        j = new D<>();
    }

    // The key packs the two char arguments and the int argument passed to the super constructor.
    K(@NotNull com.intellij.ide.coroutine.T token, @NotNull com.intellij.ide.k.q licenseKey,
      @NotNull com.intellij.ide.remote.RN clientModel, @NotNull long l,
      @NotNull com.intellij.ide.coroutine.R.b clientSettings, @NotNull com.intellij.ide.remote.Rd panelOwner) {
        super(token, licenseKey, (char) ((l ^ 0x555202cb488eL) >>> 48), clientModel,
                (char) ((l ^ 0x555202cb488eL) << 16 >>> 48), clientSettings, panelOwner,
                (int) ((l ^ 0x555202cb488eL) << 32 >>> 32));
        long initKey = l ^ 0x15ce32386b68L;
        try {
            Object[] args = n.a(initKey);
            Method method = n.d(-5589541702646253528L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void T(long l) {
        try {
            long setKey = l ^ 0x163b42079c9bL;
            long readKey = l ^ 0x5be304262355L;
            long messageKey = l ^ 0x3b60fdb6e791L;
            long linkKey = l ^ 0x76f82646842L;
            long splitKey = l ^ 0x1983175ba470L;
            int keyHigh = (int) (splitKey >>> 48);
            int keyMid = (int) (splitKey << 16 >>> 48);
            int keyLow = (int) (splitKey << 32 >>> 32);
            long toggleKey = l ^ 0x503ec2a91f95L;
            long listenerKey = l ^ 0x312616893044L;
            long pairKey = l ^ 0x6ca92c6aa5f7L;
            Object[] args;
            Method method;

            args = n.a(n.c(-2861034064276215226L, l).get(null), setKey, Boolean.valueOf(false));
            method = n.d(-2626801997102431904L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a(n.c(-2807088612844779477L, l).get(null), setKey, Boolean.valueOf(false));
            method = n.d(-2626801997102431904L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a(n.c(-2806937073605085425L, l).get(null), setKey, Boolean.valueOf(false));
            method = n.d(-2626801997102431904L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object property = n.c(-2861053067749472258L, l).get(null);
            args = n.d();
            method = n.d(-2817844282422576700L, l);
            Object initial;
            try {
                initial = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a(property, setKey, initial);
            method = n.d(-2626801997102431904L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object holder = n.c(-2837888724576314764L, l).get(this);
            args = n.a(readKey);
            method = n.d(-2805928035960789508L, l);
            Object items;
            try {
                items = method.invoke(holder, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a(items);
            method = n.d(-2632842345876313897L, l);
            Object stream;
            try {
                stream = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a((Function<com.intellij.ide.remote.RX, String>) com.intellij.ide.remote.RX::h);
            method = n.d(-2632855657559514974L, l);
            Object mapped;
            try {
                mapped = method.invoke(stream, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a("");
            method = n.d(-2746436360687658687L, l);
            Object joined;
            try {
                joined = method.invoke(mapped, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String details = (String) joined;

            Object linkProperty = n.c(-2862813448802739222L, l).get(null);
            args = n.a(a(-2020050840 - 21683, -2020050840 - 7974, (int) l), messageKey, new Object[0]);
            method = n.d(-2625664008116104532L, l);
            String linkText;
            try {
                linkText = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a(linkProperty, setKey, new t(linkText, linkKey, AllIcons.Ide.External_link_arrow, details));
            method = n.d(-2626801997102431904L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object setProperty = n.c(-2861207232720304910L, l).get(null);
            args = n.a(n.c(-2880152235063579997L, l).get(null), n.c(-2882210372536481296L, l).get(null),
                    n.c(-2882253871726323669L, l).get(null), n.c(-2882072083564166418L, l).get(null));
            method = n.d(-2788390864815095455L, l);
            Object values;
            try {
                values = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = n.a(setProperty, setKey, values);
            method = n.d(-2626801997102431904L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            args = n.a((char) keyHigh, (char) keyMid, keyLow,
                    n.c(-2863087571031047466L, l).get(null),
                    n.c(-2861053067749472258L, l).get(null),
                    (Function<Set, Boolean>) set -> {
                        try {
                            long seed = 35987445170638L;
                            String[] marker = D.R();
                            Object[] callArgs = n.d();
                            Method call = n.d(-4610562551749479534L, seed);
                            boolean result;
                            try {
                                result = (Boolean) call.invoke(set, callArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (marker == null) {
                                result = !result;
                            }
                            return result;
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            method = n.d(-2848269501681786247L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            args = n.a(toggleKey,
                    n.c(-2861034064276215226L, l).get(null),
                    n.c(-2841051549960635852L, l).get(null),
                    n.c(-2861053067749472258L, l).get(null),
                    (BiFunction<L, Set, Boolean>) (state, set) -> {
                        try {
                            long seed = 91524230987425L;
                            long checkKey = seed ^ 0x798ab8af7a95L;
                            long kindKey = seed ^ 0x4720aaf593fdL;
                            int kindHigh = (int) (kindKey >>> 48);
                            int kindMid = (int) (kindKey << 16 >>> 48);
                            int kindLow = (int) (kindKey << 32 >>> 32);
                            String[] marker = D.R();
                            Object current = state;
                            if (marker == null) {
                                if (current == null) {
                                    return false;
                                }
                                Object[] callArgs = n.a(checkKey);
                                Method call = n.d(-4840272046255256977L, seed);
                                boolean skipped;
                                try {
                                    skipped = (Boolean) call.invoke(current, callArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (skipped) {
                                    return false;
                                }
                                callArgs = n.a((char) kindHigh, (char) kindMid, kindLow);
                                call = n.d(-4840912376372011829L, seed);
                                try {
                                    current = call.invoke(state, callArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            if (current != (com.intellij.ide.coroutine.R.e) n.c(-4614292601407909113L, seed).get(null)) {
                                return false;
                            }
                            Object[] callArgs = n.d();
                            Method call = n.d(-4653187848652681987L, seed);
                            boolean empty;
                            try {
                                empty = (Boolean) call.invoke(set, callArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (marker != null) {
                                return empty;
                            }
                            return !empty;
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            method = n.d(-2847719077143467389L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            args = n.a(n.c(-2853370114769312677L, l).get(null), listenerKey, (Consumer<Rl>) rl -> {
                try {
                    long seed = 51783755437500L;
                    long listKey = seed ^ 0x7f35b6b7ff14L;
                    String[] marker = D.R();
                    if (marker == null && rl == null) {
                        return;
                    }
                    Object[] listenerArgs = n.a(n.c(1675102028731570956L, seed).get(null), listKey,
                            (Consumer<RY>) ry -> {
                                try {
                                    long innerSeed = 42361278364004L;
                                    long handlerKey = innerSeed ^ 0x1a769ed8c012L;
                                    long defaultKey = innerSeed ^ 0x230afd047bcbL;
                                    String[] innerMarker = D.R();
                                    if (innerMarker == null && ry instanceof H) {
                                        Object[] handlerArgs = n.a(handlerKey);
                                        Method handler = n.d(-392400806887409540L, innerSeed);
                                        try {
                                            handler.invoke(this, handlerArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    } else {
                                        Object[] handlerArgs = n.a(defaultKey);
                                        Method handler = n.d(-392322543924675704L, innerSeed);
                                        try {
                                            handler.invoke(this, handlerArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    n.c(-395233769244411150L, innerSeed).set(this, ry);
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                    Method register = n.d(1717054809408578375L, seed);
                    try {
                        register.invoke(rl, listenerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            method = n.d(-2636760725696527598L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            args = n.a(n.c(-2861034064276215226L, l).get(null), n.c(-2807088612844779477L, l).get(null),
                    (Consumer<Pair>) pair -> {
                        try {
                            long seed = 19764692434444L;
                            long flagKey = seed ^ 0x4287c9b8243aL;
                            long finishKey = seed ^ 0x3b9e7b8fa308L;
                            int finishHigh = (int) (finishKey >>> 48);
                            int finishMid = (int) (finishKey << 16 >>> 48);
                            int finishLow = (int) (finishKey << 32 >>> 32);
                            String[] marker = D.R();
                            boolean value = (Boolean) pair.getFirst();
                            if (marker == null) {
                                if (!value) {
                                    return;
                                }
                                value = (Boolean) pair.getSecond();
                                if (!value) {
                                    return;
                                }
                                Object[] flagArgs = n.a(n.c(-4761517117021645841L, seed).get(null), flagKey);
                                Method flag = n.d(-4647333381212660597L, seed);
                                Object flagValue;
                                try {
                                    flagValue = flag.invoke(this, flagArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                value = (Boolean) flagValue;
                            }
                            if (!value) {
                                return;
                            }
                            Object[] finishArgs = n.a((char) finishHigh, (char) finishMid, finishLow);
                            Method finish = n.d(-4763466668557941401L, seed);
                            try {
                                finish.invoke(this, finishArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, pairKey);
            method = n.d(-2644392024552044118L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void p(long l) {
        try {
            long setKey = l ^ 0x4bc1a44a7f01L;
            long readKey = l ^ 0x6f8f84eaa340L;
            long splitKey = l ^ 0x28ec9199142aL;
            int keyHigh = (int) (splitKey >>> 48);
            int keyMid = (int) (splitKey << 16 >>> 48);
            int keyLow = (int) (splitKey << 32 >>> 32);
            String[] marker = D.R();
            boolean ownerIsT = n.c(4220368238852864736L, l).get(this) instanceof T;
            Object[] args;
            Method method;
            D property = (D) n.c(4220326264414213269L, l).get(null);
            if (marker == null) {
                args = n.a(property, setKey, Boolean.valueOf(true));
                method = n.d(4040261556135633658L, l);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!ownerIsT) {
                    Object other = n.c(4310264381763855460L, l).get(null);
                    args = n.d();
                    method = n.d(4287247027451714142L, l);
                    Object initial;
                    try {
                        initial = method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    args = n.a(other, setKey, initial);
                    method = n.d(4040261556135633658L, l);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                property = (D) n.c(4253882189110319534L, l).get(null);
            }
            args = n.a(property, readKey);
            method = n.d(4106007297175821297L, l);
            Object read;
            try {
                read = method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            L state = (L) read;
            Object current = state;
            Object expected = marker;
            boolean matches;
            if (l < 0L) {
                matches = current == (com.intellij.ide.coroutine.R.e) expected;
            } else if (expected == null && current == null) {
                matches = false;
            } else {
                if (expected == null) {
                    args = n.a((char) keyHigh, (char) keyMid, keyLow);
                    method = n.d(4253350899853908764L, l);
                    try {
                        current = method.invoke(state, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                expected = n.c(4044745523384734928L, l).get(null);
                matches = current == (com.intellij.ide.coroutine.R.e) expected;
            }
            D target = (D) n.c(4220271138667375537L, l).get(null);
            boolean value = matches;
            if (marker == null) {
                value = !value;
            }
            args = n.a(target, setKey, Boolean.valueOf(value));
            method = n.d(4040261556135633658L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void e(long l) {
        try {
            Object[] args = n.a(n.c(-9130866700764991668L, l).get(null), l ^ 0x72bdc796c4d8L,
                    Boolean.valueOf(false));
            Method method = n.d(-8950661238220842717L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void R(@NotNull R8 item, long l, boolean selected) {
        try {
            long readKey = l ^ 0x58234d6b47c5L;
            long writeKey = l ^ 0x7c6d6dcb9b84L;
            String[] marker = D.R();
            Object[] args = n.a(n.c(-2354233398122495775L, l).get(null), readKey);
            Method method = n.d(-2558536838560972940L, l);
            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) current);
            if (marker == null) {
                if (selected) {
                    args = n.a(item);
                    method = n.d(-2442257697222139254L, l);
                    try {
                        method.invoke(set, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (l <= 0L) {
                        return;
                    }
                } else {
                    args = n.a(item);
                    method = n.d(-2442176578077375541L, l);
                    try {
                        ((Boolean) method.invoke(set, args)).booleanValue();
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            args = n.a(n.c(-2354233398122495775L, l).get(null), writeKey, set);
            method = n.d(-2552182170913323393L, l);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void X(char high, char mid, int low) {
        try {
            long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
            long lookupKey = key ^ 0x2f1536f7a6ddL;
            long refreshKey = key ^ 0x6aa6426664b2L;
            String[] marker = D.R();
            Object[] args = n.a(this, lookupKey);
            Method method = n.d(2228446560483061768L, key);
            Rl rl;
            try {
                rl = (Rl) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            args = marker;
            if (low <= 0) {
                if (marker == null && rl == null) {
                    return;
                }
                args = n.a(refreshKey);
            }
            method = n.d(2228524342343572761L, key);
            try {
                method.invoke(rl, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes one entry of the string table and caches it.
    private static String a(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffff959) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:  shift = 65;   break;  case 1:  shift = 139;  break;
                case 2:  shift = 153;  break;  case 3:  shift = 216;  break;
                case 4:  shift = 193;  break;  case 5:  shift = 41;   break;
                case 6:  shift = 206;  break;  case 7:  shift = 172;  break;
                case 8:  shift = 199;  break;  case 9:  shift = 150;  break;
                case 10:  shift = 93;   break;  case 11:  shift = 200;  break;
                case 12:  shift = 5;    break;  case 13:  shift = 243;  break;
                case 14:  shift = 55;   break;  case 15:  shift = 188;  break;
                case 16:  shift = 62;   break;  case 17:  shift = 164;  break;
                case 18:  shift = 236;  break;  case 19:  shift = 239;  break;
                case 20:  shift = 176;  break;  case 21:  shift = 226;  break;
                case 22:  shift = 197;  break;  case 23:  shift = 156;  break;
                case 24:  shift = 94;   break;  case 25:  shift = 160;  break;
                case 26:  shift = 129;  break;  case 27:  shift = 109;  break;
                case 28:  shift = 21;   break;  case 29:  shift = 14;   break;
                case 30:  shift = 177;  break;  case 31:  shift = 214;  break;
                case 32:  shift = 52;   break;  case 33:  shift = 195;  break;
                case 34:  shift = 113;  break;  case 35:  shift = 123;  break;
                case 36:  shift = 39;   break;  case 37:  shift = 36;   break;
                case 38:  shift = 161;  break;  case 39:  shift = 204;  break;
                case 40:  shift = 240;  break;  case 41:  shift = 215;  break;
                case 42:  shift = 233;  break;  case 43:  shift = 53;   break;
                case 44:  shift = 60;   break;  case 45:  shift = 95;   break;
                case 46:  shift = 181;  break;  case 47:  shift = 91;   break;
                case 48:  shift = 247;  break;  case 49:  shift = 184;  break;
                case 50:  shift = 168;  break;  case 51:  shift = 40;   break;
                case 52:  shift = 86;   break;  case 53:  shift = 122;  break;
                case 54:  shift = 126;  break;  case 55:  shift = 189;  break;
                case 56:  shift = 66;   break;  case 57:  shift = 174;  break;
                case 58:  shift = 1;    break;  case 59:  shift = 111;  break;
                case 60:  shift = 24;   break;  case 61:  shift = 69;   break;
                case 62:  shift = 125;  break;  case 63:  shift = 102;  break;
                case 64:  shift = 248;  break;  case 65:  shift = 191;  break;
                case 66:  shift = 75;   break;  case 67:  shift = 192;  break;
                case 68:  shift = 27;   break;  case 69:  shift = 147;  break;
                case 70:  shift = 145;  break;  case 71:  shift = 148;  break;
                case 72:  shift = 138;  break;  case 73:  shift = 219;  break;
                case 74:  shift = 71;   break;  case 75:  shift = 165;  break;
                case 76:  shift = 45;   break;  case 77:  shift = 234;  break;
                case 78:  shift = 50;   break;  case 79:  shift = 209;  break;
                case 80:  shift = 127;  break;  case 81:  shift = 82;   break;
                case 82:  shift = 196;  break;  case 83:  shift = 105;  break;
                case 84:  shift = 48;   break;  case 85:  shift = 107;  break;
                case 86:  shift = 99;   break;  case 87:  shift = 186;  break;
                case 88:  shift = 246;  break;  case 89:  shift = 118;  break;
                case 90:  shift = 235;  break;  case 91:  shift = 38;   break;
                case 92:  shift = 0;    break;  case 93:  shift = 19;   break;
                case 94:  shift = 180;  break;  case 95:  shift = 212;  break;
                case 96:  shift = 32;   break;  case 97:  shift = 205;  break;
                case 98:  shift = 90;   break;  case 99:  shift = 20;   break;
                case 100:  shift = 78;   break;  case 101:  shift = 79;   break;
                case 102:  shift = 44;   break;  case 103:  shift = 88;   break;
                case 104:  shift = 142;  break;  case 105:  shift = 97;   break;
                case 106:  shift = 222;  break;  case 107:  shift = 163;  break;
                case 108:  shift = 61;   break;  case 109:  shift = 112;  break;
                case 110:  shift = 207;  break;  case 111:  shift = 254;  break;
                case 112:  shift = 136;  break;  case 113:  shift = 31;   break;
                case 114:  shift = 238;  break;  case 115:  shift = 223;  break;
                case 116:  shift = 16;   break;  case 117:  shift = 18;   break;
                case 118:  shift = 201;  break;  case 119:  shift = 70;   break;
                case 120:  shift = 63;   break;  case 121:  shift = 110;  break;
                case 122:  shift = 2;    break;  case 123:  shift = 203;  break;
                case 124:  shift = 170;  break;  case 125:  shift = 49;   break;
                case 126:  shift = 6;    break;  case 127:  shift = 114;  break;
                case 128:  shift = 194;  break;  case 129:  shift = 80;   break;
                case 130:  shift = 230;  break;  case 131:  shift = 146;  break;
                case 132:  shift = 242;  break;  case 133:  shift = 252;  break;
                case 134:  shift = 117;  break;  case 135:  shift = 169;  break;
                case 136:  shift = 121;  break;  case 137:  shift = 28;   break;
                case 138:  shift = 220;  break;  case 139:  shift = 23;   break;
                case 140:  shift = 84;   break;  case 141:  shift = 151;  break;
                case 142:  shift = 213;  break;  case 143:  shift = 198;  break;
                case 144:  shift = 57;   break;  case 145:  shift = 115;  break;
                case 146:  shift = 178;  break;  case 147:  shift = 183;  break;
                case 148:  shift = 251;  break;  case 149:  shift = 4;    break;
                case 150:  shift = 83;   break;  case 151:  shift = 218;  break;
                case 152:  shift = 22;   break;  case 153:  shift = 104;  break;
                case 154:  shift = 29;   break;  case 155:  shift = 26;   break;
                case 156:  shift = 51;   break;  case 157:  shift = 134;  break;
                case 158:  shift = 231;  break;  case 159:  shift = 87;   break;
                case 160:  shift = 135;  break;  case 161:  shift = 131;  break;
                case 162:  shift = 155;  break;  case 163:  shift = 17;   break;
                case 164:  shift = 3;    break;  case 165:  shift = 244;  break;
                case 166:  shift = 229;  break;  case 167:  shift = 210;  break;
                case 168:  shift = 64;   break;  case 169:  shift = 250;  break;
                case 170:  shift = 10;   break;  case 171:  shift = 225;  break;
                case 172:  shift = 8;    break;  case 173:  shift = 67;   break;
                case 174:  shift = 37;   break;  case 175:  shift = 35;   break;
                case 176:  shift = 162;  break;  case 177:  shift = 92;   break;
                case 178:  shift = 208;  break;  case 179:  shift = 100;  break;
                case 180:  shift = 106;  break;  case 181:  shift = 116;  break;
                case 182:  shift = 237;  break;  case 183:  shift = 7;    break;
                case 184:  shift = 179;  break;  case 185:  shift = 98;   break;
                case 186:  shift = 74;   break;  case 187:  shift = 152;  break;
                case 188:  shift = 15;   break;  case 189:  shift = 221;  break;
                case 190:  shift = 224;  break;  case 191:  shift = 149;  break;
                case 192:  shift = 182;  break;  case 193:  shift = 33;   break;
                case 194:  shift = 217;  break;  case 195:  shift = 202;  break;
                case 196:  shift = 34;   break;  case 197:  shift = 128;  break;
                case 198:  shift = 137;  break;  case 199:  shift = 159;  break;
                case 200:  shift = 158;  break;  case 201:  shift = 228;  break;
                case 202:  shift = 96;   break;  case 203:  shift = 166;  break;
                case 204:  shift = 25;   break;  case 205:  shift = 190;  break;
                case 206:  shift = 59;   break;  case 207:  shift = 85;   break;
                case 208:  shift = 12;   break;  case 209:  shift = 120;  break;
                case 210:  shift = 245;  break;  case 211:  shift = 173;  break;
                case 212:  shift = 227;  break;  case 213:  shift = 103;  break;
                case 214:  shift = 141;  break;  case 215:  shift = 140;  break;
                case 216:  shift = 72;   break;  case 217:  shift = 133;  break;
                case 218:  shift = 9;    break;  case 219:  shift = 101;  break;
                case 220:  shift = 132;  break;  case 221:  shift = 211;  break;
                case 222:  shift = 154;  break;  case 223:  shift = 42;   break;
                case 224:  shift = 108;  break;  case 225:  shift = 130;  break;
                case 226:  shift = 167;  break;  case 227:  shift = 77;   break;
                case 228:  shift = 54;   break;  case 229:  shift = 255;  break;
                case 230:  shift = 171;  break;  case 231:  shift = 46;   break;
                case 232:  shift = 30;   break;  case 233:  shift = 89;   break;
                case 234:  shift = 253;  break;  case 235:  shift = 119;  break;
                case 236:  shift = 175;  break;  case 237:  shift = 241;  break;
                case 238:  shift = 58;   break;  case 239:  shift = 249;  break;
                case 240:  shift = 144;  break;  case 241:  shift = 124;  break;
                case 242:  shift = 56;   break;  case 243:  shift = 157;  break;
                case 244:  shift = 11;   break;  case 245:  shift = 76;   break;
                case 246:  shift = 81;   break;  case 247:  shift = 13;   break;
                case 248:  shift = 73;   break;  case 249:  shift = 187;  break;
                case 250:  shift = 68;   break;  case 251:  shift = 185;  break;
                case 252:  shift = 43;   break;  case 253:  shift = 47;   break;
                case 254:  shift = 143;  break;  default:  shift = 232;  break;
            }
            int mixed = seed ^ key;
            int lowMask = (mixed & 0xff) - shift;
            if (lowMask < 0) {
                lowMask += 256;
            }
            int highMask = ((mixed & 0xffff) >>> 8) - shift;
            if (highMask < 0) {
                highMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ lowMask);
                    lowMask = ((lowMask >>> 3 | lowMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ highMask);
                    highMask = ((highMask >>> 3 | highMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
