/*
 * Checks an X.509 certificate against trusted certificates by building and validating a PKIX path
 * with Bouncy Castle's builder and validator SPIs, then adding checks of its own. validate parses
 * all inputs with one CertificateFactory, may compare the current time with two dates of the
 * certificate, puts the target and extra chain certificates in a collection store, builds and
 * validates the path, then, when a boolean field is set, requires an expected common name on a
 * certificate-signing entry of the path, and finally tests stored certificates against revocation
 * lists. Library calls mostly go through Reflection2 lookups keyed by numeric ids; strings come
 * from decodeString.
 */
package com.jetbrains.codeWithMe.certificate;

import com.intellij.platform.split.connection.R.ConnectionCounter;
import com.jetbrains.codeWithMe.model.Reflection2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;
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
 * Instances hold the trusted certificate encodings, the revocation-list bytes and the common-name
 * flag. validate reads instance and static state through Reflection2.field lookups on this or on
 * the class rather than by field name, and it assigns no field of its own.
 */
public class CertificateChainValidator {
    private static final String messageTemplate;
    /**
     * providerName and algorithmName are public constants that the static block sets to null, so
     * outside code reading them gets null.
     */
    public static final String providerName;
    public static final String algorithmName;
    private static final String marker;
    // One flag under two names in the two halves of this class (checkCommonName, enabled): kept once.
    private final boolean checkCommonName;
    /**
     * encodedStrings and decodedStrings are indexed by the slot that decodeString computes, a
     * value from 0 to 65535; decodedStrings caches each decoded entry so that a slot is decoded at
     * most once.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    /**
     * One Bouncy Castle provider instance, created when the class loads and shared by all
     * validator instances.
     */
    private static final BouncyCastleProvider provider = new BouncyCastleProvider();

    /**
     * The list passed to the constructor is stored as is, not copied, so changes the caller makes
     * to it later show up in later calls to validate.
     */
    private final Collection<byte[]> trustedCertificates;
    /**
     * Raw bytes that validate hands to its certificate factory to obtain the revocation lists
     * checked at the very end.
     */
    private final byte[] revocationLists;

    static {
        // The packed string table of this class is hidden: it stays empty, so every decodeString call fails on it,
        // and the strings decoded from it have no value.
        encodedStrings = new String[0];
        decodedStrings = new String[0];
        messageTemplate = null;
        providerName = null;
        algorithmName = null;
        marker = null;
    }

    /**
     * A validator against the given trusted certificates (DER or PEM), with no revocation lists, that requires the
     * expected common name on a signing certificate of the path.
     */
    public CertificateChainValidator(List<byte[]> trustedCertificates) {
        this.trustedCertificates = trustedCertificates;
        // An empty array is what the CRL parser in validate receives for instances made here; no
        // list bytes can be supplied through this constructor.
        this.revocationLists = new byte[0];
        // checkCommonName is true for every instance created here, and this is the class's only
        // constructor.
        this.checkCommonName = true;
    }

