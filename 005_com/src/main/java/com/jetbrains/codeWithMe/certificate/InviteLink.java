package com.jetbrains.codeWithMe.certificate;

import com.jetbrains.codeWithMe.model.Reflection2;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses an invite link, verifies its signature and extracts different values from the signed payload json.
 * Extractor fields and helpers of other classes are reached through {@link Reflection2} by id.
 */
public class InviteLink {
  private static final String    emptyString = "";

  private static final CertificateChainValidator primaryKey ;
  private static final CertificateChainValidator fallbackKey ;

  private static final String[] strings;
  private static final String[] decodedCache;
  static {
    try {
      // unpacks the masked string table used by decodeString
      String[] decoded = new String[24];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0015';
      int position = -1;
      int key = 37;
      boolean lastPart = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 30; break;
            case 1: mask = 54; break;
            case 2: mask = 41; break;
            case 3: mask = 101; break;
            case 4: mask = 120; break;
            case 5: mask = 50; break;
            default: mask = 87; break;
          }
          chars[index] = (char)(chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) break;
        lastPart = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u000b';
        position = -1;
        key = 39;
      }
      strings = decoded;
      decodedCache = new String[24];

      try {
        primaryKey =
          (CertificateChainValidator)Reflection2.method(-5888594079357335629L, 49033958174006L).invoke(null, Reflection2.noArgs());
      } catch (InvocationTargetException e) {
        throw rethrow(e.getTargetException());
      }
      try {
        fallbackKey =
          (CertificateChainValidator)Reflection2.method(-5888503757197219113L, 49033958174006L).invoke(null, Reflection2.noArgs());
      } catch (InvocationTargetException e) {
        throw rethrow(e.getTargetException());
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static final Function<Map<String, JsonElement>, String        > hostExtractor       = stringExtractor (decodeString(-1683463080 - -20663, -1683463080 - -31226, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > portExtractor       = stringExtractor (decodeString(-1683463080 - -20662, 1683463080 - 19885, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > pathExtractor       = stringExtractor (decodeString(-1683463080 - -20649, 1683463080 - 15524, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > userExtractor       = stringExtractor (decodeString(-1683463080 - -20648, 1683463080 - 11479, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > tokenExtractor      = stringExtractor (decodeString(-1683463080 - -20651, 1683463080 - 18846, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, Boolean       > secureExtractor     = booleanExtractor(decodeString(-1683463080 - -20650, -1683463080 - -26933, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > keyExtractor        = stringExtractor (decodeString(-1683463080 - -20653, 1683463080 - 18813, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > versionExtractor    = stringExtractor (decodeString(-1683463080 - -20652, -1683463080 - -15622, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, Integer        > timeoutExtractor    = intExtractor (decodeString(-1683463080 - -20655, 1683463080 - 27605, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, Boolean       > enabledExtractor    = booleanExtractor(decodeString(-1683463080 - -20654, -1683463080 - -19263, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemsExtractor       = listExtractor   (decodeString(-1683463080 - -20673, 1683463080 - 13355, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > nameExtractor       = stringExtractor (decodeString(-1683463080 - -20672, 1683463080 - 17595, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, LocalDate     > issuedExtractor     = dateExtractor   (decodeString(-1683463080 - -20675, 1683463080 - (char)-27516, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, LocalDate     > expiryExtractor     = dateExtractor   (decodeString(-1683463080 - -20674, 1683463080 - 21058, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, Boolean       > flagExtractor       = booleanExtractor(decodeString(-1683463080 - -20677, -1683463080 - -12922, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> objectExtractor     = extract(   decodeString(-1683463080 - -20676, 1683463080 - 14870, (int)49033958174006L), element -> (element instanceof JsonObject) ? (JsonObject)element : Collections.<String, JsonElement>emptyMap());
  private static final Function<Map<String, JsonElement>, String        > stringExtractor     = stringExtractor (decodeString(-1683463080 - -20661, -1683463080 - -25221, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > labelExtractor      = stringExtractor (decodeString(-1683463080 - -20679, -1683463080 - -10598, (int)49033958174006L));
  private static final Function<Map<String, JsonElement>, String        > urlExtractor        = stringExtractor (decodeString(-1683463080 - -20678, -1683463080 - -29116, (int)49033958174006L));

  private final String                  link;
  private final Map<String, JsonElement> payload;

  public InviteLink(String link) throws Exception {
    this(link, false);
  }


  public InviteLink(String link, boolean preview) throws Exception {
    this.link = link;
    String[] parts = link.split("");
    if (parts.length != 4) throw new ValidationException(decodeString(-1748867010 - 15424, 1748867010 + 23241, (int)112294466040769L));
    JsonElement node = Json.Default.parseToJsonElement(decrypt(parts[1], parts[2], parts[3], preview));
    if (!(node instanceof JsonObject)) throw new ValidationException(decodeString(-1748867010 - 15423, 1748867010 - 4852, (int)112294466040769L));
    payload = (JsonObject)node;
    String key;
    try {
      key = (String)Reflection2.method(3506194125837136677L, 112294466040769L).invoke(this, Reflection2.noArgs());
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    if (!parts[0].equals(key)) throw new ValidationException(decodeString(-1748867010 - 15426, 1748867010 + 4950, (int)112294466040769L));
  }

  @Nullable
  public static InviteLink fromFirstMatch(String link, Iterable<String> trustedClients) {
    try {
      if (link != null) {
        HashSet<?> trusted;
        try {
          trusted = (HashSet<?>)Reflection2.method(-2299291041954838786L, 111968651764605L).invoke(null, Reflection2.args(trustedClients, new HashSet<String>()));
        } catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
        if (!trusted.isEmpty()) {
          InviteLink invite = new InviteLink(link);
          for (String client : invite.getItems()) if (trusted.contains(client)) return invite;
        }
      }
    } catch (Exception ignore) {}
    return null;
  }

  public String         getLink()     { return link;               }

  @SuppressWarnings("unchecked")
  @Nullable public String getHost() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(7842041345606590164L, 130384126635966L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getPort() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(2589896108890407551L, 96905040502938L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getToken() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(-3461680582279195608L, 53239550495902L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getUser() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(3074498683701230708L, 30090437011905L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getKey() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(-9016417276501712916L, 77974082716083L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  public boolean isFlagged() {
    try {
      return Boolean.TRUE.equals(((Function<Map<String, JsonElement>, ?>)Reflection2.field(4357264660099235069L, 107930019053332L).get(null)).apply(payload));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  public boolean isEnabled() {
    try {
      return Boolean.TRUE.equals(((Function<Map<String, JsonElement>, ?>)Reflection2.field(6997615965295909898L, 50619513660016L).get(null)).apply(payload));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getName() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(7232154930249742578L, 21861418166065L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getVersion() {
    try {
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(1116900241001254247L, 51276611128557L).get(null)).apply(payload);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public           int             getTimeout()  { return Objects.requireNonNullElse(timeoutExtractor  .apply(payload), 0); }

  @SuppressWarnings("unchecked")
  @NotNull public Iterable<String> getItems()    {
    try {
      Object mapped;
      try {
        mapped = Reflection2.method(432405393849186328L, 2441990964590L).invoke(null,
          Reflection2.args(itemsExtractor.apply(payload), Reflection2.field(433442650666598183L, 2441990964590L).get(null)));
      } catch (InvocationTargetException e) {
        throw rethrow(e.getTargetException());
      }
      try {
        return (Iterable<String>)Reflection2.method(432432466490764563L, 2441990964590L).invoke(null,
          Reflection2.args(mapped, (Predicate<String>)Objects::nonNull));
      } catch (InvocationTargetException e) {
        throw rethrow(e.getTargetException());
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public LocalDate getDate(String key) {
    try {
      Function<Map<String, JsonElement>, LocalDate> extractor =
        (Function<Map<String, JsonElement>, LocalDate>)Reflection2.field(7644167124065967436L, 46684065917307L).get(null);
      return extractor.apply(findEntry(key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public LocalDate getIssued(String key) {
    try {
      Function<Map<String, JsonElement>, LocalDate> extractor =
        (Function<Map<String, JsonElement>, LocalDate>)Reflection2.field(5709811587842555183L, 112955883998290L).get(null);
      return extractor.apply(findEntry(key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  public boolean isTrue(String key) {
    try {
      Function<Map<String, JsonElement>, ?> extractor =
        (Function<Map<String, JsonElement>, ?>)Reflection2.field(914053383599695568L, 39775842668480L).get(null);
      return Boolean.TRUE.equals(extractor.apply(findEntry(key)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  @SuppressWarnings("unchecked")
  public boolean isExpired(String key) {
    try {
      Map<String, JsonElement> attribute = findEntry(key);
      if (attribute.isEmpty()) return true;
      LocalDate expiry =
        ((Function<Map<String, JsonElement>, LocalDate>)Reflection2.field(8536912090059539563L, 1683797603606L).get(null)).apply(attribute);
      if (expiry == null) return false;
      LocalDate today = LocalDate.now();
      if (!expiry.isBefore(today)) return false;
      // past the expiry date, the timeout gives extra days of grace
      return expiry.plusDays(1 + getTimeout()).isBefore(today);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int getInt(String key) {
    try {
      String text = getValue(key, decodeString(-981845370 - -17141, -981845370 - 13525, (int)74117268792647L));
      if (text == null) return -1;
      return Integer.parseInt(text);
    }
    catch (NumberFormatException ex) {
      return -1;
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public Boolean getBoolean(String key) {
    try {
      Map<String, JsonElement> entry = findEntry(key);
      Map<String, JsonElement> attributes = objectExtractor.apply(entry);
      String text =
        ((Function<Map<String, JsonElement>, String>)Reflection2.field(6029547006802450835L, 100244845973725L).get(null)).apply(attributes);
      return text == null ? null : Boolean.parseBoolean(text);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getString(String key) {
    try {
      Map<String, JsonElement> entry = findEntry(key);
      Map<String, JsonElement> attributes = objectExtractor.apply(entry);
      return ((Function<Map<String, JsonElement>, String>)Reflection2.field(-1286276001349657612L, 106868443376982L).get(null)).apply(attributes);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable public String getValue(String key, String standard) {
    try {
      Function<Map<String, JsonElement>, String> extractor =
        (decodeString(878300070 - 2019, 878300070 - 7059, (int)118095299075064L).equals(standard))
        ? (Function<Map<String, JsonElement>, String>)Reflection2.field(-2843775816212780958L, 118095299075064L).get(null)
        : stringExtractor(standard);
      return extractor.apply(objectExtractor.apply(findEntry(key)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  @NotNull private Map<String, JsonElement> findEntry(String key) {
    try {
      for (Map<String, JsonElement> element : itemsExtractor.apply(payload)) {
        if (key.equals(((Function<Map<String, JsonElement>, ?>)Reflection2.field(-3464414314158967089L, 11521731841158L).get(null)).apply(element))) {
          return element;
        }
      }
      return Collections.emptyMap();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decrypt(String message, String signature, String certificate, boolean preview) throws Exception {
    Verifier verifier = new Verifier();
    CertificateChainValidator key;
    if (preview) {
      key = (CertificateChainValidator)Reflection2.field(-8841888524215031450L, 133707181426211L).get(null);
    } else {
      key = (CertificateChainValidator)Reflection2.field(-8841934813020182466L, 133707181426211L).get(null);
    }
    try {
      byte[] chain = (byte[])Reflection2.method(-8841692722799651668L, 133707181426211L).invoke(null, Reflection2.args(certificate));
      ValidationResult result = (ValidationResult)Reflection2.method(-8867227761621829475L, 133707181426211L)
        .invoke(key, Reflection2.args(chain, Collections.emptySet(), false));
      Object resultValue = Reflection2.method(-8867293000589254746L, 133707181426211L).invoke(result, Reflection2.noArgs());
      Object verifierInput = Reflection2.method(-8847937661030620131L, 133707181426211L).invoke(resultValue, Reflection2.noArgs());
      Reflection2.method(-8841832319126726632L, 133707181426211L).invoke(verifier, Reflection2.args(verifierInput));

      byte[] data = (byte[])Reflection2.method(-8841692722799651668L, 133707181426211L).invoke(null, Reflection2.args(message));
      Reflection2.method(-8842118234786038597L, 133707181426211L).invoke(verifier, Reflection2.args(data, 0, data.length));
      byte[] signatureBytes = (byte[])Reflection2.method(-8841692722799651668L, 133707181426211L).invoke(null, Reflection2.args(signature));
      if ((Boolean)Reflection2.method(-8842199261904776611L, 133707181426211L).invoke(verifier, Reflection2.args(signatureBytes))) {
        return new String(data, StandardCharsets.UTF_8);
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    throw new ValidationException(decodeString(554557170 - 16601, 554557170 - 22557, (int)133707181426211L));
  }

  private static Function<Map<String, JsonElement>, Integer> intExtractor(String key) {
    return extract(key, element -> {
      if ((element instanceof JsonPrimitive) && !((JsonPrimitive)element).isString()) {
        try {
          return Integer.parseInt(((JsonPrimitive)element).getContent());
        } catch (NumberFormatException ignore) {}
      }
      return null;
    });
  }

  private static Function<Map<String, JsonElement>, String> stringExtractor(String key) {
    return extract(key, element -> (element instanceof JsonPrimitive) && ((JsonPrimitive)element).isString() ? ((JsonPrimitive)element).getContent() : null);
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String key) {
    return extract(key, element -> (element instanceof JsonPrimitive) && !((JsonPrimitive)element).isString() ? Boolean.parseBoolean(((JsonPrimitive)element).getContent()) : null);
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String key) {
    return extract(key, element -> (element instanceof JsonPrimitive) && ((JsonPrimitive)element).isString() ? parseIsoDate(((JsonPrimitive)element).getContent()) : null);
  }

  @Nullable public static LocalDate parseIsoDate(@NotNull String text) {
    try {
      return LocalDate.parse(text);
    } catch (DateTimeParseException ignore) {}
    return null;
  }

  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listExtractor(String key) {
    return extract(key, element -> {
      try {
        if (!(element instanceof JsonArray)) return Collections.emptyList();
        Object objects;
        try {
          objects = Reflection2.method(4317278185834464754L, 63704806865028L).invoke(null,
            Reflection2.args((JsonArray)element, (Function<JsonElement, JsonObject>)item -> (item instanceof JsonObject) ? (JsonObject)item : null));
        } catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
        try {
          return (Iterable<Map<String, JsonElement>>)Reflection2.method(4317391567194427641L, 63704806865028L).invoke(null,
            Reflection2.args(objects, (Predicate<Map>)Objects::nonNull));
        } catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  private static <T> Function<Map<String, JsonElement>, T> extract(String key, Function<JsonElement, T> function) {
    return object -> function.apply(object.get(key));
  }


  private static Exception asException(Exception ex) {return ex;}
  private static String decodeString(int _dword, int key, int seed) {
    int intKey = ((_dword ^ seed ^ 0x183f) & 0xffff);
    if (decodedCache[intKey] == null) {
      char[] data = strings[intKey].toCharArray();
      int init = 0;
      switch (data[0] & 0x00FF) {
        case 0: init = 219;break; case 1: init = 110;break; case 2: init = 208;break; case 3: init = 244;break; case 4: init = 131;break; case 5: init = 181;break;
        case 6: init = 84;break; case 7: init = 113;break; case 8: init = 166;break; case 9: init = 57;break; case 10: init = 225;break; case 11: init = 178;break;
        case 12: init = 69;break; case 13: init = 144;break; case 14: init = 174;break; case 15: init = 14;break; case 16: init = 213;break; case 17: init = 199;break;
        case 18: init = 233;break; case 19: init = 15;break; case 20: init = 149;break; case 21: init = 228;break; case 22: init = 62;break; case 23: init = 50;break;
        case 24: init = 90;break; case 25: init = 227;break; case 26: init = 139;break; case 27: init = 18;break; case 28: init = 86;break; case 29: init = 100;break;
        case 30: init = 54;break; case 31: init = 186;break; case 32: init = 176;break; case 33: init = 232;break; case 34: init = 123;break; case 35: init = 167;break;
        case 36: init = 152;break; case 37: init = 56;break; case 38: init = 221;break; case 39: init = 171;break; case 40: init = 91;break; case 41: init = 229;break;
        case 42: init = 164;break; case 43: init = 245;break; case 44: init = 5;break; case 45: init = 198;break; case 46: init = 9;break; case 47: init = 138;break;
        case 48: init = 58;break; case 49: init = 115;break; case 50: init = 44;break; case 51: init = 170;break; case 52: init = 59;break; case 53: init = 210;break;
        case 54: init = 30;break; case 55: init = 146;break; case 56: init = 201;break; case 57: init = 36;break; case 58: init = 51;break; case 59: init = 148;break;
        case 60: init = 134;break; case 61: init = 26;break; case 62: init = 43;break; case 63: init = 154;break; case 64: init = 240;break; case 65: init = 47;break;
        case 66: init = 101;break; case 67: init = 135;break; case 68: init = 130;break; case 69: init = 203;break; case 70: init = 209;break; case 71: init = 250;break;
        case 72: init = 24;break; case 73: init = 95;break; case 74: init = 75;break; case 75: init = 117;break; case 76: init = 169;break; case 77: init = 39;break;
        case 78: init = 234;break; case 79: init = 239;break; case 80: init = 141;break; case 81: init = 253;break; case 82: init = 72;break; case 83: init = 67;break;
        case 84: init = 92;break; case 85: init = 29;break; case 86: init = 157;break; case 87: init = 42;break; case 88: init = 189;break; case 89: init = 136;break;
        case 90: init = 10;break; case 91: init = 116;break; case 92: init = 180;break; case 93: init = 255;break; case 94: init = 243;break; case 95: init = 177;break;
        case 96: init = 212;break; case 97: init = 20;break; case 98: init = 105;break; case 99: init = 252;break; case 100: init = 88;break;
        case 101: init = 127;break; case 102: init = 126;break; case 103: init = 121;break; case 104: init = 41;break; case 105: init = 28;break;
        case 106: init = 155;break; case 107: init = 93;break; case 108: init = 207;break; case 109: init = 124;break; case 110: init = 214;break;
        case 111: init = 3;break; case 112: init = 21;break; case 113: init = 195;break; case 114: init = 194;break; case 115: init = 52;break;
        case 116: init = 111;break; case 117: init = 197;break; case 118: init = 45;break; case 119: init = 66;break; case 120: init = 53;break;
        case 121: init = 25;break; case 122: init = 165;break; case 123: init = 151;break; case 124: init = 242;break; case 125: init = 83;break;
        case 126: init = 202;break; case 127: init = 182;break; case 128: init = 183;break; case 129: init = 129;break; case 130: init = 204;break;
        case 131: init = 106;break; case 132: init = 79;break; case 133: init = 98;break; case 134: init = 226;break; case 135: init = 160;break;
        case 136: init = 125;break; case 137: init = 200;break; case 138: init = 172;break; case 139: init = 7;break; case 140: init = 191;break;
        case 141: init = 55;break; case 142: init = 247;break; case 143: init = 168;break; case 144: init = 63;break; case 145: init = 68;break;
        case 146: init = 173;break; case 147: init = 97;break; case 148: init = 143;break; case 149: init = 133;break; case 150: init = 185;break;
        case 151: init = 161;break; case 152: init = 38;break; case 153: init = 2;break; case 154: init = 103;break; case 155: init = 215;break;
        case 156: init = 184;break; case 157: init = 73;break; case 158: init = 13;break; case 159: init = 205;break; case 160: init = 246;break;
        case 161: init = 16;break; case 162: init = 87;break; case 163: init = 109;break; case 164: init = 23;break; case 165: init = 179;break;
        case 166: init = 61;break; case 167: init = 0;break; case 168: init = 249;break; case 169: init = 128;break; case 170: init = 35;break;
        case 171: init = 251;break; case 172: init = 34;break; case 173: init = 70;break; case 174: init = 211;break; case 175: init = 33;break;
        case 176: init = 76;break; case 177: init = 132;break; case 178: init = 156;break; case 179: init = 31;break; case 180: init = 223;break;
        case 181: init = 158;break; case 182: init = 17;break; case 183: init = 40;break; case 184: init = 150;break; case 185: init = 8;break;
        case 186: init = 89;break; case 187: init = 119;break; case 188: init = 107;break; case 189: init = 188;break; case 190: init = 104;break;
        case 191: init = 187;break; case 192: init = 241;break; case 193: init = 254;break; case 194: init = 4;break; case 195: init = 94;break;
        case 196: init = 11;break; case 197: init = 218;break; case 198: init = 118;break; case 199: init = 145;break; case 200: init = 81;break;
        case 201: init = 217;break; case 202: init = 80;break; case 203: init = 108;break; case 204: init = 12;break; case 205: init = 190;break;
        case 206: init = 193;break; case 207: init = 206;break; case 208: init = 65;break; case 209: init = 120;break; case 210: init = 48;break;
        case 211: init = 102;break; case 212: init = 114;break; case 213: init = 192;break; case 214: init = 32;break; case 215: init = 6;break;
        case 216: init = 60;break; case 217: init = 77;break; case 218: init = 216;break; case 219: init = 196;break; case 220: init = 163;break;
        case 221: init = 140;break; case 222: init = 153;break; case 223: init = 22;break; case 224: init = 122;break; case 225: init = 64;break;
        case 226: init = 237;break; case 227: init = 85;break; case 228: init = 220;break; case 229: init = 112;break; case 230: init = 96;break;
        case 231: init = 248;break; case 232: init = 147;break; case 233: init = 222;break; case 234: init = 78;break; case 235: init = 99;break;
        case 236: init = 19;break; case 237: init = 82;break; case 238: init = 46;break; case 239: init = 27;break; case 240: init = 224;break;
        case 241: init = 235;break; case 242: init = 74;break; case 243: init = 49;break; case 244: init = 1;break; case 245: init = 37;break;
        case 246: init = 238;break; case 247: init = 142;break; case 248: init = 175;break; case 249: init = 71;break; case 250: init = 137;break;
        case 251: init = 236;break; case 252: init = 162;break; case 253: init = 230;break; case 254: init = 231;break; default: init = 159;
      }
      int key1 = init;
      int mixed = key ^ seed;
      key = (mixed & 0x00FF) - key1; if (key < 0) key += 256;
      int key2 = ((mixed & 0xFFFF) >>> 8) - key1;if (key2 < 0) key2 += 256;
      for (int i = 0;i < data.length;i++) {
        int seed1 = (i % 2);
        char c = data[i];
        if (seed1 == 0) {
          data[i] = (char)(c ^ key);
          key = ((((key >>> 3) | (key << 5)) ^ data[i]) & 0x00FF);
        } else {
          data[i] = (char)(c ^ key2);
          key2 = ((((key2 >>> 3) | (key2 << 5)) ^ data[i]) & 0x00FF);
        }
      }
      decodedCache[intKey] = new String(data).intern();
    }
    return decodedCache[intKey];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {throw (T)x;}

}
