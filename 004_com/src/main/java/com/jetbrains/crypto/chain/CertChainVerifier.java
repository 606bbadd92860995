package com.jetbrains.crypto.chain;

import com.intellij.ide.coroutine.Token;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.config.xml.CipherSession;
import com.jetbrains.crypto.core.PeerIdentity;
import com.jetbrains.crypto.core.impl.rsa.jna.spec.RSAKeyInfoJNA;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertChainVerifier {
   private final CipherSession cipherSession;
   private static Token[] instanceTokens;
   private static final String[] strings;
   private static final String[] decoded;

   public CertChainVerifier(CipherSession session) {
      this.cipherSession = session;
   }

   @NotNull
   protected Object readCertificate(long key) throws Exception {
      try {
         Object[] factoryArgs = ReflectionAccess.args(decryptString(-353364720 - -3536, 353364720 - 2680, (int) key));
         Method factoryMethod = ReflectionAccess.method(8056949047743655043L, key);
         Object factory;
         try {
            factory = factoryMethod.invoke(null, factoryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object session = ReflectionAccess.field(8058581349865233153L, key).get(this);
         Object[] certificateArgs = ReflectionAccess.args(new ByteArrayInputStream((byte[]) ReflectionAccess.field(7869128908982404373L, key).get(session)));
         Method certificateMethod = ReflectionAccess.method(8057099826368443659L, key);
         try {
            return (Certificate) certificateMethod.invoke(factory, certificateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   public final Object verify(byte[] encryptedPayloadKey, long payloadKeyRandom, Collection serverCertificateChain, boolean fetchCrlFromWeb) throws Exception {
      try {
         long keyMsb = payloadKeyRandom ^ 0x18b1c8dfd845L;
         long keyLsb = payloadKeyRandom ^ 0x6cb19eebc51bL;
         long keyPair = payloadKeyRandom ^ 0x160a69281c3L;
         int keyPairHigh = (int) (keyPair >>> 48);
         int keyPairMiddle = (int) (keyPair << 16 >>> 48);
         int keyPairLow = (int) (keyPair << 32 >>> 32);
         long verifyKey = payloadKeyRandom ^ 0x13d3ab9f7644L;
         long bigRandomA = payloadKeyRandom ^ 0x35bfe35d6407L;
         int randomHigh = (int) (bigRandomA >>> 48);
         int randomMiddle = (int) (bigRandomA << 16 >>> 48);
         int randomLow = (int) (bigRandomA << 32 >>> 32);
         Token[] token = getPool();
         Object[] factoryArgs = ReflectionAccess.args(decryptString(573562320 + 7380, -573562320 - -13998, (int) payloadKeyRandom));
         Method factoryMethod = ReflectionAccess.method(-5218246136070835002L, payloadKeyRandom);
         CertificateFactory certFactory;
         try {
            certFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object session = ReflectionAccess.field(-5219445763325443260L, payloadKeyRandom).get(this);
         Object[] crlArgs = ReflectionAccess.args(new ByteArrayInputStream((byte[]) ReflectionAccess.field(-5399995116832686392L, payloadKeyRandom).get(session)));
         Method crlMethod = ReflectionAccess.method(-5218018509234857872L, payloadKeyRandom);
         Collection crlCollection;
         try {
            crlCollection = (Collection) crlMethod.invoke(certFactory, crlArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] peerArgs = ReflectionAccess.args(new ByteArrayInputStream(encryptedPayloadKey));
         Method peerMethod = ReflectionAccess.method(-5218113774282429106L, payloadKeyRandom);
         Object peerObject;
         try {
            peerObject = peerMethod.invoke(certFactory, peerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         X509Certificate peerCertificate = (X509Certificate) peerObject;
         Set peerCertCollection = new HashSet<>();
         peerCertCollection.add(peerCertificate);
         boolean signatureVerification = false;
         int failed = 0;

         try {
            Object[] caArgs = ReflectionAccess.args(keyMsb);
            Method caMethod = ReflectionAccess.method(-5219483703171080223L, payloadKeyRandom);
            Object caObject;
            try {
               caObject = caMethod.invoke(this, caArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            X509Certificate caCert = (X509Certificate) caObject;
            X509CertSelector certSelector = new X509CertSelector();
            Object[] selectorArgs = ReflectionAccess.args(peerCertificate);
            Method selectorMethod = ReflectionAccess.method(-5219030875412745943L, payloadKeyRandom);
            try {
               selectorMethod.invoke(certSelector, selectorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(caCert, null)), certSelector);

            Object parameterValue = token;
            boolean applyValue = true;
            if (payloadKeyRandom >= 0L) {
               if (token != null) {
                  try {
                     Object[] revocationArgs = ReflectionAccess.args(false);
                     Method revocationMethod = ReflectionAccess.method(-5219066670781229688L, payloadKeyRandom);
                     try {
                        revocationMethod.invoke(pkixParams, revocationArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Exception e) {
                     throw wrapException(e);
                  }
                  applyValue = !fetchCrlFromWeb;
               }
               if (applyValue) {
                  Object[] valueArgs = ReflectionAccess.noArgs();
                  Method valueMethod = ReflectionAccess.method(-5218861381220358569L, payloadKeyRandom);
                  try {
                     parameterValue = valueMethod.invoke(peerCertificate, valueArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
            if (applyValue) {
               Object[] applyArgs = ReflectionAccess.args(parameterValue);
               Method applyMethod = ReflectionAccess.method(-5218927464582074372L, payloadKeyRandom);
               try {
                  applyMethod.invoke(pkixParams, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Iterator chainIterator = serverCertificateChain.iterator();
            Object builder = token;
            boolean addStore = true;
            boolean createBuilder = true;
            while (chainIterator.hasNext()) {
               byte[] certificate = (byte[]) chainIterator.next();
               Object[] chainArgs = ReflectionAccess.args(new ByteArrayInputStream(certificate));
               Method chainMethod = ReflectionAccess.method(-5218113774282429106L, payloadKeyRandom);
               Certificate chainCertificate;
               try {
                  chainCertificate = (Certificate) chainMethod.invoke(certFactory, chainArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               peerCertCollection.add(chainCertificate);
               if (payloadKeyRandom < 0L) {
                  addStore = false;
                  createBuilder = false;
                  break;
               }
               if (token == null) {
                  addStore = false;
                  break;
               }
            }
            if (addStore) {
               Object[] storeArgs = ReflectionAccess.args(decryptString(573562320 + 7383, 573562320 - 18939, (int) payloadKeyRandom),
                     new CollectionCertStoreParameters(peerCertCollection));
               Method storeMethod = ReflectionAccess.method(-5219261709406296014L, payloadKeyRandom);
               Object certStore;
               try {
                  certStore = storeMethod.invoke(null, storeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] addStoreArgs = ReflectionAccess.args(certStore);
               Method addStoreMethod = ReflectionAccess.method(-5218714016725843373L, payloadKeyRandom);
               try {
                  addStoreMethod.invoke(pkixParams, addStoreArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            if (createBuilder) {
               Object[] builderArgs = ReflectionAccess.args(decryptString(573562320 + 7382, -573562320 - -19138, (int) payloadKeyRandom));
               Method builderMethod = ReflectionAccess.method(-5219359255613622373L, payloadKeyRandom);
               try {
                  builder = builderMethod.invoke(null, builderArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] buildArgs = ReflectionAccess.args(pkixParams);
            Method buildMethod = ReflectionAccess.method(-5218824221523805522L, payloadKeyRandom);
            Object buildResult;
            try {
               buildResult = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] pathArgs = ReflectionAccess.noArgs();
            Method pathMethod = ReflectionAccess.method(-5218578234228959843L, payloadKeyRandom);
            CertPath certPath;
            try {
               certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            validation: {
               Object validator = certPath;
               if (payloadKeyRandom > 0L) {
                  if (validator == null) {
                     break validation;
                  }
                  Object[] validatorArgs = ReflectionAccess.args(decryptString(573562320 + 7377, 573562320 - 6059, (int) payloadKeyRandom));
                  Method validatorMethod = ReflectionAccess.method(-5219119015937709062L, payloadKeyRandom);
                  try {
                     validator = validatorMethod.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               Object[] validateArgs = ReflectionAccess.args(certPath, pkixParams);
               Method validateMethod = ReflectionAccess.method(-5218681905532897030L, payloadKeyRandom);
               try {
                  signatureVerification = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] certificatesArgs = ReflectionAccess.noArgs();
               Method certificatesMethod = ReflectionAccess.method(-5219600718702866162L, payloadKeyRandom);
               List passed;
               try {
                  passed = (List) certificatesMethod.invoke(certPath, certificatesArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (token != null && passed == null) {
                  break validation;
               }
               if (!passed.isEmpty()) {
                  List certs = new ArrayList<>(passed);
                  certs.add(caCert);
                  X509Certificate cert = null;
                  Iterator certIterator = certs.iterator();
                  // Each certificate is checked against the public key of the one that follows it.
                  do {
                     if (!certIterator.hasNext()) {
                        break;
                     }
                     X509Certificate nextCert = X509Certificate.class.cast((Certificate) certIterator.next());
                     if (payloadKeyRandom < 0L || token == null) {
                        break;
                     }
                     X509Certificate keyOwner;
                     Object[] keyArgs;
                     if (payloadKeyRandom > 0L) {
                        if (cert == null) {
                           cert = nextCert;
                           continue;
                        }
                        keyOwner = nextCert;
                        keyArgs = ReflectionAccess.noArgs();
                     } else {
                        keyOwner = cert;
                        keyArgs = token;
                     }
                     Method keyMethod = ReflectionAccess.method(-5199131212465432848L, payloadKeyRandom);
                     PublicKey publicKey;
                     try {
                        publicKey = (PublicKey) keyMethod.invoke(keyOwner, keyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] algorithmArgs = ReflectionAccess.noArgs();
                     Method algorithmMethod = ReflectionAccess.method(-5219214733826510894L, payloadKeyRandom);
                     String algorithm;
                     try {
                        algorithm = (String) algorithmMethod.invoke(cert, algorithmArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] cipherArgs = ReflectionAccess.args(algorithm, keyLsb);
                     Method cipherMethod = ReflectionAccess.method(-5215588196438267780L, payloadKeyRandom);
                     CipherSession cipher;
                     try {
                        cipher = (CipherSession) cipherMethod.invoke(null, cipherArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object verifier = cipher;
                     boolean useSignature = true;
                     if (payloadKeyRandom >= 0L) {
                        if (verifier != null) {
                           boolean checked = publicKey instanceof RSAPublicKey;
                           if (token == null || checked) {
                              if (token != null) {
                                 char first = (char) keyPairHigh;
                                 char second = (char) keyPairMiddle;
                                 RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                                 Object[] modulusArgs = ReflectionAccess.noArgs();
                                 Method modulusMethod = ReflectionAccess.method(-5215401197515670818L, payloadKeyRandom);
                                 BigInteger modulus;
                                 try {
                                    modulus = (BigInteger) modulusMethod.invoke(rsaKey, modulusArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 RSAPublicKey exponentKey = RSAPublicKey.class.cast(publicKey);
                                 Object[] exponentArgs = ReflectionAccess.noArgs();
                                 Method exponentMethod = ReflectionAccess.method(-5215223875026838640L, payloadKeyRandom);
                                 BigInteger exponent;
                                 try {
                                    exponent = (BigInteger) exponentMethod.invoke(exponentKey, exponentArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 RSAKeyInfoJNA keyInfo = new RSAKeyInfoJNA(first, second, false, modulus, keyPairLow, exponent);
                                 Object[] dataArgs = ReflectionAccess.noArgs();
                                 Method dataMethod = ReflectionAccess.method(-5211139646289449641L, payloadKeyRandom);
                                 byte[] signedData;
                                 try {
                                    signedData = (byte[]) dataMethod.invoke(cert, dataArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] signatureArgs = ReflectionAccess.noArgs();
                                 Method signatureMethod = ReflectionAccess.method(-5211200230804501039L, payloadKeyRandom);
                                 byte[] signatureBytes;
                                 try {
                                    signatureBytes = (byte[]) signatureMethod.invoke(cert, signatureArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] nativeArgs = ReflectionAccess.args(cipher, verifyKey, keyInfo, signedData, signatureBytes);
                                 Method nativeMethod = ReflectionAccess.method(-5215298736654480766L, payloadKeyRandom);
                                 try {
                                    checked = (Boolean) nativeMethod.invoke(null, nativeArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }
                              signatureVerification = checked;
                              if (payloadKeyRandom <= 0L || token != null) {
                                 useSignature = false;
                              }
                           }
                        }
                        if (useSignature) {
                           Object[] signerArgs = ReflectionAccess.args(algorithm);
                           Method signerMethod = ReflectionAccess.method(-5323470469299568989L, payloadKeyRandom);
                           try {
                              verifier = signerMethod.invoke(null, signerArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                     }
                     if (useSignature) {
                        Signature signer = (Signature) verifier;
                        Object[] initArgs = ReflectionAccess.args(publicKey);
                        Method initMethod = ReflectionAccess.method(-5211004706772050331L, payloadKeyRandom);
                        try {
                           initMethod.invoke(signer, initArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] dataArgs = ReflectionAccess.noArgs();
                        Method dataMethod = ReflectionAccess.method(-5211139646289449641L, payloadKeyRandom);
                        byte[] signedData;
                        try {
                           signedData = (byte[]) dataMethod.invoke(cert, dataArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] updateArgs = ReflectionAccess.args(signedData);
                        Method updateMethod = ReflectionAccess.method(-5324207917292510428L, payloadKeyRandom);
                        try {
                           updateMethod.invoke(signer, updateArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] signatureArgs = ReflectionAccess.noArgs();
                        Method signatureMethod = ReflectionAccess.method(-5211200230804501039L, payloadKeyRandom);
                        byte[] signatureBytes;
                        try {
                           signatureBytes = (byte[]) signatureMethod.invoke(cert, signatureArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] verifyArgs = ReflectionAccess.args(signatureBytes);
                        Method verifyMethod = ReflectionAccess.method(-5323986379914142594L, payloadKeyRandom);
                        try {
                           signatureVerification = (Boolean) verifyMethod.invoke(signer, verifyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }

                     if (signatureVerification && publicKey instanceof RSAPublicKey) {
                        RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                        Object[] exponentArgs = ReflectionAccess.noArgs();
                        Method exponentMethod = ReflectionAccess.method(-5215223875026838640L, payloadKeyRandom);
                        Object exponent;
                        try {
                           exponent = exponentMethod.invoke(rsaKey, exponentArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        RSAPublicKey modulusKey = RSAPublicKey.class.cast(publicKey);
                        Object[] modulusArgs = ReflectionAccess.noArgs();
                        Method modulusMethod = ReflectionAccess.method(-5215401197515670818L, payloadKeyRandom);
                        Object modulus;
                        try {
                           modulus = modulusMethod.invoke(modulusKey, modulusArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] checkArgs = ReflectionAccess.args(exponent, modulus);
                        Method checkMethod = ReflectionAccess.method(-5211021581997146410L, payloadKeyRandom);
                        Supplier check;
                        try {
                           check = (Supplier) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (!(Boolean) check.get()) {
                           signatureVerification = false;
                           failed = 1;
                        }
                     }
                     if (!signatureVerification) {
                        break;
                     }
                     cert = nextCert;
                  } while (token != null);
               }
            }
         } catch (Exception e) {
            signatureVerification = false;
            failed = 2;
         }

         if (payloadKeyRandom > 0L && signatureVerification) {
            Iterator crlIterator = crlCollection.iterator();
            boolean moreCrls = crlIterator.hasNext();
            crlLoop:
            while (moreCrls) {
               CRL crl = (CRL) crlIterator.next();
               Iterator certIterator = peerCertCollection.iterator();
               while (certIterator.hasNext()) {
                  Object[] revokedArgs = ReflectionAccess.args((Certificate) certIterator.next());
                  Method revokedMethod = ReflectionAccess.method(-5219651234292125415L, payloadKeyRandom);
                  boolean revoked;
                  try {
                     revoked = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (token == null) {
                     moreCrls = revoked;
                     continue crlLoop;
                  }
                  try {
                     if (revoked) {
                        throw new RevokedCertificateException(this, decryptString(573562320 + 7378, -573562320 - -1875, (int) payloadKeyRandom));
                     }
                  } catch (Exception e) {
                     throw wrapException(e);
                  }
               }
               if (token == null) {
                  break;
               }
               moreCrls = crlIterator.hasNext();
            }
            Object[] resultArgs = ReflectionAccess.args((char) randomHigh, (char) randomMiddle, peerCertificate, randomLow);
            Method resultMethod = ReflectionAccess.method(-5291849983284346459L, payloadKeyRandom);
            Object result;
            try {
               result = (PeerIdentity) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (Token.current() != null) {
               setPool(new Token[3]);
            }
            return result;
         }

         final String errorCode = failed > 0 ? decryptString(573562320 + 7376, 573562320 - 22367, (int) payloadKeyRandom) + failed + "" : "";
         throw new ChainVerificationException(this, decryptString(573562320 + 7379, -573562320 - -21780, (int) payloadKeyRandom) + errorCode);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Compares a reflective modular power of a random value with the result of modExp.
   private static Supplier<Boolean> primalityTest(BigInteger exponent, BigInteger modulus) {
      return () -> {
         try {
            long key = 8282692537736L;
            long modExpKey = key ^ 0x7a8894d41ff3L;
            Token[] token = getPool();
            Object[] lengthArgs = ReflectionAccess.noArgs();
            Method lengthMethod = ReflectionAccess.method(5686652652804736917L, key);
            int length;
            try {
               length = (Integer) lengthMethod.invoke(modulus, lengthArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            BigInteger sample = new BigInteger(Math.max(length >> 1, 128), new Random());
            Object[] firstArgs = ReflectionAccess.args(sample);
            Method firstMethod = ReflectionAccess.method(5686713709679330879L, key);
            Object first;
            try {
               first = firstMethod.invoke(modulus, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionAccess.args(modulus);
            Method secondMethod = ReflectionAccess.method(5686347585512151910L, key);
            Object second;
            try {
               second = secondMethod.invoke(first, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] sameArgs = ReflectionAccess.args(second);
            Method sameMethod = ReflectionAccess.method(5686164040050367717L, key);
            boolean matches;
            try {
               matches = (Boolean) sameMethod.invoke(sample, sameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (token == null) {
               return matches;
            }
            if (!matches) {
               return false;
            }
            Object[] powArgs = ReflectionAccess.args(exponent, modulus);
            Method powMethod = ReflectionAccess.method(5686844680940494480L, key);
            Object expected;
            try {
               expected = powMethod.invoke(sample, powArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] ownArgs = ReflectionAccess.args(modExpKey, sample, exponent, modulus);
            Method ownMethod = ReflectionAccess.method(5686883336010535700L, key);
            Object actual;
            try {
               actual = ownMethod.invoke(null, ownArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] compareArgs = ReflectionAccess.args(actual);
            Method compareMethod = ReflectionAccess.method(5686164040050367717L, key);
            try {
               matches = (Boolean) compareMethod.invoke(expected, compareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            return matches;
         } catch (Throwable t) {
            throw rethrow(t);
         }
      };
   }

   // Square-and-multiply exponentiation; every arithmetic step is resolved reflectively.
   private static Object modExp(long key, BigInteger base, BigInteger exponent, BigInteger modulus) {
      try {
         Token[] token = getPool();
         BigInteger result = (BigInteger) ReflectionAccess.field(5844112268037014586L, key).get(null);
         Object[] equalsArgs = token;
         if (key < 0L || token != null) {
            if (key >= 0L) {
               equalsArgs = ReflectionAccess.args(modulus);
            }
            Method equalsMethod = ReflectionAccess.method(5844030306458878742L, key);
            boolean trivial;
            try {
               trivial = (Boolean) equalsMethod.invoke(result, equalsArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (trivial) {
               return (BigInteger) ReflectionAccess.field(5844213638639762639L, key).get(null);
            }
            result = (BigInteger) ReflectionAccess.field(5844112268037014586L, key).get(null);
         }
         Object[] modArgs = ReflectionAccess.args(modulus);
         Method modMethod = ReflectionAccess.method(5844139085128402069L, key);
         BigInteger square;
         try {
            square = (BigInteger) modMethod.invoke(base, modArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] compareArgs = ReflectionAccess.args(ReflectionAccess.field(5844213638639762639L, key).get(null));
            Method compareMethod = ReflectionAccess.method(5843819598620769637L, key);
            int comparison;
            try {
               comparison = (Integer) compareMethod.invoke(exponent, compareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (comparison <= 0 && key >= 0L) {
               return result;
            }
            BigInteger current = exponent;
            if (token == null) {
               return current;
            }
            Object[] bitArgs = ReflectionAccess.args(0);
            Method bitMethod = ReflectionAccess.method(5843717637072747982L, key);
            boolean odd;
            try {
               odd = (Boolean) bitMethod.invoke(current, bitArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (odd) {
               Object[] multiplyArgs = ReflectionAccess.args(square);
               Method multiplyMethod = ReflectionAccess.method(5843979227795817232L, key);
               Object product;
               try {
                  product = multiplyMethod.invoke(result, multiplyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] reduceArgs = ReflectionAccess.args(modulus);
               Method reduceMethod = ReflectionAccess.method(5844139085128402069L, key);
               try {
                  result = (BigInteger) reduceMethod.invoke(product, reduceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] shiftArgs = ReflectionAccess.args(1);
            Method shiftMethod = ReflectionAccess.method(5843875823382055842L, key);
            try {
               exponent = (BigInteger) shiftMethod.invoke(current, shiftArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] squareArgs = ReflectionAccess.args(square);
            Method squareMethod = ReflectionAccess.method(5843979227795817232L, key);
            Object squared;
            try {
               squared = squareMethod.invoke(square, squareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] reduceArgs = ReflectionAccess.args(modulus);
            Method reduceMethod = ReflectionAccess.method(5844139085128402069L, key);
            try {
               square = (BigInteger) reduceMethod.invoke(squared, reduceArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void setPool(Token[] tokens) {
      instanceTokens = tokens;
   }

   public static Token[] getPool() {
      return instanceTokens;
   }

   private static Exception wrapException(Exception exception) {
      return exception;
   }

   // Decodes and caches an entry of the string table.
   private static String decryptString(int index, int seed, int key) {
      int slot = index ^ key ^ 0x4e6b;
      slot &= '\uffff';
      if (decoded[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int shift;
         switch(chars[0] & 0xff) {
         case '\u0000':
            shift = 201;
            break;
         case '\u0001':
            shift = 58;
            break;
         case '\u0002':
            shift = 17;
            break;
         case '\u0003':
            shift = 249;
            break;
         case '\u0004':
            shift = 54;
            break;
         case '\u0005':
            shift = 246;
            break;
         case '\u0006':
            shift = 168;
            break;
         case '\u0007':
            shift = 157;
            break;
         case '\b':
            shift = 195;
            break;
         case '\t':
            shift = 187;
            break;
         case '\n':
            shift = 217;
            break;
         case '\u000b':
            shift = 64;
            break;
         case '\f':
            shift = 165;
            break;
         case '\r':
            shift = 0;
            break;
         case '\u000e':
            shift = 184;
            break;
         case '\u000f':
            shift = 142;
            break;
         case '\u0010':
            shift = 177;
            break;
         case '\u0011':
            shift = 37;
            break;
         case '\u0012':
            shift = 39;
            break;
         case '\u0013':
            shift = 222;
            break;
         case '\u0014':
            shift = 148;
            break;
         case '\u0015':
            shift = 159;
            break;
         case '\u0016':
            shift = 158;
            break;
         case '\u0017':
            shift = 34;
            break;
         case '\u0018':
            shift = 115;
            break;
         case '\u0019':
            shift = 237;
            break;
         case '\u001a':
            shift = 183;
            break;
         case '\u001b':
            shift = 15;
            break;
         case '\u001c':
            shift = 43;
            break;
         case '\u001d':
            shift = 90;
            break;
         case '\u001e':
            shift = 102;
            break;
         case '\u001f':
            shift = 19;
            break;
         case ' ':
            shift = 190;
            break;
         case '!':
            shift = 206;
            break;
         case '"':
            shift = 202;
            break;
         case '#':
            shift = 12;
            break;
         case '$':
            shift = 84;
            break;
         case '%':
            shift = 181;
            break;
         case '&':
            shift = 99;
            break;
         case '\'':
            shift = 207;
            break;
         case '(':
            shift = 240;
            break;
         case ')':
            shift = 164;
            break;
         case '*':
            shift = 123;
            break;
         case '+':
            shift = 153;
            break;
         case ',':
            shift = 212;
            break;
         case '-':
            shift = 41;
            break;
         case '.':
            shift = 105;
            break;
         case '/':
            shift = 6;
            break;
         case '0':
            shift = 69;
            break;
         case '1':
            shift = 180;
            break;
         case '2':
            shift = 215;
            break;
         case '3':
            shift = 130;
            break;
         case '4':
            shift = 10;
            break;
         case '5':
            shift = 134;
            break;
         case '6':
            shift = 225;
            break;
         case '7':
            shift = 5;
            break;
         case '8':
            shift = 79;
            break;
         case '9':
            shift = 166;
            break;
         case ':':
            shift = 191;
            break;
         case ';':
            shift = 3;
            break;
         case '<':
            shift = 172;
            break;
         case '=':
            shift = 14;
            break;
         case '>':
            shift = 193;
            break;
         case '?':
            shift = 199;
            break;
         case '@':
            shift = 254;
            break;
         case 'A':
            shift = 210;
            break;
         case 'B':
            shift = 52;
            break;
         case 'C':
            shift = 170;
            break;
         case 'D':
            shift = 75;
            break;
         case 'E':
            shift = 68;
            break;
         case 'F':
            shift = 129;
            break;
         case 'G':
            shift = 95;
            break;
         case 'H':
            shift = 25;
            break;
         case 'I':
            shift = 103;
            break;
         case 'J':
            shift = 226;
            break;
         case 'K':
            shift = 72;
            break;
         case 'L':
            shift = 33;
            break;
         case 'M':
            shift = 241;
            break;
         case 'N':
            shift = 223;
            break;
         case 'O':
            shift = 151;
            break;
         case 'P':
            shift = 197;
            break;
         case 'Q':
            shift = 124;
            break;
         case 'R':
            shift = 173;
            break;
         case 'S':
            shift = 108;
            break;
         case 'T':
            shift = 77;
            break;
         case 'U':
            shift = 62;
            break;
         case 'V':
            shift = 198;
            break;
         case 'W':
            shift = 131;
            break;
         case 'X':
            shift = 138;
            break;
         case 'Y':
            shift = 35;
            break;
         case 'Z':
            shift = 94;
            break;
         case '[':
            shift = 40;
            break;
         case '\\':
            shift = 53;
            break;
         case ']':
            shift = 155;
            break;
         case '^':
            shift = 63;
            break;
         case '_':
            shift = 227;
            break;
         case '`':
            shift = 122;
            break;
         case 'a':
            shift = 186;
            break;
         case 'b':
            shift = 121;
            break;
         case 'c':
            shift = 233;
            break;
         case 'd':
            shift = 98;
            break;
         case 'e':
            shift = 192;
            break;
         case 'f':
            shift = 147;
            break;
         case 'g':
            shift = 119;
            break;
         case 'h':
            shift = 11;
            break;
         case 'i':
            shift = 236;
            break;
         case 'j':
            shift = 214;
            break;
         case 'k':
            shift = 239;
            break;
         case 'l':
            shift = 78;
            break;
         case 'm':
            shift = 139;
            break;
         case 'n':
            shift = 20;
            break;
         case 'o':
            shift = 167;
            break;
         case 'p':
            shift = 56;
            break;
         case 'q':
            shift = 97;
            break;
         case 'r':
            shift = 218;
            break;
         case 's':
            shift = 169;
            break;
         case 't':
            shift = 46;
            break;
         case 'u':
            shift = 140;
            break;
         case 'v':
            shift = 149;
            break;
         case 'w':
            shift = 235;
            break;
         case 'x':
            shift = 101;
            break;
         case 'y':
            shift = 70;
            break;
         case 'z':
            shift = 136;
            break;
         case '{':
            shift = 242;
            break;
         case '|':
            shift = 2;
            break;
         case '}':
            shift = 110;
            break;
         case '~':
            shift = 114;
            break;
         case '\u007f':
            shift = 4;
            break;
         case '\u0080':
            shift = 30;
            break;
         case '\u0081':
            shift = 31;
            break;
         case '\u0082':
            shift = 194;
            break;
         case '\u0083':
            shift = 92;
            break;
         case '\u0084':
            shift = 255;
            break;
         case '\u0085':
            shift = 13;
            break;
         case '\u0086':
            shift = 29;
            break;
         case '\u0087':
            shift = 219;
            break;
         case '\u0088':
            shift = 51;
            break;
         case '\u0089':
            shift = 229;
            break;
         case '\u008a':
            shift = 175;
            break;
         case '\u008b':
            shift = 28;
            break;
         case '\u008c':
            shift = 182;
            break;
         case '\u008d':
            shift = 231;
            break;
         case '\u008e':
            shift = 125;
            break;
         case '\u008f':
            shift = 143;
            break;
         case '\u0090':
            shift = 109;
            break;
         case '\u0091':
            shift = 179;
            break;
         case '\u0092':
            shift = 107;
            break;
         case '\u0093':
            shift = 18;
            break;
         case '\u0094':
            shift = 111;
            break;
         case '\u0095':
            shift = 216;
            break;
         case '\u0096':
            shift = 48;
            break;
         case '\u0097':
            shift = 67;
            break;
         case '\u0098':
            shift = 141;
            break;
         case '\u0099':
            shift = 76;
            break;
         case '\u009a':
            shift = 126;
            break;
         case '\u009b':
            shift = 243;
            break;
         case '\u009c':
            shift = 47;
            break;
         case '\u009d':
            shift = 145;
            break;
         case '\u009e':
            shift = 230;
            break;
         case '\u009f':
            shift = 204;
            break;
         case '\u00a0':
            shift = 150;
            break;
         case '¡':
            shift = 65;
            break;
         case '¢':
            shift = 196;
            break;
         case '£':
            shift = 156;
            break;
         case '¤':
            shift = 21;
            break;
         case '¥':
            shift = 185;
            break;
         case '¦':
            shift = 22;
            break;
         case '§':
            shift = 189;
            break;
         case '¨':
            shift = 1;
            break;
         case '©':
            shift = 178;
            break;
         case 'ª':
            shift = 66;
            break;
         case '«':
            shift = 86;
            break;
         case '¬':
            shift = 137;
            break;
         case '\u00ad':
            shift = 96;
            break;
         case '®':
            shift = 224;
            break;
         case '¯':
            shift = 211;
            break;
         case '°':
            shift = 16;
            break;
         case '±':
            shift = 174;
            break;
         case '²':
            shift = 61;
            break;
         case '³':
            shift = 117;
            break;
         case '´':
            shift = 38;
            break;
         case 'µ':
            shift = 118;
            break;
         case '¶':
            shift = 112;
            break;
         case '·':
            shift = 104;
            break;
         case '¸':
            shift = 89;
            break;
         case '¹':
            shift = 160;
            break;
         case 'º':
            shift = 60;
            break;
         case '»':
            shift = 188;
            break;
         case '¼':
            shift = 234;
            break;
         case '½':
            shift = 7;
            break;
         case '¾':
            shift = 162;
            break;
         case '¿':
            shift = 128;
            break;
         case 'À':
            shift = 251;
            break;
         case 'Á':
            shift = 81;
            break;
         case 'Â':
            shift = 36;
            break;
         case 'Ã':
            shift = 116;
            break;
         case 'Ä':
            shift = 88;
            break;
         case 'Å':
            shift = 113;
            break;
         case 'Æ':
            shift = 200;
            break;
         case 'Ç':
            shift = 209;
            break;
         case 'È':
            shift = 45;
            break;
         case 'É':
            shift = 213;
            break;
         case 'Ê':
            shift = 100;
            break;
         case 'Ë':
            shift = 71;
            break;
         case 'Ì':
            shift = 238;
            break;
         case 'Í':
            shift = 253;
            break;
         case 'Î':
            shift = 91;
            break;
         case 'Ï':
            shift = 44;
            break;
         case 'Ð':
            shift = 93;
            break;
         case 'Ñ':
            shift = 42;
            break;
         case 'Ò':
            shift = 252;
            break;
         case 'Ó':
            shift = 152;
            break;
         case 'Ô':
            shift = 127;
            break;
         case 'Õ':
            shift = 23;
            break;
         case 'Ö':
            shift = 208;
            break;
         case '×':
            shift = 132;
            break;
         case 'Ø':
            shift = 161;
            break;
         case 'Ù':
            shift = 27;
            break;
         case 'Ú':
            shift = 245;
            break;
         case 'Û':
            shift = 133;
            break;
         case 'Ü':
            shift = 8;
            break;
         case 'Ý':
            shift = 232;
            break;
         case 'Þ':
            shift = 80;
            break;
         case 'ß':
            shift = 74;
            break;
         case 'à':
            shift = 106;
            break;
         case 'á':
            shift = 228;
            break;
         case 'â':
            shift = 163;
            break;
         case 'ã':
            shift = 250;
            break;
         case 'ä':
            shift = 73;
            break;
         case 'å':
            shift = 26;
            break;
         case 'æ':
            shift = 82;
            break;
         case 'ç':
            shift = 248;
            break;
         case 'è':
            shift = 24;
            break;
         case 'é':
            shift = 32;
            break;
         case 'ê':
            shift = 247;
            break;
         case 'ë':
            shift = 221;
            break;
         case 'ì':
            shift = 87;
            break;
         case 'í':
            shift = 144;
            break;
         case 'î':
            shift = 203;
            break;
         case 'ï':
            shift = 120;
            break;
         case 'ð':
            shift = 176;
            break;
         case 'ñ':
            shift = 171;
            break;
         case 'ò':
            shift = 205;
            break;
         case 'ó':
            shift = 154;
            break;
         case 'ô':
            shift = 9;
            break;
         case 'õ':
            shift = 50;
            break;
         case 'ö':
            shift = 49;
            break;
         case '÷':
            shift = 83;
            break;
         case 'ø':
            shift = 146;
            break;
         case 'ù':
            shift = 135;
            break;
         case 'ú':
            shift = 59;
            break;
         case 'û':
            shift = 220;
            break;
         case 'ü':
            shift = 55;
            break;
         case 'ý':
            shift = 57;
            break;
         case 'þ':
            shift = 244;
            break;
         default:
            shift = 85;
         }

         int offset = shift;
         int mixed = seed ^ key;
         int evenKey = (mixed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for(int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] ^= evenKey;
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] ^= oddKey;
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         decoded[slot] = (new String(chars)).intern();
      }

      return decoded[slot];
   }

   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      throw (E) thrown;
   }

   // Builds the encoded string table read by decryptString.
   static {
      String[] decrypted = new String[8];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0005';
      int position = -1;
      setPool(new Token[3]);
      int mask = 3;
      boolean secondBlock = false;

      while(true) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int salt;
            switch(index % 7) {
            case 0:
               salt = 92;
               break;
            case 1:
               salt = 52;
               break;
            case 2:
               salt = 6;
               break;
            case 3:
               salt = 84;
               break;
            case 4:
               salt = 35;
               break;
            case 5:
               salt = 75;
               break;
            default:
               salt = 127;
            }

            chars[index] = (char)(chars[index] ^ (mask ^ salt));
            ++index;
         } while(index < chars.length);

         decrypted[count++] = (new String(chars)).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         if (secondBlock) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = 'P';
         position = -1;
         mask = 28;
         secondBlock = true;
      }

      strings = decrypted;
      decoded = new String[8];
   }
}
