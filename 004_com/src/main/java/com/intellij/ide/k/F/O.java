package com.intellij.ide.coroutine.F;

import com.intellij.ide.coroutine.g;
import com.intellij.ide.remote2.D;
import com.intellij.ide.remote2.M;
import com.intellij.ide.remote2.RN;
import com.intellij.ide.remote2.SQ;
import com.intellij.ide.remote2.X;
import com.intellij.ide.remote2.kU;
import com.intellij.ide.remote2.kW;
import com.intellij.ide.remote2.kX;
import com.intellij.ide.remote2.kl;
import com.intellij.ide.remote2.kv;
import com.intellij.ide.remote2.m;
import com.intellij.ide.coroutine.q;
import com.intellij.ide.coroutine.s;
import com.jetbrains.codeWithMe.model.n;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class O implements s {
    private final q k;
    private final Date x_2;
    private int R;
    private final SQ S;
    private final String h;
    private final boolean F;
    private static final String[] a;
    private static final String[] b;

    // Unpacks the encrypted string table into a; b caches the decoded entries.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\b';
        int position = -1;
        outer:
        while (true) {
            int seed = 4;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[14];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            seed = 69;
                            position++;
                            part = packed.substring(position, position + partLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = key;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char current = target[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 16;
                                break;
                            case 1:
                                salt = 70;
                                break;
                            case 2:
                                salt = 5;
                                break;
                            case 3:
                                salt = 96;
                                break;
                            case 4:
                                salt = 4;
                                break;
                            case 5:
                                salt = 76;
                                break;
                            default:
                                salt = 41;
                                break;
                        }
                        target[slot] = (char) (current ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mask = key;
                        target = buffer;
                        slot = key;
                    }
                }
            }
        }
    }

    // Members are read and called reflectively; each key selects the member and its arguments.
    public O(@NotNull long key, @NotNull @Nullable S source, @Nullable @NotNull String name, @NotNull File directory) {
        try {
            long typeKey = key ^ 0x3e20c86399e2L;
            int typeHigh = (int) (typeKey >>> 48);
            int typeMid = (int) (typeKey << 16 >>> 48);
            int typeLow = (int) (typeKey << 32 >>> 32);
            long dataKey = key ^ 0xff5f0b30b27L;
            int dataHigh = (int) (dataKey >>> 48);
            int dataMid = (int) (dataKey << 16 >>> 48);
            int dataLow = (int) (dataKey << 32 >>> 32);
            long licenseKey = key ^ 0x1fcf37ea10f5L;
            int licenseHigh = (int) (licenseKey >>> 48);
            int licenseMid = (int) (licenseKey << 16 >>> 48);
            int licenseLow = (int) (licenseKey << 32 >>> 32);
            long dateKey = key ^ 0x7d0353108413L;
            long trialKey = key ^ 0x5d843053f23aL;
            long countKey = key ^ 0x2fec79215602L;
            long fallbackKey = key ^ 0x55bdadd610c6L;
            long nameKey = key ^ 0x3f22902d6686L;
            long statusKey = key ^ 0x4c44fccc7f38L;
            int guard = x.R();
            Object[] typeArgs = n.a((char) typeHigh, (char) typeMid, typeLow);
            Method typeMethod = n.d(-7633629501379408504L, key);
            Object type;
            try {
                type = typeMethod.invoke(source, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = n.a((char) dataHigh, (char) dataMid, dataLow);
            Method dataMethod = n.d(-7798263988376488987L, key);
            Object data;
            try {
                data = dataMethod.invoke(source, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseArgs = n.a(type, (char) licenseHigh, (char) licenseMid, data, licenseLow);
            Method licenseMethod = n.d(-7693878368675871587L, key);
            q license;
            try {
                license = (q) licenseMethod.invoke(null, licenseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            k = license;
            Object[] dateArgs = n.a(dateKey);
            Method dateMethod = n.d(-7798025981989965508L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(source, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date expiration;
            resolveDate:
            {
                try {
                    expiration = date;
                    if (guard == 0) {
                        break resolveDate;
                    }
                } catch (Throwable e) {
                    throw a(e);
                }
                expiration = expiration != null ? date : new Date();
            }
            String expiryText;
            try {
                x_2 = expiration;
                expiryText = date != null
                        ? new SimpleDateFormat(a(850251090 - 16796, 850251090 + 360, (int) key), Locale.US).format(date)
                        : "";
            } catch (Throwable e) {
                throw a(e);
            }
            h = expiryText;
            Object[] trialArgs = n.a(trialKey);
            Method trialMethod = n.d(-7634247680164481968L, key);
            boolean trial;
            try {
                trial = (Boolean) trialMethod.invoke(source, trialArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            F = trial;
            Object[] countArgs = n.a(countKey);
            Method countMethod = n.d(-7798077395298295969L, key);
            int count;
            try {
                count = (Integer) countMethod.invoke(source, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            storeCount:
            {
                checkCount:
                {
                    try {
                        int state = guard;
                        if (key >= 0L) {
                            if (state == 0) {
                                break storeCount;
                            }
                            state = count;
                        }
                        if (state != 0) {
                            break checkCount;
                        }
                    } catch (Throwable e) {
                        throw a(e);
                    }
                    try {
                        Object[] fallbackArgs = n.a(n.c(-7797891363544844251L, key).get(this), fallbackKey);
                        Method fallbackMethod = n.d(-7630145860226522528L, key);
                        try {
                            count = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        // keeps the count read from the source
                    }
                }
                R = count;
            }
            Object stored = n.c(-7798388998194871723L, key).get(this);
            Object[] nameArgs = n.a(nameKey);
            Method nameMethod = n.d(-7606744020278192189L, key);
            String licenseName;
            try {
                licenseName = (String) nameMethod.invoke(stored, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String absolutePath = new File(directory,
                    a(850251090 - 16795, 850251090 - 17930, (int) key) + licenseName
                    + a(850251090 - 16798, 850251090 + 9016, (int) key)).getAbsolutePath();
            S = new RN((q) n.c(-7798388998194871723L, key).get(this), statusKey, (Date) n.c(-7797891363544844251L, key).get(this),
                    (Date) n.c(-7797891363544844251L, key).get(this), name, absolutePath, absolutePath);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean R_5(long key) {
        try {
            return n.c(-2072889303358825256L, key).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public com.intellij.R.O.R R(long key, String value) {
        long nameKey = key ^ 0x3ff1c96d5e77L;
        long tokenKey = key ^ 0x1da747185072L;
        try {
            Object license = n.c(-6109257872455501148L, key).get(this);
            Object[] nameArgs = n.a(nameKey);
            Method nameMethod = n.d(-5864132777309507790L, key);
            String licenseName;
            try {
                licenseName = (String) nameMethod.invoke(license, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new kl(value, licenseName, (Date) n.c(-6108759275464392492L, key).get(this), tokenKey,
                    (Date) n.c(-6108759275464392492L, key).get(this));
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public kX R(String code, long time, String version, String edition, int number, long key, String text, String detail, String extra) {
        return new kX(key ^ 0x432d6b46238eL, code, time, version, edition, number, text, detail, extra);
    }

    @Override
    public g R() {
        return subject -> {
            try {
                long base = 129875249355831L;
                long checkKey = base ^ 0x1cfe9f96acf0L;
                long hostKey = base ^ 0x5e7513fb9049L;
                int hostHigh = (int) (hostKey >>> 48);
                int hostMid = (int) (hostKey << 16 >>> 48);
                int hostLow = (int) (hostKey << 32 >>> 32);
                long nameKey = base ^ 0xd32529aad51L;
                long matchKey = base ^ 0x5d44d5184d6bL;
                int matchHigh = (int) (matchKey >>> 48);
                int matchMid = (int) (matchKey << 16 >>> 48);
                int matchLow = (int) (matchKey << 32 >>> 32);
                long dateKey = base ^ 0x26dbdbeea4fL;
                int dateHigh = (int) (dateKey >>> 48);
                int dateMid = (int) (dateKey << 16 >>> 48);
                int dateLow = (int) (dateKey << 32 >>> 32);
                long expiredKey = base ^ 0x22527a985fdbL;
                int expiredHigh = (int) (expiredKey >>> 48);
                int expiredMid = (int) (expiredKey << 16 >>> 48);
                int expiredLow = (int) (expiredKey << 32 >>> 32);
                long enabledKey = base ^ 0x33dc5d63972bL;
                long productKey = base ^ 0x7e26edbb39abL;
                int productHigh = (int) (productKey >>> 48);
                int productMid = (int) (productKey << 16 >>> 48);
                int productLow = (int) (productKey << 32 >>> 32);
                long digestKey = base ^ 0x6c6c95443241L;
                long licenseKey = base ^ 0x44e0fd3b5bebL;
                long hashKey = base ^ 0x7a6266788860L;
                int guard = x.R();
                boolean matched;
                checkRemote:
                {
                    checkLocal:
                    {
                        m failure;
                        m error;
                        localFailed:
                        {
                            m caught;
                            rethrowLocal:
                            {
                                try {
                                    if (false) {
                                        throw (m) null;
                                    }
                                    matched = subject instanceof kW;
                                    if (guard == 0) {
                                        break checkRemote;
                                    }
                                    if (!matched) {
                                        break checkLocal;
                                    }
                                } catch (m ex) {
                                    try {
                                        throw a(ex);
                                    } catch (m inner) {
                                        caught = inner;
                                        break rethrowLocal;
                                    }
                                }
                                try {
                                    boolean valid;
                                    try {
                                        Object[] checkArgs = n.a(checkKey);
                                        Method checkMethod = n.d(6751371593522973108L, base);
                                        try {
                                            valid = (Boolean) checkMethod.invoke(subject, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (guard == 0) {
                                            return valid;
                                        }
                                    } catch (m ex) {
                                        caught = ex;
                                        break rethrowLocal;
                                    }
                                    if (!valid) {
                                        valid = true;
                                        return valid;
                                    }
                                } catch (m ex) {
                                    failure = ex;
                                    break localFailed;
                                }
                                try {
                                    throw new com.intellij.ide.k.k.s();
                                } catch (m ex) {
                                    error = ex;
                                    throw a(error);
                                }
                            }
                            try {
                                throw a(caught);
                            } catch (m ex) {
                                failure = ex;
                            }
                        }
                        try {
                            throw a(failure);
                        } catch (m ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    matched = subject instanceof kU;
                }
                checkBuild:
                {
                    checkHosted:
                    {
                        try {
                            if (false) {
                                throw (m) null;
                            }
                            if (guard == 0) {
                                break checkBuild;
                            }
                            if (!matched) {
                                break checkHosted;
                            }
                        } catch (m ex) {
                            throw a(ex);
                        }
                        kU hosted = (kU) subject;
                        Boolean expected = Boolean.TRUE;
                        Object[] hostArgs = n.a((char) hostHigh, (char) hostMid, hostLow);
                        Method hostMethod = n.d(6728045435070234958L, base);
                        Object host;
                        try {
                            host = hostMethod.invoke(hosted, hostArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object license = n.c(6346060705945356674L, base).get(this);
                        Object[] nameArgs = n.a(nameKey);
                        Method nameMethod = n.d(6753245005588601876L, base);
                        String licenseName;
                        try {
                            licenseName = (String) nameMethod.invoke(license, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        M marker = new M(licenseName);
                        boolean equals;
                        checkResult:
                        {
                            checkValid:
                            {
                                m error;
                                try {
                                    Object[] matchArgs = n.a((char) matchHigh, (char) matchMid, matchLow, marker);
                                    Method matchMethod = n.d(6727990622225124927L, base);
                                    Object match;
                                    try {
                                        match = matchMethod.invoke(host, matchArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    equals = expected.equals(match);
                                    if (guard == 0) {
                                        break checkResult;
                                    }
                                    if (equals) {
                                        break checkValid;
                                    }
                                } catch (m ex) {
                                    try {
                                        throw a(ex);
                                    } catch (m inner) {
                                        error = inner;
                                        throw a(error);
                                    }
                                }
                                try {
                                    throw new X(a(-266727450 - -12412, -266727450 - -5633, (int) base));
                                } catch (m ex) {
                                    error = ex;
                                }
                                throw a(error);
                            }
                            Object[] checkArgs = n.a(checkKey);
                            Method checkMethod = n.d(6751371593522973108L, base);
                            try {
                                equals = (Boolean) checkMethod.invoke(subject, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (m) null;
                            }
                            if (guard == 0) {
                                return equals;
                            }
                            if (!equals) {
                                equals = true;
                                return equals;
                            }
                        } catch (m ex) {
                            throw a(ex);
                        }
                        Boolean expectedEmpty = Boolean.TRUE;
                        Object[] emptyHostArgs = n.a((char) hostHigh, (char) hostMid, hostLow);
                        Method emptyHostMethod = n.d(6728045435070234958L, base);
                        Object emptyHost;
                        try {
                            emptyHost = emptyHostMethod.invoke(hosted, emptyHostArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        com.intellij.ide.remote2.F emptyMarker = new com.intellij.ide.remote2.F();
                        try {
                            Object[] emptyArgs = n.a((char) matchHigh, (char) matchMid, matchLow, emptyMarker);
                            Method emptyMethod = n.d(6727990622225124927L, base);
                            Object emptyMatch;
                            try {
                                emptyMatch = emptyMethod.invoke(emptyHost, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (expectedEmpty.equals(emptyMatch)) {
                                throw new com.intellij.ide.k.k.s();
                            }
                        } catch (m ex) {
                            throw a(ex);
                        }
                        Object[] dateArgs = n.a((char) dateHigh, (char) dateMid, dateLow);
                        Method dateMethod = n.d(6727668474231284521L, base);
                        Date date;
                        try {
                            date = (Date) dateMethod.invoke(subject, dateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new D(date, (char) expiredHigh, (char) expiredMid, expiredLow);
                    }
                    matched = subject instanceof kX;
                }
                try {
                    if (false) {
                        throw (m) null;
                    }
                    if (guard == 0) {
                        return matched;
                    }
                    if (!matched) {
                        matched = false;
                        return matched;
                    }
                } catch (m ex) {
                    throw a(ex);
                }
                kX build = (kX) subject;
                try {
                    Object[] enabledArgs = n.a(enabledKey);
                    Method enabledMethod = n.d(6768071257142915444L, base);
                    try {
                        matched = (Boolean) enabledMethod.invoke(build, enabledArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (guard == 0) {
                        return matched;
                    }
                    if (!matched) {
                        matched = false;
                        return matched;
                    }
                } catch (m ex) {
                    throw a(ex);
                }
                Object[] productArgs = n.a((char) productHigh, (char) productMid, productLow);
                Method productMethod = n.d(6775382490166639043L, base);
                String product;
                try {
                    product = (String) productMethod.invoke(build, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                kv digest = new kv(product);
                Object[] digestArgs = n.a(digestKey);
                Method digestMethod = n.d(6910747730341328464L, base);
                String expectedHash;
                try {
                    expectedHash = (String) digestMethod.invoke(digest, digestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                m error;
                checkHash:
                {
                    String hash;
                    try {
                        if (false) {
                            throw (m) null;
                        }
                        hash = expectedHash;
                        if (guard != 0) {
                            if (hash == null) {
                                break checkHash;
                            }
                            hash = expectedHash;
                        }
                    } catch (m ex) {
                        throw a(ex);
                    }
                    try {
                        Object[] licenseArgs = n.a(licenseKey);
                        Method licenseMethod = n.d(6345669086762358854L, base);
                        Object license;
                        try {
                            license = licenseMethod.invoke(this, licenseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nameArgs = n.a(nameKey);
                        Method nameMethod = n.d(6753245005588601876L, base);
                        Object licenseName;
                        try {
                            licenseName = nameMethod.invoke(license, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] hashArgs = n.a(hashKey, licenseName);
                        Method hashMethod = n.d(6808034571749642815L, base);
                        String actualHash;
                        try {
                            actualHash = (String) hashMethod.invoke(null, hashArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        matched = hash.equals(actualHash);
                        if (guard == 0) {
                            return matched;
                        }
                        if (matched) {
                            matched = false;
                            return matched;
                        }
                    } catch (m ex) {
                        try {
                            throw a(ex);
                        } catch (m inner) {
                            error = inner;
                            throw a(error);
                        }
                    }
                }
                try {
                    throw new X(a(-266727450 - -12415, -266727450 - -20798, (int) base));
                } catch (m ex) {
                    error = ex;
                }
                throw a(error);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        };
    }

    @Override
    public SQ R(long key) {
        try {
            return (SQ) n.c(8723900575511647123L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int R(char high, char mid, int low) {
        try {
            return n.c(2738606031375202556L, (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32)
                    .getInt(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public q R_3(long key) {
        try {
            return (q) n.c(286814712682467945L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Date R_4(long key) {
        try {
            return (Date) n.c(9171347664437925034L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String a(int id, int salt, int key) {
        int index = (id ^ key ^ 0x1c56) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 157;
                    break;
                case 1:
                    offset = 176;
                    break;
                case 2:
                    offset = 10;
                    break;
                case 3:
                    offset = 43;
                    break;
                case 4:
                    offset = 199;
                    break;
                case 5:
                    offset = 163;
                    break;
                case 6:
                    offset = 213;
                    break;
                case 7:
                    offset = 169;
                    break;
                case 8:
                    offset = 21;
                    break;
                case 9:
                    offset = 182;
                    break;
                case 10:
                    offset = 48;
                    break;
                case 11:
                    offset = 46;
                    break;
                case 12:
                    offset = 94;
                    break;
                case 13:
                    offset = 122;
                    break;
                case 14:
                    offset = 120;
                    break;
                case 15:
                    offset = 246;
                    break;
                case 16:
                    offset = 71;
                    break;
                case 17:
                    offset = 184;
                    break;
                case 18:
                    offset = 188;
                    break;
                case 19:
                    offset = 154;
                    break;
                case 20:
                    offset = 50;
                    break;
                case 21:
                    offset = 79;
                    break;
                case 22:
                    offset = 40;
                    break;
                case 23:
                    offset = 102;
                    break;
                case 24:
                    offset = 187;
                    break;
                case 25:
                    offset = 47;
                    break;
                case 26:
                    offset = 17;
                    break;
                case 27:
                    offset = 111;
                    break;
                case 28:
                    offset = 97;
                    break;
                case 29:
                    offset = 62;
                    break;
                case 30:
                    offset = 255;
                    break;
                case 31:
                    offset = 39;
                    break;
                case 32:
                    offset = 55;
                    break;
                case 33:
                    offset = 24;
                    break;
                case 34:
                    offset = 161;
                    break;
                case 35:
                    offset = 65;
                    break;
                case 36:
                    offset = 96;
                    break;
                case 37:
                    offset = 227;
                    break;
                case 38:
                    offset = 130;
                    break;
                case 39:
                    offset = 95;
                    break;
                case 40:
                    offset = 207;
                    break;
                case 41:
                    offset = 128;
                    break;
                case 42:
                    offset = 1;
                    break;
                case 43:
                    offset = 181;
                    break;
                case 44:
                    offset = 38;
                    break;
                case 45:
                    offset = 186;
                    break;
                case 46:
                    offset = 142;
                    break;
                case 47:
                    offset = 2;
                    break;
                case 48:
                    offset = 6;
                    break;
                case 49:
                    offset = 225;
                    break;
                case 50:
                    offset = 165;
                    break;
                case 51:
                    offset = 85;
                    break;
                case 52:
                    offset = 242;
                    break;
                case 53:
                    offset = 219;
                    break;
                case 54:
                    offset = 185;
                    break;
                case 55:
                    offset = 73;
                    break;
                case 56:
                    offset = 221;
                    break;
                case 57:
                    offset = 88;
                    break;
                case 58:
                    offset = 107;
                    break;
                case 59:
                    offset = 119;
                    break;
                case 60:
                    offset = 26;
                    break;
                case 61:
                    offset = 166;
                    break;
                case 62:
                    offset = 210;
                    break;
                case 63:
                    offset = 236;
                    break;
                case 64:
                    offset = 179;
                    break;
                case 65:
                    offset = 116;
                    break;
                case 66:
                    offset = 155;
                    break;
                case 67:
                    offset = 141;
                    break;
                case 68:
                    offset = 98;
                    break;
                case 69:
                    offset = 171;
                    break;
                case 70:
                    offset = 56;
                    break;
                case 71:
                    offset = 52;
                    break;
                case 72:
                    offset = 252;
                    break;
                case 73:
                    offset = 113;
                    break;
                case 74:
                    offset = 191;
                    break;
                case 75:
                    offset = 63;
                    break;
                case 76:
                    offset = 164;
                    break;
                case 77:
                    offset = 178;
                    break;
                case 78:
                    offset = 180;
                    break;
                case 79:
                    offset = 209;
                    break;
                case 80:
                    offset = 174;
                    break;
                case 81:
                    offset = 158;
                    break;
                case 82:
                    offset = 114;
                    break;
                case 83:
                    offset = 241;
                    break;
                case 84:
                    offset = 64;
                    break;
                case 85:
                    offset = 244;
                    break;
                case 86:
                    offset = 218;
                    break;
                case 87:
                    offset = 245;
                    break;
                case 88:
                    offset = 121;
                    break;
                case 89:
                    offset = 206;
                    break;
                case 90:
                    offset = 51;
                    break;
                case 91:
                    offset = 249;
                    break;
                case 92:
                    offset = 234;
                    break;
                case 93:
                    offset = 123;
                    break;
                case 94:
                    offset = 235;
                    break;
                case 95:
                    offset = 23;
                    break;
                case 96:
                    offset = 198;
                    break;
                case 97:
                    offset = 194;
                    break;
                case 98:
                    offset = 138;
                    break;
                case 99:
                    offset = 243;
                    break;
                case 100:
                    offset = 110;
                    break;
                case 101:
                    offset = 76;
                    break;
                case 102:
                    offset = 201;
                    break;
                case 103:
                    offset = 136;
                    break;
                case 104:
                    offset = 104;
                    break;
                case 105:
                    offset = 103;
                    break;
                case 106:
                    offset = 9;
                    break;
                case 107:
                    offset = 153;
                    break;
                case 108:
                    offset = 11;
                    break;
                case 109:
                    offset = 149;
                    break;
                case 110:
                    offset = 251;
                    break;
                case 111:
                    offset = 3;
                    break;
                case 112:
                    offset = 237;
                    break;
                case 113:
                    offset = 31;
                    break;
                case 114:
                    offset = 78;
                    break;
                case 115:
                    offset = 196;
                    break;
                case 116:
                    offset = 175;
                    break;
                case 117:
                    offset = 254;
                    break;
                case 118:
                    offset = 49;
                    break;
                case 119:
                    offset = 223;
                    break;
                case 120:
                    offset = 36;
                    break;
                case 121:
                    offset = 253;
                    break;
                case 122:
                    offset = 214;
                    break;
                case 123:
                    offset = 134;
                    break;
                case 124:
                    offset = 29;
                    break;
                case 125:
                    offset = 151;
                    break;
                case 126:
                    offset = 125;
                    break;
                case 127:
                    offset = 162;
                    break;
                case 128:
                    offset = 232;
                    break;
                case 129:
                    offset = 44;
                    break;
                case 130:
                    offset = 173;
                    break;
                case 131:
                    offset = 148;
                    break;
                case 132:
                    offset = 124;
                    break;
                case 133:
                    offset = 105;
                    break;
                case 134:
                    offset = 59;
                    break;
                case 135:
                    offset = 167;
                    break;
                case 136:
                    offset = 86;
                    break;
                case 137:
                    offset = 132;
                    break;
                case 138:
                    offset = 183;
                    break;
                case 139:
                    offset = 189;
                    break;
                case 140:
                    offset = 33;
                    break;
                case 141:
                    offset = 195;
                    break;
                case 142:
                    offset = 205;
                    break;
                case 143:
                    offset = 131;
                    break;
                case 144:
                    offset = 91;
                    break;
                case 145:
                    offset = 170;
                    break;
                case 146:
                    offset = 146;
                    break;
                case 147:
                    offset = 217;
                    break;
                case 148:
                    offset = 7;
                    break;
                case 149:
                    offset = 238;
                    break;
                case 150:
                    offset = 233;
                    break;
                case 151:
                    offset = 239;
                    break;
                case 152:
                    offset = 16;
                    break;
                case 153:
                    offset = 150;
                    break;
                case 154:
                    offset = 72;
                    break;
                case 155:
                    offset = 127;
                    break;
                case 156:
                    offset = 66;
                    break;
                case 157:
                    offset = 81;
                    break;
                case 158:
                    offset = 99;
                    break;
                case 159:
                    offset = 222;
                    break;
                case 160:
                    offset = 139;
                    break;
                case 161:
                    offset = 14;
                    break;
                case 162:
                    offset = 177;
                    break;
                case 163:
                    offset = 19;
                    break;
                case 164:
                    offset = 13;
                    break;
                case 165:
                    offset = 83;
                    break;
                case 166:
                    offset = 5;
                    break;
                case 167:
                    offset = 18;
                    break;
                case 168:
                    offset = 208;
                    break;
                case 169:
                    offset = 45;
                    break;
                case 170:
                    offset = 230;
                    break;
                case 171:
                    offset = 229;
                    break;
                case 172:
                    offset = 240;
                    break;
                case 173:
                    offset = 54;
                    break;
                case 174:
                    offset = 82;
                    break;
                case 175:
                    offset = 70;
                    break;
                case 176:
                    offset = 67;
                    break;
                case 177:
                    offset = 75;
                    break;
                case 178:
                    offset = 112;
                    break;
                case 179:
                    offset = 61;
                    break;
                case 180:
                    offset = 87;
                    break;
                case 181:
                    offset = 84;
                    break;
                case 182:
                    offset = 22;
                    break;
                case 183:
                    offset = 192;
                    break;
                case 184:
                    offset = 143;
                    break;
                case 185:
                    offset = 197;
                    break;
                case 186:
                    offset = 8;
                    break;
                case 187:
                    offset = 34;
                    break;
                case 188:
                    offset = 69;
                    break;
                case 189:
                    offset = 147;
                    break;
                case 190:
                    offset = 89;
                    break;
                case 191:
                    offset = 160;
                    break;
                case 192:
                    offset = 100;
                    break;
                case 193:
                    offset = 129;
                    break;
                case 194:
                    offset = 58;
                    break;
                case 195:
                    offset = 93;
                    break;
                case 196:
                    offset = 118;
                    break;
                case 197:
                    offset = 215;
                    break;
                case 198:
                    offset = 53;
                    break;
                case 199:
                    offset = 101;
                    break;
                case 200:
                    offset = 4;
                    break;
                case 201:
                    offset = 228;
                    break;
                case 202:
                    offset = 200;
                    break;
                case 203:
                    offset = 250;
                    break;
                case 204:
                    offset = 90;
                    break;
                case 205:
                    offset = 203;
                    break;
                case 206:
                    offset = 168;
                    break;
                case 207:
                    offset = 42;
                    break;
                case 208:
                    offset = 248;
                    break;
                case 209:
                    offset = 193;
                    break;
                case 210:
                    offset = 108;
                    break;
                case 211:
                    offset = 140;
                    break;
                case 212:
                    offset = 15;
                    break;
                case 213:
                    offset = 126;
                    break;
                case 214:
                    offset = 137;
                    break;
                case 215:
                    offset = 37;
                    break;
                case 216:
                    offset = 224;
                    break;
                case 217:
                    offset = 247;
                    break;
                case 218:
                    offset = 212;
                    break;
                case 219:
                    offset = 60;
                    break;
                case 220:
                    offset = 68;
                    break;
                case 221:
                    offset = 109;
                    break;
                case 222:
                    offset = 226;
                    break;
                case 223:
                    offset = 27;
                    break;
                case 224:
                    offset = 80;
                    break;
                case 225:
                    offset = 28;
                    break;
                case 226:
                    offset = 220;
                    break;
                case 227:
                    offset = 117;
                    break;
                case 228:
                    offset = 77;
                    break;
                case 229:
                    offset = 190;
                    break;
                case 230:
                    offset = 135;
                    break;
                case 231:
                    offset = 172;
                    break;
                case 232:
                    offset = 202;
                    break;
                case 233:
                    offset = 156;
                    break;
                case 234:
                    offset = 204;
                    break;
                case 235:
                    offset = 20;
                    break;
                case 236:
                    offset = 144;
                    break;
                case 237:
                    offset = 145;
                    break;
                case 238:
                    offset = 159;
                    break;
                case 239:
                    offset = 74;
                    break;
                case 240:
                    offset = 216;
                    break;
                case 241:
                    offset = 115;
                    break;
                case 242:
                    offset = 133;
                    break;
                case 243:
                    offset = 92;
                    break;
                case 244:
                    offset = 0;
                    break;
                case 245:
                    offset = 35;
                    break;
                case 246:
                    offset = 106;
                    break;
                case 247:
                    offset = 25;
                    break;
                case 248:
                    offset = 231;
                    break;
                case 249:
                    offset = 211;
                    break;
                case 250:
                    offset = 30;
                    break;
                case 251:
                    offset = 41;
                    break;
                case 252:
                    offset = 12;
                    break;
                case 253:
                    offset = 152;
                    break;
                case 254:
                    offset = 57;
                    break;
                default:
                    offset = 32;
                    break;
            }
            int mixed;
            int even = ((mixed = salt ^ key) & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int slot = pos;
                char c = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (c ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[slot] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
