/*
 * Turns a DOM NodeList of child nodes into an immutable record of four strings and a list. parse
 * walks the nodes once and compares each element's tag name, ignoring case, with strings produced
 * by decode. On a match it calls a method looked up through ReflectionTable.findMethod, with
 * arguments packed by ReflectionTable, and keeps the result in one of five local variables; it
 * then checks them and calls the private constructor. The public getters also read fields through
 * ReflectionTable, using a constant plus a key the caller supplies. ControlFlags.current() and the
 * sign of the key choose branches throughout, and failures are rethrown unchanged through
 * sneakyThrow.
 */
package com.jetbrains.config.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse because the constructor is private. Every field is final and
 * entries is wrapped as an unmodifiable view, so nothing in this class changes an instance after
 * construction.
 */
public class ProjectConfig {
    /**
     * Set in parse from the reflective call made for the first tag comparison. Each later matching
     * element overwrites the earlier value, so the last match wins.
     */
    private final String name;

    /**
     * Filled by the second tag comparison in parse, with the same last-match-wins rule. On the
     * main path (positive key, non-zero flag), parse throws instead of building an instance while
     * this is null.
     */
    private final String type;

    /**
     * Comes from the third tag comparison in parse. Like the other strings, it is checked for null
     * after the node scan and before the constructor runs.
     */
    private final String description;

    /**
     * Comes from the fourth tag comparison in parse, and it is the value tested last before the
     * constructor is called.
     */
    private final String location;

    /**
     * Either the empty ArrayList that parse starts with or the List returned by the reflective
     * call for the fifth tag match. It is raw-typed in parse, so its element type is not checked
     * at compile time.
     */
    private final List<ConfigItem> entries;

