/*
 * Holds a bit-string value as the byte array `data`, checks input in its constructors, and
 * supplies hex rendering, hashing, comparison with another `BitString`, and conversion to other
 * `KeyValue` types. Most reads of `data` and of the hex table, and most helper calls, go through
 * `ReflectionAccess`: a field or method is looked up by a long id plus the caller's key, then read
 * or invoked. An `InvocationTargetException` is unwrapped to its cause, and any `Throwable` is
 * rethrown unchecked through `sneakyThrow`. Exception messages come from `decryptString`, which
 * reads the `strings` table built by the static initializer. A null `Environment.currentMode()`
 * selects the checking path in most methods.
 */
package com.jetbrains.lib.crypto.codec.encoding.primitives;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BitString extends KeyValue implements Encodable, Printable {
    /**
     * Built once at class load as a `KeyLoader` from the three pieces split out of `seed`, this
     * class, and 3.
     */
    static final KeyFactory factory;
    /**
     * Uppercase hex digits indexed by a nibble value 0..15; `toHexString` reaches this table
     * through `ReflectionAccess.findField`.
     */
    private static final char[] hexDigits;
    /**
     * In `hashCode` and `sameBytes`, the first byte is read as the count of unused low bits in the
     * last byte.
     */
    byte[] data;

    /**
     * Eight slots, filled in order by the static initializer; `decryptString` indexes into it.
     */
    private static final String[] strings;
    /**
     * Lazily filled results of `decryptString`, one per `strings` slot, so each entry is decoded
     * at most once per class load.
     */
    private static final String[] cache;

    static {
        // Both constants fit in 48 bits, so their XOR does too: `high` (bits 48..63) is 0,
        // `middle` keeps bits 32..47 via `<<16 >>>48`, and `low` keeps bits 0..31 via `<<32
        // >>>32`.
        long seed = 0x655b5b90a965L ^ 0x37217b43d4e3L;
        int high = (int) (seed >>> 48);
        int middle = (int) (seed << 16 >>> 48);
        int low = (int) (seed << 32 >>> 32);
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk length is given here (21); each later chunk takes its length from
        // the char that precedes it.
        char chunkLength = '\u0015';
        // Starting at -1 lets the pre-increment at the loop top land on 0. After a chunk, `offset`
        // points at the next length char, and the next increment steps past it: read [0,21),
        // offset becomes 21, length is `charAt(21)`, then read from 22.
        int offset = -1;
        int xorKey = 37;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mix;
                // The per-position value repeats every 7 chars and is combined with `xorKey`; for
                // example, position 8 falls in case 1, so in the first pass that char is XORed
                // with 37 ^ 78 = 107.
                switch (pos % 7) {
                    case 0:
                        mix = 125;
                        break;
                    case 1:
                        mix = 78;
                        break;
                    case 2:
                        mix = 69;
                        break;
                    case 3:
                        mix = 62;
                        break;
                    case 4:
                        mix = 83;
                        break;
                    case 5:
                        mix = 108;
                        break;
                    default:
                        mix = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (xorKey ^ mix));
                pos++;
            } while (pos < chars.length);
            // `count` keeps rising across both passes, so the two inputs together may hold at most
            // 8 chunks or the array overflows.
            decoded[count++] = new String(chars).intern();
            // each chunk is preceded by its length
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second input has been used up, so decoding is finished.
            if (secondPart) {
                break;
            }
            // Switch to the second input with its own first chunk length and XOR key, resetting
            // `offset` as for the first pass.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '0';
            offset = -1;
            xorKey = 31;
            secondPart = true;
        }
        // The cache starts empty and matches `strings` in size, so any index valid for one is
        // valid for the other.
        strings = decoded;
        cache = new String[8];
        factory = new KeyLoader((char) high, (char) middle, low, BitString.class, 3);
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Checks `value` and `skip` on the checking path, then stores the array returned by a static
     * helper called with `value`, a key-derived long and `skip` as a byte. A null `value` is
     * rejected explicitly only when the mode is null.
     */
    BitString(long key, byte[] value, int skip) {
        long cacheKey = key ^ 0x283b09366584L;
        String env = Environment.currentMode();
        try {
            try {
                if (env == null && value == null) {
                    throw new NullPointerException(decryptString(868863030 - (char) -8194, 868863030 - (char) -2110, (int) key));
                }
                int length = value.length;
                if (env == null) {
                    boolean empty = length == 0;
                    // From here on, `length` holds `skip`, so the negative check below applies to
                    // `skip` on this path and to the array length otherwise.
                    length = skip;
                    // An empty value with a positive key may only have `skip` 0; for example,
                    // empty, key 5, skip 3 is rejected, while empty, skip 0 passes.
                    if (empty && key > 0L && length != 0) {
                        throw new IllegalArgumentException(decryptString(868863030 - (char) -8195, 868731960 + (char) -1156, (int) key));
                    }
                    // `skip` above 7 is rejected when the value is empty or the key is positive;
                    // for example, skip 8 with key 5 is rejected.
                    if ((empty || key > 0L) && length > 7) {
                        throw new IllegalArgumentException(decryptString(868863030 - (char) -8196, 868731960 + (char) -15989, (int) key));
                    }
                }
                if (length < 0) {
                    throw new IllegalArgumentException(decryptString(868863030 - (char) -8196, 868731960 + (char) -15989, (int) key));
                }
            } catch (IllegalArgumentException ex) {
                // `unwrap` returns its argument, so the same `IllegalArgumentException` reaches
                // the outer catch and is rethrown unchanged.
                throw unwrap(ex);
            }
            // `skip` is narrowed to a byte; on the checking path, it has already been held to the
            // range 0..7.
            Object[] args = ReflectionAccess.packArgs(value, cacheKey, (byte) skip);
            Method method = ReflectionAccess.findMethod(5281136275063225227L, key);
            try {
                // Null receiver: the resolved method is static. Its cause is rethrown below so
                // callers see the helper's own exception, not the reflection wrapper.
                data = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    /**
     * With `validate`, checks that `value` is a well-formed bit string before storing it. The
     * shown code assigns the given array reference to `data` itself, so later changes to the
     * caller's array are visible here.
     */
    BitString(long key, byte[] value, boolean validate) {
        String env = Environment.currentMode();
        try {
            if (env == null) {
                if (validate) {
                    try {
                        if (null == value) throw new NullPointerException(decryptString(399108150 + 5803, 399108150 - 25774, (int) key));
                        // the first content byte holds the number of unused bits
                        int padBits;
                        // For a non-positive key, the whole array length stands in for the pad
                        // count.
                        if (key <= 0L) {
                            padBits = value.length;
                        } else {
                            // A positive key needs at least the pad-count byte.
                            if (value.length < 1) throw new IllegalArgumentException(decryptString(399108150 + 5808, 399108150 - 18081, (int) key));
                            padBits = value[0] & 0xFF;
                        }
                        if (padBits > 0) {
                            if (key <= 0L) {
                                // For a non-positive key, a nonzero count (the array length) is
                                // allowed only up to 2.
                                if (value.length > 2) throw new IllegalArgumentException(decryptString(399108150 + 5806, 399108150 - 11537, (int) key));
                            } else {
                                // With unused bits declared, at least one content byte must
                                // follow, and no more than 7 bits may be unused: {3, 0xF8} passes,
                                // {3} fails, {9, 0} fails.
                                if (value.length < 2) throw new IllegalArgumentException(decryptString(399108150 + 5809, 399108150 - 21351, (int) key));
                                if (padBits > 7) throw new IllegalArgumentException(decryptString(399108150 + 5806, 399108150 - 11537, (int) key));
                            }
                        }
                    } catch (IllegalArgumentException ex) { throw unwrap(ex); }
                }
                this.data = value;
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            long cacheKey1 = key ^ 0x7ca2e16da80fL;
            long cacheKey2 = key ^ 0x37dafc074136L;
            String env = Environment.currentMode();
            byte[] src;
            try {
                Object[] args1 = ReflectionAccess.packArgs(cacheKey1);
                Method m1 = ReflectionAccess.findMethod(8368940038932925277L, key);
                try {
                    src = (byte[]) m1.invoke(this, args1);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            } catch (IOException ex) {
                throw new CryptoException(cacheKey2, decryptString(1878364170 - (char) -16711, 1878364170 - (char) -26465, (int) key) + ex.getMessage(), ex);
            }
            // Capacity 1 + 2n fits the `#` plus two digits per byte exactly.
            StringBuffer buf = new StringBuffer(1 + src.length * 2);
            buf.append('#');
            int i = 0;
            while (i != src.length) {
                byte b = src[i];
                // `b` is sign-extended, but masking with 15 keeps only the high nibble: for b =
                // 0xA5 (-91), `b >>> 4` is 0x0FFFFFFA, and `& 15` gives 10, so 'A'.
                buf.append(((char[]) ReflectionAccess.findField(8368971721773021289L, key).get(null))[b >>> 4 & 15]);
                // The low digit and the index step happen only for a positive key, so {0xA5, 0x01}
                // gives "#A501"; with a non-null mode, the loop stops after the first byte.
                if (key > 0L) {
                    buf.append(((char[]) ReflectionAccess.findField(8368971721773021289L, key).get(null))[b & 15]);
                    if (env != null) break;
                    i++;
                }
            }
            return buf.toString();
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    public String toString() {
        try {
            long key = 7753590104186L;
            Object[] args = ReflectionAccess.packArgs(key ^ 0x222ed5f0912fL);
            Method method = ReflectionAccess.findMethod(-1942221352376025158L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    public int hashCode() {
        try {
            long key = 92616568672969L;
            long hashKey = key ^ 0x168161e82c82L;
            String env = Environment.currentMode();
            int shift;
            if (env != null) {
                shift = ((byte[]) ReflectionAccess.findField(1710056597547336736L, key).get(this)).length & 2;
            } else {
                // On the checking path, fewer than 2 bytes (no content byte) hashes to the
                // constant 1.
                if (((byte[]) ReflectionAccess.findField(1710056597547336736L, key).get(this)).length < 2) return 1;
                shift = ((byte[]) ReflectionAccess.findField(1710056597547336736L, key).get(this))[0] & 255;
            }
            int last = ((byte[]) ReflectionAccess.findField(1710056597547336736L, key).get(this)).length - 1;
            // Precedence makes this `last & (255 << shift)`: for {3, 0x12, 0xFF}, shift is 3, and
            // 0xFF & 0x7F8 gives 0xF8, so the 3 unused low bits are cleared.
            byte lastBits = (byte) (((byte[]) ReflectionAccess.findField(1710056597547336736L, key).get(this))[last] & 255 << shift);
            // The helper gets the array, start 0 and `last` as its range arguments, so the last
            // byte is left to `lastBits`.
            Object[] args2 = ReflectionAccess.packArgs(hashKey, (byte[]) ReflectionAccess.findField(1710056597547336736L, key).get(this), 0, last);
            Method hashMethod = ReflectionAccess.findMethod(1710010776916300038L, key);
            int hashValue;
            try {
                hashValue = (Integer) hashMethod.invoke(null, args2);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Multiplying by 257 spreads the helper's hash before the masked last byte is XORed
            // in; `lastBits` is sign-extended by the XOR.
            return hashValue * 257 ^ lastBits;
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    boolean sameBytes(KeyValue key, long seed) {
        try {
            String env = Environment.currentMode();
            if (env == null && !(key instanceof BitString)) return false;
            BitString other = (BitString) key;
            byte[] b1 = (byte[]) ReflectionAccess.findField(-2243313419552705723L, seed).get(this);
            byte[] b2 = (byte[]) ReflectionAccess.findField(-2243313419552705723L, seed).get(other);
            int len = b1.length;
            int count = b2.length;
            int offset = len;
            if (env == null) {
                // For a non-negative seed on the checking path, lengths must match; then a
                // one-byte array (pad count only) is equal at once, and otherwise bytes 0..len-2
                // are compared exactly.
                if (seed >= 0L) {
                    if (count != offset) return false;
                    count = len;
                    offset = 1;
                }
                if (count == offset) return true;
                count = len;
                offset = 1;
            }
            // On the checking path, `last` is the index of the final byte, len - 1.
            int last = count - offset;
            for (int i = 0; i < last; i++) {
                byte v1 = b1[i];
                if (env != null) return (v1 & 1) != 0;
                // Byte 0, the unused-bit count, is included, so both arrays share the `shift` used
                // below.
                if (v1 != b2[i]) return false;
            }
            // unused bits of the final byte are ignored
            int shift = b1[0] & 255;
            byte lastByte = b1[last];
            int mask = 255;
            if (seed < 0L) {
                if (env == null && lastByte != mask) return false;
            } else {
                mask <<= shift;
            }
            byte masked1 = (byte) (lastByte & mask);
            // Both final bytes are masked with 255 << shift: {3, 0xAB, 0xF8} equals {3, 0xAB,
            // 0xFF}, because both mask to 0xF8.
            byte masked2 = (byte) (b2[last] & 255 << shift);
            byte result = masked1;
            if (env == null) {
                // On the checking path, the result is reduced to 1 or 0 so the low-bit test below
                // gives the boolean.
                result = masked1 == masked2 ? (byte) 1 : (byte) 0;
            }
            return (result & 1) != 0;
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    KeyValue derive(char hi, char lo, int tag) {
        try {
            // `hi` fills bits 48..63 and `lo` bits 32..47, while `<<32 >>>32` zero-extends `tag`
            // into bits 0..31: hi 1, lo 2, tag -1 give 0x00010002FFFFFFFF.
            long key = (long) hi << 48 | (long) lo << 48 >>> 16 | (long) tag << 32 >>> 32;
            return new ByteKey((byte[]) ReflectionAccess.findField(7667516425038871027L, key).get(this), key ^ 0x18e0436816dbL, false);
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    KeyValue copy(long seed) {
        try {
            return new ByteView(seed ^ 0x78f3449624fdL, (byte[]) ReflectionAccess.findField(5958589048981815594L, seed).get(this), false);
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    /**
     * Identity helper; throwing its result rethrows the caught exception itself.
     */
    private static Exception unwrap(Exception ex) { return ex; }

    /**
     * Returns the message string for a slot, decoding and interning it on first use. The slot
     * index comes from `first`, `seedMix` and a constant, and must land in 0..7 to fit `strings`.
     * Decoding picks a byte from a 256-entry substitution on the first char, then runs two 8-bit
     * running keys over the even and odd positions.
     */
    private static String decryptString(int first, int second, int seedMix) {
        int index = (first ^ seedMix ^ 0xFFFFA003) & 0xFFFF;
        if (cache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int key = 0;
            switch (chars[0] & 0xFF) {
                case 0: key = 69; break;
                case 1: key = 102; break;
                case 2: key = 222; break;
                case 3: key = 30; break;
                case 4: key = 191; break;
                case 5: key = 252; break;
                case 6: key = 122; break;
                case 7: key = 42; break;
                case 8: key = 91; break;
                case 9: key = 23; break;
                case 10: key = 82; break;
                case 11: key = 214; break;
                case 12: key = 192; break;
                case 13: key = 132; break;
                case 14: key = 26; break;
                case 15: key = 155; break;
                case 16: key = 87; break;
                case 17: key = 199; break;
                case 18: key = 215; break;
                case 19: key = 195; break;
                case 20: key = 190; break;
                case 21: key = 114; break;
                case 22: key = 61; break;
                case 23: key = 161; break;
                case 24: key = 36; break;
                case 25: key = 21; break;
                case 26: key = 119; break;
                case 27: key = 22; break;
                case 28: key = 72; break;
                case 29: key = 129; break;
                case 30: key = 202; break;
                case 31: key = 81; break;
                case 32: key = 115; break;
                case 33: key = 108; break;
                case 34: key = 175; break;
                case 35: key = 148; break;
                case 36: key = 231; break;
                case 37: key = 117; break;
                case 38: key = 71; break;
                case 39: key = 173; break;
                case 40: key = 9; break;
                case 41: key = 143; break;
                case 42: key = 105; break;
                case 43: key = 62; break;
                case 44: key = 104; break;
                case 45: key = 131; break;
                case 46: key = 218; break;
                case 47: key = 200; break;
                case 48: key = 238; break;
                case 49: key = 203; break;
                case 50: key = 144; break;
                case 51: key = 90; break;
                case 52: key = 249; break;
                case 53: key = 70; break;
                case 54: key = 189; break;
                case 55: key = 198; break;
                case 56: key = 20; break;
                case 57: key = 95; break;
                case 58: key = 168; break;
                case 59: key = 141; break;
                case 60: key = 254; break;
                case 61: key = 244; break;
                case 62: key = 2; break;
                case 63: key = 213; break;
                case 64: key = 60; break;
                case 65: key = 194; break;
                case 66: key = 88; break;
                case 67: key = 174; break;
                case 68: key = 166; break;
                case 69: key = 43; break;
                case 70: key = 227; break;
                case 71: key = 135; break;
                case 72: key = 224; break;
                case 73: key = 44; break;
                case 74: key = 94; break;
                case 75: key = 126; break;
                case 76: key = 247; break;
                case 77: key = 145; break;
                case 78: key = 250; break;
                case 79: key = 40; break;
                case 80: key = 179; break;
                case 81: key = 164; break;
                case 82: key = 41; break;
                case 83: key = 8; break;
                case 84: key = 124; break;
                case 85: key = 197; break;
                case 86: key = 159; break;
                case 87: key = 136; break;
                case 88: key = 83; break;
                case 89: key = 34; break;
                case 90: key = 229; break;
                case 91: key = 120; break;
                case 92: key = 35; break;
                case 93: key = 245; break;
                case 94: key = 57; break;
                case 95: key = 208; break;
                case 96: key = 184; break;
                case 97: key = 221; break;
                case 98: key = 217; break;
                case 99: key = 27; break;
                case 100: key = 18; break;
                case 101: key = 226; break;
                case 102: key = 134; break;
                case 103: key = 165; break;
                case 104: key = 242; break;
                case 105: key = 255; break;
                case 106: key = 167; break;
                case 107: key = 112; break;
                case 108: key = 1; break;
                case 109: key = 15; break;
                case 110: key = 6; break;
                case 111: key = 220; break;
                case 112: key = 196; break;
                case 113: key = 219; break;
                case 114: key = 78; break;
                case 115: key = 48; break;
                case 116: key = 65; break;
                case 117: key = 25; break;
                case 118: key = 66; break;
                case 119: key = 85; break;
                case 120: key = 13; break;
                case 121: key = 210; break;
                case 122: key = 239; break;
                case 123: key = 67; break;
                case 124: key = 163; break;
                case 125: key = 153; break;
                case 126: key = 230; break;
                case 127: key = 251; break;
                case 128: key = 169; break;
                case 129: key = 107; break;
                case 130: key = 176; break;
                case 131: key = 137; break;
                case 132: key = 139; break;
                case 133: key = 232; break;
                case 134: key = 149; break;
                case 135: key = 32; break;
                case 136: key = 92; break;
                case 137: key = 103; break;
                case 138: key = 106; break;
                case 139: key = 55; break;
                case 140: key = 3; break;
                case 141: key = 241; break;
                case 142: key = 152; break;
                case 143: key = 50; break;
                case 144: key = 98; break;
                case 145: key = 28; break;
                case 146: key = 204; break;
                case 147: key = 51; break;
                case 148: key = 138; break;
                case 149: key = 183; break;
                case 150: key = 236; break;
                case 151: key = 113; break;
                case 152: key = 181; break;
                case 153: key = 237; break;
                case 154: key = 17; break;
                case 155: key = 172; break;
                case 156: key = 233; break;
                case 157: key = 156; break;
                case 158: key = 182; break;
                case 159: key = 101; break;
                case 160: key = 228; break;
                case 161: key = 74; break;
                case 162: key = 162; break;
                case 163: key = 93; break;
                case 164: key = 206; break;
                case 165: key = 39; break;
                case 166: key = 11; break;
                case 167: key = 49; break;
                case 168: key = 128; break;
                case 169: key = 207; break;
                case 170: key = 80; break;
                case 171: key = 171; break;
                case 172: key = 76; break;
                case 173: key = 240; break;
                case 174: key = 248; break;
                case 175: key = 96; break;
                case 176: key = 178; break;
                case 177: key = 185; break;
                case 178: key = 110; break;
                case 179: key = 111; break;
                case 180: key = 58; break;
                case 181: key = 121; break;
                case 182: key = 151; break;
                case 183: key = 177; break;
                case 184: key = 5; break;
                case 185: key = 19; break;
                case 186: key = 7; break;
                case 187: key = 47; break;
                case 188: key = 54; break;
                case 189: key = 205; break;
                case 190: key = 97; break;
                case 191: key = 109; break;
                case 192: key = 0; break;
                case 193: key = 246; break;
                case 194: key = 130; break;
                case 195: key = 53; break;
                case 196: key = 187; break;
                case 197: key = 73; break;
                case 198: key = 146; break;
                case 199: key = 4; break;
                case 200: key = 234; break;
                case 201: key = 63; break;
                case 202: key = 253; break;
                case 203: key = 140; break;
                case 204: key = 38; break;
                case 205: key = 188; break;
                case 206: key = 12; break;
                case 207: key = 68; break;
                case 208: key = 10; break;
                case 209: key = 154; break;
                case 210: key = 75; break;
                case 211: key = 212; break;
                case 212: key = 235; break;
                case 213: key = 125; break;
                case 214: key = 209; break;
                case 215: key = 123; break;
                case 216: key = 127; break;
                case 217: key = 29; break;
                case 218: key = 89; break;
                case 219: key = 133; break;
                case 220: key = 14; break;
                case 221: key = 52; break;
                case 222: key = 33; break;
                case 223: key = 193; break;
                case 224: key = 201; break;
                case 225: key = 225; break;
                case 226: key = 160; break;
                case 227: key = 170; break;
                case 228: key = 24; break;
                case 229: key = 99; break;
                case 230: key = 150; break;
                case 231: key = 31; break;
                case 232: key = 79; break;
                case 233: key = 64; break;
                case 234: key = 216; break;
                case 235: key = 46; break;
                case 236: key = 243; break;
                case 237: key = 147; break;
                case 238: key = 180; break;
                case 239: key = 59; break;
                case 240: key = 158; break;
                case 241: key = 116; break;
                case 242: key = 100; break;
                case 243: key = 16; break;
                case 244: key = 86; break;
                case 245: key = 118; break;
                case 246: key = 45; break;
                case 247: key = 186; break;
                case 248: key = 77; break;
                case 249: key = 37; break;
                case 250: key = 142; break;
                case 251: key = 157; break;
                case 252: key = 223; break;
                case 253: key = 84; break;
                case 254: key = 56; break;
                case 255: key = 211; break;
            }
            // The starting key for even positions is the low byte of `second ^ seedMix` minus the
            // substituted byte, wrapped into 0..255: 10 - 30 = -20 becomes 236.
            int x = (second ^ seedMix) & 0xFF;
            x -= key; if (x < 0) x += 256;
            // The starting key for odd positions uses bits 8..15 of the same value, with the same
            // wrap.
            int y = (((second ^ seedMix) & 0xFFFF) >>> 8) - key; if (y < 0) y += 256;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ x);
                    // After each char, its key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char, so every output depends on the ones before it at the same
                    // parity: 0x01 rotates to 0x20.
                    x = ((x >>> 3 | x << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char)(chars[i] ^ y);
                    y = ((y >>> 3 | y << 5) ^ chars[i]) & 0xFF;
                }
            }
            cache[index] = new String(chars).intern();
        }
        return cache[index];
    }

    /**
     * Generic erasure makes the cast unchecked, so any `Throwable` leaves unchanged without a
     * `throws` clause. The `RuntimeException` return type only lets callers write `throw
     * sneakyThrow(t)`; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
