package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.remote.ResultSource;
import com.intellij.ide.coroutine.Connector2;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.service.handler.Handler;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.config.xml.CryptoException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementUpdater {
  private static final Logger LOG;
  private static final String agreementTag;
  @NotNull private final String productCode;
  @NotNull private final String agreementId;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encrypted;
  private static final String[] decoded;

  // Loads the encrypted string table.
  static {
    long key = 24689647236946L;
    String[] table = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int pos = -1;
    outer:
    while (true) {
      int mask = 92;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          int salt;
          switch (j % 7) {
            case 0:
              salt = 56;
              break;
            case 1:
              salt = 25;
              break;
            case 2:
              salt = 66;
              break;
            case 3:
              salt = 46;
              break;
            case 4:
              salt = 56;
              break;
            case 5:
              salt = 16;
              break;
            default:
              salt = 16;
              break;
          }
          chars[j] = (char)(chars[j] ^ (mask ^ salt));
          j++;
        }
        while (j < chars.length);
        String value = new String(chars).intern();
        table[count++] = value;
        pos += chunkLength;
        if (pos < dataLength) {
          chunkLength = data.charAt(pos);
          if (phase != 0) {
            continue outer;
          }
        }
        else {
          if (phase == 0) {
            break outer;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u000f';
          pos = -1;
        }
        mask = 127;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
    encrypted = table;
    decoded = new String[23];
    agreementTag = decode(-2119745713, -2119742126, (int)key);
    LOG = Logger.getInstance(decode(-2119795110 - -(char)-16136, -2119795110 - -(char)-28966, (int)key));
  }

  public EndUserAgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 46679058516559L;
    int flag = ControlFlags.primary();
    this.productCode = productCode;
    this.agreementId = agreementId;

    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decode(1353953100 - 11528, 1353953100 - 11689, (int)key), Locale.US)
      .format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    eap = applicationInfo.isEAP();
    if (flag == 0) {
      Token.prepare(new int[5]);
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementId);
  }

  public void refreshAgreement() {
    long key = 106294659186522L;
    long tokenArg = key ^ 0x6d4021a56f45L;
    long connectorArg = key ^ 0x64b5b34fa157L;
    int connectorHigh = (int)(connectorArg >>> 48);
    int connectorMid = (int)(connectorArg << 16 >>> 48);
    int connectorLow = (int)(connectorArg << 32 >>> 32);
    long handlerArg = key ^ 0x45d40156fbb4L;
    long registryArg = key ^ 0x31bd098ed33bL;
    long entryArg = key ^ 0x2620b2df4508L;
    int entryHigh = (int)(entryArg >>> 48);
    int entryMid = (int)(entryArg << 16 >>> 48);
    int entryLow = (int)(entryArg << 32 >>> 32);
    long stampArg = key ^ 0x7918c94c4fbeL;
    long tagArg = key ^ 0x72411bf6450dL;
    int flag = ControlFlags.secondary();
    Version acceptedVersion = getAcceptedVersion();
    if (flag == 0) {
      if (acceptedVersion.isUnknown()) return;

      LOG.info(decode(-1486464870 - -(char)-24906, -1486464870 - -(char)-29178, (int)key) + agreementId +
               decode(-1486464870 - -(char)-24903, -1486464870 - -27053, (int)key));
    }
    try {
      String tag = null;
      Object[] tokenArgs = ReflectionAccess.args(tokenArg);
      Method tokenMethod = ReflectionAccess.method(-130980009668069977L, key);
      Token t;
      try {
        t = (Token)tokenMethod.invoke(null, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] connectorArgs = ReflectionAccess.args((char)connectorHigh, (char)connectorMid, connectorLow);
      Method connectorMethod = ReflectionAccess.method(-99882690330875552L, key);
      Connector2 connector;
      try {
        connector = (Connector2)connectorMethod.invoke(t, connectorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionAccess.args(handlerArg);
      Method handlerMethod = ReflectionAccess.method(-85078268251963930L, key);
      Handler handler;
      try {
        handler = (Handler)handlerMethod.invoke(connector, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registryArgs = ReflectionAccess.args(registryArg);
      Method registryMethod = ReflectionAccess.method(-195801767239387802L, key);
      Object registry;
      try {
        registry = registryMethod.invoke(null, registryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entryArgs = ReflectionAccess.args((char)entryHigh, (char)entryMid, entryLow);
      Method entryMethod = ReflectionAccess.method(-140492774380085001L, key);
      Object entry;
      try {
        entry = entryMethod.invoke(registry, entryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stampValueArgs = ReflectionAccess.noArgs();
      Method stampValueMethod = ReflectionAccess.method(-140356836616142463L, key);
      String tagWithTimeStamp;
      try {
        tagWithTimeStamp = (String)stampValueMethod.invoke(entry, stampValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0 || handler instanceof ResultSource) {
        ResultSource rs = (ResultSource)handler;
        if (flag != 0) {
          tag = tagWithTimeStamp;
        }
        else {
          if (tagWithTimeStamp == null) {
            Object[] stampArgs = ReflectionAccess.args(stampArg);
            Method stampMethod = ReflectionAccess.method(-195190872299278836L, key);
            try {
              tagWithTimeStamp = (String)stampMethod.invoke(rs, stampArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] tagArgs = ReflectionAccess.args(tagArg);
          Method tagMethod = ReflectionAccess.method(-86535100773835330L, key);
          try {
            tag = (String)tagMethod.invoke(rs, tagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      try {
        fetchAgreement(acceptedVersion, tag, tagWithTimeStamp);
      }
      catch (Throwable ignore) {
      }
    }
    catch (Throwable ignore) {
    }
  }

  private void fetchAgreement(@NotNull Version version, @Nullable String tag, @Nullable String tagWithTimeStamp) throws IOException, CryptoException {
    try {
      long key = 26722632386613L;
      long requestArg = key ^ 0x307b473f1216L;
      int flag = ControlFlags.secondary();
      String error = null;
      try {
        try {
          Object[] requestArgs = ReflectionAccess.args(productCode, agreementId, version.toString(), requestArg, tag,
                                                       tagWithTimeStamp, null, buildDate, eap);
          Method requestMethod = ReflectionAccess.method(-3905735545039606058L, key);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse)requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ResponseCode code = null;
          if (flag == 0) {
            Object[] codeArgs = ReflectionAccess.noArgs();
            Method codeMethod = ReflectionAccess.method(-3738377584395837815L, key);
            try {
              code = (ResponseCode)codeMethod.invoke(response, codeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (code == ResponseCode.OK) {
            Object[] contentArgs = ReflectionAccess.noArgs();
            Method contentMethod = ReflectionAccess.method(-3739930827789294326L, key);
            String content;
            try {
              content = (String)contentMethod.invoke(response, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (content != null && !content.isEmpty()) {
              LOG.info(decode(-654170370 - -(char)-26305, -654170370 - -25981, (int)key) + agreementId +
                       decode(-654170370 - -(char)-26308, 654170370 - (char)-21319, (int)key));
              EndUserAgreement.updateContent(agreementId, content);
            }
            else {
              LOG.info(decode(-654170370 - -(char)-26307, -654170370 - -(char)-10236, (int)key) + agreementId +
                       decode(-654170370 - -(char)-26310, -654170370 - -(char)-20884, (int)key));
            }
          }
          else {
            Object[] errorArgs = ReflectionAccess.noArgs();
            Method errorMethod = ReflectionAccess.method(-3738282385356097530L, key);
            try {
              error = (String)errorMethod.invoke(response, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | CryptoException e) {
          error = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (error != null) {
          LOG.info(decode(-654170370 - -(char)-26311, -654170370 - -30909, (int)key) + agreementId +
                   decode(-654170370 - -(char)-26314, -654170370 - -(char)-10958, (int)key) + error);
        }
        throw e;
      }
      if (error != null) {
        LOG.info(decode(-654170370 - -(char)-26309, -654170370 - -(char)-10628, (int)key) + agreementId +
                 decode(-654170370 - -(char)-26312, 654170370 - (char)-32268, (int)key) + error);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts a table entry once and caches the result.
  private static String decode(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x80b) & 0xffff;
    if (decoded[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 228;
          break;
        case 1:
          offset = 10;
          break;
        case 2:
          offset = 25;
          break;
        case 3:
          offset = 189;
          break;
        case 4:
          offset = 244;
          break;
        case 5:
          offset = 220;
          break;
        case 6:
          offset = 119;
          break;
        case 7:
          offset = 129;
          break;
        case 8:
          offset = 87;
          break;
        case 9:
          offset = 111;
          break;
        case 10:
          offset = 11;
          break;
        case 11:
          offset = 52;
          break;
        case 12:
          offset = 108;
          break;
        case 13:
          offset = 102;
          break;
        case 14:
          offset = 164;
          break;
        case 15:
          offset = 185;
          break;
        case 16:
          offset = 205;
          break;
        case 17:
          offset = 26;
          break;
        case 18:
          offset = 229;
          break;
        case 19:
          offset = 95;
          break;
        case 20:
          offset = 234;
          break;
        case 21:
          offset = 115;
          break;
        case 22:
          offset = 18;
          break;
        case 23:
          offset = 156;
          break;
        case 24:
          offset = 3;
          break;
        case 25:
          offset = 212;
          break;
        case 26:
          offset = 122;
          break;
        case 27:
          offset = 73;
          break;
        case 28:
          offset = 135;
          break;
        case 29:
          offset = 107;
          break;
        case 30:
          offset = 175;
          break;
        case 31:
          offset = 45;
          break;
        case 32:
          offset = 159;
          break;
        case 33:
          offset = 193;
          break;
        case 34:
          offset = 64;
          break;
        case 35:
          offset = 78;
          break;
        case 36:
          offset = 249;
          break;
        case 37:
          offset = 128;
          break;
        case 38:
          offset = 169;
          break;
        case 39:
          offset = 72;
          break;
        case 40:
          offset = 233;
          break;
        case 41:
          offset = 66;
          break;
        case 42:
          offset = 141;
          break;
        case 43:
          offset = 113;
          break;
        case 44:
          offset = 29;
          break;
        case 45:
          offset = 97;
          break;
        case 46:
          offset = 21;
          break;
        case 47:
          offset = 14;
          break;
        case 48:
          offset = 170;
          break;
        case 49:
          offset = 67;
          break;
        case 50:
          offset = 6;
          break;
        case 51:
          offset = 4;
          break;
        case 52:
          offset = 177;
          break;
        case 53:
          offset = 44;
          break;
        case 54:
          offset = 12;
          break;
        case 55:
          offset = 0;
          break;
        case 56:
          offset = 231;
          break;
        case 57:
          offset = 224;
          break;
        case 58:
          offset = 158;
          break;
        case 59:
          offset = 17;
          break;
        case 60:
          offset = 215;
          break;
        case 61:
          offset = 247;
          break;
        case 62:
          offset = 209;
          break;
        case 63:
          offset = 74;
          break;
        case 64:
          offset = 137;
          break;
        case 65:
          offset = 5;
          break;
        case 66:
          offset = 255;
          break;
        case 67:
          offset = 235;
          break;
        case 68:
          offset = 151;
          break;
        case 69:
          offset = 41;
          break;
        case 70:
          offset = 48;
          break;
        case 71:
          offset = 123;
          break;
        case 72:
          offset = 49;
          break;
        case 73:
          offset = 225;
          break;
        case 74:
          offset = 184;
          break;
        case 75:
          offset = 28;
          break;
        case 76:
          offset = 93;
          break;
        case 77:
          offset = 94;
          break;
        case 78:
          offset = 54;
          break;
        case 79:
          offset = 75;
          break;
        case 80:
          offset = 58;
          break;
        case 81:
          offset = 182;
          break;
        case 82:
          offset = 142;
          break;
        case 83:
          offset = 211;
          break;
        case 84:
          offset = 252;
          break;
        case 85:
          offset = 109;
          break;
        case 86:
          offset = 82;
          break;
        case 87:
          offset = 104;
          break;
        case 88:
          offset = 33;
          break;
        case 89:
          offset = 20;
          break;
        case 90:
          offset = 238;
          break;
        case 91:
          offset = 197;
          break;
        case 92:
          offset = 43;
          break;
        case 93:
          offset = 218;
          break;
        case 94:
          offset = 121;
          break;
        case 95:
          offset = 236;
          break;
        case 96:
          offset = 92;
          break;
        case 97:
          offset = 42;
          break;
        case 98:
          offset = 201;
          break;
        case 99:
          offset = 173;
          break;
        case 100:
          offset = 239;
          break;
        case 101:
          offset = 195;
          break;
        case 102:
          offset = 192;
          break;
        case 103:
          offset = 172;
          break;
        case 104:
          offset = 112;
          break;
        case 105:
          offset = 80;
          break;
        case 106:
          offset = 34;
          break;
        case 107:
          offset = 47;
          break;
        case 108:
          offset = 153;
          break;
        case 109:
          offset = 69;
          break;
        case 110:
          offset = 198;
          break;
        case 111:
          offset = 178;
          break;
        case 112:
          offset = 188;
          break;
        case 113:
          offset = 90;
          break;
        case 114:
          offset = 147;
          break;
        case 115:
          offset = 40;
          break;
        case 116:
          offset = 68;
          break;
        case 117:
          offset = 217;
          break;
        case 118:
          offset = 114;
          break;
        case 119:
          offset = 30;
          break;
        case 120:
          offset = 171;
          break;
        case 121:
          offset = 103;
          break;
        case 122:
          offset = 165;
          break;
        case 123:
          offset = 70;
          break;
        case 124:
          offset = 51;
          break;
        case 125:
          offset = 146;
          break;
        case 126:
          offset = 219;
          break;
        case 127:
          offset = 27;
          break;
        case 128:
          offset = 36;
          break;
        case 129:
          offset = 32;
          break;
        case 130:
          offset = 152;
          break;
        case 131:
          offset = 230;
          break;
        case 132:
          offset = 46;
          break;
        case 133:
          offset = 162;
          break;
        case 134:
          offset = 37;
          break;
        case 135:
          offset = 125;
          break;
        case 136:
          offset = 60;
          break;
        case 137:
          offset = 237;
          break;
        case 138:
          offset = 50;
          break;
        case 139:
          offset = 131;
          break;
        case 140:
          offset = 154;
          break;
        case 141:
          offset = 194;
          break;
        case 142:
          offset = 213;
          break;
        case 143:
          offset = 98;
          break;
        case 144:
          offset = 7;
          break;
        case 145:
          offset = 222;
          break;
        case 146:
          offset = 106;
          break;
        case 147:
          offset = 83;
          break;
        case 148:
          offset = 176;
          break;
        case 149:
          offset = 149;
          break;
        case 150:
          offset = 179;
          break;
        case 151:
          offset = 206;
          break;
        case 152:
          offset = 31;
          break;
        case 153:
          offset = 23;
          break;
        case 154:
          offset = 124;
          break;
        case 155:
          offset = 202;
          break;
        case 156:
          offset = 19;
          break;
        case 157:
          offset = 187;
          break;
        case 158:
          offset = 81;
          break;
        case 159:
          offset = 145;
          break;
        case 160:
          offset = 183;
          break;
        case 161:
          offset = 210;
          break;
        case 162:
          offset = 71;
          break;
        case 163:
          offset = 143;
          break;
        case 164:
          offset = 8;
          break;
        case 165:
          offset = 84;
          break;
        case 166:
          offset = 1;
          break;
        case 167:
          offset = 203;
          break;
        case 168:
          offset = 116;
          break;
        case 169:
          offset = 24;
          break;
        case 170:
          offset = 16;
          break;
        case 171:
          offset = 250;
          break;
        case 172:
          offset = 35;
          break;
        case 173:
          offset = 61;
          break;
        case 174:
          offset = 160;
          break;
        case 175:
          offset = 199;
          break;
        case 176:
          offset = 242;
          break;
        case 177:
          offset = 86;
          break;
        case 178:
          offset = 99;
          break;
        case 179:
          offset = 227;
          break;
        case 180:
          offset = 161;
          break;
        case 181:
          offset = 221;
          break;
        case 182:
          offset = 155;
          break;
        case 183:
          offset = 190;
          break;
        case 184:
          offset = 88;
          break;
        case 185:
          offset = 140;
          break;
        case 186:
          offset = 132;
          break;
        case 187:
          offset = 150;
          break;
        case 188:
          offset = 207;
          break;
        case 189:
          offset = 55;
          break;
        case 190:
          offset = 53;
          break;
        case 191:
          offset = 22;
          break;
        case 192:
          offset = 226;
          break;
        case 193:
          offset = 243;
          break;
        case 194:
          offset = 9;
          break;
        case 195:
          offset = 13;
          break;
        case 196:
          offset = 216;
          break;
        case 197:
          offset = 208;
          break;
        case 198:
          offset = 105;
          break;
        case 199:
          offset = 101;
          break;
        case 200:
          offset = 168;
          break;
        case 201:
          offset = 59;
          break;
        case 202:
          offset = 241;
          break;
        case 203:
          offset = 79;
          break;
        case 204:
          offset = 2;
          break;
        case 205:
          offset = 196;
          break;
        case 206:
          offset = 126;
          break;
        case 207:
          offset = 56;
          break;
        case 208:
          offset = 174;
          break;
        case 209:
          offset = 240;
          break;
        case 210:
          offset = 76;
          break;
        case 211:
          offset = 120;
          break;
        case 212:
          offset = 246;
          break;
        case 213:
          offset = 127;
          break;
        case 214:
          offset = 57;
          break;
        case 215:
          offset = 110;
          break;
        case 216:
          offset = 134;
          break;
        case 217:
          offset = 180;
          break;
        case 218:
          offset = 130;
          break;
        case 219:
          offset = 251;
          break;
        case 220:
          offset = 223;
          break;
        case 221:
          offset = 65;
          break;
        case 222:
          offset = 253;
          break;
        case 223:
          offset = 96;
          break;
        case 224:
          offset = 167;
          break;
        case 225:
          offset = 89;
          break;
        case 226:
          offset = 166;
          break;
        case 227:
          offset = 63;
          break;
        case 228:
          offset = 245;
          break;
        case 229:
          offset = 200;
          break;
        case 230:
          offset = 91;
          break;
        case 231:
          offset = 148;
          break;
        case 232:
          offset = 39;
          break;
        case 233:
          offset = 144;
          break;
        case 234:
          offset = 232;
          break;
        case 235:
          offset = 254;
          break;
        case 236:
          offset = 133;
          break;
        case 237:
          offset = 15;
          break;
        case 238:
          offset = 77;
          break;
        case 239:
          offset = 181;
          break;
        case 240:
          offset = 62;
          break;
        case 241:
          offset = 191;
          break;
        case 242:
          offset = 100;
          break;
        case 243:
          offset = 214;
          break;
        case 244:
          offset = 138;
          break;
        case 245:
          offset = 139;
          break;
        case 246:
          offset = 186;
          break;
        case 247:
          offset = 85;
          break;
        case 248:
          offset = 248;
          break;
        case 249:
          offset = 117;
          break;
        case 250:
          offset = 204;
          break;
        case 251:
          offset = 118;
          break;
        case 252:
          offset = 163;
          break;
        case 253:
          offset = 136;
          break;
        case 254:
          offset = 157;
          break;
        default:
          offset = 38;
          break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decoded[slot] = new String(chars).intern();
    }
    return decoded[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
