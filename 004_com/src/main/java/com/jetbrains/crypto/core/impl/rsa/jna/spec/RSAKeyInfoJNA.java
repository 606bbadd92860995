package com.jetbrains.crypto.core.impl.rsa.jna.spec;

import java.math.BigInteger;

/** An RSA key as its modulus and public exponent, for a native signature check. */
public final class RSAKeyInfoJNA {
   private final long key;
   private final boolean flag;
   private final BigInteger modulus;
   private final BigInteger exponent;

   public RSAKeyInfoJNA(char high, char middle, boolean flag, BigInteger modulus, int low, BigInteger exponent) {
      this.key = (long) high << 48 | (long) middle << 32 | low & 0xFFFFFFFFL;
      this.flag = flag;
      this.modulus = modulus;
      this.exponent = exponent;
   }
}
