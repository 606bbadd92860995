/*
 * Wraps a target ItemNode and forwards each interface call to a field and a method looked up at
 * run time through ReflectionAccess by a numeric id and a long key. Each forwarded call unwraps
 * InvocationTargetException so that the callee's own exception surfaces. Many methods take a key
 * split into two chars and an int, and pack them into one long before the lookup. A static string
 * table is filled in the static initializer and decoded lazily by decodeString, and fail uses it
 * to build the text of the IllegalStateException it throws. The static keys array is set through
 * setKeys and cleared by the initializer; resolvePayload and currentActionEvent take their type
 * checks only while it is null.
 */
package com.intellij.ide.core.remote.about.proxy;

import com.intellij.ide.remote.PanelOwner;
import com.intellij.ide.about.ActionListener2;
import com.intellij.ide.core.remote.about.ConnectionHandler;
import com.intellij.ide.core.remote.about.Item2;
import com.intellij.ide.about.Item3;
import com.intellij.ide.about.ItemNode;
import com.intellij.ide.about.LicenseActions;
import com.intellij.ide.about.Presenter;
import com.intellij.ide.about.Presenter2;
import com.intellij.ide.about.Presenter3;
import com.intellij.ide.about.RemoteSession;
import com.intellij.ide.core.remote.about.RemoteTracker;
import com.intellij.ide.about.SessionListener;
import com.intellij.ide.about.SessionListener2;
import com.intellij.ide.about.StringTable;
import com.intellij.ide.about.Subscription;
import com.intellij.ide.stats.EventGroup;
import com.intellij.ide.stats.EventPayload;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteProxyBase<M extends ItemNode> implements ItemNode {
  /**
   * The wrapped node supplied at construction; subclasses reach it directly, while the reflective
   * lookups below read fields of this instance by id.
   */
  protected final M target;
  /**
   * Shared by all instances; it is null after class initialization until setKeys stores an array,
   * and null is the state in which the type checks in resolvePayload run.
   */
  private static int[] keys;
  /**
   * Holds the text produced by the static initializer, one entry per slot that decodeString
   * indexes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a slot stays null until decodeString first decodes it, and
   * afterwards it serves the interned result.
   */
  private static final String[] decodedStrings;

  protected RemoteProxyBase(M target) {
    this.target = target;
  }

  /**
   * Packs the key parts into one long: keyHigh fills bits 48 to 63 and keyMid bits 32 to 47. The
   * shift pair on keyLow clears the sign bits a negative int would spread, leaving it in bits 0 to
   * 31, so for example 1, 2, 3 gives 0x0001000200000003. The field found for that id and key is
   * read from this instance and cast to ItemNode.
   */
  public ItemNode getTarget(char keyHigh, char keyMid, int keyLow) {
    try {
      return (ItemNode) ReflectionAccess.field(2038717270825393743L, (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32)
          .get(this);
    } catch (Throwable thrown) {
      // Any failure, including one from the reflective read, leaves through rethrow unchanged
      // rather than wrapped.
      throw rethrow(thrown);
    }
  }

  // Unpacks the encoded string table that decodeString reads from.
  static {
    // Room for the decoded entries; count advances once per chunk decoded, across both parts.
    String[] decoded = new String[4];
    int count = 0;
    // Clears the shared keys first, so the class starts with getKeys() returning null.
    setKeys(null);
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk of the first part; each later chunk length is read from the packed
    // text itself.
    char chunkLength = '*';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0 and each later one starts just after its length character.
    int offset = -1;
    // Combined with a per-position salt; the first part uses this value and the second part
    // switches it.
    int mask = 76;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, so positions 0 and 7
        // share a salt.
        switch (index % 7) {
          case 0:
            salt = 81;
            break;
          case 1:
            salt = 97;
            break;
          case 2:
            salt = 103;
            break;
          case 3:
            salt = 104;
            break;
          case 4:
            salt = 78;
            break;
          case 5:
            salt = 106;
            break;
          default:
            salt = 121;
            break;
        }
        // Each char is XORed with mask ^ salt; for example, in the first part position 0 uses 76 ^
        // 81, which is 29.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Skips past the chunk; if text remains, the character at that offset gives the next chunk's
      // length, and the next chunk starts after it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Once the second part is used up the loop ends; after the first part it reloads with the
      // second.
      if (secondPart) {
        break;
      }
      // The second part has its own packed text, first chunk length and mask, and offset resets to
      // -1 for the same pre-increment.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\t';
      offset = -1;
      mask = 55;
      secondPart = true;
    }
    // Publishes the decoded entries; decodedStrings starts empty so that decodeString can fill it
    // lazily.
    encodedStrings = decoded;
    decodedStrings = new String[4];
  }

  /**
   * Builds a message from a decoded format string and two decoded arguments, then throws it as an
   * IllegalStateException. The second argument is filled only while getKeys() is null, with one
   * entry for reason 1 and another for every other reason; otherwise it stays null.
   */
  private static void fail(int reason) {
    // Only the low 32 bits of this constant reach decodeString, through the int cast.
    long key = 64159290978892L;
    int[] currentKeys = getKeys();
    String format = decodeString(-1069531200 - -(char) -25529, -1069531200 - -(char) -26166, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-1069531200 - -(char) -25530, -1069531200 - -(char) -20291, (int) key);
    if (currentKeys == null) {
      if (reason == 1) {
        formatArgs[1] = decodeString(-1069531200 - -(char) -25532, 1069531200 - (char) -28749, (int) key);
      } else {
        formatArgs[1] = decodeString(-1069531200 - -(char) -25531, -1069531200 - -24677, (int) key);
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Replaces the shared keys array for every instance; passing null restores the state the class
   * starts in.
   */
  public static void setKeys(int[] keys) {
    RemoteProxyBase.keys = keys;
  }

  public static int[] getKeys() {
    return keys;
  }

  /**
   * Returns its argument unchanged, so the catch blocks that call it rethrow the same
   * IllegalStateException object.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  @Nullable
  protected ActionEvent currentActionEvent(char keyHigh, char keyMid, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    int[] currentKeys = getKeys();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (currentKeys == null && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  /**
   * Decodes the encoded entry at a slot derived from id, key and a constant, caching the interned
   * result so that each slot is decoded only once.
   */
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits of the mixed value select the slot.
    int slot = (id ^ key ^ 0xffffae4b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char picks a value from a fixed 256-entry table, and that value
      // is subtracted from both running keys below.
      switch (chars[0] & 0xff) {
        case 0: shift = 54; break;
        case 1: shift = 23; break;
        case 2: shift = 78; break;
        case 3: shift = 32; break;
        case 4: shift = 229; break;
        case 5: shift = 243; break;
        case 6: shift = 151; break;
        case 7: shift = 194; break;
        case 8: shift = 31; break;
        case 9: shift = 65; break;
        case 10: shift = 138; break;
        case 11: shift = 149; break;
        case 12: shift = 38; break;
        case 13: shift = 221; break;
        case 14: shift = 131; break;
        case 15: shift = 41; break;
        case 16: shift = 164; break;
        case 17: shift = 163; break;
        case 18: shift = 1; break;
        case 19: shift = 106; break;
        case 20: shift = 136; break;
        case 21: shift = 233; break;
        case 22: shift = 207; break;
        case 23: shift = 239; break;
        case 24: shift = 172; break;
        case 25: shift = 87; break;
        case 26: shift = 21; break;
        case 27: shift = 160; break;
        case 28: shift = 174; break;
        case 29: shift = 123; break;
        case 30: shift = 236; break;
        case 31: shift = 140; break;
        case 32: shift = 225; break;
        case 33: shift = 83; break;
        case 34: shift = 169; break;
        case 35: shift = 156; break;
        case 36: shift = 250; break;
        case 37: shift = 102; break;
        case 38: shift = 191; break;
        case 39: shift = 50; break;
        case 40: shift = 135; break;
        case 41: shift = 142; break;
        case 42: shift = 115; break;
        case 43: shift = 74; break;
        case 44: shift = 70; break;
        case 45: shift = 242; break;
        case 46: shift = 96; break;
        case 47: shift = 13; break;
        case 48: shift = 228; break;
        case 49: shift = 72; break;
        case 50: shift = 20; break;
        case 51: shift = 144; break;
        case 52: shift = 166; break;
        case 53: shift = 90; break;
        case 54: shift = 249; break;
        case 55: shift = 44; break;
        case 56: shift = 146; break;
        case 57: shift = 234; break;
        case 58: shift = 235; break;
        case 59: shift = 68; break;
        case 60: shift = 130; break;
        case 61: shift = 61; break;
        case 62: shift = 227; break;
        case 63: shift = 113; break;
        case 64: shift = 183; break;
        case 65: shift = 112; break;
        case 66: shift = 196; break;
        case 67: shift = 56; break;
        case 68: shift = 58; break;
        case 69: shift = 124; break;
        case 70: shift = 119; break;
        case 71: shift = 86; break;
        case 72: shift = 247; break;
        case 73: shift = 114; break;
        case 74: shift = 188; break;
        case 75: shift = 129; break;
        case 76: shift = 57; break;
        case 77: shift = 89; break;
        case 78: shift = 67; break;
        case 79: shift = 73; break;
        case 80: shift = 170; break;
        case 81: shift = 219; break;
        case 82: shift = 134; break;
        case 83: shift = 141; break;
        case 84: shift = 127; break;
        case 85: shift = 122; break;
        case 86: shift = 204; break;
        case 87: shift = 42; break;
        case 88: shift = 147; break;
        case 89: shift = 184; break;
        case 90: shift = 125; break;
        case 91: shift = 226; break;
        case 92: shift = 195; break;
        case 93: shift = 158; break;
        case 94: shift = 80; break;
        case 95: shift = 109; break;
        case 96: shift = 93; break;
        case 97: shift = 199; break;
        case 98: shift = 55; break;
        case 99: shift = 71; break;
        case 100: shift = 212; break;
        case 101: shift = 232; break;
        case 102: shift = 81; break;
        case 103: shift = 48; break;
        case 104: shift = 168; break;
        case 105: shift = 39; break;
        case 106: shift = 104; break;
        case 107: shift = 36; break;
        case 108: shift = 2; break;
        case 109: shift = 178; break;
        case 110: shift = 28; break;
        case 111: shift = 211; break;
        case 112: shift = 29; break;
        case 113: shift = 214; break;
        case 114: shift = 111; break;
        case 115: shift = 37; break;
        case 116: shift = 251; break;
        case 117: shift = 222; break;
        case 118: shift = 43; break;
        case 119: shift = 15; break;
        case 120: shift = 88; break;
        case 121: shift = 161; break;
        case 122: shift = 187; break;
        case 123: shift = 128; break;
        case 124: shift = 238; break;
        case 125: shift = 69; break;
        case 126: shift = 26; break;
        case 127: shift = 92; break;
        case 128: shift = 103; break;
        case 129: shift = 206; break;
        case 130: shift = 162; break;
        case 131: shift = 46; break;
        case 132: shift = 248; break;
        case 133: shift = 35; break;
        case 134: shift = 192; break;
        case 135: shift = 148; break;
        case 136: shift = 49; break;
        case 137: shift = 198; break;
        case 138: shift = 25; break;
        case 139: shift = 201; break;
        case 140: shift = 118; break;
        case 141: shift = 79; break;
        case 142: shift = 27; break;
        case 143: shift = 105; break;
        case 144: shift = 171; break;
        case 145: shift = 62; break;
        case 146: shift = 85; break;
        case 147: shift = 117; break;
        case 148: shift = 254; break;
        case 149: shift = 16; break;
        case 150: shift = 101; break;
        case 151: shift = 5; break;
        case 152: shift = 45; break;
        case 153: shift = 152; break;
        case 154: shift = 126; break;
        case 155: shift = 253; break;
        case 156: shift = 6; break;
        case 157: shift = 217; break;
        case 158: shift = 200; break;
        case 159: shift = 255; break;
        case 160: shift = 97; break;
        case 161: shift = 3; break;
        case 162: shift = 205; break;
        case 163: shift = 177; break;
        case 164: shift = 47; break;
        case 165: shift = 0; break;
        case 166: shift = 167; break;
        case 167: shift = 252; break;
        case 168: shift = 181; break;
        case 169: shift = 230; break;
        case 170: shift = 193; break;
        case 171: shift = 33; break;
        case 172: shift = 14; break;
        case 173: shift = 208; break;
        case 174: shift = 24; break;
        case 175: shift = 133; break;
        case 176: shift = 19; break;
        case 177: shift = 175; break;
        case 178: shift = 132; break;
        case 179: shift = 155; break;
        case 180: shift = 64; break;
        case 181: shift = 213; break;
        case 182: shift = 231; break;
        case 183: shift = 82; break;
        case 184: shift = 110; break;
        case 185: shift = 224; break;
        case 186: shift = 180; break;
        case 187: shift = 91; break;
        case 188: shift = 95; break;
        case 189: shift = 240; break;
        case 190: shift = 30; break;
        case 191: shift = 143; break;
        case 192: shift = 157; break;
        case 193: shift = 94; break;
        case 194: shift = 197; break;
        case 195: shift = 77; break;
        case 196: shift = 159; break;
        case 197: shift = 52; break;
        case 198: shift = 4; break;
        case 199: shift = 223; break;
        case 200: shift = 9; break;
        case 201: shift = 59; break;
        case 202: shift = 11; break;
        case 203: shift = 245; break;
        case 204: shift = 189; break;
        case 205: shift = 137; break;
        case 206: shift = 215; break;
        case 207: shift = 165; break;
        case 208: shift = 22; break;
        case 209: shift = 34; break;
        case 210: shift = 186; break;
        case 211: shift = 176; break;
        case 212: shift = 154; break;
        case 213: shift = 145; break;
        case 214: shift = 121; break;
        case 215: shift = 17; break;
        case 216: shift = 12; break;
        case 217: shift = 60; break;
        case 218: shift = 220; break;
        case 219: shift = 8; break;
        case 220: shift = 185; break;
        case 221: shift = 53; break;
        case 222: shift = 210; break;
        case 223: shift = 66; break;
        case 224: shift = 150; break;
        case 225: shift = 40; break;
        case 226: shift = 190; break;
        case 227: shift = 218; break;
        case 228: shift = 120; break;
        case 229: shift = 241; break;
        case 230: shift = 98; break;
        case 231: shift = 153; break;
        case 232: shift = 75; break;
        case 233: shift = 139; break;
        case 234: shift = 203; break;
        case 235: shift = 76; break;
        case 236: shift = 202; break;
        case 237: shift = 244; break;
        case 238: shift = 182; break;
        case 239: shift = 246; break;
        case 240: shift = 209; break;
        case 241: shift = 237; break;
        case 242: shift = 116; break;
        case 243: shift = 7; break;
        case 244: shift = 63; break;
        case 245: shift = 51; break;
        case 246: shift = 99; break;
        case 247: shift = 173; break;
        case 248: shift = 179; break;
        case 249: shift = 84; break;
        case 250: shift = 107; break;
        case 251: shift = 100; break;
        case 252: shift = 108; break;
        case 253: shift = 10; break;
        case 254: shift = 18; break;
        default: shift = 216; break;
      }
      // salt ^ key seeds two byte keys: the low byte serves even positions and the next byte
      // serves odd ones.
      int seed = salt ^ key;
      int evenKey = (seed & 0xff) - shift;
      // Wraps a negative result into 0 to 255; for example, a low byte of 10 with a table value of
      // 20 gives -10, which is stored as 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the running key for its parity. That key is then rotated right by
      // 3 within eight bits and XORed with the char just produced; for example, key 0x01 rotates
      // to 0x20. Every output char therefore depends on all earlier outputs of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Written back so that later calls for the same slot skip decoding.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @Override
  @NotNull
  public PanelOwner resolvePanelOwner(long key) {
    try {
      // XOR with zero leaves the key unchanged, so the callee receives the same key.
      long callKey = key ^ 0L;
      try {
        Object delegate = ReflectionAccess.field(7857356329297784591L, key).get(this);
        Object[] callArgs = ReflectionAccess.args(callKey);
        Method method = ReflectionAccess.method(7669130945375761680L, key);

        PanelOwner owner;
        try {
          owner = (PanelOwner) method.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so that callers see the callee's own exception.
          throw e.getTargetException();
        }

        // A null owner together with a non-negative key triggers a static call, looked up by key,
        // with argument 0.
        if (key >= 0L && owner == null) {
          Object[] failArgs = ReflectionAccess.args(0);
          Method failMethod = ReflectionAccess.method(7885643982518987724L, key);

          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return owner;
      } catch (IllegalStateException e) {
        // The IllegalStateException is passed on unchanged, and the outer catch then rethrows it
        // once more through rethrow.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected EventGroup resolveHandler(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // The owner lookup receives a key derived from the packed key by XOR with a fixed mask.
      long ownerKey = key ^ 0x639f8214db95L;
      EventGroup group;
      try {
        int[] ordinalMap = (int[]) ReflectionAccess.field(-5261617517705931286L, key).get(null);
        Object[] callArgs = ReflectionAccess.args(ownerKey);
        Method method = ReflectionAccess.method(-5261699449745628466L, key);

        PanelOwner owner;
        try {
          owner = (PanelOwner) method.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The table is indexed by the owner's enum ordinal: mapped value 1 selects one group and 2
        // the other. A null owner throws NullPointerException here, and any other mapped value
        // throws IncompatibleClassChangeError.
        switch (ordinalMap[owner.ordinal()]) {
          case 1:
            group = (EventGroup) ReflectionAccess.field(-5651862352806293321L, key).get(null);
            break;
          case 2:
            group = (EventGroup) ReflectionAccess.field(-5505491252302933550L, key).get(null);
            break;
          default:
            throw new IncompatibleClassChangeError();
        }

        // A char is never negative, so this test reduces to group == null, which triggers the
        // static call with argument 1.
        if (keyMid >= '\0' && group == null) {
          Object[] failArgs = ReflectionAccess.args(1);
          Method failMethod = ReflectionAccess.method(-5261878974377004967L, key);

          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }

      return group;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public EventPayload resolveFactory(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(-8105749865461789305L, key).get(this), key ^ 0x1dd2537be52bL);
      Method method = ReflectionAccess.method(-8102216893848945723L, key);

      try {
        return (EventPayload) method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Picks the payload for the node's kind; the last kinds are resolved through the node itself.
  @Nullable
  protected static EventPayload resolvePayload(@Nullable ItemNode node, long key) {
    // Kinds are tested in a fixed order and the first match wins: ConnectionHandler,
    // LicenseActions, Item2, SessionListener, SessionListener2, RemoteSession, RemoteTracker,
    // Presenter3, Presenter2, Item3, Presenter, ActionListener2.
    try {
      long ownerKey = key ^ 0x21624c6f40bL;
      long payloadKey = key ^ 0L;
      int[] currentKeys = getKeys();

      try {
        // matches holds the result of the most recent instanceof. A block whose guard fails leaves
        // it untouched, so the pending test carries forward to the next block that runs.
        boolean matches = node instanceof ConnectionHandler;
        // While getKeys() is non-null every guard below fails, so only the ConnectionHandler
        // result decides whether the final owner-based lookup runs or null is returned.
        if (currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(7697042994577184670L, key).get(null);
          }
          matches = node instanceof LicenseActions;
        }

        // The guards mix key >= 0 and key > 0, so a key of zero skips only the strict ones. A
        // negative key skips all of them until the unguarded Presenter block.
        if (key >= 0L && currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(8019625150831552713L, key).get(null);
          }
          matches = node instanceof Item2;
        }

        if (key >= 0L && currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(8019732336186255476L, key).get(null);
          }
          matches = node instanceof SessionListener;
        }

        if (key >= 0L && currentKeys == null) {
          if (matches) {
            // Same field as the Item2 case, so both kinds share one payload.
            return (EventPayload) ReflectionAccess.field(8019732336186255476L, key).get(null);
          }
          matches = node instanceof SessionListener2;
        }

        if (key > 0L && currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(7698522511821311418L, key).get(null);
          }
          matches = node instanceof RemoteSession;
        }

        if (key >= 0L && currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(8019510343339962042L, key).get(null);
          }
          matches = node instanceof RemoteTracker;
        }

        if (key > 0L && currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(7696969963288315461L, key).get(null);
          }
          matches = node instanceof Presenter3;
        }

        if (key >= 0L && currentKeys == null) {
          if (matches) {
            return (EventPayload) ReflectionAccess.field(7901262133399580934L, key).get(null);
          }
          matches = node instanceof Presenter2;
        }

        if (key > 0L && currentKeys == null) {
          if (matches) {
            // Same field as the Presenter3 case, so both kinds share one payload.
            return (EventPayload) ReflectionAccess.field(7901262133399580934L, key).get(null);
          }
          matches = node instanceof Item3;
        }

        if (key >= 0L && currentKeys == null) {
          if (matches) {
            // Asks the node itself for its owner, passing a static field and the owner key. That
            // owner goes with the payload key to a static method, whose result is returned.
            Object[] ownerArgs = ReflectionAccess.args(ReflectionAccess.field(7835795077502574733L, key).get(null), ownerKey);
            Method ownerMethod = ReflectionAccess.method(7807215830013997536L, key);
            Object owner;
            try {
              owner = ownerMethod.invoke(node, ownerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] payloadArgs = ReflectionAccess.args((ItemNode) owner, payloadKey);
            Method payloadMethod = ReflectionAccess.method(7684330067992583918L, key);
            try {
              return (EventPayload) payloadMethod.invoke(null, payloadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = node instanceof Presenter;
        }

        // This block has no key guard, so it runs for any key while getKeys() is null.
        if (currentKeys == null) {
          if (matches) {
            Object[] ownerArgs = ReflectionAccess.args(ReflectionAccess.field(7858262372467581817L, key).get(null), ownerKey);
            Method ownerMethod = ReflectionAccess.method(7807215830013997536L, key);
            Object owner;
            try {
              owner = ownerMethod.invoke(node, ownerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] payloadArgs = ReflectionAccess.args((ItemNode) owner, payloadKey);
            Method payloadMethod = ReflectionAccess.method(7684330067992583918L, key);
            try {
              return (EventPayload) payloadMethod.invoke(null, payloadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // With a negative key, a node that fails the pending test is returned as the payload
          // itself through an unchecked cast.
          if (key < 0L) {
            return (EventPayload) (Object) node;
          }
          matches = node instanceof ActionListener2;
        }

        // No kind matched, so there is no payload.
        if (!matches) {
          return null;
        }

        // Follows the same owner-then-payload route as the earlier kinds, with a different static
        // field as the first argument.
        Object[] ownerArgs = ReflectionAccess.args(ReflectionAccess.field(7830363767061706402L, key).get(null), ownerKey);
        Method ownerMethod = ReflectionAccess.method(7807215830013997536L, key);
        Object owner;
        try {
          owner = ownerMethod.invoke(node, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] payloadArgs = ReflectionAccess.args((ItemNode) owner, payloadKey);
        Method payloadMethod = ReflectionAccess.method(7684330067992583918L, key);
        try {
          return (EventPayload) payloadMethod.invoke(null, payloadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Subscription subscribeFunction(char keyHigh, char keyMid, int keyLow, StringTable first, StringTable second, Function function) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 48);
      int callMid = (int) (callKey << 16 >>> 48);
      int callLow = (int) (callKey << 32 >>> 32);
      Object delegate = ReflectionAccess.field(8793457782825891853L, key).get(this);
      Object[] callArgs = ReflectionAccess.args((char) callHigh, (char) callMid, callLow, first, second, function);
      Method method = ReflectionAccess.method(8822086341595447215L, key);

      try {
        return (Subscription) method.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Subscription subscribeBi(long key, StringTable first, StringTable second, StringTable third, BiFunction function) {
    try {
      long callKey = key ^ 0L;
      Object delegate = ReflectionAccess.field(-4472660476902669336L, key).get(this);
      Object[] callArgs = ReflectionAccess.args(callKey, first, second, third, function);
      Method method = ReflectionAccess.method(-4500390723916782369L, key);

      try {
        return (Subscription) method.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Subscription subscribeConsumer(StringTable table, long key, Consumer consumer) {
    try {
      long callKey = key ^ 0L;
      Object delegate = ReflectionAccess.field(-1279994371883029447L, key).get(this);
      Object[] callArgs = ReflectionAccess.args(table, callKey, consumer);
      Method method = ReflectionAccess.method(-1675256092275549101L, key);

      try {
        return (Subscription) method.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Subscription subscribeWithId(StringTable first, StringTable second, Consumer consumer, long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = ReflectionAccess.field(8903570738008177034L, key).get(this);
      Object[] callArgs = ReflectionAccess.args(first, second, consumer, callKey);
      Method method = ReflectionAccess.method(9043727280270807501L, key);

      try {
        return (Subscription) method.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Object dispatchObject(StringTable table, long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = ReflectionAccess.field(-7015894954471334745L, key).get(this);
      Object[] callArgs = ReflectionAccess.args(table, callKey);
      Method method = ReflectionAccess.method(-7470399238345816597L, key);

      try {
        return (Object) method.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispatchVoid(StringTable table, long key, Object value) {
    try {
      long callKey = key ^ 0L;
      Object delegate = ReflectionAccess.field(4819886223774908646L, key).get(this);
      Object[] callArgs = ReflectionAccess.args(table, callKey, value);
      Method method = ReflectionAccess.method(4908593031082411545L, key);

      try {
        method.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Throws the given Throwable unchanged; the unchecked cast to T lets checked exceptions escape
   * without a throws clause. The RuntimeException return type lets callers write throw
   * rethrow(...) so that the compiler sees every path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
