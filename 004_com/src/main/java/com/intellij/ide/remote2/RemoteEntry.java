package com.intellij.ide.remote2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.intellij.ide.remote.AccountState;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Methods taking (char, char, int) receive the three pieces of a 64-bit access key,
// which is reassembled before fields and methods are resolved through ReflectionAccess.
public final class RemoteEntry {
  private static final SettingKey<String> hostKey;
  private static final SettingKey<String> pathKey;
  private static final SettingKey<String> ownerKey;
  private static final SettingKey<Number> ttlKey;
  private static final SettingKey<String> scopeKey;
  private static final SettingKey<String> providerKey;
  private static final SettingKey<String> nameKey;
  private static final SettingKey<String> timestampKey;
  private static final SettingKey<String> secondaryKey;
  private final long timestamp;
  private final @NotNull Map<String, String> attributes;
  private final String key;
  private final String owner;
  private final String ownerId;
  private final String scope;
  private final long ttl;
  private static final String[] ENCODED_NAMES;
  private static final String[] decodedCache;

  RemoteEntry(long timestamp, String secondaryProvider, @Nullable String primaryProvider, String scope, String ownerId, long host, String path, long accountId) {
    this(timestamp, (char) ((host ^ 0x45ea71dc48c2L) >>> 48),
        secondaryProvider == null ? Collections.emptyMap()
            : Map.of(decrypt(212595540 + (char) -12849, -212595540 + -(char) -12759, (int) host), secondaryProvider),
        primaryProvider, (char) ((host ^ 0x45ea71dc48c2L) << 16 >>> 48), scope, ownerId, path, accountId,
        (int) ((host ^ 0x45ea71dc48c2L) << 32 >>> 32));
  }

