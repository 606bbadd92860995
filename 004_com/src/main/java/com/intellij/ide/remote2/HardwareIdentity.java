/*
 * Builds an identifier string for the current machine from an application name. identify takes the
 * anonymized machine id for that name, runs its UTF-8 bytes through reflectively resolved methods,
 * and prefixes the result with one of two constant strings chosen by a reflectively called boolean
 * check. matchesKnownIds compares a pair of hardware ids from getPlatformIds against constant sets
 * and prefixes. getPlatformIds picks one of three readers by the current OS: a WMI query, IOKit
 * service properties, or two files in a directory. Every constant string comes from a table built
 * once in the static initializer and decoded lazily by decodeString with a caller-supplied key, so
 * that table must exist before any method runs.
 */
package com.intellij.ide.remote2;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class HardwareIdentity {
  /**
   * Assigned last in the static initializer, after the string table has been built.
   */
  private static final Logger LOG;

  /**
   * Encoded chunks produced by the static initializer; decodeString picks one by the index it
   * derives from its arguments.
   */
  private static final String[] strings;

  /**
   * Cache parallel to strings: an entry stays null until decodeString first decodes that index,
   * and it then holds the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // The string table is packed as length-prefixed chunks in two sources, each with its own key
    String[] chunks = new String[27];
    // Number of chunks stored so far; it advances once per chunk across both sources.
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u0019';
    // Starts at -1 because the increment at the top of the loop moves past a length character; for
    // the first chunk the length is given directly, so reading starts at index 0.
    int position = -1;
    int key = 108;
    boolean lastSource = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        // Each character is XORed with the source key and a mask that cycles every 7 positions, so
        // i = 8 uses chunkMask(1); with key 108 and i = 0 the combined mask is 108 ^ 4 = 104.
        chars[i] = (char)(chars[i] ^ (key ^ chunkMask(i % 7)));
        i++;
      }
      while (i < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      chunks[count++] = new String(chars).intern();
      // Moves to the character after the chunk; while data remains, that character holds the next
      // chunk's length, and the next loop pass skips over it.
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Stops only after the second source is used up; the first time the end is reached, the loop
      // switches to the second source with its own first length and key.
      if (lastSource) break;
      data = "";
      length = data.length();
      chunkLength = '\n';
      position = -1;
      key = 106;
      lastSource = true;
    }
    strings = chunks;
    decodedStrings = new String[27];
    LOG = Logger.getInstance(HardwareIdentity.class);
  }

  /**
   * Returns a constant prefix followed by an id derived from the machine id, or a constant
   * fallback string when no machine id is available; an empty appName throws
   * IllegalArgumentException.
   */
  static String identify(long key, String appName) {
    try {
      // Passed as the argument of the boolean check below, so that check receives a value derived
      // from the caller's key rather than the key itself.
      long knownIdsKey = key ^ 0x185e23ac6347L;
      if (appName.isEmpty()) {
        // The int casts keep only the low 32 bits of key; (char)-31015 is 34521, so the id here is
        // 1338880050 + 34521.
        throw new IllegalArgumentException(decodeString(1338880050 + (char)-31015, -1338880050 + -(char)-20300, (int)key));
      }
      String machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(appName);

      String derivedId;
      if (machineId == null) {
        derivedId = decodeString(1338880050 + (char)-31016, 1338880050 + (char)-32154, (int)key);
      }
      else {
        // The machine id is converted to UTF-8 bytes, a static method turns the bytes into an
        // intermediate object, and a no-argument method on that object yields the String used as
        // derivedId.
        Object[] bytesArgs = ReflectionAccess.args(machineId.getBytes(StandardCharsets.UTF_8));
        Object intermediate = invoke(ReflectionAccess.method(-2048799732610545786L, key), null, bytesArgs);
        Object[] emptyArgs = ReflectionAccess.noArgs();
        derivedId = (String)invoke(ReflectionAccess.method(-2153318747323644296L, key), intermediate, emptyArgs);
      }

      Object[] keyArgs = ReflectionAccess.args(knownIdsKey);
      boolean known = (Boolean)invoke(ReflectionAccess.method(-2048757542360225427L, key), null, keyArgs);

      String prefix;
      if (known) {
        prefix = decodeString(1338880050 + (char)-31017, 1338880050 + 21789, (int)key);
      }
      else {
        prefix = decodeString(1338880050 + (char)-31018, 1338880050 + 20716, (int)key);
      }

      // The chosen prefix is concatenated directly with derivedId, with no separator.
      return prefix + derivedId;
    }
    catch (Throwable t) {
      // Any failure, including a checked exception thrown from a reflective call, leaves identify
      // unchecked and undeclared.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the platform ids hit any of several rules: a primary id in one constant set,
   * a secondary id in another, or one of three prefix or substring combinations; it returns false
   * when no ids are available or no rule matches.
   */
  private static boolean matchesKnownIds(long key) {
    try {
      long platformKey = key ^ 0x57b6560fb3fL;
      // Splits the long into the (char, char, int) shape that getPlatformIds reassembles; for
      // 0x0001_0002_00000003L this gives upper 1, middle 2 and lower 3.
      int upper = (int)(platformKey >>> 48);
      int middle = (int)(platformKey << 16 >>> 48);
      int lower = (int)(platformKey << 32 >>> 32);
      Object[] platformArgs = ReflectionAccess.args((char)upper, (char)middle, lower);
      Pair<?, ?> ids = (Pair<?, ?>)invoke(ReflectionAccess.method(-9163294272280732919L, key), null, platformArgs);
      // A null pair means the platform reader failed or the OS is not handled, so no hardware rule
      // can match.
      if (ids == null) return false;
      String primaryId = (String)ids.first;
      String secondaryId = (String)ids.second;

      Object[] primaryValues = ReflectionAccess.args(decodeString(1818334110 + (char)-16214, 1818334110 + 32129, (int)key),
                                                     decodeString(1818334110 + (char)-16213, -1818334110 + -(char)-11694, (int)key),
                                                     decodeString(1818334110 + (char)-16212, 1818334110 + (char)-11475, (int)key),
                                                     decodeString(1818334110 + (char)-16211, 1818334110 + (char)-8544, (int)key),
                                                     decodeString(1818334110 + (char)-16218, -1818334110 + -(char)-14355, (int)key),
                                                     decodeString(1818334110 + (char)-16217, 1818334110 + (char)-10481, (int)key));
      // A static factory builds a collection from the six decoded constants, and a single-argument
      // instance method then tests primaryId against it.
      Object primarySet = invoke(ReflectionAccess.method(-9163254974906377251L, key), null, primaryValues);
      Object[] primaryArgs = ReflectionAccess.args(primaryId);
      if ((Boolean)invoke(ReflectionAccess.method(-9136977197561783065L, key), primarySet, primaryArgs)) return true;

      Object[] secondaryValues = ReflectionAccess.args(decodeString(1818334110 + (char)-16216, -1818334110 + -(char)-5036, (int)key),
                                                       decodeString(1818334110 + (char)-16215, -1818334110 + -(char)-8582, (int)key),
                                                       decodeString(1818334110 + (char)-16222, 1818334110 + 28834, (int)key),
                                                       decodeString(1818334110 + (char)-16221, -1818334110 + -(char)-7897, (int)key));
      Object secondarySet = invoke(ReflectionAccess.method(-9163156905605277447L, key), null, secondaryValues);
      Object[] secondaryArgs = ReflectionAccess.args(secondaryId);
      if ((Boolean)invoke(ReflectionAccess.method(-9136977197561783065L, key), secondarySet, secondaryArgs)) return true;

      // Checked only after both set lookups fail; this rule needs both ids to start with their
      // respective constants.
      if (primaryId.startsWith(decodeString(1818334110 + (char)-16220, -1818334110 + -(char)-5922, (int)key)) &&
          secondaryId.startsWith(decodeString(1818334110 + (char)-16219, 1818334110 + (char)-6895, (int)key))) {
        return true;
      }
      // When primaryId starts with this constant, secondaryId may match either by prefix or by
      // substring.
      if (primaryId.startsWith(decodeString(1818334110 + (char)-16194, 1818334110 + (char)-23741, (int)key))) {
        if (secondaryId.startsWith(decodeString(1818334110 + (char)-16193, 1818334110 + (char)-6347, (int)key))) return true;
        if (secondaryId.contains(decodeString(1818334110 + (char)-16192, 1818334110 + (char)-26905, (int)key))) return true;
      }

      // The last rule looks at secondaryId alone.
      return secondaryId.startsWith(decodeString(1818334110 + (char)-16191, -1818334110 + -(char)-14165, (int)key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit key from its three parts, then runs the reader that matches the current OS
   * and returns its id pair; it returns null for any other OS and when the reader fails.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> getPlatformIds(char upper48, char lower16, int tail) {
    try {
      // The top 16 bits come from upper48, bits 32 to 47 from lower16 (shift up by 48, then down
      // by 16), and the low 32 bits from tail with no sign extension.
      long key = (long)upper48 << 48 | (long)lower16 << 48 >>> 16 | (long)tail << 32 >>> 32;
      // Each reader gets its own derived key, which it passes on to decodeString.
      long firstKey = key ^ 0x5733b493003cL;
      long secondKey = key ^ 0x44451502df6dL;
      long thirdKey = key ^ 0x159a2927eddcL;
      try {
        // The OS switch map is read reflectively and indexed by the current OS
        int[] switchMap = (int[])ReflectionAccess.field(8928870671923290127L, key).get(null);
        // The OS ordinal is mapped to a case number through an int array read from a static field;
        // values other than 1, 2 and 3 yield null.
        return switch (switchMap[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] args = ReflectionAccess.args(firstKey);
            yield ((Pair<String, String>)invoke(ReflectionAccess.method(8928924564376533509L, key), null, args));
          }
          case 2 -> {
            Object[] args = ReflectionAccess.args(secondKey);
            yield ((Pair<String, String>)invoke(ReflectionAccess.method(8928455597454462806L, key), null, args));
          }
          case 3 -> {
            Object[] args = ReflectionAccess.args(thirdKey);
            yield ((Pair<String, String>)invoke(ReflectionAccess.method(8928511233065840955L, key), null, args));
          }
          default -> null;
        };
      }
      catch (Throwable t) {
        ((Logger)ReflectionAccess.field(8928586677693490834L, key).get(null)).debug(t);
        // Reader failures, such as missing files or a failed query, are logged at debug level and
        // turned into a null pair instead of being thrown.
        return null;
      }
    }
    catch (Throwable t) {
      // Reached only if the failure handling above itself throws, for example while looking up the
      // logger field.
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("SpellCheckingInspection")
  private static Pair<String, String> queryWindowsIds(long key) throws Exception {
    // COM must be initialized on the calling thread before the WMI query can run.
    Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);
    String query = decodeString(-1114488210 + -(char)-27885, 1114488210 + (char)-26854, (int)key);
    var result = new WbemcliUtil.WmiQuery<>(query, WmiProperties.class).execute(2000);
    if (result.getResultCount() <= 0) return null;

    // The property constants are read reflectively from static fields and are cast to
    // WmiProperties.
    Object primaryId = result.getValue((WmiProperties)ReflectionAccess.field(8922916047085178786L, key).get(null), 0);
    Object secondaryId = result.getValue((WmiProperties)ReflectionAccess.field(8922594354682260651L, key).get(null), 0);
    if (primaryId instanceof String primaryValue && secondaryId instanceof String secondaryValue)
      return new Pair<>(primaryValue, secondaryValue);

    return null;
  }

  /**
   * Looks up an IOKit service by name and reads two byte-array properties from it; it returns null
   * when the service is absent or either property is missing.
   */
  private static Pair<String, String> queryMacIds(long key) {
    String serviceName = decodeString(469754880 + (char)-29685, 469754880 + 12688, (int)key);

    IOKit.IOService service = IOKitUtil.getMatchingService(serviceName);
    if (service == null) return null;

    String propertyName = decodeString(469754880 + (char)-29688, -469754880 - 24885, (int)key);
    byte[] bytes = service.getByteArrayProperty(propertyName);
    // Native.toString decodes the bytes as UTF-8 and stops at the first NUL byte.
    String primaryId = bytes == null ? null : Native.toString(bytes, StandardCharsets.UTF_8);
    bytes = service.getByteArrayProperty(decodeString(469754880 + (char)-29687, -469754880 - 12378, (int)key));
    String secondaryId = bytes == null ? null : Native.toString(bytes, StandardCharsets.UTF_8);
    // Releases the service handle once both properties have been read.
    service.release();
    if (primaryId != null && secondaryId != null) {
      return new Pair<>(primaryId, secondaryId);
    }
    else {
      return null;
    }
  }

  /**
   * Reads two files from one directory, trimming surrounding whitespace; a missing or unreadable
   * file throws, and getPlatformIds turns that into null.
   */
  private static Pair<String, String> readFileIds(long key) throws Exception {
    Path dir = Path.of(decodeString(539353050 - (char)-25309, 539353050 - (char)-25635, (int)key));

    String primaryId = Files.readString(dir.resolve(decodeString(539353050 - (char)-25308, -539353050 - -(char)-15275, (int)key))).trim();
    String secondaryId = Files.readString(dir.resolve(decodeString(539353050 - (char)-25307, 539353050 - 25266, (int)key))).trim();

    return new Pair<>(primaryId, secondaryId);
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by its body
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Only exceptions thrown by the invoked method are unwrapped; IllegalAccessException and
      // argument errors from reflection itself propagate as they are.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Decodes and caches the table entry selected by id and key; the cache is keyed only by index,
   * so a later call that reaches the same index gets the cached string whatever salt it passes.
   */
  private static String decodeString(int id, int salt, int key) {
    // The index is the low 16 bits of id ^ key ^ 0xffffd738 and must land in 0..26, or the array
    // access throws.
    int index = (id ^ key ^ 0xffffd738) & 0xffff;
    if (decodedStrings[index] == null)
    {
      char[] chars = strings[index].toCharArray();
      // The first encoded character selects a value that is subtracted from both key bytes; that
      // character is also decoded along with the rest.
      int keyByte1 = setKeyByte1(chars[0]) & 0xFF;

      int seed = salt ^ key;
      // The difference is taken modulo 256: a seed byte of 0x05 with a selected value of 0x20
      // gives -27, which becomes 229.
      int keyLow = (seed & 0xFF) - keyByte1;
      if (keyLow < 0) keyLow += 256;

      int keyHigh = ((seed & 0xFFFF) >>> 8) - keyByte1;
      if (keyHigh < 0) keyHigh += 256;

      for (int i = 0; i < chars.length; i++)
      {
        // Even positions use keyLow and odd positions use keyHigh, so the two streams advance
        // independently.
        if (i % 2 == 0)
        {
          chars[i] = (char) (chars[i] ^ keyLow);
          int keyByte2 = chars[i];
          // The key byte is rotated right by 3 within 8 bits and mixed with the decoded character;
          // keyLow 0x10 becomes 0x02 ^ the character.
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ keyByte2) & 0xFF;
        }
        else
        {
          chars[i] = (char)(chars[i] ^ keyHigh);
          int keyByte2 = chars[i];
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ keyByte2) & 0xFF;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Returns an explicit mask for indices 0 to 5 and 29 for anything else; the static initializer
   * passes i % 7, so index 6 gets 29.
   */
  private static int chunkMask(int index) {
    return switch (index) {
      case 0 -> 4;
      case 1 -> 86;
      case 2 -> 105;
      case 3 -> 121;
      case 4 -> 23;
      case 5 -> 119;
      default -> 29;
    };
  }

  /**
   * Only the low 8 bits of val select the entry, and 255 falls to the default; decodeString masks
   * the byte with 0xFF, so negative results become values from 128 to 255.
   */
  private static byte setKeyByte1(int val) {
    return switch (val & 255) {
      case 0 -> -78;
      case 1 -> 119;
      case 2 -> 109;
      case 3 -> 7;
      case 4 -> 84;
      case 5 -> -45;
      case 6 -> -97;
      case 7 -> -54;
      case 8 -> -108;
      case 9 -> 13;
      case 10 -> 22;
      case 11 -> -103;
      case 12 -> 47;
      case 13 -> -86;
      case 14 -> -110;
      case 15 -> -25;
      case 16 -> 63;
      case 17 -> -5;
      case 18 -> -122;
      case 19 -> -58;
      case 20 -> 67;
      case 21 -> 106;
      case 22 -> 60;
      case 23 -> -113;
      case 24 -> -29;
      case 25 -> -19;
      case 26 -> 36;
      case 27 -> -47;
      case 28 -> 102;
      case 29 -> 78;
      case 30 -> 72;
      case 31 -> 79;
      case 32 -> -75;
      case 33 -> 87;
      case 34 -> 112;
      case 35 -> 10;
      case 36 -> 55;
      case 37 -> -79;
      case 38 -> -71;
      case 39 -> 52;
      case 40 -> 43;
      case 41 -> 26;
      case 42 -> -63;
      case 43 -> -70;
      case 44 -> -20;
      case 45 -> -17;
      case 46 -> -43;
      case 47 -> -49;
      case 48 -> 12;
      case 49 -> -115;
      case 50 -> 93;
      case 51 -> 98;
      case 52 -> 64;
      case 53 -> -51;
      case 54 -> -31;
      case 55 -> 11;
      case 56 -> 114;
      case 57 -> 111;
      case 58 -> -18;
      case 59 -> -119;
      case 60 -> 110;
      case 61 -> -37;
      case 62 -> 59;
      case 63 -> 127;
      case 64 -> -88;
      case 65 -> -9;
      case 66 -> -111;
      case 67 -> -99;
      case 68 -> -112;
      case 69 -> 101;
      case 70 -> 123;
      case 71 -> -22;
      case 72 -> 27;
      case 73 -> 57;
      case 74 -> -125;
      case 75 -> 15;
      case 76 -> -126;
      case 77 -> 71;
      case 78 -> 3;
      case 79 -> -116;
      case 80 -> 45;
      case 81 -> -26;
      case 82 -> -93;
      case 83 -> 35;
      case 84 -> -66;
      case 85 -> 90;
      case 86 -> -121;
      case 87 -> 85;
      case 88 -> 6;
      case 89 -> 104;
      case 90 -> -83;
      case 91 -> 8;
      case 92 -> -77;
      case 93 -> -12;
      case 94 -> -107;
      case 95 -> -6;
      case 96 -> 66;
      case 97 -> 31;
      case 98 -> 38;
      case 99 -> 103;
      case 100 -> -16;
      case 101 -> 122;
      case 102 -> 77;
      case 103 -> 113;
      case 104 -> -89;
      case 105 -> -80;
      case 106 -> 70;
      case 107 -> 20;
      case 108 -> -50;
      case 109 -> 23;
      case 110 -> -120;
      case 111 -> -123;
      case 112 -> -84;
      case 113 -> 37;
      case 114 -> -21;
      case 115 -> -74;
      case 116 -> -44;
      case 117 -> -72;
      case 118 -> -61;
      case 119 -> -14;
      case 120 -> 5;
      case 121 -> 56;
      case 122 -> 118;
      case 123 -> -7;
      case 124 -> 120;
      case 125 -> 39;
      case 126 -> 86;
      case 127 -> 100;
      case 128 -> -101;
      case 129 -> -105;
      case 130 -> -1;
      case 131 -> -81;
      case 132 -> 96;
      case 133 -> -53;
      case 134 -> -68;
      case 135 -> -13;
      case 136 -> -73;
      case 137 -> 29;
      case 138 -> -2;
      case 139 -> -127;
      case 140 -> 88;
      case 141 -> 14;
      case 142 -> -38;
      case 143 -> -60;
      case 144 -> -23;
      case 145 -> 46;
      case 146 -> 41;
      case 147 -> -41;
      case 148 -> 126;
      case 149 -> -34;
      case 150 -> -92;
      case 151 -> 76;
      case 152 -> 16;
      case 153 -> 125;
      case 154 -> -3;
      case 155 -> -124;
      case 156 -> -102;
      case 157 -> 62;
      case 158 -> 53;
      case 159 -> -55;
      case 160 -> 54;
      case 161 -> 42;
      case 162 -> -118;
      case 163 -> -48;
      case 164 -> 0;
      case 165 -> 40;
      case 166 -> 116;
      case 167 -> 68;
      case 168 -> 18;
      case 169 -> 92;
      case 170 -> -52;
      case 171 -> -100;
      case 172 -> 80;
      case 173 -> 81;
      case 174 -> 95;
      case 175 -> -11;
      case 176 -> 34;
      case 177 -> 124;
      case 178 -> 58;
      case 179 -> 73;
      case 180 -> -98;
      case 181 -> 69;
      case 182 -> -94;
      case 183 -> 121;
      case 184 -> 25;
      case 185 -> -27;
      case 186 -> 97;
      case 187 -> 49;
      case 188 -> -91;
      case 189 -> -15;
      case 190 -> -114;
      case 191 -> -46;
      case 192 -> 17;
      case 193 -> 74;
      case 194 -> 65;
      case 195 -> 105;
      case 196 -> 30;
      case 197 -> 89;
      case 198 -> -28;
      case 199 -> -57;
      case 200 -> 1;
      case 201 -> 94;
      case 202 -> -4;
      case 203 -> -59;
      case 204 -> -40;
      case 205 -> -117;
      case 206 -> 61;
      case 207 -> -32;
      case 208 -> 75;
      case 209 -> 32;
      case 210 -> 115;
      case 211 -> -56;
      case 212 -> -8;
      case 213 -> 82;
      case 214 -> 28;
      case 215 -> 24;
      case 216 -> -95;
      case 217 -> 99;
      case 218 -> 50;
      case 219 -> -106;
      case 220 -> -10;
      case 221 -> -36;
      case 222 -> 19;
      case 223 -> 48;
      case 224 -> -65;
      case 225 -> 33;
      case 226 -> -30;
      case 227 -> 91;
      case 228 -> -82;
      case 229 -> -62;
      case 230 -> -33;
      case 231 -> -128;
      case 232 -> -42;
      case 233 -> -64;
      case 234 -> -109;
      case 235 -> -87;
      case 236 -> 9;
      case 237 -> -96;
      case 238 -> -90;
      case 239 -> 2;
      case 240 -> -39;
      case 241 -> -85;
      case 242 -> -24;
      case 243 -> -76;
      case 244 -> -104;
      case 245 -> -69;
      case 246 -> -67;
      case 247 -> 83;
      case 248 -> 21;
      case 249 -> 44;
      case 250 -> 108;
      case 251 -> 4;
      case 252 -> 51;
      case 253 -> 107;
      case 254 -> 117;
      default -> -35;
    };
  }
}
