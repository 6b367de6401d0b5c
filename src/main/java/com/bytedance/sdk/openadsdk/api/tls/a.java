/*
 * Decides whether a TLS peer's certificate covers the host being connected to. verify takes the
 * first certificate of the peer chain. A host that looks like an IP literal is compared with the
 * certificate's iPAddress alternative names; any other host is compared with its dNSName entries,
 * allowing a single-label wildcard. The subject common name is used only when the certificate
 * lists no dNSName at all. An SSLException or a certificate parsing failure gives a non-match
 * rather than an error.
 */
package com.bytedance.sdk.openadsdk.api.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class a implements HostnameVerifier {
    public static final a a = new a();
    private static final Pattern b = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private a() {
    }

    @Override
    public boolean verify(String host, SSLSession ssl) {
        try {
            Certificate[] certificates = ssl.getPeerCertificates();
            // getPeerCertificates puts the peer's own certificate first, so only that one is
            // checked.
            X509Certificate x509 = (X509Certificate) certificates[0];
            return this.a(host, x509);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean a(String host, X509Certificate x509) {
        return a(host) ? this.b(host, x509) : this.c(host, x509);
    }

    private boolean b(String host, X509Certificate x509) {
        // 7 is the iPAddress subject alternative name type
        List<String> subjectAlternativeNames = a(x509, 7);
        int i = 0;
        int size = subjectAlternativeNames.size();
        while (i < size) {
            if (host.equalsIgnoreCase(subjectAlternativeNames.get(i))) {
                return true;
            }
            ++i;
        }

        return false;
    }

    private boolean c(String host, X509Certificate x509) {
        // The host is lowercased here and each pattern is lowercased further down, so DNS matching
        // ignores case.
        host = host.toLowerCase(Locale.US);
        boolean hasDns = false;
        // 2 is the dNSName subject alternative name type
        List<String> subjectAlternativeNames = a(x509, 2);
        int i = 0;
        int size = subjectAlternativeNames.size();
        while (i < size) {
            if (this.a(host, subjectAlternativeNames.get(i))) {
                return true;
            }
            ++i;
            // Set only after an entry fails to match, so past the loop it is true exactly when the
            // certificate lists at least one dNSName.
            hasDns = true;
        }

        // Fall back to the subject common name only when no DNS names were checked
        if (!hasDns) {
            X500Principal subjectX500Principal = x509.getSubjectX500Principal();
            // The value returned by b for "cn" goes through the same matching as a dNSName entry;
            // null means no match.
            b dn = new b(subjectX500Principal);
            String commonName = dn.a("cn");
            if (commonName != null) {
                return this.a(host, commonName);
            }
        }

        return false;
    }

    private static boolean a(String host) {
        return b.matcher(host).matches();
    }

    /**
     * Each alternative name is a list of a type tag and then a value. Entries that are null,
     * shorter than two elements, or have a null tag or value are skipped. No names at all, or a
     * parsing error, gives an empty list.
     */
    private static List<String> a(X509Certificate x509, int type) {
        ArrayList subjectAltNames = new ArrayList();
        try {
            Collection subjectAlternativeNames = x509.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }

            Iterator iterator = subjectAlternativeNames.iterator();
            while (iterator.hasNext()) {
                List list = (List) iterator.next();
                if (list != null && list.size() >= 2) {
                    Integer tag = (Integer) list.get(0);
                    if (tag != null && tag.intValue() == type) {
                        String altName = (String) list.get(1);
                        if (altName != null) {
                            subjectAltNames.add(altName);
                        }
                    }
                }
            }

            return subjectAltNames;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean a(String host, String hostName) {
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..")) {
            if (hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..")) {
                // A trailing dot is added to both names, so "example.com" and "example.com."
                // compare equal.
                if (!host.endsWith(".")) {
                    host = host + '.';
                }

                if (!hostName.endsWith(".")) {
                    hostName = hostName + '.';
                }

                hostName = hostName.toLowerCase(Locale.US);
                if (!hostName.contains("*")) {
                    return host.equals(hostName);
                } else if (hostName.startsWith("*.") && hostName.indexOf('*', 1) == -1) {
                    if (host.length() < hostName.length()) {
                        return false;
                    } else if ("*.".equals(hostName)) {
                        return false;
                    } else {
                        hostName = hostName.substring(1);
                        if (!host.endsWith(hostName)) {
                            return false;
                        } else {
                            // The wildcard may only match a single label
                            int len = host.length() - hostName.length();
                            return len <= 0 || host.lastIndexOf('.', len - 1) == -1;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