  RemoteEntry(char keyHigh, @NotNull Map attrSource, char keyMid, int keyLow) {
    this(0L,
        (char) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0xf9290545678L) >>> 48),
        Map.copyOf(requireMap(attrSource)), null,
        (char) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0xf9290545678L) << 16 >>> 48),
        null, null, null, 3600L,
        (int) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0xf9290545678L) << 32 >>> 32));
  }

  private RemoteEntry(long timestamp, char keyHigh, @NotNull Map attributes, @Nullable String key, char keyMid, String owner, String ownerId, String scope, long ttl, int keyLow) {
    long host = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    if (attributes == null) {
      fail(1);
    }
    this.timestamp = Math.max(timestamp, 0L);
    this.attributes = attributes;
    this.key = key;
    this.owner = owner;
    this.ownerId = ownerId;
    this.scope = scope;
    this.ttl = ttl;
  }

  public boolean isExpired(long currentTime) {
    try {
      Object target = ReflectionAccess.field(-5955781628207679623L, currentTime).get(this);
      Object[] args = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(-5784268441072177435L, currentTime);
      boolean result;
      try {
        result = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result) {
        return false;
      }
      String value = (String) ReflectionAccess.field(-5955858229523838861L, currentTime).get(this);
      if (value != null) {
        return false;
      }
      value = (String) ReflectionAccess.field(-5955027552177695688L, currentTime).get(this);
      if (value != null) {
        return false;
      }
      value = (String) ReflectionAccess.field(-5955109621608329747L, currentTime).get(this);
      if (value != null) {
        return false;
      }
      value = (String) ReflectionAccess.field(-5954912358812373720L, currentTime).get(this);
      return value == null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public Map getAttributes(char osV, char deviceFamily, int client) {
    try {
      long host = (long) osV << 48 | (long) deviceFamily << 48 >>> 16 | (long) client << 32 >>> 32;
      Map value = (Map) ReflectionAccess.field(-2656580343880793856L, host).get(this);
      if (value == null) {
        Object[] args = ReflectionAccess.args(2);
        Method method = ReflectionAccess.method(-2653502434291942159L, host);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getOwnerName(char osV, char deviceFamily, int client) {
    try {
      long host = (long) osV << 48 | (long) deviceFamily << 48 >>> 16 | (long) client << 32 >>> 32;
      Object target = ReflectionAccess.field(4690986090418789176L, host).get(this);
      Object[] args = ReflectionAccess.args(decrypt(-1286320980 + -(char) -32356,
          -1286320980 + -(char) -22779, (int) host));
      Method method = ReflectionAccess.method(4894905322014874410L, host);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getHost(long host) {
    try {
      return (String) ReflectionAccess.field(7563666143351000540L, host).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getScope(char osV, char deviceFamily, int client) {
    try {
      return (String) ReflectionAccess.field(-8159782250051968L,
          (long) osV << 48 | (long) deviceFamily << 48 >>> 16 | (long) client << 32 >>> 32).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getOwnerId(long host) {
    try {
      return (String) ReflectionAccess.field(3530379771811057736L, host).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getKey(long host) {
    try {
      return (String) ReflectionAccess.field(-4117759152630937943L, host).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public long getTimestamp(long host) {
    try {
      return ReflectionAccess.field(-7419780554503686098L, host).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public long remainingTtl(long host) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] args = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(3087691472069201432L, host);
      long now;
      try {
        now = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elapsedArgs = ReflectionAccess.args(now
          - ReflectionAccess.field(2895331088859548077L, host).getLong(this));
      Method convert = ReflectionAccess.method(3087428509538302373L, host);
      try {
        return (Long) convert.invoke(unit, elapsedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public AccountState getProvider(long host) {
    try {
      Object[] args = ReflectionAccess.args(host ^ 0x3e2cf541f5fL,
          ReflectionAccess.field(-2012964285204971205L, host).get(this));
      Method method = ReflectionAccess.method(-1985044488481550187L, host);
      try {
        return (AccountState) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public static AccountState parseAccount(long host, String secondaryTokenStoreKey) {
    long sc = host ^ 0x2d51c0797c61L;
    long en = host ^ 0x114b411e6d9fL;
    try {
      if (secondaryTokenStoreKey == null) {
        return null;
      }
      String[] parts = secondaryTokenStoreKey.split(decrypt(-2126872890 - 3457, -2126872890 - 24806, (int) host));
      if (parts.length != 3) {
        return null;
      }
      Object[] args = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(-452693250835255018L, host);
      Object decoder;
      try {
        decoder = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionAccess.args(parts[1].getBytes(StandardCharsets.UTF_8));
      method = ReflectionAccess.method(-452647667078727993L, host);
      byte[] payload;
      try {
        payload = (byte[]) method.invoke(decoder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionAccess.args(sc, new String(payload, StandardCharsets.UTF_8));
      method = ReflectionAccess.method(-453657902559751908L, host);
      ReflectiveAccessor document;
      try {
        document = (ReflectiveAccessor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(-338321973696913627L, host).get(null));
      method = ReflectionAccess.method(-453499230618122299L, host);
      try {
        value = method.invoke(document, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userId = (String) value;
      if (userId == null) {
        return null;
      }
      args = ReflectionAccess.args(en, ReflectionAccess.field(-338107741852974749L, host).get(null));
      method = ReflectionAccess.method(-453499230618122299L, host);
      try {
        value = method.invoke(document, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String profileName = (String) value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(-338139754931840352L, host).get(null));
      method = ReflectionAccess.method(-453499230618122299L, host);
      try {
        value = method.invoke(document, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userName = (String) value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(-337968009694229023L, host).get(null));
      method = ReflectionAccess.method(-453499230618122299L, host);
      try {
        value = method.invoke(document, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String profileId = (String) value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(-338009919925548205L, host).get(null));
      method = ReflectionAccess.method(-453499230618122299L, host);
      try {
        value = method.invoke(document, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String profileDetails = (String) value;
      return new ParsedEntry(userId, secondaryTokenStoreKey, userName, profileId, profileName, profileDetails);
    }
    catch (Throwable t) {
      return null;
    }
  }

  public RemoteEntry withValues(String text, char os, String version, Number buildRange, char deviceFamily, int client) {
    try {
      long host = (long) os << 48 | (long) deviceFamily << 48 >>> 16 | (long) client << 32 >>> 32;
      long sc = host ^ 0x185353a659fdL;
      int c0 = (int) (sc >>> 48);
      int c1 = (int) (sc << 16 >>> 48);
      int c2 = (int) (sc << 32 >>> 32);
      long sc2 = host ^ 0x21ffec5953cfL;
      long timestampValue;
      if (text != null) {
        Object[] args = ReflectionAccess.noArgs();
        Method method = ReflectionAccess.method(1878496631643520720L, host);
        try {
          timestampValue = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        timestampValue = ReflectionAccess.field(1794163257272924517L, host).getLong(this);
      }
      String keyValue;
      if (text != null) {
        keyValue = text;
      } else {
        Object[] args = ReflectionAccess.args((char) c0, (char) c1, c2);
        Method method = ReflectionAccess.method(1902148483551183465L, host);
        try {
          keyValue = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new RemoteEntry(timestampValue, keyValue,
          (String) ReflectionAccess.field(1793832302016773583L, host).get(this),
          version != null ? version : (String) ReflectionAccess.field(1794419991449788804L, host).get(this),
          (String) ReflectionAccess.field(1794475399635794001L, host).get(this), sc2,
          (String) ReflectionAccess.field(1794566000815249556L, host).get(this),
          buildRange != null ? buildRange.longValue()
              : ReflectionAccess.field(1794643560301754830L, host).getLong(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static RemoteEntry rebind(RemoteEntry oldEntry, long host, String and) {
    try {
      long sc = host ^ 0x402e1f0ab209L;
      long en = host ^ 0x7c349e6da3f7L;
      long sl = host ^ 0x15c1bebc2dc3L;
      int eo = (int) (sl >>> 48);
      int pv = (int) (sl << 16 >>> 48);
      int cl = (int) (sl << 32 >>> 32);
      Object[] args = ReflectionAccess.args(sc, and);
      Method method = ReflectionAccess.method(4025133902553374580L, host);
      ReflectiveAccessor parts;
      try {
        parts = (ReflectiveAccessor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(3829554624588697229L, host).get(null));
      method = ReflectionAccess.method(4025291891035326893L, host);
      try {
        value = method.invoke(parts, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String and1 = (String) value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(3829671093364823923L, host).get(null));
      method = ReflectionAccess.method(4025291891035326893L, host);
      try {
        value = method.invoke(parts, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String and2 = (String) value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(3829704663726404435L, host).get(null));
      method = ReflectionAccess.method(4025291891035326893L, host);
      try {
        value = method.invoke(parts, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionAccess.args(and1, (char) eo, and2, (Number) value, (char) pv, cl);
      method = ReflectionAccess.method(3830915997675399586L, host);
      try {
        return (RemoteEntry) method.invoke(oldEntry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static RemoteEntry create(String text, String actionName, long text2, String type) {
    try {
      long sc = text2 ^ 0x113212506019L;
      long en = text2 ^ 0x2d28933771e7L;
      long sc2 = text2 ^ 0x65225fbfac1cL;
      Object[] args = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(-1890801119101730557L, text2);
      long afterParse;
      try {
        afterParse = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionAccess.args(sc, text);
      method = ReflectionAccess.method(-1888005598116999836L, text2);
      ReflectiveAccessor map;
      try {
        map = (ReflectiveAccessor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(-1786487900825019235L, text2).get(null));
      method = ReflectionAccess.method(-1887882656542024771L, text2);
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String text3 = (String) value;
      if (text3 == null) {
        return null;
      }
      args = ReflectionAccess.args(en, ReflectionAccess.field(-1786265982012144285L, text2).get(null));
      method = ReflectionAccess.method(-1887882656542024771L, text2);
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String text4 = (String) value;
      if (text4 == null) {
        return null;
      }
      args = ReflectionAccess.args(en, ReflectionAccess.field(-1786371019103313597L, text2).get(null));
      method = ReflectionAccess.method(-1887882656542024771L, text2);
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Number ttl = (Number) value;
      args = ReflectionAccess.args(en, ReflectionAccess.field(-1785065931509766905L, text2).get(null));
      method = ReflectionAccess.method(-1887882656542024771L, text2);
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String ownerValue = (String) value;
      long ttlValue = ttl != null ? ttl.longValue() : 3600L;
      return new RemoteEntry(afterParse, text3, ownerValue, text4, actionName, sc2, type, ttlValue);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String toString() {
    try {
      long host = 28644796468923L;
      long sc = host ^ 0x6ce2e474ce7L;
      Object[] args = ReflectionAccess.args((char) (sc >>> 48), (char) (sc << 16 >>> 48), (int) (sc << 32 >>> 32));
      Method method = ReflectionAccess.method(1116848086065141619L, host);
      String prefix;
      try {
        prefix = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + "" + (String) ReflectionAccess.field(1008496683777370325L, host).get(this) + ""
          + (String) ReflectionAccess.field(1007981566407242910L, host).get(this) + ""
          + (String) ReflectionAccess.field(1008066633716395339L, host).get(this) + ""
          + (String) ReflectionAccess.field(1008114553822055822L, host).get(this) + ""
          + ReflectionAccess.field(1008177749071457492L, host).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean equals(Object o) {
    try {
      long host = 140715026974171L;
      if (this == o) {
        return true;
      }
      if (o == null) {
        return false;
      }
      if (this.getClass() != o.getClass()) {
        return false;
      }
      RemoteEntry other = (RemoteEntry) o;
      long ownTimestamp = ReflectionAccess.field(-8746657168624523340L, host).getLong(this);
      long otherTimestamp = ReflectionAccess.field(-8746657168624523340L, host).getLong(other);
      if (ownTimestamp != otherTimestamp) {
        return false;
      }
      if (!((Map) ReflectionAccess.field(-8746313976441529153L, host).get(this))
          .equals((Map) ReflectionAccess.field(-8746313976441529153L, host).get(other))) {
        return false;
      }
      Object[] args = ReflectionAccess.args(ReflectionAccess.field(-8746408756131388491L, host).get(this),
          ReflectionAccess.field(-8746408756131388491L, host).get(other));
      Method method = ReflectionAccess.method(-8913934725005344469L, host);
      boolean same;
      try {
        same = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same) {
        return false;
      }
      args = ReflectionAccess.args(ReflectionAccess.field(-8746707275223007234L, host).get(this),
          ReflectionAccess.field(-8746707275223007234L, host).get(other));
      method = ReflectionAccess.method(-8913934725005344469L, host);
      try {
        same = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same) {
        return false;
      }
      args = ReflectionAccess.args(ReflectionAccess.field(-8746770354177874389L, host).get(this),
          ReflectionAccess.field(-8746770354177874389L, host).get(other));
      method = ReflectionAccess.method(-8913934725005344469L, host);
      try {
        same = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same) {
        return false;
      }
      args = ReflectionAccess.args(ReflectionAccess.field(-8746571912539371794L, host).get(this),
          ReflectionAccess.field(-8746571912539371794L, host).get(other));
      method = ReflectionAccess.method(-8913934725005344469L, host);
      try {
        same = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return same;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long host = 88593097197229L;
      Object[] args = ReflectionAccess.args(new Object[]{});
      Method method = ReflectionAccess.method(-8798422730684941432L, host);
      try {
        return (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reports a null argument (0, 1) or a null return value (2).
  private static void fail(int n) {
    long key = 96829818823854L;
    String format;
    switch (n) {
      case 2: {
        format = decrypt(218886900 - 1286, -218886900 - -394, (int) key);
        break;
      }
      default: {
        format = decrypt(218886900 - 1285, 218886900 - 18793, (int) key);
      }
    }
    int size = n == 2 ? 2 : 3;
    Object[] formatArgs = new Object[size];
    switch (n) {
      case 2: {
        formatArgs[0] = decrypt(218886900 - 1288, 218886900 - 11240, (int) key);
        break;
      }
      default: {
        formatArgs[0] = decrypt(218886900 - 1287, -218886900 - -14010, (int) key);
      }
    }
    switch (n) {
      case 2: {
        formatArgs[1] = decrypt(218886900 - 1282, -218886900 - -22813, (int) key);
        break;
      }
      default: {
        formatArgs[1] = decrypt(218886900 - 1281, -218886900 - -5724, (int) key);
      }
    }
    switch (n) {
      case 2: {
        break;
      }
      default: {
        formatArgs[2] = decrypt(218886900 - 1283, -218886900 - -4702, (int) key);
      }
    }
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    switch (n) {
      case 2: {
        exception = new IllegalStateException(message);
        break;
      }
      default: {
        exception = new IllegalArgumentException(message);
      }
    }
    throw exception;
  }

  // Decodes one entry of the string table and caches it.
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff894d) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = ENCODED_NAMES[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0: {
          shift = 237;
          break;
        }
        case 1: {
          shift = 204;
          break;
        }
        case 2: {
          shift = 54;
          break;
        }
        case 3: {
          shift = 71;
          break;
        }
        case 4: {
          shift = 121;
          break;
        }
        case 5: {
          shift = 49;
          break;
        }
        case 6: {
          shift = 36;
          break;
        }
        case 7: {
          shift = 11;
          break;
        }
        case 8: {
          shift = 203;
          break;
        }
        case 9: {
          shift = 6;
          break;
        }
        case 10: {
          shift = 246;
          break;
        }
        case 11: {
          shift = 46;
          break;
        }
        case 12: {
          shift = 17;
          break;
        }
        case 13: {
          shift = 37;
          break;
        }
        case 14: {
          shift = 137;
          break;
        }
        case 15: {
          shift = 148;
          break;
        }
        case 16: {
          shift = 34;
          break;
        }
        case 17: {
          shift = 235;
          break;
        }
        case 18: {
          shift = 31;
          break;
        }
        case 19: {
          shift = 110;
          break;
        }
        case 20: {
          shift = 162;
          break;
        }
        case 21: {
          shift = 101;
          break;
        }
        case 22: {
          shift = 91;
          break;
        }
        case 23: {
          shift = 92;
          break;
        }
        case 24: {
          shift = 86;
          break;
        }
        case 25: {
          shift = 141;
          break;
        }
        case 26: {
          shift = 127;
          break;
        }
        case 27: {
          shift = 64;
          break;
        }
        case 28: {
          shift = 201;
          break;
        }
        case 29: {
          shift = 248;
          break;
        }
        case 30: {
          shift = 15;
          break;
        }
        case 31: {
          shift = 29;
          break;
        }
        case 32: {
          shift = 10;
          break;
        }
        case 33: {
          shift = 8;
          break;
        }
        case 34: {
          shift = 146;
          break;
        }
        case 35: {
          shift = 126;
          break;
        }
        case 36: {
          shift = 245;
          break;
        }
        case 37: {
          shift = 225;
          break;
        }
        case 38: {
          shift = 213;
          break;
        }
        case 39: {
          shift = 73;
          break;
        }
        case 40: {
          shift = 191;
          break;
        }
        case 41: {
          shift = 80;
          break;
        }
        case 42: {
          shift = 135;
          break;
        }
        case 43: {
          shift = 250;
          break;
        }
        case 44: {
          shift = 223;
          break;
        }
        case 45: {
          shift = 255;
          break;
        }
        case 46: {
          shift = 96;
          break;
        }
        case 47: {
          shift = 209;
          break;
        }
        case 48: {
          shift = 190;
          break;
        }
        case 49: {
          shift = 116;
          break;
        }
        case 50: {
          shift = 239;
          break;
        }
        case 51: {
          shift = 192;
          break;
        }
        case 52: {
          shift = 26;
          break;
        }
        case 53: {
          shift = 78;
          break;
        }
        case 54: {
          shift = 89;
          break;
        }
        case 55: {
          shift = 228;
          break;
        }
        case 56: {
          shift = 13;
          break;
        }
        case 57: {
          shift = 98;
          break;
        }
        case 58: {
          shift = 189;
          break;
        }
        case 59: {
          shift = 105;
          break;
        }
        case 60: {
          shift = 222;
          break;
        }
        case 61: {
          shift = 142;
          break;
        }
        case 62: {
          shift = 24;
          break;
        }
        case 63: {
          shift = 244;
          break;
        }
        case 64: {
          shift = 232;
          break;
        }
        case 65: {
          shift = 170;
          break;
        }
        case 66: {
          shift = 27;
          break;
        }
        case 67: {
          shift = 185;
          break;
        }
        case 68: {
          shift = 172;
          break;
        }
        case 69: {
          shift = 124;
          break;
        }
        case 70: {
          shift = 22;
          break;
        }
        case 71: {
          shift = 219;
          break;
        }
        case 72: {
          shift = 9;
          break;
        }
        case 73: {
          shift = 152;
          break;
        }
        case 74: {
          shift = 114;
          break;
        }
        case 75: {
          shift = 44;
          break;
        }
        case 76: {
          shift = 95;
          break;
        }
        case 77: {
          shift = 151;
          break;
        }
        case 78: {
          shift = 234;
          break;
        }
        case 79: {
          shift = 14;
          break;
        }
        case 80: {
          shift = 45;
          break;
        }
        case 81: {
          shift = 65;
          break;
        }
        case 82: {
          shift = 210;
          break;
        }
        case 83: {
          shift = 19;
          break;
        }
        case 84: {
          shift = 16;
          break;
        }
        case 85: {
          shift = 240;
          break;
        }
        case 86: {
          shift = 84;
          break;
        }
        case 87: {
          shift = 181;
          break;
        }
        case 88: {
          shift = 55;
          break;
        }
        case 89: {
          shift = 158;
          break;
        }
        case 90: {
          shift = 125;
          break;
        }
        case 91: {
          shift = 220;
          break;
        }
        case 92: {
          shift = 40;
          break;
        }
        case 93: {
          shift = 74;
          break;
        }
        case 94: {
          shift = 206;
          break;
        }
        case 95: {
          shift = 81;
          break;
        }
        case 96: {
          shift = 150;
          break;
        }
        case 97: {
          shift = 252;
          break;
        }
        case 98: {
          shift = 216;
          break;
        }
        case 99: {
          shift = 217;
          break;
        }
        case 100: {
          shift = 123;
          break;
        }
        case 101: {
          shift = 254;
          break;
        }
        case 102: {
          shift = 147;
          break;
        }
        case 103: {
          shift = 23;
          break;
        }
        case 104: {
          shift = 134;
          break;
        }
        case 105: {
          shift = 18;
          break;
        }
        case 106: {
          shift = 168;
          break;
        }
        case 107: {
          shift = 47;
          break;
        }
        case 108: {
          shift = 129;
          break;
        }
        case 109: {
          shift = 57;
          break;
        }
        case 110: {
          shift = 93;
          break;
        }
        case 111: {
          shift = 139;
          break;
        }
        case 112: {
          shift = 66;
          break;
        }
        case 113: {
          shift = 3;
          break;
        }
        case 114: {
          shift = 211;
          break;
        }
        case 115: {
          shift = 32;
          break;
        }
        case 116: {
          shift = 97;
          break;
        }
        case 117: {
          shift = 166;
          break;
        }
        case 118: {
          shift = 130;
          break;
        }
        case 119: {
          shift = 163;
          break;
        }
        case 120: {
          shift = 224;
          break;
        }
        case 121: {
          shift = 122;
          break;
        }
        case 122: {
          shift = 0;
          break;
        }
        case 123: {
          shift = 144;
          break;
        }
        case 124: {
          shift = 173;
          break;
        }
        case 125: {
          shift = 131;
          break;
        }
        case 126: {
          shift = 58;
          break;
        }
        case 127: {
          shift = 75;
          break;
        }
        case 128: {
          shift = 117;
          break;
        }
        case 129: {
          shift = 195;
          break;
        }
        case 130: {
          shift = 108;
          break;
        }
        case 131: {
          shift = 199;
          break;
        }
        case 132: {
          shift = 33;
          break;
        }
        case 133: {
          shift = 118;
          break;
        }
        case 134: {
          shift = 133;
          break;
        }
        case 135: {
          shift = 194;
          break;
        }
        case 136: {
          shift = 174;
          break;
        }
        case 137: {
          shift = 165;
          break;
        }
        case 138: {
          shift = 243;
          break;
        }
        case 139: {
          shift = 196;
          break;
        }
        case 140: {
          shift = 39;
          break;
        }
        case 141: {
          shift = 215;
          break;
        }
        case 142: {
          shift = 200;
          break;
        }
        case 143: {
          shift = 99;
          break;
        }
        case 144: {
          shift = 112;
          break;
        }
        case 145: {
          shift = 155;
          break;
        }
        case 146: {
          shift = 164;
          break;
        }
        case 147: {
          shift = 145;
          break;
        }
        case 148: {
          shift = 176;
          break;
        }
        case 149: {
          shift = 5;
          break;
        }
        case 150: {
          shift = 227;
          break;
        }
        case 151: {
          shift = 77;
          break;
        }
        case 152: {
          shift = 50;
          break;
        }
        case 153: {
          shift = 212;
          break;
        }
        case 154: {
          shift = 21;
          break;
        }
        case 155: {
          shift = 30;
          break;
        }
        case 156: {
          shift = 113;
          break;
        }
        case 157: {
          shift = 218;
          break;
        }
        case 158: {
          shift = 160;
          break;
        }
        case 159: {
          shift = 111;
          break;
        }
        case 160: {
          shift = 76;
          break;
        }
        case 161: {
          shift = 87;
          break;
        }
        case 162: {
          shift = 253;
          break;
        }
        case 163: {
          shift = 60;
          break;
        }
        case 164: {
          shift = 226;
          break;
        }
        case 165: {
          shift = 128;
          break;
        }
        case 166: {
          shift = 106;
          break;
        }
        case 167: {
          shift = 63;
          break;
        }
        case 168: {
          shift = 159;
          break;
        }
        case 169: {
          shift = 109;
          break;
        }
        case 170: {
          shift = 120;
          break;
        }
        case 171: {
          shift = 138;
          break;
        }
        case 172: {
          shift = 56;
          break;
        }
        case 173: {
          shift = 193;
          break;
        }
        case 174: {
          shift = 205;
          break;
        }
        case 175: {
          shift = 178;
          break;
        }
        case 176: {
          shift = 104;
          break;
        }
        case 177: {
          shift = 169;
          break;
        }
        case 178: {
          shift = 242;
          break;
        }
        case 179: {
          shift = 179;
          break;
        }
        case 180: {
          shift = 90;
          break;
        }
        case 181: {
          shift = 67;
          break;
        }
        case 182: {
          shift = 68;
          break;
        }
        case 183: {
          shift = 202;
          break;
        }
        case 184: {
          shift = 88;
          break;
        }
        case 185: {
          shift = 28;
          break;
        }
        case 186: {
          shift = 153;
          break;
        }
        case 187: {
          shift = 51;
          break;
        }
        case 188: {
          shift = 69;
          break;
        }
        case 189: {
          shift = 1;
          break;
        }
        case 190: {
          shift = 175;
          break;
        }
        case 191: {
          shift = 187;
          break;
        }
        case 192: {
          shift = 38;
          break;
        }
        case 193: {
          shift = 83;
          break;
        }
        case 194: {
          shift = 132;
          break;
        }
        case 195: {
          shift = 140;
          break;
        }
        case 196: {
          shift = 233;
          break;
        }
        case 197: {
          shift = 183;
          break;
        }
        case 198: {
          shift = 236;
          break;
        }
        case 199: {
          shift = 180;
          break;
        }
        case 200: {
          shift = 41;
          break;
        }
        case 201: {
          shift = 188;
          break;
        }
        case 202: {
          shift = 186;
          break;
        }
        case 203: {
          shift = 61;
          break;
        }
        case 204: {
          shift = 208;
          break;
        }
        case 205: {
          shift = 115;
          break;
        }
        case 206: {
          shift = 25;
          break;
        }
        case 207: {
          shift = 43;
          break;
        }
        case 208: {
          shift = 161;
          break;
        }
        case 209: {
          shift = 85;
          break;
        }
        case 210: {
          shift = 241;
          break;
        }
        case 211: {
          shift = 177;
          break;
        }
        case 212: {
          shift = 82;
          break;
        }
        case 213: {
          shift = 72;
          break;
        }
        case 214: {
          shift = 52;
          break;
        }
        case 215: {
          shift = 149;
          break;
        }
        case 216: {
          shift = 207;
          break;
        }
        case 217: {
          shift = 62;
          break;
        }
        case 218: {
          shift = 48;
          break;
        }
        case 219: {
          shift = 221;
          break;
        }
        case 220: {
          shift = 102;
          break;
        }
        case 221: {
          shift = 59;
          break;
        }
        case 222: {
          shift = 136;
          break;
        }
        case 223: {
          shift = 230;
          break;
        }
        case 224: {
          shift = 143;
          break;
        }
        case 225: {
          shift = 238;
          break;
        }
        case 226: {
          shift = 2;
          break;
        }
        case 227: {
          shift = 182;
          break;
        }
        case 228: {
          shift = 231;
          break;
        }
        case 229: {
          shift = 229;
          break;
        }
        case 230: {
          shift = 119;
          break;
        }
        case 231: {
          shift = 70;
          break;
        }
        case 232: {
          shift = 249;
          break;
        }
        case 233: {
          shift = 198;
          break;
        }
        case 234: {
          shift = 107;
          break;
        }
        case 235: {
          shift = 42;
          break;
        }
        case 236: {
          shift = 4;
          break;
        }
        case 237: {
          shift = 79;
          break;
        }
        case 238: {
          shift = 35;
          break;
        }
        case 239: {
          shift = 157;
          break;
        }
        case 240: {
          shift = 20;
          break;
        }
        case 241: {
          shift = 171;
          break;
        }
        case 242: {
          shift = 167;
          break;
        }
        case 243: {
          shift = 7;
          break;
        }
        case 244: {
          shift = 184;
          break;
        }
        case 245: {
          shift = 94;
          break;
        }
        case 246: {
          shift = 12;
          break;
        }
        case 247: {
          shift = 197;
          break;
        }
        case 248: {
          shift = 53;
          break;
        }
        case 249: {
          shift = 251;
          break;
        }
        case 250: {
          shift = 214;
          break;
        }
        case 251: {
          shift = 103;
          break;
        }
        case 252: {
          shift = 247;
          break;
        }
        case 253: {
          shift = 156;
          break;
        }
        case 254: {
          shift = 154;
          break;
        }
        default: {
          shift = 100;
          break;
        }
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

  // Unpacks the two length-prefixed blocks of the string table, then resolves the setting keys.
  static {
    try {
      long key = 16455285901222L;
      String[] decryptedStrings = new String[19];
      int count = 0;
      String data = "";
      int dataLen = data.length();
      int blockSize = 13;
      int offset = -1;
      int mask = 12;
      boolean lastBlock = false;
      while (true) {
        offset++;
        String part = data.substring(offset, offset + blockSize);
        char[] parts = part.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 113;
              break;
            case 1:
              salt = 95;
              break;
            case 2:
              salt = 79;
              break;
            case 3:
              salt = 67;
              break;
            case 4:
              salt = 38;
              break;
            case 5:
              salt = 29;
              break;
            default:
              salt = 121;
              break;
          }
          parts[index] = (char) (parts[index] ^ (mask ^ salt));
          index++;
        } while (index < parts.length);
        decryptedStrings[count++] = new String(parts).intern();
        if ((offset += blockSize) < dataLen) {
          blockSize = data.charAt(offset);
          continue;
        }
        if (lastBlock) {
          break;
        }
        lastBlock = true;
        data = "";
        dataLen = data.length();
        blockSize = 14;
        offset = -1;
        mask = 72;
      }
      ENCODED_NAMES = decryptedStrings;
      decodedCache = new String[19];

      SettingKey created;
      Object[] args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15506, 1266267270 - (char) -17731, (int) key),
          String.class);
      Method method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hostKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15499, 1266267270 - (char) -1647, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pathKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15500, -1266136200 + -(char) -3478, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ownerKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15501, 1266267270 - (char) -13756, (int) key),
          Number.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ttlKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15502, -1266136200 + -(char) -11884, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scopeKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15511, -1266136200 + -(char) -1647, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      providerKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15512, 1266267270 - (char) -2067, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nameKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15513, 1266136200 + (char) -2505, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      timestampKey = created;

      args = ReflectionAccess.args(decrypt(-1266267270 - -(char) -15514, 1266267270 - (char) -9842, (int) key),
          String.class);
      method = ReflectionAccess.method(-8763731418677272243L, key);
      try {
        created = (SettingKey) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      secondaryKey = created;
    }
    catch (Throwable t) {
      throw RemoteEntry.sneakyThrow(t);
    }
  }

  private static Map requireMap(Map attributes) {
    if (attributes == null) {
      fail(0);
    }
    return attributes;
  }
}
