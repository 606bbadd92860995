package com.intellij.R;

import com.intellij.ide.coroutine.T;
import com.intellij.ide.remote.N;
import com.intellij.ide.remote2.Y;
import com.intellij.ide.remote2.kF;
import com.intellij.ide.remote2.kU;
import com.intellij.ide.remote2.ki;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.n;
import com.jetbrains.k.R.w;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members of the account and license models are reached reflectively through {@link n},
 * resolved from the key passed to each method.
 *
 * @see JBAccountInfoService
 * @see JBAccountInfoService.JbaServiceConfiguration
 */
public final class v {
  @Nullable
  public static JBAccountInfoService.JBAData R(
    final @Nullable long key,
    final @Nullable N data
  ) {
    try {
      final long nameKey = key ^ 0x4de57aa193e7L;
      final int nameKeyHigh = (int) (nameKey >>> 48);
      final int nameKeyMiddle = (int) (nameKey << 16 >>> 48);
      final int nameKeyLow = (int) (nameKey << 32 >>> 32);
      final long emailKey = key ^ 0x26d04ff1ea57L;
      final long avatarKey = key ^ 0xeefc5645792L;
      final int avatarKeyHigh = (int) (avatarKey >>> 48);
      final int avatarKeyMiddle = (int) (avatarKey << 16 >>> 48);
      final int avatarKeyLow = (int) (avatarKey << 32 >>> 32);
      final int[] flags = R();
      if (flags == null && data == null) return null;

      final Object[] accountIdArgs = n.d();
      final Method accountIdGetter = n.d(-1596228742571846059L, key);
      final String accountId;
      try {
        accountId = (String) accountIdGetter.invoke(data, accountIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accountId == null) return null;

      final Object[] nameArgs = n.a((char) nameKeyHigh, (char) nameKeyMiddle, nameKeyLow);
      final Method nameGetter = n.d(-1590997095617550856L, key);
      final String name;
      try {
        name = (String) nameGetter.invoke(data, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] emailArgs = n.a(emailKey);
      final Method emailGetter = n.d(-1530048202839652083L, key);
      final String email;
      try {
        email = (String) emailGetter.invoke(data, emailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] avatarArgs = n.a((char) avatarKeyHigh, (char) avatarKeyMiddle, avatarKeyLow);
      final Method avatarGetter = n.d(-1628182217481280869L, key);
      final String avatar;
      try {
        avatar = (String) avatarGetter.invoke(data, avatarArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(accountId, name, email, avatar);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList R(
    final @NotNull Y data,
    final long key
  ) {
    try {
      Object licenses = data;
      if (key >= 0L) {
        final Object[] args = n.d();
        final Method getter = n.d(8737314468958634868L, key);
        try {
          licenses = getter.invoke(data, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final List items = (List) licenses;
      final List converted = ContainerUtil.map(items, item -> {
        try {
          final long licenseKey = 12220739225391L;
          final Object[] args = n.a((ki) item, licenseKey ^ 0x3a68679d4595L);
          final Method converter = n.d(224353481039767411L, licenseKey);
          try {
            return (JBAccountInfoService.JbaLicense) converter.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(converted);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense R(
    final @NotNull ki data,
    final long key
  ) {
    try {
      final long idKey = key ^ 0x239887dff8edL;
      final long nameKey = key ^ 0x28c15565f25eL;
      final long kindKey = key ^ 0x10e2bfd5dcd4L;
      final long typeKey = key ^ 0xc8b10feee1bL;
      final int typeKeyHigh = (int) (typeKey >>> 48);
      final int typeKeyMiddle = (int) (typeKey << 16 >>> 48);
      final int typeKeyLow = (int) (typeKey << 32 >>> 32);
      final long packKey = key ^ 0x1f856033385eL;
      final long checkoutIdKey = key ^ 0x7008c3103b83L;
      final long endKey = key ^ 0x450676ebf4c2L;
      final int endKeyHigh = (int) (endKey >>> 48);
      final int endKeyMiddle = (int) (endKey << 16 >>> 48);
      final int endKeyLow = (int) (endKey << 32 >>> 32);
      final int[] flags = R();

      final Object[] idArgs = n.a(idKey);
      final Method idGetter = n.d(4840455979716599902L, key);
      final String id;
      try {
        id = (String) idGetter.invoke(data, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] nameArgs = n.a(nameKey);
      final Method nameGetter = n.d(4659777789662745580L, key);
      final String name;
      try {
        name = (String) nameGetter.invoke(data, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] kindArgs = n.a(kindKey, data);
      final Method kindResolver = n.d(5085921735292691355L, key);
      final JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindResolver.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] typeArgs = n.a(data, (char) typeKeyHigh, (char) typeKeyMiddle, typeKeyLow);
      final Method typeResolver = n.d(5086005854375210290L, key);
      final JBAccountInfoService.LicenseeType type;
      try {
        type = (JBAccountInfoService.LicenseeType) typeResolver.invoke(null, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] packArgs = n.a(data, packKey);
      final Method packResolver = n.d(5086046772413018625L, key);
      final JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) packResolver.invoke(null, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] checkoutIdArgs = n.a(checkoutIdKey);
      final Method checkoutIdGetter = n.d(4886554766141808096L, key);
      final String checkoutId;
      try {
        checkoutId = (String) checkoutIdGetter.invoke(data, checkoutIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] endArgs = n.a((char) endKeyHigh, (char) endKeyMiddle, endKeyLow);
      final Method endGetter = n.d(4886473485950614948L, key);
      final Date date;
      try {
        date = (Date) endGetter.invoke(data, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Instant endTimestamp;
      if (flags != null || date != null) {
        endTimestamp = date.toInstant();
      } else {
        endTimestamp = Instant.MAX;
      }

      final JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(
        id,
        name,
        kind,
        type,
        pack,
        checkoutId,
        endTimestamp
      );
      int[] state = flags;
      if (key >= 0L) {
        if (state == null) return license;
        state = new int[1];
      }
      T.R(state);
      return license;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack R_3(
    final @NotNull ki data,
    final long key
  ) {
    try {
      final long allProductsKey = key ^ 0x345849d2ebaeL;
      final long dotUltimateKey = key ^ 0x7c896f81e6c4L;
      final long studentKey = key ^ 0x605b741f3296L;
      final int[] flags = R();

      final Object[] allProductsArgs = n.a(allProductsKey);
      final Method allProductsCheck = n.d(9136650309742338011L, key);
      boolean matches;
      try {
        matches = (Boolean) allProductsCheck.invoke(data, allProductsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JBAccountInfoService.LicensePack result;
      if (key > 0L && flags == null && matches) {
        result = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      } else {
        if (key > 0L && flags == null) {
          final Object[] dotUltimateArgs = n.a(dotUltimateKey);
          final Method dotUltimateCheck = n.d(9138973205841696176L, key);
          try {
            matches = (Boolean) dotUltimateCheck.invoke(data, dotUltimateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags == null && matches) {
          result = JBAccountInfoService.LicensePack.DOTULTIMATE;
        } else {
          if (flags == null) {
            final Object[] studentArgs = n.a(studentKey);
            final Method studentCheck = n.d(9139067039962246625L, key);
            try {
              matches = (Boolean) studentCheck.invoke(data, studentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches && (key < 0L || flags == null)) {
            result = JBAccountInfoService.LicensePack.STUDENT;
          } else {
            result = JBAccountInfoService.LicensePack.NONE;
          }
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType R(
    final @NotNull ki data,
    final char keyHigh,
    final char keyMiddle,
    final int keyLow
  ) {
    try {
      final long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      final long companyKey = key ^ 0x27db472dbd03L;
      final long individualKey = key ^ 0x760a40f94eb6L;
      final long secondIndividualKey = key ^ 0x6296145387efL;
      final long studentKey = key ^ 0x4d8225c47380L;
      final long classroomKey = key ^ 0x3f14bf78a049L;
      final int[] flags = R();

      final Object[] companyArgs = n.a(companyKey);
      final Method companyCheck = n.d(-6300066300408969589L, key);
      boolean matches;
      try {
        matches = (Boolean) companyCheck.invoke(data, companyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JBAccountInfoService.LicenseeType result;
      if (keyLow > 0 && flags == null && matches) {
        result = JBAccountInfoService.LicenseeType.COMPANY;
      } else {
        if (keyLow > 0 && flags == null) {
          final Object[] individualArgs = n.a(individualKey);
          final Method individualCheck = n.d(-6300017584945162067L, key);
          try {
            matches = (Boolean) individualCheck.invoke(data, individualArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (keyLow > 0 && flags == null && !matches) {
          final Object[] secondIndividualArgs = n.a(secondIndividualKey);
          final Method secondIndividualCheck = n.d(-6300520490020498265L, key);
          try {
            matches = (Boolean) secondIndividualCheck.invoke(data, secondIndividualArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags == null && matches) {
          result = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        } else {
          if (flags == null) {
            final Object[] studentArgs = n.a(studentKey);
            final Method studentCheck = n.d(-6300406101934964778L, key);
            try {
              matches = (Boolean) studentCheck.invoke(data, studentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flags == null && matches) {
            result = JBAccountInfoService.LicenseeType.STUDENT;
          } else {
            if (flags == null) {
              final Object[] classroomArgs = n.a(classroomKey);
              final Method classroomCheck = n.d(-6300339476818792224L, key);
              try {
                matches = (Boolean) classroomCheck.invoke(data, classroomArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (matches && (keyLow <= 0 || flags == null)) {
              result = JBAccountInfoService.LicenseeType.CLASSROOM;
            } else {
              result = JBAccountInfoService.LicenseeType.UNKNOWN;
            }
          }
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind R(
    final @NotNull long key,
    final @NotNull ki data
  ) {
    try {
      final long holderKey = key ^ 0x9fc677b5210L;
      final int holderKeyHigh = (int) (holderKey >>> 48);
      final int holderKeyMiddle = (int) (holderKey << 16 >>> 48);
      final int holderKeyLow = (int) (holderKey << 32 >>> 32);
      final long codeKey = key ^ 0xacda1988f32L;
      final int codeKeyHigh = (int) (codeKey >>> 48);
      final int codeKeyMiddle = (int) (codeKey << 16 >>> 48);
      final int codeKeyLow = (int) (codeKey << 32 >>> 32);
      final int[] flags = R();

      final String licenseCode;
      if (flags == null && !(data instanceof kU)) {
        licenseCode = "";
      } else {
        final kU marked = (kU) data;
        final Object[] holderArgs = n.a((char) holderKeyHigh, (char) holderKeyMiddle, holderKeyLow);
        final Method holderGetter = n.d(-6987468806145965289L, key);
        final Object holder;
        try {
          holder = holderGetter.invoke(marked, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Object[] codeArgs = n.a((char) codeKeyHigh, (char) codeKeyMiddle, codeKeyLow, new kF());
        final Method codeGetter = n.d(-6987396006268400538L, key);
        final Object code;
        try {
          code = codeGetter.invoke(holder, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseCode = String.valueOf(code);
      }

      boolean matches = licenseCode.startsWith(a(2070250650 - 1859, -2070250650 - -1803, (int) key));
      if (key > 0L && flags == null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = licenseCode.startsWith(a(2070250650 - 1860, -2070250650 - -1564, (int) key));
      }
      final JBAccountInfoService.LicenseKind result;
      if (matches) {
        result = JBAccountInfoService.LicenseKind.FREE;
      } else {
        result = JBAccountInfoService.LicenseKind.STANDARD;
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration R(
    final long key
  ) throws IOException {
    try {
      final long baseUrlKey = key ^ 0x10c7135ba664L;
      final long clientIdKey = key ^ 0x1a8eaba183d4L;
      final long scopesKey = key ^ 0x6eae74ef60f6L;
      final long configKey = key ^ 0x68dcdd5078daL;
      final long providersKey = key ^ 0x7593c5ccfc1L;
      final int providersKeyHigh = (int) (providersKey >>> 48);
      final int providersKeyMiddle = (int) (providersKey << 16 >>> 48);
      final int providersKeyLow = (int) (providersKey << 32 >>> 32);

      final Object[] baseUrlArgs = n.a(baseUrlKey);
      final Method baseUrlGetter = n.d(-655291817639769118L, key);
      final String baseUrl;
      try {
        baseUrl = (String) baseUrlGetter.invoke(null, baseUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] clientIdArgs = n.a(clientIdKey);
      final Method clientIdGetter = n.d(-799188679983630675L, key);
      final String clientId;
      try {
        clientId = (String) clientIdGetter.invoke(null, clientIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] scopesArgs = n.a(scopesKey);
      final Method scopesGetter = n.d(-1054129330967706181L, key);
      final String scopes;
      try {
        scopes = (String) scopesGetter.invoke(null, scopesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] configArgs = n.a(configKey);
      final Method configGetter = n.d(-594109841308386868L, key);
      final Object config;
      try {
        config = configGetter.invoke(null, configArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] providersArgs = n.a((char) providersKeyHigh, (char) providersKeyMiddle, providersKeyLow);
      final Method providersGetter = n.d(-697668814856430204L, key);
      final List providers;
      try {
        providers = (List) providersGetter.invoke(config, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final List converted = ContainerUtil.map(providers, provider -> R((w) provider));
      return new JBAccountInfoService.JbaServiceConfiguration(baseUrl, clientId, scopes, converted);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider R(
    final @NotNull w item
  ) {
    try {
      final long key = 91094986781087L;
      final long nameKey = key ^ 0x7fed83a95f37L;
      final long authUrlKey = key ^ 0xca2cfb03e1L;
      final long tokenUrlKey = key ^ 0x73947b0b9bd6L;
      final int tokenUrlKeyHigh = (int) (tokenUrlKey >>> 48);
      final int tokenUrlKeyMiddle = (int) (tokenUrlKey << 16 >>> 48);
      final int tokenUrlKeyLow = (int) (tokenUrlKey << 32 >>> 32);
      final long redirectUrlKey = key ^ 0x7fded712a264L;

      final Object[] nameArgs = n.a(nameKey);
      final Method nameGetter = n.d(-1096725108059823214L, key);
      final String name;
      try {
        name = (String) nameGetter.invoke(item, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] authUrlArgs = n.a(authUrlKey);
      final Method authUrlGetter = n.d(-1005675251116289387L, key);
      final String authUrl;
      try {
        authUrl = (String) authUrlGetter.invoke(item, authUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] tokenUrlArgs = n.a((char) tokenUrlKeyHigh, (char) tokenUrlKeyMiddle, tokenUrlKeyLow);
      final Method tokenUrlGetter = n.d(-1005555661888185896L, key);
      final String tokenUrl;
      try {
        tokenUrl = (String) tokenUrlGetter.invoke(item, tokenUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] redirectUrlArgs = n.a(redirectUrlKey);
      final Method redirectUrlGetter = n.d(-1005491062179582260L, key);
      final String redirectUrl;
      try {
        redirectUrl = (String) redirectUrlGetter.invoke(item, redirectUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaOAuthProvider(name, authUrl, tokenUrl, redirectUrl);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Nullable
  private static String R_4(final long key) {
    try {
      final long valueKey = key ^ 0x262a48e4a133L;
      try {
        final Object[] args = n.a(valueKey);
        final Method getter = n.d(-7946886586029537095L, key);
        try {
          return (String) getter.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ignored) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static void R(
    final @Nullable long key,
    final @Nullable JBAccountInfoService.JBAData data
  ) {
    final int[] flags = R();
    final Application application = ApplicationManager.getApplication();
    final Object listener;
    if (flags == null) {
      if (application == null) return;
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    } else {
      listener = application;
    }
    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  @NotNull
  public static T R_5(final long key) {
    try {
      final long checkKey = key ^ 0x466e0d86fc6aL;
      final int checkKeyHigh = (int) (checkKey >>> 48);
      final int checkKeyMiddle = (int) (checkKey << 16 >>> 48);
      final int checkKeyLow = (int) (checkKey << 32 >>> 32);
      final long serviceKey = key ^ 0x593e693fa2bL;

      final Object[] checkArgs = n.a((char) checkKeyHigh, (char) checkKeyMiddle, checkKeyLow);
      final Method check = n.d(7506099657626247830L, key);
      final boolean available;
      try {
        available = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!available) {
        throw new IllegalStateException(a(-1615830960 + -(char) -10431, 1615830960 + (char) -16653, (int) key));
      }

      final Object[] serviceArgs = n.a(serviceKey);
      final Method serviceGetter = n.d(7728391038048936137L, key);
      try {
        return (T) serviceGetter.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Checks that every character of the given name is a letter, a digit or '_'.
   *
   * @param name the name which should be checked
   * @throws IllegalArgumentException otherwise
   */
  public static void R(final @NotNull long key, final @NotNull String name) {
    final int[] flags = R();
    final char[] chars = name.toCharArray();
    int index = 0;
    while (index < chars.length) {
      final char c = chars[index];
      if (key > 0L && flags == null) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(a(1665899700 + 24585, 1665899700 + 8801, (int) key) + name);
        }
        index++;
      }
      if (flags != null) break;
    }
  }

  private static int[] R;
  private static final String[] a;
  private static final String[] b;

  public static void R(int[] flags) {
    R = flags;
  }

  public static int[] R() {
    return R;
  }

  private static String a(final int slotKey, final int key, final int prefix) {
    int attributeKey = (slotKey ^ prefix ^ 0xffffe339) & 0xffff;
    if (b[attributeKey] == null) {
      char[] chars = a[attributeKey].toCharArray();
      int startByte = switch (chars[0] & 255) {
        case 0 -> 78;
        case 1 -> 213;
        case 2 -> 38;
        case 3 -> 3;
        case 4 -> 107;
        case 5 -> 98;
        case 6 -> 50;
        case 7 -> 239;
        case 8 -> 175;
        case 9 -> 157;
        case 10 -> 63;
        case 11 -> 12;
        case 12 -> 241;
        case 13 -> 108;
        case 14 -> 100;
        case 15 -> 198;
        case 16 -> 48;
        case 17 -> 111;
        case 18 -> 194;
        case 19 -> 216;
        case 20 -> 214;
        case 21 -> 23;
        case 22 -> 42;
        case 23 -> 44;
        case 24 -> 131;
        case 25 -> 221;
        case 26 -> 116;
        case 27 -> 39;
        case 28 -> 40;
        case 29 -> 200;
        case 30 -> 254;
        case 31 -> 76;
        case 32 -> 134;
        case 33 -> 230;
        case 34 -> 24;
        case 35 -> 103;
        case 36 -> 28;
        case 37 -> 164;
        case 38 -> 135;
        case 39 -> 11;
        case 40 -> 234;
        case 41 -> 1;
        case 42 -> 167;
        case 43 -> 240;
        case 44 -> 215;
        case 45 -> 35;
        case 46 -> 174;
        case 47 -> 10;
        case 48 -> 204;
        case 49 -> 13;
        case 50 -> 53;
        case 51 -> 147;
        case 52 -> 168;
        case 53 -> 94;
        case 54 -> 226;
        case 55 -> 73;
        case 56 -> 90;
        case 57 -> 138;
        case 58 -> 184;
        case 59 -> 57;
        case 60 -> 70;
        case 61 -> 162;
        case 62 -> 91;
        case 63 -> 99;
        case 64 -> 110;
        case 65 -> 176;
        case 66 -> 255;
        case 67 -> 199;
        case 68 -> 96;
        case 69 -> 59;
        case 70 -> 43;
        case 71 -> 253;
        case 72 -> 170;
        case 73 -> 145;
        case 74 -> 195;
        case 75 -> 74;
        case 76 -> 243;
        case 77 -> 183;
        case 78 -> 56;
        case 79 -> 205;
        case 80 -> 0;
        case 81 -> 2;
        case 82 -> 75;
        case 83 -> 79;
        case 84 -> 105;
        case 85 -> 33;
        case 86 -> 31;
        case 87 -> 217;
        case 88 -> 150;
        case 89 -> 14;
        case 90 -> 37;
        case 91 -> 106;
        case 92 -> 197;
        case 93 -> 137;
        case 94 -> 242;
        case 95 -> 112;
        case 96 -> 227;
        case 97 -> 61;
        case 98 -> 34;
        case 99 -> 193;
        case 100 -> 51;
        case 101 -> 127;
        case 102 -> 249;
        case 103 -> 71;
        case 104 -> 177;
        case 105 -> 142;
        case 106 -> 46;
        case 107 -> 233;
        case 108 -> 64;
        case 109 -> 29;
        case 110 -> 130;
        case 111 -> 211;
        case 112 -> 207;
        case 113 -> 120;
        case 114 -> 129;
        case 115 -> 252;
        case 116 -> 186;
        case 117 -> 149;
        case 118 -> 58;
        case 119 -> 151;
        case 120 -> 69;
        case 121 -> 128;
        case 122 -> 196;
        case 123 -> 133;
        case 124 -> 4;
        case 125 -> 219;
        case 126 -> 247;
        case 127 -> 185;
        case 128 -> 102;
        case 129 -> 192;
        case 130 -> 212;
        case 131 -> 25;
        case 132 -> 173;
        case 133 -> 156;
        case 134 -> 146;
        case 135 -> 182;
        case 136 -> 19;
        case 137 -> 32;
        case 138 -> 187;
        case 139 -> 236;
        case 140 -> 27;
        case 141 -> 80;
        case 142 -> 119;
        case 143 -> 67;
        case 144 -> 159;
        case 145 -> 154;
        case 146 -> 113;
        case 147 -> 152;
        case 148 -> 166;
        case 149 -> 118;
        case 150 -> 251;
        case 151 -> 15;
        case 152 -> 228;
        case 153 -> 52;
        case 154 -> 169;
        case 155 -> 126;
        case 156 -> 83;
        case 157 -> 77;
        case 158 -> 20;
        case 159 -> 140;
        case 160 -> 158;
        case 161 -> 225;
        case 162 -> 163;
        case 163 -> 191;
        case 164 -> 66;
        case 165 -> 86;
        case 166 -> 180;
        case 167 -> 229;
        case 168 -> 62;
        case 169 -> 237;
        case 170 -> 155;
        case 171 -> 45;
        case 172 -> 92;
        case 173 -> 88;
        case 174 -> 160;
        case 175 -> 245;
        case 176 -> 68;
        case 177 -> 49;
        case 178 -> 122;
        case 179 -> 238;
        case 180 -> 161;
        case 181 -> 248;
        case 182 -> 250;
        case 183 -> 5;
        case 184 -> 93;
        case 185 -> 179;
        case 186 -> 22;
        case 187 -> 153;
        case 188 -> 190;
        case 189 -> 125;
        case 190 -> 55;
        case 191 -> 85;
        case 192 -> 189;
        case 193 -> 36;
        case 194 -> 144;
        case 195 -> 26;
        case 196 -> 89;
        case 197 -> 114;
        case 198 -> 109;
        case 199 -> 87;
        case 200 -> 6;
        case 201 -> 206;
        case 202 -> 246;
        case 203 -> 223;
        case 204 -> 181;
        case 205 -> 41;
        case 206 -> 72;
        case 207 -> 8;
        case 208 -> 30;
        case 209 -> 115;
        case 210 -> 143;
        case 211 -> 220;
        case 212 -> 165;
        case 213 -> 21;
        case 214 -> 124;
        case 215 -> 231;
        case 216 -> 47;
        case 217 -> 101;
        case 218 -> 132;
        case 219 -> 203;
        case 220 -> 202;
        case 221 -> 188;
        case 222 -> 136;
        case 223 -> 82;
        case 224 -> 222;
        case 225 -> 65;
        case 226 -> 232;
        case 227 -> 17;
        case 228 -> 224;
        case 229 -> 178;
        case 230 -> 139;
        case 231 -> 148;
        case 232 -> 209;
        case 233 -> 123;
        case 234 -> 97;
        case 235 -> 84;
        case 236 -> 208;
        case 237 -> 121;
        case 238 -> 9;
        case 239 -> 244;
        case 240 -> 18;
        case 241 -> 218;
        case 242 -> 16;
        case 243 -> 171;
        case 244 -> 117;
        case 245 -> 54;
        case 246 -> 210;
        case 247 -> 201;
        case 248 -> 95;
        case 249 -> 141;
        case 250 -> 81;
        case 251 -> 60;
        case 252 -> 7;
        case 253 -> 104;
        case 254 -> 235;
        default -> 172;
      };
      int substringStartKey = startByte;
      int mixed = key ^ prefix;
      int substringStart = (mixed & 255) - substringStartKey;
      if (substringStart < 0) substringStart += 256;
      int part2 = ((mixed & 65535) >>> 8) - substringStartKey;
      if (part2 < 0) part2 += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ substringStart);
          substringStart = ((substringStart >>> 3 | substringStart << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ part2);
          part2 = ((part2 >>> 3 | part2 << 5) ^ chars[i]) & 255;
        }
      }
      b[attributeKey] = new String(chars).intern();
    }
    return b[attributeKey];
  }

  private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // unpacks the two chunks of the string table read by a(int, int, int)
    String[] decoded = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    R((int[]) null);
    char partLength = '\u0006';
    int offset = -1;
    int mask = 1;
    boolean lastChunk = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int position = 0;
      do {
        int cycle = switch (position % 7) {
          case 0 -> 99;
          case 1 -> 55;
          case 2 -> 105;
          case 3 -> 91;
          case 4 -> 9;
          case 5 -> 32;
          default -> 45;
        };
        chars[position] = (char) (chars[position] ^ (mask ^ cycle));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastChunk) break;
      packed = "";
      packedLength = "".length();
      partLength = '\u001e';
      offset = -1;
      mask = 114;
      lastChunk = true;
    }
    a = decoded;
    b = new String[23];
  }
}
