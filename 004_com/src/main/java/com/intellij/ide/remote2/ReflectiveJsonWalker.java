/*
 * Walks a JSON byte payload with a Jackson JsonParser and reports objects, arrays and scalar
 * values to a JsonVisitor. Each method handles one kind of token: the root, an object, an object's
 * field list, a single value or an array. The methods reach one another and the visitor's
 * callbacks only through Methods looked up with ReflectionAccess.findMethod and invoked with
 * arguments built by ReflectionAccess.pack, so the call chain never appears as direct calls. Each
 * step first derives its keys by XORing a 64-bit signature with a fixed constant. A visitor
 * callback returning false ends the walk by throwing StopSignal, which walk catches. The three
 * invoke methods are further reflective entry points built the same way, and decodeString lazily
 * decodes strings from the table the static initializer fills.
 */
package com.intellij.ide.remote2;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.coroutine.Token;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class ReflectiveJsonWalker {
    /**
     * Filled once by the static initializer with one interned string per chunk; decodeString reads
     * from it by index and never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, with the same length and the same indices; a null
     * slot means that entry has not been decoded yet, and decodeString fills it on first use.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: each chunk is prefixed by its length and XOR-masked per position.
    static {
        // The table holds exactly two entries, so count must never pass 2 while chunks are
        // unpacked.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The length of the first chunk is a fixed constant; every later chunk length is read from
        // the character that follows the previous chunk.
        char chunkLength = '\u0011';
        // Starts at -1 because the loop increments offset before each substring, which skips the
        // length character that precedes every chunk after the first.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles with period 7 over the chunk's positions, so positions 0 and 7
                // get the same mask; each mask is then XORed with 37 before it is applied.
                int mask = switch (index % 7) {
                    case 0 -> 73;
                    case 1 -> 79;
                    case 2 -> 47;
                    case 3 -> 25;
                    case 4 -> 30;
                    case 5 -> 102;
                    default -> 85;
                };
                chars[index] = (char) (chars[index] ^ (37 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves offset onto the next chunk's length character; once offset reaches the end of
            // the packed text, the table is published and the loop stops.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            encodedStrings = strings;
            // Sized to match the two-entry table so that decodeString can index both arrays with
            // the same keyPart.
            decodedStrings = new String[2];
            break;
        }
    }

    /**
     * Reflective entry point: splits a signature-derived key into three parts, packs them with
     * data and listener, and calls the static Method looked up for the signature. Unwrapping
     * InvocationTargetException makes the callee's own exception reach the caller rather than the
     * reflection wrapper.
     */
    public static Object invoke(long signature, byte[] data, Listener listener) throws Throwable {
        // The key is split into its top 16 bits, the next 16 bits and the low 32 bits, the same
        // layout the other methods rebuild with shifts. For example, 0x0001000200000003 splits
        // into 0x0001, 0x0002 and 3.
        long metaKey = signature ^ 0x339b10a8ef37L;
        Object[] args = ReflectionAccess.pack(data, (char) (metaKey >>> 48), (char) (metaKey << 16 >>> 48), (int) (metaKey << 32 >>> 32), listener, null);
        Method prepare = ReflectionAccess.findMethod(-1113280258109455868L, signature);
        try {
            return prepare.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
        }
    }

    /**
     * Two-step reflective call: a static Method is invoked with an InvocationHandle that carries
     * intermediate, a derived key and the listener. Its result must be that handle, and a field
     * read reflectively from the handle is returned as a String.
     */
    public static Object invokeWithHandle(byte[] data, char signatureHi, char signatureLo, int invocationId, Listener listener, String intermediate) throws Throwable {
        // Rebuilds the 64-bit signature from its parts: signatureHi fills bits 48–63, signatureLo
        // bits 32–47 and invocationId bits 0–31. For example, hi 0x0001, lo 0x0002 and id 3 give
        // 0x0001000200000003; the shift pair on invocationId discards sign extension.
        long signature = (long) signatureHi << 48 | (long) signatureLo << 48 >>> 16 | (long) invocationId << 32 >>> 32;
        long tracesKey = signature ^ 0x796071f3a871L;
        long invokeKey = signature ^ 0x3ffac73704e8L;
        Object[] args = ReflectionAccess.pack((char) (invokeKey >>> 48), (char) (invokeKey << 16 >>> 48), data, (int) (invokeKey << 32 >>> 32), new InvocationHandle(intermediate, tracesKey, listener));
        Method decoder = ReflectionAccess.findMethod(1772114464682642037L, signature);
        Object invocation;
        try {
            invocation = decoder.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
        }
        // Fails with ClassCastException if the invoked Method returns anything but an
        // InvocationHandle.
        InvocationHandle handle = (InvocationHandle) invocation;
        Field outputField = ReflectionAccess.findField(1771660232140977849L, signature);
        // The String cast fails at run time if the looked-up field holds a non-String value; a
        // null field value passes through as null.
        return (String) outputField.get(handle);
    }

    /**
     * Like invokeWithHandle, but the first call must return an ArgumentBundle wrapping the
     * auxiliary listeners, the main listener and a derived key. A second Method is then invoked on
     * that bundle instance, and its result is returned directly.
     */
    public static Object invokeWithListeners(byte[] body, long signature, Listener listener, Listener... auxiliary) throws Throwable {
        long registryKey = signature ^ 0x63aaaf38cac7L;
        long compositeKey = signature ^ 0x625f26dd08dL;
        Object[] args = ReflectionAccess.pack((char) (compositeKey >>> 48), (char) (compositeKey << 16 >>> 48), body, (int) (compositeKey << 32 >>> 32), new ArgumentBundle(auxiliary, listener, registryKey));
        Method builder = ReflectionAccess.findMethod(-3678621311549612528L, signature);
        Object bundleValue;
        try {
            bundleValue = builder.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
        }
    
        ArgumentBundle bundle = (ArgumentBundle)bundleValue;
        // A separate key is derived for the second stage so that it does not depend on the keys
        // passed to the builder.
        long resolveKey = signature ^ 0x6b122b13611bL;
        Object[] resolveArgs = ReflectionAccess.pack(resolveKey);
        Method argumentHandler = ReflectionAccess.findMethod(-3678521550483222927L, signature);
    
        try {
            // Unlike the other calls here, this one is an instance call with the bundle as
            // receiver, so the looked-up Method must be declared on the bundle's type.
            return argumentHandler.invoke(bundle, resolveArgs);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
        }
    }

    /**
     * Root of the walk. It creates a parser over payload, reads the first token and, if there is
     * one, invokes the looked-up static walker with a null key, the parser, the visitor and a
     * derived key. When ActionHost.tokens() returns null, or payload has no tokens, nothing is
     * reported and the parser is just closed.
     */
    public static JsonVisitor walk(char signatureHi, char signatureLo, byte[] payload, int invocationId, JsonVisitor visitor) throws Throwable {
        long signature = (long) signatureHi << 48 | (long) signatureLo << 48 >>> 16 | (long) invocationId << 32 >>> 32;
        long decodeKey = signature ^ 0x210d76110da9L;
        // The token array is only tested for null; its contents are never read in this class.
        Token[] canceled = ActionHost.tokens();
        // A new JsonFactory is made on each call, so no parser state is shared between walks.
        JsonFactory factory = new JsonFactory();
        try {
            JsonParser parser = factory.createParser(payload);
            try {
                if (canceled != null) {
                    // Positions the parser on the root token before the hand-off; the walkers
                    // expect the current token to be the start of the value they handle.
                    JsonToken root = parser.nextToken();
                    if (root != null) {
                        // The null first argument is the key, because the root value has no field
                        // name.
                        Object[] args = ReflectionAccess.pack(null, parser, visitor, decodeKey);
                        Method invoker = ReflectionAccess.findMethod(2053279325532527281L, signature);
                        try {
                            invoker.invoke(null, args);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                }
            } catch (Throwable failure) {
                // on failure the parser is only closed for positive invocation ids
                if (invocationId > 0) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        // A failure while closing is attached to the original exception, so the
                        // walk's own error stays the one that is thrown.
                        failure.addSuppressed(closeFailure);
                    }
                }
                throw failure;
            }
            // Only reached when the walk ends without any exception; a StopSignal instead takes
            // the close-on-failure path above.
            parser.close();
        } catch (StopSignal ignored) {
        }

        // Returned both after a full walk and after a StopSignal cut it short, so a visitor that
        // stops early still reaches the caller with whatever it collected.
        return visitor;
    }

    /**
     * Handles one JSON object whose START_OBJECT is the current token. It asks the visitor whether
     * to enter, walks the fields or skips them, and then reports the matching END_OBJECT. Any
     * other current token, or a null result from ActionHost.tokens(), goes to the failure handler
     * with that token.
     */
    private static void walkObject(String key, JsonParser parser, JsonVisitor visitor, long signature) throws IOException, IllegalAccessException {
        long objectSignatureKey = signature ^ 0xe59983b149eL;
        long skipToNameKey = signature ^ 0x4b04b3571b31L;
        long unknownFieldStub = signature ^ 0xd363c1a2b0fL;
        long endKey = signature ^ 0x2efb85e7f27dL;
    
        Token[] diagnostics = ActionHost.tokens();
        JsonToken current = parser.currentToken();
    
        if (diagnostics != null && current == JsonToken.START_OBJECT) {
            Object[] args = ReflectionAccess.pack(key, (char) (objectSignatureKey >>> 48), (char) (objectSignatureKey << 16 >>> 48), (int) (objectSignatureKey << 32 >>> 32));
            Method reporter = ReflectionAccess.findMethod(1236422709896240769L, signature);
    
            boolean continueTraversal;
            try {
                // The visitor's start callback returns a Boolean that decides whether to descend
                // into the fields or skip the whole object.
                continueTraversal = (Boolean) reporter.invoke(visitor, args);
            } catch (InvocationTargetException invocationTargetException) {
                // sneakyThrow always throws; the throw keyword only tells the compiler that this
                // branch ends here.
                throw sneakyThrow(invocationTargetException.getTargetException());
            }
    
            if (continueTraversal) {
                // Steps past START_OBJECT so the field walker starts on the first FIELD_NAME, or
                // directly on END_OBJECT for an empty object.
                parser.nextToken();
                Object[] fieldArgs = ReflectionAccess.pack(parser, (char) (skipToNameKey >>> 48), (char) (skipToNameKey << 16 >>> 48), (int) (skipToNameKey << 32 >>> 32), visitor);
                Method signalRunner = ReflectionAccess.findMethod(1236465368731145931L, signature);
                try {
                    signalRunner.invoke(null, fieldArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw sneakyThrow(invocationTargetException.getTargetException());
                }
            } else {
                // skipChildren leaves the parser on the matching END_OBJECT, so the same end check
                // below applies to both branches.
                parser.skipChildren();
            }
    
            current = parser.currentToken();
            // a negative signature leaves the closing token unchecked
            if (signature < 0L) {
                return;
            }
    
            // Anything other than END_OBJECT here falls through to the failure handler, which
            // receives that token.
            if (current == JsonToken.END_OBJECT) {
                Object[] endArgs = ReflectionAccess.pack(key, unknownFieldStub);
                Method completionMethod = ReflectionAccess.findMethod(1236539952598077352L, signature);
    
                boolean callback;
                try {
                    callback = (Boolean) completionMethod.invoke(visitor, endArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw sneakyThrow(invocationTargetException.getTargetException());
                }
    
                if (!callback) {
                    // A false result from the end callback ends the whole walk; walk catches
                    // StopSignal and returns the visitor.
                    throw new StopSignal();
                }
    
                // Advancing past END_OBJECT leaves the parser on the token after this object,
                // which is where the caller expects it.
                parser.nextToken();
                return;
            }
        }
    
        Object[] args = ReflectionAccess.pack(current, endKey);
        Method failHandler = ReflectionAccess.findMethod(1236633046627064231L, signature);
        try {
            failHandler.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
        }
    }

    /**
     * Walks an object's members from the current token. On each FIELD_NAME it reads the name,
     * moves onto the value and hands name, parser and visitor to a looked-up consumer. Each pass
     * re-reads the current token, so progress depends on the consumer leaving the parser on the
     * next FIELD_NAME or on the closing token. When ActionHost.tokens() returned null, the loop
     * runs at most once.
     */
    private static void walkObjectFields(JsonParser parser, char signatureHi, char signatureLo, int keyId, JsonVisitor visitor) throws IOException, IllegalAccessException {
        long signature = (long) signatureHi << 48 | (long) signatureLo << 48 >>> 16 | (long) keyId << 32 >>> 32;
        long nameToFn = signature ^ 0xe9569d34500L;
        long endKey = signature ^ 0x65ff36b0e94cL;

        Token[] canceled = ActionHost.tokens();
        do {
            JsonToken current = parser.currentToken();
            if (current == JsonToken.FIELD_NAME) {
                String key = parser.getCurrentName();
                // The name must be read before nextToken, because after the call the current token
                // is the value, not the field name.
                parser.nextToken();
                Object[] args = ReflectionAccess.pack(key, parser, visitor, (char) (nameToFn >>> 48), (char) (nameToFn << 16 >>> 48), (int) (nameToFn << 32 >>> 32));
                Method consumer = ReflectionAccess.findMethod(727557383151728490L, signature);
                try {
                    consumer.invoke(null, args);
                } catch (InvocationTargetException invocationTargetException) {
                    throw sneakyThrow(invocationTargetException.getTargetException());
                }

                // With no tokens, only the first field is consumed.
                if (canceled == null) {
                    return;
                }

                // In a do-while loop, continue jumps to the condition check, which is true here
                // because canceled is non-null.
                continue;
            }

            if (canceled != null) {
                if (current == JsonToken.END_OBJECT) {
                    return;
                }
                // a non-negative key id loops again without reporting the token
                if (keyId >= 0) {
                    continue;
                }
                // Only reachable for a negative keyId: END_ARRAY then ends the loop just as
                // END_OBJECT does.
                if (current == JsonToken.END_ARRAY) {
                    return;
                }
            }

            // Any other token, or any non-field token when tokens() returned null, goes to the
            // failure handler together with a derived key.
            Object[] args = ReflectionAccess.pack(current, endKey);
            Method failHandler = ReflectionAccess.findMethod(727379926753215126L, signature);
            try {
                failHandler.invoke(null, args);
            } catch (InvocationTargetException invocationTargetException) {
                throw sneakyThrow(invocationTargetException.getTargetException());
            }
        } while (canceled != null);
    }

    /**
     * Dispatches one value by its current token. A scalar goes to the visitor's scalar callback
     * with its text, START_OBJECT goes to the object walker, and START_ARRAY goes to the container
     * walker. Any other token is reported by name through a looked-up static Method.
     */
    private static void walkValue(String key, JsonParser parser, JsonVisitor visitor, char signatureHi, char signatureLo, int keyId) throws IOException, IllegalAccessException {
        // Same layout as in invokeWithHandle: keyId supplies the low 32 bits of the signature.
        long signature = (long) signatureHi << 48 | (long) signatureLo << 48 >>> 16 | (long) keyId << 32 >>> 32;
        long registryKey = signature ^ 0x48e6a81ffcf4L;
        long value = signature ^ 0x4591da845e31L;
        long objectSignatureKey = signature ^ 0x2773f1fca9d7L;
    
        Token[] canceled = ActionHost.tokens();
        JsonToken current = parser.currentToken();
        if (canceled != null && current.isScalarValue()) {
            // getText gives the token's textual form for every scalar kind, so numbers, booleans
            // and null all reach the visitor as strings.
            String scalar = parser.getText();
            Object[] scalarArgs = ReflectionAccess.pack((char) (registryKey >>> 48), (char) (registryKey << 16 >>> 48), key, (int) (registryKey << 32 >>> 32), scalar);
            Method scalar1 = ReflectionAccess.findMethod(5757442879681722120L, signature);
            boolean continueIteration;
            try {
                continueIteration = (Boolean) scalar1.invoke(visitor, scalarArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw sneakyThrow(invocationTargetException.getTargetException());
            }
    
            if (continueIteration) {
                // On true, the parser moves past the scalar so the caller sees the next field name
                // or closing token.
                parser.nextToken();
                if (canceled != null) {
                    return;
                }
            }
    
            // Reached when the scalar callback returns false, which ends the walk.
            throw new StopSignal();
        }
    
        // Starts as START_OBJECT and only becomes START_ARRAY when tokens() returned non-null.
        // Without tokens, therefore, a START_OBJECT still reaches the container call below.
        JsonToken containerStart = JsonToken.START_OBJECT;
        if (canceled != null) {
            if (current == JsonToken.START_OBJECT) {
                Object[] objectArgs = ReflectionAccess.pack(key, parser, visitor, value);
                Method objectWalker = ReflectionAccess.findMethod(5757520304546007337L, signature);
                try {
                    objectWalker.invoke(null, objectArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw sneakyThrow(invocationTargetException.getTargetException());
                }
                return;
            }
            containerStart = JsonToken.START_ARRAY;
        }
    
        if (current == containerStart) {
            // objectSignatureKey uses the same XOR constant that walkArray applies to its
            // signature for metaKey. If the container is walkArray, its element calls therefore
            // get this method's own signature back, since XORing twice with one constant cancels
            // out.
            Object[] scalarArgs = ReflectionAccess.pack(key, parser, objectSignatureKey, visitor);
            Method container = ReflectionAccess.findMethod(5699691383153068824L, signature);
            try {
                container.invoke(null, scalarArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw sneakyThrow(invocationTargetException.getTargetException());
            }
    
            if (canceled != null) {
                return;
            }
        }
    
        // Reached for tokens that none of the branches above took. The token's enum name is
        // appended to a decoded prefix to form the message for the reporting Method.
        String tokenName = current.name();
    
        Object[] scalarArgs = ReflectionAccess.pack(decodeString(943835070 - 10074, -943835070 - -17441, (int) signature) + tokenName);
    
        Method scalar1 = ReflectionAccess.findMethod(5699652858165100493L, signature);
        try {
            scalar1.invoke(null, scalarArgs);
        } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
        }
    }

    /**
     * Handles one JSON array whose START_ARRAY is the current token. It asks the visitor whether
     * to enter, then passes each element to a looked-up element walker with a null key, because
     * elements have no names. After that it reports the matching END_ARRAY. Any other current
     * token, or a null result from ActionHost.tokens(), goes to the failure handler.
     */
    private static void walkArray(String key, JsonParser parser, long signature, JsonVisitor visitor) throws IOException, IllegalAccessException {
        long arraySignatureKey = signature ^ 0x38a79ad56da6L;
        long metaKey = signature ^ 0x2773f1fca9d7L;
        long objectSignatureKey = signature ^ 0x6cdea146a058L;
        long closeKey = signature ^ 0x4c19ae9f059bL;

        Token[] canceled = ActionHost.tokens();
        JsonToken current = parser.currentToken();
        if (canceled != null && current == JsonToken.START_ARRAY) {
            Object[] initialArgs = ReflectionAccess.pack(key, arraySignatureKey);
            Method startArray = ReflectionAccess.findMethod(-1815040466164949993L, signature);

            boolean canContinue;
            try {
                canContinue = (Boolean) startArray.invoke(visitor, initialArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw sneakyThrow(invocationTargetException.getTargetException());
            }

            if (canContinue) {
                // The loop condition re-reads the current token on each pass, so each element call
                // must leave the parser past its element or the loop never reaches END_ARRAY. An
                // empty array skips the body at once.
                for (parser.nextToken(); parser.currentToken() != JsonToken.END_ARRAY; ) {
                    Object[] iterationArgs = ReflectionAccess.pack(null, parser, visitor, (char) (metaKey >>> 48), (char) (metaKey << 16 >>> 48), (int) (metaKey << 32 >>> 32));
                    Method arraySignal = ReflectionAccess.findMethod(-1814980941020963907L, signature);
                    try {
                        arraySignal.invoke(null, iterationArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw sneakyThrow(invocationTargetException.getTargetException());
                    }
                }
            } else {
                // Skipping leaves the parser on the matching END_ARRAY, so both branches share the
                // closing check.
                parser.skipChildren();
            }

            current = parser.currentToken();
            // a negative signature leaves the closing token unchecked
            if (signature < 0L) {
                return;
            }

            if (current == JsonToken.END_ARRAY) {
                Object[] args = ReflectionAccess.pack(objectSignatureKey, key);
                Method arrayClosure = ReflectionAccess.findMethod(-1815995876506742759L, signature);
                boolean canReturn;
                try {
                    canReturn = (Boolean) arrayClosure.invoke(visitor, args);
                } catch (InvocationTargetException invocationTargetException) {
                    throw sneakyThrow(invocationTargetException.getTargetException());
                }

                if (!canReturn) {
                    // A false result from the end callback ends the whole walk through StopSignal.
                    throw new StopSignal();
                }

                // Moves past END_ARRAY so the caller resumes on the token after the array.
                parser.nextToken();
                return;
            }
        }

        Object[] failArgs = ReflectionAccess.pack(current, closeKey);
        Method failMethod = ReflectionAccess.findMethod(-1815225707608936895L, signature);
        try {
            failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
        }
    }

    /**
     * Builds a message from a decoded prefix and the token's enum name, then passes it to a static
     * Method looked up with keyHint; keyHint also seeds the string decoding.
     */
    private static void reportToken(JsonToken token, long keyHint) throws IOException, IllegalAccessException {
        String name = token.name();
        Object[] args = ReflectionAccess.pack(decodeString(1730255070 + 29515, 1730255070 + 31556, (int) keyHint) + name);
        Method controlSwitch = ReflectionAccess.findMethod(-2065648673410526335L, keyHint);
        try {
            controlSwitch.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
        }
    }

    /**
     * Turns a message into a thrown JsonWalkException; it never returns normally.
     */
    private static void fail(String message) throws IOException {
        throw new JsonWalkException(message);
    }

    /**
     * Returns the table string chosen by key and seed, decoding it on first use and caching it in
     * decodedStrings. The offset and seed together set two 8-bit starting states for the decoding.
     */
    private static String decodeString(int key, int offset, int seed) {
        // Only the low 16 bits of key XOR seed XOR the constant pick the slot, and the result must
        // be 0 or 1 to fit the two-entry table.
        int keyPart = (key ^ seed ^ 0xffffebfd) & 0xffff;
        if (decodedStrings[keyPart] == null) {
            char[] value = encodedStrings[keyPart].toCharArray();
            // The low byte of the first character selects a fixed value from a 256-entry lookup;
            // the first character is then decoded along with the rest.
            int signature = switch (value[0] & 0xff) {
                case 0 -> 130;
                case 1 -> 195;
                case 2 -> 96;
                case 3 -> 110;
                case 4 -> 28;
                case 5 -> 9;
                case 6 -> 172;
                case 7 -> 60;
                case 8 -> 15;
                case 9 -> 6;
                case 10 -> 198;
                case 11 -> 173;
                case 12 -> 76;
                case 13 -> 181;
                case 14 -> 192;
                case 15 -> 179;
                case 16 -> 26;
                case 17 -> 247;
                case 18 -> 168;
                case 19 -> 73;
                case 20 -> 49;
                case 21 -> 142;
                case 22 -> 213;
                case 23 -> 231;
                case 24 -> 217;
                case 25 -> 27;
                case 26 -> 202;
                case 27 -> 153;
                case 28 -> 128;
                case 29 -> 57;
                case 30 -> 4;
                case 31 -> 32;
                case 32 -> 211;
                case 33 -> 75;
                case 34 -> 83;
                case 35 -> 189;
                case 36 -> 98;
                case 37 -> 102;
                case 38 -> 120;
                case 39 -> 56;
                case 40 -> 131;
                case 41 -> 39;
                case 42 -> 207;
                case 43 -> 14;
                case 44 -> 161;
                case 45 -> 157;
                case 46 -> 111;
                case 47 -> 229;
                case 48 -> 201;
                case 49 -> 159;
                case 50 -> 18;
                case 51 -> 70;
                case 52 -> 141;
                case 53 -> 249;
                case 54 -> 184;
                case 55 -> 208;
                case 56 -> 45;
                case 57 -> 125;
                case 58 -> 117;
                case 59 -> 219;
                case 60 -> 25;
                case 61 -> 129;
                case 62 -> 31;
                case 63 -> 252;
                case 64 -> 124;
                case 65 -> 87;
                case 66 -> 47;
                case 67 -> 220;
                case 68 -> 69;
                case 69 -> 84;
                case 70 -> 22;
                case 71 -> 205;
                case 72 -> 144;
                case 73 -> 206;
                case 74 -> 109;
                case 75 -> 17;
                case 76 -> 89;
                case 77 -> 148;
                case 78 -> 203;
                case 79 -> 188;
                case 80 -> 186;
                case 81 -> 115;
                case 82 -> 71;
                case 83 -> 23;
                case 84 -> 209;
                case 85 -> 215;
                case 86 -> 44;
                case 87 -> 48;
                case 88 -> 90;
                case 89 -> 106;
                case 90 -> 108;
                case 91 -> 36;
                case 92 -> 118;
                case 93 -> 136;
                case 94 -> 126;
                case 95 -> 127;
                case 96 -> 68;
                case 97 -> 20;
                case 98 -> 150;
                case 99 -> 2;
                case 100 -> 5;
                case 101 -> 65;
                case 102 -> 175;
                case 103 -> 3;
                case 104 -> 149;
                case 105 -> 51;
                case 106 -> 11;
                case 107 -> 210;
                case 108 -> 139;
                case 109 -> 114;
                case 110 -> 154;
                case 111 -> 230;
                case 112 -> 227;
                case 113 -> 85;
                case 114 -> 19;
                case 115 -> 59;
                case 116 -> 196;
                case 117 -> 97;
                case 118 -> 225;
                case 119 -> 0;
                case 120 -> 235;
                case 121 -> 178;
                case 122 -> 104;
                case 123 -> 182;
                case 124 -> 100;
                case 125 -> 53;
                case 126 -> 169;
                case 127 -> 37;
                case 128 -> 99;
                case 129 -> 43;
                case 130 -> 146;
                case 131 -> 237;
                case 132 -> 1;
                case 133 -> 55;
                case 134 -> 38;
                case 135 -> 103;
                case 136 -> 13;
                case 137 -> 8;
                case 138 -> 133;
                case 139 -> 92;
                case 140 -> 212;
                case 141 -> 224;
                case 142 -> 180;
                case 143 -> 122;
                case 144 -> 12;
                case 145 -> 251;
                case 146 -> 155;
                case 147 -> 40;
                case 148 -> 165;
                case 149 -> 138;
                case 150 -> 16;
                case 151 -> 240;
                case 152 -> 222;
                case 153 -> 191;
                case 154 -> 199;
                case 155 -> 216;
                case 156 -> 112;
                case 157 -> 204;
                case 158 -> 135;
                case 159 -> 228;
                case 160 -> 190;
                case 161 -> 78;
                case 162 -> 30;
                case 163 -> 86;
                case 164 -> 50;
                case 165 -> 152;
                case 166 -> 226;
                case 167 -> 80;
                case 168 -> 248;
                case 169 -> 218;
                case 170 -> 34;
                case 171 -> 81;
                case 172 -> 91;
                case 173 -> 74;
                case 174 -> 35;
                case 175 -> 94;
                case 176 -> 162;
                case 177 -> 121;
                case 178 -> 176;
                case 179 -> 244;
                case 180 -> 143;
                case 181 -> 29;
                case 182 -> 134;
                case 183 -> 170;
                case 184 -> 246;
                case 185 -> 21;
                case 186 -> 158;
                case 187 -> 66;
                case 188 -> 105;
                case 189 -> 185;
                case 190 -> 145;
                case 191 -> 197;
                case 192 -> 171;
                case 193 -> 63;
                case 194 -> 245;
                case 195 -> 77;
                case 196 -> 119;
                case 197 -> 221;
                case 198 -> 42;
                case 199 -> 163;
                case 200 -> 187;
                case 201 -> 214;
                case 202 -> 236;
                case 203 -> 46;
                case 204 -> 167;
                case 205 -> 113;
                case 206 -> 223;
                case 207 -> 82;
                case 208 -> 174;
                case 209 -> 58;
                case 210 -> 64;
                case 211 -> 164;
                case 212 -> 137;
                case 213 -> 183;
                case 214 -> 79;
                case 215 -> 239;
                case 216 -> 54;
                case 217 -> 156;
                case 218 -> 33;
                case 219 -> 52;
                case 220 -> 61;
                case 221 -> 177;
                case 222 -> 72;
                case 223 -> 107;
                case 224 -> 166;
                case 225 -> 7;
                case 226 -> 200;
                case 227 -> 194;
                case 228 -> 242;
                case 229 -> 24;
                case 230 -> 241;
                case 231 -> 253;
                case 232 -> 123;
                case 233 -> 238;
                case 234 -> 250;
                case 235 -> 140;
                case 236 -> 132;
                case 237 -> 41;
                case 238 -> 243;
                case 239 -> 147;
                case 240 -> 234;
                case 241 -> 10;
                case 242 -> 116;
                case 243 -> 232;
                case 244 -> 255;
                case 245 -> 101;
                case 246 -> 151;
                case 247 -> 160;
                case 248 -> 254;
                case 249 -> 95;
                case 250 -> 193;
                case 251 -> 62;
                case 252 -> 93;
                case 253 -> 67;
                case 254 -> 233;
                default -> 88;
            };

            // The two states come from the low and the second byte of offset XOR seed, each
            // reduced by the lookup value modulo 256. For example, bytes 0x34 and 0x12 with a
            // lookup value of 0x40 give high 0x34 − 0x40 + 256 = 244 and low 0x12 − 0x40 + 256 =
            // 210.
            int high = ((offset ^ seed) & 0xff) - signature;
            if (high < 0) high += 256;
            int low = (((offset ^ seed) & 0xffff) >>> 8) - signature;
            if (low < 0) low += 256;
            int i = 0;
            while (i < value.length) {
                // Even positions use high and odd positions use low, so two independent key
                // streams are interleaved across the characters.
                if (i % 2 == 0) {
                    value[i] = (char) (value[i] ^ high);
                    // The next state mixes the decoded character with the previous state rotated
                    // right by three bits within 8 bits. For example, state 0x01 becomes 0x20
                    // before the XOR.
                    high = ((value[i] ^ (high >>> 3 | high << 5)) & 0xff);
                } else {
                    value[i] = (char) (value[i] ^ low);
                    low = ((value[i] ^ (low >>> 3 | low << 5)) & 0xff);
                }
                i += 1;
            }
            // Interned and cached, so later calls with the same slot return the same instance
            // without decoding again.
            decodedStrings[keyPart] = new String(value).intern();
        }

        return decodedStrings[keyPart];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original throwable is
        // thrown unchanged; callers can therefore pass on checked exceptions that their throws
        // clauses do not declare.
        throw (T) thrown;
    }
}
