/*
 * Builds, on each proxy call, a fresh object of a type loaded by a decoded class name, and fills
 * its fields from the context: the current item, its record and details, the other items, three
 * maps gathered across records, a time stamp and a random hex token. Every class, field and method
 * name comes from the static string table. The static initializer loads that table and a(int, int,
 * int) decodes entries lazily into the cache b, so loading must finish before any other member
 * runs. The private static helpers classify a record, collect entries into the shared maps,
 * describe a value by its type and compute the token from JVM arguments and an MBean query. Many
 * branches test whether the array from kj.R_20() is null, and the paths traced below are the ones
 * taken when it is not null and the seed is positive.
 */
package com.intellij.ide.k.k;

import com.intellij.openapi.util.text.StringHash;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.management.ObjectName;

/**
 * Each instance holds only the context field; the string tables are static, so all instances share
 * one decoded cache.
 */
public final class Ra implements InvocationHandler {
  /**
   * Context supplied by the constructor and never reassigned, so a handler always works against
   * the context it was created with.
   */
  private final com.intellij.ide.coroutine.T R;
  /**
   * Encoded entries, filled once by the static initializer in the order the chunks appear in its
   * data; a(int, int, int) reads them by slot and never writes them.
   */
  private static final String[] a;
  /**
   * Decoded-string cache with the same 45 slots as a; a null slot means that entry has not been
   * requested yet, and a filled slot is returned as is on every later request.
   */
  private static final String[] b;

