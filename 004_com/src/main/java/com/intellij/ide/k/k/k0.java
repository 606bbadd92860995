package com.intellij.ide.k.k;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through the Field and Method lookups of com.jetbrains.codeWithMe.model.n.
public class k0 extends com.intellij.ide.coroutine.T {
    public static final Key<String> x;
    private com.intellij.ide.k.p h;
    private com.intellij.ide.coroutine.D L;
    private com.intellij.ide.k.h.a F;
    private final ConcurrentMap<String, kj> O;
    private static final String[] a;
    private static final String[] b;

    // Decodes the encrypted string table and creates the key.
    static {
        long key = 87835626126702L;
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer: while (true) {
            int mask = 100;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int stageSwitch = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentMask = mask;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = currentMask;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (stageSwitch) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[13];
                                    x = Key.create(b(-750113610 - -(char) -8196, -749982540 + -(char) -7157, (int) key));
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            mask = 8;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int maskValue = currentMask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] slot = target;
                        int slotIndex = position;
                        int slotMask = maskValue;
                        char original = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 75;
                                break;
                            case 1:
                                salt = 34;
                                break;
                            case 2:
                                salt = 13;
                                break;
                            case 3:
                                salt = 104;
                                break;
                            case 4:
                                salt = 120;
                                break;
                            case 5:
                                salt = 91;
                                break;
                            default:
                                salt = 122;
                                break;
                        }
                        slot[slotIndex] = (char) (original ^ (slotMask ^ salt));
                        index++;
                        if (currentMask != 0) {
                            pending = 1;
                            break;
                        }
                        maskValue = currentMask;
                        target = buffer;
                        position = currentMask;
                    }
                }
            }
        }
    }

    public k0() {
        super();
        long key = 27212904986596L;
        long productKey = key ^ 0x6e8150cb6bc3L;
        long serviceKey = key ^ 0x628ca7031763L;
        long connectorKey = key ^ 0x2be0908b809fL;
        long nameKey = key ^ 0x5a08a2d274f1L;
        long packedKey = key ^ 0x47ae5a24a6c3L;
        int high = (int) (packedKey >>> 48);
        int mid = (int) (packedKey << 16 >>> 48);
        int low = (int) (packedKey << 32 >>> 32);
        long detailsKey = key ^ 0x572e3da8e1bdL;
        com.intellij.ide.coroutine.T[] guard = kj.R_20();
        try {
            com.intellij.ide.coroutine.T[] guardCopy = guard;
            O = new ConcurrentHashMap<>();
            SC registry = new SC();
            com.jetbrains.codeWithMe.model.n.c(-716592327319599871L, key).set(null, registry);
            Object[] args = com.jetbrains.codeWithMe.model.n.a(ApplicationNamesInfo.getInstance()
                    .getLowercaseProductName(), productKey);
            Method method = com.jetbrains.codeWithMe.model.n.d(-722164433350903650L, key);
            com.intellij.ide.k.q descriptor;
            try {
                descriptor = (com.intellij.ide.k.q) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolved: {
                try {
                    if (guardCopy == null) {
                        return;
                    }
                    if (descriptor != null) {
                        break resolved;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                descriptor = (com.intellij.ide.k.q) com.jetbrains.codeWithMe.model.n.c(-722113272231706835L, key).get(null);
            }
            L = new R0(serviceKey, descriptor);
            h = new com.intellij.ide.k.p(descriptor, connectorKey);
            com.intellij.ide.k.q descriptorRef = descriptor;
            Object[] nameArgs = com.jetbrains.codeWithMe.model.n.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.n.d(-692817772736769692L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(descriptorRef, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            F = new com.intellij.ide.k.h.a(new com.intellij.ide.coroutine.F.x((char) high, (char) mid, name, low), detailsKey);
            com.jetbrains.codeWithMe.model.n.c(-703773743642290524L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized k0 R(long key) {
        try {
            long packedKey = key ^ 0x58ea8982e807L;
            int high = (int) (packedKey >>> 48);
            int mid = (int) (packedKey << 16 >>> 48);
            int low = (int) (packedKey << 32 >>> 32);
            long existingKey = key ^ 0x1b176297ee46L;
            long storeKey = key ^ 0x4df1ad45617eL;
            com.intellij.ide.coroutine.T[] guard = kj.R_20();
            com.intellij.ide.coroutine.T service;
            resolved: {
                try {
                    Object[] args = com.jetbrains.codeWithMe.model.n.a((char) high, (char) mid, low);
                    Method method = com.jetbrains.codeWithMe.model.n.d(8954874982861272827L, key);
                    boolean present;
                    try {
                        present = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (present) {
                        Object[] existingArgs = com.jetbrains.codeWithMe.model.n.a(existingKey);
                        Method existingMethod = com.jetbrains.codeWithMe.model.n.d(9164222946762044580L, key);
                        try {
                            service = (com.intellij.ide.coroutine.T) existingMethod.invoke(null, existingArgs);
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] args = com.jetbrains.codeWithMe.model.n.a(storeKey, new k0());
                Method method = com.jetbrains.codeWithMe.model.n.d(8955366106978431986L, key);
                try {
                    service = (com.intellij.ide.coroutine.T) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.coroutine.T serviceCopy = service;
            com.intellij.ide.coroutine.T result;
            checked: {
                IllegalStateException error;
                try {
                    result = serviceCopy;
                    if (guard == null) {
                        break checked;
                    }
                    if (!(result instanceof k0)) {
                        return null;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        error = rethrown;
                        throw a(error);
                    }
                }
                try {
                    result = serviceCopy;
                    break checked;
                } catch (IllegalStateException caught) {
                    error = caught;
                }
                throw a(error);
            }
            return (k0) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public kj R(String name, long key, Function function) {
        try {
            Object target = com.jetbrains.codeWithMe.model.n.c(319228835533238918L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.n.a(name, function);
            Method method = com.jetbrains.codeWithMe.model.n.d(318907780916854979L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (kj) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public kj k(String name, char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object target = com.jetbrains.codeWithMe.model.n.c(6541035830082104366L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.n.a(name);
            Method method = com.jetbrains.codeWithMe.model.n.d(6555957517924423908L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (kj) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public kj R(char keyHigh, String name, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long packedKey = key ^ 0x507cd3181411L;
            int high = (int) (packedKey >>> 48);
            int mid = (int) (packedKey << 16 >>> 48);
            int low = (int) (packedKey << 32 >>> 32);
            com.intellij.ide.coroutine.T[] guard = kj.R_20();
            Object target = com.jetbrains.codeWithMe.model.n.c(-6314239129397387593L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.n.a(name);
            Method method = com.jetbrains.codeWithMe.model.n.d(-6313435675481040645L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            kj entry = (kj) result;
            com.intellij.ide.coroutine.T[] guardCopy = guard;
            kj found;
            IllegalStateException error;
            try {
                found = entry;
                if (guardCopy == null) {
                    return found;
                }
                if (found == null) {
                    found = entry;
                    return found;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    error = rethrown;
                    throw a(error);
                }
            }
            try {
                Object[] entryArgs = com.jetbrains.codeWithMe.model.n.a((char) high, (char) mid, low);
                Method entryMethod = com.jetbrains.codeWithMe.model.n.d(-6313269635020198463L, key);
                try {
                    entryMethod.invoke(entry, entryArgs);
                    found = entry;
                    return found;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw a(error);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable R_3(long key) {
        try {
            try {
                Object[] args = com.jetbrains.codeWithMe.model.n.d();
                Method method = com.jetbrains.codeWithMe.model.n.d(-1186652546432828377L, key);
                List list;
                try {
                    list = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && list == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(0);
                    Method failMethod = com.jetbrains.codeWithMe.model.n.d(-1434010105325103557L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean R_5(long key) {
        try {
            com.intellij.ide.coroutine.T[] guard = kj.R_20();
            try {
                Object target = com.jetbrains.codeWithMe.model.n.c(-327602035097875044L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.n.d();
                Method method = com.jetbrains.codeWithMe.model.n.d(-339463151032990246L, key);
                boolean result;
                try {
                    result = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard != null) {
                    result = !result;
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void R(@Nullable char keyHigh, @Nullable String first, @Nullable String second, char keyMid, int keyLow, com.intellij.ide.k.v target) {}

    @Override
    public void R(@NotNull long key, @NotNull com.intellij.ide.k.j subject) {
        try {
            try {
                if (key > 0L && subject == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.n.a(1);
                    Method method = com.jetbrains.codeWithMe.model.n.d(863377395435975129L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.k.d R_4(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.n.a(com.jetbrains.codeWithMe.model.n.c(76415374400327475L, key)
                    .get(this));
            Method method = com.jetbrains.codeWithMe.model.n.d(76300212588683535L, key);
            try {
                return (com.intellij.ide.k.d) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private com.intellij.ide.k.d R(com.intellij.ide.k.h.a details) {
        return new kI(this, details);
    }

    @Override
    @NotNull
    public com.intellij.ide.k.p R_12(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long packedKey = key ^ 0L;
            int high = (int) (packedKey >>> 48);
            int mid = (int) (packedKey << 16 >>> 48);
            int low = (int) (packedKey << 32 >>> 32);
            com.intellij.ide.coroutine.T[] guard = kj.R_20();
            Object entries = com.jetbrains.codeWithMe.model.n.c(6633829884802067192L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.n.d();
            Method method = com.jetbrains.codeWithMe.model.n.d(6633954749896745867L, key);
            Object values;
            try {
                values = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.n.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.n.d(6868106200118984659L, key);
            Iterator iterator;
            com.intellij.ide.coroutine.T[] guardCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                exhausted: {
                    IllegalStateException error;
                    try {
                        current = iterator;
                        Object[] hasNextArgs = guardCopy;
                        if (keyHigh >= '\0') {
                            if (hasNextArgs == null) {
                                break found;
                            }
                            hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
                        }
                        Method hasNextMethod = com.jetbrains.codeWithMe.model.n.d(6868437009939891768L, key);
                        Object receiver = current;
                        Object[] receiverArgs = hasNextArgs;
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(receiver, receiverArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break exhausted;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method nextMethod = com.jetbrains.codeWithMe.model.n.d(6868545925688468279L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                    }
                    throw a(error);
                }
                try {
                    com.intellij.ide.k.p connector = (com.intellij.ide.k.p) com.jetbrains.codeWithMe.model.n.c(6634022725356943581L,
                            key).get(this);
                    if (keyMid > '\0' && connector == null) {
                        Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(3);
                        Method failMethod = com.jetbrains.codeWithMe.model.n.d(6633907492251723314L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return connector;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            kj entry = (kj) current;
            try {
                Object[] entryArgs = com.jetbrains.codeWithMe.model.n.a((char) high, (char) mid, low);
                Method entryMethod = com.jetbrains.codeWithMe.model.n.d(6902401454235027511L, key);
                com.intellij.ide.k.p connector;
                try {
                    connector = (com.intellij.ide.k.p) entryMethod.invoke(entry, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyMid >= '\0' && connector == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(2);
                    Method failMethod = com.jetbrains.codeWithMe.model.n.d(6633907492251723314L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return connector;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String R_7(long key) {
        try {
            long firstKey = key ^ 0x7cf8cfe2022aL;
            long secondKey = key ^ 0x1bd4e4fab199L;
            long thirdKey = key ^ 0x6b9db4813550L;
            Object[] args = com.jetbrains.codeWithMe.model.n.a(firstKey);
            Method method = com.jetbrains.codeWithMe.model.n.d(-5450875914651708709L, key);
            Object first;
            try {
                first = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = com.jetbrains.codeWithMe.model.n.a(secondKey);
            Method secondMethod = com.jetbrains.codeWithMe.model.n.d(-5222119253067999888L, key);
            Object second;
            try {
                second = secondMethod.invoke(first, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = com.jetbrains.codeWithMe.model.n.a(thirdKey);
            Method thirdMethod = com.jetbrains.codeWithMe.model.n.d(-5205127090908573499L, key);
            String text;
            try {
                text = (String) thirdMethod.invoke(second, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + b(-371452380 + -(char) -29044, -371452380 - 13624, (int) key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.coroutine.D R_9(long key) {
        try {
            long entryKey = key ^ 0L;
            com.intellij.ide.coroutine.T[] guard = kj.R_20();
            Object entries = com.jetbrains.codeWithMe.model.n.c(-5300093638281297766L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.n.d();
            Method method = com.jetbrains.codeWithMe.model.n.d(-5299932497355961879L, key);
            Object values;
            try {
                values = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.n.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.n.d(-5390179865730280015L, key);
            Iterator iterator;
            com.intellij.ide.coroutine.T[] guardCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                exhausted: {
                    IllegalStateException error;
                    try {
                        current = iterator;
                        Object[] hasNextArgs = guardCopy;
                        if (key >= 0L) {
                            if (hasNextArgs == null) {
                                break found;
                            }
                            hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
                        }
                        Method hasNextMethod = com.jetbrains.codeWithMe.model.n.d(-5389745685777224614L, key);
                        Object receiver = current;
                        Object[] receiverArgs = hasNextArgs;
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(receiver, receiverArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break exhausted;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method nextMethod = com.jetbrains.codeWithMe.model.n.d(-5389775299299849899L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                    }
                    throw a(error);
                }
                try {
                    com.intellij.ide.coroutine.D root = (com.intellij.ide.coroutine.D) com.jetbrains.codeWithMe.model.n.c(-5300366169890956756L,
                            key).get(this);
                    if (key > 0L && root == null) {
                        Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(5);
                        Method failMethod = com.jetbrains.codeWithMe.model.n.d(-5300157883870639024L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return root;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            kj entry = (kj) current;
            try {
                Object[] entryArgs = com.jetbrains.codeWithMe.model.n.a(entryKey);
                Method entryMethod = com.jetbrains.codeWithMe.model.n.d(-5355538361325777222L, key);
                com.intellij.ide.coroutine.D root;
                try {
                    root = (com.intellij.ide.coroutine.D) entryMethod.invoke(entry, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && root == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(4);
                    Method failMethod = com.jetbrains.codeWithMe.model.n.d(-5300157883870639024L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return root;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred R_10(long key) {
        try {
            long packedKey = key ^ 0x2b449ad883f7L;
            int high = (int) (packedKey >>> 48);
            int mid = (int) (packedKey << 16 >>> 48);
            int low = (int) (packedKey << 32 >>> 32);
            try {
                Object[] args = com.jetbrains.codeWithMe.model.n.a((char) high, (char) mid, low, GlobalScope.INSTANCE,
                        (Supplier<List>) () -> {
                    try {
                        long seed = 90222076447542L;
                        long deferredKey = seed ^ 0x35dca5cfdcf0L;
                        long awaitKey = seed ^ 0x3ec0cfb36d4L;
                        com.intellij.ide.coroutine.T[] guard = kj.R_20();
                        SmartList results = new SmartList();
                        com.intellij.ide.coroutine.T[] guardCopy = guard;
                        Object entries = com.jetbrains.codeWithMe.model.n.c(5272394884614422467L, seed).get(this);
                        Object[] valuesArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method valuesMethod = com.jetbrains.codeWithMe.model.n.d(5272550390018373296L, seed);
                        Object values;
                        try {
                            values = valuesMethod.invoke(entries, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method iteratorMethod = com.jetbrains.codeWithMe.model.n.d(5362445907223112424L, seed);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SmartList collected;
                        while (true) {
                            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
                            Method hasNextMethod = com.jetbrains.codeWithMe.model.n.d(5362310540157063939L, seed);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
                            Method nextMethod = com.jetbrains.codeWithMe.model.n.d(5362287661696824844L, seed);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            kj entry = (kj) next;
                            Object[] deferredArgs = com.jetbrains.codeWithMe.model.n.a(deferredKey);
                            Method deferredMethod = com.jetbrains.codeWithMe.model.n.d(5393855759894482479L, seed);
                            Deferred deferred;
                            try {
                                deferred = (Deferred) deferredMethod.invoke(entry, deferredArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = com.jetbrains.codeWithMe.model.n.a(deferred, awaitKey);
                                Method awaitMethod = com.jetbrains.codeWithMe.model.n.d(5274046401429198765L, seed);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                collected = results;
                                if (guardCopy == null) {
                                    return collected;
                                }
                                Object[] addArgs = com.jetbrains.codeWithMe.model.n.a(deferred.getCompleted());
                                Method addMethod = com.jetbrains.codeWithMe.model.n.d(5357271828382482418L, seed);
                                SmartList receiver = collected;
                                try {
                                    addMethod.invoke(receiver, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (guardCopy != null) {
                                    continue;
                                }
                            } catch (IllegalStateException e) {
                                throw a(e);
                            }
                            break;
                        }
                        collected = results;
                        return collected;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method method = com.jetbrains.codeWithMe.model.n.d(-7649027120403641944L, key);
                Deferred deferred;
                try {
                    deferred = (Deferred) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && deferred == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(6);
                    Method failMethod = com.jetbrains.codeWithMe.model.n.d(-7648453036280336391L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return deferred;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void R(Future future, @NotNull com.intellij.ide.remote.RU handler, long key) {
        try {
            try {
                if (key <= 0L) {
                    return;
                }
                if (handler == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.n.a(7);
                    Method method = com.jetbrains.codeWithMe.model.n.d(1511004041921244890L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            SwingUtilities.invokeLater(new P(future, handler));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws IllegalArgumentException for cases 1 and 7, IllegalStateException otherwise.
    private static void k(int i) {
        long key = 36418909813303L;
        com.intellij.ide.coroutine.T[] guard = kj.R_20();
        String format;
        formatChosen: {
            try {
                switch (i) {
                    case 1:
                    case 7:
                        break;
                    default:
                        format = b(1882034130 + (char) -1002, 1882165200 - (char) -10726, (int) key);
                        break formatChosen;
                }
            } catch (IllegalStateException error) {
                throw a(error);
            }
            format = b(1882034130 + (char) -1001, -1882165200 - -(char) -9487, (int) key);
        }
        int argCount;
        sizeChosen: {
            IllegalStateException error;
            try {
                argCount = i;
                if (guard == null) {
                    break sizeChosen;
                }
                switch (argCount) {
                    case 1:
                    case 7:
                        argCount = 3;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException failure) {
                try {
                    throw a(failure);
                } catch (IllegalStateException fault) {
                    error = fault;
                    throw a(error);
                }
            }
            try {
                argCount = 2;
                break sizeChosen;
            } catch (IllegalStateException failure) {
                error = failure;
            }
            throw a(error);
        }
        Object[] formatArgs;
        firstArgSet: {
            IllegalStateException error;
            firstArgAlt: {
                IllegalStateException failure;
                firstArgFailed: {
                    try {
                        formatArgs = new Object[argCount];
                        if (guard == null) {
                            break firstArgSet;
                        }
                        switch (i) {
                            case 1:
                            case 7:
                                break firstArgAlt;
                            default:
                                break;
                        }
                    } catch (IllegalStateException fault) {
                        try {
                            throw a(fault);
                        } catch (IllegalStateException problem) {
                            failure = problem;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = b(1882034130 + (char) -996, -1882165200 - -(char) -13975, (int) key);
                            if (guard == null) {
                                break firstArgAlt;
                            }
                            break firstArgSet;
                        } catch (IllegalStateException fault) {
                            failure = fault;
                        }
                    } catch (IllegalStateException fault) {
                        error = fault;
                        throw a(error);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException fault) {
                    error = fault;
                    throw a(error);
                }
            }
            try {
                formatArgs[0] = b(1882034130 + (char) -995, 1882165200 - (char) -20824, (int) key);
                break firstArgSet;
            } catch (IllegalStateException failure) {
                error = failure;
            }
            throw a(error);
        }
        secondArgSet: {
            IllegalStateException error;
            secondArgSixth: {
                IllegalStateException failure;
                secondArgFailed: {
                    secondArgFourth: {
                        IllegalStateException fault;
                        secondArgFaulted: {
                            secondArgSecond: {
                                IllegalStateException problem;
                                secondArgProblem: {
                                    try {
                                        switch (i) {
                                            case 1:
                                            case 7:
                                                break;
                                            case 2:
                                            case 3:
                                                break secondArgSecond;
                                            case 4:
                                            case 5:
                                                break secondArgFourth;
                                            case 6:
                                                break secondArgSixth;
                                            default:
                                                formatArgs[1] = b(1882034130 + (char) -998, -1882165200 - -(char) -25553,
                                                        (int) key);
                                                if (guard == null) {
                                                    break;
                                                }
                                                break secondArgSet;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw a(caught);
                                        } catch (IllegalStateException rethrown) {
                                            problem = rethrown;
                                            break secondArgProblem;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[1] = b(1882034130 + (char) -997, -1882165200 - -(char) -24281, (int) key);
                                            if (guard == null) {
                                                break secondArgSecond;
                                            }
                                            break secondArgSet;
                                        } catch (IllegalStateException caught) {
                                            problem = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        fault = caught;
                                        break secondArgFaulted;
                                    }
                                }
                                try {
                                    throw a(problem);
                                } catch (IllegalStateException caught) {
                                    fault = caught;
                                    break secondArgFaulted;
                                }
                            }
                            try {
                                try {
                                    formatArgs[1] = b(1882034130 + (char) -1008, 1882165200 - (char) -3680, (int) key);
                                    if (guard == null) {
                                        break secondArgFourth;
                                    }
                                    break secondArgSet;
                                } catch (IllegalStateException problem) {
                                    fault = problem;
                                }
                            } catch (IllegalStateException problem) {
                                failure = problem;
                                break secondArgFailed;
                            }
                        }
                        try {
                            throw a(fault);
                        } catch (IllegalStateException problem) {
                            failure = problem;
                            break secondArgFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = b(1882034130 + (char) -1007, -1882165200 - -(char) -16581, (int) key);
                            if (guard == null) {
                                break secondArgSixth;
                            }
                            break secondArgSet;
                        } catch (IllegalStateException fault) {
                            failure = fault;
                        }
                    } catch (IllegalStateException fault) {
                        error = fault;
                        throw a(error);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException fault) {
                    error = fault;
                    throw a(error);
                }
            }
            try {
                formatArgs[1] = b(1882034130 + (char) -1010, -1882165200 - -(char) -25015, (int) key);
                break secondArgSet;
            } catch (IllegalStateException failure) {
                error = failure;
            }
            throw a(error);
        }
        thirdArgSet: {
            IllegalStateException error;
            thirdArgSeventh: {
                IllegalStateException failure;
                thirdArgFailed: {
                    try {
                        switch (i) {
                            case 1:
                                break;
                            case 7:
                                break thirdArgSeventh;
                            default:
                                if (guard == null) {
                                    break;
                                }
                                break thirdArgSet;
                        }
                    } catch (IllegalStateException fault) {
                        try {
                            throw a(fault);
                        } catch (IllegalStateException problem) {
                            failure = problem;
                            break thirdArgFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = b(1882034130 + (char) -1009, -1882034130 + -(char) -3961, (int) key);
                            if (guard == null) {
                                break thirdArgSeventh;
                            }
                            break thirdArgSet;
                        } catch (IllegalStateException fault) {
                            failure = fault;
                        }
                    } catch (IllegalStateException fault) {
                        error = fault;
                        throw a(error);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException fault) {
                    error = fault;
                    throw a(error);
                }
            }
            try {
                formatArgs[2] = b(1882034130 + (char) -1004, -1882165200 - -(char) -27840, (int) key);
                break thirdArgSet;
            } catch (IllegalStateException failure) {
                error = failure;
            }
            throw a(error);
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                message = String.format(format, formatArgs);
                switch (i) {
                    case 1:
                    case 7:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break exceptionChosen;
                }
            } catch (IllegalStateException failure) {
                throw a(failure);
            }
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    private static IllegalStateException a(IllegalStateException exception) {
        return exception;
    }

    // Decrypts and caches an entry of the string table.
    private static String b(int id, int mask, int key) {
        int slot = (id ^ key ^ 0x31dd) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 6;
                    break;
                case 1:
                    offset = 198;
                    break;
                case 2:
                    offset = 59;
                    break;
                case 3:
                    offset = 73;
                    break;
                case 4:
                    offset = 98;
                    break;
                case 5:
                    offset = 221;
                    break;
                case 6:
                    offset = 130;
                    break;
                case 7:
                    offset = 168;
                    break;
                case 8:
                    offset = 233;
                    break;
                case 9:
                    offset = 119;
                    break;
                case 10:
                    offset = 246;
                    break;
                case 11:
                    offset = 100;
                    break;
                case 12:
                    offset = 222;
                    break;
                case 13:
                    offset = 111;
                    break;
                case 14:
                    offset = 204;
                    break;
                case 15:
                    offset = 110;
                    break;
                case 16:
                    offset = 201;
                    break;
                case 17:
                    offset = 248;
                    break;
                case 18:
                    offset = 62;
                    break;
                case 19:
                    offset = 92;
                    break;
                case 20:
                    offset = 79;
                    break;
                case 21:
                    offset = 237;
                    break;
                case 22:
                    offset = 205;
                    break;
                case 23:
                    offset = 185;
                    break;
                case 24:
                    offset = 129;
                    break;
                case 25:
                    offset = 144;
                    break;
                case 26:
                    offset = 72;
                    break;
                case 27:
                    offset = 13;
                    break;
                case 28:
                    offset = 18;
                    break;
                case 29:
                    offset = 186;
                    break;
                case 30:
                    offset = 70;
                    break;
                case 31:
                    offset = 84;
                    break;
                case 32:
                    offset = 245;
                    break;
                case 33:
                    offset = 126;
                    break;
                case 34:
                    offset = 158;
                    break;
                case 35:
                    offset = 170;
                    break;
                case 36:
                    offset = 143;
                    break;
                case 37:
                    offset = 184;
                    break;
                case 38:
                    offset = 208;
                    break;
                case 39:
                    offset = 71;
                    break;
                case 40:
                    offset = 235;
                    break;
                case 41:
                    offset = 255;
                    break;
                case 42:
                    offset = 194;
                    break;
                case 43:
                    offset = 24;
                    break;
                case 44:
                    offset = 188;
                    break;
                case 45:
                    offset = 76;
                    break;
                case 46:
                    offset = 152;
                    break;
                case 47:
                    offset = 127;
                    break;
                case 48:
                    offset = 135;
                    break;
                case 49:
                    offset = 151;
                    break;
                case 50:
                    offset = 108;
                    break;
                case 51:
                    offset = 247;
                    break;
                case 52:
                    offset = 30;
                    break;
                case 53:
                    offset = 63;
                    break;
                case 54:
                    offset = 206;
                    break;
                case 55:
                    offset = 213;
                    break;
                case 56:
                    offset = 166;
                    break;
                case 57:
                    offset = 187;
                    break;
                case 58:
                    offset = 49;
                    break;
                case 59:
                    offset = 68;
                    break;
                case 60:
                    offset = 101;
                    break;
                case 61:
                    offset = 14;
                    break;
                case 62:
                    offset = 190;
                    break;
                case 63:
                    offset = 169;
                    break;
                case 64:
                    offset = 90;
                    break;
                case 65:
                    offset = 65;
                    break;
                case 66:
                    offset = 210;
                    break;
                case 67:
                    offset = 83;
                    break;
                case 68:
                    offset = 23;
                    break;
                case 69:
                    offset = 176;
                    break;
                case 70:
                    offset = 66;
                    break;
                case 71:
                    offset = 8;
                    break;
                case 72:
                    offset = 80;
                    break;
                case 73:
                    offset = 99;
                    break;
                case 74:
                    offset = 16;
                    break;
                case 75:
                    offset = 88;
                    break;
                case 76:
                    offset = 193;
                    break;
                case 77:
                    offset = 25;
                    break;
                case 78:
                    offset = 195;
                    break;
                case 79:
                    offset = 145;
                    break;
                case 80:
                    offset = 136;
                    break;
                case 81:
                    offset = 27;
                    break;
                case 82:
                    offset = 81;
                    break;
                case 83:
                    offset = 163;
                    break;
                case 84:
                    offset = 196;
                    break;
                case 85:
                    offset = 0;
                    break;
                case 86:
                    offset = 29;
                    break;
                case 87:
                    offset = 191;
                    break;
                case 88:
                    offset = 104;
                    break;
                case 89:
                    offset = 86;
                    break;
                case 90:
                    offset = 137;
                    break;
                case 91:
                    offset = 241;
                    break;
                case 92:
                    offset = 131;
                    break;
                case 93:
                    offset = 105;
                    break;
                case 94:
                    offset = 9;
                    break;
                case 95:
                    offset = 132;
                    break;
                case 96:
                    offset = 7;
                    break;
                case 97:
                    offset = 218;
                    break;
                case 98:
                    offset = 124;
                    break;
                case 99:
                    offset = 50;
                    break;
                case 100:
                    offset = 12;
                    break;
                case 101:
                    offset = 155;
                    break;
                case 102:
                    offset = 251;
                    break;
                case 103:
                    offset = 178;
                    break;
                case 104:
                    offset = 117;
                    break;
                case 105:
                    offset = 175;
                    break;
                case 106:
                    offset = 114;
                    break;
                case 107:
                    offset = 26;
                    break;
                case 108:
                    offset = 10;
                    break;
                case 109:
                    offset = 103;
                    break;
                case 110:
                    offset = 142;
                    break;
                case 111:
                    offset = 75;
                    break;
                case 112:
                    offset = 115;
                    break;
                case 113:
                    offset = 252;
                    break;
                case 114:
                    offset = 97;
                    break;
                case 115:
                    offset = 183;
                    break;
                case 116:
                    offset = 244;
                    break;
                case 117:
                    offset = 45;
                    break;
                case 118:
                    offset = 165;
                    break;
                case 119:
                    offset = 61;
                    break;
                case 120:
                    offset = 177;
                    break;
                case 121:
                    offset = 67;
                    break;
                case 122:
                    offset = 107;
                    break;
                case 123:
                    offset = 179;
                    break;
                case 124:
                    offset = 3;
                    break;
                case 125:
                    offset = 41;
                    break;
                case 126:
                    offset = 160;
                    break;
                case 127:
                    offset = 192;
                    break;
                case 128:
                    offset = 106;
                    break;
                case 129:
                    offset = 93;
                    break;
                case 130:
                    offset = 146;
                    break;
                case 131:
                    offset = 254;
                    break;
                case 132:
                    offset = 226;
                    break;
                case 133:
                    offset = 82;
                    break;
                case 134:
                    offset = 34;
                    break;
                case 135:
                    offset = 225;
                    break;
                case 136:
                    offset = 17;
                    break;
                case 137:
                    offset = 242;
                    break;
                case 138:
                    offset = 122;
                    break;
                case 139:
                    offset = 138;
                    break;
                case 140:
                    offset = 240;
                    break;
                case 141:
                    offset = 2;
                    break;
                case 142:
                    offset = 42;
                    break;
                case 143:
                    offset = 53;
                    break;
                case 144:
                    offset = 22;
                    break;
                case 145:
                    offset = 147;
                    break;
                case 146:
                    offset = 159;
                    break;
                case 147:
                    offset = 140;
                    break;
                case 148:
                    offset = 171;
                    break;
                case 149:
                    offset = 231;
                    break;
                case 150:
                    offset = 215;
                    break;
                case 151:
                    offset = 11;
                    break;
                case 152:
                    offset = 89;
                    break;
                case 153:
                    offset = 4;
                    break;
                case 154:
                    offset = 216;
                    break;
                case 155:
                    offset = 207;
                    break;
                case 156:
                    offset = 125;
                    break;
                case 157:
                    offset = 94;
                    break;
                case 158:
                    offset = 200;
                    break;
                case 159:
                    offset = 85;
                    break;
                case 160:
                    offset = 56;
                    break;
                case 161:
                    offset = 230;
                    break;
                case 162:
                    offset = 102;
                    break;
                case 163:
                    offset = 154;
                    break;
                case 164:
                    offset = 150;
                    break;
                case 165:
                    offset = 156;
                    break;
                case 166:
                    offset = 91;
                    break;
                case 167:
                    offset = 236;
                    break;
                case 168:
                    offset = 33;
                    break;
                case 169:
                    offset = 54;
                    break;
                case 170:
                    offset = 38;
                    break;
                case 171:
                    offset = 253;
                    break;
                case 172:
                    offset = 96;
                    break;
                case 173:
                    offset = 203;
                    break;
                case 174:
                    offset = 212;
                    break;
                case 175:
                    offset = 52;
                    break;
                case 176:
                    offset = 60;
                    break;
                case 177:
                    offset = 120;
                    break;
                case 178:
                    offset = 57;
                    break;
                case 179:
                    offset = 182;
                    break;
                case 180:
                    offset = 74;
                    break;
                case 181:
                    offset = 40;
                    break;
                case 182:
                    offset = 181;
                    break;
                case 183:
                    offset = 113;
                    break;
                case 184:
                    offset = 28;
                    break;
                case 185:
                    offset = 69;
                    break;
                case 186:
                    offset = 51;
                    break;
                case 187:
                    offset = 249;
                    break;
                case 188:
                    offset = 55;
                    break;
                case 189:
                    offset = 157;
                    break;
                case 190:
                    offset = 32;
                    break;
                case 191:
                    offset = 224;
                    break;
                case 192:
                    offset = 174;
                    break;
                case 193:
                    offset = 173;
                    break;
                case 194:
                    offset = 243;
                    break;
                case 195:
                    offset = 228;
                    break;
                case 196:
                    offset = 31;
                    break;
                case 197:
                    offset = 219;
                    break;
                case 198:
                    offset = 5;
                    break;
                case 199:
                    offset = 39;
                    break;
                case 200:
                    offset = 162;
                    break;
                case 201:
                    offset = 167;
                    break;
                case 202:
                    offset = 19;
                    break;
                case 203:
                    offset = 227;
                    break;
                case 204:
                    offset = 149;
                    break;
                case 205:
                    offset = 36;
                    break;
                case 206:
                    offset = 46;
                    break;
                case 207:
                    offset = 180;
                    break;
                case 208:
                    offset = 214;
                    break;
                case 209:
                    offset = 153;
                    break;
                case 210:
                    offset = 199;
                    break;
                case 211:
                    offset = 238;
                    break;
                case 212:
                    offset = 37;
                    break;
                case 213:
                    offset = 121;
                    break;
                case 214:
                    offset = 141;
                    break;
                case 215:
                    offset = 250;
                    break;
                case 216:
                    offset = 123;
                    break;
                case 217:
                    offset = 47;
                    break;
                case 218:
                    offset = 64;
                    break;
                case 219:
                    offset = 78;
                    break;
                case 220:
                    offset = 21;
                    break;
                case 221:
                    offset = 161;
                    break;
                case 222:
                    offset = 229;
                    break;
                case 223:
                    offset = 87;
                    break;
                case 224:
                    offset = 35;
                    break;
                case 225:
                    offset = 239;
                    break;
                case 226:
                    offset = 189;
                    break;
                case 227:
                    offset = 15;
                    break;
                case 228:
                    offset = 20;
                    break;
                case 229:
                    offset = 77;
                    break;
                case 230:
                    offset = 95;
                    break;
                case 231:
                    offset = 232;
                    break;
                case 232:
                    offset = 223;
                    break;
                case 233:
                    offset = 148;
                    break;
                case 234:
                    offset = 118;
                    break;
                case 235:
                    offset = 197;
                    break;
                case 236:
                    offset = 209;
                    break;
                case 237:
                    offset = 116;
                    break;
                case 238:
                    offset = 217;
                    break;
                case 239:
                    offset = 112;
                    break;
                case 240:
                    offset = 58;
                    break;
                case 241:
                    offset = 202;
                    break;
                case 242:
                    offset = 211;
                    break;
                case 243:
                    offset = 48;
                    break;
                case 244:
                    offset = 109;
                    break;
                case 245:
                    offset = 134;
                    break;
                case 246:
                    offset = 234;
                    break;
                case 247:
                    offset = 164;
                    break;
                case 248:
                    offset = 1;
                    break;
                case 249:
                    offset = 133;
                    break;
                case 250:
                    offset = 139;
                    break;
                case 251:
                    offset = 43;
                    break;
                case 252:
                    offset = 172;
                    break;
                case 253:
                    offset = 220;
                    break;
                case 254:
                    offset = 128;
                    break;
                default:
                    offset = 44;
                    break;
            }
            int shift = offset;
            int mixed;
            int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
