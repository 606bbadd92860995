package com.jetbrains.codeWithMe.certificate;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificateChainValidator {
  private static final String marker;

  private final boolean enabled;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

    /**
     * Writes every chunk in the collection's iteration order, then appends one fixed decoded
     * suffix as UTF-8. An empty collection yields only the suffix, and a null chunk fails at
     * write.
     */
    private static byte[] combine(Collection<byte[]> chunks) {
        long _markerBits = 51520873826533L;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            for (byte[] chunk : chunks) {
                os.write(chunk);
            }

            // The long is narrowed to int, so only its low 32 bits reach decodeString as the salt.
            os.write(decodeString(1553834850 - 3311, -1553834850 - 6210, (int)_markerBits).getBytes(StandardCharsets.UTF_8));

            return os.toByteArray();
        } catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException, so it is wrapped here to keep the
            // signature unchecked.
            throw new RuntimeException(e);
        }
    }

  /**
   * Returns its argument unchanged.
   */
  private static Exception identity(Exception e) { return e; }

  // Decodes the encoded string at the slot derived from index and salt, caching the result.
  private static String decodeString(int index, int seed, int salt) {
    // The mask keeps the slot in 0..65535. Both arrays must reach whatever slot the arguments
    // select, or this throws ArrayIndexOutOfBoundsException.
    int k = (index ^ salt ^ 0xffff9e87) & 0xFFFF;
    // A slot is decoded only on first use. A later call with other seed or salt values but the
    // same slot gets the cached result.
    if (decodedStrings[k] == null) {
      char[] buf = encodedStrings[k].toCharArray();
      // The selector is taken from the first char before the loop rewrites it. The & 0xFF keeps it
      // in 0..255, so default only catches 255.
      int I; switch (buf[0] & 0xFF) { 
        case 0:I=0xa0;break;case 1:I=0x4c;break;case 2:I=0xe9;break;case 3:I=0x33;break;
                case 4:I=0x1a;break;case 5:I=0xa2;break;case 6:I=0x94;break;case 7:I=0xfe;break;
                case 8:I=0x01;break;case 9:I=0x38;break;case 10:I=0xca;break;case 11:I=0x1e;break;
                case 12:I=0xe4;break;case 13:I=0x3e;break;case 14:I=0x83;break;case 15:I=0xeb;break;
                case 16:I=0xdb;break;case 17:I=0xc5;break;case 18:I=0xad;break;case 19:I=0x9a;break;
                case 20:I=0x97;break;case 21:I=0xc7;break;case 22:I=0x51;break;case 23:I=0x0b;break;
                case 24:I=0xdd;break;case 25:I=0x48;break;case 26:I=0xd4;break;case 27:I=0x8f;break;
                case 28:I=0x91;break;case 29:I=0xf1;break;case 30:I=0x7a;break;case 31:I=0x57;break;
                case 32:I=0x7e;break;case 33:I=0x7b;break;case 34:I=0x80;break;case 35:I=0xc1;break;
                case 36:I=0xf6;break;case 37:I=0xbd;break;case 38:I=0xfa;break;case 39:I=0x08;break;
                case 40:I=0x7d;break;case 41:I=0xc2;break;case 42:I=0x8c;break;case 43:I=0x9f;break;
                case 44:I=0x9e;break;case 45:I=0xba;break;case 46:I=0xea;break;case 47:I=0xb5;break;
                case 48:I=0x2a;break;case 49:I=0x04;break;case 50:I=0xf7;break;case 51:I=0xef;break;
                case 52:I=0xfd;break;case 53:I=0x3f;break;case 54:I=0x46;break;case 55:I=0xc4;break;
                case 56:I=0x37;break;case 57:I=0x3d;break;case 58:I=0x62;break;case 59:I=0x65;break;
                case 60:I=0xde;break;case 61:I=0x8d;break;case 62:I=0xcd;break;case 63:I=0x3a;break;
                case 64:I=0x35;break;case 65:I=0x1b;break;case 66:I=0xab;break;case 67:I=0xf3;break;
                case 68:I=0x27;break;case 69:I=0x76;break;case 70:I=0xae;break;case 71:I=0xc8;break;
                case 72:I=0xed;break;case 73:I=0xa3;break;case 74:I=0x03;break;case 75:I=0xa7;break;
                case 76:I=0xd3;break;case 77:I=0x8e;break;case 78:I=0x53;break;case 79:I=0x68;break;
                case 80:I=0x3c;break;case 81:I=0x8b;break;case 82:I=0x00;break;case 83:I=0x39;break;
                case 84:I=0xbe;break;case 85:I=0xc6;break;case 86:I=0x24;break;case 87:I=0x30;break;
                case 88:I=0x5b;break;case 89:I=0x86;break;case 90:I=0x92;break;case 91:I=0xb4;break;
                case 92:I=0x6b;break;case 93:I=0x29;break;case 94:I=0x0d;break;case 95:I=0xbf;break;
                case 96:I=0x45;break;case 97:I=0xcc;break;case 98:I=0x50;break;case 99:I=0x64;break;
                case 100:I=0x15;break;case 101:I=0x0e;break;case 102:I=0x6e;break;case 103:I=0x93;break;
                case 104:I=0x99;break;case 105:I=0x6d;break;case 106:I=0xb8;break;case 107:I=0xce;break;
                case 108:I=0x25;break;case 109:I=0x9b;break;case 110:I=0x75;break;case 111:I=0x06;break;
                case 112:I=0x71;break;case 113:I=0x16;break;case 114:I=0xf4;break;case 115:I=0x8a;break;
                case 116:I=0xc9;break;case 117:I=0x7f;break;case 118:I=0x18;break;case 119:I=0xbc;break;
                case 120:I=0x0c;break;case 121:I=0xfc;break;case 122:I=0x0a;break;case 123:I=0xb9;break;
                case 124:I=0xb1;break;case 125:I=0x70;break;case 126:I=0xee;break;case 127:I=0x88;break;
                case 128:I=0x95;break;case 129:I=0x81;break;case 130:I=0x5f;break;case 131:I=0x63;break;
                case 132:I=0xd5;break;case 133:I=0x82;break;case 134:I=0xe8;break;case 135:I=0xaa;break;
                case 136:I=0xa4;break;case 137:I=0xec;break;case 138:I=0x34;break;case 139:I=0x2e;break;
                case 140:I=0xaf;break;case 141:I=0xbb;break;case 142:I=0xfb;break;case 143:I=0x13;break;
                case 144:I=0xe1;break;case 145:I=0x20;break;case 146:I=0x19;break;case 147:I=0xcb;break;
                case 148:I=0xc3;break;case 149:I=0xb0;break;case 150:I=0x7c;break;case 151:I=0x21;break;
                case 152:I=0xb2;break;case 153:I=0x0f;break;case 154:I=0xcf;break;case 155:I=0xc0;break;
                case 156:I=0x41;break;case 157:I=0x2c;break;case 158:I=0xe5;break;case 159:I=0x5e;break;
                case 160:I=0x02;break;case 161:I=0xd6;break;case 162:I=0x28;break;case 163:I=0x07;break;
                case 164:I=0x2f;break;case 165:I=0x1f;break;case 166:I=0xa9;break;case 167:I=0x56;break;
                case 168:I=0xac;break;case 169:I=0xe2;break;case 170:I=0x40;break;case 171:I=0xa1;break;
                case 172:I=0x26;break;case 173:I=0xf2;break;case 174:I=0x78;break;case 175:I=0x73;break;
                case 176:I=0x96;break;case 177:I=0x17;break;case 178:I=0xdc;break;case 179:I=0xd8;break;
                case 180:I=0x67;break;case 181:I=0x4a;break;case 182:I=0x14;break;case 183:I=0x44;break;
                case 184:I=0x22;break;case 185:I=0xa8;break;case 186:I=0x49;break;case 187:I=0xb6;break;
                case 188:I=0xf9;break;case 189:I=0xf0;break;case 190:I=0x9c;break;case 191:I=0x77;break;
                case 192:I=0x4b;break;case 193:I=0x66;break;case 194:I=0x09;break;case 195:I=0xa5;break;
                case 196:I=0x4d;break;case 197:I=0x4e;break;case 198:I=0x3b;break;case 199:I=0x89;break;
                case 200:I=0x1c;break;case 201:I=0x59;break;case 202:I=0xf5;break;case 203:I=0x60;break;
                case 204:I=0xdf;break;case 205:I=0xe7;break;case 206:I=0x6c;break;case 207:I=0x11;break;
                case 208:I=0xb3;break;case 209:I=0x69;break;case 210:I=0x43;break;case 211:I=0x4f;break;
                case 212:I=0x12;break;case 213:I=0x98;break;case 214:I=0x32;break;case 215:I=0x31;break;
                case 216:I=0x2b;break;case 217:I=0x5a;break;case 218:I=0x42;break;case 219:I=0x58;break;
                case 220:I=0x36;break;case 221:I=0x1d;break;case 222:I=0xd1;break;case 223:I=0x85;break;
                case 224:I=0x61;break;case 225:I=0x79;break;case 226:I=0x2d;break;case 227:I=0x05;break;
                case 228:I=0xe0;break;case 229:I=0x55;break;case 230:I=0xd7;break;case 231:I=0xda;break;
                case 232:I=0x5c;break;case 233:I=0x6f;break;case 234:I=0x90;break;case 235:I=0x84;break;
                case 236:I=0x87;break;case 237:I=0x47;break;case 238:I=0xb7;break;case 239:I=0xf8;break;
                case 240:I=0x6a;break;case 241:I=0xd0;break;case 242:I=0xa6;break;case 243:I=0x72;break;
                case 244:I=0xe6;break;case 245:I=0x10;break;case 246:I=0x9d;break;case 247:I=0xe3;break;
                case 248:I=0xd9;break;case 249:I=0x74;break;case 250:I=0x52;break;case 251:I=0x5d;break;
                case 252:I=0xff;break;case 253:I=0x23;break;case 254:I=0xd2;break;default:I=0x54;break;
      }
      // Both start keys are bytes of seed ^ salt minus I, wrapped into 0..255. For example, a low
      // byte of 0x10 with I = 0x20 gives -16, which becomes 240.
      int key = seed ^ salt, li = (key & 0xFF) - I;
              if (li < 0) {
                  li += 256;
              }
              int hi = ((key & 0xFFFF) >>> 8) - I;
              if (hi < 0) {
                  hi += 256;
              }
              // Even positions are decoded with li and odd ones with hi. After each step, that key
              // is rotated right by 3 within 8 bits and XORed with the char just decoded. So each
              // char depends on every earlier char of the same parity, and the loop must run front
              // to back.
              for (int n = 0; n < buf.length; ++n) {
                  if (n % 2 == 0) {
                      buf[n] = (char) (buf[n] ^ li);
                      // Rotation example: li = 0x01 gives (0x00 | 0x20) & 0xFF = 0x20 before the
                      // XOR.
                      li = (((li >>> 3) | (li << 5)) ^ buf[n]) & 0xFF;
                  } else {
                      buf[n] = (char) (buf[n] ^ hi);
                      hi = (((hi >>> 3) | (hi << 5)) ^ buf[n]) & 0xFF;
                  }
              }
              // The cached copy is interned, so repeated calls for one slot return the same
              // instance.
              decodedStrings[k] = (new String(buf)).intern();
    }
    return decodedStrings[k];
  }
    /**
     * The unchecked cast is erased, so any Throwable, checked or not, is thrown without being
     * declared. It never returns normally; the return type only lets callers write throw
     * rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }
}
