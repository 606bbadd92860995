package com.intellij.ide.about;

import com.intellij.ide.coroutine.Connector2;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.remote.BindingKind;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.LicenseStatus;
import com.intellij.shared.data.LicenseRecord;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class TrialChecker extends ModelBinding implements Presenter2 {
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '>';
        int position = -1;
        int chunkKey = 69;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chunk = data.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (chunkKey ^ mask));
                j++;
            } while (j < chunk.length);
            strings[count++] = new String(chunk).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the encoded data continues in a second block with another key
            data = "";
            dataLength = data.length();
            chunkLength = '\u0006';
            position = -1;
            chunkKey = 81;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[7];
    }

    TrialChecker(@NotNull Token lifetime, @NotNull char keyHigh, @NotNull char keyMid, int keyLow,
            @NotNull LicenseKey licenseKey, @NotNull ConnectionModel connection) throws IllegalAccessException {
        // Java 17 runs no statement before super(): the key is packed and the arguments checked in its arguments
        super(packKey(keyHigh, keyMid, keyLow) ^ 0x1f076d4607eeL, requireArguments(lifetime, licenseKey, connection),
                licenseKey, connection,
                (BindingKind) ReflectionAccess.field(-8986861874411007564L, packKey(keyHigh, keyMid, keyLow)).get(null));
        // the three key parts are packed into one 64-bit key
        long key = packKey(keyHigh, keyMid, keyLow);
        long resolveKey = key ^ 0x153d0bc2a846L;
        int resolveKeyHigh = (int) (resolveKey >>> 48);
        int resolveKeyMid = (int) (resolveKey << 16 >>> 48);
        int resolveKeyLow = (int) (resolveKey << 32 >>> 32);
        long applyKey = key ^ 0x140bae27c7bfL;
        try {
            Object fieldValue = ReflectionAccess.field(-9011167473743632191L, key).get(null);
            Object[] resolveArgs = ReflectionAccess.args(licenseKey, connection, (char) resolveKeyHigh,
                    (char) resolveKeyMid, resolveKeyLow);
            Method resolveMethod = ReflectionAccess.method(-8799162407009417698L, key);
            Object item;
            try {
                item = resolveMethod.invoke(null, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionAccess.args(fieldValue, applyKey, item);
            Method applyMethod = ReflectionAccess.method(-9173907548400772540L, key);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static long packKey(char keyHigh, char keyMid, int keyLow) {
        return (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    }

    private static Token requireArguments(Token lifetime, LicenseKey licenseKey, ConnectionModel connection) {
        if (lifetime == null) {
            throwFormatted(0);
        }
        if (licenseKey == null) {
            throwFormatted(1);
        }
        if (connection == null) {
            throwFormatted(2);
        }
        return lifetime;
    }

    private static Item2 resolveItem(@NotNull LicenseKey licenseKey, @NotNull ConnectionModel connectionModel,
            char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long statusKey = key ^ 0x832373bb2cdL;
            long connectorKey = key ^ 0x2ebfaf3f67a6L;
            long activeKey = key ^ 0x2ee43c6af81aL;
            long recordKey = key ^ 0x537e39b52d60L;
            long flagKey = key ^ 0x1ce6f009d949L;
            long dateKey = key ^ 0x275d2219ff6L;
            int dateKeyHigh = (int) (dateKey >>> 48);
            int dateKeyMid = (int) (dateKey << 16 >>> 48);
            int dateKeyLow = (int) (dateKey << 32 >>> 32);
            String[] guard = FlowGuard.marks();
            try {
                if (licenseKey == null) {
                    Object[] nullCheckArgs = ReflectionAccess.args(3);
                    Method nullCheck = ReflectionAccess.method(3289117869866011644L, key);
                    try {
                        nullCheck.invoke(null, nullCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            if (guard == null) {
                if (connectionModel == null) {
                    Object[] nullCheckArgs = ReflectionAccess.args(4);
                    Method nullCheck = ReflectionAccess.method(3289117869866011644L, key);
                    try {
                        nullCheck.invoke(null, nullCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] statusArgs = ReflectionAccess.args(statusKey);
                Method statusMethod = ReflectionAccess.method(3098800617890598105L, key);
                LicenseStatus status;
                try {
                    status = (LicenseStatus) statusMethod.invoke(connectionModel, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (status == (LicenseStatus) ReflectionAccess.field(2908947790350524523L, key).get(null)) {
                    return new ActionItem();
                }
            }
            Object[] connectorArgs = ReflectionAccess.args(connectorKey, licenseKey);
            Method connectorMethod = ReflectionAccess.method(2883488843730889691L, key);
            Connector2 connector;
            try {
                connector = (Connector2) connectorMethod.invoke(connectionModel, connectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (guard == null) {
                if (connector == null) {
                    return new PerpetualTrial();
                }
                Object[] activeArgs = ReflectionAccess.args(activeKey);
                Method activeMethod = ReflectionAccess.method(2908819144278546240L, key);
                boolean active;
                try {
                    active = (Boolean) activeMethod.invoke(connector, activeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!active) {
                    return new PerpetualTrial();
                }
            }
            Object[] recordArgs = ReflectionAccess.args(recordKey);
            Method recordMethod = ReflectionAccess.method(2883899626180553522L, key);
            LicenseRecord record;
            try {
                record = (LicenseRecord) recordMethod.invoke(connector, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (guard == null) {
                if (record == null) {
                    return new ActionItem();
                }
                Object[] flagArgs = ReflectionAccess.args(flagKey);
                Method flagMethod = ReflectionAccess.method(2884749804532333581L, key);
                boolean flag;
                try {
                    flag = (Boolean) flagMethod.invoke(record, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flag) {
                    return new ActionItem();
                }
            }
            Object[] dateArgs = ReflectionAccess.args((char) dateKeyHigh, (char) dateKeyMid, dateKeyLow);
            Method dateMethod = ReflectionAccess.method(2946615078347675280L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(record, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] instantArgs = guard;
            if (keyLow < 0) {
                if (guard == null && date == null) {
                    return new ActionItem();
                }
                instantArgs = ReflectionAccess.noArgs();
            }
            Method instantMethod = ReflectionAccess.method(3086467875136798052L, key);
            Instant instant;
            try {
                instant = (Instant) instantMethod.invoke(date, instantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant expiry = instant.plus(1L, ChronoUnit.DAYS);
            Instant now = Instant.now();
            // first holds whether the expiry has passed, then the remaining days
            int days = now.isAfter(expiry) ? 1 : 0;
            if (guard == null) {
                if (days != 0) {
                    return new ActionItem();
                }
                days = (int) ChronoUnit.DAYS.between(now, expiry);
            }
            return new LinkItem(days + 1);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormatted(int number) {
        long key = 107425487244232L;
        String[] guard = FlowGuard.marks();
        try {
            String format = decodeString(-234746370 - 30721, 234746370 + 7201, (int) key);
            Object[] args = new Object[3];
            if (guard == null) {
                switch (number) {
                    case 1:
                    case 3:
                        args[0] = decodeString(-234746370 - 30719, 234746370 + 17525, (int) key);
                        break;
                    case 2:
                    case 4:
                        args[0] = decodeString(-234746370 - 30720, -234746370 - 22816, (int) key);
                        break;
                    default:
                        args[0] = decodeString(-234746370 - 30722, 234746370 + 10196, (int) key);
                        break;
                }
            }
            args[1] = decodeString(-234746370 - 30725, 234746370 + 20600, (int) key);
            if (guard == null) {
                switch (number) {
                    case 3:
                    case 4:
                        args[2] = decodeString(-234746370 - 30723, 234746370 + 11537, (int) key);
                        break;
                    default:
                        args[2] = decodeString(-234746370 - 30726, -234746370 - 18874, (int) key);
                        break;
                }
            }
            String message = String.format(format, args);
            throw new IllegalArgumentException(message);
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    private static String decodeString(int selector, int seedPart, int key) {
        int index = (selector ^ key ^ 0x5e35) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 248; break;
                case 1: shift = 178; break;
                case 2: shift = 77; break;
                case 3: shift = 238; break;
                case 4: shift = 124; break;
                case 5: shift = 85; break;
                case 6: shift = 94; break;
                case 7: shift = 8; break;
                case 8: shift = 162; break;
                case 9: shift = 192; break;
                case 10: shift = 183; break;
                case 11: shift = 184; break;
                case 12: shift = 198; break;
                case 13: shift = 206; break;
                case 14: shift = 106; break;
                case 15: shift = 1; break;
                case 16: shift = 154; break;
                case 17: shift = 98; break;
                case 18: shift = 116; break;
                case 19: shift = 30; break;
                case 20: shift = 163; break;
                case 21: shift = 58; break;
                case 22: shift = 203; break;
                case 23: shift = 61; break;
                case 24: shift = 11; break;
                case 25: shift = 253; break;
                case 26: shift = 9; break;
                case 27: shift = 153; break;
                case 28: shift = 19; break;
                case 29: shift = 20; break;
                case 30: shift = 59; break;
                case 31: shift = 194; break;
                case 32: shift = 101; break;
                case 33: shift = 6; break;
                case 34: shift = 92; break;
                case 35: shift = 239; break;
                case 36: shift = 69; break;
                case 37: shift = 67; break;
                case 38: shift = 68; break;
                case 39: shift = 157; break;
                case 40: shift = 168; break;
                case 41: shift = 82; break;
                case 42: shift = 218; break;
                case 43: shift = 0; break;
                case 44: shift = 91; break;
                case 45: shift = 54; break;
                case 46: shift = 5; break;
                case 47: shift = 210; break;
                case 48: shift = 165; break;
                case 49: shift = 74; break;
                case 50: shift = 113; break;
                case 51: shift = 22; break;
                case 52: shift = 244; break;
                case 53: shift = 83; break;
                case 54: shift = 125; break;
                case 55: shift = 214; break;
                case 56: shift = 102; break;
                case 57: shift = 182; break;
                case 58: shift = 213; break;
                case 59: shift = 45; break;
                case 60: shift = 241; break;
                case 61: shift = 187; break;
                case 62: shift = 141; break;
                case 63: shift = 76; break;
                case 64: shift = 188; break;
                case 65: shift = 17; break;
                case 66: shift = 95; break;
                case 67: shift = 251; break;
                case 68: shift = 148; break;
                case 69: shift = 185; break;
                case 70: shift = 222; break;
                case 71: shift = 37; break;
                case 72: shift = 186; break;
                case 73: shift = 79; break;
                case 74: shift = 191; break;
                case 75: shift = 130; break;
                case 76: shift = 193; break;
                case 77: shift = 177; break;
                case 78: shift = 93; break;
                case 79: shift = 49; break;
                case 80: shift = 128; break;
                case 81: shift = 109; break;
                case 82: shift = 156; break;
                case 83: shift = 87; break;
                case 84: shift = 228; break;
                case 85: shift = 143; break;
                case 86: shift = 119; break;
                case 87: shift = 15; break;
                case 88: shift = 12; break;
                case 89: shift = 231; break;
                case 90: shift = 235; break;
                case 91: shift = 42; break;
                case 92: shift = 90; break;
                case 93: shift = 161; break;
                case 94: shift = 230; break;
                case 95: shift = 133; break;
                case 96: shift = 240; break;
                case 97: shift = 51; break;
                case 98: shift = 207; break;
                case 99: shift = 123; break;
                case 100: shift = 209; break;
                case 101: shift = 252; break;
                case 102: shift = 14; break;
                case 103: shift = 196; break;
                case 104: shift = 44; break;
                case 105: shift = 189; break;
                case 106: shift = 236; break;
                case 107: shift = 78; break;
                case 108: shift = 170; break;
                case 109: shift = 144; break;
                case 110: shift = 145; break;
                case 111: shift = 18; break;
                case 112: shift = 46; break;
                case 113: shift = 205; break;
                case 114: shift = 212; break;
                case 115: shift = 219; break;
                case 116: shift = 24; break;
                case 117: shift = 164; break;
                case 118: shift = 70; break;
                case 119: shift = 138; break;
                case 120: shift = 97; break;
                case 121: shift = 179; break;
                case 122: shift = 136; break;
                case 123: shift = 62; break;
                case 124: shift = 29; break;
                case 125: shift = 104; break;
                case 126: shift = 88; break;
                case 127: shift = 41; break;
                case 128: shift = 160; break;
                case 129: shift = 75; break;
                case 130: shift = 229; break;
                case 131: shift = 115; break;
                case 132: shift = 23; break;
                case 133: shift = 249; break;
                case 134: shift = 117; break;
                case 135: shift = 33; break;
                case 136: shift = 180; break;
                case 137: shift = 147; break;
                case 138: shift = 25; break;
                case 139: shift = 171; break;
                case 140: shift = 53; break;
                case 141: shift = 99; break;
                case 142: shift = 31; break;
                case 143: shift = 227; break;
                case 144: shift = 246; break;
                case 145: shift = 199; break;
                case 146: shift = 40; break;
                case 147: shift = 16; break;
                case 148: shift = 232; break;
                case 149: shift = 140; break;
                case 150: shift = 250; break;
                case 151: shift = 225; break;
                case 152: shift = 81; break;
                case 153: shift = 216; break;
                case 154: shift = 224; break;
                case 155: shift = 233; break;
                case 156: shift = 52; break;
                case 157: shift = 176; break;
                case 158: shift = 190; break;
                case 159: shift = 226; break;
                case 160: shift = 4; break;
                case 161: shift = 151; break;
                case 162: shift = 80; break;
                case 163: shift = 86; break;
                case 164: shift = 175; break;
                case 165: shift = 89; break;
                case 166: shift = 217; break;
                case 167: shift = 220; break;
                case 168: shift = 208; break;
                case 169: shift = 201; break;
                case 170: shift = 56; break;
                case 171: shift = 197; break;
                case 172: shift = 135; break;
                case 173: shift = 73; break;
                case 174: shift = 118; break;
                case 175: shift = 200; break;
                case 176: shift = 126; break;
                case 177: shift = 243; break;
                case 178: shift = 63; break;
                case 179: shift = 84; break;
                case 180: shift = 159; break;
                case 181: shift = 65; break;
                case 182: shift = 122; break;
                case 183: shift = 32; break;
                case 184: shift = 103; break;
                case 185: shift = 129; break;
                case 186: shift = 36; break;
                case 187: shift = 149; break;
                case 188: shift = 39; break;
                case 189: shift = 50; break;
                case 190: shift = 120; break;
                case 191: shift = 28; break;
                case 192: shift = 234; break;
                case 193: shift = 107; break;
                case 194: shift = 105; break;
                case 195: shift = 110; break;
                case 196: shift = 10; break;
                case 197: shift = 195; break;
                case 198: shift = 112; break;
                case 199: shift = 57; break;
                case 200: shift = 169; break;
                case 201: shift = 181; break;
                case 202: shift = 38; break;
                case 203: shift = 114; break;
                case 204: shift = 131; break;
                case 205: shift = 242; break;
                case 206: shift = 152; break;
                case 207: shift = 150; break;
                case 208: shift = 142; break;
                case 209: shift = 174; break;
                case 210: shift = 173; break;
                case 211: shift = 7; break;
                case 212: shift = 111; break;
                case 213: shift = 48; break;
                case 214: shift = 47; break;
                case 215: shift = 35; break;
                case 216: shift = 254; break;
                case 217: shift = 60; break;
                case 218: shift = 167; break;
                case 219: shift = 121; break;
                case 220: shift = 100; break;
                case 221: shift = 221; break;
                case 222: shift = 13; break;
                case 223: shift = 211; break;
                case 224: shift = 137; break;
                case 225: shift = 3; break;
                case 226: shift = 247; break;
                case 227: shift = 139; break;
                case 228: shift = 166; break;
                case 229: shift = 158; break;
                case 230: shift = 21; break;
                case 231: shift = 26; break;
                case 232: shift = 72; break;
                case 233: shift = 64; break;
                case 234: shift = 71; break;
                case 235: shift = 132; break;
                case 236: shift = 204; break;
                case 237: shift = 108; break;
                case 238: shift = 215; break;
                case 239: shift = 127; break;
                case 240: shift = 155; break;
                case 241: shift = 43; break;
                case 242: shift = 146; break;
                case 243: shift = 34; break;
                case 244: shift = 134; break;
                case 245: shift = 245; break;
                case 246: shift = 27; break;
                case 247: shift = 2; break;
                case 248: shift = 96; break;
                case 249: shift = 237; break;
                case 250: shift = 55; break;
                case 251: shift = 223; break;
                case 252: shift = 66; break;
                case 253: shift = 172; break;
                case 254: shift = 202; break;
                default: shift = 255; break;
            }
            int seed = seedPart ^ key;
            int seedLo = (seed & 0xff) - shift;
            if (seedLo < 0) {
                seedLo += 256;
            }
            int seedHi = ((seed & 0xffff) >>> 8) - shift;
            if (seedHi < 0) {
                seedHi += 256;
            }
            // even positions use the low seed, odd positions the high seed
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ seedLo);
                    seedLo = ((seedLo >>> 3 | seedLo << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ seedHi);
                    seedHi = ((seedHi >>> 3 | seedHi << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
