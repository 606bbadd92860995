package com.intellij.ide.coroutine.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.RemoteFailure;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote2.ActionHost;
import com.intellij.ide.remote2.DispatchException;
import com.intellij.ide.remote2.ProtectedToken;
import com.intellij.ide.remote2.SourceItem;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.resolve.source.ResultSource;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProxyTarget implements LicenseStatus {
  private static final Logger logger;

  @NotNull private final LicenseKey context;
  private final Date createdDate;
  private final Date modifiedDate;
  private final String description;
  private final String name;
  private final String path;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table: chunks prefixed by their length, each char masked by position.
  static {
    String[] strings = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 4;
    int index = -1;
    int key = 7;
    boolean lastPart = false;
    int[] masks = {16, 76, 32, 123, 101, 76, 24};
    while (true) {
      index++;
      char[] chunk = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        chunk[position] = (char) (chunk[position] ^ (key ^ masks[position % 7]));
        position++;
      } while (position < chunk.length);
      strings[count++] = new String(chunk).intern();
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 23;
      index = -1;
      key = 84;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
    logger = Logger.getInstance(decodeString(1169799750 + (char) -13435, 1169799750 + (char) -2602, (int) 123350290862520L));
  }

  public ProxyTarget(@NotNull LicenseKey context, long l, Date created, @Nullable Date modified, @Nullable @NonNls String description, @NonNls String name, @NonNls String path) {
    this.context = context;
    this.name = name;
    this.path = path;
    this.createdDate = created;
    this.modifiedDate = modified;
    this.description = description;
  }

  @Override
  public boolean exists2(long l1) {
    try {
      return new File((String) ReflectionAccess.field(-1990943637985468214L, l1).get(this)).exists();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean delete(long l1) {
    try {
      return FileUtil.delete(new File((String) ReflectionAccess.field(1608036921886151364L, l1).get(this)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void write(ResultSource s, long l1) throws DispatchException {
    try {
      long l2 = l1 ^ 0x3230b021a43eL;
      long l3 = l1 ^ 0x75e0efce17c7L;
      long l4 = l1 ^ 0x6db34b38f26bL;
      long l5 = l1 ^ 0x582baa1bf5c5L;
      Token[] tokens = ActionHost.currentTokens();
      try {
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream((String) ReflectionAccess.field(8597834257948537797L, l1).get(this)))) {
          os.write(0xFF);
          os.write(0xFF);
          boolean matches = s instanceof CompletionResult;
          if (tokens != null) {
            if (matches) {
              CompletionResult r = (CompletionResult) s;
              String name = (String) invoke(ReflectionAccess.method(8525021207884310517L, l1), r, ReflectionAccess.args(l2));
              invoke(ReflectionAccess.method(8597917885129487007L, l1), null, ReflectionAccess.args(l3, os, decodeString(1392880890 - (char) -13065, -1392880890 - -(char) -18011, (int) l1) + name));
              return;
            }
            matches = s instanceof AssetSource;
          }
          if (l1 > 0 && tokens != null) {
            if (matches) {
              invoke(ReflectionAccess.method(8597917885129487007L, l1), null, ReflectionAccess.args(l3, os, decodeString(1392880890 - (char) -13064, -1392880890 - -(char) -16641, (int) l1)));
              Object encoder = invoke(ReflectionAccess.method(8600468884936122771L, l1), null, ReflectionAccess.noArgs());
              byte[] bytes = (byte[]) invoke(ReflectionAccess.method(8597431753511430989L, l1), null, ReflectionAccess.args(l4, (AssetSource) s));
              Object string = invoke(ReflectionAccess.method(8597740720953700093L, l1), encoder, ReflectionAccess.args(bytes));
              invoke(ReflectionAccess.method(8597917885129487007L, l1), null, ReflectionAccess.args(l3, os, string));
              return;
            }
            matches = s instanceof SourceItem;
          }
          if (matches) {
            invoke(ReflectionAccess.method(8597917885129487007L, l1), null, ReflectionAccess.args(l3, os, decodeString(1392880890 - (char) -13063, 1392749820 + (char) -9668, (int) l1)));
            Object string = invoke(ReflectionAccess.method(8440589817231311821L, l1), s, ReflectionAccess.args(l5));
            invoke(ReflectionAccess.method(8597917885129487007L, l1), null, ReflectionAccess.args(l3, os, string));
          }
        }
      }
      catch (Throwable t1) {
        Logger logger = (Logger) ReflectionAccess.field(8598334094111293250L, l1).get(null);
        logger.info(decodeString(1392880890 - (char) -13062, -1392749820 + -(char) -6355, (int) l1) + t1.getMessage());
        throw new RemoteCallException(this, t1);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public ResultSource resolve(char c1, char c2, int l) {
    try {
      long line = ((long) c1 << 48) | (((long) c2 << 48) >>> 16) | (((long) l << 32) >>> 32);
      long l2 = line ^ 0x206212cff595L;
      int i1 = (int) (l2 >>> 48);
      int i2 = (int) (l2 << 16 >>> 48);
      int i3 = (int) (l2 << 32 >>> 32);
      long l3 = line ^ 0x401db0a3d612L;
      try {
        Object content = invoke(ReflectionAccess.method(-3992335042395815029L, line), this, ReflectionAccess.args((char) i1, (char) i2, i3));
        return (ResultSource) invoke(ReflectionAccess.method(-3991614206742164854L, line), this, ReflectionAccess.args(l3, content));
      }
      catch (FileNotFoundException t2) {
      }
      catch (Throwable t1) {
        ((Logger) ReflectionAccess.field(-3992125209134399352L, line).get(null)).info(t1.getMessage());
      }

      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public CompletionResult read(long l1) {
    try {
      long l2 = l1 ^ 0x386eb0322caL;
      int i = (int) (l2 >>> 48);
      int i1 = (int) (l2 << 16 >>> 48);
      int i2 = (int) (l2 << 32 >>> 32);
      long l3 = l1 ^ 0x555cc8e81f95L;
      long l4 = l1 ^ 0x7b8e3674bf1fL;
      long l5 = l1 ^ 0x532d89ffa532L;
      Token[] tokens = ActionHost.currentTokens();
      try {
        Object content = invoke(ReflectionAccess.method(2289873198150030548L, l1), this, ReflectionAccess.args((char) i, (char) i1, i2));
        return (CompletionResult) invoke(ReflectionAccess.method(2289842808827219009L, l1), null, ReflectionAccess.args(l3, content));
      }
      catch (IOException e) {
        // Falls back to the stored value, then the environment, then a lookup by key.
        String firstLine = (String) invoke(ReflectionAccess.method(2289984554078119349L, l1), null, ReflectionAccess.args(ReflectionAccess.field(2290078747291793048L, l1).get(this), l4));
        if (tokens != null && firstLine == null) {
          firstLine = (String) invoke(ReflectionAccess.method(2289984554078119349L, l1), null, ReflectionAccess.args(EnvironmentUtil.getValue(decodeString(-742118340 + -(char) -23636, 742118340 + 23854, (int) l1)), l4));
          if (l1 < 0L) {
            Object result = firstLine;
            return (CompletionResult) result;
          }
          if (firstLine == null) {
            Object property = invoke(ReflectionAccess.method(2124030350314934952L, l1), null, ReflectionAccess.args(decodeString(-742118340 + -(char) -23637, -742118340 + -(char) -28458, (int) l1), null));
            firstLine = (String) invoke(ReflectionAccess.method(2289984554078119349L, l1), null, ReflectionAccess.args(property, l4));
          }
        }

        return (CompletionResult) invoke(ReflectionAccess.method(2289083734106937969L, l1), null, ReflectionAccess.args(firstLine, l5));
      }
      catch (Throwable t) {
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private String readFile(char c1, char c2, int i) throws IOException {
    try {
      long l1 = (long) c1 << 48 | (long) c2 << 48 >>> 16 | (long) i << 32 >>> 32;
      Token[] tokens = ActionHost.currentTokens();
      try (InputStream t = new BufferedInputStream(new FileInputStream((String) ReflectionAccess.field(4400367955946106087L, l1).get(this)))) {
        t.read();
        t.read();
        StringBuilder str = new StringBuilder();
        while (true) {
          int byte1 = t.read();
          if (byte1 == -1) {
            break;
          }
          int byte2 = t.read();
          if (tokens == null || byte2 == -1) {
            break;
          }
          str.append((char) ((byte2 << 8) + byte1));
        }

        return str.toString();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] serialize(long l1, AssetSource r) throws IOException {
    try {
      long l2 = l1 ^ 0x5ec789e936f0L;
      long l3 = l1 ^ 0x65257f0660dfL;
      int i = (int) (l3 >>> 48);
      int i1 = (int) (l3 << 16 >>> 48);
      int i2 = (int) (l3 << 32 >>> 32);
      long l4 = l1 ^ 0x21657eda6a51L;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      Token[] tokens = ActionHost.currentTokens();
      try (DataOutputStream dos = new DataOutputStream(baos)) {
        dos.writeUTF((String) invoke(ReflectionAccess.method(-8933825335609878718L, l1), r, ReflectionAccess.args(l2)));
        String second = (String) invoke(ReflectionAccess.method(-8933645509321744968L, l1), r, ReflectionAccess.args((char) i, (char) i1, i2));
        dos.writeUTF(tokens != null && second == null ? "" : second);
        Object asset = invoke(ReflectionAccess.method(-8933685158881665252L, l1), r, ReflectionAccess.args(l4));
        String third = (String) invoke(ReflectionAccess.method(-8846445968171227226L, l1), asset, ReflectionAccess.noArgs());
        dos.writeUTF(tokens != null && third == null ? "" : third);
      }

      return baos.toByteArray();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private ResultSource parseEntry(long l1, String line) {
    try {
      long l2 = l1 ^ 0x1c824d66a662L;
      long l3 = l1 ^ 0x4e93a57ad573L;
      Token[] tokens = ActionHost.currentTokens();
      boolean matches = line.startsWith(decodeString(-1699977900 - -9355, -1699977900 - -(char) -30006, (int) l1));
      if (tokens != null) {
        if (matches) {
          return (AssetSource) invoke(ReflectionAccess.method(2204361142512876319L, l1), this, ReflectionAccess.args(l2,
              line.substring(decodeString(-1699977900 - -9355, -1699977900 - -(char) -30006, (int) l1).length()),
              ReflectionAccess.field(2200227776943723785L, l1).get(this), ReflectionAccess.field(2204257855409831580L, l1).get(this)));
        }
        matches = line.startsWith(decodeString(-1699977900 - -9354, 1699977900 - 25926, (int) l1));
      }
      if (matches) {
        return (ProtectedToken) invoke(ReflectionAccess.method(2204416425676136407L, l1), this, ReflectionAccess.args(
            line.substring(decodeString(-1699977900 - -9354, 1699977900 - 25926, (int) l1).length()),
            ReflectionAccess.field(2200227776943723785L, l1).get(this), l3, ReflectionAccess.field(2204257855409831580L, l1).get(this)));
      }

      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static CompletionResult parseLine(long l1, String line) {
    try {
      long l2 = l1 ^ 0x6714117baa7L;
      Token[] tokens = ActionHost.currentTokens();
      StringTokenizer tokenizer = new StringTokenizer(line, decodeString(455861460 - 19915, -455861460 - 2161, (int) l1));
      if (tokens != null && !(Boolean) invoke(ReflectionAccess.method(22496502765273348L, l1), tokenizer, ReflectionAccess.noArgs()))
        return null;
      String token = (String) invoke(ReflectionAccess.method(21982991112444887L, l1), tokenizer, ReflectionAccess.noArgs());
      if (l1 >= 0 && tokens != null && token == null) return null;

      int pos;
      if (l1 < 0) {
        pos = 455861460 - 19916;
      } else {
        String prefix = decodeString(455861460 - 19916, -455861460 - 535, (int) l1);
        if (tokens != null && !token.startsWith(prefix))
          return null;
        pos = prefix.length();
      }

      return (CompletionResult) invoke(ReflectionAccess.method(22835602252203492L, l1), null, ReflectionAccess.args(token.substring(pos), l2));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void writeString(long l1, OutputStream os, String s) throws IOException {
    Token[] tokens = ActionHost.currentTokens();
    char c;
    byte b1;
    byte b2;
    for (int i = 0; i < s.length(); i++) {
      c = s.charAt(i);

      b1 = (byte) (c & 0xff);
      b2 = (byte) ((c >> 8) & 0xff);

      os.write(b1);
      os.write(b2);
      if (tokens == null) {
        break;
      }
    }
  }

  private static String normalize(String name, long l1) {
    Token[] tokens = ActionHost.currentTokens();
    if (tokens == null)
      return name;
    if (name == null)
      return null;
    name = name.strip();
    if (!StringUtilRt.startsWithIgnoreCase(name, decodeString(-440919480 + -(char) -7481, -440919480 + -(char) -7731, (int) l1)) &&
        ! StringUtilRt.startsWithIgnoreCase(name, decodeString(-440919480 + -(char) -7480, -440919480 + -(char) -17339, (int) l1)))
      return null;
    return name;
  }

  private ProtectedToken createToken(String s, Date d1, long l1, Date d2) {
    try {
      long l2 = l1 ^ 0x2b6962a939b2L;
      long l3 = l1 ^ 0x93fecdc37b7L;
      long l4 = l1 ^ 0x61954223513aL;
      Token[] tokens = ActionHost.currentTokens();
      try {
        Object key = ReflectionAccess.field(-3748994839391208514L, l1).get(this);
        String source = (String) invoke(ReflectionAccess.method(-3937413990149682953L, l1), key, ReflectionAccess.args(l2));
        return new ProtectedToken(s, source, d1, l3, d2);
      } catch (RemoteFailure failure) {
        String message = (String) invoke(ReflectionAccess.method(-3913307928254784404L, l1), failure, ReflectionAccess.args(l4));
        StringBuilder str = new StringBuilder(failure.getMessage());
        if (tokens == null)
          return null;
        Object target = message;
        if (l1 >= 0L) {
          if (message != null)
            str.append(decodeString(1070972970 + (char) -25478, 1070972970 + (char) -20823, (int) l1)).append(message);
          target = ReflectionAccess.field(-3749227138701556759L, l1).get(null);
        }

        ((Logger) target).info(str.toString());
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private AssetSource createSource(long l1, String s, Date d1, Date d2) {
    try {
      long l2 = l1 ^ 0x22e75d59ea9eL;
      long l3 = l1 ^ 0x3384aa3f222bL;
      Token[] tokens = ActionHost.currentTokens();
      try {
        Object decoder = invoke(ReflectionAccess.method(-5110427953957082788L, l1), null, ReflectionAccess.noArgs());
        byte[] bytes = (byte[]) invoke(ReflectionAccess.method(-5122307612894469442L, l1), decoder, ReflectionAccess.args(s));
        AssetSource source;
        try (DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = dis.readUTF();
          String second = dis.readUTF();
          String third = dis.readUTF();
          source = (AssetSource) invoke(ReflectionAccess.method(-5114543712265943404L, l1), null, ReflectionAccess.args(second, first,
              ReflectionAccess.field(-5122361754880571217L, l1).get(this), d1, d2, new EncodedAsset(third), l2));
        }
        return source;
      }
      catch (RemoteFailure failure) {
        String message = (String) invoke(ReflectionAccess.method(-4998871075954937987L, l1), failure, ReflectionAccess.args(l3));
        StringBuilder str = new StringBuilder(failure.getMessage());
        if (tokens == null)
          return null;
        Object target = message;
        if (l1 > 0L) {
          if (message != null)
            str.append(decodeString(-674617290 - -1918, 674617290 - 10505, (int) l1)).append(message);
          target = ReflectionAccess.field(-5122488497584934664L, l1).get(null);
        }

        ((Logger) target).info(str.toString());
      }
      catch (Throwable t) {
        ((Logger) ReflectionAccess.field(-5122488497584934664L, l1).get(null)).info(decodeString(-674617290 - -1921, 674617290 + 871, (int) l1));
      }

      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method reflectively and rethrows the exception raised by the method itself.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

    // Decrypts the string table entry selected by the arguments and caches the result.
    private static String decodeString(int indexKey, int maskKey, int salt) {
        int hash = (indexKey ^ salt ^ 0xffff947c) & 65535;
        String prev = decodedStrings[hash];
        if (prev == null) {
            char[] binary = encodedStrings[hash].toCharArray();
            int initial = binary[0] & 255;
            switch (initial) {
                case 0: initial = 94; break;
                case 1: initial = 124; break;
                case 2: initial = 242; break;
                case 3: initial = 67; break;
                case 4: initial = 150; break;
                case 5: initial = 109; break;
                case 6: initial = 252; break;
                case 7: initial = 45; break;
                case 8: initial = 34; break;
                case 9: initial = 148; break;
                case 10: initial = 120; break;
                case 11: initial = 196; break;
                case 12: initial = 199; break;
                case 13: initial = 78; break;
                case 14: initial = 159; break;
                case 15: initial = 60; break;
                case 16: initial = 255; break;
                case 17: initial = 102; break;
                case 18: initial = 18; break;
                case 19: initial = 123; break;
                case 20: initial = 64; break;
                case 21: initial = 220; break;
                case 22: initial = 4; break;
                case 23: initial = 188; break;
                case 24: initial = 65; break;
                case 25: initial = 107; break;
                case 26: initial = 172; break;
                case 27: initial = 207; break;
                case 28: initial = 91; break;
                case 29: initial = 211; break;
                case 30: initial = 164; break;
                case 31: initial = 110; break;
                case 32: initial = 43; break;
                case 33: initial = 137; break;
                case 34: initial = 235; break;
                case 35: initial = 61; break;
                case 36: initial = 72; break;
                case 37: initial = 103; break;
                case 38: initial = 92; break;
                case 39: initial = 219; break;
                case 40: initial = 96; break;
                case 41: initial = 40; break;
                case 42: initial = 163; break;
                case 43: initial = 186; break;
                case 44: initial = 205; break;
                case 45: initial = 85; break;
                case 46: initial = 70; break;
                case 47: initial = 37; break;
                case 48: initial = 42; break;
                case 49: initial = 117; break;
                case 50: initial = 31; break;
                case 51: initial = 143; break;
                case 52: initial = 213; break;
                case 53: initial = 206; break;
                case 54: initial = 197; break;
                case 55: initial = 233; break;
                case 56: initial = 201; break;
                case 57: initial = 89; break;
                case 58: initial = 208; break;
                case 59: initial = 176; break;
                case 60: initial = 154; break;
                case 61: initial = 48; break;
                case 62: initial = 114; break;
                case 63: initial = 183; break;
                case 64: initial = 52; break;
                case 65: initial = 135; break;
                case 66: initial = 83; break;
                case 67: initial = 146; break;
                case 68: initial = 251; break;
                case 69: initial = 218; break;
                case 70: initial = 19; break;
                case 71: initial = 59; break;
                case 72: initial = 229; break;
                case 73: initial = 168; break;
                case 74: initial = 22; break;
                case 75: initial = 136; break;
                case 76: initial = 73; break;
                case 77: initial = 152; break;
                case 78: initial = 184; break;
                case 79: initial = 158; break;
                case 80: initial = 139; break;
                case 81: initial = 84; break;
                case 82: initial = 134; break;
                case 83: initial = 217; break;
                case 84: initial = 46; break;
                case 85: initial = 194; break;
                case 86: initial = 5; break;
                case 87: initial = 162; break;
                case 88: initial = 66; break;
                case 89: initial = 12; break;
                case 90: initial = 175; break;
                case 91: initial = 179; break;
                case 92: initial = 147; break;
                case 93: initial = 171; break;
                case 94: initial = 81; break;
                case 95: initial = 23; break;
                case 96: initial = 55; break;
                case 97: initial = 111; break;
                case 98: initial = 86; break;
                case 99: initial = 244; break;
                case 100: initial = 29; break;
                case 101: initial = 100; break;
                case 102: initial = 62; break;
                case 103: initial = 90; break;
                case 104: initial = 77; break;
                case 105: initial = 129; break;
                case 106: initial = 21; break;
                case 107: initial = 27; break;
                case 108: initial = 41; break;
                case 109: initial = 113; break;
                case 110: initial = 160; break;
                case 111: initial = 6; break;
                case 112: initial = 215; break;
                case 113: initial = 63; break;
                case 114: initial = 212; break;
                case 115: initial = 189; break;
                case 116: initial = 121; break;
                case 117: initial = 75; break;
                case 118: initial = 25; break;
                case 119: initial = 178; break;
                case 120: initial = 230; break;
                case 121: initial = 26; break;
                case 122: initial = 101; break;
                case 123: initial = 180; break;
                case 124: initial = 243; break;
                case 125: initial = 155; break;
                case 126: initial = 161; break;
                case 127: initial = 54; break;
                case 128: initial = 20; break;
                case 129: initial = 32; break;
                case 130: initial = 192; break;
                case 131: initial = 133; break;
                case 132: initial = 13; break;
                case 133: initial = 68; break;
                case 134: initial = 140; break;
                case 135: initial = 0; break;
                case 136: initial = 131; break;
                case 137: initial = 47; break;
                case 138: initial = 141; break;
                case 139: initial = 142; break;
                case 140: initial = 28; break;
                case 141: initial = 15; break;
                case 142: initial = 145; break;
                case 143: initial = 108; break;
                case 144: initial = 39; break;
                case 145: initial = 88; break;
                case 146: initial = 33; break;
                case 147: initial = 231; break;
                case 148: initial = 9; break;
                case 149: initial = 239; break;
                case 150: initial = 182; break;
                case 151: initial = 170; break;
                case 152: initial = 74; break;
                case 153: initial = 2; break;
                case 154: initial = 237; break;
                case 155: initial = 127; break;
                case 156: initial = 185; break;
                case 157: initial = 203; break;
                case 158: initial = 187; break;
                case 159: initial = 247; break;
                case 160: initial = 224; break;
                case 161: initial = 130; break;
                case 162: initial = 166; break;
                case 163: initial = 82; break;
                case 164: initial = 36; break;
                case 165: initial = 246; break;
                case 166: initial = 104; break;
                case 167: initial = 95; break;
                case 168: initial = 118; break;
                case 169: initial = 116; break;
                case 170: initial = 87; break;
                case 171: initial = 10; break;
                case 172: initial = 69; break;
                case 173: initial = 165; break;
                case 174: initial = 80; break;
                case 175: initial = 228; break;
                case 176: initial = 17; break;
                case 177: initial = 181; break;
                case 178: initial = 76; break;
                case 179: initial = 195; break;
                case 180: initial = 191; break;
                case 181: initial = 156; break;
                case 182: initial = 210; break;
                case 183: initial = 232; break;
                case 184: initial = 71; break;
                case 185: initial = 56; break;
                case 186: initial = 167; break;
                case 187: initial = 151; break;
                case 188: initial = 227; break;
                case 189: initial = 8; break;
                case 190: initial = 169; break;
                case 191: initial = 30; break;
                case 192: initial = 248; break;
                case 193: initial = 51; break;
                case 194: initial = 200; break;
                case 195: initial = 50; break;
                case 196: initial = 105; break;
                case 197: initial = 236; break;
                case 198: initial = 112; break;
                case 199: initial = 157; break;
                case 200: initial = 115; break;
                case 201: initial = 35; break;
                case 202: initial = 79; break;
                case 203: initial = 11; break;
                case 204: initial = 190; break;
                case 205: initial = 177; break;
                case 206: initial = 16; break;
                case 207: initial = 49; break;
                case 208: initial = 125; break;
                case 209: initial = 209; break;
                case 210: initial = 38; break;
                case 211: initial = 106; break;
                case 212: initial = 226; break;
                case 213: initial = 57; break;
                case 214: initial = 216; break;
                case 215: initial = 153; break;
                case 216: initial = 58; break;
                case 217: initial = 198; break;
                case 218: initial = 14; break;
                case 219: initial = 138; break;
                case 220: initial = 174; break;
                case 221: initial = 98; break;
                case 222: initial = 24; break;
                case 223: initial = 253; break;
                case 224: initial = 7; break;
                case 225: initial = 173; break;
                case 226: initial = 1; break;
                case 227: initial = 234; break;
                case 228: initial = 254; break;
                case 229: initial = 222; break;
                case 230: initial = 250; break;
                case 231: initial = 221; break;
                case 232: initial = 122; break;
                case 233: initial = 126; break;
                case 234: initial = 149; break;
                case 235: initial = 225; break;
                case 236: initial = 128; break;
                case 237: initial = 240; break;
                case 238: initial = 97; break;
                case 239: initial = 119; break;
                case 240: initial = 93; break;
                case 241: initial = 144; break;
                case 242: initial = 202; break;
                case 243: initial = 99; break;
                case 244: initial = 132; break;
                case 245: initial = 241; break;
                case 246: initial = 53; break;
                case 247: initial = 193; break;
                case 248: initial = 238; break;
                case 249: initial = 249; break;
                case 250: initial = 204; break;
                case 251: initial = 214; break;
                case 252: initial = 3; break;
                case 253: initial = 44; break;
                case 254: initial = 223; break;
                default: initial = 245; break;
            }

            int h = maskKey ^ salt;
            int b0 = (h & 255) - initial;
            if (b0 < 0) b0 += 256;

            int b1 = ((h & 65535) >>> 8) - initial;
            if (b1 < 0) b1 += 256;

            for (int i=0;i < binary.length;i++) {
                int bit = i % 2;
                int working = i;
                char c = binary[working];
                if (bit == 0) {
                    binary[working] = (char) (c ^ b0);
                    b0 = (b0 >>> 3 | b0 << 5) & 255;
                    b0 = (b0 ^ binary[i]) & 255;
                } else {
                    binary[working] = (char) (c ^ b1);
                    b1 = (b1 >>> 3 | b1 << 5) & 255;
                    b1 = (b1 ^ binary[i]) & 255;
                }
            }

            prev = new String(binary).intern();
            decodedStrings[hash] = prev;
        }

        return decodedStrings[hash];
    }
}
