package com.jetbrains.codeWithMe.certificate;

import com.intellij.platform.split.connection.R.ConnectionCounter;
import com.jetbrains.codeWithMe.model.Reflection2;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * Validates one certificate against the trusted certificates and revocation lists held in fields
 * of this object. Every failure leaves the method as a ValidationException; a successful call
 * returns the parsed certificate with the path that was built for it.
 */
public class CertificateChainValidator {
    private static final String messageTemplate;
    public static final String providerName;
    public static final String algorithmName;
    private final boolean checkCommonName;
    private static final String[] encodedStrings;

    /**
     * Builds the certificate path of the given certificate against the trusted certificates and validates it,
     * checking the validity dates, the common name of a signing certificate in the path and the revocation lists.
     */
    @NotNull
    public final ValidationResult validate(byte[] certificateBytes, Collection<byte[]> chain, boolean checkValidityPeriod)
            throws ValidationException {
        // This key is the second argument of every Reflection2 lookup, and its low 32 bits are
        // passed to every decodeString call, so all lookups in this method depend on this one
        // value.
        long key = 26340929067269L;
        // Many steps below branch on mode. When it is 0 they take shorter routes: only the first
        // trusted certificate is read, the time checks are left out, and chain certificates are
        // not added to the store.
        int mode = ValidationResult.mode();
        try {
            Object[] factoryArgs = Reflection2.args(decodeString(105380280 - 12852, 105380280 - 24439, (int) key));
            Method getFactory = Reflection2.method(6511721829028501773L, key);
            CertificateFactory factory;
            try {
                // The method is invoked with a null target, so the looked-up method must be
                // static; the result is cast to CertificateFactory, and every later parse goes
                // through this one factory.
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                // The reflective wrapper is removed so that the outer catch sees the real cause
                // and puts its message into the ValidationException, not the wrapper's.
                throw e.getTargetException();
            }
            // The revocation lists are parsed from a byte array field of this object. They are
            // only consulted at the end, after the path has been built and validated.
            Object[] crlArgs = Reflection2.args(
                    new ByteArrayInputStream((byte[]) Reflection2.field(6646534227911566908L, key).get(this)));
            Method generateCrls = Reflection2.method(6511791121863243195L, key);
            Collection revocationLists;
            try {
                revocationLists = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] certificateArgs = Reflection2.args(new ByteArrayInputStream(certificateBytes));
            Method generateCertificate = Reflection2.method(6511872332708266117L, key);
            Object generated;
            try {
                generated = generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A certificate that the factory parses to anything other than X509Certificate fails
            // this cast, and the outer catch turns the ClassCastException into a
            // ValidationException.
            X509Certificate certificate = (X509Certificate) generated;
            // A HashSet removes duplicates because Certificate equality compares encoded bytes, so
            // a certificate listed twice yields one trust anchor.
            Set<X509Certificate> trustedCertificates = new HashSet<>();
            for (byte[] trustedBytes : (Collection<byte[]>) Reflection2.field(6646565577671692791L, key).get(this)) {
                Object[] trustedArgs = Reflection2.args(new ByteArrayInputStream(trustedBytes));
                Method generateTrusted = Reflection2.method(6511872332708266117L, key);
                Object trusted;
                try {
                    trusted = generateTrusted.invoke(factory, trustedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                trustedCertificates.add((X509Certificate) trusted);
                // When mode is 0 the loop stops after the first trusted certificate and increments
                // ConnectionCounter once.
                if (mode == 0) {
                    int count = ConnectionCounter.get();
                    count++;
                    ConnectionCounter.set(count);
                    break;
                }
            }
            // The selector is pinned to this exact certificate, so the builder must produce a path
            // that ends at it and not at another certificate in the store.
            X509CertSelector selector = new X509CertSelector();
            Object[] selectorArgs = Reflection2.args(certificate);
            Method setCertificate = Reflection2.method(6510269215745629410L, key);
            try {
                setCertificate.invoke(selector, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each trusted certificate becomes an anchor without name constraints. If the trusted
            // set is empty, the PKIXBuilderParameters constructor throws, and the call fails
            // through the outer catch.
            PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustedCertificates.stream()
                    .map(trustedCertificate -> new TrustAnchor(trustedCertificate, null)).collect(Collectors.toSet()),
                    selector);
            boolean condition;
            chainCheck: {
                timeChecked: {
                    checkTime: {
                        dateConfigured: {
                            ValidationException failure;
                            try {
                                // The parameters receive false here. Revocation is checked
                                // afterwards by hand against the lists read above, so the builder
                                // and validator do not need CRLs in their stores.
                                Object[] revocationArgs = Reflection2.args(false);
                                Method setRevocationEnabled = Reflection2.method(6510374142902466627L, key);
                                try {
                                    setRevocationEnabled.invoke(pkixParams, revocationArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode == 0) {
                                    break dateConfigured;
                                }
                                try {
                                    // When the validity period is not checked, the parameters are
                                    // given the certificate's notBefore as their date, so the PKIX
                                    // checks judge every path certificate at the moment the leaf
                                    // became valid and not at the current time. The explicit
                                    // window check below is then skipped.
                                    if (!checkValidityPeriod) {
                                        Object[] notBeforeArgs = Reflection2.emptyArgs();
                                        Method getNotBefore = Reflection2.method(6510438629776346012L, key);
                                        Object notBefore;
                                        try {
                                            notBefore = getNotBefore.invoke(certificate, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] dateArgs = Reflection2.args(notBefore);
                                        Method setDate = Reflection2.method(6510513286018613815L, key);
                                        try {
                                            setDate.invoke(pkixParams, dateArgs);
                                            break dateConfigured;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // This branch is taken when checkValidityPeriod is true. It
                                    // leads to the explicit check of the leaf's window against the
                                    // current time; the PKIX date stays unset, so path checks also
                                    // use the current time.
                                    break checkTime;
                                } catch (ValidationException e) {
                                    failure = e;
                                }
                            } catch (ValidationException e) {
                                try {
                                    throw identity(e);
                                } catch (ValidationException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw identity(failure);
                        }
                        if (mode != 0) {
                            break timeChecked;
                        }
                    }
                    // The current time is read once here, and the same value is used for both the
                    // not-yet-valid test and the expiry test.
                    Date startDate = new Date();
                    Date endDate;
                    datePicked: {
                        notYetValidChecked: {
                            ValidationException failure;
                            firstRethrow: {
                                ValidationException secondFailure;
                                secondRethrow: {
                                    ValidationException thirdFailure;
                                    try {
                                        Object[] notBeforeArgs = Reflection2.emptyArgs();
                                        Method getNotBefore = Reflection2.method(6510438629776346012L, key);
                                        try {
                                            endDate = (Date) getNotBefore.invoke(certificate, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (mode == 0) {
                                            break datePicked;
                                        }
                                        try {
                                            // A null notBefore skips the not-yet-valid test, and
                                            // only the expiry test runs.
                                            if (endDate != null) {
                                                try {
                                                    endDate = startDate;
                                                    if (mode != 0) {
                                                        try {
                                                            Object[] compareArgs = Reflection2.emptyArgs();
                                                            Method getCompareDate = Reflection2.method(6510438629776346012L, key);
                                                            Date notBefore;
                                                            try {
                                                                notBefore = (Date) getCompareDate.invoke(certificate, compareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // The comparison is strict, so a certificate is
                                                            // accepted at the exact instant of its notBefore and
                                                            // rejected one millisecond earlier.
                                                            if (endDate.before(notBefore)) {
                                                                throw new ValidationException(decodeString(105380280 - 12851,
                                                                        105380280 - 9474, (int) key));
                                                            }
                                                            break notYetValidChecked;
                                                        } catch (ValidationException e) {
                                                            failure = e;
                                                            break firstRethrow;
                                                        }
                                                    }
                                                    break datePicked;
                                                } catch (ValidationException e) {
                                                    secondFailure = e;
                                                    break secondRethrow;
                                                }
                                            }
                                            break notYetValidChecked;
                                        } catch (ValidationException e) {
                                            thirdFailure = e;
                                        }
                                    } catch (ValidationException e) {
                                        try {
                                            throw identity(e);
                                        } catch (ValidationException rethrown) {
                                            thirdFailure = rethrown;
                                        }
                                    }
                                    try {
                                        throw identity(thirdFailure);
                                    } catch (ValidationException e) {
                                        secondFailure = e;
                                    }
                                }
                                try {
                                    throw identity(secondFailure);
                                } catch (ValidationException e) {
                                    failure = e;
                                }
                            }
                            throw identity(failure);
                        }
                        Object[] notAfterArgs = Reflection2.emptyArgs();
                        Method getNotAfter = Reflection2.method(6520661502732937492L, key);
                        try {
                            endDate = (Date) getNotAfter.invoke(certificate, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (ValidationException) null;
                        }
                        if (mode != 0) {
                            // A null notAfter skips the expiry test, so the certificate is treated
                            // as never expiring.
                            if (endDate == null) {
                                break timeChecked;
                            }
                            endDate = startDate;
                        }
                    } catch (ValidationException e) {
                        throw identity(e);
                    }
                    ValidationException failure;
                    try {
                        Object[] notAfterArgs = Reflection2.emptyArgs();
                        Method getNotAfter = Reflection2.method(6520661502732937492L, key);
                        Date notAfter;
                        try {
                            notAfter = (Date) getNotAfter.invoke(certificate, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Only a current time strictly before notAfter passes. With notAfter ten
                        // seconds ahead the call goes on; at exactly notAfter it throws.
                        condition = endDate.before(notAfter);
                        if (mode == 0) {
                            break chainCheck;
                        }
                        try {
                            if (!condition) {
                                throw new ValidationException(decodeString(105380280 - 12846, 105380280 - 7661, (int) key));
                            }
                            break timeChecked;
                        } catch (ValidationException e) {
                            failure = e;
                        }
                    } catch (ValidationException e) {
                        try {
                            throw identity(e);
                        } catch (ValidationException rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw identity(failure);
                }
                // The empty-chain check is reached on every path through the time checks, whatever
                // was decided about the validity period.
                condition = chain.isEmpty();
            }
            Set certificates;
            certificatesCollected: {
                if (condition) {
                    // With no extra chain certificates, the store holds only the leaf, and the
                    // path must run straight from it to a trust anchor. This singleton set cannot
                    // be modified.
                    certificates = Collections.singleton(certificate);
                    if (mode != 0) {
                        break certificatesCollected;
                    }
                }
                // The store always holds the leaf and then each chain certificate. Duplicate
                // entries in chain collapse into one.
                certificates = new HashSet<>();
                certificates.add(certificate);
                for (byte[] chainBytes : chain) {
                    Object[] chainArgs = Reflection2.args(new ByteArrayInputStream(chainBytes));
                    Method generateChainCertificate = Reflection2.method(6511872332708266117L, key);
                    Certificate chainCertificate;
                    try {
                        chainCertificate = (Certificate) generateChainCertificate.invoke(factory, chainArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    chainCertificateHandled: {
                        ValidationException failure;
                        try {
                            if (false) {
                                throw (ValidationException) null;
                            }
                            // A chain certificate that equals a trusted one is left out of the
                            // store, because the builder reaches it as an anchor instead.
                            boolean contains = trustedCertificates.contains(chainCertificate);
                            if (mode == 0 || contains) {
                                break chainCertificateHandled;
                            }
                        } catch (ValidationException e) {
                            try {
                                throw identity(e);
                            } catch (ValidationException rethrown) {
                                failure = rethrown;
                                throw identity(failure);
                            }
                        }
                        try {
                            if (false) {
                                throw (ValidationException) null;
                            }
                            certificates.add(chainCertificate);
                            break chainCertificateHandled;
                        } catch (ValidationException e) {
                            failure = e;
                        }
                        throw identity(failure);
                    }
                    if (mode == 0) {
                        break;
                    }
                }
            }
            // The store lets the builder find intermediate certificates; only certificates from
            // this set and the anchors can appear in the built path.
            CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(certificates);
            CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
            // The store, builder and validator are all bound to the BouncyCastle provider taken
            // from a static field, and the BouncyCastle SPIs are constructed directly without a
            // provider lookup.
            Object[] storeArgs = Reflection2.args(new ProviderCertStore(this, storeSpi,
                    (BouncyCastleProvider) Reflection2.field(6646646190476799869L, key).get(null),
                    decodeString(105380280 - 12845, -105380280 - -3123, (int) key), storeParameters));
            Method addCertStore = Reflection2.method(6510022572122550168L, key);
            try {
                addCertStore.invoke(pkixParams, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
            ProviderCertPathBuilder builder = new ProviderCertPathBuilder(this, builderSpi,
                    (BouncyCastleProvider) Reflection2.field(6646646190476799869L, key).get(null),
                    decodeString(105380280 - 12848, 105380280 - 7220, (int) key));
            PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
            ProviderCertPathValidator validator = new ProviderCertPathValidator(this, validatorSpi,
                    (BouncyCastleProvider) Reflection2.field(6646646190476799869L, key).get(null),
                    decodeString(105380280 - 12847, -105380280 - -4688, (int) key));
            Object[] buildArgs = Reflection2.args(pkixParams);
            Method build = Reflection2.method(6510053646448301925L, key);
            Object buildResult;
            try {
                // When no path from an anchor to the certificate exists, the builder throws, and
                // the outer catch wraps that exception with its message.
                buildResult = build.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pathArgs = Reflection2.emptyArgs();
            Method getCertPath = Reflection2.method(6510158831914678358L, key);
            CertPath certPath;
            try {
                certPath = (CertPath) getCertPath.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ValidationException failure;
            failed: {
                notValidated: {
                    try {
                        // A null path or a null validator result both end in the generic failure
                        // thrown after the issuer and revocation checks.
                        if (certPath == null) {
                            break notValidated;
                        }
                        try {
                            // The built path is validated again against the same parameters, with
                            // the same anchors, date and disabled revocation setting.
                            Object[] validateArgs = Reflection2.args(certPath, pkixParams);
                            Method validatePath = Reflection2.method(6510195416777364785L, key);
                            CertPathValidatorResult result;
                            try {
                                result = (CertPathValidatorResult) validatePath.invoke(validator, validateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (result == null) {
                                break notValidated;
                            }
                        } catch (ValidationException e) {
                            failure = e;
                            break failed;
                        }
                    } catch (ValidationException e) {
                        try {
                            throw identity(e);
                        } catch (ValidationException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }
                    issuerChecked: {
                        boolean issuerCheck;
                        try {
                            if (false) {
                                throw (ValidationException) null;
                            }
                            // This boolean field of the object decides whether some certificate in
                            // the path must carry the expected common name. When it is false the
                            // scan is skipped and only the revocation check follows.
                            issuerCheck = Reflection2.field(6646725456652368373L, key).getBoolean(this);
                            if (mode != 0) {
                                if (!issuerCheck) {
                                    break issuerChecked;
                                }
                                // The flag is reused as the "found" result and starts false, so an
                                // empty path or a path with no match fails the check.
                                issuerCheck = false;
                            }
                        } catch (ValidationException e) {
                            throw identity(e);
                        }
                        boolean issuerFound = issuerCheck;
                        Object[] certificatesArgs = Reflection2.emptyArgs();
                        Method getCertificates = Reflection2.method(6510824645128649925L, key);
                        List pathCertificates;
                        try {
                            // A PKIX builder's path does not contain the trust anchor itself, so
                            // the name must be found on the leaf or on an intermediate, never on a
                            // trusted certificate.
                            pathCertificates = (List) getCertificates.invoke(certPath, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Iterator pathIterator = pathCertificates.iterator();
                        pathScan: while (true) {
                            int remaining = pathIterator.hasNext() ? 1 : 0;
                            nextEntry: while (true) {
                                boolean found;
                                scanDone: {
                                    if (remaining != 0) {
                                        Certificate pathCertificate = (Certificate) pathIterator.next();
                                        entryDone: {
                                            Certificate candidate;
                                            castReady: {
                                                isX509: {
                                                    ValidationException entryFailure;
                                                    try {
                                                        if (false) {
                                                            throw (ValidationException) null;
                                                        }
                                                        candidate = pathCertificate;
                                                        if (mode == 0) {
                                                            break castReady;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (ValidationException) null;
                                                            }
                                                            // Entries that are not X509Certificate are skipped,
                                                            // and the scan moves to the next entry.
                                                            found = candidate instanceof X509Certificate;
                                                            if (mode != 0) {
                                                                if (found) {
                                                                    break isX509;
                                                                }
                                                                break entryDone;
                                                            }
                                                            break scanDone;
                                                        } catch (ValidationException e) {
                                                            entryFailure = e;
                                                        }
                                                    } catch (ValidationException e) {
                                                        try {
                                                            throw identity(e);
                                                        } catch (ValidationException rethrown) {
                                                            entryFailure = rethrown;
                                                        }
                                                    }
                                                    throw identity(entryFailure);
                                                }
                                                candidate = pathCertificate;
                                            }
                                            X509Certificate x509Certificate = (X509Certificate) candidate;
                                            Object[] keyUsageArgs = Reflection2.emptyArgs();
                                            Method getKeyUsage = Reflection2.method(6520853084574178231L, key);
                                            boolean[] keyUsage;
                                            try {
                                                keyUsage = (boolean[]) getKeyUsage.invoke(x509Certificate, keyUsageArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int canSignCertificates;
                                            signChecked: {
                                                noKeyUsage: {
                                                    boolean[] usage;
                                                    try {
                                                        if (false) {
                                                            throw (ValidationException) null;
                                                        }
                                                        // A certificate without a key usage extension yields
                                                        // null here and counts as unable to sign
                                                        // certificates, so its subject is never looked at.
                                                        usage = keyUsage;
                                                        if (mode != 0) {
                                                            if (usage == null) {
                                                                break noKeyUsage;
                                                            }
                                                            usage = keyUsage;
                                                        }
                                                    } catch (ValidationException e) {
                                                        throw identity(e);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ValidationException) null;
                                                        }
                                                        // index 5 of the key usage is keyCertSign
                                                        canSignCertificates = usage[5] ? 1 : 0;
                                                        if (mode == 0) {
                                                            break signChecked;
                                                        }
                                                        if (canSignCertificates != 0) {
                                                            canSignCertificates = 1;
                                                            break signChecked;
                                                        }
                                                    } catch (ValidationException e) {
                                                        throw identity(e);
                                                    }
                                                }
                                                canSignCertificates = 0;
                                            }
                                            int keyCertSign = canSignCertificates;
                                            Object[] constraintsArgs = Reflection2.emptyArgs();
                                            Method getBasicConstraints = Reflection2.method(6520927021630405877L, key);
                                            int basicConstraints;
                                            try {
                                                basicConstraints = (Integer) getBasicConstraints.invoke(x509Certificate,
                                                        constraintsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int caCheck;
                                            try {
                                                if (false) {
                                                    throw (ValidationException) null;
                                                }
                                                caCheck = keyCertSign;
                                                if (mode != 0) {
                                                    if (caCheck == 0) {
                                                        // Certificates without keyCertSign are skipped
                                                        // before their basic constraints are used.
                                                        break entryDone;
                                                    }
                                                    caCheck = basicConstraints;
                                                }
                                            } catch (ValidationException e) {
                                                throw identity(e);
                                            }
                                            // getBasicConstraints returns -1 for a non-CA
                                            // certificate and otherwise the allowed path length,
                                            // for example 0 for a CA that may sign only end-entity
                                            // certificates. So only CA certificates with
                                            // keyCertSign have their subject checked.
                                            if (caCheck >= 0) {
                                                Object[] subjectArgs = Reflection2.emptyArgs();
                                                Method getSubject = Reflection2.method(6490662547836160479L, key);
                                                X500Principal subject;
                                                try {
                                                    subject = (X500Principal) getSubject.invoke(x509Certificate, subjectArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // The subject is re-parsed from its DER encoding
                                                // into a BouncyCastle X500Name so that its common
                                                // name entries can be picked out by attribute type.
                                                Object[] encodedArgs = Reflection2.args(subject.getEncoded());
                                                Method parseName = Reflection2.method(6519269435505660207L, key);
                                                Object parsed;
                                                try {
                                                    parsed = parseName.invoke(null, encodedArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] nameArgs = Reflection2.args(parsed);
                                                Method toX500Name = Reflection2.method(6490276529605822882L, key);
                                                X500Name subjectName;
                                                try {
                                                    subjectName = (X500Name) toX500Name.invoke(null, nameArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] rdnArgs = Reflection2.args(BCStyle.CN);
                                                Method getRdns = Reflection2.method(6519338863058147592L, key);
                                                RDN[] commonNames;
                                                try {
                                                    // A subject with several CN entries returns all of
                                                    // them, and each value in each of them is compared.
                                                    commonNames = (RDN[]) getRdns.invoke(subjectName, rdnArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                int rdnCount = commonNames.length;
                                                int rdnIndex = 0;
                                                rdnLoop: while (true) {
                                                    int position = rdnIndex;
                                                    rdnCheck: while (position < rdnCount) {
                                                        // position equals rdnIndex each time this loop is
                                                        // entered, so the RDN read here is the one the loop
                                                        // bound refers to.
                                                        RDN rdn = commonNames[rdnIndex];
                                                        Object[] valuesArgs = Reflection2.emptyArgs();
                                                        Method getTypesAndValues = Reflection2.method(6519444653410780606L, key);
                                                        AttributeTypeAndValue[] values;
                                                        try {
                                                            values = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn,
                                                                    valuesArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        int valueCount = values.length;
                                                        // This resets the path iterator flag, but the flag
                                                        // is recomputed from hasNext before the next path
                                                        // entry is read.
                                                        remaining = 0;
                                                        if (mode == 0) {
                                                            continue nextEntry;
                                                        }
                                                        int valueIndex = remaining;
                                                        while (valueIndex < valueCount) {
                                                            AttributeTypeAndValue value = values[valueIndex];
                                                            Object[] valueArgs = Reflection2.emptyArgs();
                                                            Method getValue = Reflection2.method(6519518812809882017L, key);
                                                            ASN1Encodable encodable;
                                                            try {
                                                                encodable = (ASN1Encodable) getValue.invoke(value, valueArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            valueChecked: {
                                                                try {
                                                                    if (false) {
                                                                        throw (ValidationException) null;
                                                                    }
                                                                    if (mode == 0) {
                                                                        break valueChecked;
                                                                    }
                                                                    // Only values that are ASN1String are compared; any
                                                                    // other value type leaves the result unchanged.
                                                                    position = encodable instanceof ASN1String ? 1 : 0;
                                                                    if (mode == 0) {
                                                                        continue rdnCheck;
                                                                    }
                                                                } catch (ValidationException e) {
                                                                    throw identity(e);
                                                                }
                                                                nameCompared: {
                                                                    boolean equals;
                                                                    matched: {
                                                                        nameMatched: {
                                                                            ValidationException nameFailure;
                                                                            try {
                                                                                if (position == 0) {
                                                                                    break nameCompared;
                                                                                }
                                                                                try {
                                                                                    String expected = decodeString(105380280 - 12841,
                                                                                            105380280 - 11512, (int) key);
                                                                                    ASN1String string = (ASN1String) encodable;
                                                                                    Object[] stringArgs = Reflection2.emptyArgs();
                                                                                    Method getString = Reflection2.method(6518997465613429665L, key);
                                                                                    String actual;
                                                                                    try {
                                                                                        actual = (String) getString.invoke(string, stringArgs);
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                    // The comparison is exact and case-sensitive,
                                                                                    // against a string decoded at run time.
                                                                                    equals = expected.equals(actual);
                                                                                    if (mode != 0) {
                                                                                        if (equals) {
                                                                                            break nameMatched;
                                                                                        }
                                                                                        break nameCompared;
                                                                                    }
                                                                                    break matched;
                                                                                } catch (ValidationException e) {
                                                                                    nameFailure = e;
                                                                                }
                                                                            } catch (ValidationException e) {
                                                                                try {
                                                                                    throw identity(e);
                                                                                } catch (ValidationException rethrown) {
                                                                                    nameFailure = rethrown;
                                                                                }
                                                                            }
                                                                            throw identity(nameFailure);
                                                                        }
                                                                        equals = true;
                                                                    }
                                                                    // issuerFound is only ever set to true here and
                                                                    // never reset, so one matching value on any
                                                                    // qualifying certificate satisfies the check.
                                                                    issuerFound = equals;
                                                                }
                                                                valueIndex++;
                                                            }
                                                            if (mode == 0) {
                                                                break;
                                                            }
                                                        }
                                                        rdnIndex++;
                                                        if (mode == 0) {
                                                            break;
                                                        }
                                                        continue rdnLoop;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        if (mode != 0) {
                                            break;
                                        }
                                    }
                                    found = issuerFound;
                                }
                                try {
                                    // This runs once the path iterator is exhausted, and it fails
                                    // the call when no qualifying certificate matched.
                                    if (!found) {
                                        throw new ValidationException(decodeString(105380280 - 12844, -105380280 - -857, (int) key));
                                    }
                                    break pathScan;
                                } catch (ValidationException e) {
                                    throw identity(e);
                                }
                            }
                        }
                    }
                    // Every CRL is tested against every certificate in the store set. That set is
                    // the leaf plus the untrusted chain certificates, not the built path, so a
                    // revoked chain certificate rejects the call even when the path does not use
                    // it. Trusted certificates are never tested.
                    Iterator crlIterator = revocationLists.iterator();
                    crlScan: while (true) {
                        boolean checkNext = crlIterator.hasNext();
                        nextCrl: while (checkNext) {
                            CRL crl = (CRL) crlIterator.next();
                            for (Certificate checked : (Set<Certificate>) certificates) {
                                Object[] revokedArgs = Reflection2.args(checked);
                                Method isRevoked = Reflection2.method(6510879679954640082L, key);
                                try {
                                    // The flag is reused: it holds the revocation result here and
                                    // is recomputed from hasNext when the outer loop restarts.
                                    checkNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode == 0) {
                                    continue nextCrl;
                                }
                                try {
                                    if (checkNext) {
                                        throw new ValidationException(decodeString(105380280 - 12843, -105380280 - -25480, (int) key));
                                    }
                                } catch (ValidationException e) {
                                    throw identity(e);
                                }
                                if (mode == 0) {
                                    break;
                                }
                            }
                            if (mode != 0) {
                                continue crlScan;
                            }
                            break;
                        }
                        // Reached only when every CRL has been checked with no revocation found.
                        // No CRLs at all also ends here.
                        return new ValidationResult(certificate, certPath);
                    }
                }
                try {
                    throw new ValidationException(decodeString(105380280 - 12842, 105380280 - 7850, (int) key));
                } catch (ValidationException e) {
                    failure = e;
                }
            }
            // Only the generic failure for a null path or a null result, or a rethrown
            // ValidationException, leaves through here.
            throw identity(failure);
        } catch (ValidationException e) {
            // ValidationExceptions thrown above, including the time, name and revocation failures,
            // pass through unchanged so that their own messages are kept.
            throw e;
        } catch (Throwable e) {
            String message = e.getMessage();
            // Any other throwable, such as a parse, cast, builder or reflection error, is wrapped
            // with a fixed prefix. A null cause message is appended as the text "null".
            throw new ValidationException(decodeString(105380280 - 12838, -105380280 - -6401, (int) key) + message, e);
        }
    }
}