    /**
     * Only parse calls this. Collections.unmodifiableList throws NullPointerException for a null
     * list, so entries must be non-null. The view blocks add, remove and set through this object
     * but still reflects changes made to the list passed in.
     */
    private ProjectConfig(String name, String type, String description, String location, List<ConfigItem> entries) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.location = location;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Returns whichever field ReflectionTable.findField resolves for this constant together with
     * the caller's key, read from this instance. The method name alone does not fix which field
     * that is.
     */
    public String getLocation(long key) {
        try {
            // The cast to String throws ClassCastException if the resolved field holds something
            // else. That exception, and any exception from findField or Field.get, lands in the
            // catch below.
            return (String) ReflectionTable.findField(3718768643874836242L, key).get(this);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same Throwable object without wrapping it, so checked
            // reflection exceptions reach the caller although no throws clause is declared. The
            // leading throw only lets the compiler accept that nothing follows the catch.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Packs the three arguments into one long key: high fills bits 48 to 63, middle fills bits 32
     * to 47, and low fills bits 0 to 31. For example, high 0x0001, middle 0x0002 and low -1 give
     * 0x00010002FFFFFFFF, because the shift left by 32 followed by the unsigned shift right by 32
     * drops the sign extension of the int.
     */
    public String getDescription(char high, char middle, int low) {
        try {
            // Shift operators bind tighter than |, and chars widen to non-negative longs. So
            // middle << 48 >>> 16 is exactly middle moved to bit 32, with nothing spilling into
            // high's bits.
            return (String) ReflectionTable.findField(-3965933692373906581L,
                    (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // The runtime flag and the sign of the key select between the regular and the fallback paths.
    private static List parseEntries(NodeList nodes, long key) {
        // Collects one item per qualifying child element into a fresh ArrayList and returns it. On
        // the main path an element qualifies when three things hold: its tag matches a decoded
        // name, its first decoded attribute is null, empty or parses as true, and two further
        // attribute reads are non-null. Non-Element nodes and mismatches are stepped over, and an
        // empty NodeList yields an empty list.
        int flag = ControlFlags.current();
        List<ConfigItem> entries = new ArrayList<>();
        int index = 0;
        while (index < nodes.getLength()) {
            Node node = nodes.item(index);
            int state;
            // The nested labels act as forward jumps. break next leaves the per-element work and
            // falls to the index increment. break stay jumps past the increment and reloads state
            // from the flag. break recheck goes straight to the exit test with state as already
            // set.
            recheck:
            {
                stay:
                {
                    next:
                    {
                        int current = flag;
                        // With a non-negative key the flag only gates the type test, and current
                        // becomes 1 for an Element and 0 otherwise. With a negative key the raw
                        // flag value goes on to the check below.
                        if (key >= 0L) {
                            if (current == 0) {
                                break stay;
                            }
                            // Text, comment and other non-Element nodes produce 0 here and are
                            // skipped through break next, which still advances the index.
                            current = node instanceof Element ? 1 : 0;
                        }
                        if (current == 0) {
                            break next;
                        }
                        // The cast is reached only when current is non-zero, which on the
                        // positive-key path means the instanceof test passed.
                        Element element = (Element) node;
                        current = flag;
                        if (key > 0L) {
                            if (current == 0) {
                                break stay;
                            }
                            // The tag comparison ignores case. (int) key passes only the low 32
                            // bits of the long key, so two keys that differ only in their upper
                            // bits pick the same decoded string.
                            current = decode(-452322570 - -(char) -592, -452191500 + -(char) -11647, (int) key)
                                    .equalsIgnoreCase(element.getTagName()) ? 1 : 0;
                        }
                        if (current == 0) {
                            break next;
                        }
                        // Under the DOM contract, getAttribute returns an empty string rather than
                        // null when the attribute is absent, so absence reaches the empty-string
                        // branch below.
                        String attribute = element.getAttribute(decode(-452322570 - -(char) -591,
                                -452191500 + -(char) -20666, (int) key));
                        String value;
                        valueRead:
                        {
                            fallback:
                            {
                                // value starts as this attribute. It is replaced by a second
                                // attribute read unless the element is skipped or the flag or key
                                // sends control out of valueRead first.
                                value = attribute;
                                if (flag == 0) {
                                    break valueRead;
                                }
                                if (value == null) {
                                    break fallback;
                                }
                                // When value is non-null, a zero flag or non-positive key leaves
                                // value as the raw first attribute and skips the second read
                                // entirely.
                                if (flag == 0 || key <= 0L) {
                                    break valueRead;
                                }
                                // Empty means the attribute was not set, and that case falls
                                // through to the second attribute read rather than skipping the
                                // element.
                                if (value.isEmpty()) {
                                    break fallback;
                                }
                                if (flag == 0 || key <= 0L) {
                                    break valueRead;
                                }
                                // a set attribute that is not "true" skips the element
                                if (!Boolean.parseBoolean(value) && flag != 0) {
                                    break next;
                                }
                            }
                            // Reached when the first attribute is null, empty, or parses as true.
                            // Boolean.parseBoolean ignores case, so TRUE and True also lead here,
                            // while any other text such as yes has already skipped the element.
                            value = element.getAttribute(decode(-452322570 - -(char) -594, 452191500 + (char) -12298,
                                    (int) key));
                        }
                        // Read for every element that reaches this point, whichever branch set
                        // value.
                        String requiredAttribute = element.getAttribute(decode(-452322570 - -(char) -593,
                                -452191500 + -(char) -5544, (int) key));
                        // state is loaded here so that the exit for a non-positive key reaches the
                        // loop test holding the flag value.
                        state = flag;
                        if (key <= 0L) {
                            break recheck;
                        }
                        if (state == 0) {
                            break stay;
                        }
                        // If either attribute is null, the element is skipped without adding
                        // anything.
                        if (value == null || requiredAttribute == null) {
                            break next;
                        }
                        // The argument order is value, then two further attributes read by decoded
                        // name, then requiredAttribute. Swapping them changes which attribute
                        // lands in each ConfigItem parameter.
                        entries.add(new ConfigItem(value,
                                element.getAttribute(decode(-452322570 - -(char) -596, -452191500 + -(char) -15181,
                                        (int) key)),
                                element.getAttribute(decode(-452322570 - -(char) -595, -452191500 + -(char) -622,
                                        (int) key)), requiredAttribute));
                    }
                    // Both break next and a completed add arrive here, so each element examined on
                    // the main path moves the scan forward by one.
                    index++;
                }
                state = flag;
            }
            // A zero state ends the scan early and returns whatever has been collected so far.
            if (state == 0) {
                break;
            }
        }
        // Returns the ArrayList itself, still mutable, typed as a raw List.
        return entries;
    }

    /**
     * Same pattern as getLocation with its own constant: the key takes part in choosing the field,
     * the cast requires a String, and any failure is rethrown as is.
     */
    public String getType(long key) {
        try {
            return (String) ReflectionTable.findField(5623805937439353877L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the trimmed node value of the element's first child. With a non-zero flag, an
     * element with no children gives null. A first child that is itself an element also gives
     * null, since DOM elements have a null node value. Only the first child is read, so text split
     * by a comment or nested element returns just the leading piece.
     */
    private static String readText(long key, Element element) {
        int flag = ControlFlags.current();
        Node firstChild = element.getFirstChild();
        String value;
        if (flag != 0 && firstChild == null) {
            value = null;
        } else {
            value = firstChild.getNodeValue();
        }
        // With a zero flag the value is returned untrimmed.
        if (flag == 0) {
            return value;
        }
        // trim removes leading and trailing characters up to U+0020, so surrounding newlines and
        // indentation from pretty-printed XML do not reach the caller. A null value stays null.
        return value != null ? value.trim() : null;
    }

    /**
     * Holds the fifteen strings produced by the static initializer, in the order they were read.
     * decode transforms an entry the first time its slot is requested.
     */
    private static final String[] encodedStrings;

    /**
     * Per-slot cache of decode results, the same length as encodedStrings. A null slot means the
     * value is not yet computed; once filled, the slot is returned on every later call with that
     * index.
     */
    private static final String[] decodedStrings;

    static {
        // Fills a 15-slot array from two character sources, each read as length-prefixed chunks.
        // The first chunk length of each source is given in code, and after each chunk the next
        // character, if there is one, holds the next chunk's length. Each chunk is XORed character
        // by character and stored in the next slot, so the two sources together must supply at
        // most fifteen chunks.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // '\b' is char 8, so the first chunk of the first source is eight characters long.
        char chunkLength = '\b';
        // position starts at -1 because each chunk read first increments it, stepping over the
        // length character before the substring is taken.
        int position = -1;
        outer:
        while (true) {
            // 32 is the XOR base for chunks of the first source; the second source switches to
            // 100.
            int key = 32;
            position++;
            // substring throws StringIndexOutOfBoundsException if a chunk length runs past the end
            // of the source, so each length character must agree with the data after it.
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // The do-while transforms at least one character, so every chunk must be non-empty
                // or chars[0] would be out of bounds.
                do {
                    int mask;
                    // The mask cycles with period seven over the character index. Positions 0 to 6
                    // use 125, 20, 33, 111, 115, 50 and 111, and position 7 starts again at 125.
                    switch (index % 7) {
                        case 0:
                            mask = 125;
                            break;
                        case 1:
                            mask = 20;
                            break;
                        case 2:
                            mask = 33;
                            break;
                        case 3:
                            mask = 111;
                            break;
                        case 4:
                            mask = 115;
                            break;
                        case 5:
                            mask = 50;
                            break;
                        default:
                            mask = 111;
                            break;
                    }
                    // Each character is XORed with key ^ mask. For example, with key 32 at
                    // position 3 the mask is 111, and 32 ^ 111 = 79, so that character is XORed
                    // with 79. Applying the same XOR again restores the input.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // intern makes equal results share one String instance.
                String value = new String(chars).intern();
                // mode -1 marks chunks of the first source and mode 0 marks those of the second.
                // Only the last chunk of the second source ends the initializer.
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        // Advancing by chunkLength lands on the next length character. If that
                        // index is inside the source, its char value becomes the next chunk
                        // length.
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        // Both arrays are assigned only here, after every chunk has been stored.
                        // So encodedStrings is complete and the cache starts with every slot null.
                        encodedStrings = decoded;
                        decodedStrings = new String[15];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        // The first source is used up, so reading moves to the second. '%' is char
                        // 37, the length of its first chunk, and position resets to -1 for the
                        // same increment-before-read step.
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '%';
                        position = -1;
                        break;
                }
                // Every chunk from the second source uses 100 as the XOR base, so at positions 0
                // and 7 the XOR value is 100 ^ 125 = 25.
                key = 100;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }

    /**
     * Maps id and key to a slot, then on first use transforms the stored string with a byte stream
     * seeded from salt and key, and caches the result. Later calls for the same slot return the
     * cached String even if salt or key differ, so the first call for a slot fixes its value.
     */
    private static String decode(int id, int salt, int key) {
        // Only the low 16 bits of id ^ key ^ 0x231b pick the slot, and the result must fall in 0
        // to 14 or the array access throws ArrayIndexOutOfBoundsException. For example, if the low
        // 16 bits of id ^ key are 0x231e, then 0x231e ^ 0x231b gives slot 5.
        int index = (id ^ key ^ 0x231b) & 0xffff;
        if (decodedStrings[index] == null) {
            // toCharArray copies, so the stored encoded string stays intact while the copy is
            // transformed.
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded character selects one of 256 shift values from
            // this table. The byte is taken before the loop below rewrites that character.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 58;
                    break;
                case 1:
                    shift = 249;
                    break;
                case 2:
                    shift = 94;
                    break;
                case 3:
                    shift = 131;
                    break;
                case 4:
                    shift = 179;
                    break;
                case 5:
                    shift = 82;
                    break;
                case 6:
                    shift = 255;
                    break;
                case 7:
                    shift = 8;
                    break;
                case 8:
                    shift = 155;
                    break;
                case 9:
                    shift = 120;
                    break;
                case 10:
                    shift = 12;
                    break;
                case 11:
                    shift = 229;
                    break;
                case 12:
                    shift = 6;
                    break;
                case 13:
                    shift = 166;
                    break;
                case 14:
                    shift = 30;
                    break;
                case 15:
                    shift = 177;
                    break;
                case 16:
                    shift = 49;
                    break;
                case 17:
                    shift = 38;
                    break;
                case 18:
                    shift = 205;
                    break;
                case 19:
                    shift = 134;
                    break;
                case 20:
                    shift = 19;
                    break;
                case 21:
                    shift = 175;
                    break;
                case 22:
                    shift = 113;
                    break;
                case 23:
                    shift = 151;
                    break;
                case 24:
                    shift = 224;
                    break;
                case 25:
                    shift = 101;
                    break;
                case 26:
                    shift = 147;
                    break;
                case 27:
                    shift = 156;
                    break;
                case 28:
                    shift = 46;
                    break;
                case 29:
                    shift = 231;
                    break;
                case 30:
                    shift = 141;
                    break;
                case 31:
                    shift = 184;
                    break;
                case 32:
                    shift = 210;
                    break;
                case 33:
                    shift = 215;
                    break;
                case 34:
                    shift = 69;
                    break;
                case 35:
                    shift = 133;
                    break;
                case 36:
                    shift = 31;
                    break;
                case 37:
                    shift = 230;
                    break;
                case 38:
                    shift = 228;
                    break;
                case 39:
                    shift = 253;
                    break;
                case 40:
                    shift = 103;
                    break;
                case 41:
                    shift = 146;
                    break;
                case 42:
                    shift = 145;
                    break;
                case 43:
                    shift = 126;
                    break;
                case 44:
                    shift = 161;
                    break;
                case 45:
                    shift = 11;
                    break;
                case 46:
                    shift = 140;
                    break;
                case 47:
                    shift = 99;
                    break;
                case 48:
                    shift = 123;
                    break;
                case 49:
                    shift = 116;
                    break;
                case 50:
                    shift = 102;
                    break;
                case 51:
                    shift = 216;
                    break;
                case 52:
                    shift = 96;
                    break;
                case 53:
                    shift = 83;
                    break;
                case 54:
                    shift = 194;
                    break;
                case 55:
                    shift = 124;
                    break;
                case 56:
                    shift = 56;
                    break;
                case 57:
                    shift = 152;
                    break;
                case 58:
                    shift = 238;
                    break;
                case 59:
                    shift = 42;
                    break;
                case 60:
                    shift = 74;
                    break;
                case 61:
                    shift = 109;
                    break;
                case 62:
                    shift = 170;
                    break;
                case 63:
                    shift = 254;
                    break;
                case 64:
                    shift = 119;
                    break;
                case 65:
                    shift = 247;
                    break;
                case 66:
                    shift = 192;
                    break;
                case 67:
                    shift = 162;
                    break;
                case 68:
                    shift = 190;
                    break;
                case 69:
                    shift = 128;
                    break;
                case 70:
                    shift = 98;
                    break;
                case 71:
                    shift = 180;
                    break;
                case 72:
                    shift = 34;
                    break;
                case 73:
                    shift = 43;
                    break;
                case 74:
                    shift = 47;
                    break;
                case 75:
                    shift = 132;
                    break;
                case 76:
                    shift = 70;
                    break;
                case 77:
                    shift = 77;
                    break;
                case 78:
                    shift = 48;
                    break;
                case 79:
                    shift = 57;
                    break;
                case 80:
                    shift = 87;
                    break;
                case 81:
                    shift = 198;
                    break;
                case 82:
                    shift = 104;
                    break;
                case 83:
                    shift = 136;
                    break;
                case 84:
                    shift = 159;
                    break;
                case 85:
                    shift = 193;
                    break;
                case 86:
                    shift = 64;
                    break;
                case 87:
                    shift = 125;
                    break;
                case 88:
                    shift = 59;
                    break;
                case 89:
                    shift = 149;
                    break;
                case 90:
                    shift = 18;
                    break;
                case 91:
                    shift = 4;
                    break;
                case 92:
                    shift = 3;
                    break;
                case 93:
                    shift = 95;
                    break;
                case 94:
                    shift = 251;
                    break;
                case 95:
                    shift = 153;
                    break;
                case 96:
                    shift = 160;
                    break;
                case 97:
                    shift = 15;
                    break;
                case 98:
                    shift = 171;
                    break;
                case 99:
                    shift = 105;
                    break;
                case 100:
                    shift = 200;
                    break;
                case 101:
                    shift = 232;
                    break;
                case 102:
                    shift = 16;
                    break;
                case 103:
                    shift = 195;
                    break;
                case 104:
                    shift = 107;
                    break;
                case 105:
                    shift = 187;
                    break;
                case 106:
                    shift = 22;
                    break;
                case 107:
                    shift = 2;
                    break;
                case 108:
                    shift = 67;
                    break;
                case 109:
                    shift = 212;
                    break;
                case 110:
                    shift = 211;
                    break;
                case 111:
                    shift = 10;
                    break;
                case 112:
                    shift = 108;
                    break;
                case 113:
                    shift = 233;
                    break;
                case 114:
                    shift = 174;
                    break;
                case 115:
                    shift = 199;
                    break;
                case 116:
                    shift = 242;
                    break;
                case 117:
                    shift = 52;
                    break;
                case 118:
                    shift = 167;
                    break;
                case 119:
                    shift = 51;
                    break;
                case 120:
                    shift = 227;
                    break;
                case 121:
                    shift = 157;
                    break;
                case 122:
                    shift = 86;
                    break;
                case 123:
                    shift = 217;
                    break;
                case 124:
                    shift = 208;
                    break;
                case 125:
                    shift = 29;
                    break;
                case 126:
                    shift = 176;
                    break;
                case 127:
                    shift = 186;
                    break;
                case 128:
                    shift = 17;
                    break;
                case 129:
                    shift = 91;
                    break;
                case 130:
                    shift = 183;
                    break;
                case 131:
                    shift = 130;
                    break;
                case 132:
                    shift = 158;
                    break;
                case 133:
                    shift = 5;
                    break;
                case 134:
                    shift = 90;
                    break;
                case 135:
                    shift = 85;
                    break;
                case 136:
                    shift = 97;
                    break;
                case 137:
                    shift = 218;
                    break;
                case 138:
                    shift = 154;
                    break;
                case 139:
                    shift = 143;
                    break;
                case 140:
                    shift = 168;
                    break;
                case 141:
                    shift = 61;
                    break;
                case 142:
                    shift = 92;
                    break;
                case 143:
                    shift = 137;
                    break;
                case 144:
                    shift = 106;
                    break;
                case 145:
                    shift = 111;
                    break;
                case 146:
                    shift = 189;
                    break;
                case 147:
                    shift = 114;
                    break;
                case 148:
                    shift = 164;
                    break;
                case 149:
                    shift = 188;
                    break;
                case 150:
                    shift = 209;
                    break;
                case 151:
                    shift = 191;
                    break;
                case 152:
                    shift = 44;
                    break;
                case 153:
                    shift = 63;
                    break;
                case 154:
                    shift = 185;
                    break;
                case 155:
                    shift = 165;
                    break;
                case 156:
                    shift = 1;
                    break;
                case 157:
                    shift = 37;
                    break;
                case 158:
                    shift = 26;
                    break;
                case 159:
                    shift = 235;
                    break;
                case 160:
                    shift = 53;
                    break;
                case 161:
                    shift = 60;
                    break;
                case 162:
                    shift = 112;
                    break;
                case 163:
                    shift = 93;
                    break;
                case 164:
                    shift = 220;
                    break;
                case 165:
                    shift = 163;
                    break;
                case 166:
                    shift = 118;
                    break;
                case 167:
                    shift = 204;
                    break;
                case 168:
                    shift = 239;
                    break;
                case 169:
                    shift = 21;
                    break;
                case 170:
                    shift = 89;
                    break;
                case 171:
                    shift = 244;
                    break;
                case 172:
                    shift = 75;
                    break;
                case 173:
                    shift = 138;
                    break;
                case 174:
                    shift = 129;
                    break;
                case 175:
                    shift = 80;
                    break;
                case 176:
                    shift = 144;
                    break;
                case 177:
                    shift = 14;
                    break;
                case 178:
                    shift = 127;
                    break;
                case 179:
                    shift = 196;
                    break;
                case 180:
                    shift = 45;
                    break;
                case 181:
                    shift = 9;
                    break;
                case 182:
                    shift = 148;
                    break;
                case 183:
                    shift = 36;
                    break;
                case 184:
                    shift = 23;
                    break;
                case 185:
                    shift = 250;
                    break;
                case 186:
                    shift = 222;
                    break;
                case 187:
                    shift = 68;
                    break;
                case 188:
                    shift = 182;
                    break;
                case 189:
                    shift = 76;
                    break;
                case 190:
                    shift = 41;
                    break;
                case 191:
                    shift = 50;
                    break;
                case 192:
                    shift = 24;
                    break;
                case 193:
                    shift = 20;
                    break;
                case 194:
                    shift = 139;
                    break;
                case 195:
                    shift = 88;
                    break;
                case 196:
                    shift = 40;
                    break;
                case 197:
                    shift = 55;
                    break;
                case 198:
                    shift = 62;
                    break;
                case 199:
                    shift = 28;
                    break;
                case 200:
                    shift = 7;
                    break;
                case 201:
                    shift = 66;
                    break;
                case 202:
                    shift = 223;
                    break;
                case 203:
                    shift = 25;
                    break;
                case 204:
                    shift = 178;
                    break;
                case 205:
                    shift = 39;
                    break;
                case 206:
                    shift = 84;
                    break;
                case 207:
                    shift = 219;
                    break;
                case 208:
                    shift = 122;
                    break;
                case 209:
                    shift = 173;
                    break;
                case 210:
                    shift = 203;
                    break;
                case 211:
                    shift = 79;
                    break;
                case 212:
                    shift = 226;
                    break;
                case 213:
                    shift = 0;
                    break;
                case 214:
                    shift = 54;
                    break;
                case 215:
                    shift = 206;
                    break;
                case 216:
                    shift = 13;
                    break;
                case 217:
                    shift = 252;
                    break;
                case 218:
                    shift = 115;
                    break;
                case 219:
                    shift = 225;
                    break;
                case 220:
                    shift = 73;
                    break;
                case 221:
                    shift = 243;
                    break;
                case 222:
                    shift = 121;
                    break;
                case 223:
                    shift = 201;
                    break;
                case 224:
                    shift = 221;
                    break;
                case 225:
                    shift = 172;
                    break;
                case 226:
                    shift = 245;
                    break;
                case 227:
                    shift = 207;
                    break;
                case 228:
                    shift = 32;
                    break;
                case 229:
                    shift = 35;
                    break;
                case 230:
                    shift = 169;
                    break;
                case 231:
                    shift = 248;
                    break;
                case 232:
                    shift = 241;
                    break;
                case 233:
                    shift = 81;
                    break;
                case 234:
                    shift = 213;
                    break;
                case 235:
                    shift = 246;
                    break;
                case 236:
                    shift = 117;
                    break;
                case 237:
                    shift = 142;
                    break;
                case 238:
                    shift = 71;
                    break;
                case 239:
                    shift = 72;
                    break;
                case 240:
                    shift = 33;
                    break;
                case 241:
                    shift = 65;
                    break;
                case 242:
                    shift = 27;
                    break;
                case 243:
                    shift = 197;
                    break;
                case 244:
                    shift = 135;
                    break;
                case 245:
                    shift = 237;
                    break;
                case 246:
                    shift = 150;
                    break;
                case 247:
                    shift = 236;
                    break;
                case 248:
                    shift = 78;
                    break;
                case 249:
                    shift = 240;
                    break;
                case 250:
                    shift = 181;
                    break;
                case 251:
                    shift = 110;
                    break;
                case 252:
                    shift = 100;
                    break;
                case 253:
                    shift = 202;
                    break;
                case 254:
                    shift = 214;
                    break;
                default:
                    shift = 234;
                    break;
            }
            int mix;
            // mix is salt ^ key, and low is its bottom byte minus shift, wrapped into 0 to 255.
            // For example, a bottom byte of 16 with shift 58 gives -42, and adding 256 yields 214.
            int low = ((mix = salt ^ key) & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            // high is bits 8 to 15 of mix minus the same shift, wrapped the same way. Masking with
            // 0xffff before the shift keeps higher bits out.
            int high = ((mix & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            // Even positions use the low running byte and odd positions use the high one, so the
            // two streams advance independently.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ low);
                    // The running byte is rotated right by three within eight bits and XORed with
                    // the character just produced, so each output depends on all earlier ones in
                    // its stream; for example, low 1 rotates to 32 before the XOR. The final mask
                    // keeps it a byte even when chars exceed 255.
                    low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning and caching happen together, and the slot stays non-null from now on.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws thrown unchanged while letting callers avoid declaring checked exceptions. At each
     * call site T is inferred as RuntimeException, and the cast to T is erased at run time, so no
     * ClassCastException occurs. It never returns normally; the RuntimeException return type
     * exists so callers can write throw sneakyThrow(...) and satisfy the compiler's return checks.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Same key packing as getDescription, with its own constant. The result is cast to a raw List,
     * and any failure comes back through sneakyThrow unchanged.
     */
    public List getEntries(char high, char middle, int low) {
        try {
            return (List) ReflectionTable.findField(4599791535175080936L,
                    (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the single-long-key form like getType and getLocation. The constant differs, and the
     * caller's key is passed to findField untouched.
     */
    public String getName(long key) {
        try {
            return (String) ReflectionTable.findField(1820669479028140389L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Scans nodes once, storing reflective-call results for matching elements, then checks the
     * four strings and builds the instance. On the main path a non-Element node is skipped. An
     * element is compared against up to five decoded tag strings in a fixed order and handled by
     * the first one that matches. After the scan, a null among the four strings throws an
     * Exception whose message comes from decode.
     */
    public static ProjectConfig parse(long key, NodeList nodes) throws Exception {
        try {
            // Two derived keys are handed onward: textKey to each string-producing call and
            // entriesKey to the list call. For example, key 1 gives textKey 0x62ed4a0801bb,
            // because XOR with 1 flips only the lowest bit.
            long textKey = key ^ 0x62ed4a0801baL;
            long entriesKey = key ^ 0x2ff0e1c8e0ffL;
            String name = null;
            int flag = ControlFlags.current();
            String type = null;
            String description = null;
            String location = null;
            // This raw ArrayList is the result when no element matches the fifth tag; a reflective
            // call may replace it with any List.
            List entries = new ArrayList();
            int index = 0;
            // Each pass either handles one node and continues, or, once index reaches the length,
            // falls through to the null checks that end in a return or a throw. The labeled blocks
            // below are forward jumps.
            while (true) {
                String current;
                int state;
                checks:
                {
                    typeCheck:
                    {
                        nameChecked:
                        {
                            if (index < nodes.getLength()) {
                                Node node = nodes.item(index);
                                int nodeState;
                                scan:
                                {
                                    advance:
                                    {
                                        nodeState = flag;
                                        // With a positive key the flag is read again. A zero flag
                                        // jumps past the name check into the later null checks,
                                        // skipping any remaining nodes.
                                        if (key > 0L) {
                                            if (nodeState == 0) {
                                                break nameChecked;
                                            }
                                            nodeState = flag;
                                        }
                                        if (key <= 0L) {
                                            break scan;
                                        }
                                        if (nodeState == 0) {
                                            break advance;
                                        }
                                        // Non-Element nodes advance the index and leave through
                                        // break advance, which reaches the continue below when the
                                        // flag is non-zero.
                                        if (!(node instanceof Element)) {
                                            index++;
                                            break advance;
                                        }
                                        Element element = (Element) node;
                                        String tagName = element.getTagName();
                                        int matched;
                                        int guard;
                                        nameDone:
                                        {
                                            nameTag:
                                            {
                                                nameMiss:
                                                {
                                                    // This is the first comparison. Its outcome in
                                                    // matched, together with the flag copy in guard,
                                                    // decides whether this element is handled here or
                                                    // passed on to the next comparison.
                                                    matched = decode(79952700 - 733, -79952700 - -5581,
                                                            (int) key).equalsIgnoreCase(tagName) ? 1 : 0;
                                                    guard = flag;
                                                    if (key <= 0L) {
                                                        break nameDone;
                                                    }
                                                    if (guard == 0) {
                                                        break nameTag;
                                                    }
                                                    if (matched == 0) {
                                                        break nameMiss;
                                                    }
                                                    // Arguments are packed from textKey and the element,
                                                    // and findMethod is called again on every match.
                                                    // invoke gets null as the receiver, so the looked-up
                                                    // method must be static.
                                                    Object[] arguments = ReflectionTable.packElementArguments(textKey, element);
                                                    Method method = ReflectionTable.findMethod(-2439174642982053734L, key);
                                                    try {
                                                        name = (String) method.invoke(null, arguments);
                                                    } catch (InvocationTargetException e) {
                                                        // Unwrapping InvocationTargetException rethrows the
                                                        // exception the invoked method itself raised, which
                                                        // the outer catch then passes on unchanged.
                                                        throw e.getTargetException();
                                                    }
                                                    matched = flag;
                                                    if (key <= 0L) {
                                                        break nameTag;
                                                    }
                                                    if (matched != 0) {
                                                        // A handled element increments the index here, and
                                                        // break advance skips the later comparisons, so one
                                                        // element never fills two values.
                                                        index++;
                                                        break advance;
                                                    }
                                                }
                                                // Computed only when the first comparison failed,
                                                // this prepares matched for the second comparison in
                                                // the next block.
                                                matched = decode(79952700 - 734, -79952700 - -16020,
                                                        (int) key).equalsIgnoreCase(tagName) ? 1 : 0;
                                            }
                                            guard = flag;
                                        }
                                        typeDone:
                                        {
                                            typeTag:
                                            {
                                                typeMiss:
                                                {
                                                    // On the main path, a match here fills the second
                                                    // string and ends handling of the element; otherwise
                                                    // the next comparison is prepared at the end of
                                                    // typeMiss.
                                                    if (key < 0L) {
                                                        break typeDone;
                                                    }
                                                    if (guard == 0) {
                                                        break typeTag;
                                                    }
                                                    if (matched == 0) {
                                                        break typeMiss;
                                                    }
                                                    Object[] arguments = ReflectionTable.packElementArguments(textKey, element);
                                                    Method method = ReflectionTable.findMethod(-2439174642982053734L, key);
                                                    try {
                                                        type = (String) method.invoke(null, arguments);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    matched = flag;
                                                    if (key < 0L) {
                                                        break typeTag;
                                                    }
                                                    if (matched != 0) {
                                                        index++;
                                                        break advance;
                                                    }
                                                }
                                                // The third comparison is evaluated only after the
                                                // second one missed.
                                                matched = decode(79952700 - 747, 79952700 - 21128, (int) key)
                                                        .equalsIgnoreCase(tagName) ? 1 : 0;
                                            }
                                            guard = flag;
                                        }
                                        descriptionDone:
                                        {
                                            descriptionTag:
                                            {
                                                descriptionMiss:
                                                {
                                                    if (key < 0L) {
                                                        break descriptionDone;
                                                    }
                                                    if (guard == 0) {
                                                        break descriptionTag;
                                                    }
                                                    if (matched == 0) {
                                                        break descriptionMiss;
                                                    }
                                                    Object[] arguments = ReflectionTable.packElementArguments(textKey, element);
                                                    Method method = ReflectionTable.findMethod(-2439174642982053734L, key);
                                                    try {
                                                        description = (String) method.invoke(null, arguments);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    matched = flag;
                                                    if (key <= 0L) {
                                                        break descriptionTag;
                                                    }
                                                    if (matched != 0) {
                                                        index++;
                                                        break advance;
                                                    }
                                                }
                                                // The fourth comparison is evaluated after the third
                                                // one missed.
                                                matched = decode(79952700 - 748, 79952700 - 3812, (int) key)
                                                        .equalsIgnoreCase(tagName) ? 1 : 0;
                                            }
                                            guard = flag;
                                        }
                                        locationDone:
                                        {
                                            locationMiss:
                                            {
                                                if (guard == 0) {
                                                    break locationDone;
                                                }
                                                if (matched == 0) {
                                                    break locationMiss;
                                                }
                                                Object[] arguments = ReflectionTable.packElementArguments(textKey, element);
                                                Method method = ReflectionTable.findMethod(-2439174642982053734L, key);
                                                try {
                                                    location = (String) method.invoke(null, arguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                matched = flag;
                                                if (key < 0L) {
                                                    break locationDone;
                                                }
                                                if (matched != 0) {
                                                    index++;
                                                    break advance;
                                                }
                                            }
                                            // This is the fifth comparison; a match here is
                                            // handled differently from the four before it.
                                            matched = decode(79952700 - 745, 79952700 - 22689, (int) key)
                                                    .equalsIgnoreCase(tagName) ? 1 : 0;
                                        }
                                        if (matched != 0) {
                                            // For the fifth tag, the element's child nodes, not
                                            // the element itself, are packed with entriesKey, and
                                            // the invoked method's List replaces entries. A later
                                            // matching element would replace it again.
                                            Object[] arguments = ReflectionTable.packNodeListArguments(element.getChildNodes(),
                                                    entriesKey);
                                            Method method = ReflectionTable.findMethod(-2439114829012704416L, key);
                                            try {
                                                entries = (List) method.invoke(null, arguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        // Reached whether or not the fifth comparison matched, so
                                        // unmatched elements are stepped over too.
                                        index++;
                                    }
                                    nodeState = flag;
                                }
                                // A non-zero flag starts the next pass. With a zero flag, control
                                // drops to the post-scan checks below.
                                if (nodeState != 0) {
                                    continue;
                                }
                            }
                            // From here the checks run in the order name, type, description,
                            // location, each loaded into current and tested for null. On the main
                            // path, the first null one throws.
                            current = name;
                            state = flag;
                            // The two tests reduce to key <= 0, which skips the name check.
                            if (key <= 0L || key < 0L) {
                                break checks;
                            }
                            if (state == 0) {
                                break typeCheck;
                            }
                            if (current != null) {
                                break nameChecked;
                            }
                            // Thrown when the first string is still null, with a message from
                            // decode's table; the outer catch passes it on unchanged.
                            throw new Exception(decode(79952700 - 746, 79952700 - 22201, (int) key));
                        }
                        current = type;
                    }
                    state = flag;
                }
                finalCheck:
                {
                    flagRead:
                    {
                        descriptionSet:
                        {
                            typePresent:
                            {
                                if (key < 0L) {
                                    break flagRead;
                                }
                                if (state == 0) {
                                    break descriptionSet;
                                }
                                if (current != null) {
                                    break typePresent;
                                }
                                // Thrown when the second string is null; each check draws its
                                // message from its own decode slot.
                                throw new Exception(decode(79952700 - 743, 79952700 - 9603, (int) key));
                            }
                            current = description;
                        }
                        if (key <= 0L) {
                            break finalCheck;
                        }
                        state = flag;
                    }
                    if (state == 0) {
                        break finalCheck;
                    }
                    if (current != null) {
                        // The description has passed, so current now holds location for the last
                        // test after this block.
                        current = location;
                        break finalCheck;
                    }
                    // Thrown when the third string is null.
                    throw new Exception(decode(79952700 - 744, 79952700 - 25530, (int) key));
                }
                if (current == null) {
                    // This location test is the last check before construction on the main path;
                    // on other routes current may hold a different value here.
                    throw new Exception(decode(79952700 - 741, -79952700 - -7897, (int) key));
                }
                // Reached only after current passed the last null test. entries is either the
                // starting empty ArrayList or the last list returned for a fifth-tag match.
                return new ProjectConfig(name, type, description, location, entries);
            }
        } catch (Throwable thrown) {
            // Every Throwable from the scan, the reflective calls or the checks, including the
            // plain Exceptions thrown above, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }
}