  // Decodes the packed string table read by a(int, int, int).
  static {
    // Receives the decoded entries in chunk order; that order is the slot numbering a(int, int,
    // int) relies on, so inserting or reordering chunks shifts every slot after the change.
    String[] decoded = new String[45];
    int count = 0;
    // The data is read as consecutive chunks: the first chunk length is preset, and the character
    // just after each chunk gives the length of the next one.
    String data = "";
    int dataLength = ""
        .length();
    // Length of the very first chunk of the first data string, 31 characters; later lengths come
    // from the data itself.
    char chunkLength = '\u001f';
    // Starts at -1 so the first increment lands on index 0; every later increment steps over the
    // length character that precedes a chunk.
    int offset = -1;
    decode: while (true) {
      // Per-pass XOR base: 88 while reading the first data string, replaced by 19 once the second
      // data string is loaded.
      int key = 88;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Pass marker: -1 for chunks of the first data string, 0 for chunks of the second; only a
      // mode 0 pass can publish the finished tables.
      int mode = -1;
      while (true) {
        // Captured before decoding starts, so the switch below still knows which data string the
        // finished chunk came from.
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = key;
        int pending;
        // pending picks the next step of the loop below: 1 checks whether the chunk is complete, 0
        // decodes the character at position. A one-character chunk starts at 0 and decodes its
        // character before the first completion check.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = limitCopy;
            // Once position reaches the chunk length every character has been decoded in place;
            // the buffer becomes an interned string and is appended to decoded.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int remaining = limit;
              switch (currentMode) {
                // Second-pass chunk: after storing it, offset moves past the chunk. If more data
                // remains, the next length is read and the code below fetches the chunk; at the
                // end of the data, decoded is published as a and b gets a matching empty cache.
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[45];
                  break decode;
                // First-pass chunk: with data left, decoding restarts at the labelled loop with
                // key 88 again. When the first data string is used up, the second string is
                // installed with an 8-character first chunk and offset reset to -1.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\b';
                  offset = -1;
                  break;
              }
              // Both paths reaching here switch to key 19 and mode 0; the increment skips the
              // length character (or moves -1 to 0) before the next chunk is cut.
              key = 19;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int saltValue = salt;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int mask = saltValue;
            char current = target[index];
            int shift;
            // Each character is XORed with key ^ s, where s cycles through seven fixed values by
            // position % 7. For example position 9 gives 9 % 7 = 2, so with key 88 the character
            // is XORed with 88 ^ 58 = 98.
            switch (position % 7) {
              case 0:
                shift = 37;
                break;
              case 1:
                shift = 114;
                break;
              case 2:
                shift = 58;
                break;
              case 3:
                shift = 81;
                break;
              case 4:
                shift = 19;
                break;
              case 5:
                shift = 22;
                break;
              default:
                shift = 47;
                break;
            }
            // buffer and chars are the same array, so writing through out decodes the chunk in
            // place and the string built at completion holds the decoded text.
            out[outIndex] = (char) (current ^ (mask ^ shift));
            position++;
            // salt is the pass key, 88 or 19, so it is never zero here and control always returns
            // to the completion check after one character.
            if (salt != 0) {
              pending = 1;
              break;
            }
            saltValue = salt;
            target = buffer;
            index = salt;
          }
        }
      }
    }
  }

  /**
   * Only stores the context; no check or copy is made, so whatever was passed is what later calls
   * work with.
   */
  public Ra(com.intellij.ide.coroutine.T context) {
    R = context;
  }

  // Creates an instance of the looked-up type and fills its fields; returns null on any failure.
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Every key below is seed XOR a constant. Seed and all constants are below 2^48, so each key
    // is non-negative and its top 16 bits are zero; the Hi parts computed below are therefore
    // always 0 in this method.
    long seed = 108404446225136L;
    long currentKey = seed ^ 0x668ef4ab3cfdL;
    // A 64-bit key is split into bits 48-63, bits 32-47 and the low 32 bits; for key
    // 0x123456789ABC the parts are 0, 0x1234 and 0x56789ABC. Split keys are passed as (char, char,
    // int), plain keys as one long.
    int currentKeyHi = (int) (currentKey >>> 48);
    int currentKeyMid = (int) (currentKey << 16 >>> 48);
    int currentKeyLo = (int) (currentKey << 32 >>> 32);
    long othersKey = seed ^ 0x6651831a8cf4L;
    long recordKey = seed ^ 0x47ef46b2661eL;
    long detailsKey = seed ^ 0x213a542010c5L;
    long detailsValueKey = seed ^ 0x19bb42029396L;
    long ownerValueKey = seed ^ 0x4bbd0959d4b5L;
    long flagKey = seed ^ 0x3a75436db364L;
    long extraValueKey = seed ^ 0xae767841fb3L;
    long attributesKey = seed ^ 0x4afc0363ae8eL;
    int attributesKeyHi = (int) (attributesKey >>> 48);
    int attributesKeyMid = (int) (attributesKey << 16 >>> 48);
    int attributesKeyLo = (int) (attributesKey << 32 >>> 32);
    long nameKey = seed ^ 0xe39f5c493d7L;
    int nameKeyHi = (int) (nameKey >>> 48);
    int nameKeyMid = (int) (nameKey << 16 >>> 48);
    int nameKeyLo = (int) (nameKey << 32 >>> 32);
    long matcherKey = seed ^ 0x293a5004772fL;
    long findKey = seed ^ 0x49cdc58073acL;
    int findKeyHi = (int) (findKey >>> 48);
    int findKeyMid = (int) (findKey << 16 >>> 48);
    int findKeyLo = (int) (findKey << 32 >>> 32);
    long valueKey = seed ^ 0x16e4ad26d488L;
    int valueKeyHi = (int) (valueKey >>> 48);
    int valueKeyMid = (int) (valueKey << 16 >>> 48);
    int valueKeyLo = (int) (valueKey << 32 >>> 32);
    long textValueKey = seed ^ 0x3356e9bffc92L;
    long enabledKey = seed ^ 0x27554dfba9ecL;
    long textKey = seed ^ 0x4e1699e831edL;
    int textKeyHi = (int) (textKey >>> 48);
    int textKeyMid = (int) (textKey << 16 >>> 48);
    int textKeyLo = (int) (textKey << 32 >>> 32);
    long searchKey = seed ^ 0x40252f492410L;
    long describeKey = seed ^ 0x742b60fd3275L;
    long collectKey = seed ^ 0x1b09781f61b4L;
    long instanceKey = seed ^ 0x33864e6a4e91L;
    long conversionKey = seed ^ 0x241bf53bd8a2L;
    int conversionKeyHi = (int) (conversionKey >>> 48);
    int conversionKeyMid = (int) (conversionKey << 16 >>> 48);
    int conversionKeyLo = (int) (conversionKey << 32 >>> 32);
    long formatKey = seed ^ 0x70b2191b6029L;
    long fingerprintKey = seed ^ 0x71f717c62b84L;
    // Fetched once; every later null test uses this same array, so all branches in one call agree
    // on whether it is null.
    com.intellij.ide.coroutine.T[] flowGuard = kj.R_20();
    try {
      // The (int) seed cast keeps the low 32 bits of seed; a(int, int, int) XORs them into the
      // slot index, so every lookup here depends on this exact seed.
      Class type = Class.forName(a(528343170 - 4802, -528343170 - -24705, (int) seed));
      // getDeclaredConstructor requires a no-argument constructor; a missing one throws
      // NoSuchMethodException, which the outermost catch turns into a null return.
      Constructor constructor = type.getDeclaredConstructor();
      Object[] newInstanceArgs = com.jetbrains.codeWithMe.model.n.a(new Object[0]);
      Method newInstance = com.jetbrains.codeWithMe.model.n.d(6969900119460746612L, seed);
      Object result;
      try {
        // The instance comes from invoking the looked-up Method with the constructor as receiver
        // and an empty argument array.
        result = newInstance.invoke(constructor, newInstanceArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the target's own throwable travels on; this unwrap
        // follows every reflective call in this class, which keeps the original exception type
        // visible to the outer handlers.
        throw e.getTargetException();
      }
      // Every field is filled inside populated. Leaving it through break populated at the end runs
      // the finish method; any throwable inside runs the cleanup method first and is then
      // rethrown.
      populated: {
        try {
          // The context is obtained by calling get(this) on what n.c returns and cast to the type
          // of field R.
          com.intellij.ide.coroutine.T context = (com.intellij.ide.coroutine.T) com.jetbrains.codeWithMe.model.n.c(6970102364998715694L,
              seed).get(this);
          // current is read from the context with a split key and others with a plain long key;
          // record and details are both read from current, and record may be null.
          Object[] currentArgs = com.jetbrains.codeWithMe.model.n.a((char) currentKeyHi, (char) currentKeyMid, currentKeyLo);
          Method currentGetter = com.jetbrains.codeWithMe.model.n.d(7149225830206059722L, seed);
          com.intellij.ide.k.p currentResult;
          try {
            currentResult = (com.intellij.ide.k.p) currentGetter.invoke(context, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.k.p current = currentResult;
          Object[] othersArgs = com.jetbrains.codeWithMe.model.n.a(othersKey);
          Method othersGetter = com.jetbrains.codeWithMe.model.n.d(6970092190535214118L, seed);
          Iterable othersResult;
          try {
            othersResult = (Iterable) othersGetter.invoke(context, othersArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Iterable others = othersResult;
          Object[] recordArgs = com.jetbrains.codeWithMe.model.n.a(recordKey);
          Method recordGetter = com.jetbrains.codeWithMe.model.n.d(7168534335125512268L, seed);
          com.intellij.R.O.R recordResult;
          try {
            recordResult = (com.intellij.R.O.R) recordGetter.invoke(current, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.R.O.R record = recordResult;
          // These three maps are shared by every collect call in this method: the current item's
          // record and each other item's record all add to the same maps, which are copied into
          // fields only after the loop over others.
          HashMap descriptions = new HashMap<>();
          HashMap timestamps = new HashMap<>();
          HashMap entries = new HashMap<>();
          Object[] detailsArgs = com.jetbrains.codeWithMe.model.n.a(detailsKey);
          Method detailsGetter = com.jetbrains.codeWithMe.model.n.d(7149401376030310915L, seed);
          com.intellij.ide.k.q details;
          try {
            details = (com.intellij.ide.k.q) detailsGetter.invoke(current, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each labelled block is a jump target: a break continues just after the block it names.
          // For a non-null record the field order is details, owner, flag, extra, then the
          // attribute fields (kU) or the value field and, for kX, the text fields, then summary,
          // collect and stamp.
          stamped: {
            collected: {
              summarized: {
                recordDone: {
                  boolean matches;
                  textCheck: {
                    Throwable fault;
                    rethrowFault: {
                      Throwable pending;
                      rethrowPending: {
                        plainRecord: {
                          attributeBranch: {
                            Throwable caught;
                            rethrowCaught: {
                              Throwable error;
                              try {
                                // The details field is set first, whatever the record is,
                                // including a null record.
                                Field detailsField = type.getDeclaredField(a(528343170
                                    - 4801, 528343170 - 1632, (int) seed));
                                Object[] detailsValueArgs = com.jetbrains.codeWithMe.model.n.a(detailsValueKey);
                                Method detailsValueGetter = com.jetbrains.codeWithMe.model.n.d(7169532713870959315L,
                                    seed);
                                Object detailsValue;
                                try {
                                  detailsValue = detailsValueGetter.invoke(details, detailsValueArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                Object[] detailsSetArgs = com.jetbrains.codeWithMe.model.n.a(result,
                                    detailsValue);
                                Method detailsSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                                    seed);
                                try {
                                  detailsSetter.invoke(detailsField, detailsSetArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                // With flowGuard null this break skips every record field, the
                                // summary, collect and the stamp, and goes straight to the loop
                                // over others.
                                if (flowGuard == null) {
                                  break stamped;
                                }
                                try {
                                  // A null record jumps to the end of collected: owner, flag,
                                  // extra, summary and collect are all skipped, so the current
                                  // item adds nothing to the three maps, but the stamp field is
                                  // still set.
                                  if (record != null) {
                                    try {
                                      // owner and extra are read from the context and flag from
                                      // current, so these three fields are stored for every
                                      // non-null record before its type is examined.
                                      Field ownerField = type.getDeclaredField(a(528343170
                                          - 4800, -528343170 - 2005, (int) seed));
                                      Object[] ownerArgs = com.jetbrains.codeWithMe.model.n.a(ownerValueKey);
                                      Method ownerGetter = com.jetbrains.codeWithMe.model.n.d(6970234111069366819L,
                                          seed);
                                      Object ownerValue;
                                      try {
                                        ownerValue = ownerGetter.invoke(context, ownerArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] ownerSetArgs = com.jetbrains.codeWithMe.model.n.a(result,
                                          ownerValue);
                                      Method ownerSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                                          seed);
                                      try {
                                        ownerSetter.invoke(ownerField, ownerSetArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Field flagField = type.getDeclaredField(a(528343170
                                          - 4799, -528343170 - -18330, (int) seed));
                                      Object[] flagArgs = com.jetbrains.codeWithMe.model.n.a(flagKey);
                                      Method flagGetter = com.jetbrains.codeWithMe.model.n.d(7142751928040250430L,
                                          seed);
                                      boolean flag;
                                      try {
                                        flag = (Boolean) flagGetter.invoke(current,
                                            flagArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] flagSetArgs = com.jetbrains.codeWithMe.model.n.a(result,
                                          Boolean.valueOf(flag));
                                      Method flagSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                                          seed);
                                      try {
                                        flagSetter.invoke(flagField, flagSetArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Field extraField = type.getDeclaredField(a(528343170
                                          - 4798, 528343170 + 5116, (int) seed));
                                      Object[] extraArgs = com.jetbrains.codeWithMe.model.n.a(extraValueKey);
                                      Method extraGetter = com.jetbrains.codeWithMe.model.n.d(6970397845606548004L,
                                          seed);
                                      Object extraValue;
                                      try {
                                        extraValue = extraGetter.invoke(context, extraArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] extraSetArgs = com.jetbrains.codeWithMe.model.n.a(result,
                                          extraValue);
                                      Method extraSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                                          seed);
                                      try {
                                        extraSetter.invoke(extraField, extraSetArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      // kU records break to the attribute branch after
                                      // attributeBranch; every other record breaks to the value
                                      // field after plainRecord, where the kX test follows.
                                      matches = record instanceof kU;
                                      if (flowGuard != null) {
                                        if (matches) {
                                          break attributeBranch;
                                        }
                                        break plainRecord;
                                      }
                                      break textCheck;
                                    } catch (Throwable ex) {
                                      caught = ex;
                                      break rethrowCaught;
                                    }
                                  }
                                  break collected;
                                } catch (Throwable ex) {
                                  error = ex;
                                }
                              } catch (Throwable ex) {
                                try {
                                  throw a(ex);
                                } catch (Throwable inner) {
                                  error = inner;
                                }
                              }
                              try {
                                throw a(error);
                              } catch (Throwable ex) {
                                caught = ex;
                              }
                            }
                            throw a(caught);
                          }
                          // Attribute branch: four fields each come from a separate search of the
                          // record's attributes, fetched anew through the same getter and split
                          // key, with a different matcher each time.
                          kU attributeRecord = (kU) record;
                          Field namedField = type.getDeclaredField(a(528343170 - 4797,
                              528343170 - 144, (int) seed));
                          Object[] namedAttributesArgs = com.jetbrains.codeWithMe.model.n.a((char) attributesKeyHi,
                              (char) attributesKeyMid, attributesKeyLo);
                          Method namedAttributesGetter = com.jetbrains.codeWithMe.model.n.d(7176984240651042697L,
                              seed);
                          Object namedAttributes;
                          try {
                            namedAttributes = namedAttributesGetter.invoke(attributeRecord, namedAttributesArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] namedNameArgs = com.jetbrains.codeWithMe.model.n.a((char) nameKeyHi,
                              (char) nameKeyMid, nameKeyLo);
                          Method namedNameGetter = com.jetbrains.codeWithMe.model.n.d(7177077130690546516L,
                              seed);
                          String namedName;
                          try {
                            namedName = (String) namedNameGetter.invoke(attributeRecord, namedNameArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] namedFindArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi,
                              (char) findKeyMid, findKeyLo, new Rr(matcherKey, namedName));
                          Method namedFinder = com.jetbrains.codeWithMe.model.n.d(7176920699879780600L,
                              seed);
                          Object namedFound;
                          try {
                            namedFound = namedFinder.invoke(namedAttributes, namedFindArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] namedSetArgs = com.jetbrains.codeWithMe.model.n.a(result, namedFound);
                          Method namedSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                              seed);
                          try {
                            namedSetter.invoke(namedField, namedSetArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The plain search uses an Rs built from the record's name alone.
                          Field plainField = type.getDeclaredField(a(528343170 - 4796,
                              -528343170 - 4144, (int) seed));
                          Object[] plainAttributesArgs = com.jetbrains.codeWithMe.model.n.a((char) attributesKeyHi,
                              (char) attributesKeyMid, attributesKeyLo);
                          Method plainAttributesGetter = com.jetbrains.codeWithMe.model.n.d(7176984240651042697L,
                              seed);
                          Object plainAttributes;
                          try {
                            plainAttributes = plainAttributesGetter.invoke(attributeRecord, plainAttributesArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] plainNameArgs = com.jetbrains.codeWithMe.model.n.a((char) nameKeyHi,
                              (char) nameKeyMid, nameKeyLo);
                          Method plainNameGetter = com.jetbrains.codeWithMe.model.n.d(7177077130690546516L,
                              seed);
                          String plainName;
                          try {
                            plainName = (String) plainNameGetter.invoke(attributeRecord, plainNameArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] plainFindArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi,
                              (char) findKeyMid, findKeyLo, new Rs(plainName));
                          Method plainFinder = com.jetbrains.codeWithMe.model.n.d(7176920699879780600L,
                              seed);
                          Object plainFound;
                          try {
                            plainFound = plainFinder.invoke(plainAttributes, plainFindArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] plainSetArgs = com.jetbrains.codeWithMe.model.n.a(result, plainFound);
                          Method plainSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                              seed);
                          try {
                            plainSetter.invoke(plainField, plainSetArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The any search uses a new V with no arguments, so it does not depend
                          // on the name.
                          Field anyField = type.getDeclaredField(a(528343170 - 4795,
                              -528343170 - -7794, (int) seed));
                          Object[] anyAttributesArgs = com.jetbrains.codeWithMe.model.n.a((char) attributesKeyHi,
                              (char) attributesKeyMid, attributesKeyLo);
                          Method anyAttributesGetter = com.jetbrains.codeWithMe.model.n.d(7176984240651042697L,
                              seed);
                          Object anyAttributes;
                          try {
                            anyAttributes = anyAttributesGetter.invoke(attributeRecord, anyAttributesArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] anyFindArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi,
                              (char) findKeyMid, findKeyLo, new V());
                          Method anyFinder = com.jetbrains.codeWithMe.model.n.d(7176920699879780600L,
                              seed);
                          Object anyFound;
                          try {
                            anyFound = anyFinder.invoke(anyAttributes, anyFindArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] anySetArgs = com.jetbrains.codeWithMe.model.n.a(result, anyFound);
                          Method anySetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                              seed);
                          try {
                            anySetter.invoke(anyField, anySetArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // This field holds a boolean: true only when the Rv search result equals
                          // Boolean.TRUE, so a null result or any other value stores false.
                          Field markedField = type.getDeclaredField(a(528343170 - 4794,
                              -528343170 - -11096, (int) seed));
                          Boolean expected = Boolean.TRUE;
                          Object[] markedAttributesArgs = com.jetbrains.codeWithMe.model.n.a((char) attributesKeyHi,
                              (char) attributesKeyMid, attributesKeyLo);
                          Method markedAttributesGetter = com.jetbrains.codeWithMe.model.n.d(7176984240651042697L,
                              seed);
                          Object markedAttributes;
                          try {
                            markedAttributes = markedAttributesGetter.invoke(attributeRecord, markedAttributesArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // Rv is built from a decoded table string, the only matcher here whose
                          // input comes from the table.
                          Rv markedMatcher = new Rv(a(528343170 - 4793, 528343170 - 2513, (int) seed));
                          try {
                            Object[] markedFindArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi,
                                (char) findKeyMid, findKeyLo, markedMatcher);
                            Method markedFinder = com.jetbrains.codeWithMe.model.n.d(7176920699879780600L,
                                seed);
                            Object markedFound;
                            try {
                              markedFound = markedFinder.invoke(markedAttributes, markedFindArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            Object[] markedSetArgs = com.jetbrains.codeWithMe.model.n.a(result,
                                Boolean.valueOf(expected.equals(markedFound)));
                            Method markedSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                                seed);
                            try {
                              markedSetter.invoke(markedField, markedSetArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            // After the four attribute fields control jumps to the summary, so a
                            // kU record never gets the value field or the text fields.
                            if (flowGuard != null) {
                              break recordDone;
                            }
                          } catch (Throwable ex) {
                            pending = ex;
                            break rethrowPending;
                          }
                        }
                        // Value field, set for every non-null record that is not kU, from a getter
                        // on the record itself.
                        try {
                          try {
                            Field valueField = type.getDeclaredField(a(528343170 - 4792,
                                528343170 - 1287, (int) seed));
                            Object[] valueArgs = com.jetbrains.codeWithMe.model.n.a((char) valueKeyHi,
                                (char) valueKeyMid, valueKeyLo);
                            Method valueGetter = com.jetbrains.codeWithMe.model.n.d(7177170298486021614L,
                                seed);
                            Object value;
                            try {
                              value = valueGetter.invoke(record, valueArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            Object[] valueSetArgs = com.jetbrains.codeWithMe.model.n.a(result, value);
                            Method valueSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L,
                                seed);
                            try {
                              valueSetter.invoke(valueField, valueSetArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (flowGuard != null) {
                              // matches is reused for the kX test, and textCheck leads to the text
                              // fields with it.
                              matches = record instanceof kX;
                              break textCheck;
                            }
                            break summarized;
                          } catch (Throwable ex) {
                            fault = ex;
                            break rethrowFault;
                          }
                        } catch (Throwable ex) {
                          pending = ex;
                        }
                      }
                      try {
                        throw a(pending);
                      } catch (Throwable ex) {
                        fault = ex;
                      }
                    }
                    throw a(fault);
                  }
                  // Only kX records set the text value and contains fields; any other non-kU
                  // record falls through to the summary with just the value field set.
                  if (matches) {
                    kX textRecord = (kX) record;
                    try {
                      Field textValueField = type.getDeclaredField(a(528343170 - 4791,
                          -528343170 - -6442, (int) seed));
                      Object[] textValueArgs = com.jetbrains.codeWithMe.model.n.a(textValueKey);
                      Method textValueGetter = com.jetbrains.codeWithMe.model.n.d(6972507696883043624L, seed);
                      Object textValue;
                      try {
                        textValue = textValueGetter.invoke(textRecord, textValueArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] textValueSetArgs = com.jetbrains.codeWithMe.model.n.a(result, textValue);
                      Method textValueSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
                      try {
                        textValueSetter.invoke(textValueField, textValueSetArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (flowGuard == null) {
                        break summarized;
                      }
                      Object[] enabledArgs = com.jetbrains.codeWithMe.model.n.a(enabledKey);
                      Method enabledGetter = com.jetbrains.codeWithMe.model.n.d(7145541875084087219L, seed);
                      boolean enabled;
                      try {
                        enabled = (Boolean) enabledGetter.invoke(textRecord, enabledArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // A disabled kX record stops after the text value field: break recordDone
                      // skips the contains field and continues with the summary.
                      if (!enabled) {
                        break recordDone;
                      }
                    } catch (Throwable e) {
                      throw a(e);
                    }
                    Object[] textArgs = com.jetbrains.codeWithMe.model.n.a((char) textKeyHi, (char) textKeyMid, textKeyLo);
                    Method textGetter = com.jetbrains.codeWithMe.model.n.d(6972454212612796904L, seed);
                    String text;
                    try {
                      text = (String) textGetter.invoke(textRecord, textArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Field containsField;
                    boolean contains;
                    containsDone: {
                      missingText: {
                        // contains is true when the text is null, because missingText falls into
                        // the assignment after it, and otherwise tells whether some piece of the
                        // split text equals a decoded string.
                        String value;
                        try {
                          containsField = type.getDeclaredField(a(528343170 - 4790,
                              528343170 + 1772, (int) seed));
                          value = text;
                          if (flowGuard != null) {
                            if (value == null) {
                              break missingText;
                            }
                            value = text;
                          }
                        } catch (Throwable e) {
                          throw a(e);
                        }
                        try {
                          // The text is split, the pieces are passed to a static call, a source is
                          // taken from its result, and that source is searched with a predicate
                          // comparing each candidate to the decoded string wanted.
                          Object[] tokensArgs = com.jetbrains.codeWithMe.model.n.a(value.split(""));
                          Method tokensGetter = com.jetbrains.codeWithMe.model.n.d(6969876509458257732L,
                              seed);
                          Object tokens;
                          try {
                            tokens = tokensGetter.invoke(null, tokensArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] sourceArgs = com.jetbrains.codeWithMe.model.n.d();
                          Method sourceGetter = com.jetbrains.codeWithMe.model.n.d(7174889588569665680L,
                              seed);
                          Object tokenSource;
                          try {
                            tokenSource = sourceGetter.invoke(tokens, sourceArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          String wanted = a(528343170 - 4789, -528343170 - -14882, (int) seed);
                          Object[] searchArgs = com.jetbrains.codeWithMe.model.n.a(searchKey, tokenSource,
                              (Predicate<String>) candidate -> wanted.equals(candidate));
                          Method search = com.jetbrains.codeWithMe.model.n.d(7146953589595889771L,
                              seed);
                          Object matched;
                          try {
                            matched = search.invoke(null, searchArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] presentArgs = com.jetbrains.codeWithMe.model.n.d();
                          Method presentCheck = com.jetbrains.codeWithMe.model.n.d(7182381171474840261L,
                              seed);
                          try {
                            // The presence check on the search result gives contains directly; a
                            // false result leaves through containsDone with false.
                            contains = (Boolean) presentCheck.invoke(matched, presentArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (flowGuard == null) {
                            break containsDone;
                          }
                          if (!contains) {
                            contains = false;
                            break containsDone;
                          }
                        } catch (Throwable e) {
                          throw a(e);
                        }
                      }
                      // Reached from missingText or after a positive search, so both cases store
                      // true.
                      contains = true;
                    }
                    Object[] containsSetArgs = com.jetbrains.codeWithMe.model.n.a(result,
                        Boolean.valueOf(contains));
                    Method containsSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
                    try {
                      containsSetter.invoke(containsField, containsSetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                // Every non-null record reaches the summary; the static call takes the record and
                // one long key, the same parameter shape as R(record, seed) in this class, and its
                // result is stored unchanged.
                Field summaryField = type.getDeclaredField(a(528343170 - 4788, -528343170 - 6848, (int) seed));
                Object[] summaryArgs = com.jetbrains.codeWithMe.model.n.a(record, describeKey);
                Method describe = com.jetbrains.codeWithMe.model.n.d(6970347871921856454L, seed);
                Object summary;
                try {
                  summary = describe.invoke(null, summaryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] summarySetArgs = com.jetbrains.codeWithMe.model.n.a(result, summary);
                Method summarySetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
                try {
                  summarySetter.invoke(summaryField, summarySetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The six arguments follow the parameter order of R(details, record, seed, entries,
              // descriptions, timestamps) below: the current item's details and record plus the
              // three shared maps. This call is skipped for a null record.
              Object[] collectArgs = com.jetbrains.codeWithMe.model.n.a(details, record, collectKey, entries, descriptions, timestamps);
              Method collect = com.jetbrains.codeWithMe.model.n.d(6970524151920052161L, seed);
              try {
                collect.invoke(null, collectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Set for every item while flowGuard is non-null, including one with a null record: an
            // object from a static call is converted with a split key, the converted value
            // formatted with a plain key, and the formatted value stored.
            Field stampField = type.getDeclaredField(a(528343170 - 4787, -528343170 - -22509, (int) seed));
            Object[] instanceArgs = com.jetbrains.codeWithMe.model.n.a(instanceKey);
            Method instanceGetter = com.jetbrains.codeWithMe.model.n.d(6981245107033467084L, seed);
            Object instance;
            try {
              instance = instanceGetter.invoke(null, instanceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] conversionArgs = com.jetbrains.codeWithMe.model.n.a((char) conversionKeyHi, (char) conversionKeyMid, conversionKeyLo);
            Method converter = com.jetbrains.codeWithMe.model.n.d(7180669285813222749L, seed);
            Object converted;
            try {
              converted = converter.invoke(instance, conversionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = com.jetbrains.codeWithMe.model.n.a(formatKey);
            Method formatter = com.jetbrains.codeWithMe.model.n.d(6970018777696961395L, seed);
            Object formatted;
            try {
              formatted = formatter.invoke(converted, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] stampSetArgs = com.jetbrains.codeWithMe.model.n.a(result, formatted);
            Method stampSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
            try {
              stampSetter.invoke(stampField, stampSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Each other item whose record is non-null is collected into the same three maps with
          // its own details and record; items with a null record add nothing.
          Iterator iterator = others.iterator();
          while (true) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
            Method hasNext = com.jetbrains.codeWithMe.model.n.d(7182381171474840261L, seed);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            fillDescriptions: {
              if (more) {
                Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
                Method next = com.jetbrains.codeWithMe.model.n.d(7182287777637408714L, seed);
                Object element;
                try {
                  element = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Elements are cast to the item type, so a foreign element throws
                // ClassCastException, which ends in cleanup and a null return.
                com.intellij.ide.k.p other = (com.intellij.ide.k.p) element;
                Object[] otherRecordArgs = com.jetbrains.codeWithMe.model.n.a(recordKey);
                Method otherRecordGetter = com.jetbrains.codeWithMe.model.n.d(7168534335125512268L, seed);
                com.intellij.R.O.R otherRecord;
                try {
                  otherRecord = (com.intellij.R.O.R) otherRecordGetter.invoke(other, otherRecordArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                otherDone: {
                  Throwable problem;
                  try {
                    if (flowGuard == null) {
                      break fillDescriptions;
                    }
                    try {
                      if (otherRecord != null) {
                        Object[] otherDetailsArgs = com.jetbrains.codeWithMe.model.n.a(detailsKey);
                        Method otherDetailsGetter = com.jetbrains.codeWithMe.model.n.d(7149401376030310915L,
                            seed);
                        Object otherDetails;
                        try {
                          otherDetails = otherDetailsGetter.invoke(other, otherDetailsArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] otherCollectArgs = com.jetbrains.codeWithMe.model.n.a(otherDetails, otherRecord, collectKey, entries,
                            descriptions, timestamps);
                        Method otherCollect = com.jetbrains.codeWithMe.model.n.d(6970524151920052161L,
                            seed);
                        try {
                          otherCollect.invoke(null, otherCollectArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      break otherDone;
                    } catch (Throwable ex) {
                      problem = ex;
                    }
                  } catch (Throwable ex) {
                    try {
                      throw a(ex);
                    } catch (Throwable inner) {
                      problem = inner;
                    }
                  }
                  throw a(problem);
                }
                // continue fetches the next element; once the iterator reports no more, control
                // falls through to the descriptions field below.
                if (flowGuard != null) {
                  continue;
                }
              }
              // Each map field gets the value of a static no-argument call when its map is empty,
              // and otherwise the result of a static call taking the map; for example an empty
              // descriptions map never reaches the copy call.
              Field descriptionsField;
              Map descriptionsValue;
              descriptionsReady: {
                HashMap descriptionsSource;
                copyDescriptions: {
                  descriptionsNotEmpty: {
                    Throwable problem;
                    try {
                      descriptionsField = type.getDeclaredField(a(528343170 - 4786, 528343170 + 4218,
                          (int) seed));
                      descriptionsSource = descriptions;
                      if (flowGuard == null) {
                        break copyDescriptions;
                      }
                      try {
                        Object[] emptyCheckArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method isEmpty = com.jetbrains.codeWithMe.model.n.d(7158246206330249736L,
                            seed);
                        HashMap checked = descriptionsSource;
                        boolean empty;
                        try {
                          empty = (Boolean) isEmpty.invoke(checked, emptyCheckArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // Empty map: the no-argument result is used and break descriptionsReady
                        // skips the copy.
                        if (empty) {
                          Object[] emptyMapArgs = com.jetbrains.codeWithMe.model.n.d();
                          Method emptyMap = com.jetbrains.codeWithMe.model.n.d(6970516121211066559L,
                              seed);
                          try {
                            descriptionsValue = (Map) emptyMap.invoke(null, emptyMapArgs);
                            break descriptionsReady;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        break descriptionsNotEmpty;
                      } catch (Throwable ex) {
                        problem = ex;
                      }
                    } catch (Throwable ex) {
                      try {
                        throw a(ex);
                      } catch (Throwable inner) {
                        problem = inner;
                      }
                    }
                    throw a(problem);
                  }
                  descriptionsSource = descriptions;
                }
                Object[] copyArgs = com.jetbrains.codeWithMe.model.n.a(descriptionsSource);
                Method copy = com.jetbrains.codeWithMe.model.n.d(6969798779841554886L, seed);
                try {
                  descriptionsValue = (Map) copy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] descriptionsSetArgs = com.jetbrains.codeWithMe.model.n.a(result, descriptionsValue);
              Method descriptionsSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
              try {
                descriptionsSetter.invoke(descriptionsField, descriptionsSetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // timestamps follow the same empty-or-copy rule as descriptions; its field is stored
            // at the start of the entries block below.
            Field timestampsField;
            Map timestampsValue;
            timestampsReady: {
              HashMap timestampsSource;
              copyTimestamps: {
                timestampsNotEmpty: {
                  Throwable problem;
                  try {
                    timestampsField = type.getDeclaredField(a(528343170 - 4785, 528343170 - 5050,
                        (int) seed));
                    timestampsSource = timestamps;
                    if (flowGuard == null) {
                      break copyTimestamps;
                    }
                    try {
                      Object[] emptyCheckArgs = com.jetbrains.codeWithMe.model.n.d();
                      Method isEmpty = com.jetbrains.codeWithMe.model.n.d(7158246206330249736L, seed);
                      HashMap checked = timestampsSource;
                      boolean empty;
                      try {
                        empty = (Boolean) isEmpty.invoke(checked, emptyCheckArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (empty) {
                        Object[] emptyMapArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method emptyMap = com.jetbrains.codeWithMe.model.n.d(6970516121211066559L,
                            seed);
                        try {
                          timestampsValue = (Map) emptyMap.invoke(null, emptyMapArgs);
                          break timestampsReady;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      break timestampsNotEmpty;
                    } catch (Throwable ex) {
                      problem = ex;
                    }
                  } catch (Throwable ex) {
                    try {
                      throw a(ex);
                    } catch (Throwable inner) {
                      problem = inner;
                    }
                  }
                  throw a(problem);
                }
                timestampsSource = timestamps;
              }
              Object[] copyArgs = com.jetbrains.codeWithMe.model.n.a(timestampsSource);
              Method copy = com.jetbrains.codeWithMe.model.n.d(6969798779841554886L, seed);
              try {
                timestampsValue = (Map) copy.invoke(null, copyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Field entriesField;
            Map entriesValue;
            entriesReady: {
              HashMap entriesSource;
              copyEntries: {
                entriesNotEmpty: {
                  Throwable problem;
                  try {
                    // Storing timestamps here puts it inside the entries try, so a failure storing
                    // it goes through the entries handlers.
                    Object[] timestampsSetArgs = com.jetbrains.codeWithMe.model.n.a(result, timestampsValue);
                    Method timestampsSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
                    try {
                      timestampsSetter.invoke(timestampsField, timestampsSetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    entriesField = type.getDeclaredField(a(528343170 - 4784, -528343170 - -5334,
                        (int) seed));
                    entriesSource = entries;
                    if (flowGuard == null) {
                      break copyEntries;
                    }
                    try {
                      Object[] emptyCheckArgs = com.jetbrains.codeWithMe.model.n.d();
                      Method isEmpty = com.jetbrains.codeWithMe.model.n.d(7158246206330249736L, seed);
                      HashMap checked = entriesSource;
                      boolean empty;
                      try {
                        empty = (Boolean) isEmpty.invoke(checked, emptyCheckArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (empty) {
                        Object[] emptyMapArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method emptyMap = com.jetbrains.codeWithMe.model.n.d(6970516121211066559L,
                            seed);
                        try {
                          entriesValue = (Map) emptyMap.invoke(null, emptyMapArgs);
                          break entriesReady;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      break entriesNotEmpty;
                    } catch (Throwable ex) {
                      problem = ex;
                    }
                  } catch (Throwable ex) {
                    try {
                      throw a(ex);
                    } catch (Throwable inner) {
                      problem = inner;
                    }
                  }
                  throw a(problem);
                }
                entriesSource = entries;
              }
              Object[] copyArgs = com.jetbrains.codeWithMe.model.n.a(entriesSource);
              Method copy = com.jetbrains.codeWithMe.model.n.d(6969798779841554886L, seed);
              try {
                entriesValue = (Map) copy.invoke(null, copyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] entriesSetArgs = com.jetbrains.codeWithMe.model.n.a(result, entriesValue);
            Method entriesSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
            try {
              entriesSetter.invoke(entriesField, entriesSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The fingerprint comes from a static call with one long key, the parameter shape of
            // R(long seed) in this class; it is stored last, and break populated then leads to
            // finish.
            Field fingerprintField = type.getDeclaredField(a(528343170 - 4783, 528343170 + 5413, (int) seed));
            Object[] fingerprintArgs = com.jetbrains.codeWithMe.model.n.a(fingerprintKey);
            Method fingerprint = com.jetbrains.codeWithMe.model.n.d(6970722108745840902L, seed);
            Object fingerprintValue;
            try {
              fingerprintValue = fingerprint.invoke(null, fingerprintArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fingerprintSetArgs = com.jetbrains.codeWithMe.model.n.a(result, fingerprintValue);
            Method fingerprintSetter = com.jetbrains.codeWithMe.model.n.d(6970286961509523775L, seed);
            try {
              fingerprintSetter.invoke(fingerprintField, fingerprintSetArgs);
              break populated;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable e) {
          // Cleanup: a declared method of type taking one parameter of that type is found by
          // decoded name and run through the looked-up Method with null and an empty array as
          // arguments; e is rethrown afterwards. If cleanup itself throws, that throwable replaces
          // e.
          Method cleanup = type.getDeclaredMethod(a(528343170 - 4781, 528343170 + 4, (int) seed), type);
          Object[] cleanupArgs = com.jetbrains.codeWithMe.model.n.a(null, new Object[]{});
          Method invokeCleanup = com.jetbrains.codeWithMe.model.n.d(6969627362799383508L, seed);
          try {
            invokeCleanup.invoke(cleanup, cleanupArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          throw e;
        }
      }
      // Finish runs the same way with its own decoded name, only after every field is set, and
      // result is returned only if finish completes.
      Method finish = type.getDeclaredMethod(a(528343170 - 4782, 528343170 - 10444, (int) seed), type);
      Object[] finishArgs = com.jetbrains.codeWithMe.model.n.a(null, new Object[]{});
      Method invokeFinish = com.jetbrains.codeWithMe.model.n.d(6969627362799383508L, seed);
      try {
        invokeFinish.invoke(finish, finishArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Returns a short code for a record: one fixed string for a kW record, or a kU record whose
   * attribute search yields Boolean.TRUE, and otherwise a prefix, set only for kX records,
   * followed by one of six suffixes chosen by five boolean getters on the record. All strings come
   * from the table.
   */
  private static String R(com.intellij.R.O.R record, long seed) {
    try {
      // Keys derive from the seed argument; with a non-negative seed below 2^48 the Hi parts are
      // 0, as in invoke.
      long attributesKey = seed ^ 0x3ed7639e9cfbL;
      int attributesKeyHi = (int) (attributesKey >>> 48);
      int attributesKeyMid = (int) (attributesKey << 16 >>> 48);
      int attributesKeyLo = (int) (attributesKey << 32 >>> 32);
      long findKey = seed ^ 0x3de6a57d41d9L;
      int findKeyHi = (int) (findKey >>> 48);
      int findKeyMid = (int) (findKey << 16 >>> 48);
      int findKeyLo = (int) (findKey << 32 >>> 32);
      long firstFlagKey = seed ^ 0x145614b65c6dL;
      long secondFlagKey = seed ^ 0x5d48eb37b292L;
      long thirdFlagKey = seed ^ 0x60c6bc34c1aeL;
      long fourthFlagKey = seed ^ 0x66c08e0a8fa4L;
      long fifthFlagKey = seed ^ 0x49d4bf9d7bcbL;
      com.intellij.ide.coroutine.T[] flowGuard = kj.R_20();
      com.intellij.R.x.R.h failure;
      matched: {
        int state;
        typed: {
          com.intellij.R.x.R.h typeError;
          try {
            // state carries each type test as 1 or 0; a kW record leaves through matched at once
            // while flowGuard is non-null.
            state = record instanceof kW ? 1 : 0;
            if (flowGuard == null) {
              break typed;
            }
            if (state != 0) {
              break matched;
            }
          } catch (com.intellij.R.x.R.h ex) {
            try {
              throw a(ex);
            } catch (com.intellij.R.x.R.h inner) {
              typeError = inner;
              throw a(typeError);
            }
          }
          try {
            // Non-kW records are tested for kU next; the result decides whether the attribute
            // search runs.
            state = record instanceof kU ? 1 : 0;
            break typed;
          } catch (com.intellij.R.x.R.h ex) {
            typeError = ex;
          }
          throw a(typeError);
        }
        classified: {
          notAttributed: {
            try {
              if (flowGuard == null) {
                break classified;
              }
              if (state == 0) {
                break notAttributed;
              }
            } catch (com.intellij.R.x.R.h ex) {
              throw a(ex);
            }
            // kU case: the attributes are searched with a new F matcher, and only a result equal
            // to Boolean.TRUE leads to the fixed string; null or FALSE continues to the kX test.
            kU attributeRecord = (kU) record;
            Boolean expected = Boolean.TRUE;
            Object[] attributesArgs = com.jetbrains.codeWithMe.model.n.a((char) attributesKeyHi, (char) attributesKeyMid, attributesKeyLo);
            Method attributesGetter = com.jetbrains.codeWithMe.model.n.d(5903287891142495740L, seed);
            Object attributes;
            try {
              attributes = attributesGetter.invoke(attributeRecord, attributesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            F matcher = new F();
            try {
              Object[] findArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi, (char) findKeyMid, findKeyLo, matcher);
              Method finder = com.jetbrains.codeWithMe.model.n.d(5903374074008453773L, seed);
              Object found;
              try {
                found = finder.invoke(attributes, findArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              state = expected.equals(found) ? 1 : 0;
              // A non-positive seed or a null flowGuard skips the TRUE shortcut and goes to the
              // prefix with the search result as state.
              if (seed <= 0L || flowGuard == null) {
                break classified;
              }
              if (state != 0) {
                break matched;
              }
            } catch (com.intellij.R.x.R.h ex) {
              try {
                throw a(ex);
              } catch (com.intellij.R.x.R.h inner) {
                failure = inner;
                throw a(failure);
              }
            }
          }
          // Reached for records that are not kU and for kU records whose search did not give TRUE;
          // state now holds the kX test.
          state = record instanceof kX ? 1 : 0;
        }
        String prefixResult;
        try {
          // For a non-negative seed, state 0 (not kX) uses the literal as prefix and state 1 is
          // replaced by a constant id before decoding; a negative seed decodes with state as id.
          if (seed >= 0L) {
            if (state == 0) {
              prefixResult = "";
            } else {
              state = 2139193470 - (char) -32548;
              prefixResult = a(state, -2139193470 - -(char) -31370, (int) seed);
            }
          } else {
            prefixResult = a(state, -2139193470 - -(char) -31370, (int) seed);
          }
        } catch (com.intellij.R.x.R.h ex) {
          throw a(ex);
        }
        String prefix = prefixResult;
        String suffixResult;
        chosen: {
          com.intellij.R.x.R.h firstError;
          com.intellij.R.x.R.h secondError;
          rethrowFirst: {
            int flag;
            com.intellij.ide.coroutine.T[] guard;
            firstChecked: {
              secondLoaded: {
                firstFalse: {
                  com.intellij.R.x.R.h stageError;
                  try {
                    // Suffix: the five getters are asked in order, and the first to return true
                    // picks its own string; later getters are not called. If all five return false
                    // a sixth string is used.
                    Object[] checkArgs = com.jetbrains.codeWithMe.model.n.a(firstFlagKey);
                    Method check = com.jetbrains.codeWithMe.model.n.d(5966092443340629110L, seed);
                    try {
                      flag = ((Boolean) check.invoke(record, checkArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    guard = flowGuard;
                    if (seed <= 0L) {
                      break firstChecked;
                    }
                    if (guard == null) {
                      break secondLoaded;
                    }
                    if (flag == 0) {
                      // First getter false: go on to the second getter.
                      break firstFalse;
                    }
                  } catch (com.intellij.R.x.R.h ex) {
                    try {
                      throw a(ex);
                    } catch (com.intellij.R.x.R.h inner) {
                      stageError = inner;
                      throw a(stageError);
                    }
                  }
                  try {
                    // First getter true gives the first suffix.
                    suffixResult = a(2139193470 - (char) -32559, -2139193470 - -(char) -13519, (int) seed);
                    break chosen;
                  } catch (com.intellij.R.x.R.h ex) {
                    stageError = ex;
                  }
                  throw a(stageError);
                }
                // Second getter, reached only when the first returned false.
                Object[] checkArgs = com.jetbrains.codeWithMe.model.n.a(secondFlagKey);
                Method check = com.jetbrains.codeWithMe.model.n.d(5965021491875107617L, seed);
                try {
                  flag = ((Boolean) check.invoke(record, checkArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              try {
                guard = flowGuard;
              } catch (com.intellij.R.x.R.h ex) {
                firstError = ex;
                break rethrowFirst;
              }
            }
            com.intellij.R.x.R.h thirdError;
            com.intellij.R.x.R.h fourthError;
            rethrowThird: {
              secondChecked: {
                thirdLoaded: {
                  secondFalse: {
                    try {
                      if (seed <= 0L) {
                        break secondChecked;
                      }
                      if (guard == null) {
                        break thirdLoaded;
                      }
                      if (flag == 0) {
                        break secondFalse;
                      }
                    } catch (com.intellij.R.x.R.h ex) {
                      firstError = ex;
                      break rethrowFirst;
                    }
                    try {
                      // Second getter true gives the second suffix.
                      suffixResult = a(2139193470 - (char) -32558, 2139193470 - (char) -17228, (int) seed);
                      break chosen;
                    } catch (com.intellij.R.x.R.h ex) {
                      secondError = ex;
                      throw a(secondError);
                    }
                  }
                  // Third getter, reached when the first two returned false.
                  Object[] checkArgs = com.jetbrains.codeWithMe.model.n.a(thirdFlagKey);
                  Method check = com.jetbrains.codeWithMe.model.n.d(5965611576728206276L, seed);
                  try {
                    flag = ((Boolean) check.invoke(record, checkArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                try {
                  guard = flowGuard;
                } catch (com.intellij.R.x.R.h ex) {
                  thirdError = ex;
                  break rethrowThird;
                }
              }
              lastChecked: {
                com.intellij.R.x.R.h fifthError;
                com.intellij.R.x.R.h sixthError;
                rethrowFifth: {
                  thirdChecked: {
                    fourthLoaded: {
                      thirdFalse: {
                        try {
                          if (seed < 0L) {
                            break thirdChecked;
                          }
                          if (guard == null) {
                            break fourthLoaded;
                          }
                          if (flag == 0) {
                            break thirdFalse;
                          }
                        } catch (com.intellij.R.x.R.h ex) {
                          thirdError = ex;
                          break rethrowThird;
                        }
                        try {
                          // Third getter true gives the third suffix.
                          suffixResult = a(2139193470 - (char) -32561, -2139193470 - -(char) -9297,
                              (int) seed);
                          break chosen;
                        } catch (com.intellij.R.x.R.h ex) {
                          fourthError = ex;
                          throw a(fourthError);
                        }
                      }
                      // Fourth getter, reached when the first three returned false.
                      Object[] checkArgs = com.jetbrains.codeWithMe.model.n.a(fourthFlagKey);
                      Method check = com.jetbrains.codeWithMe.model.n.d(5965665037198785794L, seed);
                      try {
                        flag = ((Boolean) check.invoke(record, checkArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    try {
                      if (seed < 0L) {
                        break lastChecked;
                      }
                      guard = flowGuard;
                    } catch (com.intellij.R.x.R.h ex) {
                      fifthError = ex;
                      break rethrowFifth;
                    }
                  }
                  fourthFalse: {
                    try {
                      if (guard == null) {
                        break lastChecked;
                      }
                      if (flag == 0) {
                        break fourthFalse;
                      }
                    } catch (com.intellij.R.x.R.h ex) {
                      fifthError = ex;
                      break rethrowFifth;
                    }
                    try {
                      // Fourth getter true gives the fourth suffix.
                      suffixResult = a(2139193470 - (char) -32560, 2139193470 - (char) -14090, (int) seed);
                      break chosen;
                    } catch (com.intellij.R.x.R.h ex) {
                      sixthError = ex;
                      throw a(sixthError);
                    }
                  }
                  // Fifth getter; its result is examined after lastChecked.
                  Object[] checkArgs = com.jetbrains.codeWithMe.model.n.a(fifthFlagKey);
                  Method check = com.jetbrains.codeWithMe.model.n.d(5965771253628209084L, seed);
                  try {
                    flag = ((Boolean) check.invoke(record, checkArgs)).booleanValue() ? 1 : 0;
                    break lastChecked;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                try {
                  throw a(fifthError);
                } catch (com.intellij.R.x.R.h ex) {
                  sixthError = ex;
                }
                throw a(sixthError);
              }
              try {
                // Fifth getter true gives the fifth suffix; false replaces flag with a constant id
                // that selects the sixth.
                if (seed > 0L) {
                  if (flag != 0) {
                    suffixResult = a(2139193470 - (char) -32555, -2139193470 - -(char) -1395, (int) seed);
                    break chosen;
                  }
                  flag = 2139193470 - (char) -32554;
                }
              } catch (com.intellij.R.x.R.h ex) {
                throw a(ex);
              }
              suffixResult = a(flag, 2139193470 - (char) -30179, (int) seed);
              break chosen;
            }
            try {
              throw a(thirdError);
            } catch (com.intellij.R.x.R.h ex) {
              fourthError = ex;
            }
            throw a(fourthError);
          }
          try {
            throw a(firstError);
          } catch (com.intellij.R.x.R.h ex) {
            secondError = ex;
          }
          throw a(secondError);
        }
        String suffix = suffixResult;
        // For example a kX record whose third getter is the first to return true yields the kX
        // prefix followed by the third suffix.
        return prefix + suffix;
      }
      try {
        // Fixed result for kW records and for kU records whose attribute search gave Boolean.TRUE;
        // no suffix getter is called for them.
        return a(2139193470 - (char) -32549, 2139193470 - (char) -30831, (int) seed);
      } catch (com.intellij.R.x.R.h ex) {
        failure = ex;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      // rethrow$ throws the caught throwable unchanged, checked or not, without this method
      // declaring it.
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds one entry object for a record and files it under the name taken from details: entries
   * always receives it, descriptions receives the description unless it is null, and timestamps
   * receives the record's date unless it is null. With flowGuard null only entries is written.
   */
  private static void R(com.intellij.ide.k.q details, com.intellij.R.O.R record, long seed, Map entries, Map descriptions, Map timestamps)
      throws ReflectiveOperationException {
    try {
      long nameKey = seed ^ 0x2b23a1df222L;
      long describeKey = seed ^ 0x5fbf7c45a985L;
      long dateKey = seed ^ 0xdedd539b53cL;
      int dateKeyHi = (int) (dateKey >>> 48);
      int dateKeyMid = (int) (dateKey << 16 >>> 48);
      int dateKeyLo = (int) (dateKey << 32 >>> 32);
      long flagKey = seed ^ 0x326af3d5e153L;
      com.intellij.ide.coroutine.T[] flowGuard = kj.R_20();
      // name comes from details, not from the record, and is the first argument of every map call
      // below.
      Object[] nameArgs = com.jetbrains.codeWithMe.model.n.a(nameKey);
      Method nameGetter = com.jetbrains.codeWithMe.model.n.d(201350321959420775L, seed);
      String nameResult;
      try {
        nameResult = (String) nameGetter.invoke(details, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name = nameResult;
      // The description comes from a static call taking details, record and a key, the same
      // parameter shape as R(details, value, seed) below, which can return null.
      Object[] describeArgs = com.jetbrains.codeWithMe.model.n.a(details, record, describeKey);
      Method describe = com.jetbrains.codeWithMe.model.n.d(74644558495543503L, seed);
      String descriptionResult;
      try {
        descriptionResult = (String) describe.invoke(null, describeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String description = descriptionResult;
      Object[] dateArgs = com.jetbrains.codeWithMe.model.n.a((char) dateKeyHi, (char) dateKeyMid, dateKeyLo);
      Method dateGetter = com.jetbrains.codeWithMe.model.n.d(157192046239628378L, seed);
      Date dateResult;
      try {
        // The date comes from the record and may be null; the date field of the entry is set even
        // then.
        dateResult = (Date) dateGetter.invoke(record, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date date = dateResult;
      com.intellij.ide.coroutine.T[] guard = flowGuard;
      // entryType is loaded by a decoded name and needs a no-argument constructor; its name,
      // description, date and flag fields are then set by reflection in that order.
      Class entryType = Class.forName(a(1734580380 - (char) -5070, 1734449310 + (char) -4475, (int) seed));
      Constructor constructor = entryType.getDeclaredConstructor();
      Object[] newInstanceArgs = com.jetbrains.codeWithMe.model.n.a(new Object[0]);
      Method newInstance = com.jetbrains.codeWithMe.model.n.d(76020450780935360L, seed);
      Object entry;
      try {
        entry = newInstance.invoke(constructor, newInstanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      stored: {
        ReflectiveOperationException error;
        try {
          Field nameField = entryType.getDeclaredField(a(1734580380 - (char) -5071, 1734580380 - (char) -24180,
              (int) seed));
          Object[] nameSetArgs = com.jetbrains.codeWithMe.model.n.a(entry, name);
          Method nameSetter = com.jetbrains.codeWithMe.model.n.d(76407291218264203L, seed);
          try {
            nameSetter.invoke(nameField, nameSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Field descriptionField = entryType.getDeclaredField(a(1734580380 - (char) -5048, 1734580380 - (char) -17195,
              (int) seed));
          Object[] descriptionSetArgs = com.jetbrains.codeWithMe.model.n.a(entry, description);
          Method descriptionSetter = com.jetbrains.codeWithMe.model.n.d(76407291218264203L, seed);
          try {
            descriptionSetter.invoke(descriptionField, descriptionSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Field dateField = entryType.getDeclaredField(a(1734580380 - (char) -5090, 1734580380 - (char) -8755,
              (int) seed));
          Object[] dateSetArgs = com.jetbrains.codeWithMe.model.n.a(entry, date);
          Method dateSetter = com.jetbrains.codeWithMe.model.n.d(76407291218264203L, seed);
          try {
            dateSetter.invoke(dateField, dateSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Field flagField = entryType.getDeclaredField(a(1734580380 - (char) -5049, 1734580380 - (char) -14647,
              (int) seed));
          Object[] flagArgs = com.jetbrains.codeWithMe.model.n.a(flagKey);
          Method flagGetter = com.jetbrains.codeWithMe.model.n.d(74709973710078176L, seed);
          boolean flag;
          try {
            // The flag getter result is unboxed to boolean, so a null result throws
            // NullPointerException and no entry is filed.
            flag = (Boolean) flagGetter.invoke(record, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagSetArgs = com.jetbrains.codeWithMe.model.n.a(entry, Boolean.valueOf(flag));
          Method flagSetter = com.jetbrains.codeWithMe.model.n.d(76407291218264203L, seed);
          try {
            flagSetter.invoke(flagField, flagSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The entry goes into entries with name first and entry second, before the null checks
          // on description and date, so every collected record leaves an entry.
          Object[] putArgs = com.jetbrains.codeWithMe.model.n.a(name, entry);
          Method put = com.jetbrains.codeWithMe.model.n.d(211076288840586722L, seed);
          try {
            put.invoke(entries, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null description, or a null flowGuard, skips the descriptions map.
          if (guard == null || description == null) {
            break stored;
          }
        } catch (ReflectiveOperationException ex) {
          try {
            throw a(ex);
          } catch (ReflectiveOperationException inner) {
            error = inner;
            throw a(error);
          }
        }
        try {
          Object[] descriptionPutArgs = com.jetbrains.codeWithMe.model.n.a(name, description);
          Method putDescription = com.jetbrains.codeWithMe.model.n.d(211076288840586722L, seed);
          try {
            Object previous = putDescription.invoke(descriptions, descriptionPutArgs);
            break stored;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ReflectiveOperationException ex) {
          error = ex;
        }
        throw a(error);
      }
      try {
        try {
          if (false) {
            throw (ReflectiveOperationException) null;
          }
          // A null date, or a null flowGuard, returns without touching timestamps.
          if (guard == null || date == null) {
            return;
          }
        } catch (ReflectiveOperationException ex) {
          throw a(ex);
        }
        Object[] timestampPutArgs = com.jetbrains.codeWithMe.model.n.a(name, date);
        Method putTimestamp = com.jetbrains.codeWithMe.model.n.d(211076288840586722L, seed);
        try {
          Object previous = putTimestamp.invoke(timestamps, timestampPutArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (ReflectiveOperationException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Describes a value by its runtime type, tried in the order kN, kG, kU, kX, kW: each known type
   * gives a decoded prefix followed by data read from the value. A null result means missing data
   * or an unknown type.
   */
  private static String R(com.intellij.ide.k.q details, Object value, long seed) {
    try {
      // nodeAttributesKey and recordAttributesKey XOR the seed with the same constant, so they are
      // equal and their split parts match.
      long nodeAttributesKey = seed ^ 0xe4a073966bfL;
      int nodeAttributesKeyHi = (int) (nodeAttributesKey >>> 48);
      int nodeAttributesKeyMid = (int) (nodeAttributesKey << 16 >>> 48);
      int nodeAttributesKeyLo = (int) (nodeAttributesKey << 32 >>> 32);
      long findKey = seed ^ 0xd7bc1dabb9dL;
      int findKeyHi = (int) (findKey >>> 48);
      int findKeyMid = (int) (findKey << 16 >>> 48);
      int findKeyLo = (int) (findKey << 32 >>> 32);
      long nameKey = seed ^ 0x4a8ff19e5be6L;
      int nameKeyHi = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 48);
      int nameKeyLo = (int) (nameKey << 32 >>> 32);
      long valueKey = seed ^ 0x54cae2382b7bL;
      long recordAttributesKey = seed ^ 0xe4a073966bfL;
      int recordAttributesKeyHi = (int) (recordAttributesKey >>> 48);
      int recordAttributesKeyMid = (int) (recordAttributesKey << 16 >>> 48);
      int recordAttributesKeyLo = (int) (recordAttributesKey << 32 >>> 32);
      long textKey = seed ^ 0x2e19f979cf5dL;
      int textKeyHi = (int) (textKey >>> 48);
      int textKeyMid = (int) (textKey << 16 >>> 48);
      int textKeyLo = (int) (textKey << 32 >>> 32);
      long ownerKey = seed ^ 0x5d0d46585ba7L;
      long pathKey = seed ^ 0x2a5d72ba7e96L;
      long enabledKey = seed ^ 0x63e349a161ddL;
      long modeKey = seed ^ 0x2205f4ec5d3fL;
      long dateKey = seed ^ 0x5252a97c1cb9L;
      int dateKeyHi = (int) (dateKey >>> 48);
      int dateKeyMid = (int) (dateKey << 16 >>> 48);
      int dateKeyLo = (int) (dateKey << 32 >>> 32);
      com.intellij.ide.coroutine.T[] flowGuard = kj.R_20();
      boolean matches;
      nodeChecked: {
        Object subject;
        com.intellij.R.x.R.h error;
        nodeFallback: {
          notNode: {
            try {
              // kN test; a kN value never reaches the later type tests while flowGuard is
              // non-null.
              matches = value instanceof kN;
              if (flowGuard == null) {
                break nodeChecked;
              }
              if (!matches) {
                break notNode;
              }
            } catch (com.intellij.R.x.R.h ex) {
              throw a(ex);
            }
            kN node = (kN) value;
            Object[] attributesArgs = com.jetbrains.codeWithMe.model.n.a((char) nodeAttributesKeyHi, (char) nodeAttributesKeyMid, nodeAttributesKeyLo);
            Method attributesGetter = com.jetbrains.codeWithMe.model.n.d(-6300766326453138210L, seed);
            Object attributes;
            try {
              attributes = attributesGetter.invoke(node, attributesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // kN: the node's attributes are searched with a new kP matcher; a non-null result with
            // positive seed gives prefix, node name and the result as text.
            Object[] findArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi, (char) findKeyMid, findKeyLo, new kP());
            Method finder = com.jetbrains.codeWithMe.model.n.d(-6077379084531156791L, seed);
            Object found;
            try {
              found = finder.invoke(attributes, findArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              if (seed > 0L && found != null) {
                Object[] nameArgs = com.jetbrains.codeWithMe.model.n.a((char) nameKeyHi, (char) nameKeyMid, nameKeyLo);
                Method nameGetter = com.jetbrains.codeWithMe.model.n.d(-6301446291902667009L, seed);
                String name;
                try {
                  name = (String) nameGetter.invoke(node, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String foundText = String.valueOf(found);
                return a(455599320 - (char) -8443, -455599320 - -(char) -28853, (int) seed) + name + "" + foundText;
              }
            } catch (com.intellij.R.x.R.h ex) {
              throw a(ex);
            }
            try {
              subject = flowGuard;
              if (seed < 0L) {
                break nodeFallback;
              }
              // kN with nothing found returns null while flowGuard is non-null.
              if (subject != null) {
                return null;
              }
            } catch (com.intellij.R.x.R.h ex) {
              error = ex;
              throw a(error);
            }
          }
          try {
            subject = value;
          } catch (com.intellij.R.x.R.h ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          // Non-kN values are tested for kG next.
          matches = subject instanceof kG;
          break nodeChecked;
        } catch (com.intellij.R.x.R.h ex) {
          error = ex;
        }
        throw a(error);
      }
      com.intellij.ide.coroutine.T[] guard;
      com.intellij.R.x.R.h failure;
      groupChecked: {
        groupSkipped: {
          notGroup: {
            try {
              guard = flowGuard;
              if (seed < 0L) {
                break groupChecked;
              }
              if (guard == null) {
                break groupSkipped;
              }
              if (!matches) {
                break notGroup;
              }
            } catch (com.intellij.R.x.R.h ex) {
              throw a(ex);
            }
            // kG: prefix, group name and the string from the value getter; neither is checked for
            // null, and string concatenation writes a null as "null".
            kG group = (kG) value;
            Object[] nameArgs = com.jetbrains.codeWithMe.model.n.a((char) nameKeyHi, (char) nameKeyMid, nameKeyLo);
            Method nameGetter = com.jetbrains.codeWithMe.model.n.d(-6301446291902667009L, seed);
            String name;
            try {
              name = (String) nameGetter.invoke(group, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = com.jetbrains.codeWithMe.model.n.a(valueKey);
            Method valueGetter = com.jetbrains.codeWithMe.model.n.d(-6300716309748831195L, seed);
            String text;
            try {
              text = (String) valueGetter.invoke(group, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return a(455599320 - (char) -8442, 455599320 - (char) -24546, (int) seed) + name + "" + text;
          }
          // Not kG: the next test is kU.
          matches = value instanceof kU;
        }
        try {
          guard = flowGuard;
        } catch (com.intellij.R.x.R.h ex) {
          failure = ex;
          throw a(failure);
        }
      }
      com.intellij.R.x.R.h rethrown;
      recordChecked: {
        recordSkipped: {
          Object subject;
          com.intellij.R.x.R.h error;
          recordFallback: {
            notRecord: {
              try {
                if (seed <= 0L) {
                  break recordChecked;
                }
                if (guard == null) {
                  break recordSkipped;
                }
                if (!matches) {
                  break notRecord;
                }
              } catch (com.intellij.R.x.R.h ex) {
                failure = ex;
                throw a(failure);
              }
              // kU: the attributes are searched with a new h matcher; a non-null result gives
              // prefix plus String.valueOf(result), and a null result returns null while flowGuard
              // is non-null.
              kU attributeRecord = (kU) value;
              Object[] attributesArgs = com.jetbrains.codeWithMe.model.n.a((char) recordAttributesKeyHi, (char) recordAttributesKeyMid, recordAttributesKeyLo);
              Method attributesGetter = com.jetbrains.codeWithMe.model.n.d(-6077465232084682824L, seed);
              Object attributes;
              try {
                attributes = attributesGetter.invoke(attributeRecord, attributesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] findArgs = com.jetbrains.codeWithMe.model.n.a((char) findKeyHi, (char) findKeyMid, findKeyLo, new h());
              Method finder = com.jetbrains.codeWithMe.model.n.d(-6077379084531156791L, seed);
              Object found;
              try {
                found = finder.invoke(attributes, findArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object shown;
              foundReady: {
                try {
                  shown = found;
                  if (flowGuard == null) {
                    break foundReady;
                  }
                  if (shown != null) {
                    shown = found;
                    break foundReady;
                  }
                } catch (com.intellij.R.x.R.h ex) {
                  throw a(ex);
                }
                try {
                  subject = flowGuard;
                  if (seed > 0L) {
                    if (subject == null) {
                      break notRecord;
                    }
                    return null;
                  }
                  break recordFallback;
                } catch (com.intellij.R.x.R.h ex) {
                  error = ex;
                  throw a(error);
                }
              }
              String shownText = String.valueOf(shown);
              return a(455599320 - (char) -8445, -455599320 - -27948, (int) seed) + shownText;
            }
            try {
              subject = value;
            } catch (com.intellij.R.x.R.h ex) {
              error = ex;
              throw a(error);
            }
          }
          try {
            // Not kU: the next test is kX.
            matches = subject instanceof kX;
            break recordSkipped;
          } catch (com.intellij.R.x.R.h ex) {
            error = ex;
          }
          throw a(error);
        }
        try {
          guard = flowGuard;
        } catch (com.intellij.R.x.R.h ex) {
          rethrown = ex;
          throw a(rethrown);
        }
      }
      Object subject;
      InvocationTargetException invocationError;
      datedReady: {
        datedFallback: {
          textChecked: {
            com.intellij.R.x.R.h firstError;
            com.intellij.R.x.R.h secondError;
            rethrowText: {
              textFallback: {
                notText: {
                  try {
                    if (guard == null) {
                      break textChecked;
                    }
                    if (!matches) {
                      break notText;
                    }
                  } catch (com.intellij.R.x.R.h ex) {
                    rethrown = ex;
                    throw a(rethrown);
                  }
                  // kX with non-null text: the result is prefix, a path computed from the owner of
                  // details, and the text.
                  kX textRecord = (kX) value;
                  Object[] textArgs = com.jetbrains.codeWithMe.model.n.a((char) textKeyHi, (char) textKeyMid, textKeyLo);
                  Method textGetter = com.jetbrains.codeWithMe.model.n.d(-6273322668560593099L, seed);
                  String text;
                  try {
                    text = (String) textGetter.invoke(textRecord, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  textMissing: {
                    com.intellij.R.x.R.h error;
                    try {
                      String current = text;
                      if (flowGuard == null) {
                        // With flowGuard null the raw text is returned as it is, even when null.
                        return current;
                      }
                      if (current == null) {
                        break textMissing;
                      }
                    } catch (com.intellij.R.x.R.h ex) {
                      try {
                        throw a(ex);
                      } catch (com.intellij.R.x.R.h inner) {
                        error = inner;
                        throw a(error);
                      }
                    }
                    try {
                      // owner comes from details, not from the record; the path comes from a
                      // static call with pathKey and owner.
                      Object[] ownerArgs = com.jetbrains.codeWithMe.model.n.a(ownerKey);
                      Method ownerGetter = com.jetbrains.codeWithMe.model.n.d(-6102930882504889630L,
                          seed);
                      Object owner;
                      try {
                        owner = ownerGetter.invoke(details, ownerArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] pathArgs = com.jetbrains.codeWithMe.model.n.a(pathKey, owner);
                      Method pathGetter = com.jetbrains.codeWithMe.model.n.d(-6301468950413335351L,
                          seed);
                      String path;
                      try {
                        path = (String) pathGetter.invoke(null, pathArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      return a(455599320 - (char) -8444, -455599320 - -(char) -9867, (int) seed) + path
                          + "" + text;
                    } catch (com.intellij.R.x.R.h ex) {
                      error = ex;
                    }
                    throw a(error);
                  }
                  textSkipped: {
                    boolean enabled;
                    String blank;
                    modeChecked: {
                      com.intellij.R.x.R.h pending;
                      com.intellij.R.x.R.h raised;
                      rethrowMode: {
                        try {
                          // kX with null text: an enabled record returns null; a disabled record
                          // returns blank when its mode equals blank, and null otherwise.
                          Object[] enabledArgs = com.jetbrains.codeWithMe.model.n.a(enabledKey);
                          Method enabledGetter = com.jetbrains.codeWithMe.model.n.d(-6117202433496447102L,
                              seed);
                          try {
                            enabled = (Boolean) enabledGetter.invoke(textRecord, enabledArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (flowGuard == null) {
                            break modeChecked;
                          }
                          if (enabled) {
                            break textSkipped;
                          }
                        } catch (com.intellij.R.x.R.h ex) {
                          try {
                            throw a(ex);
                          } catch (com.intellij.R.x.R.h inner) {
                            pending = inner;
                            break rethrowMode;
                          }
                        }
                        try {
                          try {
                            blank = "";
                            if (flowGuard == null) {
                              return blank;
                            }
                          } catch (com.intellij.R.x.R.h ex) {
                            pending = ex;
                            break rethrowMode;
                          }
                          Object[] modeArgs = com.jetbrains.codeWithMe.model.n.a(modeKey);
                          Method modeGetter = com.jetbrains.codeWithMe.model.n.d(-6272659770775101686L,
                              seed);
                          String mode;
                          try {
                            mode = (String) modeGetter.invoke(textRecord, modeArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          enabled = blank.equals(mode);
                          break modeChecked;
                        } catch (com.intellij.R.x.R.h ex) {
                          raised = ex;
                          throw a(raised);
                        }
                      }
                      try {
                        throw a(pending);
                      } catch (com.intellij.R.x.R.h ex) {
                        raised = ex;
                      }
                      throw a(raised);
                    }
                    if (enabled) {
                      blank = "";
                      return blank;
                    }
                  }
                  // Reached for a kX record with null text that the mode check did not settle;
                  // returns null while flowGuard is non-null.
                  try {
                    subject = flowGuard;
                    if (seed <= 0L) {
                      break textFallback;
                    }
                    if (subject != null) {
                      return null;
                    }
                  } catch (com.intellij.R.x.R.h ex) {
                    firstError = ex;
                    break rethrowText;
                  }
                }
                try {
                  try {
                    subject = value;
                  } catch (com.intellij.R.x.R.h ex) {
                    firstError = ex;
                    break rethrowText;
                  }
                } catch (com.intellij.R.x.R.h ex) {
                  secondError = ex;
                  throw a(secondError);
                }
              }
              try {
                try {
                  if (seed < 0L) {
                    break datedReady;
                  }
                  if (flowGuard == null) {
                    break datedFallback;
                  }
                } catch (com.intellij.R.x.R.h ex) {
                  firstError = ex;
                  break rethrowText;
                }
                // Values that are none of kN, kG, kU or kX are tested for kW; anything else
                // returns null.
                matches = subject instanceof kW;
                break textChecked;
              } catch (com.intellij.R.x.R.h ex) {
                secondError = ex;
                throw a(secondError);
              }
            }
            try {
              throw a(firstError);
            } catch (com.intellij.R.x.R.h ex) {
              secondError = ex;
            }
            throw a(secondError);
          }
          if (!matches) {
            return null;
          }
          subject = value;
        }
        // kW: the date is read from the value; a null date makes the time call below throw
        // NullPointerException, which rethrow$ passes on.
        kW dated = (kW) subject;
        Object[] dateArgs = com.jetbrains.codeWithMe.model.n.a((char) dateKeyHi, (char) dateKeyMid, dateKeyLo);
        Method dateGetter = com.jetbrains.codeWithMe.model.n.d(-6300612490765055564L, seed);
        try {
          subject = dateGetter.invoke(dated, dateArgs);
        } catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
      }
      Date dateResult;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        dateResult = (Date) subject;
      } catch (InvocationTargetException e) {
        invocationError = e;
        throw invocationError.getTargetException();
      }
      Date date = dateResult;
      Object[] timeArgs = com.jetbrains.codeWithMe.model.n.d();
      Method timeGetter = com.jetbrains.codeWithMe.model.n.d(-6121145933188001057L, seed);
      long time;
      try {
        // The time getter result is unboxed to long and appended after the prefix; for example a
        // time of 1000 yields the prefix followed by 1000.
        time = (Long) timeGetter.invoke(date, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return a(455599320 - (char) -8447, 455599320 - (char) -11785, (int) seed) + time;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds a hex token from random bits and flags taken from the JVM input arguments and an MBean query.
  private static String R(long seed) {
    try {
      com.intellij.ide.coroutine.T[] flowGuard = kj.R_20();
      // Bits collected: 1 and 2 from an argument starting with pathPrefix, 4 from one starting
      // with optionPrefix, 8 from the MBean output, and 0x80000000 when scanning throws.
      int flags = 0;
      com.intellij.ide.coroutine.T[] guard = flowGuard;
      int state;
      scanned: {
        try {
          // Both prefixes are decoded table strings; an argument is tested against optionPrefix
          // only when it does not start with pathPrefix.
          String pathPrefix = a(146536260 - 4321, -146536260 - -18274, (int) seed);
          String optionPrefix = a(146536260 - 4312, 146536260 - 11804, (int) seed);
          // The arguments are those the running JVM was started with, read through its
          // RuntimeMXBean, so the token depends on how this process was launched.
          List inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.n.d();
          Method iteratorGetter = com.jetbrains.codeWithMe.model.n.d(5194380890436918036L, seed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorGetter.invoke(inputArguments, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments: while (true) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
            Method hasNext = com.jetbrains.codeWithMe.model.n.d(5199546954114142529L, seed);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            argumentDone: {
              if (more) {
                Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
                Method next = com.jetbrains.codeWithMe.model.n.d(5199666737304515662L, seed);
                Object element;
                try {
                  element = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String argument = (String) element;
                Throwable failure;
                rethrow: {
                  com.intellij.ide.coroutine.T[] nextGuard;
                  guardChecked: {
                    matchDone: {
                      com.intellij.ide.coroutine.T[] prefixGuard;
                      Throwable optionError;
                      optionStage: {
                        optionCheck: {
                          Throwable pathError;
                          notPath: {
                            try {
                              // state is 1 when the argument starts with pathPrefix; the checks
                              // below jump to the option test when it is 0.
                              state = argument.startsWith(pathPrefix) ? 1 : 0;
                              prefixGuard = guard;
                              if (seed > 0L) {
                                if (prefixGuard == null) {
                                  break scanned;
                                }
                                try {
                                  prefixGuard = guard;
                                } catch (Throwable ex) {
                                  failure = ex;
                                  break rethrow;
                                }
                              }
                              try {
                                if (seed < 0L) {
                                  break optionStage;
                                }
                                if (prefixGuard == null) {
                                  break optionCheck;
                                }
                                if (state == 0) {
                                  break notPath;
                                }
                              } catch (Throwable ex) {
                                failure = ex;
                                break rethrow;
                              }
                            } catch (Throwable ex) {
                              try {
                                throw a(ex);
                              } catch (Throwable inner) {
                                failure = inner;
                                break rethrow;
                              }
                            }
                            // Path case: the prefix is cut off and the text from the first '='
                            // (char 61) on is dropped; for a rest of "x/y/z.jar=opt" the location
                            // is "x/y/z.jar". A '=' at index 0 keeps the whole rest.
                            argument = argument.substring(pathPrefix.length());
                            int separatorIndex = argument.indexOf(61);
                            String location;
                            try {
                              location = separatorIndex > 0 ? argument.substring(0, separatorIndex) : argument;
                            } catch (Throwable ex) {
                              throw a(ex);
                            }
                            // Path.of can throw for an invalid location; that throwable ends the
                            // scan and sets the sign bit.
                            Path path = Path.of(location);
                            // nameHash is StringHash.buz of the last path element and parentHash
                            // that of the element before it, or 0 for a one-element path; for
                            // "a/b/c.jar" they hash "c.jar" and "b".
                            long nameHash = StringHash.buz(path.getFileName().toString());
                            long parentHashResult;
                            parentHashed: {
                              Path parent;
                              parentFound: {
                                Throwable error;
                                try {
                                  parent = path;
                                  if (guard == null) {
                                    break parentFound;
                                  }
                                  try {
                                    if (parent.getNameCount() > 1) {
                                      parent = path.getName(path.getNameCount() - 2);
                                      break parentFound;
                                    }
                                    parentHashResult = 0L;
                                    break parentHashed;
                                  } catch (Throwable ex) {
                                    error = ex;
                                  }
                                } catch (Throwable ex) {
                                  try {
                                    throw a(ex);
                                  } catch (Throwable inner) {
                                    error = inner;
                                  }
                                }
                                throw a(error);
                              }
                              parentHashResult = StringHash.buz(parent.toString());
                            }
                            long parentHash = parentHashResult;
                            hashesChecked: {
                              hashesDone: {
                                Throwable firstError;
                                firstRethrow: {
                                  Throwable secondError;
                                  secondRethrow: {
                                    Throwable thirdError;
                                    thirdRethrow: {
                                      Throwable fourthError;
                                      fourthRethrow: {
                                        int comparison;
                                        com.intellij.ide.coroutine.T[] hashGuard;
                                        secondHash: {
                                          parentCompare: {
                                            Throwable fifthError;
                                            nameMismatch: {
                                              try {
                                                // Bit 1 is set when nameHash equals the first
                                                // constant, and then no other hash is compared for
                                                // this argument.
                                                comparison = nameHash < 7766003079132601499L ? -1
                                                    : nameHash == 7766003079132601499L ? 0 : 1;
                                                hashGuard = guard;
                                                if (seed <= 0L) {
                                                  break secondHash;
                                                }
                                                if (hashGuard == null) {
                                                  break parentCompare;
                                                }
                                                if (comparison != 0) {
                                                  break nameMismatch;
                                                }
                                              } catch (Throwable ex) {
                                                throw a(ex);
                                              }
                                              flags |= 1;
                                              try {
                                                nextGuard = guard;
                                                if (seed < 0L) {
                                                  break hashesChecked;
                                                }
                                                if (nextGuard != null) {
                                                  break hashesDone;
                                                }
                                              } catch (Throwable ex) {
                                                fifthError = ex;
                                                throw a(fifthError);
                                              }
                                            }
                                            try {
                                              // nameHash did not match: the parent hash is
                                              // compared, and a match sets bit 2.
                                              comparison = parentHash < -7712552299022364911L ? -1
                                                  : parentHash == -7712552299022364911L ? 0 : 1;
                                              break parentCompare;
                                            } catch (Throwable ex) {
                                              fifthError = ex;
                                            }
                                            throw a(fifthError);
                                          }
                                          try {
                                            hashGuard = guard;
                                          } catch (Throwable ex) {
                                            fourthError = ex;
                                            break fourthRethrow;
                                          }
                                        }
                                        noParentMatch: {
                                          try {
                                            if (hashGuard == null) {
                                              break noParentMatch;
                                            }
                                            try {
                                              // Parent did not match either: nameHash is compared
                                              // with a second constant; a match also sets bit 2,
                                              // otherwise this argument adds nothing.
                                              if (comparison != 0) {
                                                try {
                                                  comparison = nameHash < 8824184663884849830L ? -1
                                                      : nameHash == 8824184663884849830L ? 0 : 1;
                                                  if (guard == null) {
                                                    break noParentMatch;
                                                  }
                                                  try {
                                                    if (comparison != 0) {
                                                      break hashesDone;
                                                    }
                                                  } catch (Throwable ex) {
                                                    firstError = ex;
                                                    break firstRethrow;
                                                  }
                                                } catch (Throwable ex) {
                                                  secondError = ex;
                                                  break secondRethrow;
                                                }
                                              }
                                            } catch (Throwable ex) {
                                              thirdError = ex;
                                              break thirdRethrow;
                                            }
                                          } catch (Throwable ex) {
                                            fourthError = ex;
                                            break fourthRethrow;
                                          }
                                          try {
                                            // comparison carries flags | 2 into the assignment
                                            // after noParentMatch.
                                            comparison = flags | 2;
                                          } catch (Throwable ex) {
                                            firstError = ex;
                                            break firstRethrow;
                                          }
                                        }
                                        flags = comparison;
                                        break hashesDone;
                                      }
                                      try {
                                        throw a(fourthError);
                                      } catch (Throwable ex) {
                                        thirdError = ex;
                                      }
                                    }
                                    try {
                                      throw a(thirdError);
                                    } catch (Throwable ex) {
                                      secondError = ex;
                                    }
                                  }
                                  try {
                                    throw a(secondError);
                                  } catch (Throwable ex) {
                                    firstError = ex;
                                  }
                                }
                                throw a(firstError);
                              }
                              try {
                                nextGuard = guard;
                              } catch (Throwable ex) {
                                pathError = ex;
                                throw a(pathError);
                              }
                            }
                            try {
                              if (seed < 0L) {
                                break guardChecked;
                              }
                              // After a path argument, whatever its hashes, the option test is
                              // skipped and the loop moves on to the next argument.
                              if (nextGuard != null) {
                                break matchDone;
                              }
                            } catch (Throwable ex) {
                              pathError = ex;
                              throw a(pathError);
                            }
                          }
                          try {
                            // Option case: state is 1 when the argument starts with optionPrefix;
                            // 0 skips to the next argument without changing flags.
                            state = argument.startsWith(optionPrefix) ? 1 : 0;
                            break optionCheck;
                          } catch (Throwable ex) {
                            pathError = ex;
                          }
                          throw a(pathError);
                        }
                        try {
                          prefixGuard = guard;
                        } catch (Throwable ex) {
                          optionError = ex;
                          throw a(optionError);
                        }
                      }
                      optionParsed: {
                        try {
                          if (prefixGuard == null) {
                            break optionParsed;
                          }
                          if (state == 0) {
                            break matchDone;
                          }
                        } catch (Throwable ex) {
                          optionError = ex;
                          throw a(optionError);
                        }
                        // The prefix is cut and state becomes the index of the first '='; only the
                        // text before it is hashed, and a missing '=' or one at index 0 gives hash
                        // 0.
                        argument = argument.substring(optionPrefix.length());
                        state = argument.indexOf(61);
                      }
                      int optionEnd = state;
                      long optionHash;
                      try {
                        optionHash = optionEnd > 0 ? StringHash.buz(argument.substring(0, optionEnd)) : 0L;
                      } catch (Throwable ex) {
                        throw a(ex);
                      }
                      Throwable hashError;
                      optionFailed: {
                        int comparison;
                        optionMatched: {
                          Throwable firstError;
                          firstRethrow: {
                            Throwable secondError;
                            try {
                              // Bit 4 is set when the option hash equals either of two constants;
                              // any other hash leaves flags unchanged.
                              comparison = optionHash < -7061151490744092909L ? -1
                                  : optionHash == -7061151490744092909L ? 0 : 1;
                              if (guard == null) {
                                flags = comparison;
                                break matchDone;
                              }
                              try {
                                if (comparison != 0) {
                                  try {
                                    comparison = optionHash < 1543996529466251082L ? -1
                                        : optionHash == 1543996529466251082L ? 0 : 1;
                                    if (guard != null) {
                                      try {
                                        if (comparison == 0) {
                                          break optionMatched;
                                        }
                                        break matchDone;
                                      } catch (Throwable ex) {
                                        hashError = ex;
                                        break optionFailed;
                                      }
                                    }
                                    flags = comparison;
                                    break matchDone;
                                  } catch (Throwable ex) {
                                    firstError = ex;
                                    break firstRethrow;
                                  }
                                }
                                break optionMatched;
                              } catch (Throwable ex) {
                                secondError = ex;
                              }
                            } catch (Throwable ex) {
                              try {
                                throw a(ex);
                              } catch (Throwable inner) {
                                secondError = inner;
                              }
                            }
                            try {
                              throw a(secondError);
                            } catch (Throwable ex) {
                              firstError = ex;
                            }
                          }
                          try {
                            throw a(firstError);
                          } catch (Throwable ex) {
                            hashError = ex;
                            break optionFailed;
                          }
                        }
                        try {
                          comparison = flags | 4;
                          flags = comparison;
                          break matchDone;
                        } catch (Throwable ex) {
                          hashError = ex;
                        }
                      }
                      throw a(hashError);
                    }
                    nextGuard = guard;
                  }
                  // With flowGuard non-null the loop continues with the next argument; when none
                  // is left, the MBean step below runs once.
                  if (nextGuard == null) {
                    break argumentDone;
                  }
                  continue;
                }
                throw a(failure);
              }
            }
            // After the arguments, a platform MBean operation is invoked with one String[]
            // parameter declared through the signature array. A malformed name, missing MBean or
            // failing operation throws and sets the sign bit.
            ObjectName objectName = new ObjectName(a(146536260 - 4311, -146536260 - -24053, (int) seed));
            String[][] params = {{a(146536260 - 4310, -146536260 - -24174, (int) seed), ""}};
            String[] signature = {String[].class.getName()};
            // String.valueOf turns the operation result into text, so a null result becomes "null"
            // rather than failing the search.
            String output = String.valueOf(ManagementFactory.getPlatformMBeanServer()
                .invoke(objectName, a(146536260 - 4309, 146536260 - 475, (int) seed), params, signature));
            // The output is searched for marker: each occurrence moves position past it, the text
            // from there to end is hashed, and a hash equal to the constant sets bit 8.
            String marker = a(146536260 - 4316, -146536260 - -2409, (int) seed);
            state = 0;
            if (seed >= 0L) {
              int position = state;
              search: while (true) {
                int missing;
                if ((position = output.indexOf(marker, position)) > 0) {
                  position += marker.length();
                  missing = 0;
                } else {
                  missing = 1;
                }
                while (true) {
                  if (missing == 0) {
                    int end = output.indexOf("", position);
                    valueDone: {
                      try {
                        state = end;
                        if (guard == null) {
                          break search;
                        }
                        if (state <= position) {
                          break valueDone;
                        }
                      } catch (Throwable e) {
                        throw a(e);
                      }
                      long valueHash = StringHash.buz(output.substring(position, end));
                      int nextPosition;
                      try {
                        nextPosition = valueHash < 1753525129227842405L ? -1
                            : valueHash == 1753525129227842405L ? 0 : 1;
                        if (guard != null) {
                          if (nextPosition == 0) {
                            flags |= 8;
                          }
                          nextPosition = end;
                        }
                      } catch (Throwable e) {
                        throw a(e);
                      }
                      position = nextPosition;
                    }
                    if (guard == null) {
                      missing = 1;
                      continue;
                    }
                    break;
                  }
                  // When no further marker is found the scan leaves the arguments loop, and break
                  // scanned leads to the token step.
                  if (seed >= 0L) {
                    break arguments;
                  }
                  missing = 0;
                }
              }
            }
            break scanned;
          }
        } catch (Throwable e) {
          // Any throwable while scanning sets the sign bit and keeps the bits found before it, so
          // a partial scan still shows in the token.
          flags |= 0x80000000;
        }
        state = 0;
      }
      int lastState = state;
      // Random ints are drawn until one has a bit count that is not a multiple of 4; a value of 0,
      // with bit count 0, is drawn again.
      SecureRandom random = new SecureRandom();
      while (true) {
        Object[] nextIntArgs = com.jetbrains.codeWithMe.model.n.d();
        Method nextInt = com.jetbrains.codeWithMe.model.n.d(5420347237265899161L, seed);
        int value;
        try {
          value = (Integer) nextInt.invoke(random, nextIntArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        while (Integer.bitCount(value) % 4 != 0) {
          // The high word is the random value and the low word is flags XOR the value rotated left
          // by its bit count, so flags can be recovered from the token. Example: value 7 has bit
          // count 3, rotl(7, 3) = 0x38, flags 1 gives 0x39, and packed is 0x0000000700000039.
          long packed = (long) value << 32
              | (flags ^ Integer.rotateLeft(value, Integer.bitCount(value))) & 0xffffffffL;
          while (true) {
            long candidate = packed;
            if (seed <= 0L || guard == null) {
              break;
            }
            packed = candidate;
            if (seed >= 0L) {
              // Long.toHexString gives lowercase digits without leading zeros, so the example
              // above becomes "700000039"; a negative random value fills all 16 digits.
              return Long.toHexString(packed);
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so every throw a(ex) rethrows the same throwable object.
   */
  private static Throwable a(Throwable e) {
    return e;
  }

  // Decodes and caches the table string selected by the arguments.
  private static String a(int id, int salt, int seed) {
    // Slot index is id XOR seed XOR 0xffffaf30, low 16 bits kept; for example id 0xaf35 with seed
    // 0 selects slot 5.
    int index = (id ^ seed ^ 0xffffaf30) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string whatever salt they
    // pass, so the first caller's salt fixes the result.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The first character's low byte picks a base from the fixed 256-case table; both running
      // keys start from salt XOR seed minus that base.
      switch (chars[0] & 0xff) {
        case 0: shift = 64; break;
        case 1: shift = 114; break;
        case 2: shift = 208; break;
        case 3: shift = 102; break;
        case 4: shift = 207; break;
        case 5: shift = 216; break;
        case 6: shift = 126; break;
        case 7: shift = 9; break;
        case 8: shift = 185; break;
        case 9: shift = 210; break;
        case 10: shift = 91; break;
        case 11: shift = 43; break;
        case 12: shift = 47; break;
        case 13: shift = 93; break;
        case 14: shift = 123; break;
        case 15: shift = 215; break;
        case 16: shift = 168; break;
        case 17: shift = 254; break;
        case 18: shift = 228; break;
        case 19: shift = 85; break;
        case 20: shift = 28; break;
        case 21: shift = 170; break;
        case 22: shift = 192; break;
        case 23: shift = 53; break;
        case 24: shift = 25; break;
        case 25: shift = 246; break;
        case 26: shift = 49; break;
        case 27: shift = 98; break;
        case 28: shift = 59; break;
        case 29: shift = 164; break;
        case 30: shift = 6; break;
        case 31: shift = 54; break;
        case 32: shift = 17; break;
        case 33: shift = 166; break;
        case 34: shift = 138; break;
        case 35: shift = 249; break;
        case 36: shift = 125; break;
        case 37: shift = 118; break;
        case 38: shift = 234; break;
        case 39: shift = 132; break;
        case 40: shift = 120; break;
        case 41: shift = 29; break;
        case 42: shift = 171; break;
        case 43: shift = 172; break;
        case 44: shift = 156; break;
        case 45: shift = 131; break;
        case 46: shift = 70; break;
        case 47: shift = 99; break;
        case 48: shift = 130; break;
        case 49: shift = 52; break;
        case 50: shift = 129; break;
        case 51: shift = 22; break;
        case 52: shift = 108; break;
        case 53: shift = 0; break;
        case 54: shift = 141; break;
        case 55: shift = 26; break;
        case 56: shift = 161; break;
        case 57: shift = 31; break;
        case 58: shift = 178; break;
        case 59: shift = 203; break;
        case 60: shift = 199; break;
        case 61: shift = 191; break;
        case 62: shift = 32; break;
        case 63: shift = 5; break;
        case 64: shift = 225; break;
        case 65: shift = 79; break;
        case 66: shift = 1; break;
        case 67: shift = 250; break;
        case 68: shift = 140; break;
        case 69: shift = 189; break;
        case 70: shift = 94; break;
        case 71: shift = 232; break;
        case 72: shift = 200; break;
        case 73: shift = 61; break;
        case 74: shift = 159; break;
        case 75: shift = 55; break;
        case 76: shift = 10; break;
        case 77: shift = 180; break;
        case 78: shift = 80; break;
        case 79: shift = 134; break;
        case 80: shift = 188; break;
        case 81: shift = 226; break;
        case 82: shift = 106; break;
        case 83: shift = 30; break;
        case 84: shift = 206; break;
        case 85: shift = 23; break;
        case 86: shift = 229; break;
        case 87: shift = 2; break;
        case 88: shift = 209; break;
        case 89: shift = 122; break;
        case 90: shift = 173; break;
        case 91: shift = 151; break;
        case 92: shift = 105; break;
        case 93: shift = 82; break;
        case 94: shift = 152; break;
        case 95: shift = 97; break;
        case 96: shift = 220; break;
        case 97: shift = 78; break;
        case 98: shift = 34; break;
        case 99: shift = 186; break;
        case 100: shift = 214; break;
        case 101: shift = 76; break;
        case 102: shift = 38; break;
        case 103: shift = 251; break;
        case 104: shift = 241; break;
        case 105: shift = 150; break;
        case 106: shift = 177; break;
        case 107: shift = 176; break;
        case 108: shift = 144; break;
        case 109: shift = 113; break;
        case 110: shift = 145; break;
        case 111: shift = 255; break;
        case 112: shift = 157; break;
        case 113: shift = 35; break;
        case 114: shift = 194; break;
        case 115: shift = 116; break;
        case 116: shift = 137; break;
        case 117: shift = 133; break;
        case 118: shift = 74; break;
        case 119: shift = 12; break;
        case 120: shift = 117; break;
        case 121: shift = 101; break;
        case 122: shift = 233; break;
        case 123: shift = 187; break;
        case 124: shift = 46; break;
        case 125: shift = 202; break;
        case 126: shift = 100; break;
        case 127: shift = 18; break;
        case 128: shift = 60; break;
        case 129: shift = 92; break;
        case 130: shift = 84; break;
        case 131: shift = 13; break;
        case 132: shift = 247; break;
        case 133: shift = 36; break;
        case 134: shift = 48; break;
        case 135: shift = 104; break;
        case 136: shift = 87; break;
        case 137: shift = 227; break;
        case 138: shift = 83; break;
        case 139: shift = 239; break;
        case 140: shift = 115; break;
        case 141: shift = 198; break;
        case 142: shift = 197; break;
        case 143: shift = 73; break;
        case 144: shift = 90; break;
        case 145: shift = 163; break;
        case 146: shift = 169; break;
        case 147: shift = 155; break;
        case 148: shift = 86; break;
        case 149: shift = 39; break;
        case 150: shift = 69; break;
        case 151: shift = 124; break;
        case 152: shift = 56; break;
        case 153: shift = 96; break;
        case 154: shift = 196; break;
        case 155: shift = 213; break;
        case 156: shift = 148; break;
        case 157: shift = 88; break;
        case 158: shift = 153; break;
        case 159: shift = 219; break;
        case 160: shift = 146; break;
        case 161: shift = 8; break;
        case 162: shift = 195; break;
        case 163: shift = 204; break;
        case 164: shift = 211; break;
        case 165: shift = 42; break;
        case 166: shift = 44; break;
        case 167: shift = 201; break;
        case 168: shift = 237; break;
        case 169: shift = 242; break;
        case 170: shift = 67; break;
        case 171: shift = 193; break;
        case 172: shift = 41; break;
        case 173: shift = 66; break;
        case 174: shift = 33; break;
        case 175: shift = 20; break;
        case 176: shift = 45; break;
        case 177: shift = 127; break;
        case 178: shift = 107; break;
        case 179: shift = 75; break;
        case 180: shift = 230; break;
        case 181: shift = 58; break;
        case 182: shift = 121; break;
        case 183: shift = 205; break;
        case 184: shift = 223; break;
        case 185: shift = 184; break;
        case 186: shift = 11; break;
        case 187: shift = 4; break;
        case 188: shift = 7; break;
        case 189: shift = 142; break;
        case 190: shift = 158; break;
        case 191: shift = 147; break;
        case 192: shift = 14; break;
        case 193: shift = 236; break;
        case 194: shift = 3; break;
        case 195: shift = 181; break;
        case 196: shift = 110; break;
        case 197: shift = 81; break;
        case 198: shift = 51; break;
        case 199: shift = 248; break;
        case 200: shift = 245; break;
        case 201: shift = 89; break;
        case 202: shift = 128; break;
        case 203: shift = 111; break;
        case 204: shift = 37; break;
        case 205: shift = 109; break;
        case 206: shift = 244; break;
        case 207: shift = 190; break;
        case 208: shift = 72; break;
        case 209: shift = 15; break;
        case 210: shift = 139; break;
        case 211: shift = 182; break;
        case 212: shift = 183; break;
        case 213: shift = 71; break;
        case 214: shift = 252; break;
        case 215: shift = 217; break;
        case 216: shift = 24; break;
        case 217: shift = 165; break;
        case 218: shift = 103; break;
        case 219: shift = 221; break;
        case 220: shift = 224; break;
        case 221: shift = 175; break;
        case 222: shift = 95; break;
        case 223: shift = 235; break;
        case 224: shift = 154; break;
        case 225: shift = 179; break;
        case 226: shift = 62; break;
        case 227: shift = 77; break;
        case 228: shift = 136; break;
        case 229: shift = 50; break;
        case 230: shift = 135; break;
        case 231: shift = 160; break;
        case 232: shift = 21; break;
        case 233: shift = 57; break;
        case 234: shift = 149; break;
        case 235: shift = 63; break;
        case 236: shift = 167; break;
        case 237: shift = 112; break;
        case 238: shift = 218; break;
        case 239: shift = 162; break;
        case 240: shift = 222; break;
        case 241: shift = 65; break;
        case 242: shift = 174; break;
        case 243: shift = 243; break;
        case 244: shift = 212; break;
        case 245: shift = 143; break;
        case 246: shift = 240; break;
        case 247: shift = 119; break;
        case 248: shift = 19; break;
        case 249: shift = 253; break;
        case 250: shift = 40; break;
        case 251: shift = 27; break;
        case 252: shift = 16; break;
        case 253: shift = 238; break;
        case 254: shift = 68; break;
        default: shift = 231; break;
      }
      int base = shift;
      int mixed;
      // evenKey is the low byte of salt ^ seed minus base and oddKey the next byte minus base,
      // each wrapped into 0..255; mixed 0x1234 with base 0x40 gives 0x34 - 0x40 + 256 = 244 and
      // 0x12 - 0x40 + 256 = 210.
      int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey. After each character its key is
      // rotated right by 3 within 8 bits and XORed with the just-decoded character, so key 1
      // becomes 32 before the XOR; each key depends on all earlier output at its parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int slot = i;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, as with the entries the static
      // initializer interns.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * The cast to T is unchecked, so the throwable leaves unchanged even when it is checked; the
   * RuntimeException return type only lets callers write throw rethrow$(t), and the method never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