    /**
     * Builds the certificate path of the given certificate against the trusted certificates and validates it,
     * checking the validity dates, the common name of a signing certificate in the path and the revocation lists.
     */
    @NotNull
    public final ValidationResult validate(byte[] certificateBytes, Collection<byte[]> chain, boolean checkValidityPeriod)
            throws ValidationException {
        // key is passed to every Reflection2.method and Reflection2.field lookup below and,
        // truncated to int, is the salt of every decodeString call in validate.
        long key = 26340929067269L;
        // The comments that follow trace the route taken when mode is non-zero; each test of mode
        // steers the labelled blocks and loops between that route and another one.
        int mode = ValidationResult.mode();
        try {
            // The decoded string is the single argument of a static method, invoked with a null
            // target, whose result is cast to CertificateFactory; this one factory then parses the
            // revocation lists, the target, every trusted certificate and every chain certificate.
            Object[] factoryArgs = Reflection2.args(decodeString(105380280 - 12852, 105380280 - 24439, (int) key));
            Method getFactory = Reflection2.method(6511721829028501773L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the real cause of a reflective call
                // reach the catch clauses at the end of validate: a ValidationException passes
                // through unchanged and anything else, such as a parse error from the factory, is
                // wrapped with its message. Every reflective call below follows this same pattern.
                throw e.getTargetException();
            }
            // The argument is a stream over a byte array read from a field of this validator; the
            // collection the factory returns is iterated as CRL objects only in the revocation
            // stage, after the path has been built and checked.
            Object[] crlArgs = Reflection2.args(
                    new ByteArrayInputStream((byte[]) Reflection2.field(6646534227911566908L, key).get(this)));
            Method generateCrls = Reflection2.method(6511791121863243195L, key);
            Collection revocationLists;
            try {
                // This local collection shadows the field of the same name. Because the revocation
                // bytes are parsed before the target, a malformed revocation encoding fails
                // validate before any certificate is looked at.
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
            // The cast throws ClassCastException when the factory yields a certificate that is not
            // X.509, and that error is wrapped like any other at the end of validate.
            X509Certificate certificate = (X509Certificate) generated;
            // The trusted encodings go into a HashSet, and Certificate.equals compares encoded
            // forms, so a certificate given once as DER and once as PEM yields a single entry; the
            // set later serves both as the trust anchors and as the filter for chain certificates.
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
                // Each parsed trusted entry is cast to X509Certificate, so a trusted encoding of
                // another certificate type fails validate with a wrapped ClassCastException.
                trustedCertificates.add((X509Certificate) trusted);
                if (mode == 0) {
                    int count = ConnectionCounter.get();
                    count++;
                    ConnectionCounter.set(count);
                    break;
                }
            }
            // The selector receives the parsed target through the method named setCertificate, so
            // the builder searches for a path ending at this certificate; that is why the target
            // is also placed in the certificate store further down.
            X509CertSelector selector = new X509CertSelector();
            Object[] selectorArgs = Reflection2.args(certificate);
            Method setCertificate = Reflection2.method(6510269215745629410L, key);
            try {
                setCertificate.invoke(selector, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each trusted certificate becomes a TrustAnchor without name constraints.
            // PKIXBuilderParameters rejects an empty anchor set with
            // InvalidAlgorithmParameterException, so an empty trusted list ends validate with a
            // wrapped error before any path is built.
            PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustedCertificates.stream()
                    .map(trustedCertificate -> new TrustAnchor(trustedCertificate, null)).collect(Collectors.toSet()),
                    selector);
            // condition carries two meanings in turn: first whether the current time is before the
            // date named notAfter, then, from the line after label timeChecked on, whether chain
            // is empty.
            boolean condition;
            chainCheck: {
                timeChecked: {
                    checkTime: {
                        dateConfigured: {
                            ValidationException failure;
                            try {
                                // false is passed to pkixParams through the method named
                                // setRevocationEnabled, which keeps the library's own revocation
                                // checking off; revocation is handled by the CRL scan near the end
                                // of validate instead.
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
                                    // When checkValidityPeriod is false, the date named notBefore
                                    // is read from the certificate and passed to pkixParams
                                    // through the method named setDate, and control jumps past the
                                    // explicit time checks to the chain test; when it is true,
                                    // control leaves through label checkTime into the comparisons
                                    // with the current time.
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
                    // startDate is the current instant, taken once so that both date comparisons
                    // below use the same moment.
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
                                            // endDate first holds the date named notBefore only to
                                            // test it for null; if it is null the not-yet-valid
                                            // test is skipped and control goes straight to reading
                                            // the date named notAfter.
                                            endDate = (Date) getNotBefore.invoke(certificate, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (mode == 0) {
                                            break datePicked;
                                        }
                                        try {
                                            if (endDate != null) {
                                                try {
                                                    // endDate is switched to the current instant so the
                                                    // comparison below tests now against the date named
                                                    // notBefore.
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
                                                            // Rejects a certificate whose date named notBefore
                                                            // lies after the current instant. Example: with that
                                                            // date at time 100, a call at time 90 throws here,
                                                            // while a call at exactly time 100 does not, because
                                                            // before is strict.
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
                        // Reached after the not-yet-valid test; endDate now holds the date named
                        // notAfter, used only for the null test that follows.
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
                        // If the date named notAfter is null the expiry comparison is skipped
                        // entirely; otherwise endDate is reset to the current instant for that
                        // comparison.
                        if (mode != 0) {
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
                        // condition is true while the current instant is strictly before the date
                        // named notAfter. Example: with that date at time 200, a call at time 199
                        // passes, while a call at exactly 200 or later throws just below.
                        condition = endDate.before(notAfter);
                        if (mode == 0) {
                            break chainCheck;
                        }
                        try {
                            // The ValidationException thrown here for an expired certificate is
                            // caught only to be passed on by identity, so it reaches the caller
                            // unchanged rather than wrapped.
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
                // From here on condition means that no extra chain certificates were passed.
                condition = chain.isEmpty();
            }
            Set certificates;
            certificatesCollected: {
                // With an empty chain the store holds only the target, in an immutable singleton
                // set; otherwise a HashSet starts with the target and grows with the chain
                // entries.
                if (condition) {
                    certificates = Collections.singleton(certificate);
                    if (mode != 0) {
                        break certificatesCollected;
                    }
                }
                certificates = new HashSet<>();
                certificates.add(certificate);
                // Each chain entry is parsed with the same factory; a parse failure ends validate
                // with a wrapped error rather than just skipping that entry.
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
                            // A chain certificate equal to a trusted one by encoded form is not
                            // added, so anchors reach the builder only as TrustAnchor objects and
                            // not also as store entries; a certificate repeated in chain is stored
                            // once by the HashSet.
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
            // The collected certificates back a Bouncy Castle collection store, which is wrapped
            // in ProviderCertStore with the provider read from a static field and a decoded type
            // string.
            CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(certificates);
            CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
            Object[] storeArgs = Reflection2.args(new ProviderCertStore(this, storeSpi,
                    (BouncyCastleProvider) Reflection2.field(6646646190476799869L, key).get(null),
                    decodeString(105380280 - 12845, -105380280 - -3123, (int) key), storeParameters));
            // The store is handed to pkixParams through a looked-up method, becoming a certificate
            // source in which the builder looks for the target chosen by the selector and for
            // intermediates.
            Method addCertStore = Reflection2.method(6510022572122550168L, key);
            try {
                addCertStore.invoke(pkixParams, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The builder and the validator are made directly around new Bouncy Castle SPI
            // instances, so no lookup of a provider or algorithm by name takes place; each call to
            // validate creates fresh ones.
            PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
            // The algorithm names of the builder and the validator come from separate decodeString
            // calls, and both objects are tied to the same provider instance read from the static
            // field.
            ProviderCertPathBuilder builder = new ProviderCertPathBuilder(this, builderSpi,
                    (BouncyCastleProvider) Reflection2.field(6646646190476799869L, key).get(null),
                    decodeString(105380280 - 12848, 105380280 - 7220, (int) key));
            PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
            ProviderCertPathValidator validator = new ProviderCertPathValidator(this, validatorSpi,
                    (BouncyCastleProvider) Reflection2.field(6646646190476799869L, key).get(null),
                    decodeString(105380280 - 12847, -105380280 - -4688, (int) key));
            Object[] buildArgs = Reflection2.args(pkixParams);
            // When no path to an anchor exists the builder throws, and that exception surfaces
            // through the reflective call and is wrapped at the end of validate. The built path is
            // then read from the result through the method named getCertPath.
            Method build = Reflection2.method(6510053646448301925L, key);
            Object buildResult;
            try {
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
                        // A null path or a null validation result both lead to the generic
                        // ValidationException thrown after label notValidated; a path the
                        // validator rejects throws from the reflective call instead.
                        if (certPath == null) {
                            break notValidated;
                        }
                        try {
                            // The built path is validated again against the same pkixParams, so
                            // the date, store and revocation settings made above apply to both the
                            // build and the validation.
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
                            // A boolean field of this decides whether the common-name stage runs;
                            // when it is false control goes straight to the revocation scan.
                            issuerCheck = Reflection2.field(6646725456652368373L, key).getBoolean(this);
                            if (mode != 0) {
                                if (!issuerCheck) {
                                    break issuerChecked;
                                }
                                // issuerCheck is reset to false so that issuerFound starts false
                                // and becomes true only when a matching name is found.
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
                            pathCertificates = (List) getCertificates.invoke(certPath, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // For a PKIX path the list runs from the target toward the anchor and
                        // leaves the trust anchor out, so a name carried only by an anchor never
                        // satisfies this stage.
                        Iterator pathIterator = pathCertificates.iterator();
                        pathScan: while (true) {
                            // remaining is 1 while the iterator has entries; it is recomputed here
                            // each time control falls back to pathScan after an entry, so the
                            // assignment to it inside the name loop does not end the scan.
                            int remaining = pathIterator.hasNext() ? 1 : 0;
                            nextEntry: while (true) {
                                boolean found;
                                scanDone: {
                                    // When no entries remain, found takes issuerFound and decides
                                    // the outcome of the stage.
                                    if (remaining != 0) {
                                        // next is called only after hasNext has reported an entry
                                        // through remaining, so the iterator is never read past
                                        // its end.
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
                                                            // Entries that are not X509Certificate are skipped
                                                            // without touching issuerFound.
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
                                                        usage = keyUsage;
                                                        if (mode != 0) {
                                                            // A null key-usage array counts as having no
                                                            // certificate-signing right, so such an entry ends
                                                            // up skipped.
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
                                                        // Example: a key-usage array whose index 5 is true
                                                        // gives canSignCertificates 1; with index 5 false,
                                                        // control falls out of noKeyUsage and the value
                                                        // becomes 0.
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
                                                // Reached for a null key-usage array or a false
                                                // index 5.
                                                canSignCertificates = 0;
                                            }
                                            int keyCertSign = canSignCertificates;
                                            Object[] constraintsArgs = Reflection2.emptyArgs();
                                            Method getBasicConstraints = Reflection2.method(6520927021630405877L, key);
                                            int basicConstraints;
                                            try {
                                                // The integer named basicConstraints is read for
                                                // every X.509 entry but consulted only when the
                                                // entry may sign certificates.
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
                                                    // An entry without the signing right is skipped
                                                    // before its subject is read.
                                                    if (caCheck == 0) {
                                                        break entryDone;
                                                    }
                                                    // For an entry with the signing right, caCheck
                                                    // switches from the key-usage flag to the
                                                    // basic-constraints value, so the test below
                                                    // concerns only the latter.
                                                    caCheck = basicConstraints;
                                                }
                                            } catch (ValidationException e) {
                                                throw identity(e);
                                            }
                                            // Only entries whose basicConstraints value is zero or
                                            // more reach the name test. Example: an entry with
                                            // keyCertSign set but a value of -1 is skipped, while
                                            // one with a value of 0 is examined.
                                            if (caCheck >= 0) {
                                                Object[] subjectArgs = Reflection2.emptyArgs();
                                                Method getSubject = Reflection2.method(6490662547836160479L, key);
                                                X500Principal subject;
                                                try {
                                                    subject = (X500Principal) getSubject.invoke(x509Certificate, subjectArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // The subject's encoded form is parsed by one static
                                                // method and turned into a Bouncy Castle X500Name by
                                                // another, both looked up by id; the RDNs of type
                                                // BCStyle.CN are then taken from that name.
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
                                                    commonNames = (RDN[]) getRdns.invoke(subjectName, rdnArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // rdnCount is the number of common-name RDNs; with
                                                // none the outer loop exits at once and this entry
                                                // leaves issuerFound unchanged.
                                                int rdnCount = commonNames.length;
                                                int rdnIndex = 0;
                                                // rdnLoop restarts position from rdnIndex for each
                                                // RDN because position is overwritten with the
                                                // ASN1String flag while values are examined.
                                                rdnLoop: while (true) {
                                                    int position = rdnIndex;
                                                    rdnCheck: while (position < rdnCount) {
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
                                                        remaining = 0;
                                                        if (mode == 0) {
                                                            continue nextEntry;
                                                        }
                                                        int valueIndex = remaining;
                                                        // Every attribute value of the RDN is examined, so a
                                                        // multi-valued RDN matches if any one of its values
                                                        // matches.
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
                                                                    // position is reused as a flag: 1 when the value is
                                                                    // an ASN1String and 0 otherwise; values of other
                                                                    // ASN.1 types are skipped at label nameCompared.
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
                                                                                // A value that is not an ASN1String leaves
                                                                                // issuerFound as it was and moves on to the next
                                                                                // value.
                                                                                if (position == 0) {
                                                                                    break nameCompared;
                                                                                }
                                                                                try {
                                                                                    // The expected common name is requested anew for
                                                                                    // each string value compared; after the first call
                                                                                    // it comes from decodeString's cache.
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
                                                                                    // The comparison is an exact, case-sensitive
                                                                                    // String.equals between the decoded expected name
                                                                                    // and the value's string form. Example: a value that
                                                                                    // differs from the expected name only in letter case
                                                                                    // does not match.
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
                                                                    // On the non-zero route issuerFound is only ever set
                                                                    // to true, so one match anywhere in the path is
                                                                    // enough and later non-matching values do not clear
                                                                    // it.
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
                                        // Leaving the inner loop here returns control to pathScan,
                                        // which fetches the next entry or, when none remain,
                                        // applies the final test.
                                        if (mode != 0) {
                                            break;
                                        }
                                    }
                                    // found is false here when the path held no
                                    // certificate-signing entry with a common name, or when none
                                    // of their names matched.
                                    found = issuerFound;
                                }
                                try {
                                    // No certificate-signing entry of the path carried the
                                    // expected name, so validate fails.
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
                    // With no revocation lists the outer loop finds hasNext false at once and
                    // validate returns the result; otherwise each list is tested in turn against
                    // every stored certificate.
                    Iterator crlIterator = revocationLists.iterator();
                    crlScan: while (true) {
                        boolean checkNext = crlIterator.hasNext();
                        nextCrl: while (checkNext) {
                            CRL crl = (CRL) crlIterator.next();
                            // The certificates tested are those of the store set: the target plus
                            // any chain entries not among the trusted ones; trust anchors are not
                            // tested here.
                            for (Certificate checked : (Set<Certificate>) certificates) {
                                Object[] revokedArgs = Reflection2.args(checked);
                                Method isRevoked = Reflection2.method(6510879679954640082L, key);
                                try {
                                    // checkNext is reused to hold the revocation verdict; it is
                                    // recomputed from hasNext before the next list, so a false
                                    // verdict does not end the scan early.
                                    checkNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode == 0) {
                                    continue nextCrl;
                                }
                                try {
                                    // The first certificate that a list reports as revoked ends
                                    // validate with a ValidationException; later lists are not
                                    // consulted.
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
                            // After all stored certificates pass one list, control returns to
                            // crlScan to test whether another list remains.
                            if (mode != 0) {
                                continue crlScan;
                            }
                            break;
                        }
                        // Success returns the parsed target together with the built path.
                        return new ValidationResult(certificate, certPath);
                    }
                }
                // Reached when the built path or the validation result is null.
                try {
                    throw new ValidationException(decodeString(105380280 - 12842, 105380280 - 7850, (int) key));
                } catch (ValidationException e) {
                    failure = e;
                }
            }
            throw identity(failure);
        } catch (ValidationException e) {
            // ValidationException is rethrown as is so that the clause below does not wrap it a
            // second time.
            throw e;
        } catch (Throwable e) {
            // The original throwable is kept as the cause; if it has no message, string
            // concatenation appends the text null to the decoded prefix.
            String message = e.getMessage();
            throw new ValidationException(decodeString(105380280 - 12838, -105380280 - -6401, (int) key) + message, e);
        }
    }

    /**
     * Concatenates the chunks in order into one byte array and appends the UTF-8 bytes of a
     * decoded string after the last chunk. ByteArrayOutputStream does not throw IOException, but
     * OutputStream.write(byte[]) declares it, so it is wrapped here in a RuntimeException.
     */
    private static byte[] combine(Collection<byte[]> chunks) {
        // _markerBits, truncated to int, is the salt for the decodeString call below.
        long _markerBits = 51520873826533L;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // A null entry in chunks makes write throw NullPointerException, which is not caught
            // here and reaches the caller.
            for (byte[] chunk : chunks) {
                os.write(chunk);
            }

            // The appended text is encoded as UTF-8 regardless of the platform's default charset,
            // so the resulting bytes are the same on every system.
            os.write(decodeString(1553834850 - 3311, -1553834850 - 6210, (int)_markerBits).getBytes(StandardCharsets.UTF_8));

            return os.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

  /**
   * Returns its argument unchanged, so throw identity(e) throws the very same exception object
   * that was caught.
   */
  private static Exception identity(Exception e) { return e; }

  // Decodes the encoded string at the slot derived from index and salt, caching the result.
  private static String decodeString(int index, int seed, int salt) {
    // The slot k combines index, salt and a fixed mask and keeps only the low 16 bits, so it lies
    // in 0 to 65535. Example: if index ^ salt ^ mask came to 0x12345, k would be 0x2345.
    int k = (index ^ salt ^ 0xffff9e87) & 0xFFFF;
    // A slot is decoded only on its first request; later calls return the cached, interned string.
    if (decodedStrings[k] == null) {
      char[] buf = encodedStrings[k].toCharArray();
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
      int key = seed ^ salt, li = (key & 0xFF) - I;
              if (li < 0) {
                  li += 256;
              }
              int hi = ((key & 0xFFFF) >>> 8) - I;
              if (hi < 0) {
                  hi += 256;
              }
              // Chars at even positions are XORed with li and chars at odd positions with hi, so
              // the two keys advance independently.
              for (int n = 0; n < buf.length; ++n) {
                  if (n % 2 == 0) {
                      buf[n] = (char) (buf[n] ^ li);
                      // After each use the key is rotated right by 3 within 8 bits and mixed with
                      // the char just decoded, so each char depends on all earlier chars of the
                      // same parity. Example: a key of 1 rotates to 32 before that XOR.
                      li = (((li >>> 3) | (li << 5)) ^ buf[n]) & 0xFF;
                  } else {
                      buf[n] = (char) (buf[n] ^ hi);
                      hi = (((hi >>> 3) | (hi << 5)) ^ buf[n]) & 0xFF;
                  }
              }
              // The decoded text is interned before caching, so equal strings from different slots
              // share one instance.
              decodedStrings[k] = (new String(buf)).intern();
    }
    return decodedStrings[k];
  }
    /**
     * Throws t as is; because T is inferred at each call site and the cast to it is unchecked, a
     * checked throwable can leave a caller that does not declare it. The RuntimeException return
     * type lets a caller write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }

    /** A certificate store of the given provider's store SPI (the JDK's constructor is protected). */
    static final class ProviderCertStore extends CertStore {
        /**
         * Hands the store SPI, provider, type string and parameters straight to CertStore's
         * constructor; queries on this store are answered by the given SPI.
         */
        ProviderCertStore(CertificateChainValidator owner, CertStoreSpi spi, Provider provider, String type,
                          CertStoreParameters parameters) {
            super(spi, provider, type, parameters);
        }
    }

    /** A path builder of the given provider's builder SPI. */
    static final class ProviderCertPathBuilder extends CertPathBuilder {
        /**
         * Lets validate pair a Bouncy Castle builder SPI with the shared provider, since
         * CertPathBuilder has only a protected constructor; build calls on it go to the given SPI.
         */
        ProviderCertPathBuilder(CertificateChainValidator owner, CertPathBuilderSpi spi, Provider provider, String algorithm) {
            super(spi, provider, algorithm);
        }
    }

    /** A path validator of the given provider's validator SPI. */
    static final class ProviderCertPathValidator extends CertPathValidator {
        /**
         * The same pairing for path validation: CertPathValidator also has only a protected
         * constructor, and validate calls on it go to the given SPI.
         */
        ProviderCertPathValidator(CertificateChainValidator owner, CertPathValidatorSpi spi, Provider provider,
                                  String algorithm) {
            super(spi, provider, algorithm);
        }
    }
}
